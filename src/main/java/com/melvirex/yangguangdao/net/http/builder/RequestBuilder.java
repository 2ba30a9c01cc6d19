/*
 * Fluent base for request builders, where T is the concrete subclass. Each setter stores its value
 * and returns that subclass through an unchecked cast, so calls can be chained. The subclass's
 * createCall then reads the protected fields. params keeps the caller's map reference as given.
 */
package com.melvirex.yangguangdao.net.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melvirex.yangguangdao.net.http.request.RequestCall;

/**
 * Collects url, tag, params, headers and id for one request; createCall turns them into a
 * RequestCall.
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>>
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    public T url(String url)
    {
        this.url = url;
        return self();
    }

    public T tag(Object tag)
    {
        this.tag = tag;
        return self();
    }

    public T params(Map<String, String> params)
    {
        this.params = params;
        return self();
    }

    public T id(int id)
    {
        this.id = id;
        return self();
    }

    public T addHeader(String key, String val)
    {
        // headers stays null until the first addHeader. LinkedHashMap keeps insertion order, and a
        // repeated key replaces the earlier value.
        if (headers == null)
        {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self()
    {
        return (T) this;
    }

    public abstract RequestCall createCall();
}
