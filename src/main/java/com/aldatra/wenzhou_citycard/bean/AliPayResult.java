package com.aldatra.wenzhou_citycard.bean;

import java.util.Map;

/**
 * The map PayTask.payV2 returns; the screens read its result, a JSON string holding
 * alipay_trade_app_pay_response.
 */
public class AliPayResult {
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        result = rawResult.get("result");
    }

    public String getResult() {
        return result;
    }
}
