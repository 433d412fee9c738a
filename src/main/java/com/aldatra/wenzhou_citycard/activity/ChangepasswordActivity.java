/*
 * Changes the login password for the mobile number stored in preferences. Three password fields
 * each have a checkbox that toggles between showing and masking the text. The confirm button calls
 * initChangepassword(), which validates the entries and posts the old and new passwords after
 * passing each through EncryptionUtil.password. The screen closes only when the reply carries the
 * success result code.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangepasswordActivity extends BaseActivity {
    @BindView(R.id.et_pwddq)
    EditText et_pwddq;
    @BindView(R.id.et_repwd)
    EditText et_repwd;
    @BindView(R.id.et_repwdagin)
    EditText et_repwdagin;

    @BindView(R.id.cb_showpwd1)
    CheckBox cb_showpwd1;
    @BindView(R.id.cb_showpwd2)
    CheckBox cb_showpwd2;
    @BindView(R.id.cb_showpwd3)
    CheckBox cb_showpwd3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changepassword);
        initBase();
        this.mTitle.setText("修改密码");
        // Checked shows the text and unchecked masks it. After the input type changes, the cursor
        // is placed after the last character so typing continues at the end.
        cb_showpwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwddq.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwddq.setSelection(et_pwddq.getText().toString().length());
                } else {
                    et_pwddq.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_pwddq.setSelection(et_pwddq.getText().toString().length());
                }

            }
        });
        // Same show/mask toggle as above, applied to the new-password field.
        cb_showpwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_repwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_repwd.setSelection(et_repwd.getText().toString().length());
                } else {
                    et_repwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_repwd.setSelection(et_repwd.getText().toString().length());
                }

            }
        });
        // Same show/mask toggle, applied to the confirmation field.
        cb_showpwd3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_repwdagin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_repwdagin.setSelection(et_repwdagin.getText().toString().length());
                } else {
                    et_repwdagin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_repwdagin.setSelection(et_repwdagin.getText().toString().length());
                }

            }
        });
    }
    /**
     * Checks run in order: the three empty checks, new and confirmation equal, length at least 8,
     * contains a letter, contains a digit. For example, "abcdefgh" passes the length and letter
     * checks but fails the digit check; "abc1234" fails at length. The three strength checks share
     * the passwordtis message.
     */
    private void initChangepassword() {
        // If no mobile number is stored, the empty-string default is what gets sent.
        String mobilephone= (String) SPUtils.get(Config.Users.MOBILE,"");
        String oldpwd = et_pwddq.getText().toString().trim();
        String newpwd = et_repwd.getText().toString().trim();
        String confpwd = et_repwdagin.getText().toString().trim();
        if (StringUtils.isEmpty(oldpwd)) {
            ToastUtils.showShort("请输入当前密码");
            return;
        }
        if (StringUtils.isEmpty(newpwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(confpwd)) {
            ToastUtils.showShort("请再次输入新密码");
            return;
        }
        // Equality is checked before strength, so mismatched entries report the mismatch even when
        // both are weak.
        if (!confpwd.equals(newpwd)) {
            ToastUtils.showShort("两次输入的新密码不一致，请再次输入");
            return;
        }
        if (newpwd.length()<8){
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        if (!StringUtils.hasLetter(newpwd)) {
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        if (!StringUtils.hasDigit(newpwd)) {
            ToastUtils.showShort(getResources().getString(R.string.passwordtis));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // state and passwdtype are the same fixed values on every request.
        map.put("state", "1");
        map.put("mobilephone", mobilephone);
        map.put("passwdtype", "0");
        // Only the results of EncryptionUtil.password go into the request map, never the typed
        // text itself.
        map.put("oldpasswd", EncryptionUtil.password(oldpwd));
        // confpwd is sent as the new password; the equality check above guarantees it matches
        // newpwd.
        map.put("loginpasswd", EncryptionUtil.password(confpwd));
        HttpUtils.netPost(Config.mBaseUrl + Config.resetPasswd, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("网络请求修改密码", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("修改密码成功！");
                    // The screen closes only on success. On any other result the fields keep their
                    // contents so the user can correct them and retry.
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }

            }

            @Override
            public void onError(String error) {
                LogUtils.log("网络请求修改密码", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                initChangepassword();
                break;
        }
    }
}
