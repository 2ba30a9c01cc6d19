package com.melvirex.yangguangdao.util;

import android.content.Context;

/**
 * Start-up work of the main screen: makes sure the application context is kept, also when the
 * process was restored straight into that screen.
 */
public class AppInitUtil {

    public static void init(Context context) {
        AppContext.init(context);
    }
}
