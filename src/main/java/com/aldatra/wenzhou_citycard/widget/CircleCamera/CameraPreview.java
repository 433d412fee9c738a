/*
 * Follows the SurfaceHolder lifecycle. surfaceCreated picks a camera, opens it and starts the
 * preview. surfaceDestroyed or releaseCamera stops the camera and frees it. mInfo holds the chosen
 * camera's facing and sensor orientation, and both the preview rotation and the rotation of
 * captured photos read it. captureImage reports through the listener from setCameraListener, which
 * must be set before a capture.
 */
package com.aldatra.wenzhou_citycard.widget.CircleCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Preview of the front camera (the back one when there is none), for a portrait screen. The camera
 * opens when the surface is ready and is released with the surface or by releaseCamera().
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private final Camera.CameraInfo mInfo = new Camera.CameraInfo();
    private CameraListener mCameraListener;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Falls back to camera 0 when no front-facing camera is found.
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, mInfo);
            if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            // Read again because after the loop mInfo holds the last camera inspected, which need
            // not be camera 0.
            Camera.getCameraInfo(cameraId, mInfo);
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(displayRotation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure to open or start leaves mCamera null. startPreview then does nothing,
            // and captureImage reports null.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Rotation that shows the sensor's image upright on a portrait screen. */
    private int displayRotation() {
        if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front sensor at 270 gives 90 here, because the front preview is mirrored. A back
            // sensor at 90 gives 90.
            return (360 - mInfo.orientation % 360) % 360;
        }
        return mInfo.orientation % 360;
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /** Takes a photo (the preview stops on it) and hands it, upright, to the listener. */
    public void captureImage() {
        // Without an open camera, the listener hears null at once, on the calling thread.
        if (mCamera == null) {
            mCameraListener.onCaptured(null);
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Turns the photo by the sensor orientation, for example 90 degrees for a
                    // sensor mounted at 90.
                    if (bitmap != null && mInfo.orientation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(mInfo.orientation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    mCameraListener.onCaptured(bitmap);
                }
            });
        } catch (RuntimeException e) {
            mCameraListener.onCaptured(null);
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before release, and the field is cleared so later calls see
            // no camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
