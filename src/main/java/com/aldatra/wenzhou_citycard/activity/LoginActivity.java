/*
 * Logs a user in by mobile number with either a password or an SMS verification code. mType
 * selects the mode, and the tv_replace toggle switches between the two input rows. Requesting a
 * code stores the server's authcode and starts a resend countdown. A login sends the stored
 * authcode with the entered code. On success, the profile fields from the response are written to
 * SPUtils, a JPush alias is set, and MainActivity opens.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SMSUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.iv_close1)
    ImageView iv_close1;
    @BindView(R.id.iv_close2)
    ImageView iv_close2;
    @BindView(R.id.cb_showpwd)
    CheckBox cb_showpwd;
    @BindView(R.id.v_line1)
    View v_line1;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.tv_replace)
    TextView tv_replace;
    @BindView(R.id.ll_psw)
    LinearLayout ll_psw;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    @BindView(R.id.et_code)
    EditText et_code;


    /**
     * Login mode: "0" is password and "1" is SMS code. It picks which input row is visible, is
     * sent as "logintype", and decides which credentials login adds.
     */
    private String mType = "0";
    /**
     * Filled from the "data.authcode" field of a successful verify-code response and sent with
     * SMS-code logins. It stays empty until a code request succeeds.
     */
    private String authcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Binding must happen before initView, because every listener set there uses the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The underline under the mobile field takes the theme color while the field has focus and
        // turns gray when focus leaves.
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line1.setBackgroundColor(getResources().getColor(R.color.them_color));
                } else {
                    v_line1.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });
        // et_code and et_psw share v_line2. Only one of ll_code and ll_psw is visible at a time,
        // so one underline serves whichever row is shown.
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line2.setBackgroundColor(getResources().getColor(R.color.them_color));
                } else {
                    v_line2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });
        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line2.setBackgroundColor(getResources().getColor(R.color.them_color));
                } else {
                    v_line2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });
        // The checkbox switches the password field between visible text and masked input.
        cb_showpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Puts the cursor back at the end of the text after the input type changes.
                    et_psw.setSelection(et_psw.getText().toString().length());
                } else {
                    // Masked mode uses the text class with the password variation.
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    et_psw.setSelection(et_psw.getText().toString().length());
                }
            }
        });

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence sn, int start, int before, int count) {
                // The clear icon for the mobile field is shown only while the field holds text.
                if (StringUtils.isEmpty(sn.toString())) {
                    iv_close1.setVisibility(View.GONE);
                } else {
                    iv_close1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence sn, int start, int before, int count) {
                // The same rule applies to the password field's clear icon, iv_close2.
                if (StringUtils.isEmpty(sn.toString())) {
                    iv_close2.setVisibility(View.GONE);
                } else {
                    iv_close2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clicks are dispatched by view id. An id with no matching case below does nothing.
     */
    @OnClick({2131230928, 2131231263, 2131231220, 2131231262, 2131231247, 2131231030, 2131231009, 2131230929,
            2131230930, 2131231222, 2131231230})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close1:
                et_mobile.setText("");
                break;
            case R.id.iv_close2:
                et_psw.setText("");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_register:
                gotoActivity(RegisterActivity.class);
                // Opening registration also empties both fields, so old input is gone when the
                // user returns.
                et_mobile.setText("");
                et_psw.setText("");
                break;
            case R.id.tv_forgetpsw:
                gotoActivity(ForgetpsdActivity.class);
                break;
            case R.id.ll_weixin:
                gotoActivity(Text2Activity.class);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_replace:
                // Each tap flips between the two modes. It swaps which input row is visible and
                // sets the toggle label to name the other mode.
                if (mType.equals("0")) {
                    mType = "1";
                    ll_psw.setVisibility(View.GONE);
                    ll_code.setVisibility(View.VISIBLE);
                    tv_replace.setText("账号密码登录");
                } else if (mType.equals("1")) {
                    mType = "0";
                    ll_psw.setVisibility(View.VISIBLE);
                    ll_code.setVisibility(View.GONE);
                    tv_replace.setText("短信验证码登录");
                }
                break;
            case R.id.tv_getcode:
                getCodeRequest();
                break;
        }
    }

    /**
     * Builds a bottom-anchored, full-screen-width dialog with 0.5 dim. Each of its four registered
     * buttons only dismisses it.
     */
    private void initDialog() {
        // The screen width is converted to an int when the dialog width is set.
        double width = StringUtils.getScreenWidth(this);
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setTag("nfcopen")
                .setResId(R.layout.dialog_logintype)
                .setDialogWidth((int) width)
                .setDimAmount(0.5F)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.tv_msglogin, R.id.tv_facelogin, R.id.tv_pswlogin, R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.tv_msglogin:
                                baseDialog.dismiss();
                                break;
                            case R.id.tv_facelogin:
                                baseDialog.dismiss();
                                break;
                            case R.id.tv_pswlogin:
                                baseDialog.dismiss();
                                break;
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Checks the mobile number, then posts a verify-code request. On success it saves authcode and
     * starts the resend countdown; otherwise it shows the server's message.
     */
    private void getCodeRequest() {
        String mobile = et_mobile.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        // Only the length is checked, so any 11-character input passes. For example, "13800000000"
        // passes, while "1380000000" (10 characters) is rejected.
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", mobile);
        // The usage code "5" is sent as given.
        params.put("verifycodeusage", "5");
        HttpUtils.netPost(Config.mBaseUrl + Config.getVerifyCode, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("获取短信验证码", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                String code = jsonObject.optString("result");
                // A response counts as success only when its "result" equals Config.resultCode.
                // Any other value goes to the error toast.
                if (code.equals(Config.resultCode)) {
                    JSONObject object = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    // Kept in the field for login to send later.
                    authcode = StringUtils.optString(object, "authcode");
                    // The countdown drives the code button. onMill shows the remaining seconds,
                    // for example "59S后再获取", and disables the button. onReset restores the label
                    // and re-enables it.
                    SMSUtil.getInstance().start(new SMSUtil.onSmsCodeListener() {
                        @Override
                        public void onMill(String second) {
                            tv_getcode.setText(second + "S后再获取");
                            tv_getcode.setEnabled(false);
                        }

                        @Override
                        public void onReset(String s) {
                            tv_getcode.setText(s + "获取验证码");
                            tv_getcode.setEnabled(true);
                        }
                    });
                } else {
                    // Shows the server description followed by its result code in parentheses.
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
     * Validates the input for the current mode and builds the request parameters from mType. It
     * posts them with a loading indicator and, on success, saves the returned profile and opens
     * MainActivity.
     */
    private void login() {
        final String mobile = et_mobile.getText().toString().trim();
        String psw = et_psw.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入登录账号");
            return;
        }
        // Like getCodeRequest, only the 11-character length is enforced.
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入正确的11位手机号码");
            return;
        }
        // Only the credential for the active mode is required. An empty password is accepted in
        // SMS mode.
        if (mType.equals("0")) {
            if (StringUtils.isEmpty(psw)) {
                ToastUtils.showShort("请输入登录密码");
                return;
            }
        } else if (mType.equals("1")) {
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入短信验证码");
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("logintype", mType);
        params.put("mobilephone", mobile);
        if (mType.equals("0")) {
            // The password is passed through EncryptionUtil.password before sending. The SMS code
            // is sent as typed, together with the authcode saved by getCodeRequest.
            params.put("loginpasswd", EncryptionUtil.password(psw));
        } else if (mType.equals("1")) {
            params.put("verifycode", code);
            params.put("authcode", authcode);
        }

        // The loading indicator is hidden in both onSuccess and onError, so it never outlives the
        // request.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.login, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("网络请求", result);
                loadingHide();
                // "code" here is the response's result field and shadows the entered SMS code from
                // the outer method.
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                String code = jsonObject.optString("result");
                if (code.equals(Config.resultCode)) {
                    ToastUtils.showShort("登录成功！");
                    JSONObject object = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    String memopenid = StringUtils.optString(object, "memopenid");
                    Log.e("测试一下memopenid=", memopenid);
                    // Sets the JPush alias to memopenid with sequence number 1, so pushes can
                    // target this member.
                    JPushInterface.setAlias(LoginActivity.this, 1, memopenid);
                    // LOGINTYPE is stored as "1" whichever mode was used. The remaining keys copy
                    // fields from "data". IdentityShowActivity later reads CUSTNAME and IDNO from
                    // here.
                    SPUtils.put(Config.Users.LOGINTYPE, "1");
                    SPUtils.put(Config.Users.MOBILE, mobile);
                    SPUtils.put(Config.Users.MEMOPENID, memopenid);
                    SPUtils.put(Config.Users.CUSTNAME, StringUtils.optString(object, "custname"));
                    SPUtils.put(Config.Users.NICKNAME, StringUtils.optString(object, "nickname"));
                    SPUtils.put(Config.Users.IDNO, StringUtils.optString(object, "idno"));
                    SPUtils.put(Config.Users.MOBILEPHONE, StringUtils.optString(object, "mobilephone"));
                    SPUtils.put(Config.Users.HEADPORTPICURL, StringUtils.optString(object, "headportpicurl"));
                    // The server field "ifqrcodeacc" is stored under ISOPENCODEACCOUNT.
                    SPUtils.put(Config.Users.ISOPENCODEACCOUNT, StringUtils.optString(object, "ifqrcodeacc"));
                    SPUtils.put(Config.Users.IFFACEACC, StringUtils.optString(object, "iffaceacc"));
                    SPUtils.put(Config.Users.IFRANKING, StringUtils.optString(object, "ifranking"));
                    SPUtils.put(Config.Users.IFUNREDMSG, StringUtils.optString(object, "ifunredmsg"));
                    SPUtils.put(Config.Users.MYTRANSLIST, StringUtils.optString(object, "mytranslist"));
                    SPUtils.put(Config.Users.ACCSTATUS, StringUtils.optString(object, "accstatus"));
                    SPUtils.put(Config.Users.QRCODEACCNO, StringUtils.optString(object, "qrcodeaccno"));
                    // finish removes the login screen, so back navigation from MainActivity does
                    // not return to it.
                    gotoActivity(MainActivity.class);
                    finish();
                } else {
                    // A failed login keeps the entered values so the user can correct them.
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }
            }

            @Override
            public void onError(String error) {
                loadingHide();
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Stops the SMS countdown started in getCodeRequest before the activity is torn down.
        SMSUtil.getInstance().cancel();
        super.onDestroy();
    }
}
