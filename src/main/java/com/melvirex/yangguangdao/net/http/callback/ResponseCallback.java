/*
 * Reads the whole body into a String. onDataError narrows to a String overload by casting data,
 * which may be null.
 */
package com.melvirex.yangguangdao.net.http.callback;

import okhttp3.Response;

/**
 * Hands on the body as text.
 */
public abstract class ResponseCallback extends Callback<String>
{
    @Override
    public String parseResponse(Response response, int id) throws Exception
    {
        return response.body().string();
    }

    @Override
    public void onDataError(Object data, Exception e, int id)
    {
        onDataError((String) data, e, id);
    }

    public abstract void onDataError(String data, Exception e, int id);
}
