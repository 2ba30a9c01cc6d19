/*
 * Starts the MIUI hidden-apps settings screen for a package through an implicit intent action;
 * openHiddenAppsForSelf fills in this app's package name and its app_name label.
 */
package com.melvirex.yangguangdao.util;

import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.R;

/**
 * 功能描述：miui 隐藏应用工具类
 */

public final class MiuiHiddenAppsUtil {

    /**
     * 跳转隐藏应用页面
     */
    public static boolean openHiddenAppsConfig(Context context, String packageName, String label) {
        try {
            Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
            intent.putExtra("package_name", packageName);
            intent.putExtra("package_label", label);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            // Any failure, such as no activity handling the action on a device without it, is
            // logged and reported as false instead of thrown.
            e.printStackTrace();

            return false;
        }
    }

    public static boolean openHiddenAppsForSelf(Context context) {
        return openHiddenAppsConfig(context, "com.melvirex.yangguangdao", context.getResources()
                .getString(R.string.app_name));
    }
}
