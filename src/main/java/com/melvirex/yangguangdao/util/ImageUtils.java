/*
 * Image file helpers that decode a downsampled bitmap from a path, compress a bitmap to JPEG bytes
 * under a size limit, write bytes to a file, and correct EXIF rotation. decodeSampledBitmap reads
 * only the image bounds first and picks a sample size via calculateInSampleSize. It then decodes
 * the image, and on Samsung devices rotates it by the angle from readExifRotation using
 * rotateBitmap.
 */
package com.melvirex.yangguangdao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String getFileName(String filePathName) {
        // A path with no '/' returns null, so a bare name like "a.jpg" gives null rather than
        // itself.
        return (!TextUtils.isEmpty(filePathName) && filePathName.contains("/")) ? filePathName.substring(filePathName.lastIndexOf("/") + 1) : null;
    }

    public static String getFileNameWithoutExtension(String filePathName) {
        String fileName = null;
        if (TextUtils.isEmpty(filePathName)) {
            fileName = null;
        } else {
            fileName = filePathName;
            if (filePathName.contains(File.separator)) {
                fileName = filePathName.substring(filePathName.lastIndexOf(File.separator) + 1);
            }
            if (fileName.contains(".")) {
                // Cuts at the first dot, so "dir/photo.tar.gz" gives "photo".
                fileName = fileName.substring(0, fileName.indexOf("."));
            }
        }
        return fileName;
    }
    public static Bitmap decodeSampledBitmap(String filePathName, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePathName, options);
        int rotatedWidth = options.outWidth;
        int rotatedHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds the sample size down to a power of two, so 6 decodes at 1/4 of each
        // side.
        options.inSampleSize = calculateInSampleSize(rotatedHeight, rotatedWidth, height, width);
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap resizeBmp = BitmapFactory.decodeFile(filePathName, options);

        // EXIF rotation is applied only for this manufacturer; on other devices the bitmap is
        // returned as decoded.
        if ("samsung".equals(android.os.Build.MANUFACTURER)) {
            int readExifRotation = readExifRotation(filePathName);
            if (readExifRotation > 0) {
                resizeBmp = rotateBitmap(readExifRotation, resizeBmp);
            }
        }
        return resizeBmp;

    }

    public static byte[] compressBitmapToBytes(Bitmap bitmap, double maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops in steps of 5 until the JPEG is at most maxSize kilobytes or quality
        // reaches 0. With maxSize 100, a 250 KB result at 100 is redone at 95, 90 and so on. The
        // integer division means 102,399 bytes counts as 99 KB and passes.
        while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
            quality -= 5;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The input bitmap is recycled, so callers must not use it after this call.
        bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try {
            baos.flush();
            baos.close();
        } catch (IOException ex) {
            // When closing throws, null is returned even though bytes were produced.
            bytes = null;
        }
        return bytes;
    }


    public static void writeBytesToFile(String filePathName, byte[] content) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File file = new File(filePathName);
        try {
            // Any existing file is deleted and recreated, so the write replaces it; failures are
            // only printed.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(content);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static Bitmap rotateBitmap(int readExifRotation, Bitmap resizeBmp) {
        Bitmap rotatedBitmap;
        Matrix m = new Matrix();
        m.postRotate(readExifRotation);
        // Creates a new bitmap, and filter true smooths the rotated pixels.
        rotatedBitmap = Bitmap.createBitmap(resizeBmp, 0, 0, resizeBmp.getWidth(), resizeBmp.getHeight(), m, true);
        return rotatedBitmap;
    }

    private static int readExifRotation(String filePathName) {
        try {
            ExifInterface exif = new ExifInterface(filePathName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Only the three pure rotations map to degrees; flips, the default 0 and read errors
            // all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
        }

        return 0;
    }

    public static int calculateInSampleSize(int rotatedHeight, int rotatedWidth, int requestedHeight, int requestedWidth) {
        // swap so that rotatedHeight holds the larger side
        if (rotatedWidth > rotatedHeight) {
            // XOR swap with temp = w ^ h: height becomes h ^ w ^ h = w and width becomes temp ^ w
            // = h. A 4000 x 3000 source ends with width 3000 and height 4000.
            int temp = rotatedWidth ^ rotatedHeight;
            rotatedHeight ^= temp;
            rotatedWidth = temp ^ rotatedHeight;
        }
        // For that source and a requested width 800 and height 600, widthRatio is 3000 / 800 = 3
        // (3.75 truncated) and heightRatio is 4000 / 600 = 6, so the larger value, 6, is kept.
        int widthRatio = (int) ((rotatedWidth * 1.0) / requestedWidth);
        int heightRatio = (int) ((rotatedHeight * 1.0) / requestedHeight);
        int inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        // Clamped to 1 because the ratios truncate to 0 when the source is smaller than the
        // request.
        inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;

        return inSampleSize;
    }
}
