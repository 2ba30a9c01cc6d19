package com.melvirex.yangguangdao.net.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes requests on as they are: HttpHelper puts the Accept and Authorization headers on each
 * request itself.
 */
public class HeaderInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        return chain.proceed(chain.request());
    }
}
