package com.aldatra.wenzhou_citycard.bean;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus, result (a JSON string holding
 * alipay_trade_app_pay_response) and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
