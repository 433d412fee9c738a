/*
 * Shows the signed-in member's ticket orders in a pull-to-refresh list that loads one page at a
 * time from the order query endpoint. A pull-to-refresh sets mPage back to 0 and clears mData,
 * then InItRequest sends the member id, page number and page size. Load-more raises mPage and
 * requests again, unless the last page came back short. Each reply is parsed from JSON into
 * CarOrderBean rows, which are appended to mData before the adapter is notified. errorType
 * switches one placeholder between a network-error look, a no-data look and hidden, and every
 * reply path, success, parse failure or error, ends by stopping both refresh animations.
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
import com.aldatra.wenzhou_citycard.bean.CarOrderBean;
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

/**
 * Uses initBase and mTitle from BaseActivity, neither of which is declared in this class.
 */
public class QueryCarOrderActivity extends BaseActivity {

    /**
     * Views looked up by id in R.layout.common_refresh; of these, only errorType changes the three
     * placeholder views below.
     */
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;

    @BindView(R.id.tv_netts)
    TextView tv_netts;

    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;

    /**
     * Built once in initView over mData; convert fills one item_cardorder row per order.
     */
    private CommonAdapter<CarOrderBean> mAdapter;
    /**
     * Rows fetched so far; each successful page is appended here and then notifyDataSetChanged is
     * called, and a refresh empties it.
     */
    private List<CarOrderBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as pageseq: refresh sets it to 0, load-more raises it, and a
     * failed load lowers it again, never below 0.
     */
    private int mPage = 0;
    /**
     * Rows asked for per page (pagerecnum); the load-more check also uses it to tell whether the
     * last page was full.
     */
    private int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh);
        initBase();
        mTitle.setText("售票订单");
        // initView ends with autoRefresh, so the first page is loaded through the same refresh
        // listener as a manual pull.
        initView();
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<CarOrderBean>(this, R.layout.item_cardorder, mData) {
            @Override
            protected void convert(ViewHolder holder, CarOrderBean item, int position) {
                // ordtxndate and ordtxntime are joined and parsed as yyyyMMddHHmmss, so the date
                // part must have eight digits and the time part six for the pattern to line up.
                holder.setText(R.id.tv_text0, "下单时间：" + DateUtils.formatConversion(item.ordtxndate + item.ordtxntime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                holder.setVisible(R.id.tv_text0, true);
                holder.setText(R.id.tv_text1, "订单编号：" + item.OrderId);
                holder.setText(R.id.tv_text2, "订单状态：" + item.Status);
                // PayCount is multiplied by 100 and turned into text before moneyFormat gets it,
                // so moneyFormat works on hundredths of the amount.
                holder.setText(R.id.tv_text3, "购票金额：" + StringUtils.moneyFormat(String.valueOf(item.PayCount * 100)));
                holder.setText(R.id.tv_text4, "发车时间：" + item.BusStartTime);
                holder.setVisible(R.id.tv_text6, true);
                // The pickup password shows only when Pass is non-empty and Status is neither of
                // the two excluded states; Status must not be null, because equals is called on
                // it.
                if (!StringUtils.isEmpty(item.Pass) && !item.Status.equals("已取消") && !item.Status.equals("已锁定")) {
                    holder.setVisible(R.id.tv_text7, true);
                    holder.setText(R.id.tv_text7, "取票密码：" + item.Pass);
                } else {
                    // recycled rows must not keep another order's password
                    holder.setVisible(R.id.tv_text7, false);
                }
                holder.setText(R.id.tv_text6, "上车站点：" + item.SellStationName);
                holder.setText(R.id.tv_text5, "下车地点：" + item.StationName);
                // The divider and the substitutes view are hidden on every bind, so they never
                // show for a car order row.
                holder.setVisible(R.id.v_line, false);
                holder.setVisible(R.id.tv_substitutes, false);

            }
        };
        rv_list.setAdapter(mAdapter);
        // The list is reset and page 0 requested only when a network is available. Offline, the
        // rows are cleared, both animations stop at once and the network-error placeholder is
        // shown.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (NetWorkUtils.isNetWrok(QueryCarOrderActivity.this)) {
                    mPage = 0;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    // The rows are cleared and the adapter notified before the request, so a
                    // refresh never appends onto old rows.
                    InItRequest();
                } else {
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
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page index advances before the check, so the next request asks for the
                // following page; a failed request steps it back.
                mPage++;
                // Fewer rows than mPage full pages means the last page came back short, so nothing
                // more is requested.
                if (mAdapter.getDatas().size() < mPageSize * mPage) {
                    // Stops load-more without a request, and mPage keeps its raised value until
                    // the next refresh. For example, with 14 rows (one full page and a short one
                    // of 4), the next pull makes mPage 2, and 14 < 20 lands here.
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                } else {
                    // For example, after one full page of 10 rows, mPage becomes 1 and 10 < 10 is
                    // false, so page 1 is requested.
                    InItRequest();
                }

            }
        });
        mRefreshLayout.autoRefresh();

    }

    /**
     * Sends one page request for the current mPage with the member open id read from SPUtils. The
     * callback below is the only place that appends rows or lowers mPage after a failure.
     */
    private void InItRequest() {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("memopenid", memOpenId);
        parameters.put("pageseq", String.valueOf(mPage));
        parameters.put("pagerecnum", String.valueOf(mPageSize));
        HttpUtils.netPost(Config.mBaseUrl + Config.queryOrder, parameters, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("我的订单", result);
                try {
                    // The placeholder is hidden before parsing, so each branch below only has to
                    // show it again if it applies.
                    errorType(3);
                    JSONObject jsonObject = StringUtils.toJsonObject(result);
                    String resultStr = StringUtils.optString(jsonObject, "result");

                    // Only the success code leads to reading data.orderlist; any other code leaves
                    // the rows as they are.
                    if (resultStr.equals(Config.resultCode)) {
                        JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                        JSONArray orderList = StringUtils.toJsonArray(StringUtils.optString(data, "orderlist"));
                        // An empty orderlist adds nothing, and it shows the no-data placeholder
                        // only if no earlier page loaded any rows.
                        if (StringUtils.isJSONArrayNotEmpty(orderList)) {
                            List<CarOrderBean> beanList = HttpUtils.gson.fromJson(orderList.toString(), new TypeToken<List<CarOrderBean>>() {
                            }.getType());
                            // Pages are appended in the order they arrive, so page 0 rows come
                            // before page 1 rows.
                            mData.addAll(beanList);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                if (mPage == 0) {
                                    errorType(1);
                                } else {
                                    errorType(3);
                                }
                            } else {
                                errorType(3);
                            }
                        } else if (mData.size() == 0) {
                            errorType(2);
                        }
                    } else if (mPage > 0) {
                        // A failed load-more asks for the same page again on the next pull.
                        mPage--;
                    }
                    // Ends whichever refresh or load-more started this request, on every success
                    // path that does not throw.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    // A parse failure shows the network placeholder and still stops the refresh and
                    // load-more animations so they do not keep spinning.
                    errorType(1);
                    if (mPage > 0) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.log("我的订单", "失败");
                errorType(1);
                if (mPage > 0) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        });
    }

    // 1: network error, 2: no data, 3: hide the placeholder
    private void errorType(int type) {
        // A type other than 1, 2 or 3 leaves the placeholder as it is, because the switch has no
        // default.
        switch (type) {
            case 1:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                tv_netts.setText("网络异常");
                break;
            case 2:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.car_blank));
                tv_netts.setText("暂无数据");
                break;
            case 3:
                ll_nonetwork.setVisibility(View.GONE);
                break;
        }
    }
}
