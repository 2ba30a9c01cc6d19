package com.melvirex.yangguangdao.net.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What HttpClient reports for one request. onBefore runs on the caller's thread, parseResponse on
 * the OkHttp thread, the others on the main thread. postId is the HTTP status, -1 when no answer
 * came.
 */
public abstract class Callback<T>
{
    /**
     * Runs when the request starts.
     */
    public void onBefore(Request request, int id)
    {
    }

    /**
     * Runs after onDataResponse has returned.
     */
    public void onAfter(int id)
    {
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onDataResponse(Object data, int id, int postId) throws Exception;

    /**
     * The body could not be parsed (data null) or onDataResponse threw.
     */
    public abstract void onDataError(Object data, Exception e, int id);

    public abstract void onError(Call call, Exception e, int id, int postId);
}
