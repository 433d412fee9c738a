/*
 * Handles the order-creation reply. On the success code it stores the new order id on the activity
 * and starts the payment named by the activity's pay type: Alipay gets only the bodystr string,
 * WeChat gets the whole payparams object. Other codes show a toast. A network error only hides the
 * loading indicator.
 */
package com.aldatra.wenzhou_citycard.activity;

import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import org.json.JSONObject;

//创建订单
class CreateOrderResult implements HttpUtils.Result {
    private final FlightsActivity activity;

    CreateOrderResult(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.loadingHide();
        LogUtils.log("创建订单", result);
        JSONObject obj = StringUtils.toJsonObject(result);
        String resultcode = StringUtils.optString(obj, "result");

        if (resultcode.equals(Config.resultCode)) {
            JSONObject data = StringUtils.toJsonObject(StringUtils.optString(obj, "data"));
            // The order id must be stored before payment starts, since OrderQueryRunnable and
            // orderRecharge later send it back to the server.
            activity.setOrdId(StringUtils.optString(data, "ordid"));

            JSONObject payParams = StringUtils.toJsonObject(StringUtils.optString(data, "payparams"));
            String bodystr = StringUtils.optString(payParams, "bodystr");


            // Only 21 (Alipay) and 31 (WeChat) start a payment; any other pay type leaves the
            // created order unpaid with no message.
            switch (activity.getPayType()) {
                case "21":
                    activity.payAlipay(bodystr);
                    break;
                case "31":
                    activity.payWechat(payParams);
                    break;
            }


        } else {
            // The toast shows the server description followed by the code in brackets, e.g. a
            // description and code P999 give "description(P999)".
            ToastUtils.showShort(StringUtils.optString(obj, "resultdesc") + "(" + StringUtils.optString(obj, "result") + ")");
        }
    }

    @Override
    public void onError(String e) {
        activity.loadingHide();
        LogUtils.log("创建订单", "失败");
    }
}
