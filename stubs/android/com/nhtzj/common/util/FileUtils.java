// Stand-in for the private helper library com.nhtzj.common: file deletion and tidying.
package com.nhtzj.common.util;

import java.io.File;

public class FileUtils {

    /** Deletes the file at path; false when there was none or it could not be deleted. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Keeps only the newest file in dir whose name starts with prefix and deletes the older ones
     * (e.g. APKs left by earlier updates).
     */
    public static void saveFile(String dir, String prefix) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        File newest = null;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix)
                    && (newest == null || f.lastModified() > newest.lastModified())) {
                newest = f;
            }
        }
        for (File f : files) {
            if (f != newest && f.isFile() && f.getName().startsWith(prefix)) {
                f.delete();
            }
        }
    }
}
