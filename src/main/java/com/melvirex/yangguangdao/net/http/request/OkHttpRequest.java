/*
 * Base for one HTTP request. The constructor stores url, tag, params, headers and id, then at once
 * sets url, tag and headers on a shared OkHttp Request.Builder. Subclasses supply the body and the
 * method, and buildRequest(Callback) chains buildBody, wrapBody and the abstract buildRequest.
 * createCall wraps this request in a RequestCall, which builds and runs it.
 */
package com.melvirex.yangguangdao.net.http.request;

import java.util.Map;

import com.melvirex.yangguangdao.net.http.callback.Callback;
import com.melvirex.yangguangdao.http.util.Preconditions;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract  class OkHttpRequest
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected  OkHttpRequest(String url, Object tag,
                   Map<String, String> params, Map<String, String> headers,int id)
    {
        this.id=id;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        // The check runs after the fields are set but before initBuilder, so
        // Preconditions.failWithFormat is reached before Request.Builder.url could be given null.
        if (url == null)
        {
            Preconditions.failWithFormat("url can not be null.");
        }

        // This runs inside the constructor, so subclass fields assigned after super, such as
        // PostRequest.files, are not yet set; only base fields are used here.
        initBuilder();
    }


    /**
     * 构建Request
     */
    protected abstract Request buildRequest(RequestBody body);

    /**
     * 构建post请求的body
     */
    protected abstract RequestBody buildBody();

    /**
     * 在body的外层在包一层
     */
    protected RequestBody wrapBody(RequestBody requestBody,Callback callback)
    {
        return requestBody;
    }

    private void initBuilder()
    {
        builder.url(url).tag(tag);
        addHeaders();
    }


    public RequestCall createCall()
    {
        return new RequestCall(this);
    }


    public Request buildRequest(Callback callback)
    {
        // The body is built first, then passed through wrapBody, then given to the method-specific
        // buildRequest.
        return buildRequest(wrapBody(buildBody(),callback));
    }


    /**
     * 添加Headers
     */
    protected void addHeaders()
    {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers it returns without touching builder; otherwise builder.headers replaces
        // the builder's headers with this set.
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet())
        {
            headerBuilder.add(key, headers.get(key));
        }
        builder.headers(headerBuilder.build());
    }


    public int getId()
    {
        return id;
    }

    @Override
    public String toString() {
        return "OkHttpRequest{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", tag=" + tag +
                ", params=" + params +
                ", headers=" + headers +
                ", builder=" + builder +
                '}';
    }
}
