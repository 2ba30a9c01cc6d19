/*
 * Contract for request outcomes: onDataResponse, onDataError and onError must be implemented,
 * while onBefore and onAfter default to doing nothing.
 */
package com.melvirex.yangguangdao.net.http;

import okhttp3.Call;
import okhttp3.Request;

public abstract class ResultCallback<T>
{

    public abstract void onDataError(T data , Exception e, int id);

    public abstract void onDataResponse(T data , int id, int postId) throws Exception;
    public  void onBefore(Request request, int id){}

    public abstract void onError(Call call, Exception e, int id, int postId);

    public  void onAfter(int id){}
}
