/*
 * Decides whether a URL is an ad page by matching it against a string array resource.
 */
package com.melvirex.yangguangdao.util;

import android.content.Context;

import com.melvirex.yangguangdao.R;

/**
 * 网页广告屏蔽
 */
public class AdBlockUtils {


    /**
     * 是否是广告页面
     */
    public static boolean isAdUrl(Context context, String url) {
        String[] strings = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String str : strings) {
            // A URL is an ad page when it contains any entry of adBlockUrl as a substring; an
            // empty array always gives false.
            if (url.contains(str)) {
                return true;
            }
        }

        return false;
    }
}
