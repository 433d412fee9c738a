/*
 * Lists the member's bound cards and reuses one screen for three modes, chosen by the "type"
 * extra: browsing cards, reporting a card lost, or picking a card to see its transactions. The
 * mode sets the title in onCreate and decides what tapping a row does. Each onResume runs
 * getCardListData, which posts the stored member id, fills the QR-card number header and refills
 * mData for the adapter that initList built. errorType switches a shared overlay between a
 * network-error state, a no-card state and hidden. In loss mode a dialog checks the holder's name
 * against the stored customer name before cardLost posts the request and closes the screen on
 * success.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.CardBean;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rl_qcodecard)
    RelativeLayout rl_qcodecard;
    @BindView(R.id.ll_title1)
    LinearLayout ll_title1;
    @BindView(R.id.tv_cardnum)
    TextView tv_cardnum;
    @BindView(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @BindView(R.id.tv_netts)
    TextView tv_netts;
    @BindView(R.id.iv_noimg)
    ImageView iv_noimg;
    @BindView(R.id.btn_gocard)
    Button btn_gocard;
    /**
     * Built once in initList over mData, so the list is changed in place and the adapter is told
     * to redraw rather than being replaced.
     */
    private CommonAdapter<CardBean> mAdapter;
    private List<CardBean> mData = new ArrayList<>();
    /**
     * Mode string read from the intent; it is consulted again on every row tap and when the card
     * list comes back empty.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cardlist);
        initBase();
        // Only the three values below are handled; any other leaves the default title and makes
        // row taps do nothing.
        type = getIntent().getExtras().getString("type");
        switch (type) {
            case "cardlist":
                mTitle.setText("卡包");
                // The right-side action appears only in browsing mode; its clicks reach
                // onViewClicked through the ll_right binding and open AddcardActivity.
                mRightTv.setVisibility(View.VISIBLE);
                mRightTv.setText("添加卡片");
                break;
            case "losscard":
                mTitle.setText("卡片挂失");
                break;
            case "queryorder":
                mTitle.setText("查询我的交易");
                break;
        }
        // Runs before the first onResume, so mAdapter exists by the time the network callback
        // calls notifyDataSetChanged.
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume lets a card added or changed on a screen opened from here
        // show up on return.
        getCardListData();
    }

    @OnClick({R.id.rl_qcodecard, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_qcodecard:
                gotoActivity(QCodeActivity.class);
                break;
            case R.id.ll_right:
                Bundle bundle = new Bundle();
                bundle.putString("bindtype", "0");
                gotoActivity(bundle, AddcardActivity.class);
                break;
        }
    }

    private void getCardListData() {
        // Falls back to an empty string when no id is stored; the request is still sent with it.
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memopenid", memOpenId);

        // Both onSuccess and onError hide this indicator, so it never stays up after a reply.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.queryBindCards, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                loadingHide();
                // Hides the overlay first so a success after an earlier failure clears the error
                // view; later branches can show it again.
                errorType(3);
                try {
                    LogUtils.log("卡列表返回", s);
                    JSONObject jsonObject = StringUtils.toJsonObject(s);
                    // Any result other than Config.resultCode shows the server's description with
                    // the code in parentheses, e.g. a description "busy" and code "9" give
                    // "busy(9)".
                    if (StringUtils.optString(jsonObject, "result").equals(Config.resultCode)) {
                        JSONObject object = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                        JSONArray qrcodelist = StringUtils.toJsonArray(StringUtils.optString(object, "bindqrcodelist"));
                        LogUtils.log("测试参数===", qrcodelist.toString());

                        // Only the first entry of bindqrcodelist is used; when the list is empty
                        // the header keeps its previous text.
                        if (StringUtils.isJSONArrayNotEmpty(qrcodelist)) {
                            JSONObject qrcodeinfo = StringUtils.getJSONobject(qrcodelist, 0);
                            tv_cardnum.setText(StringUtils.optString(qrcodeinfo, "cardno"));
                        }

                        JSONArray mCardArr = StringUtils.toJsonArray(StringUtils.optString(object, "bindcardlist"));
                        if (StringUtils.isJSONArrayNotEmpty(mCardArr)) {
                            // The clear is done only for a non-empty bindcardlist; an empty one
                            // leaves mData as it was.
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            // A TypeToken carries the generic List<CardBean> type to Gson, which a
                            // plain class literal cannot do because of erasure.
                            List<CardBean> cardBeans = HttpUtils.gson.fromJson(mCardArr.toString(), new TypeToken<List<CardBean>>() {
                            }.getType());
                            mData.addAll(cardBeans);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // In browsing mode an empty list shows no overlay, since cards can be
                            // added from the right action; other modes show the no-card state with
                            // its button.
                            if (!type.equals("cardlist")) {
                                errorType(2);
                            }
                        }
                    } else {
                        errorType(1);
                        ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling views falls into the same
                    // network-error state as a failed request.
                    errorType(1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                errorType(1);
                loadingHide();
            }
        });
    }

    private void initList() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Binds each CardBean to one item_card row; holder ids are looked up inside that row
        // layout.
        mAdapter = new CommonAdapter<CardBean>(this, R.layout.item_card, mData) {
            @Override
            protected void convert(ViewHolder holder, final CardBean cardBean, int position) {
                holder.setText(R.id.tv_cardnum, cardBean.cardno);
                holder.setText(R.id.tv_status, cardBean.statusdesc);
                holder.setText(R.id.tv_type, cardBean.cardtypedesc);
                holder.setText(R.id.tv_text, "卡片状态");
                // The row's click target acts by mode: browsing sends the whole bean as JSON under
                // "data", loss mode opens the name check, and the transaction mode passes only
                // cardno.
                holder.setOnClickListener(R.id.rl_qj, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case "cardlist":
                                Bundle bundle = new Bundle();
                                bundle.putString("data", HttpUtils.gson.toJson(cardBean));
                                gotoActivity(bundle, CarddetailsActivity.class);
                                break;
                            case "losscard":
                                showloss(cardBean);
                                break;
                            case "queryorder":
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("cardno", cardBean.cardno);
                                gotoActivity(bundle2, CardOrderListActivity.class);
                                break;
                        }


                    }
                });
            }
        };
        rv_list.setAdapter(mAdapter);

    }

    private void showloss(final CardBean cardBean) {
        // The dialog takes three quarters of the screen width, e.g. 1080 px gives 810 px after the
        // int cast.
        int dialogWidth = (int) (StringUtils.getScreenWidth(CardListActivity.this) * 0.75);
        new BaseDialog.Builder(getSupportFragmentManager())
                .setOutCancel(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_inputname)
                .setDialogWidth(dialogWidth)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    // Nothing to fill; the layout is shown as inflated and the name field is read
                    // only on confirm.
                    @Override
                    public void bindView(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.tv_close, R.id.tv_ascertain)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()) {
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                ToastUtils.showShort("您取消了挂失");
                                break;
                            case R.id.tv_ascertain:
                                baseDialog.dismiss();
                                // The dialog is already dismissed, but the ViewHolder still holds
                                // the EditText, so its text can be read.
                                EditText ed_name = (EditText) viewHolder.getView(R.id.ed_name);
                                String name = ed_name.getText().toString().trim();
                                String mcustname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
                                // The entered name is trimmed and must equal the stored customer
                                // name exactly; a mismatch only shows a message and sends nothing.
                                if (mcustname.equals(name)) {
                                    cardLost(cardBean);
                                } else {
                                    ToastUtils.showShort("姓名与持卡人信息不一致，不允许挂失。");
                                }
                                break;
                        }
                    }
                })
                .create().show();


    }

    /**
     * Confirm-before-loss dialog: the positive button sends the loss request for the card, and the
     * negative button only closes it.
     */
    private void exitDialog(final CardBean cardBean) {
        new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定要挂失当前卡片吗？").
                setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardLost(cardBean);
                    }
                }).show();
    }

    /**
     * Posts the member id and card number with no loading indicator; on success the activity
     * finishes and returns to whichever screen opened it.
     */
    private void cardLost(CardBean cardBean) {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memopenid", memOpenId);
        map.put("cardno", cardBean.cardno);
        HttpUtils.netPost(Config.mBaseUrl + Config.cardLost, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("卡片挂失返回", s);
                JSONObject jsonObject = StringUtils.toJsonObject(s);
                if (jsonObject.optString("result").equals(Config.resultCode)) {
                    ToastUtils.showShort("卡片挂失成功");
                    finish();
                } else {
                    ToastUtils.showShort(jsonObject.optString("resultdesc") + "(" + jsonObject.optString("result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShort("卡片挂失失败，请稍后再试");
            }
        });

    }

    /***
     * 处理错误类型
     */
    private void errorType(int statue) {
        // 1 shows the network-error image and hides the go-to-cards button, 2 shows the no-card
        // image with that button, 3 hides the overlay; other values change nothing.
        switch (statue) {
            case 1:
                ll_nonetwork.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                tv_netts.setText("网络异常");
                btn_gocard.setVisibility(View.GONE);
                break;
            case 2:
                ll_nonetwork.setVisibility(View.VISIBLE);
                btn_gocard.setVisibility(View.VISIBLE);
                iv_noimg.setImageDrawable(getResources().getDrawable(R.mipmap.car_blank));
                tv_netts.setText("当前未绑卡，请先前往“卡包”添加卡片");
                // Each call sets a fresh listener; the tap opens a new instance of this screen in
                // browsing mode on top of the current one.
                btn_gocard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "cardlist");
                        gotoActivity(bundle, CardListActivity.class);
                    }
                });
                break;
            case 3:
                ll_nonetwork.setVisibility(View.GONE);
                break;
        }
    }
}
