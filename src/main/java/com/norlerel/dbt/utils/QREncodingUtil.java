/*
 * Renders text into QR or Code 128 barcodes as ARGB bitmaps using ZXing's MultiFormatWriter. Both
 * generators encode into a BitMatrix and pass it to createBitmap, which maps set modules to black.
 * The QR path also paints unset modules white, while the 1D path leaves them 0, which is fully
 * transparent in ARGB_8888. getOneDCode sizes the 1D barcode from the screen width.
 */
package com.norlerel.dbt.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.trinea.android.common.util.ScreenUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * class generate qrcode
 */
public final class QREncodingUtil {
    private static final int WHITE = Color.WHITE;
    private static final int BLACK = Color.BLACK;

    public static Bitmap createQRCode(String message, int size) throws WriterException {
        // Encodes a square size-by-size matrix; encode throws WriterException when the message
        // cannot be encoded.
        BitMatrix qr_scan = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, size,
                size);
        return createBitmap(qr_scan, true);
    }

    public static Bitmap createOneDCode(String message, int width, int height)
            throws WriterException {
        BitMatrix oneD_scan =
                new MultiFormatWriter().encode(message, BarcodeFormat.CODE_128, width, height);
        return createBitmap(oneD_scan, false);
    }

    public static Bitmap getOneDCode(Activity mContext, String message) throws WriterException {
        // Width is 80% of the screen width and height a quarter of that; a 1080 px screen gives
        // 864 × 216.
        int width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        int height = width >> 2;
        return createOneDCode(message, width, height);
    }

    private static Bitmap createBitmap(BitMatrix result, boolean isNeedWhite) {
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major pixel array whose entries start at 0, which means transparent.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (result.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                } else {
                    if (isNeedWhite) pixels[y * width + x] = WHITE;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because each row is stored contiguously.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
