package com.aldatra.wenzhou_citycard.widget.CircleCamera;

import android.graphics.Bitmap;

/**
 * Hears the photo CameraPreview took: the bitmap, or null when taking it failed. Called on the main thread.
 */
public interface CameraListener {
    void onCaptured(Bitmap bitmap);
}
