package com.melvirex.yangguangdao.storage;

import android.os.Environment;

import java.io.File;

public final class StorageState {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, ending with a separator, e.g. "/sdcard/". */
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
