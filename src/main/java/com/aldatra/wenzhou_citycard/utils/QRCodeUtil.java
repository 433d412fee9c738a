package com.aldatra.wenzhou_citycard.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A widthPix x heightPix QR code of content, with logo (if any) in the middle; null for empty content or
     * when it cannot be encoded.
     */
    public static Bitmap createImage(String content, int widthPix, int heightPix, Bitmap logo) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logo != null) {
            // The logo takes a fifth of the width, which the error correction still reads through.
            Bitmap small = Bitmap.createScaledBitmap(logo, widthPix / 5, widthPix * logo.getHeight() / logo.getWidth() / 5, true);
            new Canvas(bitmap).drawBitmap(small, (widthPix - small.getWidth()) / 2f, (heightPix - small.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
