/*
 * Download callback. parseResponse turns a non-2xx status into an IOException, streams the body in
 * 8 KB chunks into dir/fileName and returns the file, posting progress to the main looper as it
 * goes. The typed File overloads of onDataResponse and onDataError receive the Object that
 * Callback passes, cast to File.
 */
package com.melvirex.yangguangdao.net.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the body to dir/fileName and reports the share written so far (0..1) in onProgress,
 * each time its whole percent changes. HttpClient closes the response, and with it the body.
 */
public abstract class DownloadCallback extends Callback<File>
{
    private final String dir;
    private final String fileName;
    /**
     * Bound to the main looper, so onProgress runs on the main thread even though parseResponse
     * does not.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadCallback(String dir, String fileName)
    {
        this.dir = dir;
        this.fileName = fileName;
    }

    /**
     * Main thread.
     */
    public void onProgress(float progress)
    {
    }

    @Override
    public File parseResponse(Response response, int id) throws Exception
    {
        if (!response.isSuccessful())
        {
            throw new IOException("HTTP " + response.code());
        }
        File folder = new File(dir);
        if (!folder.exists())
        {
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream below throws and the exception leaves parseResponse.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown. Then total <= 0 and the loop writes
        // without posting any progress.
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            long written = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
                written += len;
                if (total <= 0)
                {
                    continue;
                }
                // Example: total 200000, written 8192 gives progress 0.04096 and percent 4. Chunks
                // that keep the percent at 4 post nothing, so a download posts at most about 101
                // times.
                final float progress = written * 1f / total;
                int percent = (int) (progress * 100);
                if (percent == lastPercent)
                {
                    continue;
                }
                lastPercent = percent;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onProgress(progress);
                    }
                });
            }
            out.flush();
        } finally
        {
            // Only the output stream is closed here. The input stream belongs to the body, which
            // is closed with the response.
            out.close();
        }
        return file;
    }

    @Override
    public void onDataResponse(Object data, int id, int postId) throws Exception
    {
        onDataResponse((File) data, id, postId);
    }

    @Override
    public void onDataError(Object data, Exception e, int id)
    {
        // data may be null when parsing failed; casting null to File is allowed and passes null
        // on.
        onDataError((File) data, e, id);
    }

    public abstract void onDataResponse(File file, int id, int postId) throws Exception;

    public abstract void onDataError(File file, Exception e, int id);
}
