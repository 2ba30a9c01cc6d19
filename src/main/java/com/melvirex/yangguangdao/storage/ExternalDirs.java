package com.melvirex.yangguangdao.storage;

import android.content.Context;

import java.io.File;

public final class ExternalDirs {

    /**
     * The app's own directory dirName on external storage, or under its files directory when
     * there is no external storage; created if missing.
     */
    public static File getDir(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
            dir.mkdirs();
        }
        return dir;
    }
}
