package com.melvirex.yangguangdao.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class NavigationBarUtils {

    /** True when the screen is taller or wider than the window area, the rest being a navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /** The system navigation bar height in px; 0 when the system does not say. */
    public static int getNavigationBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
