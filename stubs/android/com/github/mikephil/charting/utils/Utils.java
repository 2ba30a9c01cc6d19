// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): dp/pixel and text-width helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public abstract class Utils {

    /**
     * Uses system metrics, so MPAndroidChart's Utils.init call is not needed.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }
}
