/*
 * Receives WeChat SDK callbacks. Each intent, at creation or redelivered later, goes through
 * handleIntent, which calls back onReq or onResp. Pay responses are logged and posted on the
 * default EventBus for the waiting screens, and the activity then finishes.
 */
package com.aldatra.wenzhou_citycard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：WeChat delivers the pay result here. It is passed on as
 * EventbusBean("RechargeActivity", "pay", errCode) (0 success, -1 failure, -2 cancel), which
 * RechargeActivity, NfcRechargeActivity and PurchaseorderActivity wait for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once with the configured app id, and onNewIntent reuses this object.
        api = WXAPIFactory.createWXAPI(this, Config.WxApp_Id1);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("微信支付返回", resp.errCode + "");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The error code travels as a string, so -2 is posted as "-2", and responses of other
            // types post nothing.
            EventBus.getDefault().post(new EventbusBean("RechargeActivity", "pay", String.valueOf(resp.errCode)));
        }
        // Finishes for every response type, so this screen never stays on top.
        finish();
    }
}
