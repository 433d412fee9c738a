/*
 * Shows a front-camera preview and, each time the take-photo view is tapped, captures a picture,
 * decodes the JPEG bytes into a Bitmap, logs that Bitmap as Base64 and shows it in iv_img. The
 * CameraView is started in onResume and stopped in onPause, so the camera runs only while the
 * activity is resumed.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;

public class TextActivity extends BaseActivity {
    private CameraView mCameraView;
    LinearLayout ll_draw;
    ImageView iv_img;
    Handler mHandle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text);
        mCameraView = (CameraView) findViewById(R.id.camera);
        // The front camera is chosen here, before onResume starts the view.
        mCameraView.setFacing(Facing.FRONT);
        ll_draw=(LinearLayout)findViewById(R.id.ll_draw);
        iv_img = (ImageView)findViewById(R.id.iv_img);
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraListener listener = new CameraListener() {
                    public void onPictureTaken(byte[] jpeg) {
                        // CameraUtils turns the JPEG bytes into a Bitmap and hands it to
                        // onBitmapReady, where both the logging and the display happen.
                        CameraUtils.decodeBitmap(jpeg, new CameraUtils.BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                Log.e("测试参数", StringUtils.bitmapToBase64(bitmap));
                                iv_img.setImageBitmap(bitmap);
                            }
                        });
                    }
                };
                // The previous tap's listener is dropped, so each picture is shown once.
                mCameraView.clearCameraListeners();
                mCameraView.addCameraListener(listener);
                // The listener must be registered before this call so that the taken picture
                // reaches it.
                mCameraView.capturePicture();
            }
        });
    }
    private boolean isFarst = true;
    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause, mirroring the start in onResume.
        mCameraView.stop();
        super.onPause();
    }
}
