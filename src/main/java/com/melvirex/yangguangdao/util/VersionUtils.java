/*
 * Tells whether the running Android version is at or above API 11, 16, 19, 21, 23 or 24, by
 * comparing Build.VERSION.SDK_INT with the named version codes.
 */
package com.melvirex.yangguangdao.util;

import android.os.Build;

/**
 * @描述： sdk版本工具类
 */
public class VersionUtils {

    public static boolean isApi11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isApi16OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isApi19OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isApi21OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True only on exactly API 21, unlike the OrLater checks, so API 22 returns false.
     */
    public static boolean isApi21() {
        return Build.VERSION.SDK_INT == (Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isApi23OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isApi24OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

}
