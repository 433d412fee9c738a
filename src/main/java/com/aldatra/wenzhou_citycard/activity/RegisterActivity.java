/*
 * Runs the sign-up screen, where the user enters a mobile number, requests an SMS code, sets a
 * password and accepts the user agreement before the form is posted. onCreate binds the views,
 * builds a WebView and the input listeners in initView, then schedules the agreement dialog one
 * second later. That dialog shows the agreement in the shared WebView and ticks the agreement box
 * when confirmed. getCodeRequest stores the authcode from the server reply and register sends it
 * back with the entered values, so a successful code request is expected before registering.
 * onDestroy stops both SMS helpers, pending handler posts and the WebView.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.app.MyApplication;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SMSUtil;
import com.aldatra.wenzhou_citycard.utils.SMSUtil2;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.cb_showpwd)
    CheckBox cb_showpwd;
    @BindView(R.id.v_line1)
    View v_line1;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.v_line3)
    View v_line3;
    @BindView(R.id.iv_close1)
    ImageView iv_close1;
    @BindView(R.id.iv_close2)
    ImageView iv_close2;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    /**
     * Filled from the data.authcode field of a successful code request; until then register sends
     * this field's initial value.
     */
    private String authcode = "";
    /**
     * Kept so onDestroy can drop the delayed agreement dialog if the screen closes within the
     * first second.
     */
    private Handler mHandler;
    @BindView(R.id.cb_check)
    CheckBox cb_check;
    @BindView(R.id.ll_show)
    LinearLayout ll_show;

    /**
     * Built once in initView and reused inside the agreement dialog, so it must exist before
     * showAgreementDialog runs.
     */
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        ButterKnife.bind(this);
        initView();
        // initView has already built mWebView by the time this post fires, which the dialog's bind
        // step relies on.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAgreementDialog();
            }
        }, 1000);
    }

    //用户协议对话框
    private void showAgreementDialog() {
        // Both sides scale the screen width: on a 1080-pixel-wide screen the dialog is 972 by 1404
        // pixels, truncated to int when passed to the builder.
        double width = StringUtils.getScreenWidth(this) * 0.9;
        double height = StringUtils.getScreenWidth(this) * 1.3;
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_showtext)
                .setDialogWidth((int) width)
                .setDialogHeight((int) height)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        // The WebView is not inflated from the dialog layout; the one created in
                        // initView is attached here and then pointed at the agreement address.
                        LinearLayout ll_web = (LinearLayout) viewHolder.getView(R.id.ll_web);
                        ll_web.addView(mWebView);
                        mWebView.loadUrl(Config.USERAGREEMENT);
                        final TextView tv_ascertain = (TextView) viewHolder.getView(R.id.tv_ascertain);
                        // While SMSUtil2 reports a value through onMill, the confirm button shows
                        // it in brackets and stays disabled, so the agreement cannot be accepted
                        // until onReset re-enables it.
                        SMSUtil2.getInstance().start(new SMSUtil2.onSmsCodeListener() {
                            @Override
                            public void onMill(String s) {
                                tv_ascertain.setText("确定(" + s + ")");
                                tv_ascertain.setEnabled(false);
                            }

                            @Override
                            public void onReset(String s) {
                                tv_ascertain.setText("确定");
                                tv_ascertain.setEnabled(true);
                            }
                        });
                    }
                }).addOnClickListener(R.id.tv_ascertain, R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            // Closing the dialog also finishes the activity, so declining the
                            // agreement leaves the registration screen.
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                finish();
                                break;
                            case R.id.tv_ascertain:
                                baseDialog.dismiss();
                                // Confirming is what ticks cb_check, the box register requires
                                // before it will post.
                                cb_check.setChecked(true);
                                break;
                        }
                    }
                }).create().show();
    }

    private void initView() {
        // Created with the application context rather than the activity, then tuned: wide viewport
        // and overview mode fit the page to the view width, and a text zoom of 300 scales text to
        // three times its normal size.
        mWebView = new WebView(MyApplication.mContext);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(300);

        // Each input's underline view takes the theme colour while that field has focus and
        // returns to grey when it loses it; the three listeners differ only in which line they
        // colour.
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
                    v_line3.setBackgroundColor(getResources().getColor(R.color.them_color));
                } else {
                    v_line3.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });
        cb_showpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the characters; the plain password
                    // variation on the else branch masks them again.
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Done in both branches so the cursor sits at the end of the text whichever
                    // way the toggle goes.
                    et_psw.setSelection(et_psw.getText().toString().length());
                } else {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the field's content, hidden while empty and shown
                // otherwise, including after iv_close1 empties the field through setText.
                if (StringUtils.isEmpty(s.toString())) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the password field's clear icon iv_close2.
                if (StringUtils.isEmpty(s.toString())) {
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

    private void getCodeRequest() {
        // The number is trimmed before checking, and only its length is checked: any 11 characters
        // pass, while 10 or 12 stop here with a toast.
        String mobile = et_mobile.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobilephone", mobile);
        map.put("verifycodeusage", "1");

        HttpUtils.netPost(Config.mBaseUrl + Config.getVerifyCode, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("获取短信验证码", result);
                JSONObject object = StringUtils.toJsonObject(result);
                // Success is decided by the result field matching Config.resultCode; any other
                // value shows resultdesc followed by the result code in brackets.
                if (object.optString("result").equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(object, "data"));
                    // data arrives as a string field holding JSON, so it is parsed a second time
                    // before authcode is read.
                    authcode = StringUtils.optString(data, "authcode");
                    // The code button is disabled and relabelled through SMSUtil's onMill callback
                    // and re-enabled on onReset; only a successful request starts it, so a failed
                    // one leaves the button clickable.
                    SMSUtil.getInstance().start(new SMSUtil.onSmsCodeListener() {
                        @Override
                        public void onMill(String s) {
                            tv_getcode.setText(s + "S后再获取");
                            tv_getcode.setEnabled(false);
                        }

                        @Override
                        public void onReset(String s) {
                            tv_getcode.setText(s + "获取验证码");
                            tv_getcode.setEnabled(true);
                        }
                    });
                } else {
                    ToastUtils.showShort(object.optString("resultdesc") + "(" + object.optString("result") + ")");
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure with one toast: mobile present and
     * 11 characters, code present and 6 characters, password present, at least 8 characters,
     * passing StringUtils.hasLetter and hasDigit, and the agreement box ticked. All values are
     * trimmed first, so a password with surrounding spaces is judged and sent without them.
     */
    private void register() {
        String mobile = et_mobile.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_psw.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入登录账号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入正确的11位手机号码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入6位短信校验码");
            return;
        }
        if (code.length() != 6) {
            ToastUtils.showShort("请输入正确的6位短信验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入登录密码");
            return;
        }
        // The three password checks share one message, so the user sees the same text whichever
        // rule fails.
        if (password.length() < 8) {
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        if (!StringUtils.hasLetter(password)) {
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        if (!StringUtils.hasDigit(password)) {
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        if (!cb_check.isChecked()) {
            ToastUtils.showShort("请同意用户协议");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("authcode", authcode);
        map.put("mobilephone", mobile);
        map.put("verifycode", code);
        // The password goes through EncryptionUtil.password before posting; the raw text is not
        // put in the map.
        map.put("loginpasswd", EncryptionUtil.password(password));
        map.put("registerflag", "0");

        HttpUtils.netPost(Config.mBaseUrl + Config.registerMember, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("网络请求", result);
                JSONObject object = StringUtils.toJsonObject(result);
                // On success the activity closes with a toast; on failure it stays open so the
                // user can correct the input.
                if (object.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("注册成功！");
                    finish();
                } else {
                    ToastUtils.showShort(object.optString("resultdesc") + "(" + object.optString("result") + ")");
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both SMS helpers are cancelled before the views go away, since their listeners write to
        // tv_getcode and the dialog's confirm button.
        SMSUtil.getInstance().cancel();
        SMSUtil2.getInstance().cancel();
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending post, including the delayed agreement dialog.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        // The WebView was not created through the layout, so it is released here by hand.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @OnClick({R.id.tv_getcode, R.id.tv_protocol, R.id.iv_close, R.id.iv_close1, R.id.iv_close2, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                getCodeRequest();
                break;
            case R.id.tv_protocol:
                // The agreement is also reachable outside the dialog: WebActivity receives its
                // address and title in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.USERAGREEMENT);
                bundle.putString("title", "用户协议及隐私政策");
                gotoActivity(bundle, WebActivity.class);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_close1:
                // Clearing the text fires the watcher, which hides this same icon.
                et_mobile.setText("");
                break;
            case R.id.iv_close2:
                et_psw.setText("");
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }
}
