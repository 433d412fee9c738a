/*
 * Completes a pending top-up order on a physical card over NFC. The order arrives as a JSON string
 * in the "data" extra, and NFC tags are routed to this screen only while it is resumed. A tap with
 * the order's card starts a chain of server requests. Each success increments reqseq: after the
 * first two, the server's card commands are run on the card and their results go back in the next
 * request. After the third, the card is read again and the payment success screen opens. Every
 * failure shows a dialog whose only action closes the screen.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.nfc.bean.CardInfo;
import com.aldatra.wenzhou_citycard.nfc.util.NFCUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CompensateOrderActivity extends BaseActivity {

    @BindView(R.id.rl_nfctips)
    RelativeLayout rl_nfctips;
    @BindView(R.id.iv_animtip)
    ImageView iv_animtip;

    /**
     * Order parsed from the "data" extra; its cardno, ordid, txnamt, mchntid and instid fields
     * feed every request.
     */
    private JSONObject mObject;
    /**
     * Round counter sent with each request. It is reset to 0 on a matching tap and incremented on
     * each successful response; the new value picks the next step.
     */
    private int reqseq = 0;
    /**
     * Number read from the tapped card; it is sent as both cardno and cardfaceno.
     */
    private String cardno;
    /**
     * Set once a tap with the order's card starts the rounds. Later taps are ignored, as every
     * outcome of the rounds ends with this screen closing.
     */
    private boolean isRecharging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_compensateorder);
        initBase();
        mTitle.setText("NFC补登");
        NFCUtil.initNFC(this);
        Glide.with(this).asGif().load(R.drawable.read_nfc).into(iv_animtip);
        // The launching intent must carry extras, or getExtras() returns null and this throws.
        String data = getIntent().getExtras().getString("data");
        mObject = StringUtils.toJsonObject(data);
        LogUtils.log("补录参数",data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With foreground dispatch, tag intents reach onNewIntent only while this screen is
        // resumed. A null adapter means nothing is enabled and no tap ever arrives.
        if (NFCUtil.nfcAdapter != null)
            NFCUtil.nfcAdapter.enableForegroundDispatch(this, NFCUtil.mPendingIntent, NFCUtil.intentFiltersArray, NFCUtil.techListsArray);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatch is turned off on pause, matching the enable in onResume, so tags are not routed
        // here while the screen is in the background.
        if (NFCUtil.nfcAdapter != null)
            NFCUtil.nfcAdapter.disableForegroundDispatch(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isRecharging) {
            resolveIntent(intent);
        }
    }

    /**
     * NFC读卡
     */
    private void resolveIntent(Intent intent) {
        // A null CardInfo means the read failed, which ends in the closing dialog below.
        CardInfo cardInfo = NFCUtil.readNFCData(intent);
        if (cardInfo != null) {
            LogUtils.log("测试卡号", cardInfo.getCardNo() + "===余额===" + cardInfo.getCardBal());
            cardno = cardInfo.getCardNo();
            // Only a card whose number matches the order starts the flow, from round 0.
            if(cardno.equals(StringUtils.optString(mObject,"cardno"))){
                reqseq = 0;
                isRecharging = true;
                // Passing "0" as apdunum marks the first round, so no earlier command results are
                // attached.
                orderRecharge("0", "");
            }else {
                initOrderTis("卡号不一致，请选择和补录订单上一致的卡片靠卡","1");
            }
        } else {
            initOrderTis("读卡失败请重新靠卡","1");
        }
    }

    /**
     * 核心订单补录
     */
    private void orderRecharge(String apdunum, String apdulist) {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memOpenId);
        map.put("ordid", StringUtils.optString(mObject,"ordid"));
        map.put("ordtype", "40");
        map.put("ordamt", StringUtils.optString(mObject,"txnamt"));
        map.put("cardno", cardno);
        map.put("cardfaceno", cardno);
        map.put("ordmchntid", StringUtils.optString(mObject,"mchntid"));
        map.put("ordinstid", StringUtils.optString(mObject,"instid"));
        map.put("reqseq", String.valueOf(reqseq));
        // Later rounds carry the previous round's command count and the card's responses.
        if (!apdunum.equals("0")) {
            map.put("lstapdunum", apdunum);
            map.put("lstapdulist", apdulist);
        }
        loadingShow(getResources().getString(R.string.lodin));
        LogUtils.log("请求前的状态",""+reqseq);
        HttpUtils.netPost(Config.mBaseUrl + Config.orderRecharge, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订单补录" + reqseq + "==", result);
                // Responses arriving after the screen is destroyed are dropped without touching
                // the loading indicator or showing dialogs.
                if (isDestroy) {
                    return;
                }
                loadingHide();
                JSONObject object = StringUtils.toJsonObject(result);
                if (StringUtils.optString(object, "result").equals(Config.resultCode)) {
                    // reqseq advances before branching, so it counts successful rounds: 1 and 2
                    // run card commands, 3 ends the flow.
                    reqseq++;
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(object, "data"));
                    if (reqseq == 1) {
                        // apdulist arrives as one comma-separated string. readNFCCharge runs the
                        // split commands on the card, and its response string and the server's
                        // apdunum form the next request.
                        String[] apduList = StringUtils.optString(data, "apdulist").split(",");
                        String newApdunum = StringUtils.optString(data, "apdunum");
                        String response = NFCUtil.readNFCCharge(apduList);
                        LogUtils.log("卡指令执行结果", response);
                        // The next round is sent from inside this callback, so rounds run strictly
                        // one after another, each re-showing the loading indicator.
                        orderRecharge(newApdunum, response);
                    } else if (reqseq == 2) {
                        String[] apduList = StringUtils.optString(data, "apdulist").split(",");
                        String newApdunum = StringUtils.optString(data, "apdunum");
                        String response = NFCUtil.readNFCCharge(apduList);
                        LogUtils.log("卡指令执行结果", response);
                        orderRecharge(newApdunum, response);
                    } else {
                        // After round three the card is read again to show its new balance. If
                        // that read fails, the outcome is reported as unknown rather than failed.
                        CardInfo cardInfo = NFCUtil.getInfo();
                        if (cardInfo != null) {
                            Map<String,String> params=new HashMap<>();
                            params.put("paytype","1");
                            params.put("ordamt",StringUtils.optString(mObject,"txnamt"));
                            params.put("type","NFC补登");
                            params.put("balance",cardInfo.getCardBal());
                            Bundle bundle = new Bundle();
                            // The summary map is serialised to JSON and handed to
                            // PaySuccessActivity as its "data" extra.
                            bundle.putString("data", HttpUtils.gson.toJson(params));
                            gotoActivity(bundle, PaySuccessActivity.class);
                            // An EventbusBean carrying "UnfulfilledOrderActivity" and "getdata" is
                            // posted on the default bus before this screen closes.
                            EventBus.getDefault().post(new EventbusBean("UnfulfilledOrderActivity","getdata",""));
                            finish();
                        } else {
                            initOrderTis("读卡失败，补登结果未知","1");
                        }
                    }
                } else {
                    // A non-success result in any round stops the chain and shows the server's
                    // description with its code in brackets.
                    initOrderTis(StringUtils.optString(object, "resultdesc")
                            + "(" + StringUtils.optString(object, "result") + ")","1");
                }
            }

            @Override
            public void onError(String error) {
                if (isDestroy) {
                    return;
                }
                loadingHide();
                LogUtils.log("订单充值", "失败");
                // The result is called unknown rather than failed, as earlier rounds may already
                // have run commands on the card.
                initOrderTis("网络异常，补登结果未知", "1");
            }
        });
    }

    /**
     * 订单提示对话框
     */
    private void initOrderTis(final String msg, final String type) {
        // The dialog is three quarters of the screen width; on a 1080-pixel-wide screen that is
        // 810.
        double width = StringUtils.getScreenWidth(this) * 0.75;
        BaseDialog.Builder builder = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_choice)
                .setDialogWidth((int) width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        // Type "1" hides the close button and its divider, leaving only the
                        // confirm button; every call here passes "1".
                        if (type.equals("1")) {
                            viewHolder.setViewVisable(R.id.tv_close, false);
                            viewHolder.setViewVisable(R.id.v_line, false);
                        }
                        viewHolder.setText(R.id.tv_context, msg);
                    }
                })
                .addOnClickListener(R.id.tv_ascertain, R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        // Both buttons dismiss the dialog and close the screen, so every dialog
                        // shown here ends the activity.
                        switch (view.getId()) {
                            case R.id.tv_ascertain:
                                baseDialog.dismiss();
                                finish();
                                break;
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                finish();
                                break;
                        }
                    }
                });
        BaseDialog dialog = builder.create();
        dialog.show();
    }
}
