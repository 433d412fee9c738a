/*
 * Captures a face photo through a circular camera preview and uploads it, either as a first
 * registration or as a change, depending on the "type" extra, where "0" means register. The camera
 * permission is checked in onCreate. If it is already granted, onResume starts the camera;
 * otherwise the permission callback starts it or offers to ask again. The capture listener set in
 * startCamera compresses the bitmap, Base64-encodes it and hands it to register or update, which
 * post it together with the stored member id and name. A result equal to Config.resultCode closes
 * the screen; any other result is shown with its description.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.BitmapUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.CircleCamera.CameraListener;
import com.aldatra.wenzhou_citycard.widget.CircleCamera.CameraPreview;
import com.aldatra.wenzhou_citycard.widget.CircleCamera.CircleCameraLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册人脸
 */
public class RegisterFaceActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate; its text is chosen from type.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    private CircleCameraLayout rootLayout; // 整体父布局
    private CameraPreview cameraPreview; // 拍照视图
    private static final int PERMISSION_REQUEST_CODE = 10;
    private String[] mPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Set only in onCreate, when the permission was already granted; onResume starts the camera
     * only while it is true.
     */
    private boolean hasPermissions;
    /**
     * Becomes true after the first onResume that starts the camera, so every later startCamera
     * call also calls rootLayout.startView.
     */
    private boolean resume = false;
    /**
     * True once a photo has been captured; the shutter button then restarts the preview instead of
     * capturing again.
     */
    private boolean hasTake = false;
    private String type;//0注册，1变更
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registerface);
        ButterKnife.bind(this);
        rootLayout = findViewById(R.id.surface);
      // The extras must carry "type"; any value other than "0" is treated as a change, in the
      // title and in the upload.
      type=  getIntent().getExtras().getString("type");
        if (type.equals("0")){
            tv_title.setText("人脸注册");
        }else {
            tv_title.setText("人脸变更");
        }
        // When the permission is already granted, starting the camera is left to onResume;
        // otherwise onRequestPermissionsResult starts it.
        if (BitmapUtils.checkPermissionAllGranted(this, mPermissions)) {
            hasPermissions = true;
        } else {
            ActivityCompat.requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        }

        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button alternates: a tap captures, onCaptured then sets hasTake, and the
                // next tap restarts the preview for a retake.
                if (hasTake) {
                    cameraPreview.startPreview();
                    hasTake = false;
                } else { // 拍照
                    cameraPreview.captureImage();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermissions) {
            startCamera();
            resume = true;
        }
    }

    /**
     * 开启相机
     */
    private void startCamera() {
        // startCamera can run on every onResume, so any earlier preview gives up its camera before
        // a new one is made.
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
        cameraPreview = new CameraPreview(this);
        rootLayout.setCameraPreview(cameraPreview);
        // Example: on the first onResume with permission granted, resume is still false here
        // because it is set after this call, so startView is skipped. It runs when the camera
        // starts from the permission callback or on any later resume.
        if (!hasPermissions || resume) {
            rootLayout.startView();
        }
        // 拍照监听
        cameraPreview.setCameraListener(new CameraListener() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                if (bitmap != null) {
                    // Set before the upload starts, so the shutter button offers a retake while
                    // the request is pending or after it fails.
                    hasTake = true;
                    // The compressed bitmap is Base64-encoded, and that text is sent as the
                    // "image" field of the request.
                    Bitmap bmp = BitmapUtils.compressQuality(bitmap);
                    if(type.equals("0")){
                        register(StringUtils.bitmapToBase64(bmp));
                    }else {
                        update(StringUtils.bitmapToBase64(bmp));
                    }

                } else {
                    Toast.makeText(RegisterFaceActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
       人脸更新
     */
    private void update(String imgBase64) {
        // Member open id and customer name come from shared preferences, falling back to an empty
        // string when nothing is stored.
        String memopenid = (String) SPUtils.get(com.aldatra.wenzhou_citycard.app.Config.Users.MEMOPENID, "");
        String custname = (String) SPUtils.get(com.aldatra.wenzhou_citycard.app.Config.Users.CUSTNAME, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("username", custname);
        map.put("image", imgBase64);
        // Posts to the update endpoint; the callback compares the "result" field with
        // Config.resultCode.
        HttpUtils.netPost(com.aldatra.wenzhou_citycard.app.Config.mBaseUrl + com.aldatra.wenzhou_citycard.app.Config.update, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                Log.e("人脸更新", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if(StringUtils.optString(jsonObject,"result").equals(Config.resultCode)){
                    ToastUtils.showShort("人脸更新成功");
                    finish();
                }else {
                    // The message shows the server's description followed by its result code in
                    // parentheses.
                    ToastUtils.showShort(StringUtils.optString(jsonObject,"resultdesc")+"("+StringUtils.optString(jsonObject,"result")+")");
                }
            }

            @Override
            public void onError(String ex) {
                Log.e("人脸更新", "失败");
                ToastUtils.showShort("网络异常，请稍后再试");
            }
        });

    }

    /*
   人脸注册
 */
    private void register(String imgBase64) {
        String memopenid = (String) SPUtils.get(com.aldatra.wenzhou_citycard.app.Config.Users.MEMOPENID, "");
        String custname = (String) SPUtils.get(com.aldatra.wenzhou_citycard.app.Config.Users.CUSTNAME, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("username", custname);
        map.put("image", imgBase64);
        // The same Base64 text is written to a file in the app's files directory; the outcome of
        // the write is only logged.
        String path = getFilesDir().toString() + "/textAAAAAA.txt" ;
        Log.e("写文件", HttpUtils.writeFile(new File(path), imgBase64)+"");
        HttpUtils.netPost(com.aldatra.wenzhou_citycard.app.Config.mBaseUrl + com.aldatra.wenzhou_citycard.app.Config.registerface, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                // The photo written before the request is removed once it is answered.
                new File(path).delete();
                Log.e("人脸注册", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if(StringUtils.optString(jsonObject,"result").equals(Config.resultCode)){
                    ToastUtils.showShort("人脸注册成功");
                    finish();
                }else {
                    ToastUtils.showShort(StringUtils.optString(jsonObject,"resultdesc")+"("+StringUtils.optString(jsonObject,"result")+")");
                }
            }

            @Override
            public void onError(String ex) {
                // The file is deleted on a network error as well as on a response.
                new File(path).delete();
                Log.e("人脸注册", "失败");
                ToastUtils.showShort("网络异常，请稍后再试");
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry sets allGranted to false and leads to the retry dialog.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                startCamera();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("拍照需要允许权限, 是否再次开启?").setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again with the same request code, so the answer comes back
                                // to this method.
                                ActivityCompat.requestPermissions(RegisterFaceActivity.this, mPermissions, PERMISSION_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling closes the screen, because no photo can be taken
                                // without the camera.
                                finish();
                            }
                        });
                dialog.create().show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
        // The layout is released after the preview has given up its camera.
        rootLayout.release();
    }


    /**
     * Bound by ButterKnife to the back area; it closes the screen.
     */
    @OnClick(R.id.ll_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
