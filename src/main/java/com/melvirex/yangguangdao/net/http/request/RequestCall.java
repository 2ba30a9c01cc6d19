/*
 * Runs one OkHttpRequest: prepareCall builds the OkHttp Request and Call, and execute fires the
 * callback's onBefore and passes itself to HttpClient for dispatch. The request and call are kept
 * in fields, so getCall returns the Call made by the last prepareCall.
 */
package com.melvirex.yangguangdao.net.http.request;

import java.util.concurrent.TimeUnit;

import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.callback.Callback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall
{
    private OkHttpRequest baseRequest;
    private OkHttpClient client;

    private Call call;
    private Request request;

    /**
     * Timeouts are in milliseconds, and zero means the shared client is used as it is.
     */
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;

    public RequestCall(OkHttpRequest request)
    {
        this.baseRequest = request;
    }

    private Request buildRequest(Callback callback)
    {
        return baseRequest.buildRequest(callback);
    }

    /**
     * 生成call，用于之后的execute()
     */
    public Call prepareCall(Callback callback)
    {
        request = buildRequest(callback);

        // If any timeout is set, the unset ones default to 10000 ms and a derived client is built;
        // for example readTimeout 5000 alone gives read 5000, write 10000 and connect 10000.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0)
        {
            readTimeout  = readTimeout  > 0 ? readTimeout  : 10000L;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 10000L;
            connectTimeout = connectTimeout > 0 ? connectTimeout : 10000L;

            client = HttpClient.getInstance().getOkHttpClient().newBuilder()
                            .readTimeout(readTimeout,TimeUnit.MILLISECONDS)
                            .writeTimeout(writeTimeout,TimeUnit.MILLISECONDS)
                            .connectTimeout(connectTimeout,TimeUnit.MILLISECONDS)
                            .build();

            call = client.newCall(request);
        }else
        {
             call = HttpClient.getInstance().getOkHttpClient().newCall(request);
        }


        return call;
    }
    public Call getCall()
    {
        return call;
    }
    public OkHttpRequest getBaseRequest()
    {
        return baseRequest;
    }
    public void execute(Callback callback)
    {
        // prepareCall must run first, so that request is non-null when onBefore receives it.
        prepareCall(callback);
        if (callback != null) {
            callback.onBefore(request, getBaseRequest().getId());
        }
        HttpClient.getInstance().execute(this,callback);
    }


}
