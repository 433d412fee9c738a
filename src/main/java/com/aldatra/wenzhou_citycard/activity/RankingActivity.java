/*
 * Shows a paged list of members ranked by spending, along with the viewing member's own place,
 * under a collapsing toolbar. onCreate reads an optional cardno, lets setupToolbar build the
 * toolbar, list and listeners, then loads page 0 with a loading dialog. Later pages come from
 * load-more, which calls initRequestData without the dialog. Each successful reply appends the
 * alltranslist entries to mData and reads the first mytranslist entry for tv_num, while errorType
 * drives the placeholder. Pulling down only stops the animations and does not reload, and a failed
 * load lowers mPage so the next pull asks for the same page.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.RankingBean;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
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

public class RankingActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_text2)
    TextView tv_text2;
    /**
     * Shows the member's own rank; it is set only on a successful reply whose alltranslist is
     * non-empty.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;

    @BindView(R.id.tv_netts)
    TextView tv_netts;

    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;

    /**
     * Found with findViewById in setupToolbar rather than bound by ButterKnife, then installed as
     * the support action bar.
     */
    Toolbar toolbar;
    private CommonAdapter<RankingBean> mAdapter;
    private List<RankingBean> mData = new ArrayList<>();
    /**
     * Zero-based page index sent as pageseq: load-more raises it, a failed load lowers it, and
     * nothing in this class sets it back to 0.
     */
    private int mPage = 0;
    private int mPageSize = 10;

    private String cardno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ranking);
        // Must run before setupToolbar, which uses rv_list and mRefreshLayout.
        ButterKnife.bind(this);
        // cardno is null when the launching intent has none (Mine's ranking row); it is sent
        // unchanged with every request.
        cardno = getIntent().getStringExtra("cardno");

        setupToolbar();
        // The first load is started directly rather than through the refresh layout, and it shows
        // the loading dialog.
        initRequestData(true);
    }

    /**
     * showLoading decides both whether the dialog is shown before the post and whether it is
     * hidden in either callback, so each show is matched by one hide.
     */
    private void initRequestData(boolean showLoading) {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("memopenid", memOpenId);
        parameters.put("acctype", "01");
        parameters.put("pageseq", String.valueOf(mPage));
        parameters.put("pagerecnum", String.valueOf(mPageSize));
        parameters.put("querytype", "1");
        parameters.put("cardno", cardno);

        // The placeholder is hidden before each request, so an old error view does not cover new
        // results.
        errorType(3);
        if (showLoading)
            loadingShow(getResources().getString(R.string.lodin));

        HttpUtils.netPost(Config.mBaseUrl + Config.transList, parameters, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                if (showLoading)
                    loadingHide();

                LogUtils.log("查询消费排名", result);
                try {
                    JSONObject jsonObject = StringUtils.toJsonObject(result);
                    String resultStr = StringUtils.optString(jsonObject, "result");
                    if (resultStr.equals(Config.resultCode)) {
                        JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                        JSONArray translist = StringUtils.toJsonArray(StringUtils.optString(data, "alltranslist"));
                        // Rows are appended and tv_num updated only in this branch, so a reply
                        // with no ranking rows leaves the earlier rank text unchanged.
                        if (StringUtils.isJSONArrayNotEmpty(translist)) {
                            List<RankingBean> beanList = HttpUtils.gson.fromJson(translist.toString(), new TypeToken<List<RankingBean>>() {
                            }.getType());
                            mData.addAll(beanList);
                            mAdapter.notifyDataSetChanged();
                            JSONArray mytranslist = StringUtils.toJsonArray(StringUtils.optString(data, "mytranslist"));
                            if (StringUtils.isJSONArrayNotEmpty(mytranslist)) {
                                // Only the first mytranslist entry is read, and an empty order
                                // value counts as not ranked.
                                JSONObject myEntry = StringUtils.getJSONobject(mytranslist, 0);
                                String order = StringUtils.optString(myEntry, "order");
                                if (StringUtils.isEmpty(order)) {
                                    tv_num.setText("当前未参与排名");
                                } else {
                                    tv_num.setText("第" + order + "名");
                                }

                            } else {
                                tv_num.setText("当前未参与排名");
                            }
                        } else if (mData.size() == 0) {
                            errorType(2);
                        }
                    } else {
                        // A non-success result code shows the same placeholder as a network
                        // failure, and a failed load-more asks for the same page again next time.
                        errorType(1);
                        if (mPage > 0)
                            mPage--;
                    }
                    // Only load-more is finished here, because the refresh listener never starts
                    // this request.
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    errorType(1);
                    if (mPage > 0)
                        mPage--;
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(String error) {
                if (showLoading)
                    loadingHide();

                errorType(1);
                if (mPage > 0)
                    mPage--;
                mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                mRefreshLayout.finishLoadMore();
                LogUtils.log("查询消费排名", "失败");
            }
        });

    }

    /**
     * Besides the toolbar, this builds mAdapter and both listeners, so it must run before
     * initRequestData, whose callback calls mAdapter.notifyDataSetChanged.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("消费排名");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The collapsing layout's own title is turned off, so the title set on the support action
        // bar is the one shown.
        collapsingToolbarLayout.setTitleEnabled(false);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<RankingBean>(this, R.layout.item_ranking, mData) {
            @Override
            protected void convert(ViewHolder holder, RankingBean item, int position) {
                // item.order is a String used in the switch below, so it must not be null; a
                // switch on a null String throws NullPointerException.
                holder.setText(R.id.tv_ranking, "NO" + item.order);
                holder.setText(R.id.tv_name, "用户姓名：" + item.username);
                // transintegral goes to moneyFormat unchanged, unlike the car order amount, which
                // is multiplied by 100 first.
                holder.setText(R.id.tv_integral, "消费金额：" + StringUtils.moneyFormat(item.transintegral));
                // Ranks "1" to "3" each get their own badge, and every other value shares the
                // fourth.
                switch (item.order) {
                    case "1":
                        holder.setImageDrawable(R.id.iv_ranking, getResources().getDrawable(R.mipmap.ic_yuan1));
                        break;
                    case "2":
                        holder.setImageDrawable(R.id.iv_ranking, getResources().getDrawable(R.mipmap.ic_yuan2));
                        break;
                    case "3":
                        holder.setImageDrawable(R.id.iv_ranking, getResources().getDrawable(R.mipmap.ic_yuan3));
                        break;
                    default:
                        holder.setImageDrawable(R.id.iv_ranking, getResources().getDrawable(R.mipmap.ic_yuan4));
                        break;
                }
            }
        };
        rv_list.setAdapter(mAdapter);
        // Pulling down stops both animations without a reload; after the first load, the list
        // changes only through load-more.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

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
                    // Ends load-more without a request. For example, 10 + 6 = 16 rows makes the
                    // next pull set mPage to 2, and 16 < 20 lands here.
                    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                    mRefreshLayout.finishLoadMore();
                } else {
                    initRequestData(false);
                }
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
