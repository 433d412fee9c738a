/*
 * Waits for an NFC card, then lists that card's orders from the server and lets each order be
 * opened in CompensateOrderActivity. Foreground dispatch is enabled in onResume and disabled in
 * onPause, so card taps arrive through onNewIntent while the screen is resumed. A successful read
 * stores the card number, replaces the NFC tip with the list, builds the adapter over the shared
 * mData list and requests the orders with a loading dialog. An EventBus event with action getdata,
 * received between onCreate and onDestroy, runs the same request again without the dialog, reusing
 * the stored card number and adapter. The server result decides whether mData is refilled and
 * which empty or network tip is shown.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.bean.OrderBean;
import com.aldatra.wenzhou_citycard.nfc.bean.CardInfo;
import com.aldatra.wenzhou_citycard.nfc.util.NFCUtil;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未完成订单
 *
 * Lists the unfinished recharge orders for the card read over NFC. The list stays hidden
 * behind the NFC tip until a card is read.
 */

public class UnfulfilledOrderActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rl_nfctips)
    RelativeLayout rl_nfctips;
    @BindView(R.id.iv_animtip)
    ImageView iv_animtip;
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    private CommonAdapter<OrderBean> mAdapter;
    private List<OrderBean> mData = new ArrayList<>();
    private String cardno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unfulfilledorder);
        EventBus.getDefault().register(this);
        initBase();
        mTitle.setText("NFC补登");
        NFCUtil.initNFC(this);
        Glide.with(this).asGif().load(R.drawable.read_nfc).into(iv_animtip);
    }

    /**
     * Only events whose classname is this class's simple name are handled; getdata refreshes
     * without a loading dialog, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusBean event) {
        if (event.classname.equals("UnfulfilledOrderActivity")) {
            switch (event.action) {
                case "getdata":
                    requestData(false);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dispatch is enabled only when NFCUtil holds an adapter, and the same check guards the
        // disable call in onPause.
        if (NFCUtil.nfcAdapter != null) {
            NFCUtil.nfcAdapter.enableForegroundDispatch(this, NFCUtil.mPendingIntent, NFCUtil.intentFiltersArray, NFCUtil.techListsArray);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (NFCUtil.nfcAdapter != null) {
            NFCUtil.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }

    /**
     * When readNFCData returns null nothing changes; otherwise each read rebuilds the adapter and
     * reloads the list for the new card number.
     */
    private void resolveIntent(Intent intent) {
        CardInfo cardInfo = NFCUtil.readNFCData(intent);
        if (cardInfo != null) {
            LogUtils.log("测试卡号", cardInfo.getCardNo() + "===余额===" + cardInfo.getCardBal());
            rv_list.setVisibility(View.VISIBLE);
            rl_nfctips.setVisibility(View.GONE);
            cardno = cardInfo.getCardNo();
            initListView();
            requestData(true);
        }
    }

    /**
     * A new adapter is created on every card read, but it always wraps the same mData list, which
     * requestData refills in place.
     */
    private void initListView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<OrderBean>(this, R.layout.item_cardorder, mData) {
            @Override
            protected void convert(ViewHolder holder, OrderBean data, int position) {
                holder.setText(R.id.tv_text1, "订单号：" + data.ordid);
                // Only transtype 00 and 11 set a business-type label; other values set no text on
                // tv_text2.
                if (data.transtype.equals("00")) {
                    holder.setText(R.id.tv_text2, "业务类型：卡片充值");
                } else if (data.transtype.equals("11")) {
                    holder.setText(R.id.tv_text2, "业务类型：账户充值");
                }
                holder.setText(R.id.tv_text3, "支付金额：" + StringUtils.moneyFormat(data.txnamt));
                // txndate and txntime are joined and parsed as one yyyyMMddHHmmss string, so the
                // date needs eight digits and the time six.
                holder.setText(R.id.tv_text4, "支付时间：" + DateUtils.formatConversion(data.txndate + data.txntime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv_text5, "充值卡号：" + data.cardno);
                holder.setOnClickListener(R.id.tv_substitutes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("请将卡片先拿开，再贴卡补登");
                        Bundle bundle = new Bundle();
                        // The whole OrderBean is passed as JSON under the key data, for the next
                        // screen to rebuild.
                        bundle.putString("data", HttpUtils.gson.toJson(data));
                        gotoActivity(bundle, CompensateOrderActivity.class);
                    }
                });
            }
        };
        rv_list.setAdapter(mAdapter);
    }

    private void requestData(boolean flag) {
        // memopenid falls back to an empty string when nothing is stored.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("ordtype", "40");
        map.put("ordstate", "1");
        map.put("pageseq", "0");
        map.put("pagerecnum", "100");
        // The same card number fills both cardno and cardfaceno.
        map.put("cardno", cardno);
        map.put("cardfaceno", cardno);
        // flag is true for the first load after a card read and false for event refreshes, and it
        // controls both showing and hiding the loading dialog.
        if (flag) {
            loadingShow(getResources().getString(R.string.lodin));
        }
        HttpUtils.netPost(Config.mBaseUrl + Config.orderUpdate, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String response) {
                // Returning when isDestroy is set keeps a late reply from updating the views or
                // the dialog.
                if (isDestroy) {
                    return;
                }
                if (flag) {
                    loadingHide();
                }
                LogUtils.log("订单补登结果", response);
                JSONObject jsonObject = StringUtils.toJsonObject(response);
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    // mData is cleared only when the result code matches, so an error reply keeps
                    // the previous list on screen.
                    mData.clear();
                    JSONArray ordlist = StringUtils.toJsonArray(StringUtils.optString(data, "ordlist"));
                    if (StringUtils.isJSONArrayNotEmpty(ordlist)) {
                        List<OrderBean> beans = HttpUtils.gson.fromJson(ordlist.toString(), new TypeToken<List<OrderBean>>() {
                        }.getType());
                        mData.addAll(beans);
                        // A non-empty ordlist hides the tip; a missing or empty one shows the
                        // no-data tip over an empty list.
                        errorType(3);
                    } else {
                        errorType(2);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An error reply shows its description followed by the result code in
                    // brackets, and leaves the tip and the list as they were.
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }
            }

            @Override
            public void onError(String ex) {
                if (isDestroy) {
                    return;
                }
                if (flag) {
                    loadingHide();
                }
                // A failed request shows the no-network tip but keeps mData as it was.
                errorType(1);
            }
        });
    }

    // 1：无网络，2：无数据，3：隐藏提示
    private void errorType(int flag) {
        // Codes 1 and 2 reuse one tip layout and change only its icon and text; any other code
        // leaves the views unchanged.
        switch (flag) {
            case 1:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                tv_netts.setText("暂无网络");
                break;
            case 2:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.car_blank));
                tv_netts.setText("暂无数据");
                break;
            case 3:
                ll_nonetwork.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
