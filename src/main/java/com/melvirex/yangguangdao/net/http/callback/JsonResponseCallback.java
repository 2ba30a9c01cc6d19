/*
 * Reads the whole body as one string and parses it. Malformed JSON makes parseResponse throw
 * JSONException.
 */
package com.melvirex.yangguangdao.net.http.callback;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands on the body as a JSONObject.
 */
public abstract class JsonResponseCallback extends Callback<JSONObject>
{
    @Override
    public JSONObject parseResponse(Response response, int id) throws Exception
    {
        return new JSONObject(response.body().string());
    }
}
