/*
 * Screen that lists buses for one date and destination. The launch extras give the station ids and
 * the date, queryBus fills the list, and the previous and next buttons move the date by one day
 * and query again. Tapping a row asks for confirmation and passes the bus to
 * PurchaseorderActivity. Tapping a fare buys here: createOrder, payment, polling and ticket issue
 * all share the order id, pay type, amount and query budget kept in this activity's fields.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.BusBean;
import com.aldatra.wenzhou_citycard.bean.PersonBean;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightsActivity extends BaseActivity {


    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Backing list for the adapter; it is cleared and refilled in place so the adapter keeps the
     * same list.
     */
    private List<BusBean> mData = new ArrayList<>();
    private CommonAdapter<BusBean> mAdapter;

    /**
     * dataStr is the raw JSON from the launch extras; time holds the bus date as yyyyMMdd and is
     * rewritten by modifyTime.
     */
    private String dataStr, SellStationId, time, StationId;


    /**
     * Order amount in cents (fare times 100), read by createOrder and orderRecharge.
     */
    private int ordamt = 0;
    /**
     * Both start empty; createOrder needs paytype set first, and ordid is only filled by a
     * successful order-creation reply.
     */
    private String ordid = "", paytype = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flights);

        initBase();
        mTitle.setText("选择车次");

        // Without extras nothing is queried and the list and its adapter are never set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataStr = bundle.getString("data");

            LogUtils.log("测试参数", dataStr);
            JSONObject obj = StringUtils.toJsonObject(dataStr);
            String StationName = StringUtils.optString(obj, "StationName");
            tv_details.setText("温州 -> " + StationName);
            SellStationId = StringUtils.optString(obj, "SellStationId");
            time = StringUtils.optString(obj, "time");
            StationId = StringUtils.optString(obj, "StationId");

            String _date = DateUtils.formatConversion(time, "yyyyMMdd", "yyyy-MM-dd");
            // Integer.parseInt throws if the timestamp text is not numeric or is beyond int range.
            int timeStamp = Integer.parseInt(DateUtils.TimeStamp(time, "yyyyMMdd"));
            String _week = DateUtils.getWeek(timeStamp);
            tv_time.setText(_date + " " + _week);

            // queryBus runs before initView, so mAdapter is still null here; queryBus checks for
            // that before clearing, but its reply handler uses mAdapter directly and needs
            // initView to have run by then.
            queryBus();

            initView();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        // Binds each BusBean to one item_bus row.
        mAdapter = new CommonAdapter<BusBean>(this, R.layout.item_bus, mData) {
            @Override
            protected void convert(final ViewHolder holder, final BusBean busBean, int position) {

                // Departure time is cut from HH:mm:ss to HH:mm, e.g. 08:30:00 shows as 08:30.
                holder.setText(R.id.tv_time, DateUtils.formatConversion(busBean.BusStartTime, "HH:mm:ss", "HH:mm"));
                holder.setText(R.id.tv_start, busBean.SellStationName);
                holder.setText(R.id.tv_end, busBean.RouteEndStationName);
                // The fare is shown with two decimals, e.g. a FullPrice of 35 shows as ¥35.00.
                holder.setText(R.id.tv_money, "¥" + StringUtils.DecimalFormat(String.valueOf(busBean.FullPrice), "0.00"));
                holder.setText(R.id.tv_yp, "余票：" + busBean.SaleSeatQuantity);
                holder.setOnClickListener(R.id.ll_qj, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the amount in cents, e.g. fare 35 gives 3500, before asking for
                        // confirmation.
                        ordamt = busBean.FullPrice * 100;
                        exitDialog(busBean);
                    }
                });
                // Tapping the fare buys at once with Alipay (BusSelectClickListener).
                holder.setOnClickListener(R.id.tv_money, new BusSelectClickListener(FlightsActivity.this, busBean));


            }
        };


        rv_list.setAdapter(mAdapter);

    }

    /**
     * 购票确认提示
     */
    private void exitDialog(final BusBean busBean) {
        // The message repeats the route text from the header and the whole-yuan fare; cancel only
        // closes the dialog.
        new AlertDialog(FlightsActivity.this).builder().setTitle("温馨提示")
                .setMsg("您要购买的是" + tv_details.getText().toString() + "的车票，票面金额是" + busBean.FullPrice + "元，是否确认购买？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PurchaseorderActivity gets one JSON string holding the bus as JSON, the original
                // extras and the current date, which may differ from the launch date after
                // modifyTime.
                Bundle bundle = new Bundle();
                Map<String, String> map = new HashMap<>();
                map.put("bean", HttpUtils.gson.toJson(busBean));
                map.put("data", dataStr);
                map.put("time", time);
                bundle.putString("map", HttpUtils.gson.toJson(map));
                gotoActivity(bundle, PurchaseorderActivity.class);
            }
        }).show();
    }

    /**
     * 查询班车信息
     */
    private void queryBus() {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        // The sell station is sent empty; only the date and destination station narrow the query.
        map.put("sellstationid", "");
        map.put("busdate", time);
        map.put("station", StationId);

        loadingShow("查询车次中");

        // Clearing before the request means a failed or empty reply leaves an empty list, not the
        // previous day's buses.
        mData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        HttpUtils.netPost(Config.mBaseUrl + Config.queryBus, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                loadingHide();
                LogUtils.log("查询车次", result);
                JSONObject obj = StringUtils.toJsonObject(result);
                String resultcode = StringUtils.optString(obj, "result");

                // Rows are added only for the success code with a non-empty datalist; every other
                // reply shows the no-data view.
                if (resultcode.equals(Config.resultCode)) {
                    String data = StringUtils.optString(obj, "data");
                    JSONObject datalist = StringUtils.toJsonObject(data);
                    String datalist_str = StringUtils.optString(datalist, "datalist");
                    JSONArray jsonArray = StringUtils.toJsonArray(datalist_str);
                    if (StringUtils.isJSONArrayNotEmpty(jsonArray)) {
                        tv_nodata.setVisibility(View.GONE);
                        // Gson maps each element of datalist onto a BusBean.
                        List<BusBean> busBeanList = HttpUtils.gson.fromJson(jsonArray.toString(), new TypeToken<List<BusBean>>() {
                        }.getType());
                        mData.addAll(busBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String e) {
                // On a network error the list stays cleared and the no-data view keeps its
                // previous visibility.
                ToastUtils.showShort("网络异常，请稍后再试");
                loadingHide();
                LogUtils.log("查询车次", "失败");
            }
        });
    }


    /**
     * 日期前后移动一天并重新查询
     */
    private void modifyTime(int direction_type) {
        // Moves the date one day in the given direction (-1 back, 1 forward) and writes it back to
        // time, then redraws the header and reloads.
        time = DateUtils.timeStampDate(String.valueOf(DateUtils.addtime(DateUtils.timeToData(time, "yyyyMMdd"), "1", direction_type)), "yyyMMdd");
        LogUtils.log("测试时间减一天", time);
        String _date = DateUtils.formatConversion(time, "yyyyMMdd", "yyyy-MM-dd");
        int timeStamp = Integer.parseInt(DateUtils.TimeStamp(time, "yyyyMMdd"));
        String _week = DateUtils.getWeek(timeStamp);
        tv_time.setText(_date + " " + _week);
        queryBus();
    }


    /**
     * ButterKnife routes both date buttons here.
     */
    @OnClick({R.id.tv_front, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_front://前一天
                modifyTime(-1);
                break;
            case R.id.tv_next://后一天
                modifyTime(1);
                break;
        }
    }


    /*
     * 直接购票（BusSelectClickListener -> createOrder -> CreateOrderResult -> payAlipay/payWechat ->
     * AliPayRunnable -> AliPayHandler -> queryOrder -> OrderQueryRunnable -> orderRecharge -> showResult）
     */

    /**
     * Order queries left for the current payment.
     */
    private int queryCount;
    /**
     * Built with the activity, so Alipay results are handled on the thread that created it.
     */
    private Handler payHandler = new AliPayHandler(this);
    /**
     * Handler used only to delay each order query.
     */
    private Handler queryHandler = new Handler();

    void setQueryCount(int count) {
        queryCount = count;
    }

    int getQueryCount() {
        return queryCount;
    }

    void decrementQueryCount() {
        queryCount--;
    }

    /**
     * Each call shows the waiting indicator and schedules one OrderQueryRunnable; that runnable
     * decides whether to call this again.
     */
    void queryOrder() {
        loadingShow("支付结果确认中，请耐心等待");
        // Each query waits 3 s so the server can record the payment first.
        queryHandler.postDelayed(new OrderQueryRunnable(this), 3000);
    }

    Handler getPayHandler() {
        return payHandler;
    }

    void setPayType(String paytype) {
        this.paytype = paytype;
    }

    String getPayType() {
        return paytype;
    }

    void setOrdId(String ordid) {
        this.ordid = ordid;
    }

    String getOrdId() {
        return ordid;
    }

    /**
     * Creates a one-ticket order (ordtype 80) for the bus with the member as the passenger;
     * CreateOrderResult starts the payment.
     */
    void createOrder(BusBean busBean) {
        // Amount in cents, e.g. fare 35 gives 3500; orderRecharge later sends the same value.
        ordamt = busBean.FullPrice * 100;
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        // The signed-in member, read from stored preferences, is the only passenger, with
        // passenger type 1.
        PersonBean member = new PersonBean((String) SPUtils.get(Config.Users.CUSTNAME, ""), (String) SPUtils.get(Config.Users.IDNO, ""));
        member.type = "1";
        List<PersonBean> passengerlist = new ArrayList<>();
        passengerlist.add(member);
        Map<String, Object> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("ordtype", "80");
        map.put("ordamt", String.valueOf(ordamt));
        // Whatever pay type was set before this call is sent with the order and then chosen again
        // in CreateOrderResult.
        map.put("paytype", paytype);
        map.put("sellstationid", busBean.SellStationId);
        map.put("endstationid", busBean.StationId);
        map.put("busid", busBean.BusId);
        map.put("busdate", time);
        map.put("fullprice", String.valueOf(busBean.FullPrice));
        map.put("halfprice", String.valueOf(busBean.HalfPrice));
        // The map holds Objects because the passenger list goes in next to the string fields.
        map.put("passengerlist", passengerlist);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderCreate, map, new CreateOrderResult(this));
    }

    /**
     * Issues the paid ticket, as PurchaseorderActivity does after its query.
     */
    void orderRecharge() {
        Map<String, Object> map = new HashMap<>();
        // Uses the ordid stored by CreateOrderResult and the ordamt set in createOrder, so it
        // belongs only after a confirmed payment.
        map.put("memopenid", SPUtils.get(Config.Users.MEMOPENID, ""));
        map.put("ordid", ordid);
        map.put("ordtype", "80");
        map.put("ordamt", String.valueOf(ordamt));
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.orderRecharge, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订单充值", result);
                // A reply that arrives after the screen is destroyed is logged but otherwise
                // ignored.
                if (isDestroy) return;
                loadingHide();
                JSONObject obj = StringUtils.toJsonObject(result);
                if (StringUtils.optString(obj, "result").equals(Config.resultCode)) {
                    // Both outcomes use type 1, so the dialog only closes and the user stays on
                    // the list.
                    showResult("购票成功", "1");
                } else {
                    showResult(StringUtils.optString(obj, "resultdesc") + "(" + StringUtils.optString(obj, "result") + ")", "1");
                }
            }

            @Override
            public void onError(String e) {
                if (isDestroy) return;
                loadingHide();
                showResult("充值失败，请检查网络连接", "1");
            }
        });
    }

    void payAlipay(String bodystr) {
        // payV2 blocks, so it runs on its own thread.
        new Thread(new AliPayRunnable(this, bodystr)).start();
    }

    void payWechat(JSONObject json) {
        // The app id is registered before the support check and before the request is built from
        // the server's payparams fields.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(Config.WxApp_Id1);
        if (iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            PayReq request = new PayReq();
            request.appId = Config.WxApp_Id1;
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            // WeChat pay requires this fixed package value.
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
     * Result dialog; type "1" leaves only the button that closes the dialog.
     */
    void showResult(String msg, String type) {
        // The dialog is three quarters of the screen width, e.g. 1080 px gives 810.
        double width = StringUtils.getScreenWidth(this) * 0.75;
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_flights)
                .setDialogWidth((int) width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new CardInfoBindListener(this, type, msg))
                .addOnClickListener(R.id.tv_cardno, R.id.tvRichpushTitle)
                .setOnViewClickListener(new DismissAndFinishListener(this))
                .create()
                .show();
    }

}
