/*
 * Runs the blocking Alipay SDK call off the UI thread, then hands its result map to the activity's
 * pay handler as message 1, where AliPayHandler reads it on the handler's thread.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AliPayRunnable implements Runnable {
    private final FlightsActivity activity;
    private final String attach;

    AliPayRunnable(FlightsActivity activity, String attach) {
        this.activity = activity;
        this.attach = attach;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(attach, true);
        Log.i("msp", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.getPayHandler().sendMessage(msg);
    }
}
