/*
 * Screen for changing a card's six-character account password. The card number comes from the
 * launching intent, and three check boxes toggle whether the old, new and repeated password fields
 * show their text. The confirm button runs the checks top-down and stops at the first failure with
 * a toast. Only when every check passes are both passwords encrypted with the card number and
 * posted along with the member id from preferences. A success result code closes the screen; any
 * other code or a network error leaves it open with a message, so the user can retry.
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
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangepswCardActivity extends BaseActivity {

    @BindView(R.id.cb_showpwd1)
    CheckBox cb_showpwd1;
    @BindView(R.id.cb_showpwd2)
    CheckBox cb_showpwd2;
    @BindView(R.id.cb_showpwd3)
    CheckBox cb_showpwd3;
    @BindView(R.id.et_pwddq)
    EditText et_pwddq;
    @BindView(R.id.et_repwd)
    EditText et_repwd;
    @BindView(R.id.et_repwdagin)
    EditText et_repwdagin;

    /**
     * Card whose password is changed; it is sent as a request field and passed to password
     * encryption for both passwords.
     */
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changepswcard);
        initBase();
        // The launching intent must carry extras, or getExtras() returns null and this throws; a
        // missing "cardno" key leaves cardNo null.
        cardNo = getIntent().getExtras().getString("cardno");
        mTitle.setText("修改密码");
        cb_showpwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Changing the input type can move the cursor, so the selection is put back at
                    // the end of the text; the other two listeners repeat this pattern for their
                    // own field.
                    et_pwddq.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwddq.setSelection(et_pwddq.getText().toString().length());
                } else {
                    et_pwddq.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_pwddq.setSelection(et_pwddq.getText().toString().length());
                }
            }
        });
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

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        // Only btn_confirm is bound to this handler; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_confirm:
                initChangepassword();
                break;
        }
    }

    /**
     * 进行修改密码
     */
    private void initChangepassword() {
        // Input is trimmed first, so leading or trailing spaces do not count toward the six
        // characters.
        String oldpwd = et_pwddq.getText().toString().trim();
        String newpwd = et_repwd.getText().toString().trim();
        String confpwd = et_repwdagin.getText().toString().trim();
        // Checks run in order and the first failure wins. For example, old "123456", new "654321"
        // and repeat "654321" pass every check. Old "123456" with new and repeat both "123456"
        // stops at the last check.
        if (StringUtils.isEmpty(oldpwd)) {
            ToastUtils.showShort("请输入6位数旧密码");
        } else if (oldpwd.length() != 6) {
            ToastUtils.showShort("请输入6位数旧密码");
        } else if (StringUtils.isEmpty(newpwd)) {
            ToastUtils.showShort("请输入6位数新密码");
        } else if (newpwd.length() != 6) {
            ToastUtils.showShort("请输入6位数新密码");
        } else if (StringUtils.isEmpty(confpwd)) {
            ToastUtils.showShort("请再次输入6位数新密码");
        } else if (confpwd.length() != 6) {
            ToastUtils.showShort("请再次输入6位数新密码");
        } else if (!confpwd.equals(newpwd)) {
            ToastUtils.showShort("2次输入新密码不一致");
        } else if (confpwd.equals(oldpwd)) {
            ToastUtils.showShort("新旧密码不能一致");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("memopenid", (String)SPUtils.get(Config.Users.MEMOPENID, ""));
            params.put("cardno",cardNo);
            params.put("passwdmodify","0");
            params.put("passwdtype","01");//01账户密码
            // Passwords leave the device only in the form returned by EncryptionUtil.encPasswd,
            // which takes the card number as well as the plain text.
            params.put("oldpasswd", EncryptionUtil.encPasswd(cardNo,oldpwd));
            params.put("passwd",  EncryptionUtil.encPasswd(cardNo,newpwd));
            // The loading indicator shown here is hidden in both callbacks.
            loadingShow("网络请求中");
            HttpUtils.netPost(Config.mBaseUrl + Config.accPasswdReset, params, new HttpUtils.Result() {
                @Override
                public void onSuccess(String result) {
                    loadingHide();
                    JSONObject object = StringUtils.toJsonObject(result);
                    // A result equal to Config.resultCode means success; the screen finishes and a
                    // success toast follows.
                    if (object.optString("result").equals(Config.resultCode)) {
                       finish();
                       ToastUtils.showShort("修改账户密码成功");
                    } else {
                        // Failures show the server's description followed by its code in brackets,
                        // so resultdesc "X" with result "99" shows "X(99)".
                        ToastUtils.showShort(StringUtils.optString(object, "resultdesc")
                                + "(" + StringUtils.optString(object, "result") + ")");
                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showShort("网络异常，请检查网络连接");
                    // The screen stays open on a network error, so the same input can be submitted
                    // again.
                    loadingHide();
                }
            });
        }
    }
}
