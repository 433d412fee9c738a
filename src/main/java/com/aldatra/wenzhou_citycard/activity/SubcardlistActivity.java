/*
 * Shows the sub-cards bound to one main card, whose number arrives in the launching intent as
 * "cardno", and lets the user unbind one or go on to add one. Each onResume reloads the list from
 * the card-info service into mData, the one list the RecyclerView adapter holds. errorType then
 * switches a shared panel between network error, empty list and hidden. Unbinding asks for
 * confirmation and posts the main and sub card numbers; on success it drops that card from mData
 * and redraws. initView must have built mAdapter in onCreate before the first reload in onResume
 * touches it.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.aldatra.wenzhou_citycard.bean.SubcardBean;
import com.aldatra.wenzhou_citycard.utils.EncryptionUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 副卡列表
 */

public class SubcardlistActivity extends BaseActivity {

    /**
     * Filled from mData by mAdapter; the field is set by the generated view binding.
     */
    @BindView(R.id.rl_list)
    RecyclerView rl_list;

    /**
     * Built once in initView over mData; every list change below mutates mData in place and then
     * notifies this adapter.
     */
    private CommonAdapter<SubcardBean> mAdapter;

    /**
     * Rows shown by mAdapter. The adapter keeps this same list object, so it is only cleared,
     * added to or removed from, never reassigned.
     */
    private List<SubcardBean> mData = new ArrayList<>();//卡信息

    /**
     * Main card number from the intent; sent as cardno when loading and as maincardno when
     * unbinding or adding a sub-card.
     */
    private String cardno;//卡号

    /**
     * One panel serves both the network-error and the empty state; errorType picks its image and
     * text, or hides it.
     */
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;//无网络和列表为空的展示
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;

    private StringBuffer mPsw = new StringBuffer("");//已输入的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subcardlist);
        initBase();


        mTitle.setText("我的附属卡");
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("添加副卡");

        /**
         * 右侧点击事件，添加副卡
         */
        mRightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card number is read from the field at tap time, so the value assigned
                // further down in onCreate is the one sent.
                Bundle bundle = new Bundle();
                bundle.putString("bindtype", "1");//   1绑定副卡，  2绑定主卡
                bundle.putString("maincardno", cardno);
                gotoActivity(bundle, AddcardActivity.class);
            }
        });


        // Read before initView and before the first onResume, so queryCardInfo has the card number
        // by the time it builds its request.
        cardno = getIntent().getExtras().getString("cardno");

        // Builds mAdapter, which queryCardInfo needs because it calls notifyDataSetChanged
        // straight away.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume fetches the list again each time the screen comes back, for
        // example after returning from AddcardActivity.
        queryCardInfo();
    }


    /**
     * 查询卡片详情
     */
    private void queryCardInfo() {

        // Old rows are dropped and the adapter is told before the request, so the list stays empty
        // while loading instead of showing stale cards.
        mData.clear();

        mAdapter.notifyDataSetChanged();

        // Request body: the stored member id (empty string if none is stored), the fixed groupid
        // and this main card number.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("groupid", "01");
        map.put("cardno", cardno);

        // Both callbacks hide this indicator first, whatever the outcome.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.queryCardInfo, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String res) {
                LogUtils.log("查询卡片详情", res);
                loadingHide();
                JSONObject obj = StringUtils.toJsonObject(res);
                // Only a result equal to Config.resultCode counts as success. Anything else shows
                // the network panel and a toast built as the description followed by the code in
                // brackets, so description D with code C shows "D(C)".
                if (obj.optString("result").equals(Config.resultCode)) {

                    // data arrives as a JSON object held in a string, and its subcardlist field is
                    // itself a JSON array string that Gson parses below.
                    JSONObject optobj = StringUtils.toJsonObject(StringUtils.optString(obj, "data"));

                    String subcardlist = StringUtils.optString(optobj, "subcardlist");


                    // An absent, empty or [] subcardlist means the main card has no sub-cards, so
                    // the empty-data panel is shown.
                    if (!StringUtils.isEmpty(subcardlist)) {

                        // The TypeToken gives Gson the List<SubcardBean> element type, which it
                        // cannot see at runtime from a plain List.
                        List<SubcardBean> list = HttpUtils.gson.fromJson(subcardlist, new TypeToken<List<SubcardBean>>() {
                        }.getType());

                        // If Gson yields null, the method stops here: mData stays empty and the
                        // panel keeps whatever state it last had.
                        if (list == null) {
                            return;
                        }

                        // A parsed but empty array shows the empty panel (2); any cards hide the
                        // panel (3) before they are added.
                        errorType(list.isEmpty() ? 2 : 3);

                        mData.addAll(list);

                        mAdapter.notifyDataSetChanged();

                    } else {

                        errorType(2);

                    }
                } else {
                    // A non-success result uses the same panel as a network failure (type 1).
                    errorType(1);
                    ToastUtils.showShort(obj.optString("resultdesc") + "(" + obj.optString("result") + ")");
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure leaves mData empty, since it was cleared before the request,
                // and shows the network panel without a toast.
                loadingHide();
                errorType(1);
            }
        });
    }


    /**
     * 副卡列表
     */
    private void initView() {

        // The adapter is given mData itself, so the clear, addAll and remove calls elsewhere
        // change what it draws once it is notified.
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<SubcardBean>(this, R.layout.item_card, mData) {
            @Override
            protected void convert(ViewHolder holder, final SubcardBean bean, final int position) {

                // The shared item_card layout is reused here: the status slot shows the holder's
                // username, the ll_next arrow is hidden and the unbind button is shown.
                holder.setText(R.id.tv_type, bean.cardtypedesc);
                holder.setText(R.id.tv_cardnum, bean.cardno);
                holder.setText(R.id.tv_status, bean.username);

                holder.setVisible(R.id.ll_next, false);
                holder.setVisible(R.id.tv_unbing, true);

                // position is the row index passed to convert when the row was bound, and
                // unboundCard uses it to index mData. Each notifyDataSetChanged here rebinds the
                // visible rows with fresh positions.
                holder.setOnClickListener(R.id.tv_unbing, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog(position);
                    }
                });

            }
        };
        rl_list.setAdapter(mAdapter);

    }

    /**
     * 解绑 的弹窗
     */
    private void exitDialog(final int position) {

        // Only the positive button acts: cancelling does nothing further, and confirming passes
        // the row position on to unboundCard.
        new AlertDialog(SubcardlistActivity.this).builder().setTitle("温馨提示")
                .setMsg("确定要解绑这张副卡吗？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unboundCard(position);
            }
        }).show();
    }


    /**
     * 解除副卡绑定   从列表中解绑
     */
    private void unboundCard(final int position) {

        // The card itself is kept: a reload in onResume may have replaced mData before the reply.
        final SubcardBean subcard = mData.get(position);
        // Unbind request: member id, this main card, the chosen sub-card, and bindtype "1", the
        // same code the add flow uses for sub-cards.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("maincardno", cardno);
        map.put("subcardno", subcard.cardno);
        map.put("bindtype", "1");


        // No loading indicator is shown for this request, and the list is left untouched unless
        // the server reports success.
        HttpUtils.netPost(Config.mBaseUrl + Config.unbindcard, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String res) {
                LogUtils.log("卡片解除绑定返回", res);
                JSONObject obj = StringUtils.toJsonObject(res);
                if (obj.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("卡片解除绑定成功");

                    mData.remove(subcard);

                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a refused unbind the row stays, and the server's description and code are
                    // shown in a toast.
                    ToastUtils.showShort(obj.optString("resultdesc") + "(" + obj.optString("result") + ")");
                }
            }

            @Override
            public void onError(String msg) {
                // A network failure only shows a toast; mData is left as it was.
                ToastUtils.showShort("卡片解除绑定失败，请稍后再试");
            }
        });
    }


    /**
     * 自定义键盘的dialog
     */
    private void initPswDialog() {

        Double width = StringUtils.getScreenWidth(this);

        BaseDialog.Builder dialog = new BaseDialog.Builder(getSupportFragmentManager());
        dialog.setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_password)
                .setDialogWidth(width.intValue())
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.iv_close, R.id.btn_number_0, R.id.btn_number_1,
                        R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4,
                        R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7,
                        R.id.btn_number_8, R.id.btn_number_9, R.id.ll_remove)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder holder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.iv_close:

                                baseDialog.dismiss();
                                break;
                            case R.id.btn_number_1:
                                input("1", baseDialog, holder);
                                break;
                            case R.id.btn_number_2:
                                input("2", baseDialog, holder);
                                break;
                            case R.id.btn_number_3:
                                input("3", baseDialog, holder);
                                break;
                            case R.id.btn_number_4:
                                input("4", baseDialog, holder);
                                break;
                            case R.id.btn_number_5:
                                input("5", baseDialog, holder);
                                break;
                            case R.id.btn_number_6:
                                input("6", baseDialog, holder);
                                break;
                            case R.id.btn_number_7:
                                input("7", baseDialog, holder);
                                break;
                            case R.id.btn_number_8:
                                input("8", baseDialog, holder);
                                break;
                            case R.id.btn_number_9:
                                input("9", baseDialog, holder);
                                break;
                            case R.id.btn_number_0:
                                input("0", baseDialog, holder);
                                break;
                            case R.id.ll_remove:

                                if (mPsw.length() > 0) {
                                    switch (mPsw.length()) {
                                        case 1:
                                            holder.setText(R.id.tv_psw1, "");
                                            break;
                                        case 2:
                                            holder.setText(R.id.tv_psw2, "");
                                            break;
                                        case 3:
                                            holder.setText(R.id.tv_psw3, "");
                                            break;
                                        case 4:
                                            holder.setText(R.id.tv_psw4, "");
                                            break;
                                        case 5:
                                            holder.setText(R.id.tv_psw5, "");
                                            break;
                                        case 6:
                                            holder.setText(R.id.tv_psw5, "");
                                            break;
                                    }
                                    mPsw.deleteCharAt(mPsw.length() - 1);
                                }
                                break;
                        }
                    }
                })
                .create().show();

        if (mPsw.length() > 0) {
            mPsw.delete(0, mPsw.length());
        }
    }

    //设置密码输入框的点击事件
    private void input(String s, BaseDialog baseDialog, com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder holder) {

        mPsw.append(s);
        switch (mPsw.length()) {
            case 1:
                holder.setText(R.id.tv_psw1, s);
                break;
            case 2:
                holder.setText(R.id.tv_psw2, s);
                break;
            case 3:
                holder.setText(R.id.tv_psw3, s);
                break;
            case 4:
                holder.setText(R.id.tv_psw4, s);
                break;
            case 5:
                holder.setText(R.id.tv_psw5, s);
                break;
            case 6:

                baseDialog.dismiss();
                checkPayPasswd(mPsw.toString());
                break;
        }
    }


    /**
     * 校验支付密码
     */
    private void checkPayPasswd(String pwd) {
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");

        Map map = new HashMap<>();
        map.put("memopenid", memopenid);
        map.put("paypasswd", EncryptionUtil.password(pwd));

        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.checkPayPasswd, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String res) {
                LogUtils.log("校验支付密码", res);
                loadingHide();
                JSONObject obj = StringUtils.toJsonObject(res);
                if (obj.optString("result").equals(Config.resultCode)) {

                    StringUtils.toJsonObject(StringUtils.optString(obj, "data"));

                    Bundle bundle = new Bundle();
                    bundle.putString("bindtype", "1");//   1绑定副卡，  2绑定主卡
                    bundle.putString("maincardno", cardno);
                    gotoActivity(bundle, AddcardActivity.class);

                } else {
                    ToastUtils.showShort(obj.optString("resultdesc") + "(" + obj.optString("result") + ")");

                }
            }

            @Override
            public void onError(String msg) {
                loadingHide();

                LogUtils.log("校验支付密码", "失败");
            }
        });
    }

    /**
     * 当请求网络失败时，展示界面
     * type
     * 类型，1  无网络或者网络异常
     * 2  展示列表为空
     * 3 展示请求成功后的界面
     */
    private void errorType(int type) {
        // Any type other than 1, 2 or 3 changes nothing. Types 1 and 2 differ only in image and
        // text, while type 3 hides the panel and does not touch the list.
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
        }
    }

}
