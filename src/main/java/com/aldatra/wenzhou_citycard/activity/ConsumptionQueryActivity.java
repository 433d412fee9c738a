/*
 * Shows a paged list of card transaction records fetched from the server, with the title and
 * request fields chosen by the groupid extra. onCreate reads the extras and calls initView, which
 * binds each ConsumptionBean to a row, wires pull-to-refresh and load-more, then starts an
 * automatic refresh. Both gestures lead to InItRequest, which posts the page number held in mPage
 * and appends the parsed rows to mData, the same list the adapter displays. errorType switches the
 * shared tip panel between no network, no data, data error and hidden, and every response path
 * ends both refresh animations.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.ConsumptionBean;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.NetWorkUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsumptionQueryActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter in initView; rows are added or cleared here and then
     * announced with notifyDataSetChanged, so the list must be changed in place and not replaced.
     */
    private List<ConsumptionBean> mData = new ArrayList<>();
    private CommonAdapter<ConsumptionBean> mAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Zero-based page index sent as pageseq. Refresh resets it to 0, load-more increments it, and
     * a failed request steps it back so the same page is asked for again.
     */
    private int mPage = 0;
    /**
     * Rows per request, sent as pagerecnum, and also the yardstick load-more uses to decide
     * whether the pages so far were full, meaning more may follow.
     */
    private int mPageSize = 10;

    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private String groupid;
    private String cardno;

    /**
     * Only set for groupid 04; InItRequest sends it whenever it is not empty.
     */
    private String acctype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh);
        initBase();
        // groupid must be in the extras, since a switch on a null String throws
        // NullPointerException. Values other than 01 to 04 set no title.
        groupid = getIntent().getExtras().getString("groupid");
        switch (groupid) {
            case "01":
                mTitle.setText("乘车记录");
                cardno = getIntent().getExtras().getString("cardno");
                tv_tips.setVisibility(View.VISIBLE);
                break;
            case "02":
                mTitle.setText("二维码消费查询");
                tv_tips.setVisibility(View.VISIBLE);
                break;
            case "03":
                mTitle.setText("刷脸记录");
                break;
            case "04":
            // Case 04 needs both acctype and cardno; a missing acctype throws at the equals call.
            // An acctype of 01 picks the ordinary title and any other value picks the exclusive
            // one.
            acctype = getIntent().getExtras().getString("acctype");
                cardno = getIntent().getExtras().getString("cardno");
                if(acctype.equals("01"))
                {
                    mTitle.setText("普通消费查询");
                }else{
                    mTitle.setText("专属消费查询");
                }
                break;
        }
        initView();
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<ConsumptionBean>(this, R.layout.item_cardorder, mData) {
            @Override
            protected void convert(ViewHolder holder, ConsumptionBean s, int position) {
                holder.setText(R.id.tv_text1, "订单号：" + s.ordid);
                holder.setText(R.id.tv_text2, "交易类型：" + s.txndesc);
                holder.setText(R.id.tv_text3, "交易金额：" + StringUtils.moneyFormat(s.txnamt));
                // txndate and txntime are joined and parsed as one yyyyMMddHHmmss value, so the
                // date part must be eight digits and the time part six.
                holder.setText(R.id.tv_text4, "交易时间：" + DateUtils.formatConversion(s.txndate + s.txntime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                // Both branches set tv_text6 visibility because rows are recycled; a row without
                // afteramt must not keep the balance shown by the row whose view it reused.
                if (!StringUtils.isEmpty(s.afteramt)) {
                    holder.setVisible(R.id.tv_text6, true);
                    holder.setText(R.id.tv_text6, "账户余额：" + StringUtils.moneyFormat(s.afteramt));
                } else {
                    holder.setVisible(R.id.tv_text6, false);
                }
                // The shared item_cardorder layout has fields this list never fills, so they are
                // hidden on every bind.
                holder.setVisible(R.id.tv_text5, false);
                holder.setVisible(R.id.v_line, false);
                holder.setVisible(R.id.tv_substitutes, false);
            }
        };
        rv_list.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With a connection the list restarts from page 0 and is cleared before the
                // request, so refreshed rows never append to old ones.
                if (NetWorkUtils.isNetWrok(ConsumptionQueryActivity.this)) {
                    mPage = 0;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    InItRequest();
                } else {
                    // Offline, both animations end here because no request will finish them, and
                    // the emptied list sits under the no-network tip.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    errorType(1);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fewer rows than mPage full pages means the last page came back short, so no
                // request is sent and the footer stops following the list.
                mPage++;
                // With 10 per page: after a full first page of 10 rows, mPage becomes 1 and 10 <
                // 10 is false, so page 1 is requested; after a first page of 7 rows, 7 < 10 is
                // true and loading stops.
                if (mAdapter.getDatas().size() < mPageSize * mPage) {
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                } else {
                    InItRequest();
                }
            }
        });
        // autoRefresh fires onRefresh, which makes the first request; this is the only initial
        // load.
        mRefreshLayout.autoRefresh();
    }

    private void InItRequest() {
        // The member open id stored through SPUtils, or an empty string when none is stored,
        // selects whose records are queried.
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID,"");
        Map<String, String> params = new HashMap<>();
        params.put("memopenid",memOpenId);
        params.put("groupid", groupid);
        // cardno is sent only for groupid 01 and 04, the two cases where onCreate reads it.
        if (groupid.equals("01")) {
            params.put("cardno", cardno);
        }
        if (groupid.equals("04")) {
            params.put("cardno",cardno);
        }
        if(!StringUtils.isEmpty(acctype))
        {
            params.put("acctype",acctype);
        }
        // transtype is fixed at 01 for every query.
        params.put("transtype", "01");
        params.put("pageseq", String.valueOf(mPage));
        params.put("pagerecnum", String.valueOf(mPageSize));
        HttpUtils.netPost(Config.mBaseUrl + Config.queryCardData, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("查询卡交易信息", response);
                try {
                    JSONObject json = StringUtils.toJsonObject(response);
                    if (StringUtils.optString(json, "result").equals(Config.resultCode)) {
                        JSONObject object = StringUtils.toJsonObject(StringUtils.optString(json, "data"));
                        JSONArray arr = StringUtils.toJsonArray(StringUtils.optString(object, "carddatalist"));
                        // A page with rows is appended to what is already shown, and errorType(3)
                        // hides the tip panel.
                        if (StringUtils.isJSONArrayNotEmpty(arr)) {
                            List<ConsumptionBean> consumptionBeanList = HttpUtils.gson.fromJson(arr.toString(), new TypeToken<List<ConsumptionBean>>() {
                            }.getType());
                            mData.addAll(consumptionBeanList);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                if (mPage == 0) {
                                    errorType(2);
                                }
                            } else {
                                errorType(3);
                            }
                        } else {
                            // An empty page shows the no-data tip only if nothing is loaded yet;
                            // an empty load-more page leaves the earlier rows and mPage as they
                            // are.
                            if (mData.size() == 0) {
                                errorType(2);
                            }
                        }
                    } else {
                        // Any result code other than Config.resultCode shows the data-error tip
                        // and adds no rows. A failed load-more asks for the same page again next
                        // time.
                        errorType(4);
                        if (mPage > 0) {
                            mPage--;
                        }
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    // A parsing failure is handled the same way as a bad result code: data-error
                    // tip, page stepped back, animations ended.
                    errorType(4);
                    if (mPage > 0) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.log("查询卡交易信息", "失败");
                // Already loaded rows stay visible under the no-network tip. A failed load-more asks
                // for the same page again next time.
                errorType(1);
                if (mPage > 0) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * 根据类型显示无网络、无数据或数据异常的提示，3 为隐藏提示
     */
    private void errorType(int type) {
        // Types 1 and 4 share the network image and differ only in text; any other value leaves
        // the panel unchanged.
        switch (type) {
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
            case 4:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                tv_netts.setText("数据异常");
                break;
        }
    }

}
