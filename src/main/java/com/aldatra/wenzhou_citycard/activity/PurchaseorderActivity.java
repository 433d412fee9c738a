/*
 * Runs the bus-ticket order screen. It reads the chosen bus and travel date from the launching
 * intent, collects passengers sent back over EventBus, confirms contact details, then creates an
 * order on the server and hands payment to Alipay or WeChat. The click handler moves the screen
 * through three panels (passenger list, contact entry, order summary) and sets ordamt, which both
 * order creation and the final recharge call send. After a payment reports success, orderQuery
 * polls the server at most five times, using the shared mNum budget; a confirmed order then goes
 * to orderRecharge. Any failure that ends the flow is shown through initOrderTis, whose buttons
 * close the screen.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.AliPayResult;
import com.aldatra.wenzhou_citycard.bean.BusBean;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.bean.PersonBean;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PurchaseorderActivity extends BaseActivity {
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_orderall)
    TextView tv_orderall;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.ll_editmobile)
    LinearLayout ll_editmobile;
    @BindView(R.id.ll_ordershow)
    LinearLayout ll_ordershow;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.tv_priceall)
    TextView tv_priceall;
    @BindView(R.id.tv_show1)
    TextView tv_show1;
    @BindView(R.id.tv_show2)
    TextView tv_show2;
    @BindView(R.id.tv_show3)
    TextView tv_show3;
    @BindView(R.id.tv_show4)
    TextView tv_show4;
    @BindView(R.id.tv_show5)
    TextView tv_show5;
    
    /**
     * Built in onCreate over the mData list object itself, so mData must be changed in place
     * (clear, then addAll) for notifyDataSetChanged to show new passengers.
     */
    private CommonAdapter<PersonBean> mAdapter;
    /**
     * Passengers for this order; each PurchaseorderActivity event replaces them all, and
     * CreatOrder copies them into passengerlist.
     */
    private List<PersonBean> mData = new ArrayList<>();
    /**
     * Travel date in yyyyMMdd form, as read from the intent, sent unchanged as busdate.
     */
    private String time;
    /**
     * Chosen bus, parsed in onCreate; its FullPrice drives every price shown and ordamt, so it
     * must be set before any click or passenger event is handled.
     */
    private BusBean busBean;
    /**
     * Order amount in hundredths of FullPrice's unit; it holds 0 until the tv_purchase click
     * computes it.
     */
    private int ordamt = 0;
    /**
     * Server order id, empty until CreatOrder succeeds; orderQuery and orderRecharge both send it.
     */
    private String ordid = "";
    /**
     * "31" for WeChat or "21" for Alipay, set by the pay clicks just before CreatOrder; it selects
     * the payment SDK and is sent again with each query.
     */
    private String paytype = "";
    
    //微信支付
    private IWXAPI iwxapi;
    
    private String StationId;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchaseorder);
        initBase();
        // Paired with the unregister in onDestroy; without this, onMessageEvent receives neither
        // passengers nor payment result codes.
        EventBus.getDefault().register(this);
        
        mTitle.setText("购票订单");
        //微信支付
        iwxapi = WXAPIFactory.createWXAPI(PurchaseorderActivity.this, null);
        // The same app id is placed in every PayReq built in weixinPay.
        iwxapi.registerApp(Config.WxApp_Id1);
        
        Bundle extras = getIntent().getExtras();
        // busBean, time and mAdapter are set only inside this branch, and the event and click
        // handlers below read all three.
        if (extras != null) {
            // map is a JSON string holding data (with StationName), time (yyyyMMdd) and bean (a
            // BusBean serialized as JSON).
            String map = extras.getString("map");
            LogUtils.log("测试参数===", map);
            JSONObject json = StringUtils.toJsonObject(map);
            
            String title = extras.getString("title");
            tv_details.setText(title);
            
            JSONObject jsonData = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
            String StationName = StringUtils.optString(jsonData, "StationName");
            // Overwrites the title set just above with the destination station name.
            tv_details.setText("温州 -> " + StationName);
            
            time = StringUtils.optString(json, "time");
            String date = DateUtils.formatConversion(time, "yyyyMMdd", "yyyy-MM-dd");
            // TimeStamp's string result is parsed as an int and passed to getWeek to label the
            // weekday shown next to the date.
            String dayOfWeek = DateUtils.getWeek(Integer.parseInt(DateUtils.TimeStamp(time, "yyyyMMdd")));
            tv_date.setText(date + " " + dayOfWeek);
    
            String beanJson = StringUtils.optString(json, "bean");
            busBean = HttpUtils.gson.fromJson(beanJson, BusBean.class);
            tv_price.setText("单价：" + StringUtils.DecimalFormat(String.valueOf(busBean.FullPrice), "0.00"));
         
            tv_start.setText(busBean.SellStationName);
            tv_end.setText(busBean.RouteEndStationName);
            tv_time.setText(DateUtils.formatConversion(busBean.BusStartTime, "HH:mm:ss", "HH:mm")); // "08:10:46"  ->   08:10

            rv_list.setLayoutManager(new LinearLayoutManager(this));
            // Each row shows one passenger's name and ID number.
            mAdapter = new CommonAdapter<PersonBean>(this, R.layout.item_person, mData) {
                @Override
                protected void convert(ViewHolder holder, PersonBean bean, int position) {
                    holder.setText(R.id.tv_name, bean.name);
                    holder.setText(R.id.tv_idno, bean.idno);
                }
            };
            rv_list.setAdapter(mAdapter);
        }
    }
    
    /**
     * Runs on the main thread and handles two kinds of event, told apart by classname: a passenger
     * list for this screen, or a payment result code tagged RechargeActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusBean eventbusBean) {
        if (eventbusBean.classname.equals("PurchaseorderActivity")) {
            // An empty payload leaves the current passengers and total unchanged.
            if (StringUtils.isEmpty(eventbusBean.data)) {
                return;
            }
            if (mData.size() != 0) {
                mData.clear();
            }
            List<PersonBean> arrayList = HttpUtils.gson.fromJson(eventbusBean.data, new TypeToken<List<PersonBean>>() {
            }.getType());
            mData.addAll(arrayList);
            mAdapter.notifyDataSetChanged();
            
            // Total is FullPrice times passenger count, for example 35 × 3 = 105, formatted with
            // the 0.00 pattern.
            tv_orderall.setText("订单总额：" + StringUtils.DecimalFormat(String.valueOf(busBean.FullPrice * mData.size()), "0.00"));
        }
        if (eventbusBean.classname.equals("RechargeActivity")) {
            // data must be an integer string here, or parseInt throws NumberFormatException; 0
            // starts polling, while -1, -2 and any other value only show a toast.
            switch (Integer.parseInt(eventbusBean.data)) {
                case 0:
                    //支付成功，查询订单
                    mNum = 5;
                    // Five attempts in total; see orderQuery for how they are used up.
                    orderQuery();
                    break;
                case -1:
                    ToastUtils.showShort("支付失败");
                    break;
                case -2:
                    ToastUtils.showShort("支付取消");
                    break;
                default:
                    ToastUtils.showShort("支付失败");
                    break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops EventBus's reference to this activity so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Sends the order with the current ordamt and paytype, and on success stores ordid and opens
     * the payment SDK that matches paytype. A network failure only hides the loading view and
     * logs, leaving the summary panel so a pay button can be tapped again.
     */
    private void CreatOrder(BusBean busBean) {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("ordtype", "80");
        map.put("ordamt", String.valueOf(ordamt));
        map.put("paytype", paytype);
        map.put("sellstationid", busBean.SellStationId);
        map.put("endstationid", busBean.StationId);
        map.put("busid", busBean.BusId);
        map.put("busdate", time); // yyyyMMdd
        map.put("fullprice", String.valueOf(busBean.FullPrice));
        map.put("halfprice", String.valueOf(busBean.HalfPrice));
    
        // A new list holding the current passengers, so a later event that refills mData does not
        // change the list already placed in the request map.
        List<PersonBean> passengerlist = new ArrayList<>();
        passengerlist.addAll(mData);
        LogUtils.log("测试参数==", HttpUtils.gson.toJson(passengerlist) + "===");
        map.put("passengerlist", passengerlist);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderCreate, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String response) {
                loadingHide();
                LogUtils.log("创建订单", response);
                JSONObject json = StringUtils.toJsonObject(response);
                // Only the configured success code goes on to payment; any other reply shows the
                // server's description followed by its code in parentheses.
                if (StringUtils.optString(json, "result").equals(Config.resultCode)) {
                    JSONObject jsonData = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    // Must be stored before payment starts, because orderQuery and orderRecharge
                    // read it after the SDK returns.
                    ordid = StringUtils.optString(jsonData, "ordid");
                    LogUtils.log("返回的订单号", ordid + "----");
                    
                    JSONObject payparams = StringUtils.toJsonObject(StringUtils.optString(jsonData, "payparams"));
                    String bodystr = StringUtils.optString(payparams, "bodystr");
                    // A paytype other than "21" or "31" matches no case, so nothing happens after
                    // the order is created.
                    switch (paytype) {
                        case "21":
                            // 支付宝APP支付
                            zhifubao(bodystr);
                            break;
                        case "31":
                            //微信APP支付
                        
                            weixinPay(payparams);
                            break;
                    }
                    
                } else {
                    ToastUtils.showShort(StringUtils.optString(json, "resultdesc") + "(" + StringUtils.optString(json, "result") + ")");
                }
            }
            
            @Override
            public void onError(String msg) {
                loadingHide();
                LogUtils.log("创建订单", "失败");
            }
        });
    }
    
    // 微信支付
    private void weixinPay(JSONObject json) {
        // Sends only when the installed WeChat reports an API level of at least
        // Build.PAY_SUPPORTED_SDK_INT. The fields come from the server's payparams, and
        // packageValue is the fixed Sign=WXPay string. sendReq only hands the request to WeChat;
        // this method does not wait for the outcome.
        if (iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            LogUtils.log("微信支付==", json.toString());
            PayReq request = new PayReq();
            request.appId = Config.WxApp_Id1;
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = "Sign=WXPay";
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            iwxapi.sendReq(request);
        } else {
            ToastUtils.showShort("当前版本不支持");
        }
    }
    
    
    /**
     * Runs the Alipay payment for bodystr, the order string built by the server in CreatOrder.
     */
    private void zhifubao(final String bodystr) {
        // 必须异步调用
        Runnable payRunnable = new Runnable() {
            
            // payV2 blocks until the user leaves the Alipay screen, which is why this runs on its
            // own thread instead of the main thread.
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PurchaseorderActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(bodystr, true);
                Log.i("msp", result.toString());
                
                // The result map is passed to mHandler tagged with SDK_PAY_FLAG, so it is read on
                // the main thread, where views may be touched.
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
     * Created with the activity on the main thread, so the delayed query runnables and their UI
     * calls run there.
     */
    Handler mHandler2 = new Handler();
    /**
     * Remaining query attempts: set to 5 when a payment reports success, then lowered by each
     * pending or failed query.
     */
    private int mNum;
    // 支付宝支付流程
    private static final int SDK_PAY_FLAG = 1;
    
    /**
     * Receives Alipay results posted from the payment thread; messages with any other what value
     * are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the screen is destroyed is dropped.
            if (isDestroy) {
                return;
            }
            LogUtils.log("支付宝返回===", msg.what + "");
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                LogUtils.log("支付宝返回", resultInfo);
                // An empty result string ends here with no message shown.
                if (!StringUtils.isEmpty(resultInfo)) {
                    JSONObject jsonObject = StringUtils.toJsonObject(resultInfo);
                    // The nested trade response carries a code: only 10000 starts polling, and any
                    // other code shows a failure dialog that closes the screen once answered.
                    JSONObject payResponse = StringUtils.toJsonObject(jsonObject.optString("alipay_trade_app_pay_response"));
                    String code = payResponse.optString("code");
                    if (code.equals("10000")) {
                        mNum = 5;
                        orderQuery();
                    } else {
                        initOrderTis("支付失败，请稍后再试。", "1");
                    }
                }
            }
        }
    };
    
    /**
     * Each call shows the loading view and posts one query 3000 ms later, so attempts are three
     * seconds apart. With mNum = 5 and the server answering PA21 every time, calls run with mNum
     * 5, 4, 3, 2 and 1. At 1 the final branch shows the unconfirmed message, so five queries span
     * about fifteen seconds.
     */
    private void orderQuery() {
        loadingShow("支付结果确认中，请耐心等待");
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
                Map<String, Object> map = new HashMap<>();
                map.put("memopenid", memopenid);
                LogUtils.log("测试订单号", ordid + "----");
                map.put("ordid", ordid);
                map.put("paytype", paytype);
                map.put("ordtype", "80");
                HttpUtils.netPost(Config.mBaseUrl + Config.orderQuery, map, new HttpUtils.Result() {
                    @Override
                    public void onSuccess(String response) {
                        if (isDestroy) {
                            return;
                        }
                        loadingHide();
                        LogUtils.log("订单查询", response);
                        JSONObject json = StringUtils.toJsonObject(response);
                        // A confirmed payment hands off to orderRecharge; this query shows no
                        // message of its own.
                        if (StringUtils.optString(json, "result").equals(Config.resultCode)) {
                            JSONObject jsonData = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                            //去对接接口
                            orderRecharge();
                        } else {
                            
                            // While more than one attempt remains, the pending codes PA21, P999
                            // and P998 each use one attempt and query again; any other code ends
                            // polling with the server's description.
                            if (mNum > 1) {
                                LogUtils.log("走了吗", mNum + "");
                                switch (StringUtils.optString(json, "result")) {
                                    case "PA21":
                                        //待确认
                                        mNum--;
                                        // Because mNum was above 1 before the decrement, this
                                        // check always passes, so each pending code here always
                                        // queries again.
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    case "P999":
                                        mNum--;
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    case "P998":
                                        mNum--;
                                        if (mNum > 0) {
                                            orderQuery();
                                        }
                                        break;
                                    default:
                                        initOrderTis(StringUtils.optString(json, "resultdesc") + "(" + StringUtils.optString(json, "result") + ")", "1");
                                        break;
                                }
                            } else {
                                LogUtils.log("走了吗====", mNum + "");
                                // On the last attempt PA21 still means pending, so it gets the
                                // unconfirmed message; every other code shows the server's
                                // description.
                                if (StringUtils.optString(json, "result").equals("PA21")) {
                                    initOrderTis("订单结果不确认，请至网点查询", "1");
                                } else {
                                    initOrderTis(StringUtils.optString(json, "resultdesc") + "(" + StringUtils.optString(json, "result") + ")", "1");
                                }
                            }
                        }
                    }
                    
                    @Override
                    public void onError(String msg) {
                        // A reply that arrives after destroy is dropped here, so it neither
                        // touches views nor starts another query.
                        if (isDestroy) {
                            return;
                        }
                        loadingHide();
                        LogUtils.log("订单查询", "失败");
                        // Network errors use the same mNum budget as pending codes, so any mix of
                        // the two still stops after at most five queries.
                        mNum--;
                        
                        // On a network error the query is retried until mNum reaches 0. If every
                        // attempt fails, the result is unconfirmed.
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
     * Final step after a confirmed payment: sends ordid and ordamt, and on success opens
     * QueryCarOrderActivity with a success toast. A server error or network failure shows a dialog
     * that closes this screen.
     */
    private void orderRecharge() {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("ordid", ordid);
        map.put("ordtype", "80");
        map.put("ordamt", String.valueOf(ordamt));
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderRecharge, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String response) {
                // The reply is logged before the destroy check, so it is recorded even when the
                // screen is already gone.
                LogUtils.log("订单充值", response);
                if (isDestroy) {
                    return;
                }
                loadingHide();
                JSONObject json = StringUtils.toJsonObject(response);
                if (StringUtils.optString(json, "result").equals(Config.resultCode)) {
                    JSONObject jsonData = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                    gotoActivity(QueryCarOrderActivity.class);
                    ToastUtils.showShort("购票成功");
                } else {
                    initOrderTis(StringUtils.optString(json, "resultdesc") + "(" + StringUtils.optString(json, "result") + ")", "1");
                }
            }
            
            @Override
            public void onError(String msg) {
                if (isDestroy) {
                    return;
                }
                loadingHide();
                initOrderTis("充值失败，请检查网络连接", "1");
                LogUtils.log("订单充值", "失败");
            }
        });
    }
    
    
    /**
     * Shows a centered dialog 75% of the screen width (1080 px gives 810) with the given message.
     * Every caller passes type "1", which hides the close button and its divider and leaves only
     * the confirm button.
     */
    private void initOrderTis(String msg, String type) {
        double width = StringUtils.getScreenWidth(PurchaseorderActivity.this) * 0.75;
        BaseDialog.Builder builder = new BaseDialog.Builder(getSupportFragmentManager());
        
        builder.setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_choice)
                .setDialogWidth((int) width)
                .setDimAmount(0.5f);
        builder.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder) {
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
                    public void onViewClick(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        // Both buttons dismiss the dialog and finish the activity, so once the
                        // user answers this dialog the order screen always ends.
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
                })
                .create()
                .show();
    }
    
    @OnClick({R.id.tv_purchase, R.id.tv_select, R.id.tv_query, R.id.tv_wx, R.id.tv_zfb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_purchase:
                String contactName = et_name.getText().toString().trim();
                String contactMobile = et_mobile.getText().toString().trim();
                // Both contact fields must be non-empty after trimming before the summary panel
                // replaces contact entry.
                if (StringUtils.isEmpty(contactName)) {
                    ToastUtils.showShort("请输入联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(contactMobile)) {
                    ToastUtils.showShort("请输入联系人电话号码");
                    return;
                }
                
                ll_editmobile.setVisibility(View.GONE);
                ll_ordershow.setVisibility(View.VISIBLE);
                tv_show1.setText(contactName);
                tv_show2.setText(contactMobile);
                tv_show3.setText(StringUtils.DecimalFormat(String.valueOf(busBean.FullPrice), "0.00"));
                
                int size = mData.size();
                tv_show4.setText(String.valueOf(size));
                tv_show5.setText(StringUtils.DecimalFormat(String.valueOf(busBean.FullPrice * size), "0.00"));
                
                // ordamt is computed only here, in hundredths: FullPrice 35 with 2 passengers
                // gives 35 × 2 × 100 = 7000. Until this runs, CreatOrder sends whatever value
                // ordamt holds, which is 0 on a fresh screen.
                ordamt = busBean.FullPrice * size * 100;
                break;
            case R.id.tv_select:
                gotoActivity(SelectPersonActivity.class);
                break;
            case R.id.tv_query:
                
                // At least one passenger is required; the passenger panel is then swapped for
                // contact entry, and name and mobile are prefilled from stored user data.
                if (mData.size() == 0) {
                    ToastUtils.showShort("请选择乘客");
                    return;
                }
                
                ll_order.setVisibility(View.GONE);
                ll_editmobile.setVisibility(View.VISIBLE);
                
                String custname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
                String custmobile = (String) SPUtils.get(Config.Users.MOBILE, "");
                
                tv_priceall.setText("票价：" + StringUtils.DecimalFormat(String.valueOf(mData.size() * busBean.FullPrice), "0.00"));
                et_num.setText(String.valueOf(mData.size()));
                et_name.setText(custname);
                et_mobile.setText(custmobile);
                break;
            case R.id.tv_wx:
                // paytype must be set before CreatOrder, because it is sent with the order and
                // decides which SDK runs when creation succeeds.
                paytype = "31";
                CreatOrder(busBean);
                break;
            case R.id.tv_zfb:
                paytype = "21";
                CreatOrder(busBean);
                break;
        }
    }


}
