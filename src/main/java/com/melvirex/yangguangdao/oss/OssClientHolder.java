/*
 * Builds the OSS client for uploads and stores it in OssUploader's static field, so getClient must
 * run before any upload. Each getClient call creates a new client with the given endpoint, STS
 * credentials, 15-second timeouts, up to 5 concurrent requests and 2 retries, and that client
 * replaces the previous one in both static fields.
 */
package com.melvirex.yangguangdao.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

public class OssClientHolder {

    private static OSS ossClient;

    private static OssClientHolder instance;


    /**
     * Lazily creates the holder; it has no instance state, since the client lives in static
     * fields.
     */
    public static OssClientHolder getInstance() {

        if (instance == null) {
            synchronized (OssClientHolder.class) {
                instance = new OssClientHolder();
            }
        }

        return instance;
    }

    public OSS getClient(Context context, String endpoint) {
        initClient(context, endpoint);

        return ossClient;
    }

    private void initClient(Context context, String endpoint) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority()); // Host header, sent when the endpoint is an IP (api.server)

        StsCredentialProvider credentialProvider = new StsCredentialProvider();

        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);

        OssUploader.ossClient = ossClient;
    }
}
