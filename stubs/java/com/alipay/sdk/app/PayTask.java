// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay app or payment service here, so
// every payment ends unpaid: the result is Alipay's "user cancelled" answer (resultStatus 6001, empty result).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for orderInfo and returns resultStatus, result and memo (never null). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
