// Stand-in for the private helper library com.nhtzj.common: logging through android.util.Log.
package com.nhtzj.common.log;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
