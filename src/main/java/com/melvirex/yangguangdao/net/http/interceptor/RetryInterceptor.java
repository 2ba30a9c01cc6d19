package com.melvirex.yangguangdao.net.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tries a request again, up to maxRetries more times, when it fails without an answer.
 */
public class RetryInterceptor implements Interceptor
{
    private final int maxRetries;

    public RetryInterceptor(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        for (int retry = 0; ; retry++)
        {
            try
            {
                return chain.proceed(chain.request());
            } catch (IOException e)
            {
                if (retry >= maxRetries || chain.call().isCanceled()) throw e;
            }
        }
    }
}
