/*
 * Uploads a local file to OSS asynchronously, under a directory prefix in a fixed bucket, and
 * reports the result through a callback. It relies on OssClientHolder having set ossClient
 * beforehand. The public methods wrap an internal callback that carries a tag, which both pass as
 * 0, and translate its results into UploadCallback calls; on failure, client and service error
 * details are logged before the callback runs.
 */
package com.melvirex.yangguangdao.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.util.ImageUtils;

public class OssUploader {

    /**
     * Set by OssClientHolder.initClient and must be non-null before any upload.
     */
    public static OSS ossClient;


    public static void upload(String filePath, final UploadCallback callback) {
        // The key becomes portrait/ followed by ImageUtils.getFileName(filePath).
        upload(filePath, "portrait/", callback);
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    public static void upload(String filePath, String dir, final UploadCallback callback) {

        uploadInternal(filePath, 0, dir, new InternalCallback() {
            @Override
            public void onSuccess2(String url, int tag) {
                if (callback != null) {
                    callback.onUploaded(url);
                }
            }

            @Override
            public void onFailure2(int tag) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static void uploadInternal(final String filePath, final int tag, String dir, final InternalCallback callback) {

        // The prefix is joined without a separator, so dir needs its own trailing slash: "avatar/"
        // plus a name "x.png" gives "avatar/x.png". This object key, not a full URL, is what
        // callers receive as url.
        final String remoteUrl = dir + ImageUtils.getFileName(filePath);
        PutObjectRequest put = new PutObjectRequest("nsq-online", remoteUrl, filePath);

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    callback.onSuccess2(remoteUrl, tag);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    LogUtils.e("OssUpload", clientExcepion.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                    LogUtils.e("OssUpload", serviceException.toString());
                }

                // Both public upload paths pass a non-null internal callback, so this call always
                // has a target.
                callback.onFailure2(tag);
            }
        });
    }


    /**
     * The tag lets one callback tell uploads apart; the public paths ignore it.
     */
    private interface InternalCallback {
        void onSuccess2(String url, int tag);

        void onFailure2(int tag);
    }

    public interface UploadCallback {
        void onUploaded(String url);

        void onError();
    }

}
