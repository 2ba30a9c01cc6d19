/*
 * Resolves directory paths for app files. It prefers an app folder under external storage and
 * falls back to ExternalDirs when external storage is unavailable or a folder cannot be created.
 * The getters build paths on demand, create folders as a side effect, and mostly return them with
 * a trailing separator.
 */
package com.melvirex.yangguangdao.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melvirex.yangguangdao.storage.ExternalDirs;
import com.melvirex.yangguangdao.storage.StorageState;

import java.io.File;

public class StoragePaths {

    private static String appFolderName = "ygd";

    public static String getAppFolderName() {
        return appFolderName;
    }

    private static String cachePath = "";
    private static String filesPath = "";
    private static String downloadPath = "";
    private static String imageCompressDir = "";
    private static String crashLogDir = "";
    private static String tempPath = "";

    /**
     * root and dirName are joined directly, so base must end in a separator. The separator added
     * on return lets a result be passed back in as base: /storage/ygd/ plus crash gives
     * /storage/ygd/crash/.
     */
    private static String buildDirPath(Context context, String base, String dirName) {
        String path;
        if (StorageState.isExternalStorageAvailable()) {
            String root = TextUtils.isEmpty(base) ? StorageState.getExternalStorageRoot() : base;
            path = root + dirName;
            File dir = new File(path);
            if (!dir.exists()) {
                // 创建失败时改用备用目录
                if (!dir.mkdirs()) {
                    path = ExternalDirs.getDir(context, dirName).getAbsolutePath();
                }
            }
        } else {
            path = ExternalDirs.getDir(context, dirName).getAbsolutePath();
        }
        return path + File.separator;
    }

    private static String getAppSubDir(Context context, String subDirName) {
        // Only when external storage is available does the subdirectory go under this root, even
        // if the root itself came from ExternalDirs.
        String root = buildDirPath(context, "", appFolderName);
        return buildDirPath(context, root, subDirName);
    }

    public static String getDcimDir(Context context) {
        // context is unused here; the path is the shared public DCIM folder, not one inside the
        // app folder.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator;
    }

    public static String getImageCompressDir(Context context) {
        return resolveDir(context, imageCompressDir, "imgcompress");
    }

    public static String getCrashLogDir(Context context) {
        return resolveDir(context, crashLogDir, "crash");
    }

    public static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static String getAppRootDir(Context context) {
        return buildDirPath(context, "", appFolderName);
    }

    private static String resolveDir(Context context, String cached, String dirName) {
        // An empty cached value means the path is rebuilt on every call, and directories may be
        // created each time.
        if (TextUtils.isEmpty(cached)) {
            return getAppSubDir(context, dirName);
        }
        return cached;
    }

    public static String getDownloadDir(Context context) {
        String dir;
        if (StorageState.isExternalStorageAvailable()) {
            // Unlike the other getters, this result has no trailing separator, and mkdir creates
            // only the last level.
            dir = Environment.getExternalStorageDirectory() + File.separator + "download";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
        } else {
            dir = context.getFilesDir().getAbsolutePath();
        }
        return dir;
    }
}
