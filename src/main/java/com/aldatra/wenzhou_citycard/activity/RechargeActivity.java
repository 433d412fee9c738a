/*
 * Tops up a member account: the screen shows the balance and lets the user pick a preset or
 * keyed-in amount and WeChat or Alipay. It then creates an order on the server and hands the pay
 * parameters to the chosen payment SDK. The Intent's ordtype picks one of two modes: "70" fetches
 * the balance from the server, while "71" reads account type, card number and balance from a JSON
 * extra and hides the Alipay row. A payment reported as successful, by the Alipay handler or by a
 * matching EventBus event, starts orderQuery, which polls the server up to five times with mNum as
 * the shared attempt budget. A confirmed order goes to orderRecharge, which opens
 * PaySuccessActivity and closes this screen. ordid, ordamt, paytype, acctype and cardno are fields
 * read by the create, query and recharge requests, so the create reply must arrive before any
 * query runs.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.AliPayResult;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.MultiLineRadioGroup;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 账户充值、二维码账户充值
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Message code that zhifubao's worker thread puts on its Alipay result; mHandler acts only on
     * this code.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.mrg_bj)
    MultiLineRadioGroup mrg_bj;
    @BindView(R.id.rbt1)
    RadioButton rbt1;
    @BindView(R.id.rbt6)
    RadioButton rbt6;
    @BindView(R.id.ll_zfb)
    LinearLayout ll_zfb;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;

    /**
     * Main-thread handler that runs the delayed orderQuery polls; onDestroy clears its queued
     * callbacks and sets it to null.
     */
    Handler mHandler2 = new Handler();
    /**
     * Query attempts left in the current confirmation round; each reported payment success sets it
     * to 5 before the first orderQuery, and each retry reply or network error counts it down.
     */
    private int mNum;

    /**
     * Read from the Intent extras in onCreate; "70" and "71" pick the mode, and it is sent with
     * every order request.
     */
    private String ordtype;//交易类型
    /**
     * Stays empty in mode "70"; when empty, order creation sends "01" and the query and recharge
     * requests leave the key out.
     */
    private String acctype = "";//账户类型
    /**
     * Filled only in mode "71"; orderRecharge sends the card number from the query reply instead,
     * through its parameter of the same name.
     */
    private String cardno = "";//卡号
    /**
     * onCreate replaces this initial value with "31"; afterwards it holds whichever checkbox was
     * checked last, since unchecking a box leaves it unchanged.
     */
    private String paytype = "21";//支付方式 31微信 21支付宝
    /**
     * Set by the preset buttons or, for a keyed-in amount, by yuan2Fen when the dialog is
     * confirmed; sent as-is in the create and recharge requests and in the success page data.
     */
    private String ordamt;//充值金额
    /**
     * Empty until the create reply arrives; orderQuery and orderRecharge both send it.
     */
    private String ordid = "";//订单号

    private IWXAPI iwxapi; //微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        // Registered until onDestroy so EventBusAccept can receive payment results while this
        // screen exists.
        EventBus.getDefault().register(this);
        initBase();
        // getExtras() must be non-null and hold "ordtype", since a switch on a null String throws
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        ordtype = bundle.getString("ordtype");
        switch (ordtype) {
            case "70":
                mTitle.setText("二维码账户充值");
                // "0" only shows the balance, without moving on to the success page.
                queryMoney("0");
                break;
            case "71":
                mTitle.setText("账户充值");
                // Mode "71" offers WeChat only: the Alipay row is hidden and WeChat is checked
                // below.
                ll_zfb.setVisibility(View.GONE);
                // The balance for this mode comes from the caller's JSON extra, not from a server
                // call.
                JSONObject jsonObject = StringUtils.toJsonObject(bundle.getString("data"));
                acctype = StringUtils.optString(jsonObject, "acctype");
                cardno = StringUtils.optString(jsonObject, "cardno");
                String accbal = StringUtils.optString(jsonObject, "accbal");
                tv_money.setText(StringUtils.moneyFormat(accbal));
                LogUtils.log("测试参数===", "acctype==" + acctype + "==cardno=" + cardno);
                break;
            default:
                break;
        }

        //初始化按钮
        rbt1.setChecked(true);
        // These defaults are set before any listener is attached, so paytype, ordamt and
        // mAmountButton are assigned by hand to match the checked views.
        cb2.setChecked(true);//默认选择微信支付
        paytype = "31";
        ordamt = "1000";
        mAmountButton = rbt1;

        // cb1 and cb2 work as a pair: checking one unchecks the other and sets paytype, while
        // unchecking a box by hand changes nothing.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb2.setChecked(false);
                    paytype = "21";
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(false);
                    paytype = "31";
                }
            }
        });

        // weixinPay sends its requests through this instance and puts the same Config.WxApp_Id1
        // into request.appId.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(Config.WxApp_Id1);
        //设置充值金额
        mrg_bj.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // rbt6 is left out so mAmountButton keeps the last preset until a custom amount is
                // confirmed; checking rbt6 also leaves ordamt unchanged, as it has no case below.
                if (checkedId != R.id.rbt6) {
                    mAmountButton = (RadioButton) group.findViewById(checkedId);
                }
                switch (checkedId) {
                    case R.id.rbt1:
                        ordamt = "1000";
                        break;
                    case R.id.rbt2:
                        ordamt = "2000";
                        break;
                    case R.id.rbt3:
                        ordamt = "3000";
                        break;
                    case R.id.rbt4:
                        ordamt = "5000";
                        break;
                    case R.id.rbt5:
                        ordamt = "10000";
                        break;
                }
            }
        });
        // Each tap on rbt6 opens the dialog, also while rbt6 is already checked, so a custom
        // amount can be changed. The custom amount is set only when the dialog is confirmed.
        // Closing the dialog with iv_close leaves ordamt at the previously selected amount and
        // checks its button again.
        rbt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMoneyDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing pending polls keeps a scheduled orderQuery request from starting after the
        // screen is gone; a request already sent is handled by the isDestroy checks in its
        // callbacks.
        if (mHandler2 != null) {
            mHandler2.removeCallbacksAndMessages(null);
            mHandler2 = null;
        }
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit: //充值
                initorderCreate();
                break;
        }
    }


    /**
     * Runs on the main thread and acts only on events whose classname is "RechargeActivity". data
     * must be an integer string, or parseInt throws NumberFormatException. 0 starts confirmation
     * with a fresh budget of five queries; -1, -2 and any other number show a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusAccept(EventbusBean bean) {
        if (bean.classname.equals("RechargeActivity")) {
            switch (Integer.parseInt(bean.data)){
                case -1 : //支付失败
                    ToastUtils.showShort("支付失败");
                    break;
                case -2 : //支付取消
                    ToastUtils.showShort("支付取消");
                    break;
                case 0 ://支付成功
                    mNum = 5;
                    orderQuery();
                    break;
                default:
                    ToastUtils.showShort("支付失败");
                    break;
            }
        }
    }


    /**
     * Bottom keypad dialog, as wide as the screen, for a custom amount. The typed digits live in
     * amountBuffer, which is shared across openings, and each key press redraws et_amount through
     * getCurrencyFormt. Only the digit keys, backspace, close and confirm are registered, so the
     * buffer holds digits only.
     */
    private void initMoneyDialog() {
        double dialogWidth = StringUtils.getScreenWidth(RechargeActivity.this);
        BaseDialog dialog = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_money)
                .setDialogWidth((int) dialogWidth)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.iv_close,
                        R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4, R.id.btn_number_5,
                        R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9, R.id.ll_remove, R.id.bt_next)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            //返回
                            case R.id.iv_close: {
                                mAmountButton.setChecked(true);
                                baseDialog.dismiss();
                            }
                            break;
                            //确认金额
                            case R.id.bt_next: {
                                // Example: the keys 1 and 5 give "15", rbt6 then shows "15元" and
                                // ordamt becomes yuan2Fen("15").
                                String amountstr = amountBuffer.toString();
                                if (StringUtils.isEmpty(amountstr)) {
                                    ToastUtils.showShort("请输入金额");
                                    // Returning keeps the dialog open so the user can still type
                                    // an amount.
                                    return;
                                }
                                baseDialog.dismiss();
                                rbt6.setText(amountstr + "元");
                                ordamt = StringUtils.yuan2Fen(amountstr);
                                mAmountButton = rbt6;
                                LogUtils.log("测试金额==", ordamt);
                                if (amountBuffer.length() > 0) {
                                    amountBuffer.delete(0, amountBuffer.length());
                                }
                            }
                            break;
                            case R.id.ll_remove: //删除
                                // Backspace drops the last digit: "123" becomes "12" and shows
                                // "12.00", and removing the only digit shows "0.00".
                                if (amountBuffer.toString().length() >= 1) {
                                    String amount = amountBuffer.delete(amountBuffer.length() - 1, amountBuffer.length()).toString();
                                    ((EditText) viewHolder.getView(R.id.et_amount)).setText(TextUtils.isEmpty(amount) ? "0.00" : getCurrencyFormt(amount));
                                } else {
                                    ToastUtils.showShort("请输入金额");
                                }
                                break;
                            case R.id.btn_number_0:
                                // amountLimit lets a digit through only while the buffer has at
                                // most two characters, so at most three digits can be typed, such
                                // as "999".
                                if (amountLimit()) {
                                    addNum("0", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_1:
                                if (amountLimit()) {
                                    addNum("1", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_2:
                                if (amountLimit()) {
                                    addNum("2", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_3:
                                if (amountLimit()) {
                                    addNum("3", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_4:
                                if (amountLimit()) {
                                    addNum("4", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_5:
                                if (amountLimit()) {
                                    addNum("5", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_6:
                                if (amountLimit()) {
                                    addNum("6", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_7:
                                if (amountLimit()) {
                                    addNum("7", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_8:
                                if (amountLimit()) {
                                    addNum("8", baseDialog, viewHolder);
                                }
                                break;
                            case R.id.btn_number_9:
                                if (amountLimit()) {
                                    addNum("9", baseDialog, viewHolder);
                                }
                                break;
                        }
                    }
                }).create();

        dialog.show();
        // Each opening starts with an empty amount.
        if (amountBuffer.length() > 0) {
            amountBuffer.delete(0, amountBuffer.length());
        }
    }

    /**
     * Returns true while the buffer holds two characters or fewer, so a third digit is accepted
     * and a fourth is refused.
     */
    private boolean amountLimit() {
        int dotIndex = amountBuffer.indexOf(".");
        LogUtils.log("测试参数A==", amountBuffer.toString());
        return amountBuffer.toString().length() <= 2;
    }


    //格式化金额
    public String getCurrencyFormt(String money) {
        // Strips commas and rounds to two decimals, so "1,234.5" becomes "1234.50". null, "" and
        // "-" come back unchanged, and text that Double cannot parse is returned as given after
        // the stack trace is printed.
        try {
            // 判断是否是空或者空字符串
            if (money != null && !"".equals(money) && !"-".equals(money)) {
                // DecimalFormat rounds HALF_EVEN by default, and "##0" keeps at least one integer
                // digit, so 0.5 shows as "0.50".
                DecimalFormat df = new DecimalFormat("##0.00");
                money = df.format(new Double(money.replaceAll(",", "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    //统计“.”个数
    public int counter(String val) {
        // Counts '.' characters; addNum refuses a value that has more than one.
        int count = 0;
        for (int i = 0; i < val.length(); i++) {
            if (val.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }

    /**
     * Digits keyed into the amount dialog, unformatted; cleared after each opening of the dialog
     * and after each confirm.
     */
    private StringBuffer amountBuffer = new StringBuffer();
    private StringBuffer mPsw = new StringBuffer("");
    /**
     * The amount button whose amount ordamt holds: a preset, or rbt6 once a custom amount is
     * confirmed.
     */
    private RadioButton mAmountButton;

    /**
     * Appends one digit unless the current amount is already 1000 or more, then shows the
     * formatted result in et_amount. An empty buffer formats to "", which skips the checks. For
     * "12", val is "12.00": one dot and below 1000, so pressing 5 gives "125", shown as "125.00".
     */
    private void addNum(String str, BaseDialog dialog, ViewHolder viewHolder) {

        String old = amountBuffer.toString();//取出原有金额
        String val = getCurrencyFormt(old);
        if (val.length() >= 1) {
            //判断是否合法
            int count = counter(val.toString());
            if (val.toString().charAt(0) == '.' || count > 1) {
                ToastUtils.showShort("金额格式不正确！");
                return;
            }
            BigDecimal decimal = new BigDecimal(val);
            // BigDecimal.compareTo ignores scale, so "1000.00" and "1000" compare equal and both
            // stop the append.
            int result = decimal.compareTo(new BigDecimal("1000.00"));
            if (result >= 0) return;
        }
        String newMoney = amountBuffer.append(str).toString();//拼接新增的金额
        Log.e("金额----", newMoney);
        ((EditText) viewHolder.getView(R.id.et_amount)).setText(getCurrencyFormt(newMoney));
    }

    /**
     * Creates the order on the server and branches on paytype: WeChat gets the whole payparams
     * object, Alipay only its bodystr string. The reply's ordid is stored for the later query and
     * recharge requests. A rejection shows resultdesc with the code in brackets; a network error
     * only hides the loading view.
     */
    private void initorderCreate() {
        // memopenid is read from SPUtils with "" as its default; every request in this class sends
        // it.
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memOpenId);
        map.put("ordtype", ordtype);
        // Default "01", overwritten below when acctype came from the Intent data.
        map.put("acctype", "01");//账户类型
        map.put("ordamt", ordamt);
        map.put("paytype", paytype);
        if (!StringUtils.isEmpty(acctype)) {
            map.put("acctype", acctype);//账户类型
        }
        if (!StringUtils.isEmpty(cardno)) {
            // The card number goes out under both cardno and cardfaceno.
            map.put("cardno", cardno);
            map.put("cardfaceno", cardno);
        }

        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderCreate, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                loadingHide();
                LogUtils.log("创建订单", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                    JSONObject dataObject = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    ordid = StringUtils.optString(dataObject, "ordid");//订单号
                    JSONObject payparamsObj = StringUtils.toJsonObject(StringUtils.optString(dataObject, "payparams"));
                    String bodystr = StringUtils.optString(payparamsObj, "bodystr");

                    // onCreate and the checkbox listeners only ever set "31" or "21", so one of
                    // these cases always runs.
                    switch (paytype) {
                        case "31":
                            weixinPay(payparamsObj); //微信支付
                            break;
                        case "21":
                            zhifubao(bodystr);//支付宝支付
                            break;
                    }

                } else {
                    initOrderTis(StringUtils.optString(jsonObject, "resultdesc") + "(" + StringUtils.optString(jsonObject, "result") + ")", "1");
                }
            }

            @Override
            public void onError(String msg) {
                loadingHide();
                LogUtils.log("创建订单", "失败");
            }
        });

    }

    /**
     * Hands the server-signed parameters to the WeChat app through sendReq, using the key names of
     * the payparams object from orderCreate. Nothing here waits for the outcome; this class goes
     * on in EventBusAccept when a matching event arrives. If the app's supported API is below
     * PAY_SUPPORTED_SDK_INT, the user only gets a toast.
     */
    private void weixinPay(JSONObject payparamsObj) {
        // 微信客户端需支持支付接口
        if (iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            LogUtils.log("微信支付==", payparamsObj.toString());
            PayReq request = new PayReq();
            request.appId = Config.WxApp_Id1;
            request.partnerId = payparamsObj.optString("partnerid");//商户号
            request.prepayId = payparamsObj.optString("prepayid");//预支付交易会话ID
            // Fixed package value for WeChat app payments, not taken from the server reply.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payparamsObj.optString("noncestr");//随机字符串
            request.timeStamp = payparamsObj.optString("timestamp");//时间戳
            request.sign = payparamsObj.optString("sign");//签名
            iwxapi.sendReq(request);
        } else {
            ToastUtils.showShort("当前版本不支持");
        }
    }

    /**
     * Runs PayTask.payV2 on a new thread because it blocks until the Alipay flow ends. It then
     * posts the result map to mHandler under SDK_PAY_FLAG, so the result is handled on the main
     * thread.
     */
    private void zhifubao(String attach) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(attach, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through mHandler because the worker thread must not touch views
                // or dialogs.
                mHandler.sendMessage(msg);
            }
        };
        //必须异步调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the screen is destroyed is dropped: onDestroy has
            // released mHandler2, which orderQuery needs.
            if (isDestroy) return;
            LogUtils.log("支付宝返回===", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    //同步返回需要验证的信息
                    String resultInfo = aliPayResult.getResult();
                    LogUtils.log("支付宝返回", resultInfo);
                    // An empty result string leaves the screen as it is, with no message.
                    if (!StringUtils.isEmpty(resultInfo)) {
                        JSONObject jsonObject = StringUtils.toJsonObject(resultInfo);
                        JSONObject payResponse = StringUtils.toJsonObject(jsonObject.optString("alipay_trade_app_pay_response"));
                        // "10000" in alipay_trade_app_pay_response counts as paid, but the server
                        // is still asked to confirm through orderQuery before the recharge.
                        if (payResponse.optString("code").equals("10000")) { //成功
                            mNum = 5;
                            orderQuery();
                        } else {
                            initOrderTis("支付失败，请稍后再试。", "1");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Waits 3 seconds, then asks the server for the state of ordid; on success the card number
     * from the reply goes to orderRecharge. While replies are P998, P999 or PA21, or the network
     * fails, up to five requests run, about 15 seconds in all. Any other code ends the round at
     * once with its description.
     */
    private void orderQuery() {
        loadingShow("支付结果确认中，请耐心等待");
        // mHandler2 is non-null only before onDestroy, so this call must happen while the screen
        // exists.
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");

                Map<String, Object> map = new HashMap<>();
                map.put("memopenid", memOpenId);
                map.put("ordid", ordid);
                map.put("paytype", paytype);
                map.put("ordtype", ordtype);
                if (!StringUtils.isEmpty(acctype)) {
                    map.put("acctype", acctype);//账户类型
                }
                if (!StringUtils.isEmpty(cardno)) {
                    map.put("cardno", cardno);
                    map.put("cardfaceno", cardno);
                }

                HttpUtils.netPost(Config.mBaseUrl + Config.orderQuery, map, new HttpUtils.Result() {
                    @Override
                    public void onSuccess(String result) {
                        if(isDestroy) return;
                        loadingHide();
                        LogUtils.log("订单查询", result);
                        JSONObject jsonObject = StringUtils.toJsonObject(result);
                        if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                            JSONObject dataObject = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));

                            // This local cardno shadows the field, so the recharge uses the card
                            // number the server returns.
                            String cardno = StringUtils.optString(dataObject, "cardno");//卡号
                            orderRecharge(cardno);
                        } else {
                            // Example: replies P999, P999, PA21, P999 take mNum from 5 down to 1,
                            // and a fifth PA21 reply, seen at 1, shows the unconfirmed message.
                            if (mNum > 1) {
                                switch (StringUtils.optString(jsonObject, "result")) {
                                    case "P998":
                                    case "P999":
                                    case "PA21":
                                        mNum--;
                                        if (mNum > 0) {
                                            // Replies seen at 5, 4, 3 and 2 ask again; the reply
                                            // seen at 1 goes to the final message below.
                                            orderQuery();
                                        }
                                        break;
                                    default:
                                        initOrderTis(StringUtils.optString(jsonObject, "resultdesc") + "(" + StringUtils.optString(jsonObject, "result") + ")", "1");
                                        break;
                                }
                            } else {
                                // On the last attempt only PA21 gets the fixed unconfirmed text;
                                // P998 and P999 show their own description and code.
                                if (StringUtils.optString(jsonObject, "result").equals("PA21")) {
                                    initOrderTis("订单结果不确认，请至网点查询", "1");
                                } else {
                                    initOrderTis(StringUtils.optString(jsonObject, "resultdesc") + "(" + StringUtils.optString(jsonObject, "result") + ")", "1");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if(isDestroy) return;
                        loadingHide();
                        LogUtils.log("订单查询", "失败");
                        // A network error also uses up one attempt of the same budget. When it
                        // runs out, the result is unconfirmed.
                        mNum--;
                        if (mNum > 0) {
                            orderQuery();
                        } else {
                            initOrderTis("订单结果不确认，请至网点查询", "1");
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Shows str in a centered dialog 75% of the screen wide. Type "1" hides tv_close and its
     * divider, which leaves only tv_ascertain; that button dismisses the dialog and keeps this
     * screen open. Every call in this class passes "1". tv_close, when shown, also finishes the
     * activity.
     */
    private void initOrderTis(String str, final String type) {
        double dialogWidth = StringUtils.getScreenWidth(RechargeActivity.this) * 0.75;
        BaseDialog dialog = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_choice)
                .setDialogWidth((int) dialogWidth)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        if (type.equals("1")) {
                            viewHolder.setViewVisable(R.id.tv_close, false);
                            viewHolder.setViewVisable(R.id.v_line, false);
                        }
                        viewHolder.setText(R.id.tv_context, str);
                    }
                })
                .addOnClickListener(R.id.tv_ascertain,
                        R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                finish();
                                break;
                            case R.id.tv_ascertain:
                                baseDialog.dismiss();
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    //二维码账户充值-查询账户余额
    private void queryMoney(String type) {
        // type "0" only refreshes tv_money; "1" also opens PaySuccessActivity with paytype, ordamt
        // and the fresh balance, then closes this screen. A rejected reply or a network error
        // leaves tv_money as it was and shows nothing.
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memOpenId);

        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.accountQuery, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                loadingHide();
                LogUtils.log("获取账户余额", result);
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                    JSONObject dataObject = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    String accountbal = StringUtils.optString(dataObject, "accountbal");
                    tv_money.setText(StringUtils.moneyFormat(accountbal));

                    if (type.equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("paytype", paytype);
                        map.put("ordamt", ordamt);
                        map.put("type", "二维码账户充值");
                        map.put("balance", accountbal);
                        Bundle bundle = new Bundle();
                        // PaySuccessActivity gets the summary as one JSON string under "data",
                        // built from the map by HttpUtils.gson.
                        bundle.putString("data", HttpUtils.gson.toJson(map));
                        gotoActivity(bundle, PaySuccessActivity.class);
                        finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                loadingHide();
                LogUtils.log("获取账户余额", "失败");
            }
        });
    }


    /**
     * Last step after a confirmed query: asks the server to credit the order, then moves to the
     * success page. In mode "70" the balance is fetched again with queryMoney("1"); in mode "71"
     * the reply's accbal is shown and passed on directly.
     */
    private void orderRecharge(String cardno) {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memOpenId);
        map.put("ordid", ordid);
        map.put("ordtype", ordtype);
        map.put("ordamt", ordamt);
        // Sent even when empty; when non-empty it is written again below together with cardfaceno.
        map.put("cardno", cardno);

        if (!StringUtils.isEmpty(acctype)) {
            map.put("acctype", acctype);//账户类型
        }
        if (!StringUtils.isEmpty(cardno)) {
            map.put("cardno", cardno);
            map.put("cardfaceno", cardno);
        }

        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderRecharge, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订单充值", result);
                if(isDestroy) return;
                loadingHide();
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                    JSONObject dataObject = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    // For "70" the reply's accbal is not used; the balance on the success page
                    // comes from queryMoney.
                    if (ordtype.equals("70")) {
                        //二维码充值  需查询账户余额
                        queryMoney("1");
                    } else {
                        String accbal = StringUtils.optString(dataObject, "accbal");
                        tv_money.setText(StringUtils.moneyFormat(accbal));

                        Map<String, Object> map = new HashMap<>();
                        map.put("paytype", paytype);
                        map.put("ordamt", ordamt);
                        map.put("type", "卡账户账户充值");
                        map.put("balance", accbal);
                        Bundle bundle = new Bundle();
                        bundle.putString("data", HttpUtils.gson.toJson(map));
                        gotoActivity(bundle, PaySuccessActivity.class);
                        finish();
                    }
                } else {
                    initOrderTis(StringUtils.optString(jsonObject, "resultdesc") + "(" + StringUtils.optString(jsonObject, "result") + ")", "1");
                }
            }

            @Override
            public void onError(String msg) {
                if(isDestroy) return;
                loadingHide();
                // A network failure here shows its dialog at once; the order query shows one only
                // when its budget runs out, and the order creation shows nothing.
                initOrderTis("充值失败，请检查网络连接", "1");
                LogUtils.log("订单充值", "失败");
            }
        });
    }

}
