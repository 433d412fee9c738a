/*
 * Shows a list of discounted products fetched once in onCreate. initView must run before initData,
 * because the response callback adds to mData and notifies mAdapter, and initView sets up both.
 * errorType switches an overlay between no network, no data, success and bad data. Each row shows
 * its product description, except rows of product type "0003", whose oilslist JSON string is
 * parsed with Gson into a nested list of per-oil market and staff prices.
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
import com.aldatra.wenzhou_citycard.bean.GoodslistBean;
import com.aldatra.wenzhou_citycard.bean.oilslist;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodslistActivity extends BaseActivity {
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    /**
     * mAdapter is built over mData; rows appear once the response loop has added to mData and
     * called notifyDataSetChanged.
     */
    private CommonAdapter<GoodslistBean> mAdapter;
    private List<GoodslistBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodslist);
        initBase();
        mTitle.setText("优惠清单");
        initView();
        initData();
    }

    private void initData() {
        Map<String,String> map=new HashMap<>();
        // Both identifiers are constants, so the request carries no user input.
        map.put("mchnt_no","FFFFFFFFFFFFFFF");
        map.put("term_no","FFFFFFFF");
        HttpUtils.netPost(Config.mBaseUrl+Config.parDownload, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("优惠商品列表", json);
                JSONObject res = StringUtils.toJsonObject(json);
                String code=StringUtils.optString(res,"result");
                // Three outcomes: result equal to Config.resultCode with a non-empty parlist (type
                // 3, rows added), accepted but with parlist empty or absent (type 2), any other
                // result (type 4 plus a toast of result followed by resultdesc in parentheses).
                if (code.equals(Config.resultCode)) {
                    JSONObject data=StringUtils.toJsonObject(StringUtils.optString(res,"data"));
                    JSONArray parlist=StringUtils.toJsonArray(StringUtils.optString(data,"parlist"));
                    if(StringUtils.isJSONArrayNotEmpty(parlist)){
                        errorType(3);
                        // Each entry is copied field by field into a GoodslistBean and appended
                        // after any entries already in mData; oilslist is kept as its raw JSON
                        // text and parsed only when the row is bound.
                        for(int i=0;i<parlist.length();i++){
                            JSONObject bean=StringUtils.getJSONobject(parlist,i);
                            GoodslistBean goodslistBean=new GoodslistBean();
                            LogUtils.log("测试参数详情",StringUtils.optString(bean,"product_name")+"----");
                            goodslistBean.setAcctypelist(StringUtils.optString(bean, "acctypelist"));
                            goodslistBean.setProduct_name(StringUtils.optString(bean, "product_name"));
                            goodslistBean.setProduct_desc(StringUtils.optString(bean, "product_desc"));
                            goodslistBean.setOilslist(StringUtils.optString(bean, "oilslist"));
                            goodslistBean.setProduct_type(StringUtils.optString(bean, "product_type"));
                            mData.add(goodslistBean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        errorType(2);
                    }
                }else{
                    errorType(4);
                    ToastUtils.showShort(StringUtils.optString(res,"result")+"("+StringUtils.optString(res,"resultdesc")+")");
                }
            }

            @Override
            public void onError(String message) {
                LogUtils.log("优惠商品列表", "");
                // On failure the network overlay is shown and mData is left as it was.
                errorType(1);
            }
        });

    }

    private void initView() {
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new CommonAdapter<GoodslistBean>(this,R.layout.item_goodslist,mData) {
            @Override
            protected void convert(ViewHolder holder, GoodslistBean item, int position) {
                holder.setText(R.id.tv_name,item.product_name);
                // Only rows of type "0003" show the nested oil list instead of the description.
                if(item.product_type.equals("0003")){
                    holder.setVisible(R.id.tv_desc,false);

                    holder.setVisible(R.id.rl_list2,true);

                    // A new layout manager, parsed list and adapter are created on every bind of
                    // such a row, because a recycled row may now hold a different item's oilslist.
                    RecyclerView rl_list2=(RecyclerView) holder.getView(R.id.rl_list2);
                    rl_list2.setLayoutManager(new LinearLayoutManager(GoodslistActivity.this));

                    // The TypeToken keeps the element type oilslist, which List.class alone would
                    // lose, so Gson builds oilslist objects from the JSON array.
                    List<oilslist> oils=HttpUtils.gson.fromJson(item.oilslist,new TypeToken<List<oilslist>>(){}.getType());
                    CommonAdapter<oilslist> oilsAdapter=new CommonAdapter<oilslist>(GoodslistActivity.this,R.layout.item_goods,oils) {
                        @Override
                        protected void convert(ViewHolder holder, oilslist item2, int position) {
                            // Both prices pass through StringUtils.moneyFormat and are shown per
                            // litre, market price first and staff price second.
                            holder.setText(R.id.tv_desc,item2.par_oilsdesc+"  市场价："+ StringUtils.moneyFormat(item2.par_oil_orgamt)+"元/升    员工价："+ StringUtils.moneyFormat(item2.par_oil_txnamt)+"元/升");
                        }
                    };
                    rl_list2.setAdapter(oilsAdapter);
                }else{
                    // A recycled "0003" row has the description hidden and the oil list shown.
                    holder.setVisible(R.id.tv_desc,true);
                    holder.setVisible(R.id.rl_list2,false);
                    holder.setText(R.id.tv_desc,item.product_desc);
                }
            }
        };
        rl_list.setAdapter(mAdapter);
    }




    /**
     * 1 网络错误 2 暂无数据 3 加载成功 4 数据异常
     */
    private void errorType(int type){
        // Type 3 only hides the overlay; types 1, 2 and 4 show it with an icon and a message, with
        // 1 and 4 sharing the network icon. Any other number changes nothing.
        switch (type){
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
