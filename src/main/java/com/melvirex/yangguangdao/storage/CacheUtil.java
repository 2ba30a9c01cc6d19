package com.melvirex.yangguangdao.storage;

import java.io.File;
import java.text.DecimalFormat;

public final class CacheUtil {

    /** An existing, non-empty file. */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** The extension without the dot, or "" when the name has none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Deletes the file, or the directory with everything in it. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The size of everything in dir as text: "0B", "512B", "1.5KB", "2.25MB", "1GB". */
    public static String getCacheSize(String dir) {
        double size = sizeOf(new File(dir));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + units[unit];
    }

    /** Deletes everything in dir; dir itself stays. */
    public static void clearCache(String dir) {
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
