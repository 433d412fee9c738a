/*
 * Shows, as a paged list, the orders tied to the member open id kept in SPUtils, filled from the
 * server by pull-to-refresh and load-more. The refresh listener resets the zero-based page counter
 * mPage, empties mData and has InItRequest fetch page 0. The load-more listener raises mPage and
 * sends a request only while every earlier page came back full. InItRequest posts the open id with
 * the page number and size, appends the parsed orders to mData for the adapter to render, and
 * stops both refresh indicators. errorType sets the overlay over the list to a network notice, an
 * empty notice, or hidden.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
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
import com.aldatra.wenzhou_citycard.bean.AllOrderBean;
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
 * 功能模块：订单列表
 */
public class CardOrderListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;


    /**
     * Passed to the adapter when it is built. Rows are changed only in place (clear, addAll) and
     * then announced with notifyDataSetChanged.
     */
    private List<AllOrderBean> mData = new ArrayList<>();

    private CommonAdapter<AllOrderBean> mAdapter;

    /**
     * Zero-based page index, sent as pageseq. mPageSize is both the requested pagerecnum and the
     * full-page size that load-more compares against.
     */
    private int mPage = 0;
    private int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh);
        initBase();
        mTitle.setText("我的订单");
        // initView runs last and ends with autoRefresh, which starts the first page load through
        // the refresh listener.
        initView();
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Binds each order into item_cardorder. Every visibility is set on each bind because row
        // views are reused, so a hidden card-number line from one order would otherwise carry over
        // to the next.
        mAdapter = new CommonAdapter<AllOrderBean>(this, R.layout.item_cardorder, mData) {
            @Override
            protected void convert(ViewHolder holder, AllOrderBean item, int position) {
                holder.setText(R.id.tv_text1, "订单号：" + item.ordid);
                holder.setText(R.id.tv_text2, "业务类型：" + item.ordtypedesc);
                holder.setText(R.id.tv_text3, "支付金额：" + StringUtils.moneyFormat(item.ordamt));
                // Date and time strings are joined before parsing: an 8-digit date and a 6-digit
                // time make the 14 characters that the yyyyMMddHHmmss pattern expects.
                holder.setText(R.id.tv_text4, "支付时间：" + DateUtils.formatConversion(item.ordtxndate +  item.ordtxntime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                if (StringUtils.isEmpty(item.cardno)) {
                    holder.setVisible(R.id.tv_text5, false);
                } else {
                    holder.setVisible(R.id.tv_text5, true);
                    holder.setText(R.id.tv_text5, "充值卡号：" + item.cardno);
                }
                holder.setVisible(R.id.tv_text6, true);
                holder.setVisible(R.id.v_line, false);
                holder.setVisible(R.id.tv_substitutes, false);
                holder.setVisible(R.id.tv_text7, true);
                // Only codes "21" and "31" get a name, and any other code falls to the unknown
                // label. paytype must be non-null, since a switch on a null String throws
                // NullPointerException.
                switch (item.paytype) {
                    case "21":
                        holder.setText(R.id.tv_text7, "支付方式：支付宝支付");
                        break;
                    case "31":
                        holder.setText(R.id.tv_text7, "支付方式：微信支付");
                        break;
                    default:
                        holder.setText(R.id.tv_text7, "支付方式：未知支付方式");
                        break;
                }
                holder.setText(R.id.tv_text6, "订单状态：" + item.ordstatedesc);
            }
        };
        rv_list.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When offline, no request is sent: both indicators stop, the rows are dropped and
                // the network overlay is shown.
                if (NetWorkUtils.isNetWrok(CardOrderListActivity.this)) {
                    // A refresh restarts at page 0 and clears the rows first, because InItRequest
                    // only appends.
                    mPage = 0;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    InItRequest();
                } else {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    errorType(NET_ERROR);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Fewer rows than mPage full pages means the last page came back short, so the
                // list is at its end and no further request is sent.
                mPage++;
                // Example: after a first page of 10 rows, load-more makes mPage 1, and 10 < 10 is
                // false, so page 1 is requested. After a first page of 7 rows, 7 < 10 and the
                // footer stops.
                if (mAdapter.getDatas().size() < mPageSize * mPage) {
                    // mPage is not rolled back in this branch, so a later pull compares against an
                    // even larger product and stops again.
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                } else {
                    InItRequest();
                }
            }
        });

        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches page mPage and appends it to mData. The caller must set mPage first and, for a
     * refresh, clear mData beforehand.
     */
    private void InItRequest() {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map<String, String> map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("pageseq", String.valueOf(mPage));
        map.put("pagerecnum", String.valueOf(mPageSize));

        HttpUtils.netPost(Config.mBaseUrl + Config.orderList, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("用户卡交易明细查询", s);
                try {
                    // The overlay is hidden before parsing. A parse failure below shows it again.
                    errorType(NORMAL);
                    JSONObject jo = StringUtils.toJsonObject(s);
                    // Only a result equal to Config.resultCode is read. The order array sits at
                    // data.ordlist.
                    if (StringUtils.optString(jo, "result").equals(Config.resultCode)) {
                        JSONObject datas = StringUtils.toJsonObject(StringUtils.optString(jo, "data"));
                        JSONArray ordlist = StringUtils.toJsonArray(StringUtils.optString(datas, "ordlist"));
                        // An empty or absent array adds nothing. The empty notice appears only
                        // when no rows are loaded at all, so an empty later page keeps the rows
                        // already shown.
                        if (StringUtils.isJSONArrayNotEmpty(ordlist)) {
                            List<AllOrderBean> data = HttpUtils.gson.fromJson(ordlist.toString(), new TypeToken<List<AllOrderBean>>() {
                            }.getType());
                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                if (mPage == 0) {
                                    errorType(NET_ERROR);
                                } else {
                                    errorType(NORMAL);
                                }
                            } else {
                                errorType(NORMAL);
                            }
                        } else {
                            if (mData.size() == 0) {
                                errorType(NO_DATA);
                            }
                        }
                    } else if (mPage > 0) {
                        // A failed load-more asks for the same page again on the next pull.
                        mPage--;
                    }
                    // Both indicators are stopped because the same request serves refresh and
                    // load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    errorType(NET_ERROR);
                    if (mPage > 0) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.log("用户卡交易明细查询", "失败");
                // Any failed request covers the list with the network overlay, even when rows are
                // already loaded. A failed load-more asks for the same page again on the next pull.
                errorType(NET_ERROR);
                if (mPage > 0) {
                    mPage--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Flags for errorType. A value outside these three leaves the overlay as it is.
     */
    private static final int NET_ERROR = 1;
    private static final int NO_DATA = 2;
    private static final int NORMAL = 3;

    /**
     * NORMAL only hides the overlay. The image and text from the last notice stay set until the
     * next notice replaces them.
     */
    private void errorType(int flag) {
        switch (flag) {
            case NET_ERROR:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                tv_netts.setText("网络异常");
                break;
            case NO_DATA:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.car_blank));
                tv_netts.setText("暂无数据");
                break;
            case NORMAL:
                ll_nonetwork.setVisibility(View.GONE);
                break;
        }

    }
}
