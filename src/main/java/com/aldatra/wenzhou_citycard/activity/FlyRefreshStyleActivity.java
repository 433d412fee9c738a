/*
 * Shows the member's messages as a paged list with pull-to-refresh and load-more, and opens a
 * tapped message in MsgshowActivity. onCreate finds the views and calls initView. initView builds
 * the adapter over mData, sets the two listeners and then calls autoRefresh, so the first page
 * arrives through the refresh path. Refresh resets mPage to 0 and empties mData, and load-more
 * advances mPage. Both then call InItRequest, which posts the member id, page number and page size
 * and appends the returned rows. The listeners and the request callbacks share mPage and mData,
 * and errorType switches the placeholder between network error, no data and hidden.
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
import com.aldatra.wenzhou_citycard.bean.MesageBean;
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
 * 消息中心：会员的消息列表（新的在前），点击打开消息详情
 */
public class FlyRefreshStyleActivity extends BaseActivity {

    /**
     * Placeholder panel that errorType shows or hides, together with its icon and its text.
     */
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;

    private RecyclerView rv_list;
    private SmartRefreshLayout mRefreshLayout;
    private CommonAdapter<MesageBean> mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notified. Its size also
     * tells load-more whether another page may exist.
     */
    private List<MesageBean> mData = new ArrayList<>();
    /**
     * Zero-based page index, sent as pageseq. mPageSize is sent as pagerecnum.
     */
    private int mPage = 0;
    private int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        initBase();
        mTitle.setText("消息中心");
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initView();
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<MesageBean>(this, R.layout.item_message, mData) {
            @Override
            protected void convert(ViewHolder holder, final MesageBean item, int position) {
                holder.setText(R.id.tv_msgtitle, item.msgtitle);
                // reccrttime arrives as a compact 14-digit timestamp and is shown with dashes and
                // colons.
                holder.setText(R.id.tv_msgtime, DateUtils.formatConversion(item.reccrttime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                holder.setOnClickListener(R.id.ll_qj, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same "data" extra as a push message: msgtitle, reccrttime and msgalert.
                        Bundle bundle = new Bundle();
                        // The whole row bean goes through the shared Gson, so the detail screen
                        // gets every field the list received.
                        bundle.putString("data", HttpUtils.gson.toJson(item));
                        gotoActivity(bundle, MsgshowActivity.class);
                    }
                });
            }
        };
        rv_list.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Rows are cleared before the request so stale rows vanish at once.
                // notifyDataSetChanged keeps the RecyclerView from binding positions that no
                // longer exist.
                mPage = 0;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                if (NetWorkUtils.isNetWrok(FlyRefreshStyleActivity.this)) {
                    InItRequest();
                } else {
                    // With no network the spinner still has to be stopped. The list is now empty,
                    // so the network-error placeholder shows.
                    mRefreshLayout.finishRefresh();
                    errorType(1);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A short page means there is nothing more to load.
                if (mData.size() < (mPage + 1) * mPageSize) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    // Example: page 0 returns 10 rows; 10 < 10 is false, so mPage becomes 1 and
                    // page 1 is requested. If page 1 returns 4 rows, 14 < 20 and later pulls just
                    // stop.
                    mPage++;
                    InItRequest();
                }
            }
        });
        // autoRefresh fires onRefresh, which makes the first request.
        mRefreshLayout.autoRefresh();
    }

    private void InItRequest() {
        // Falls back to an empty string when no member id is stored.
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("memopenid", memOpenId);
        parameters.put("pageseq", String.valueOf(mPage));
        parameters.put("pagerecnum", String.valueOf(mPageSize));
        HttpUtils.netPost(Config.mBaseUrl + Config.messageList, parameters, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("消息列表", result);
                // The response can arrive after the screen is gone, so the views are left alone
                // once isDestroy is set.
                if (isDestroy) {
                    return;
                }
                // One callback serves both refresh and load-more, so both indicators are stopped.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                JSONObject jsonObject = StringUtils.toJsonObject(result);
                // A reply counts as success only when its result equals Config.resultCode.
                if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                    // The placeholder is hidden first. It is shown again as "no data" only if
                    // nothing has loaded.
                    errorType(3);
                    // data and msglist are each taken as strings and parsed one after the other.
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    JSONArray msgList = StringUtils.toJsonArray(StringUtils.optString(data, "msglist"));
                    if (StringUtils.isJSONArrayNotEmpty(msgList)) {
                        List<MesageBean> beanList = HttpUtils.gson.fromJson(msgList.toString(), new TypeToken<List<MesageBean>>() {
                        }.getType());
                        // Pages are appended, so rows build up in page order.
                        mData.addAll(beanList);
                        mAdapter.notifyDataSetChanged();
                    } else if (mData.size() == 0) {
                        errorType(2);
                    }
                } else {
                    // A failed load-more asks for the same page again on the next pull.
                    if (mPage > 0) {
                        mPage--;
                    }
                    // The error placeholder appears only when the list is empty. A failed later
                    // page leaves earlier rows visible.
                    if (mData.size() == 0) {
                        errorType(1);
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.log("消息列表", "失败");
                if (isDestroy) {
                    return;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // The same rollback as in the failure branch above, so the next load-more asks for
                // this page again.
                if (mPage > 0) {
                    mPage--;
                }
                if (mData.size() == 0) {
                    errorType(1);
                }
            }
        });
    }

    // 1: network error, 2: no data, 3: hide the placeholder
    private void errorType(int type) {
        // Any value other than 1, 2 or 3 changes nothing.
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
