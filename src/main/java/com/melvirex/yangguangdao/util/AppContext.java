/*
 * Holds the application context in a static field so code without a Context can reach one. init
 * must run before getContext, which otherwise throws NullPointerException.
 */
package com.melvirex.yangguangdao.util;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps the field from
        // holding an activity.
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }


}
