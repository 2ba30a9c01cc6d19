/*
 * GET form of OkHttpRequest: it sends no body, so buildBody returns null and buildRequest ignores
 * its argument and finishes the shared builder as a GET.
 */
package com.melvirex.yangguangdao.net.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,int id)
    {
        super(url,tag,params,headers,id);

    }


    @Override
    protected RequestBody buildBody()
    {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody body)
    {
        return builder.get().build();
    }

}
