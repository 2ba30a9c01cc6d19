/*
 * Static helpers that read device and package state through the global context from AppContext,
 * start dial, view and open-file intents, and gate direct calls behind the CALL_PHONE runtime
 * permission. Callers go through requestCallPhone. It checks the API level and the current grant,
 * asks the AndPermission library only when needed, and ends in callPhone once the permission is
 * held. Version lookups fall back to fixed values instead of throwing when the package is not
 * found.
 */
package com.melvirex.yangguangdao.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.melvirex.yangguangdao.storage.CacheUtil;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

public class AppUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check below
        // turns that into false. A network counts only when it is both available and connected.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取versionCode.
     */
    public static int getVersionCode() {
        return getVersionCodeOf(AppContext.getContext().getPackageName());
    }

    /**
     * 获取versionCode.
     *
     * @param packageName packageName
     */
    public static int getVersionCodeOf(String packageName) {
        // Stays 0 when the package name is not installed, so callers cannot tell a missing package
        // from a real version code of 0.
        int versionCode = 0;

        try {
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
            // ignore
        }

        return versionCode;
    }

    /**
     * 获取versionName.
     */
    public static String getVersionName() {
        // Returned unchanged when the lookup throws NameNotFoundException.
        String versionName = "undefined version realname";

        try {
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(
                    AppContext.getContext().getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
            // ignore
        }

        return versionName;
    }

    /**
     * 发起拨打电话请求.
     *
     * @param phoneNum phoneNum.
     */

    public static void callPhone(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showContextToast(context, "拨打号码不合法");
            return;
        }

        // The character class strips whitespace, '|' and '-', so "010-1234 5678" becomes
        // "01012345678".
        phoneNum = phoneNum.replaceAll("[\\s|-]", "");
        // Checked again because input made only of separators, such as " - ", is non-empty before
        // stripping and empty after.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showContextToast(context, "拨打号码不合法");
            return;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + phoneNum));
        // ACTION_CALL dials at once without the dialer's confirmation and needs CALL_PHONE
        // granted, which requestCallPhone makes sure of before calling here.
        intent.setAction(Intent.ACTION_CALL);
        context.startActivity(intent);
    }
    public static void requestCallPhone(final Activity activity, final String phoneNum) {
        // Before API 23 permissions are granted at install time, so the call goes straight
        // through.
        if (!VersionUtils.isApi23OrLater()) {
            callPhone(activity, phoneNum);
            return;
        }

        if (com.yanzhenjie.permission.AndPermission.hasPermission(activity, Manifest.permission.CALL_PHONE)) {
            callPhone(activity, phoneNum);
            return;
        }
        // Request code 65301 is reused by the settings dialog below, so results from either can be
        // matched to this flow.
        com.yanzhenjie.permission.AndPermission.with(activity)
                .requestCode(65301)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // Rechecks the actual grant before dialing rather than relying on the
                        // callback alone.
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(activity, Manifest.permission.CALL_PHONE)) {
                            callPhone(activity, phoneNum);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // The grant is checked again here. Only when it is really missing does the
                        // user get the dialog that leads to the system settings.
                        if (com.yanzhenjie.permission.AndPermission.hasPermission(activity, Manifest.permission.CALL_PHONE)) {
                            callPhone(activity, phoneNum);
                            return;
                        }

                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity, 65301)
                                .setTitle("权限申请失败")
                                .setMessage("您已禁用 \"电话\n直接拨打电话\" 权限，请在设置中授权！")
                                .setPositiveButton("好，去设置")
                                .show();
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // The library's rationale dialog lets the user resume or cancel the
                        // pending request.
                        com.yanzhenjie.permission.AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .start();
    }

    /**
     * 用查看工具打开某个文件.
     *
     * @param downloadedFile 需要打开的文件.
     */
    public static void openFile(Context context, File downloadedFile) {
        // Returns without feedback when CacheUtil rejects the file, so no intent is built or
        // started.
        if (!CacheUtil.isFileValid(downloadedFile))
            return;

        Intent intent = FileIntentUtils.createOpenFileIntent(downloadedFile);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
