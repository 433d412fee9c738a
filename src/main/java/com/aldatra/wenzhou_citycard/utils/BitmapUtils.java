package com.aldatra.wenzhou_citycard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import com.aldatra.wenzhou_citycard.app.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Face photos: permission check, and shrinking a photo for upload.
 */
public class BitmapUtils {

    /** Upload size the photos are brought under. */
    private static final int MAX_KB = 100;

    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A JPEG re-encoded copy whose quality is lowered until it is under MAX_KB. */
    public static Bitmap compressQuality(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() / 1024 > MAX_KB && quality > 10) {
            bos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()));
    }

    /** Writes the bitmap as a JPEG into the app's files folder and returns the file's path. */
    public static String saveBitmapFile(Bitmap bitmap) {
        File file = new File(MyApplication.mContext.getFilesDir(), "face.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /** Decodes the image file down-sampled by powers of two towards 480x800, then compresses it for upload. */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return compressQuality(BitmapFactory.decodeFile(srcPath, options));
    }
}
