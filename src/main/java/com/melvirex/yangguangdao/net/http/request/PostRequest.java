/*
 * POST form of OkHttpRequest that picks its body by the file list. With no files the params go as
 * a url-encoded form; with files they go as multipart form data, with one part per param and one
 * per file. Each file part's content type is guessed from its filename, with
 * application/octet-stream as the fallback.
 */
package com.melvirex.yangguangdao.net.http.request;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import com.melvirex.yangguangdao.net.http.builder.PostBuilder.FileEntry;
import com.melvirex.yangguangdao.net.http.callback.Callback;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends OkHttpRequest
{
    private List<FileEntry> files;

    public PostRequest(String url, Object tag,
                       Map<String, String> params, Map<String, String> headers,
                       List<FileEntry> files,int id)
    {
        super(url,tag, params, headers,id);
        // files is assigned after super returns and is read only later, in buildBody.
        this.files=files;
    }


    @Override
    protected Request buildRequest(RequestBody body)
    {
        return builder.post(body).build();
    }

    @Override
    protected RequestBody buildBody()
    {
        RequestBody requestBody = null;
        // Null or empty params still produce an empty FormBody, so this branch always gives the
        // POST a body.
        if (files == null || files.isEmpty()) //没有文件用FormBody
        {
            FormBody.Builder formBuilder = new FormBody.Builder();
            addFormParams(formBuilder);

            requestBody = formBuilder.build();
        } else //有文件用multipartBody
        {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addMultipartParams(multipartBodyBuilder);

            for (int i = 0; i < files.size(); i++)
            {
                FileEntry fileEntry=files.get(i);
                // The part's media type comes from guessMimeType on the filename, not from the
                // file's contents.
                RequestBody fileBody
                        = RequestBody.create(MediaType.parse(guessMimeType(
                        fileEntry.filename))
                        , fileEntry.file);

                multipartBodyBuilder.addFormDataPart(fileEntry.key, fileEntry.filename, fileBody);
            }

            requestBody = multipartBodyBuilder.build();
        }

        return requestBody;
    }

    @Override
    protected RequestBody wrapBody(RequestBody requestBody, final Callback callback)
    {

        return requestBody;
    }



    private void addFormParams(FormBody.Builder formBuilder)
    {
        if(params==null||params.isEmpty()) return;

        for (String key : params.keySet())
        {
            formBuilder.add(key, params.get(key));
        }
    }

    private void addMultipartParams(MultipartBody.Builder multipartBodyBuilder)
    {
        if(params==null||params.isEmpty()) return;

        for (String key : params.keySet())
        {
            // Each param becomes a part with only a Content-Disposition header and a body with a
            // null media type.
            multipartBodyBuilder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"")
                    , RequestBody.create(null, params.get(key)));
        }
    }

    private String guessMimeType(String path)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The path is URL-encoded, then the platform file-name map is asked for a type; an unknown
        // name yields null, which falls back to application/octet-stream.
        String contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path));
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }




}
