/*
 * Lets a member replace the stored mobile number. The current number is shown read-only; the user
 * requests an SMS code for the new number, then submits the change with that code. getCode() saves
 * the authcode returned by the server in a field, and changePhone() sends it later, so the code
 * request must succeed first or an empty authcode is sent. SMSUtil's countdown drives btn_code's
 * label and enabled state until onDestroy cancels it. On success the session is cleared,
 * MainActivity is told through EventBus to finish, and the login screen opens.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SMSUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangePhoneNumActivity extends BaseActivity {
    @BindView(R.id.et_oldmobile)
    EditText et_oldmobile;
    @BindView(R.id.et_newmobile)
    EditText et_newmobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_code)
    Button btn_code;
    /**
     * Stays empty until a getCode reply succeeds, and each later successful reply overwrites it.
     */
    private String authcode = "";

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_changephonenum);
        initBase();
        this.mTitle.setText("更换手机号");
        String mobilephone = (String) SPUtils.get(Config.Users.MOBILE, "");
        et_oldmobile.setText(mobilephone);
        // Not focusable, so the old number stays the preference value the user cannot edit. This
        // is what the equality check in changePhone compares against.
        et_oldmobile.setFocusable(false);
    }

    /**
     * Validates only the new-number field: it must be non-empty and exactly 11 characters long. A
     * 10- or 12-character entry is rejected before any request is made.
     */
    public void getCode() {
        String mobilephone = et_newmobile.getText().toString().trim();
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        if (StringUtils.isEmpty(mobilephone)) {
            ToastUtils.showShort("请输入当前账号");
            return;
        }
        if (mobilephone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobilephone", mobilephone);
        // The "authcode" key here carries a fixed "2" in the request. It is separate from the
        // authcode field, which is filled from the reply.
        map.put("authcode", "2");
        HttpUtils.netPost(Config.mBaseUrl + Config.getVerifyCode, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("获取短信验证码", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    // The reply's data member is a JSON string, so it is parsed a second time to
                    // read authcode.
                    String data = StringUtils.optString(jsonObject, "data");
                    JSONObject objData = StringUtils.toJsonObject(data);
                    authcode = StringUtils.optString(objData, "authcode");
                    // The countdown starts only after a successful reply. Each onMill tick shows
                    // the remaining time and disables the button; onReset re-enables it so another
                    // code can be requested.
                    SMSUtil.getInstance().start(new SMSUtil.onSmsCodeListener() {
                        @Override
                        public void onMill(String mill) {
                            btn_code.setText(mill+"S后再获取");
                            btn_code.setEnabled(false);
                        }

                        @Override
                        public void onReset(String mill) {
                            btn_code.setText(mill+"获取验证码");
                            btn_code.setEnabled(true);
                        }
                    });
                } else {
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }

            }

            @Override
            public void onError(String error) {
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    /**
     * Checks run in order: old number empty, new number empty, new equals old, code empty, code
     * shorter than 6. For example, entering the current number again stops at the third check with
     * the "must differ" message.
     */
    private void changePhone() {
        String oldMobile = et_oldmobile.getText().toString().trim();
        String newMobile = et_newmobile.getText().toString().trim();
        String verifycode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(oldMobile)) {
            ToastUtils.showShort("请输入当前手机号");
            return;
        }
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtils.showShort("请输入新的手机号码");
            return;
        }
        if (newMobile.equals(oldMobile)) {
            ToastUtils.showShort("新号码不能和老号码一致");
            return;
        }
        if (TextUtils.isEmpty(verifycode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // Only a lower bound is checked: a 5-character code is rejected here, while a 7-character
        // code goes on to the server.
        if (verifycode.length()<6){
            ToastUtils.showShort("请输入正确的6位验证码");
            return;
        }
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("authcode", authcode);
        map.put("verifycode", verifycode);
        map.put("mobilephone", newMobile);
        HttpUtils.netPost(Config.mBaseUrl + Config.modifyMemberInfo, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("修改电话号码", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    // Order matters here: the stored login is cleared first, then MainActivity is
                    // asked to finish, and only then is LoginActivity opened and this screen
                    // closed. This leaves the login screen as the remaining entry point.
                    exitLogin();
                    EventBus.getDefault().post(new EventbusBean("MainActivity", "finish",""));
                    ToastUtils.showShort("修改电话号码成功！");
                    gotoActivity(LoginActivity.class);
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }

            }

            @Override
            public void onError(String error) {
                LogUtils.log("修改电话号码", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so its callbacks stop updating
        // btn_code once the activity is gone.
        SMSUtil.getInstance().cancel();
        super.onDestroy();
    }

    @OnClick({R.id.btn_code, R.id.btn_chang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // Repeats getCode's empty check with its own message. getCode still does its own
                // emptiness and length checks afterwards.
                String mobile=et_newmobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)){
                    ToastUtils.showShort("请输入新的手机号");
                    return;
                }
                getCode();
                break;
            case R.id.btn_chang:
                changePhone();
                break;
        }
    }
}
