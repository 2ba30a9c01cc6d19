/*
 * Renders text as a QR code bitmap with zxing's QRCodeWriter and can paste a logo at its centre
 * through overlayLogo. The result is written as a JPEG to a file path. generateQrCode returns true
 * only when the final compress reports success. Empty content, encoding or file errors and a
 * failed overlay all return false.
 */
package com.melvirex.yangguangdao.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    public static boolean generateQrCode(String content, int widthPix, int heightPix, Bitmap
            logoBitmap, String filePath) {
        try {
            if (content == null || "".equals(content)) {
                return false;
            }
            //配置参数
            Map<com.google.zxing.EncodeHintType, Object> hints = new HashMap<com.google.zxing.EncodeHintType, Object>();
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H error correction lets the code still scan with its central area covered by
            // the logo.
            hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            // Leaves a quiet-zone margin of one module around the symbol.
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
            com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content,
                    com.google.zxing.BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row at index y * widthPix + x. Set modules are
                        // opaque black and the rest opaque white.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBitmap != null) {
                bitmap = overlayLogo(bitmap, logoBitmap);
            }
            if (bitmap == null) {
                return false;
            }
            // try-with-resources closes the stream both on the return and on an exception.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (com.google.zxing.WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Bitmap overlayLogo(Bitmap qrCodeBitmap, Bitmap logoBitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrCodeBitmap;
        }
        int qrOriginalWidth = qrCodeBitmap.getWidth();
        int qrOriginalHeight = qrCodeBitmap.getHeight();
        int logoOriginalWidth = logoBitmap.getWidth();
        int logoOriginalHeight = logoBitmap.getHeight();
        // A zero-size QR yields null, which the caller reports as failure; a zero-size logo leaves
        // the QR unchanged.
        if (qrOriginalWidth == 0 || qrOriginalHeight == 0) {
            return null;
        }
        if (logoOriginalWidth == 0 || logoOriginalHeight == 0) {
            return qrCodeBitmap;
        }
        // Sized so the logo's drawn width is one fifth of the QR width. A 500px QR and a 200px
        // logo give 500 / 5 / 200 = 0.5, drawing the logo 100px wide.
        float scaleFactor = qrOriginalWidth * 1.0f / 5 / logoOriginalWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrOriginalWidth, qrOriginalHeight, Bitmap
                .Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling about the centre keeps the logo centred. Drawn unscaled from 150 to 350 on a
            // 500px QR, it lands at 200 to 300 after the 0.5 scale.
            canvas.scale(scaleFactor, scaleFactor, qrOriginalWidth / 2, qrOriginalHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrOriginalWidth - logoOriginalWidth) / 2, (
                    qrOriginalHeight - logoOriginalHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            // Any drawing failure returns null, which generateQrCode turns into false.
            bitmap = null;
        }

        return bitmap;
    }

}
