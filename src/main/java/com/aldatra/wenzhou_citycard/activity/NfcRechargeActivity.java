/*
 * Recharges a city transit card over NFC after an online payment. A first card tap fills cardno
 * and cardbal. The user then picks an amount in fen and Alipay or WeChat, and tv_submit creates a
 * server order whose ordid ties together every later request. A confirmed payment starts
 * orderQuery, and then orderRecharge passes the server's comma-separated command lists to the card
 * over three numbered steps. When a step fails, cardManage and orderManage ask the server what the
 * card now holds, then finish, restart the recharge or tell the user. mNfcType decides what each
 * later tap does, and mNum, reqseq and isOrderManage carry progress between the asynchronous
 * callbacks.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.AliPayResult;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.nfc.bean.CardInfo;
import com.aldatra.wenzhou_citycard.nfc.util.NFCUtil;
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
 * initBase, mTitle, loadingShow, loadingHide, gotoActivity and isDestroy are used without being
 * declared in this class, so they come from BaseActivity.
 */
public class NfcRechargeActivity extends BaseActivity {
    @BindView(R.id.iv_animtip)
    ImageView iv_animtip;
    /**
     * Hidden until resolveIntent accepts a card; at that point rl_nfctips, the tap prompt, is
     * hidden instead.
     */
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.tv_cardno)
    TextView tv_cardno;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.mrg_bj)
    MultiLineRadioGroup mrg_bj;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.rl_nfctips)
    RelativeLayout rl_nfctips;
    /**
     * The custom-amount button. It has no case in mrg_bj's listener, so checking it alone never
     * changes ordamt; only confirming in the keypad dialog does.
     */
    @BindView(R.id.rbt6)
    RadioButton rbt6;
    @BindView(R.id.rbt1)
    RadioButton rbt1;
    /**
     * The tap-your-card prompt last built by readCard. onNewIntent dismisses it in states "2" and
     * "5", and both states are set only just before readCard runs, so it is not null there.
     */
    private BaseDialog mReadDialog;
    /**
     * Remaining order-status queries. It is set to 5 when either payment channel reports success,
     * and orderQuery lowers it on each retryable reply or network error.
     */
    private int mNum;
    /**
     * Created with the activity on the main thread, so the delayed queries that orderQuery posts
     * here also run on the main thread.
     */
    Handler mHandler2 = new Handler();
    /**
     * Sent with the order and with the queries, and it picks zhifubao or weixinPay in
     * initorderCreate. The cb1 and cb2 listeners keep it matched to the box last checked.
     */
    private String paytype = "21";//充值类型21 支付宝31 微信
    /**
     * Filled from the orderCreate reply and sent by orderQuery, orderRecharge and orderManage, so
     * those calls rely on an order having been created first.
     */
    private String ordid = "";//订单流水
    /**
     * In fen, as sent to the server: the default 1000 is 10 yuan.
     */
    private String ordamt;//充值金额
    /**
     * Set only by an accepted first read. Taps in states "2" and "5" must present this same number
     * before a recharge or management call goes ahead.
     */
    private String cardno;//卡号
    private String cardbal;//卡余额
    /**
     * Starts at "0", so until payment confirmation each tap re-reads the card and can replace the
     * shown card; "1" makes onNewIntent ignore taps.
     */
    private String mNfcType = "0";//0 充值首次读卡 1 充值二次读卡 2 充值重新读卡 5 卡管理读卡
    /**
     * Set by cardManage when it reaches the server with a card present, and never cleared. After
     * that, a recharge failure shows an error dialog instead of another management round.
     */
    private boolean isOrderManage = false;//决定读卡的操作
    private IWXAPI iwxapi;// IWXAPI 是第三方app和微信通信的openapi接口
    /**
     * The what value of the message that carries the Alipay result from the pay thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Raw digits typed on the keypad. amountLimit blocks input once three characters are held, so
     * it never grows past three digits.
     */
    private StringBuffer amountBuffer = new StringBuffer();
    private StringBuffer mPsw = new StringBuffer("");
    /**
     * The amount button whose amount ordamt holds: a preset, or rbt6 once a custom amount is
     * confirmed.
     */
    private RadioButton mAmountButton;
    private boolean isCs = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A result that arrives after the screen is destroyed is dropped.
            if (isDestroy) return;
            LogUtils.log("支付宝返回===", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the Map that payV2 returned in zhifubao, hence the unchecked
                    // cast.
                    AliPayResult r = new AliPayResult((Map<String, String>) msg.obj);
                    String result = r.getResult();
                    LogUtils.log("支付宝返回", result);
                    // An empty result shows nothing and leaves the screen ready for another
                    // submit.
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject ret = StringUtils.toJsonObject(result);
                        // The result is JSON whose alipay_trade_app_pay_response object carries
                        // the code; only 10000 counts as paid and starts confirmation.
                        JSONObject data = StringUtils.toJsonObject(ret.optString("alipay_trade_app_pay_response"));
                        if (data.optString("code").equals("10000")) {
                            // Gives orderQuery a budget of five server queries to confirm the
                            // order before the outcome is reported as unconfirmed.
                            mNum = 5;
                            orderQuery();
                        } else {
                            ToastUtils.showShort("支付失败，请稍后再试。");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nfcrecharge);
        // Paired with unregister in onDestroy. Without it, EventBusAccept would never receive the
        // WeChat payment outcome.
        EventBus.getDefault().register(this);
        initBase();
        mTitle.setText("NFC充值");
        // Prepares the NFCUtil adapter, pending intent and filters that onResume and onPause hand
        // to foreground dispatch.
        NFCUtil.initNFC(this);
        initView();
    }

    /**
     * Receives the WeChat payment outcome as an EventbusBean. Only beans whose classname is
     * "RechargeActivity" are handled, and their data must parse as an integer, or Integer.parseInt
     * throws. 0 starts the same five-query confirmation as an Alipay success, and every other code
     * only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusAccept(EventbusBean message) {
        if (message.classname.equals("RechargeActivity")) {
            switch (Integer.parseInt(message.data)) {
                case 0: {
                    mNum = 5;
                    orderQuery();
                    break;
                }
                case -1: {
                    ToastUtils.showShort("支付失败");
                    break;
                }
                case -2: {
                    ToastUtils.showShort("支付取消");
                    break;
                }
                default: {
                    ToastUtils.showShort("支付失败");
                    break;
                }
            }
        }
    }

    /*
     * 切基础信息
     * */
    private void initView() {
        Glide.with(this).asGif().load(R.drawable.read_nfc).into(iv_animtip);
        // Defaults are rbt1 at 1000 fen with Alipay. mAmountButton must not be null from the
        // start, because iv_close in the keypad dialog checks it again.
        rbt1.setChecked(true);
        cb1.setChecked(true);
        ordamt = "1000";
        mAmountButton = rbt1;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        iwxapi.registerApp(Config.WxApp_Id1);
        // cb1 and cb2 act as a pair: checking one unchecks the other and sets paytype. Unchecking
        // a box by hand changes nothing, so paytype keeps its last value even with both boxes
        // clear.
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
        mrg_bj.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // rbt6 is left out so that mAmountButton still names the last confirmed amount
                // while the keypad is open, which is the button iv_close checks again.
                if (checkedId != R.id.rbt6) {
                    mAmountButton = (RadioButton) group.findViewById(checkedId);
                }
                // Preset amounts in fen, from rbt1 at 1000 (10 yuan) to rbt5 at 10000 (100 yuan).
                // A checked id with no case, rbt6 included, leaves ordamt unchanged.
                switch (checkedId) {
                    case R.id.rbt1: {
                        ordamt = "1000";
                        break;
                    }
                    case R.id.rbt2: {
                        ordamt = "2000";
                        break;
                    }
                    case R.id.rbt3: {
                        ordamt = "3000";
                        break;
                    }
                    case R.id.rbt4: {
                        ordamt = "5000";
                        break;
                    }
                    case R.id.rbt5: {
                        ordamt = "10000";
                        break;
                    }
                }
            }
        });
        // Each tap on rbt6 opens the keypad dialog, also while rbt6 is already checked, so a
        // custom amount can be changed. ordamt changes only when the user confirms there.
        rbt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMoneyDialog();
            }
        });
    }

    //金额弹窗
    private void initMoneyDialog() {
        // Custom amount keypad. Digits go into amountBuffer, and et_amount shows them in
        // two-decimal form, e.g. "12" shows as "12.00". Each opening starts with an empty
        // amountBuffer. Closing with iv_close leaves ordamt as it was and checks its button again.
        double width = StringUtils.getScreenWidth(this);
        // A full-width sheet at the bottom; each id passed to addOnClickListener below is routed
        // to the click listener.
        BaseDialog dialog = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_money)
                .setDialogWidth((int) width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.iv_close, R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4, R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9, R.id.ll_remove, R.id.bt_next)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog dialog) {
                        switch (view.getId()) {
                            case R.id.iv_close: {
                                mAmountButton.setChecked(true);
                                dialog.dismiss();
                                break;
                            }
                            case R.id.bt_next: {
                                // An empty buffer keeps the dialog open with a prompt. Otherwise
                                // the raw digits label rbt6, for example "25" gives "25元", and
                                // StringUtils.yuan2Fen turns them into ordamt.
                                String amountstr = amountBuffer.toString();
                                if (StringUtils.isEmpty(amountstr)) {
                                    ToastUtils.showShort("请输入金额");
                                    return;
                                }
                                dialog.dismiss();
                                rbt6.setText(amountstr + "元");
                                ordamt = StringUtils.yuan2Fen(amountstr);
                                mAmountButton = rbt6;
                                LogUtils.log("测试金额==", ordamt);
                                // Cleared so the next opening, or a stray digit press, does not
                                // build on the confirmed amount.
                                if (amountBuffer.length() > 0)
                                    amountBuffer.delete(0, amountBuffer.length());
                                break;
                            }
                            case R.id.ll_remove:
                                // Drops the last digit and redisplays. An emptied buffer shows
                                // "0.00", and pressing this on an empty buffer only shows the
                                // prompt.
                                if (amountBuffer.toString().length() >= 1) {
                                    String amount = amountBuffer.delete(amountBuffer.length() - 1, amountBuffer.length()).toString();
                                    ((EditText) viewHolder.getView(R.id.et_amount)).setText(TextUtils.isEmpty(amount) ? "0.00" : getCurrencyFormt(amount));
                                } else {
                                    ToastUtils.showShort("请输入金额");
                                }
                                break;
                            case R.id.btn_number_0:
                                // The same guard precedes every digit. After 9, 9, 9 the buffer
                                // holds three characters, so a fourth press returns without a
                                // change, which makes 999 the largest custom amount.
                                if (amountLimit()) return;
                                addNum("0", dialog, viewHolder);
                                break;
                            case R.id.btn_number_1:
                                if (amountLimit()) return;
                                addNum("1", dialog, viewHolder);
                                break;
                            case R.id.btn_number_2:
                                if (amountLimit()) return;
                                addNum("2", dialog, viewHolder);
                                break;
                            case R.id.btn_number_3:
                                if (amountLimit()) return;
                                addNum("3", dialog, viewHolder);
                                break;
                            case R.id.btn_number_4:
                                if (amountLimit()) return;
                                addNum("4", dialog, viewHolder);
                                break;
                            case R.id.btn_number_5:
                                if (amountLimit()) return;
                                addNum("5", dialog, viewHolder);
                                break;
                            case R.id.btn_number_6:
                                if (amountLimit()) return;
                                addNum("6", dialog, viewHolder);
                                break;
                            case R.id.btn_number_7:
                                if (amountLimit()) return;
                                addNum("7", dialog, viewHolder);
                                break;
                            case R.id.btn_number_8:
                                if (amountLimit()) return;
                                addNum("8", dialog, viewHolder);
                                break;
                            case R.id.btn_number_9:
                                if (amountLimit()) return;
                                addNum("9", dialog, viewHolder);
                                break;
                        }
                    }
                }).create();
        dialog.show();
        if (amountBuffer.length() > 0) {
            amountBuffer.delete(0, amountBuffer.length());
        }
    }

    private boolean amountLimit() {
        // True once amountBuffer holds more than two characters, so digits stop after the third.
        int indexOfPoint = amountBuffer.indexOf(".");
        LogUtils.log("测试参数A==", amountBuffer.toString());
        if (amountBuffer.toString().length() > 2) {
            return true;
        }
        return false;
    }

    /**
     * 转换成货币格式
     *
     * @param amount
     * @return
     */
    public String getCurrencyFormt(String amount) {
        // Strips commas and formats with two decimals: "7" becomes "7.00" and "1,234" becomes
        // "1234.00". null, "" and "-" come back unchanged. Text that Double cannot parse is also
        // returned as given, after the exception is printed.
        try {
            if (amount != null && !"".equals(amount) && !"-".equals(amount)) {
                DecimalFormat df = new DecimalFormat("##0.00");
                amount = df.format(new Double(amount.replaceAll(",", "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }

    public int counter(String text) {
        // Counts '.' characters; addNum uses it to reject a value that holds more than one point.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }

    //点击数字追加一位
    private void addNum(String num, BaseDialog dialog, ViewHolder viewHolder) {
        // Checks the current buffer before appending. An empty buffer formats to "", so the first
        // digit skips the checks. Otherwise the formatted value must not start with '.', must not
        // hold two points and must stay below 1000.00. For example, buffer "12" formats to "12.00"
        // and passes, and pressing 5 stores "125", shown as "125.00".
        String amount = getCurrencyFormt(amountBuffer.toString());
        if (amount.length() >= 1) {
            int count = counter(amount.toString());
            if (amount.toString().charAt(0) == '.') {
                ToastUtils.showShort("金额格式不正确！");
                return;
            }
            if (count > 1) {
                ToastUtils.showShort("金额格式不正确！");
                return;
            }
            //判断金额过大
            BigDecimal decimal = new BigDecimal(amount);
            if (decimal.compareTo(new BigDecimal("1000.00")) >= 0) {
                return;
            }
        }
        // The buffer keeps plain digits; only the display gets the two-decimal form.
        String newMoney = amountBuffer.append(num).toString();
        Log.e("金额----", newMoney);
        ((EditText) viewHolder.getView(R.id.et_amount)).setText(getCurrencyFormt(newMoney));
    }

    /**
     * NFC读卡
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be enabled while the activity is resumed. With it on, a
        // card tap is delivered to onNewIntent on this screen and not to other apps.
        if (NFCUtil.nfcAdapter != null) {
            NFCUtil.nfcAdapter.enableForegroundDispatch(this, NFCUtil.mPendingIntent,
                    NFCUtil.intentFiltersArray, NFCUtil.techListsArray);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The counterpart of onResume: dispatch must be turned off before the activity leaves the
        // foreground.
        if (NFCUtil.nfcAdapter != null) {
            NFCUtil.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * nfc
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mNfcType decides what a tap means. Unlisted values, "1" among them, ignore the tap.
        switch (mNfcType) {
            case "0": {
                resolveIntent(intent);
                break;//充值首次读卡
            }
            case "1": {
                break;//充值二次读卡
            }
            case "2": {
                //重复读卡
                againReadCard(intent);
                // Switched to "1" after againReadCard has run, so taps during the recharge it may
                // have started are ignored.
                mNfcType = "1";
                mReadDialog.dismiss();
                break;
            }
            case "5": {
                // "1" ignores further taps while the management started here runs; cardManage
                // sets "5" again if it still finds no card.
                mNfcType = "1";
                mReadDialog.dismiss();
                CardInfo card = NFCUtil.readNFCData(intent);
                if (card != null) {
                    // The tapped card must be the one the order was paid for; otherwise the user
                    // gets an error and no management call is made.
                    if (cardno.equals(card.getCardNo())) {
                        cardManage();
                    } else {
                        initOrderTis("卡号前后不一致，充值失败", "1");
                    }
                } else {
                    initOrderTis("读卡异常，充值失败", "1");
                }
                break;
            }
        }
    }

    /**
     * @param intent 重复读卡提交
     */
    private void againReadCard(Intent intent) {
        // A matching card restarts the recharge at step 0. A different card number or a failed
        // read ends in an error dialog, and onNewIntent then sets state "1", so further taps do
        // nothing.
        CardInfo card = NFCUtil.readNFCData(intent);
        if (card != null) {
            if (cardno.equals(card.getCardNo())) {
                reqseq = 0;
                orderRecharge("0", "");
            } else {
                initOrderTis("读卡异常，充值失败", "1");
            }
        } else {
            initOrderTis("读卡异常，充值失败", "1");
        }
    }

    /**
     * @param intent 解析第一次读卡
     */
    private void resolveIntent(Intent intent) {
        CardInfo card = NFCUtil.readNFCData(intent);
        // A failed read, returned as null, does nothing at all, not even a toast.
        if (card != null) {
            LogUtils.log("测试卡号", card.getCardNo() + "===余额===" + card.getCardBal());
            Log.e("测试卡类型", card.getCardType());
            String cardType = card.getCardType();
            // tv_text shows the card's ATS for accepted and rejected cards alike.
            tv_text.setText("卡类型：" + card.getCardAts());
            // Only these card type codes may be recharged. A rejected type shows a toast and
            // leaves any card accepted earlier in cardno and cardbal.
            if (cardType.equals("0000") || cardType.equals("0003") || cardType.equals("0006") || cardType.equals("0008") || cardType.equals("0017") || cardType.equals("0019") || cardType.equals("0024")) {
                ll_info.setVisibility(View.VISIBLE);
                rl_nfctips.setVisibility(View.GONE);
                cardno = card.getCardNo();
                cardbal = card.getCardBal();
                tv_cardno.setText(card.getCardNo());
                tv_money.setText(StringUtils.moneyFormat(card.getCardBal()));
                return;
            }
            ToastUtils.showShort("卡片不允许充值");
        }
    }

    /**
     * 创建订单
     */
    private void initorderCreate() {
        // Relies on cardno and cardbal from an accepted read, which onViewClicked checks for.
        // cardno is sent as both the card number and the face number.
        String spMemOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> params = new HashMap<>();
        params.put("memopenid", spMemOpenId);
        params.put("ordtype", "32");//业务类型 32
        params.put("cardno", cardno);
        params.put("cardfaceno", cardno);
        params.put("cardbal", cardbal);
        params.put("transtype", "30");//交易类型 30 充值
        params.put("ordamt", ordamt);//充值金额 单位分
        params.put("paytype", paytype);
        // The loading indicator stays up until one of the two callbacks hides it.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderCreate, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                loadingHide();
                LogUtils.log("创建订单", result);
                JSONObject oriData = StringUtils.toJsonObject(result);
                if (StringUtils.optString(oriData, "result").equals(Config.resultCode)) {
                    JSONObject datas = StringUtils.toJsonObject(StringUtils.optString(oriData, "data"));
                    // Kept for every later query, recharge and management request about this
                    // order.
                    ordid = StringUtils.optString(datas, "ordid");
                    JSONObject payparams = StringUtils.toJsonObject(StringUtils.optString(datas, "payparams"));
                    String bodystr = StringUtils.optString(payparams, "bodystr");
                    if (StringUtils.optString(oriData, "result").equals(Config.resultCode)) {
                        // Alipay takes only the bodystr order string; WeChat takes the whole
                        // payparams object and reads its own fields from it.
                        switch (paytype) {
                            case "21": {
                                zhifubao(bodystr);
                                break;
                            }
                            case "31": {
                                weixinPay(payparams);
                                break;
                            }
                        }
                    } else {
                        ToastUtils.showShort(oriData.optString("resultdesc") + "(" + oriData.optString("result") + ")");
                    }
                } else {
                    ToastUtils.showShort(oriData.optString("resultdesc") + "(" + oriData.optString("result") + ")");
                }
            }

            @Override
            public void onError(String result) {
                loadingHide();
                ToastUtils.showShort("创建订单失败，请稍后再试");
                LogUtils.log("创建订单", "失败");
            }
        });
    }

    //微信支付
    private void weixinPay(JSONObject jsonObject) {
        // 微信客户端需支持支付接口
        if (iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            // Fields come from the server's payparams. packageValue is the fixed "Sign=WXPay" that
            // the WeChat SDK expects for app payments. sendReq does not return the outcome; it
            // arrives later through EventBusAccept.
            LogUtils.log("微信支付==", jsonObject.toString());
            PayReq request = new PayReq();
            request.appId = Config.WxApp_Id1;
            request.partnerId = jsonObject.optString("partnerid");
            request.prepayId = jsonObject.optString("prepayid");
            request.packageValue = "Sign=WXPay";
            request.nonceStr = jsonObject.optString("noncestr");
            request.timeStamp = jsonObject.optString("timestamp");
            request.sign = jsonObject.optString("sign");
            iwxapi.sendReq(request);
        } else {
            ToastUtils.showShort("当前版本不支持");
        }
    }

    //支付宝支付
    private void zhifubao(final String attach) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and hands its
        // result map to mHandler, which processes it on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(NfcRechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(attach, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Step number of the three-step recharge, sent as 0 to 2. orderRecharge increments it after
     * each successful reply, and the flow finishes once it reaches 3.
     */
    private int reqseq = 0;

    /*
     * 查询订单
     * */
    private void orderQuery() {
        // Each call waits 4000 ms before querying, so five queries take at least 20 seconds. A
        // confirmed order goes straight to orderRecharge if NFCUtil.isCard reports a card in
        // range; otherwise readCard asks for a tap.
        loadingShow("支付结果确认中，请耐心等待");
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                String spMemOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
                Map<String, String> params = new HashMap<>();
                params.put("memopenid", spMemOpenId);
                params.put("ordid", ordid);
                params.put("paytype", paytype);
                params.put("ordtype", "32");
                HttpUtils.netPost(Config.mBaseUrl + Config.orderQuery, params, new HttpUtils.Result() {
                    @Override
                    public void onSuccess(String result) {
                        if (isDestroy) return;
                        loadingHide();
                        LogUtils.log("订单查询", result);
                        JSONObject oriData = StringUtils.toJsonObject(result);
                        if (StringUtils.optString(oriData, "result").equals(Config.resultCode)) {
                            JSONObject datas = StringUtils.toJsonObject(StringUtils.optString(oriData, "data"));
                            if (NFCUtil.isCard()) {
                                reqseq = 0;
                                orderRecharge("0", "");
                            } else {
                                // State "2" sends the next tap to againReadCard, which checks the
                                // card number before recharging.
                                mNfcType = "2";
                                readCard();
                            }
                        } else {
                            // PA21, P999 and P998 are retried while the budget lasts: replies seen
                            // at 5, 4, 3 and 2 ask again, and a PA21 seen at 1 tells the user the
                            // result is unconfirmed.
                            if (mNum > 1) {
                                switch (StringUtils.optString(oriData, "result")) {
                                    case "PA21": {
                                        mNum--;
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    }
                                    case "P999": {
                                        mNum--;
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    }
                                    case "P998": {
                                        mNum--;
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    }
                                    // Any other failure code is shown to the user and ends the
                                    // polling without spending more of the budget.
                                    default: {
                                        initOrderTis(StringUtils.optString(oriData, "resultdesc") + "(" + StringUtils.optString(oriData, "result") + ")", "1");
                                        break;
                                    }
                                }
                            } else {
                                if (StringUtils.optString(oriData, "result").equals("PA21")) {
                                    initOrderTis("订单结果不确认，请至网点查询", "1");
                                } else {
                                    initOrderTis(StringUtils.optString(oriData, "resultdesc") + "(" + StringUtils.optString(oriData, "result") + ")", "1");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {
                        if (isDestroy) return;
                        loadingHide();
                        LogUtils.log("订单查询", "失败");
                        // Network errors use the same budget. When it runs out, the result is
                        // unconfirmed.
                        mNum--;
                        if (mNum > 0) {
                            orderQuery();
                        } else {
                            initOrderTis("订单结果不确认，请至网点查询", "1");
                        }
                    }
                });
            }
        }, 4000);
    }

    /**
     * 订单充值
     */
    private void orderRecharge(String apdunum, String apdulist) {
        // An apdunum of "0" marks the first step. Later calls pass the server's apdunum back, with
        // the card's replies as lstapdunum and lstapdulist. Trace: request 0 succeeds, reqseq
        // becomes 1 and the commands run on the card; request 1 succeeds, reqseq becomes 2 and
        // they run again; request 2 succeeds, reqseq becomes 3 and the balance is read.
        String spMemOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> params = new HashMap<>();
        params.put("memopenid", spMemOpenId);
        params.put("ordid", ordid);
        params.put("ordtype", "32");//业务类型 32
        params.put("ordamt", ordamt);//金额
        params.put("cardno", cardno);//卡号
        params.put("reqseq", String.valueOf(reqseq));//请求序号 0 1 2
        if (!apdunum.equals("0")) {
            params.put("lstapdunum", apdunum);
            params.put("lstapdulist", apdulist);
        }
        loadingShow("充值中，请勿移动卡");
        LogUtils.log("请求前的状态", reqseq + "");
        HttpUtils.netPost(Config.mBaseUrl + Config.orderRecharge, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订单充值", result);
                if (isDestroy) return;
                loadingHide();
                JSONObject oriData = StringUtils.toJsonObject(result);
                if (StringUtils.optString(oriData, "result").equals(Config.resultCode)) {
                    // Incremented before the switch, so case 1 handles the reply to step 0, and
                    // case 3 the reply to step 2.
                    reqseq += 1;
                    JSONObject datas = StringUtils.toJsonObject(StringUtils.optString(oriData, "data"));
                    switch (reqseq) {
                        case 1: {
                            String lapdulist = StringUtils.optString(datas, "apdulist");
                            String lapdunum = StringUtils.optString(datas, "apdunum");
                            // The server's command list is split on commas and given to
                            // NFCUtil.readNFCCharge, whose reply string goes out with the next
                            // step.
                            String[] rawDataList = lapdulist.split(",");
                            String apdulistR = NFCUtil.readNFCCharge(rawDataList);
                            LogUtils.log("卡指令执行结果", apdulistR);
                            orderRecharge(lapdunum, apdulistR);
                            break;
                        }
                        case 2: {
                            String lapdulist = StringUtils.optString(datas, "apdulist");
                            String lapdunum = StringUtils.optString(datas, "apdunum");
                            String[] rawDataList = lapdulist.split(",");
                            String apdulistR = NFCUtil.readNFCCharge(rawDataList);
                            LogUtils.log("卡指令执行结果", apdulistR);
                            orderRecharge(lapdunum, apdulistR);
                            break;
                        }
                        case 3: {
                            CardInfo card = NFCUtil.getInfo();
                            // A card lifted before this read gives no balance, and the outcome is
                            // reported as unknown, as the make-up load does.
                            if (card == null) {
                                initOrderTis("读卡失败，充值结果未知", "1");
                                break;
                            }
                            LogUtils.log("测试余额", card.getCardBal());
                            Map<String, String> params = new HashMap<>();
                            params.put("paytype", paytype);
                            params.put("ordamt", ordamt);
                            params.put("type", "NFC充值");
                            params.put("balance", card.getCardBal());
                            Bundle bundle = new Bundle();
                            // PaySuccessActivity gets the display values as one JSON string under
                            // "data". finish closes this screen, so Back does not return to a
                            // completed order.
                            bundle.putString("data", HttpUtils.gson.toJson(params));
                            gotoActivity(bundle, PaySuccessActivity.class);
                            finish();
                            break;
                        }
                    }
                } else {
                    // The first failure, a bad reply or a network error, hands over to cardManage
                    // to learn what the card holds. Once cardManage has reached the server,
                    // failures end in an error dialog.
                    if (isOrderManage) {
                        initOrderTis(StringUtils.optString(oriData, "resultdesc") + "(" + StringUtils.optString(oriData, "result") + ")", "1");
                    } else {
                        cardManage();
                    }
                }
            }

            @Override
            public void onError(String result) {
                if (isDestroy) return;
                LogUtils.log("订单充值", "失败");
                loadingHide();
                if (isOrderManage) {
                    initOrderTis("订单充值失败", "1");
                } else {
                    cardManage();
                }
            }
        });
    }

    /**
     * 卡片管理
     */
    private void cardManage() {
        // With a card in range it sets isOrderManage and asks the server. Without one it waits for
        // a tap in state "5", and that tap calls this method again.
        if (NFCUtil.isCard()) {
            isOrderManage = true;
            orderManage("0", "");
        } else {
            mNfcType = "5";
            readCard();
        }
    }

    /**
     * Asks the server what the last load did to the card, always as step 0. chargeresult "0" means
     * the money is on the card, so the balance is read for PaySuccessActivity. "1" starts
     * orderRecharge again from step 0, and "2" reports the result as unconfirmed. Any other value
     * only hides the loading indicator.
     */
    private void orderManage(String apdunum, String apdulist) {
        String spMemOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> params = new HashMap<>();
        params.put("memopenid", spMemOpenId);
        params.put("ordid", ordid);
        params.put("ordtype", "32");
        params.put("ordamt", ordamt);
        params.put("cardno", cardno);
        params.put("reqseq", "0");
        // The lstapdu fields go out only when a caller passes an apdunum other than "0".
        if (!apdunum.equals("0")) {
            params.put("lstapdunum", apdunum);
            params.put("lstapdulist", apdulist);
        }
        loadingShow("订单充值确认中，请勿移动卡");
        HttpUtils.netPost(Config.mBaseUrl + Config.orderManage, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("卡片管理", result);
                if (isDestroy) return;
                loadingHide();
                JSONObject oriData = StringUtils.toJsonObject(result);
                if (StringUtils.optString(oriData, "result").equals(Config.resultCode)) {
                    JSONObject datas = StringUtils.toJsonObject(StringUtils.optString(oriData, "data"));
                    switch (StringUtils.optString(datas, "chargeresult")) {
                        case "0": {
                            CardInfo card = NFCUtil.getInfo();
                            // A card lifted before this read gives no balance, and the outcome is
                            // reported as unknown, as the make-up load does.
                            if (card == null) {
                                initOrderTis("读卡失败，充值结果未知", "1");
                                break;
                            }
                            LogUtils.log("测试余额", card.getCardBal());
                            Map<String, String> params = new HashMap<>();
                            params.put("paytype", paytype);
                            params.put("ordamt", ordamt);
                            params.put("type", "NFC充值");
                            params.put("balance", card.getCardBal());
                            Bundle bundle = new Bundle();
                            bundle.putString("data", HttpUtils.gson.toJson(params));
                            gotoActivity(bundle, PaySuccessActivity.class);
                            finish();
                            break;
                        }
                        case "1": {
                            reqseq = 0;
                            orderRecharge("0", "");
                            break;
                        }
                        case "2": {
                            initOrderTis("充值结果未确认，请至营业网点查询", "1");
                            break;
                        }
                    }
                } else {
                    // A non-success reply sends the user to the make-up page to settle the order.
                    initOrderTis("订单充值失败，请前往补登页面进行订单补登", "1");
                }
            }

            @Override
            public void onError(String result) {
                if (isDestroy) return;
                loadingHide();
                initOrderTis("订单充值失败", "1");
                LogUtils.log("卡片管理", "失败");
            }
        });
    }

    /*
     * 读卡
     * */
    private void readCard() {
        // A prompt with no buttons; only onNewIntent dismisses it, when a card arrives in state
        // "2" or "5".
        double width = StringUtils.getScreenWidth(this);
        mReadDialog = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_readcard)
                .setDialogWidth((int) width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        ImageView iv_img = (ImageView) viewHolder.getView(R.id.iv_img);
                        Glide.with(NfcRechargeActivity.this).asGif().load(R.drawable.read_nfc).into(iv_img);
                    }
                })
                .addOnClickListener()
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog dialog) {
                    }
                })
                .create();
        mReadDialog.show();
    }

    /**
     * 订单返回信息
     */
    private void initOrderTis(String msgContext, String mFlag) {
        // Every call in this class passes "1", which hides tv_close and v_line. Only tv_ascertain
        // is left, and it just dismisses the dialog, so the screen stays open.
        int width = (int) (StringUtils.getScreenWidth(this) * 0.75);
        BaseDialog dialog = new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_choice)
                .setDialogWidth(width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {
                        if (mFlag.equals("1")) {
                            viewHolder.setViewVisable(R.id.tv_close, false);
                            viewHolder.setViewVisable(R.id.v_line, false);
                        }
                        viewHolder.setText(R.id.tv_context, msgContext);
                    }
                })
                .addOnClickListener(R.id.tv_ascertain, R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog dialog) {
                        switch (view.getId()) {
                            case R.id.tv_ascertain: {
                                dialog.dismiss();
                                break;
                            }
                            case R.id.tv_close: {
                                dialog.dismiss();
                                finish();
                                break;
                            }
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit: {
                // An order needs an accepted card read first, which sets cardno and cardbal.
                if (StringUtils.isEmpty(cardno)) {
                    ToastUtils.showShort("请先将卡片贴在手机背面的NFC感应区");
                    return;
                }
                // The order uses the paytype and ordamt in effect at this tap; later changes do
                // not affect it.
                initorderCreate();//创建订单
                break;
            }
        }
    }
}
