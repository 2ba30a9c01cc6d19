package com.melvirex.yangguangdao.util;

import android.content.Context;

public class StatusBarUtils {

    /** The system status bar height in px; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
