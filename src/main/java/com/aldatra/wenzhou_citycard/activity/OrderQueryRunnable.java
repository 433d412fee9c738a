/*
 * Runs one order-status query, scheduled by FlightsActivity.queryOrder, and picks the next step
 * from the reply. A success code moves on to ticket issue. Pending codes and network errors spend
 * one unit of the activity's query budget and query again while any remain. Other codes, or a
 * spent budget, end in a result dialog.
 */
package com.aldatra.wenzhou_citycard.activity;

import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//订单查询
class OrderQueryRunnable implements Runnable {
    private final FlightsActivity activity;

    OrderQueryRunnable(FlightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        // The order id and pay type come from the direct-purchase path: CreateOrderResult stored
        // the id and BusSelectClickListener set the type.
        map.put("ordid", activity.getOrdId());
        map.put("paytype", activity.getPayType());
        map.put("ordtype", "80");

        HttpUtils.netPost(Config.mBaseUrl + Config.orderQuery, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                // Replies after the screen is destroyed are dropped, which also stops polling.
                if (activity.isDestroy) return;

                activity.loadingHide();
                LogUtils.log("订单查询", result);
                JSONObject obj = StringUtils.toJsonObject(result);
                String resultcode = StringUtils.optString(obj, "result");

                if (resultcode.equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(obj, "data"));
                    // A paid order goes straight to ticket issue, with no further budget checks.
                    activity.orderRecharge();
                } else if (activity.getQueryCount() > 1) {
                    // These three codes count as not yet settled: each spends one query and asks
                    // again. Any other code ends polling with the server's message.
                    switch (StringUtils.optString(obj, "result")) {
                        case "P999":
                        case "P998":
                        case "PA21":
                            activity.decrementQueryCount();
                            // With a budget of 5 the replies seen at 5, 4, 3 and 2 ask again; the
                            // reply seen at 1 goes to the final message below.
                            if (activity.getQueryCount() > 0) {
                                activity.queryOrder();
                            }
                            break;
                        // A code outside the three pending ones ends polling even if queries
                        // remain.
                        default:
                            activity.showResult(StringUtils.optString(obj, "resultdesc") + "(" + StringUtils.optString(obj, "result") + ")", "1");
                            break;
                    }
                } else if (StringUtils.optString(obj, "result").equals("PA21")) {
                    // Reached once the budget is down to 1: PA21 gets a fixed unconfirmed message
                    // instead of the server's text.
                    activity.showResult("订单结果不确认，请至网点查询", "1");
                } else {
                    // With the budget at 1 or less, P999, P998 and any other code show the server
                    // description and code.
                    activity.showResult(StringUtils.optString(obj, "resultdesc") + "(" + StringUtils.optString(obj, "result") + ")", "1");
                }

            }

            @Override
            public void onError(String e) {
                if (activity.isDestroy) return;

                activity.loadingHide();
                LogUtils.log("订单查询", "失败");
                // A network failure also spends one query; when none are left the paid order's
                // outcome is unconfirmed.
                activity.decrementQueryCount();
                // For example, five network failures in a row retry after the first four and show
                // the unconfirmed message after the fifth.
                if (activity.getQueryCount() > 0) {
                    activity.queryOrder();
                } else {
                    activity.showResult("订单结果不确认，请至网点查询", "1");
                }
            }
        });
    }
}
