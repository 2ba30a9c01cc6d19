/*
 * Static facade that turns a URL, optional parameters and a tag into a queued HTTP call and relays
 * the outcome to a ResultCallback. Every public helper funnels into enqueue with a fixed pair of
 * codes: request type 1 for POST or 2 for GET, and callback type 1 for JSONObject or 2 for String.
 * It also passes a flag for the bearer header and a caller id, which is -1 except in the two id
 * overloads. enqueue builds a GetBuilder or PostBuilder, wraps the caller's callback in an adapter
 * of the matching body type, and runs the builder's call with it. The tag set on each request is
 * the object cancel later hands to HttpClient.cancelTag.
 */
package com.melvirex.yangguangdao.net.http;

import java.util.Map;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.builder.GetBuilder;
import com.melvirex.yangguangdao.net.http.builder.PostBuilder;
import com.melvirex.yangguangdao.net.http.builder.RequestBuilder;
import com.melvirex.yangguangdao.net.http.callback.Callback;
import com.melvirex.yangguangdao.net.http.callback.JsonResponseCallback;
import com.melvirex.yangguangdao.net.http.callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class HttpHelper
{

    /**
     * Unauthenticated GET whose body is delivered as a JSONObject; for example getJson(this, url,
     * cb) becomes enqueue(this, 2, 1, url, false, null, -1, cb).
     */
    public static void getJson(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 2, 1, url, false, null, -1, callback);
    }

    public static void getJson(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 2, 1, url, false, params, -1, callback);
    }


    /**
     * Same as getJson but adds an Authorization header built from the account token read when the
     * request is built.
     */
    public static void getJsonWithAuth(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 2, 1, url, true, null, -1, callback);
    }

    public static void getJsonWithAuth(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 2, 1, url, true, params, -1, callback);
    }

    /**
     * Unauthenticated GET whose body is delivered as a String (callback code 2).
     */
    public static void getString(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 2, 2, url, false, params, -1, callback);
    }


    public static void getStringWithAuth(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 2, 2, url, true, null, -1, callback);
    }

    public static void getStringWithAuth(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 2, 2, url, true, params, -1, callback);
    }

    /**
     * The only GET overload that forwards a caller-chosen id instead of -1; the id is set on the
     * request and later passed to onBefore.
     */
    public static void getStringWithAuth(Object object, String url, Map<String, String> params, int id, ResultCallback callback)
    {
        enqueue(object, 2, 2, url, true, params, id, callback);
    }


    /**
     * Unauthenticated POST with a JSONObject result, for example enqueue(object, 1, 1, url, false,
     * null, -1, callback).
     */
    public static void postJson(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 1, 1, url, false, null, -1, callback);
    }

    public static void postJson(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 1, 1, url, false, params, -1, callback);
    }

    public static void postJsonWithAuth(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 1, 1, url, true, null, -1, callback);
    }

    public static void postJsonWithAuth(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 1, 1, url, true, params, -1, callback);
    }

    /**
     * The code pair 1, 2 selects POST plus the String adapter.
     */
    public static void postString(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 1, 2, url, false, params, -1, callback);
    }

    public static void postStringWithAuth(Object object, String url, ResultCallback callback)
    {
        enqueue(object, 1, 2, url, true, null, -1, callback);
    }
    /**
     * Passes a caller id, like getStringWithAuth with an id; all the others send -1.
     */
    public static void postStringWithAuth(Object object, String url, Map<String, String> params,int id, ResultCallback callback)
    {
        enqueue(object, 1, 2, url, true, params, id, callback);
    }
    public static void postStringWithAuth(Object object, String url, Map<String, String> params, ResultCallback callback)
    {
        enqueue(object, 1, 2, url, true, params, -1, callback);
    }


    /**
     * @param requestType  1: POST, 2: GET
     * @param callbackType 1: JSONObject, 2: String
     * @param authed       是否带上Authorization头
     */
    public  static void enqueue(Object object, int requestType, int callbackType, String url, boolean authed, Map<String, String> params, int id, ResultCallback callback)
    {
        // The builder carries url, params, id, tag and headers, and the adapter carries the
        // caller's callback; the call from createCall is then run with that adapter.
        RequestBuilder builder= createBuilder(object, requestType, url, authed, params, id);
        Callback resultCallback = createCallback(callbackType, callback);
        builder.createCall().execute(resultCallback);
    }

    private static RequestBuilder createBuilder(Object object, int requestType,
                                                String url, boolean authed,
                                                Map<String, String> params, int id)
    {
        RequestBuilder builder=null;
        // Only codes 1 (POST) and 2 (GET) are mapped; any other value leaves builder null.
        switch (requestType)
        {
            case 1:

                builder=createPostBuilder(object,url, authed,params,id);

                break;
            case 2:

                builder=createGetBuilder(object,url, authed,params,id);

                break;
        }
        return builder;
    }

    /**
     * Each POST sends Accept: application/json and stores the caller's object as its tag, which is
     * what cancel(object) passes on.
     */
    private static PostBuilder createPostBuilder(Object object, String url, boolean authed, Map<String, String> params, int id)
    {
        PostBuilder postBuilder =
                ((PostBuilder) HttpClient.post().url(url))
                        .params(params)
                        .id(id)
                        .tag(object)
                        .addHeader("Accept", "application/json");
        if (authed)
        {
            // The token is concatenated at build time, so a later change of account does not alter
            // this request; the header is added only when authed is true.
            postBuilder.addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken());
        }
        return postBuilder;
    }
    private static GetBuilder createGetBuilder(Object object, String url, boolean authed, Map<String, String> params, int id)
    {
        // Mirrors createPostBuilder for GET, with the same Accept header, tag and optional bearer
        // token.
        GetBuilder getBuilder =
                ((GetBuilder) HttpClient.get().url(url))
                        .params(params)
                        .id(id)
                        .tag(object)
                        .addHeader("Accept", "application/json");
        if (authed)
        {
            getBuilder.addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken());
        }
        return getBuilder;
    }

    /**
     * Picks the adapter by callbackType: 2 wraps the caller in a ResponseCallback that passes
     * String bodies, and 1 in a JsonResponseCallback that passes JSONObject bodies; any other
     * value returns null.
     */
    private static <T> Callback<T> createCallback(int callbackType, final ResultCallback callback)
    {
        Callback resultCallback = null;
        switch (callbackType)
        {
            case 2:

                resultCallback = createStringCallback(callback);

                break;
            case 1:


                resultCallback = createJsonCallback(callback);

                break;
        }
        return resultCallback;
    }

    /**
     * Adapter that forwards each lifecycle event to the caller's ResultCallback; when callback is
     * null the events are dropped after the base-class work.
     */
    private static Callback<String> createStringCallback(final ResultCallback callback)
    {
        return new ResponseCallback()
                {
                    @Override
                    public void onDataResponse(Object data, int id, int postId) throws Exception
                    {
                        // The base class hands the body over as Object, and it is cast to String
                        // here before forwarding.
                        onStringResponse((String) data, id, postId);
                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        // super runs first, so the base class's onBefore work happens before the
                        // caller sees the request.
                        super.onBefore(request, id);
                        if (callback != null)
                        {
                            callback.onBefore(request, id);
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id, int postId)
                    {

                        // Every transport error is logged, even when it is not forwarded.
                        LogUtils.logException(e);
                        // Errors whose postId equals 16718378 are logged but never reach the
                        // caller; all others are forwarded with id and postId unchanged.
                        if (callback != null&&postId!=16718378)
                        {
                            callback.onError(call, e, id, postId);
                        }
                    }

                    @Override
                    public void onDataError(String data, Exception e, int id)
                    {
                        if (callback != null)
                        {
                            callback.onDataError(data, e, id);
                        }
                    }

                    public void onStringResponse(String data, int id, int postId) throws Exception
                    {
                        if (callback != null)
                        {
                            callback.onDataResponse(data, id, postId);
                        }
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        // The base onAfter runs before the caller's, in the same order as
                        // onBefore.
                        super.onAfter(id);
                        if (callback != null)
                        {
                            callback.onAfter(id);
                        }
                    }
                };
    }


    /**
     * JSON twin of createStringCallback, with the same forwarding and the same postId filter, but
     * data and data-error payloads are cast to JSONObject.
     */
    private static Callback<JSONObject> createJsonCallback(final ResultCallback callback)
    {
        return new JsonResponseCallback()
                {
                    @Override
                    public void onDataError(Object data, Exception e, int id)
                    {
                        onJsonDataError((JSONObject) data, e, id);
                    }

                    @Override
                    public void onDataResponse(Object data, int id, int postId) throws Exception
                    {
                        onJsonResponse((JSONObject) data, id, postId);
                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        super.onBefore(request, id);
                        if (callback != null)
                        {
                            callback.onBefore(request, id);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id, int postId)
                    {
                        LogUtils.logException(e);
                        if (callback != null&&postId!=16718378)
                        {
                            callback.onError(call, e, id, postId);
                        }
                    }

                    public void onJsonDataError(JSONObject data, Exception e, int id)
                    {
                        if (callback != null)
                        {
                            callback.onDataError(data, e, id);
                        }
                    }

                    public void onJsonResponse(JSONObject object, int id, int postId) throws Exception
                    {
                        if (callback != null)
                        {
                            callback.onDataResponse(object, id, postId);
                        }
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);
                        if (callback != null)
                        {
                            callback.onAfter(id);
                        }
                    }
                };
    }



    /**
     * Passes the same object the helpers stored as each request's tag to HttpClient.cancelTag.
     */
    public static void cancel(Object tag)
    {

        HttpClient.getInstance().cancelTag(tag);
    }




}
