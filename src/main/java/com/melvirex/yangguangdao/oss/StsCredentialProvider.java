/*
 * Supplies temporary OSS credentials by fetching them from the app's STS endpoint with the
 * signed-in user's bearer token. The OSS SDK calls getFederationToken when it needs credentials.
 * The method makes a blocking HTTP call, reads access_key_id, access_key_secret, security_token
 * and expiration from the reply's data object, and returns null on any network, status or parsing
 * failure.
 */
package com.melvirex.yangguangdao.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.api.ApiUrls;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StsCredentialProvider extends OSSFederationCredentialProvider {

    //获取STS Token服务器地址
    private String stsUrl = ApiUrls.UserApi.aliyunOssSts;

    @Override
    public OSSFederationToken getFederationToken() {
        String stsJson = "";
        OSSFederationToken ossFederationToken = null;

        // A new OkHttpClient per fetch; execute blocks the calling thread until the reply arrives.
        OkHttpClient client = new OkHttpClient();

        // The bearer token is read from AccountManager at fetch time, so credentials follow
        // whoever is signed in when the SDK asks.
        Request request = new Request.Builder()
                .url(stsUrl)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken())
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
            // A status outside 200–299 is turned into an IOException, so it shares the null-return
            // path with network errors.
            if (!response.isSuccessful()){
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            stsJson = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail", e.toString());
            return null;
        }

        try {
            // A missing data object or any missing key throws JSONException and leaves the token
            // null; expiration is passed to the SDK as the raw string.
            JSONObject jsonObjs = new JSONObject(stsJson).getJSONObject("data");
            String accessKeyId = jsonObjs.getString("access_key_id");
            String accessKeySecret = jsonObjs.getString("access_key_secret");
            String securityToken = jsonObjs.getString("security_token");
            String expiration = jsonObjs.getString("expiration");

            ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }
        return ossFederationToken;
    }
}
