/*
 * Builds GET calls by encoding the params into the URL's query string and handing the finished URL
 * to GetRequest.
 */
package com.melvirex.yangguangdao.net.http.builder;

import java.util.Map;

import com.melvirex.yangguangdao.net.http.request.GetRequest;
import com.melvirex.yangguangdao.net.http.request.RequestCall;

import okhttp3.HttpUrl;

/**
 * GET: the params travel URL-encoded in the query string.
 */
public class GetBuilder extends RequestBuilder<GetBuilder>
{
    @Override
    public RequestCall createCall()
    {
        // The params are also passed to GetRequest, although the URL already carries them.
        return new GetRequest(appendParams(url, params), tag, params, headers, id).createCall();
    }

    private static String appendParams(String url, Map<String, String> params)
    {
        // With null or empty params, the URL is returned unchanged.
        if (params == null || params.isEmpty()) return url;
        // HttpUrl.parse returns null for a URL it cannot parse, so a malformed URL fails here when
        // newBuilder is called.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            // addQueryParameter percent-encodes each key and value. For example, ".../list" with
            // {page=2} becomes ".../list?page=2", and pairs are added in the map's iteration
            // order.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build().toString();
    }
}
