/*
 * Collects free-text feedback and posts it with the stored memopenid. The submit button's handler
 * validates the trimmed text, sends it, and closes the screen once the server reports success.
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
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_context)
    EditText et_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        initBase();
        mTitle.setText("意见反馈");
    }

    /**
     * Whitespace is trimmed before the empty check, so a blank or spaces-only entry shows a prompt
     * and sends nothing. No loading dialog is shown while the request runs.
     */
    private void initFeedback() {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        String trim = et_context.getText().toString().trim();
        if (StringUtils.isEmpty(trim)) {
            ToastUtils.showShort("请输入反馈详情");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("memopenid", memopenid);
        param.put("advicecontent", trim);

        HttpUtils.netPost(Config.mBaseUrl + Config.advice, param, new HttpUtils.Result() {

            @Override
            public void onSuccess(String s) {
                LogUtils.log("意见反馈返回", s);
                JSONObject object = StringUtils.toJsonObject(s);
                String result = object.optString("result");
                // Only a result equal to Config.resultCode closes the screen. Any other result
                // shows its description followed by the code in brackets and leaves the text for
                // another try.
                if (result.equals(Config.resultCode)) {
                    //成功
                    ToastUtils.showShort("意见反馈成功");
                    finish();
                } else {
                    ToastUtils.showShort(object.optString("resultdesc") + "(" + object.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                // A network failure keeps the screen open with the entered text.
                ToastUtils.showShort("反馈失败，请稍后再试");
            }
        });
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked(View view) {
        // Only bt_submit is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.bt_submit:
                initFeedback();
                break;
        }
    }
}
