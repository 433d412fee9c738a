/*
 * Takes a front-camera photo of the user's face and sends it, base64-encoded, to register a face
 * when the intent's type is "0", or to update the stored face otherwise. A tap on take_photo arms
 * one camera listener and then captures. The decoded bitmap is saved, reloaded through
 * BitmapUtils.getimage and encoded, and register or update posts it with the stored member id and
 * name. The isSend flag stops a second request while one is running, each callback resets it, and
 * each callback also finishes the activity. The camera view follows the activity lifecycle:
 * started on resume, stopped on pause, destroyed on destroy.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.BitmapUtils;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Text2Activity extends BaseActivity {

    private CameraView mCameraView;

    /**
     * Stays "" unless the intent carries a type; only "0" selects registration.
     */
    private String type = "";//类型

    /**
     * Set false just before a request is built and back to true in every success and error
     * callback of register and update, so taps during a request send nothing.
     */
    private boolean isSend = true;//防止重复发送请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_text2);
        initBase();

        mCameraView = (CameraView) findViewById(R.id.camera);

        // Face pay passes a "type" extra; the login screen's 微信登录 passes none, and type then
        // keeps its given value "".
        String extra = getIntent().getStringExtra("type");
        if (extra != null) type = extra;


        // Any type but "0", including the default "", takes the change path here and in
        // onBitmapReady.
        if (type.equals("0")) {
            mTitle.setText("人脸注册");
        } else {
            mTitle.setText("人脸变更");
        }

        // The front camera is used, so the user faces the screen while taking the photo.
        mCameraView.setFacing(Facing.FRONT);


        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is attached before capturePicture, so it is already in place when
                // the picture arrives. The previous tap's listener is dropped first, so each
                // picture is handled once.
                mCameraView.clearCameraListeners();
                mCameraView.addCameraListener(new CameraListener() {
                    @Override
                    public void onPictureTaken(byte[] jpeg) {

                        /**
                         * The picture is decoded asynchronously; the result is handled in the callback.
                         */
                        CameraUtils.decodeBitmap(jpeg, new CameraUtils.BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {

                                // The register and update branches do the same compression and
                                // differ only in the request they end with.
                                if (type.equals("0")) {
                                    //注册
                                    if (isSend) {
                                        isSend = false;
                                        LogUtils.log("测试有参数吗", StringUtils.bitmapToBase64(bitmap));

                                        // The photo goes through a saved file and
                                        // BitmapUtils.getimage, and the reloaded bitmap is what
                                        // gets encoded, not the raw camera bitmap. The file is
                                        // removed once the photo is encoded.
                                        Bitmap compressed = BitmapUtils.getimage(BitmapUtils.saveBitmapFile(bitmap));

                                        new File(BitmapUtils.saveBitmapFile(compressed)).delete();
                                        register(StringUtils.bitmapToBase64(compressed));
                                    }
                                } else if (isSend) {
                                    isSend = false;

                                    Bitmap compressed = BitmapUtils.getimage(BitmapUtils.saveBitmapFile(bitmap));

                                    new File(BitmapUtils.saveBitmapFile(compressed)).delete();
                                    update(StringUtils.bitmapToBase64(compressed));
                                }
                            }
                        });
                    }
                });


                mCameraView.capturePicture();
            }
        });


    }


    /**
     * 人脸变更  update
     *
     * imgBase64 检测图
     */
    private void update(String imgBase64) {

        // Member id and customer name come from stored preferences, each empty if unset, and are
        // sent with the image as memopenid, username and image.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        String custname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
        Map map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("username", custname);
        LogUtils.log("测试BSEE", imgBase64);
        StringUtils.encode(imgBase64);
        map.put("image", imgBase64);
        // Both callbacks hide this indicator.
        loadingShow(getResources().getString(R.string.lodin));

        HttpUtils.netPost(Config.mBaseUrl + Config.update, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String res) {
                loadingHide();
                isSend = true;
                // Today's date as a yyyyMMdd string is stored as the last face-update day on
                // success and on network error alike, whether or not the server accepted the
                // image.
                String currentTime = DateUtils.getCurrentTime("yyyyMMdd");
                SPUtils.put(Config.Users.UPDATAFACETIME, currentTime);
                Log.e("人脸更新", res);
                JSONObject resObj = StringUtils.toJsonObject(res);
                if (StringUtils.optString(resObj, "result").equals(Config.resultCode)) {
                    ToastUtils.showShort("人脸更新成功");
                    // The screen closes after any reply, success or not.
                    finish();
                } else {
                    ToastUtils.showShort(StringUtils.optString(resObj, "resultdesc") + "(" + StringUtils.optString(resObj, "result") + ")");
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                loadingHide();

                Log.e("人脸更新", "失败");
                String currentTime = DateUtils.getCurrentTime("yyyyMMdd");
                SPUtils.put(Config.Users.UPDATAFACETIME, currentTime);
                isSend = true;
                finish();
                ToastUtils.showShort("网络异常，请稍后再试");
            }
        });
    }


    /**
     * 人脸注册
     * imgBase64: 检测图
     *
     * @param imgBase64
     */
    private void register(String imgBase64) {


        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        String custname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
        Map map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("username", custname);
        LogUtils.log("测试BSEE", imgBase64);
        StringUtils.encode(imgBase64);
        map.put("image", imgBase64);


        // The encoded image is also written to a fixed file in app-private storage before the
        // request. isSuccess is only logged, so a failed write does not stop the upload.
        String fileName = getFilesDir().toString() + "/textAAAAAA.txt";
        boolean isSuccess = HttpUtils.writeFile(new File(fileName), imgBase64);
        Log.e("写文件", "" + isSuccess);

        loadingShow(getResources().getString(R.string.lodin));

        HttpUtils.netPost(Config.mBaseUrl + Config.registerface, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String res) {
                // The photo written before the request is removed once it is answered.
                new File(fileName).delete();
                isSend = true;
                loadingHide();
                Log.e("人脸注册", res);
                JSONObject resObj = StringUtils.toJsonObject(res);
                if (StringUtils.optString(resObj, "result").equals(Config.resultCode)) {

                    // IFFACEACC is set to "Y" only on a success result; a refused or failed
                    // registration leaves it as it was.
                    SPUtils.put(Config.Users.IFFACEACC, "Y");
                    ToastUtils.showShort("人脸注册成功");

                    finish();
                } else {
                    // A refused registration and a network error both post the same register event
                    // addressed to FacepayActivity before closing.
                    EventBus.getDefault().post(new EventbusBean("FacepayActivity", "register", ""));

                    ToastUtils.showShort(StringUtils.optString(resObj, "resultdesc") + "(" + StringUtils.optString(resObj, "result") + ")");
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                new File(fileName).delete();
                isSend = true;
                loadingHide();
                Log.e("人脸注册", "失败");
                ToastUtils.showShort("网络异常，请稍后再试");
                EventBus.getDefault().post(new EventbusBean("FacepayActivity", "register", ""));

                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the screen is in the foreground; onPause stops it before the
        // superclass call.
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The camera is released for good when the screen goes.
        mCameraView.destroy();
        super.onDestroy();
    }
}
