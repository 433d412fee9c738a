// Stand-in for the camera library's CameraView (com.otaliastudios.cameraview). There is no camera device here:
// while started the view shows a plain frame, and capturePicture hands every listener a real JPEG of that plain
// frame (one colour, the view's size) on the main thread.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final int FRAME_COLOR = 0xFF808080;
    private final List<CameraListener> mListeners = new ArrayList<>();
    private Facing mFacing = Facing.BACK;
    private boolean mStarted;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public void addCameraListener(CameraListener cameraListener) {
        if (cameraListener != null) {
            mListeners.add(cameraListener);
        }
    }

    public void clearCameraListeners() {
        mListeners.clear();
    }

    public void start() {
        mStarted = true;
        setBackgroundColor(FRAME_COLOR);
    }

    public void stop() {
        mStarted = false;
        setBackgroundColor(0xFF000000);
    }

    /** Releases the camera for good: it stops, and no listener is called any more. */
    public void destroy() {
        stop();
        mListeners.clear();
    }

    /** Takes a picture of the current (plain) frame; nothing happens while the camera is stopped. */
    public void capturePicture() {
        if (!mStarted) {
            return;
        }
        int w = getWidth() > 0 ? getWidth() : 480;
        int h = getHeight() > 0 ? getHeight() : 640;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final byte[] jpeg = out.toByteArray();
        post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(mListeners)) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }
}
