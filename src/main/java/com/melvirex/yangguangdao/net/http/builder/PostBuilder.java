package com.melvirex.yangguangdao.net.http.builder;

import java.io.File;

import com.melvirex.yangguangdao.net.http.request.PostRequest;
import com.melvirex.yangguangdao.net.http.request.RequestCall;

/**
 * POST: the params travel as a form body.
 */
public class PostBuilder extends RequestBuilder<PostBuilder>
{
    @Override
    public RequestCall createCall()
    {
        return new PostRequest(url, tag, params, headers, null, id).createCall();
    }

    /**
     * One file part of a multipart body: form field name, file name and the file.
     */
    public static class FileEntry
    {
        public String key;
        public String filename;
        public File file;
    }
}
