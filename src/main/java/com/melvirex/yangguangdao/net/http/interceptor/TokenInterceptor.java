package com.melvirex.yangguangdao.net.http.interceptor;

import java.io.IOException;

import android.text.TextUtils;

import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.api.ApiUrls;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives an API request built without an Authorization header (e.g. the token refresh) the stored
 * token, when there is one. Answers, 401 included, go back unchanged.
 */
public class TokenInterceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        String token = AccountManager.getInstance().getToken();
        if (request.header("Authorization") == null && !TextUtils.isEmpty(token)
                && request.url().toString().startsWith(ApiUrls.UserApi.baseUrl))
        {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
