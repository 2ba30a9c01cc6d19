/*
 * Asks the server for the latest app version and, when it is newer, opens DownloadDialogView with
 * its details. A shared singleton holds the fields parsed from the last response. requestVersion
 * sends the request, the parse step on an io thread fills those fields and sets a time mark
 * through DateUtils, and the subscriber on the main thread reads them to choose between the dialog
 * and, on a manual check, a toast. checkUpdateIfSupported only requests once OVERHOUR hours have
 * passed since that mark, while checkUpdate always requests and shows loading and the result.
 */
package com.melvirex.yangguangdao.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nhtzj.common.util.FileUtils;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.update.DownloadDialogView;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.d.time.DateUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：检查app 更新
 */

public class UpdateChecker {

    /**
     * Written by the parse step on an io thread and read in onCompleted on the main thread; they
     * keep the values of the last parsed response.
     */
    private String newVersion;
    private boolean isUpdate;
    private boolean isDownload;
    private String apkUrl;
    private String description;
    private boolean hasUpdate;
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads before they can see it as non-null.
     */
    private static volatile UpdateChecker instance;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }

        return instance;
    }

    public void checkUpdateIfSupported(BaseActivity activity) {
        // Automatic check: skipped until OVERHOUR hours have passed since the last mark, and it
        // runs silently.
        if (isAndroidSupported())
            requestVersion(activity,false);
    }

    public void checkUpdate(BaseActivity activity) {
        requestVersion(activity,true);
    }

    /**
     * 4个小时检查更新
     */
    private static final int OVERHOUR = 4;


    private boolean isAndroidSupported() {
        // Example: a mark set 3 hours ago gives 3 >= 4, false, so no request is made; at 4 hours
        // the check runs.
        return DateUtils.getHoursSinceMark() >= OVERHOUR;
    }

    /**
     * @param isTip true--提示是否是最新版本 false-- 不提示
     */
    private void requestVersion(final BaseActivity activity,final boolean isTip) {
        final String CLIENT_TYPE = "0";
        Map<String, String> requestVersion = new HashMap<>();
        requestVersion.put("client_type", CLIENT_TYPE);

        HttpHelper.getJson(activity, ApiUrls.MarketApi.versionDetection, requestVersion, new JsonCallback(false) {

            @Override
            public void onAfter(int currentProgress) {
                super.onAfter(currentProgress);
                // Runs after each request, silent or not.
                activity.hideProgressDialog();
            }

            @Override
            public void onBefore(Request s, int flag) {
                super.onBefore(s, flag);
                // The loading indicator is shown only for manual checks.
                if(isTip)
                activity.showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) throws Exception {

                // Parsing runs on an io thread and the result is handled on the main thread, so
                // starting the activity and showing the toast happen on the UI thread.
                rx.Observable.just(response)

                        .map(new Func1<JSONObject, String>() {
                            @Override
                            public String call(JSONObject jsonObject) {
                                return parseVersion(jsonObject);
                            }
                            public String parseVersion(JSONObject jsonObject) {
                                try {
                                    String localVersion;
                                    // The mark is set before any field is read, so even a response
                                    // that then fails to parse postpones the next automatic check
                                    // by OVERHOUR hours.
                                    DateUtils.markHourTime();
                                    newVersion = jsonObject.getString("version");
                                    // A missing is_update or is_download defaults to false, while
                                    // a missing version, update_url or description makes getString
                                    // throw JSONException.
                                    isUpdate = jsonObject.optBoolean("is_update");
                                    isDownload = jsonObject.optBoolean("is_download");
                                    apkUrl = jsonObject.getString("update_url");
                                    description = jsonObject.getString("description");
                                    localVersion = AppUtils.getVersionName();
                                    hasUpdate = isNewerVersion(isUpdate, localVersion, newVersion);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Rethrown so the stream ends in onError, which does nothing;
                                    // onCompleted then never runs, so neither the dialog nor the
                                    // toast appears.
                                    throw new RuntimeException(e);
                                }
                                // The emitted value is unused; the results travel through the
                                // instance fields instead.
                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber() {
                            @Override
                            public void onCompleted() {
                                // hasUpdate was set by the parse step of this same stream, so it
                                // reflects this response.
                                if (hasUpdate) {
                                    Intent downloadApk = new Intent(activity, DownloadDialogView.class);
                                    downloadApk.putExtra("msg", description);
                                    downloadApk.putExtra("newVersion", newVersion);
                                    downloadApk.putExtra("ApkUrl", apkUrl);
                                    downloadApk.putExtra("isApk", isDownload);
                                    downloadApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(downloadApk);
                                } else {
                                    // A silent check shows nothing when the app is already up to
                                    // date.
                                    if (isTip)
                                        ToastUtils.showMessage("已是最新版本");
                                }
                            }
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handleResult((String) o);
                            }
                            public void handleResult(String o) {

                            }
                        });


            }
        });
    }

    /**
     * Compares the versions part by part: a newer server version yields isUpdate,
     * a newer local version yields false; with equal common parts, isUpdate only if the
     * server version has more parts.
     */
    private boolean isNewerVersion(boolean isUpdate, String localVersion, String newVersion) {
        // An empty version on either side never signals an update.
        if (TextUtils.isEmpty(localVersion)) return false;
        if (TextUtils.isEmpty(newVersion)) return false;

        String[] mLoc = localVersion.split("\\.");
        String[] mNew = newVersion.split("\\.");

        // Only the parts both versions share are compared in the loop; extra parts are decided
        // after it.
        int m = mNew.length;
        int n = mLoc.length;
        int min = m < n ? m : n;

        int newPart, locPart;
        for (int i = 0; i < min; i++) {
            // Each part is compared as a number, so 1.10 ranks above 1.9; how a non-numeric part
            // parses depends on NumberFormatUtils.
            newPart = NumberFormatUtils.parseInt(mNew[i]);
            locPart = NumberFormatUtils.parseInt(mLoc[i]);

            // The first differing part decides. Server 2.0 against local 1.9 returns isUpdate;
            // server 1.8 against local 1.9 returns false even when isUpdate is true.
            if (newPart > locPart)
                return isUpdate;
            else if (newPart < locPart)
                return false;
        }

        // Example: local 1.2 and server 1.2.1 returns isUpdate; 1.2.3
        // against 1.2.3 returns false.
        return m > n && isUpdate;
    }

    public void cancelRequest(BaseActivity activityy) {
        // Passes the activity that requestVersion gives as the first argument of
        // HttpHelper.getJson.
        HttpHelper.cancel(activityy);
    }

    public void downloadApk(Activity activity) {
        // Resolves the download directory on the caller's thread, then calls FileUtils.saveFile on
        // an io thread; no observer handles the result, so the caller gets nothing back.
        rx.Observable.just(StoragePaths.getDownloadDir(activity))
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String filePath) {
                        return saveApk(filePath);
                    }

                    public Boolean saveApk(String filePath) {
                        FileUtils.saveFile(filePath, DownloadDialogView.getApkFileNamePrefix());
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

}
