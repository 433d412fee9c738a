/*
 * Collects a real name and an ID number, checks them on the device, then posts a certification
 * request tied to the stored member id. Tapping btn_next calls certificate(). That method runs its
 * checks in a fixed order and stops at the first failure with a toast, so each tap shows at most
 * one message. The network callback then either saves the name and ID to preferences and closes
 * the screen, or shows the server's description and result code.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.IdcardUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CertificateActivity extends BaseActivity {
    @BindView(R.id.et_realname)
    EditText et_realname;
    @BindView(R.id.et_idno)
    EditText et_idno;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_certificate);
        initBase();
        this.mTitle.setText("实名登记");

    }

    /**
     * Checks run in this order: empty name, empty ID, length exactly 18, name all Chinese, then
     * IdcardUtils.validateCard. For example, a 17-character ID stops at the length check, so
     * validateCard never sees it.
     */
    private void certificate() {
        String name = et_realname.getText().toString().trim();
        String idno = et_idno.getText().toString().trim();
        LogUtils.log("测试参数==", "name==" + name + "===idno==" + idno);
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入您的姓名");
            return;
        }
        if (StringUtils.isEmpty(idno)) {
            ToastUtils.showShort("请输入您的身份证号码");
            return;
        }
        if (idno.length() != 18) {
            ToastUtils.showShort("请输入正确格式的身份证号码");
            return;
        }
        if (!StringUtils.isChinese(name)) {
            ToastUtils.showShort("请输入汉字姓名，不能包含其他字符");
            return;
        }
        if (!IdcardUtils.validateCard(idno)) {
            ToastUtils.showShort("请输入正确的身份证号码");
            return;
        }
        // Only the value sent to the server has a lowercase x turned into X. The preferences later
        // store the original idno, so an ID typed ending in "x" is saved with the lowercase
        // letter.
        String card_idno = idno.replace("x", "X");
        // If no member id is stored, the empty-string default is still put into the request.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        // certifylevel and idtype are the same fixed values on every request.
        map.put("certifylevel", "1");
        map.put("idtype", "01");
        map.put("custname", name);
        map.put("idno", card_idno);
        HttpUtils.netPost(Config.mBaseUrl + Config.memberCertify, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("实名登记", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                // optString returns "" for a missing key, so a reply with no result field takes
                // the error branch and shows "()" after the description.
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("实名登记成功！");
                    SPUtils.put(Config.Users.IDNO, idno);
                    SPUtils.put(Config.Users.CUSTNAME, name);
                    // The activity closes only on success, so after a failed reply the user can
                    // edit the fields and tap again.
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }

            }

            @Override
            public void onError(String error) {
                LogUtils.log("实名登记", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                certificate();
                break;
        }
    }
}
