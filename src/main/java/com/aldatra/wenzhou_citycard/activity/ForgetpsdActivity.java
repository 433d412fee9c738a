/*
 * Resets a forgotten password in two network steps, on a screen that reuses the registration
 * layout with the ll_show section hidden and the title and button relabelled. A tap on get-code
 * checks the phone number, posts a verification-code request, stores the returned authcode and
 * starts the shared SMS countdown that disables the button. A tap on submit checks phone, code and
 * new password, then posts them with that stored authcode. authcode is the only state the two
 * requests share, so a code request must succeed first for a submit to carry a non-empty value.
 * Focus and text listeners only recolour underline views and toggle the clear icons.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SMSUtil;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * describe：找回密码页面
 */
public class ForgetpsdActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate through
     * ForgetpsdActivity_ViewBinding; they are null before that and again after unbind.
     */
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
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.ll_show)
    LinearLayout ll_show;

    /**
     * Token from the verification-code response; it starts empty, is overwritten by each
     * successful code request and is sent as "authcode" with the reset.
     */
    private String authcode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because binding looks up every required
        // id in the inflated layout and throws if one is missing.
        setContentView(R.layout.act_register);
        ButterKnife.bind(this);
        // Hides the ll_show section of the shared registration layout; nothing in this class shows
        // it again.
        ll_show.setVisibility(View.GONE);
        initView();
    }


    private void initView() {
        // The submit button keeps the tv_register id, so its clicks still reach onViewClicked and
        // take the forgetPsd branch.
        tv_title.setText("忘记密码");
        tv_register.setText("提交");

        // Each input colours its own underline (et_mobile v_line1, et_code v_line2, et_psw
        // v_line3) with the theme colour while focused and turns it grey again when focus leaves.
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus){
                    v_line1.setBackgroundColor(getResources().getColor(R.color.them_color));
                }else{
                    v_line1.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });

        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus){
                    v_line2.setBackgroundColor(getResources().getColor(R.color.them_color));
                }else{
                    v_line2.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });

        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus){
                    v_line3.setBackgroundColor(getResources().getColor(R.color.them_color));
                }else{
                    v_line3.setBackgroundColor(getResources().getColor(R.color.line_gray));
                }
            }
        });


        // Switches et_psw between visible and masked password input; setSelection with the text
        // length puts the cursor after the last character, e.g. at index 8 for an 8-character
        // password.
        cb_showpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_psw.setSelection(et_psw.getText().toString().length());
                }else{
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_psw.setSelection(et_psw.getText().toString().length());
                }
            }
        });

        // onTextChanged receives the whole new text, so the clear icon iv_close1 shows while the
        // phone field has any character and hides as soon as it is emptied.
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(StringUtils.isEmpty(charSequence.toString())){
                    iv_close1.setVisibility(View.GONE);
                }else{
                    iv_close1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Same rule for the password field and iv_close2; et_code has no clear icon.
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(StringUtils.isEmpty(charSequence.toString())){
                    iv_close2.setVisibility(View.GONE);
                }else{
                    iv_close2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }


    /**
     * iv_close has no field in this class; its click simply finishes the activity.
     */
    @OnClick({R.id.iv_close,R.id.tv_register,R.id.tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_getcode:
                getCodeRequest();
                break;
            case R.id.tv_register:
                forgetPsd();
                break;
        }
    }


    /**
     * 找回密码
     */
    private void forgetPsd() {
        // Inputs are trimmed first, so surrounding spaces do not count toward the length checks
        // below.
        String mobile=et_mobile.getText().toString().trim();
        String code=et_code.getText().toString().trim();
        String psw=et_psw.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast: phone empty, phone not
        // exactly 11 characters, code empty, code not exactly 6 characters, password empty. Only
        // lengths are compared, so any 11-character string passes as a phone number, and the
        // password has no length rule.
        if(StringUtils.isEmpty(mobile)){
            ToastUtils.showShort("请输入登录账号");
            return;
        }

        if(mobile.length()!=11){
            ToastUtils.showShort("请输入正确的11位手机号码");
            return;
        }

        if(StringUtils.isEmpty(code)){
            ToastUtils.showShort("请输入6位短信校验码");
            return;
        }

        if(code.length()!=6){
            ToastUtils.showShort("请输入正确的6位短信验证码");
            return;
        }

        if(StringUtils.isEmpty(psw)){
            ToastUtils.showShort("请输入新的密码");
            return;
        }

        // state and passwdtype are fixed "0"; the password is sent only after
        // EncryptionUtil.password; authcode is whatever the last successful code request stored,
        // or "" if none did.
        Map<String,String> map=new HashMap<>();
        map.put("state","0");
        map.put("mobilephone",mobile);
        map.put("passwdtype","0");
        map.put("loginpasswd", EncryptionUtil.password(psw));
        map.put("authcode",authcode);
        map.put("verifycode",code);

        // Both callbacks call loadingHide, so the indicator is cleared whether the request
        // succeeds or fails.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl+Config.resetPasswd, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("网络请求", json);
                loadingHide();
                JSONObject res = StringUtils.toJsonObject(json);
                // This local code shadows the verification code above and holds the response's
                // "result". It must equal Config.resultCode to close the screen; otherwise the
                // toast shows resultdesc followed by result in parentheses, e.g. desc "X" with
                // result "9" gives "X(9)".
                String code=res.optString("result");
                if (code.equals(Config.resultCode)) {
                    ToastUtils.showShort("修改密码成功！");
                    finish();
                }else{
                    ToastUtils.showShort(res.optString("resultdesc")+"("+res.optString("result")+")");
                }
            }

            @Override
            public void onError(String message) {
                loadingHide();
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getCodeRequest() {
        // Same phone checks as forgetPsd, without a loading indicator for this request.
        String mobile=et_mobile.getText().toString().trim();
        if(StringUtils.isEmpty(mobile)){
            ToastUtils.showShort("请输入手机号码");
            return;
        }

        if(mobile.length()!=11){
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }

        Map<String,String> map=new HashMap<>();
        map.put("mobilephone",mobile);
        map.put("verifycodeusage","2");
        HttpUtils.netPost(Config.mBaseUrl+Config.getVerifyCode, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("获取短信验证码", json);
                JSONObject res = StringUtils.toJsonObject(json);
                String code=res.optString("result");
                if (code.equals(Config.resultCode)) {
                    // authcode sits in the nested "data" object, which StringUtils parses from the
                    // string value of res's "data".
                    JSONObject data=StringUtils.toJsonObject(StringUtils.optString(res,"data"));
                    authcode=StringUtils.optString(data,"authcode");
                    // The countdown starts only after the server accepts the request. onMill shows
                    // the remaining seconds and keeps the button disabled, e.g. millis "59" gives
                    // "59S后再获取"; onReset re-enables it with status placed before the label text.
                    SMSUtil.getInstance().start(new SMSUtil.onSmsCodeListener() {
                        @Override
                        public void onMill(String millis) {
                            tv_getcode.setText(millis+"S后再获取");
                            tv_getcode.setEnabled(false);
                        }

                        @Override
                        public void onReset(String status) {
                            tv_getcode.setText(status+"获取验证码");
                            tv_getcode.setEnabled(true);
                        }
                    });
                }else{
                    // When the request is rejected no countdown starts, so the button stays
                    // enabled for another try.
                    ToastUtils.showShort(res.optString("resultdesc")+"("+res.optString("result")+")");
                }
            }

            @Override
            public void onError(String message) {
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown belongs to the SMSUtil singleton, not to this activity, so it is cancelled
        // here; otherwise its callbacks could keep changing tv_getcode after the screen is gone.
        SMSUtil.getInstance().cancel();
        super.onDestroy();
    }
}
