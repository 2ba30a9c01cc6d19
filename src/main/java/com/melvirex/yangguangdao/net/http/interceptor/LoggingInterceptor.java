/*
 * Logs method and URL before passing the request on, then status, URL and elapsed time once the
 * answer is back. When proceed throws, only the first line is logged.
 */
package com.melvirex.yangguangdao.net.http.interceptor;

import java.io.IOException;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its status under tag; verbose adds the response headers.
 */
public class LoggingInterceptor implements Interceptor
{
    private final String tag;
    private final boolean verbose;

    public LoggingInterceptor(String tag, boolean verbose)
    {
        this.tag = tag;
        this.verbose = verbose;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        // Wall-clock milliseconds taken before proceed, so the time covers the rest of the chain,
        // network included.
        long start = System.currentTimeMillis();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (verbose)
        {
            Log.d(tag, response.headers().toString());
        }
        return response;
    }
}
