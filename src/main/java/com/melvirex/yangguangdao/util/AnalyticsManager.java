package com.melvirex.yangguangdao.util;

import android.content.Context;

/**
 * Stand-in for the analytics SDK hook: nothing is collected or sent.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void init(Context context, String packageName) {
    }
}
