/*
 * Takes the Alipay result map that AliPayRunnable posts as message 1 and reads the trade code
 * nested inside it. Code 10000 gives the activity a budget of five order queries and starts
 * polling the server; any other code shows a failure dialog.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Handler;
import android.os.Message;

import com.aldatra.wenzhou_citycard.bean.AliPayResult;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付结果
 * Receives the Alipay result on the handler's thread and starts server confirmation on
 * success.
 */
class AliPayHandler extends Handler {
    private final FlightsActivity activity;

    AliPayHandler(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A result that arrives after the screen is destroyed is dropped.
        if (activity.isDestroy) return;
        LogUtils.log("支付宝返回===",msg.what+"");
        switch (msg.what) {
            case 1://支付宝
                // msg.obj is the Map returned by PayTask.payV2; the cast is unchecked, and only
                // message 1 carries such a map.
                String resultInfo = new AliPayResult((Map<String, String>) msg.obj).getResult();
                LogUtils.log("支付宝返回", resultInfo);
                if (!StringUtils.isEmpty(resultInfo)) {
                    JSONObject obj = StringUtils.toJsonObject(resultInfo);
                    // The result string is a JSON object whose alipay_trade_app_pay_response field
                    // is itself JSON text, so it is parsed twice.
                    JSONObject data = StringUtils.toJsonObject(obj.optString("alipay_trade_app_pay_response"));
                    String resultStatus = data.optString("code");
                    if (resultStatus.equals("10000")) {
                        // The budget must be set before queryOrder, because OrderQueryRunnable
                        // reads and spends it on every reply.
                        activity.setQueryCount(5);
                        activity.queryOrder();
                    } else {
                        activity.showResult("支付失败，请稍后再试。", "1");
                    }
                }
                break;
        }
    }
}
