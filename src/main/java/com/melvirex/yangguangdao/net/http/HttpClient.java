package com.melvirex.yangguangdao.net.http;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.melvirex.yangguangdao.net.http.builder.GetBuilder;
import com.melvirex.yangguangdao.net.http.builder.PostBuilder;
import com.melvirex.yangguangdao.net.http.callback.Callback;
import com.melvirex.yangguangdao.net.http.request.RequestCall;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the OkHttpClient App builds, runs the calls and hands every answer to its Callback on the
 * main thread.
 */
public class HttpClient
{
    /**
     * postId of a cancelled call; HttpHelper's adapters do not pass it on.
     */
    public static final int CANCELED = 16718378;

    private static HttpClient instance;

    private final OkHttpClient okHttpClient;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpClient(OkHttpClient okHttpClient)
    {
        this.okHttpClient = okHttpClient;
    }

    public static void init(OkHttpClient okHttpClient)
    {
        instance = new HttpClient(okHttpClient);
    }

    public static HttpClient getInstance()
    {
        return instance;
    }

    /**
     * App names the client; nothing here reads the name.
     */
    public void setTag(String tag)
    {
    }

    public OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }

    public static PostBuilder post()
    {
        return new PostBuilder();
    }

    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    /**
     * 2xx and other statuses reach onDataResponse with the status as postId (the callbacks test
     * for 200/201 and show the body's "message" otherwise); 401 reaches onError so the callbacks
     * log out, 403 so that onFailure hears its status (a buy without a group); no answer gives onError with -1, a cancelled call onError with CANCELED.
     */
    public void execute(RequestCall requestCall, final Callback callback)
    {
        final int id = requestCall.getBaseRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendError(call, e, call.isCanceled() ? CANCELED : -1, id, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    if (response.code() == 401 || response.code() == 403)
                    {
                        sendError(call, new IOException(response.body().string()), response.code(), id, callback);
                    } else
                    {
                        sendResponse(call, callback.parseResponse(response, id), response.code(), id, callback);
                    }
                } catch (Exception e)
                {
                    if (call.isCanceled())
                    {
                        sendError(call, e, CANCELED, id, callback);
                    } else
                    {
                        sendDataError(null, e, id, callback);
                    }
                } finally
                {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final int postId, final int id, final Callback callback)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(call, e, id, postId);
            }
        });
    }

    private void sendDataError(final Object data, final Exception e, final int id, final Callback callback)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onDataError(data, e, id);
            }
        });
    }

    private void sendResponse(final Call call, final Object data, final int postId, final int id, final Callback callback)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (call.isCanceled())
                {
                    callback.onError(call, new IOException("Canceled"), id, CANCELED);
                    return;
                }
                try
                {
                    callback.onDataResponse(data, id, postId);
                    callback.onAfter(id);
                } catch (Exception e)
                {
                    callback.onDataError(data, e, id);
                }
            }
        });
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelTag(Object tag)
    {
        for (Call call : okHttpClient.dispatcher().queuedCalls())
        {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls())
        {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * Drops the cookies of the logged-out user.
     */
    public void clearSession()
    {
        ((ClearableCookieJar) okHttpClient.cookieJar()).clear();
    }
}
