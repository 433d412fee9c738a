/*
 * Lets the user enter a card number and bind it to the signed-in member over HTTP, either as a
 * main card or as a secondary card under a main card passed in. The intent extra bindtype, read
 * once in onCreate, picks the title and the request fields. The submit click runs addCard, which
 * checks the input locally and posts to the bind endpoint while a loading dialog shows. The screen
 * closes only when the server's result code matches Config.resultCode.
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

/**
 * 添加卡片
 */
public class AddcardActivity extends BaseActivity {

    @BindView(R.id.et_cardnum)
    EditText et_cardnum;
    /**
     * Holds "0" for a main card or any other value for a secondary card; it is read from the
     * launching intent and used again when building the request.
     */
    private String bindtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addcard);
        initBase();
        bindtype = getIntent().getExtras().getString("bindtype");
        if(bindtype.equals("0")){
            mTitle.setText("添加卡片");
        }else {
            mTitle.setText("绑定副卡");
        }
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:   //提交
                addCard();
                break;
        }
    }

    /**
     * 卡片绑定
     */
    private void addCard() {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        String cardnum = et_cardnum.getText().toString().trim();
        if(StringUtils.isEmpty(cardnum)){
            ToastUtils.showShort("请输入卡号");
            return;
        }
        // The checks run in order and each stops at the first failure with its own toast; the
        // prefix check below needs at least six characters, which this length check guarantees.
        if(cardnum.length()!=19){
            ToastUtils.showShort("请输入19位卡号");
            return;
        }
        String cardnostart = cardnum.substring(0, 6);
        if (!cardnostart.equals("310488")){
            ToastUtils.showShort("请输入正确的卡号");
            return;
        }
        Map param = new HashMap<>();
        param.put("memopenid", memOpenId);
        param.put("channeltype", "1");
        if(bindtype.equals("0")){
            param.put("maincardno", cardnum);
        }else {
            // For a secondary card the entered number goes in as subcardno, and the main card
            // number comes from the maincardno extra of the launching intent.
            param.put("maincardno", getIntent().getExtras().getString("maincardno"));
            param.put("subcardno", cardnum);
        }
        param.put("bindtype", bindtype);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.bindcard, param, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                loadingHide();
                LogUtils.log("卡片绑定返回",result);
                JSONObject js = StringUtils.toJsonObject(result);
                if(js.optString("result").equals(Config.resultCode)){
                    ToastUtils.showShort("绑定卡片成功");
                    finish();
                }else {
                    ToastUtils.showShort(js.optString("resultdesc")+"("+js.optString("result")+")");
                }
            }

            @Override
            public void onError(String errMsg) {
                loadingHide();
                ToastUtils.showShort("绑定卡片失败，请稍后再试");
            }
        });
    }

}
