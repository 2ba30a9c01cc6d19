// Stand-in for the private helper library com.nhtzj.common: logging through android.util.Log.
package com.nhtzj.common.log;

import android.util.Log;

public class Logger {

    /** Nothing to set up: messages go straight to android.util.Log. */
    public static void init() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
