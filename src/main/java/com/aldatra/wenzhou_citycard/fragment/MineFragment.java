/*
 * Drives the "mine" tab, showing the member's profile and routing taps to the account screens. On
 * the first initData it binds views, takes the hosting MainActivity and sets up a MineModel whose
 * LiveData of MineBean is observed to redraw the header. Every initData then refreshes the data.
 * setData posts the cached bean, and for login type "1" it queries the member record, stores the
 * returned fields in preferences, updates the unread badge and rank, and posts the bean again.
 * onClick reads the stored identity number and account flags to choose which activity to open or
 * which prompt dialog to show.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.CardOrderListActivity;
import com.aldatra.wenzhou_citycard.activity.CertificateActivity;
import com.aldatra.wenzhou_citycard.activity.FacepayActivity;
import com.aldatra.wenzhou_citycard.activity.FeedbackActivity;
import com.aldatra.wenzhou_citycard.activity.FlyRefreshStyleActivity;
import com.aldatra.wenzhou_citycard.activity.IdentityShowActivity;
import com.aldatra.wenzhou_citycard.activity.IntegralActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.QCodeActivity;
import com.aldatra.wenzhou_citycard.activity.RankingActivity;
import com.aldatra.wenzhou_citycard.activity.UpdataActivity;
import com.aldatra.wenzhou_citycard.activity.UserinfoActivity;
import com.aldatra.wenzhou_citycard.activity.WebActivity;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.MineBean;
import com.aldatra.wenzhou_citycard.utils.DisplayUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.viewmodel.MineModel;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的界面
 */

public class MineFragment extends BaseFragment {

    /**
     * Scoped to this fragment. It is created only in initLiveView, so setData depends on that
     * having run first.
     */
    private MineModel mMineModel;
    /**
     * Unread-message badge. Its visibility is kept in step with the hosting activity's sum view.
     */
    @BindView(R.id.tab_cart_sum)
    TextView tab_cart_sum;
    @BindView(R.id.tv_nikename)
    TextView tv_nikename;//昵称
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.ll_mx)
    LinearLayout ll_mx;
    /**
     * Set to "第N名" from the first ranking entry's order, or to "未参与" when the ranking list is
     * empty.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;//排名
    @BindView(R.id.tv_indotype)
    TextView tv_indotype;
    @BindView(R.id.tv_integral)
    TextView tv_integral;

    /**
     * A single bean instance that setData mutates in place and re-posts. The observer therefore
     * always receives this same object.
     */
    private MineBean mineBean;
    /**
     * Cast from getActivity() on first initData. A host other than MainActivity fails with
     * ClassCastException.
     */
    private MainActivity mActivity;

    //是否第一次运行
    private boolean isFarst = true;

    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.frg_mine, null);
        return mRootView;
    }


    @Override
    public void initData() {

        // The first call binds views, fetches the activity and creates the model. Later calls skip
        // straight to setData, so bindings and the observer are registered once.
        if (isFarst) {
            isFarst = false;
            ButterKnife.bind(this,mRootView);
            mActivity = (MainActivity) getActivity();
            initLiveView();
        }
        // Runs on every initData call, so each call re-reads the login state and, when logged in,
        // queries the server again.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void setData() {
        // The login type is read with an empty default. Only the exact value "1" triggers the
        // member query; any other value keeps the guest layout.
        String loginType = (String) SPUtils.get(Config.Users.LOGINTYPE, "");
        mineBean.logintype = loginType;
        // Posting before the request redraws the header from cached preference values right away.
        // The server result then replaces them when it arrives.
        mMineModel.getNameEvent().setValue(mineBean);
        if (loginType.equals("1")) {
            String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");
            Map<String, String> param = new HashMap<>();
            param.put("queryflag", "0");
            param.put("memopenid", memOpenId);
            // The request carries the stored memopenid. An empty stored id is still sent as an
            // empty string.
            HttpUtils.netPost(Config.mBaseUrl + Config.queryMember, param, new HttpUtils.Result() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("查询个人信息", result);
                    JSONObject jsonObject = StringUtils.toJsonObject(result);
                    String result1 = StringUtils.optString(jsonObject, "result");
                    // Nothing is stored or redrawn unless the response's result field equals
                    // Config.resultCode. Other responses end silently.
                    if (result1.equals(Config.resultCode)) {
                        String data = jsonObject.optString("data");
                        JSONObject jsonData = StringUtils.toJsonObject(data);
                        String custName = StringUtils.optString(jsonData, "custname");
                        String nickName = StringUtils.optString(jsonData, "nickname");
                        String idNo = StringUtils.optString(jsonData, "idno");
                        String mobilePhone = StringUtils.optString(jsonData, "mobilephone");
                        String headportPicUrl = StringUtils.optString(jsonData, "headportpicurl");//头像
                        String isOpenCodeAccount = StringUtils.optString(jsonData, "ifqrcodeacc");//是否开通云码
                        String isFaceAccount = StringUtils.optString(jsonData, "iffaceacc");//是否开通刷脸支付
                        String ifRanking = StringUtils.optString(jsonData, "ifranking");//是否参与排名
                        String qrCodeAccNo = StringUtils.optString(jsonData, "qrcodeaccno");//云码支付账户号
                        String ifUnreadMsg = StringUtils.optString(jsonData, "ifunredmsg");//是否有未读消息 ：Y有
                        String myTransList = StringUtils.optString(jsonData, "mytranslist");//排名列表
                        String accstatus = StringUtils.optString(jsonData, "accstatus");//实名账户状态
                        // These values are persisted so that onClick and other screens see the new
                        // identity number and account flags, for example ISOPENCODEACCOUNT for the
                        // face-pay check.
                        SPUtils.put(Config.Users.CUSTNAME, custName);
                        SPUtils.put(Config.Users.NICKNAME, nickName);
                        SPUtils.put(Config.Users.IDNO, idNo);
                        SPUtils.put(Config.Users.MOBILEPHONE, mobilePhone);
                        SPUtils.put(Config.Users.HEADPORTPICURL, headportPicUrl);
                        SPUtils.put(Config.Users.ISOPENCODEACCOUNT, isOpenCodeAccount);
                        SPUtils.put(Config.Users.IFFACEACC, isFaceAccount);
                        SPUtils.put(Config.Users.IFRANKING, ifRanking);
                        SPUtils.put(Config.Users.QRCODEACCNO, qrCodeAccNo);
                        SPUtils.put(Config.Users.IFUNREDMSG, ifUnreadMsg);
                        SPUtils.put(Config.Users.MYTRANSLIST, myTransList);
                        SPUtils.put(Config.Users.ACCSTATUS, accstatus);
                        // Only the exact value "Y" shows the badge, both here and on the activity.
                        // Any other value, including empty, hides it.
                        if (ifUnreadMsg.equals("Y")) {
                            tab_cart_sum.setVisibility(View.VISIBLE);
                            mActivity.sum.setVisibility(View.VISIBLE);
                        } else {
                            tab_cart_sum.setVisibility(View.GONE);
                            mActivity.sum.setVisibility(View.GONE);
                        }
                        // Only these four profile fields go into the bean. The other values live
                        // only in preferences.
                        mineBean.nickname = StringUtils.optString(jsonData, "nickname");
                        mineBean.idno = StringUtils.optString(jsonData, "idno");
                        mineBean.mobilephone = StringUtils.optString(jsonData, "mobilephone");
                        mineBean.headportpicurl = StringUtils.optString(jsonData, "headportpicurl");

                        // The second post runs the observer again with the server values.
                        mMineModel.getNameEvent().setValue(mineBean);
                        // The ranking list arrives as a JSON string. For example, [{"order":"3"}]
                        // displays "第3名" and stores "3" under ORDER, while an empty list shows
                        // "未参与" and leaves ORDER unchanged.
                        JSONArray jsonArray = StringUtils.toJsonArray(myTransList);
                        String order = "";
                        if (StringUtils.isJSONArrayNotEmpty(jsonArray)) {
                            JSONObject jsonObjectValue = StringUtils.getJSONobject(jsonArray, 0);
                            order = StringUtils.optString(jsonObjectValue, "order");
                            tv_num.setText("第" + order + "名");
                            SPUtils.put(Config.Users.ORDER, order);
                        } else {
                            tv_num.setText("未参与");
                        }
                    }
                }

                @Override
                public void onError(String result) {
                    // A failed request is only logged. The header keeps whatever the earlier post
                    // showed.
                    LogUtils.log("查询个人信息", "失败");

                }
            });
        }
    }


    /**
     * 初始数据
     */
    private void initLiveView() {
        // The bean is seeded from preferences so the first render has values before any network
        // reply. logintype is not set here; setData assigns it.
        mineBean = new MineBean();
        mineBean.nickname = (String) SPUtils.get(Config.Users.NICKNAME, "");
        mineBean.idno = (String) SPUtils.get(Config.Users.IDNO, "");
        mineBean.mobilephone = (String) SPUtils.get(Config.Users.MOBILEPHONE, "");
        mineBean.headportpicurl = (String) SPUtils.get(Config.Users.HEADPORTPICURL, "");
        // ViewModelProviders.of(this) ties the model to this fragment, so it is reused across
        // later lookups while the fragment lives.
        mMineModel = ViewModelProviders.of(this).get(MineModel.class);
        mMineModel.getNameEvent().setValue(mineBean);

        // Registered with this fragment as lifecycle owner, so updates arrive only while the
        // fragment is active and stop when it is destroyed.
        mMineModel.getNameEvent().observe(this, new Observer<MineBean>() {
            @Override
            public void onChanged(@Nullable MineBean mineBean) {
                LogUtils.log("测试走了吗", HttpUtils.gson.toJson(mineBean));
                // Login type "1" selects the member layout. The registration label depends only on
                // whether idno is empty, and the points and money lines get fixed text rather than
                // response values. Any other type shows the login prompt and guest texts.
                if (mineBean.logintype.equals("1")) {
                    tv_login.setVisibility(View.GONE);
                    tv_nikename.setText(mineBean.nickname);
                    ll_mx.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(mineBean.idno)) {
                        tv_indotype.setText("未实名登记");
                    } else {
                        tv_indotype.setText("已实名登记");
                    }
                    tv_mobile.setVisibility(View.VISIBLE);
                    tv_mobile.setText(mineBean.mobilephone);
                    tv_integral.setText("0积分");
                    tv_money.setText("0元");
                } else {
                    tv_login.setVisibility(View.VISIBLE);
                    tv_nikename.setText("欢迎您使用");
                    ll_mx.setVisibility(View.GONE);
                    tv_mobile.setVisibility(View.GONE);
                    tv_integral.setText("消费产生积分");
                    tv_money.setText("查看奖励明细");
                }
            }
        });
    }

    /**
     * 分享布局
     */
    private void shareDialog() {
        // Bottom-anchored share dialog sized to the full screen width. It cannot be cancelled by
        // back or by an outside tap, so only the listed buttons close it.
        new BaseDialog.Builder(getFragmentManager())
                .setHasTitle(false)
                .setCancelable(false)
                .setCancelOutSideable(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_share)
                .setDialogWidth(DisplayUtils.getScreenWidth(getActivity()))

                //设置按钮
                .addOnClickListener(R.id.tv_share_wx, R.id.tv_share_wxline, R.id.tv_share_qq, R.id.btn_cancel, R.id.tv_share_weibo)
                //设置监听事件
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog dialog) {
                        // Every registered button, including btn_cancel, dismisses the dialog
                        // before its id is examined.
                        dialog.dismiss();
                        switch (view.getId()) {
                            case R.id.tv_share_wx:
                                break;
                            case R.id.tv_share_wxline:
                                break;
                            case R.id.tv_share_qq:
                                break;
                            case R.id.tv_share_weibo:
                                break;
                        }
                    }
                })
                .setDimAmount(0.5f)
                .create().show();
    }

    /**
     * 实名弹框提示
     *
     * @param msg  提示内容
     * @param type 1，实名认证   2开通云码
     */
    private void shimingDialog(String msg, final int type) {
        // type 1 opens CertificateActivity and type 2 opens QCodeActivity on confirm. Any other
        // type, and the cancel button, just close the dialog.
        new AlertDialog(getActivity()).builder()
                .setTitle("温馨提示").setMsg(msg)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    gotoActivity(CertificateActivity.class);
                } else if (type == 2) {
                    gotoActivity(QCodeActivity.class);
                }
            }
        }).show();
    }

    @OnClick({R.id.ll_help, R.id.ll_myorder, R.id.rl_integral,
            R.id.ll_setting, R.id.rl_reward, R.id.ll_useragreement, R.id.ll_authentication, R.id.ll_updata,
            R.id.ll_message, R.id.ll_phone, R.id.rl_userinfo, R.id.ll_face, R.id.rl_ranking})
    public void onClick(View v) {
        // The identity number is read once per tap. An empty value means not yet registered, and
        // both ll_authentication and ll_face branch on it.
        String idNo = (String) SPUtils.get(Config.Users.IDNO, "");
        switch (v.getId()) {
            // rl_userinfo and ll_setting both open UserinfoActivity.
            case R.id.rl_userinfo:
                gotoActivity(UserinfoActivity.class);
                break;
            case R.id.ll_setting://个人信息
                gotoActivity(UserinfoActivity.class);
                break;
            case R.id.ll_updata:
                gotoActivity(UpdataActivity.class);//版本更新界面

                break;
            case R.id.ll_message://消息中心
                gotoActivity(FlyRefreshStyleActivity.class);
                break;
            // An unregistered user goes to registration; otherwise the registered identity is
            // shown.
            case R.id.ll_authentication:
                if (StringUtils.isEmpty(idNo)) {
                    gotoActivity(CertificateActivity.class);//完成实名登记
                } else {
                    gotoActivity(IdentityShowActivity.class);
                }
                break;
            case R.id.ll_face: {
                // Checks run in order: first identity registration, then the code account flag.
                // The "N" default treats a missing flag as not opened, so face pay opens only when
                // idno is non-empty and the flag is anything but "N".
                String isOpenCodeAccount = (String) SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N");
                if (StringUtils.isEmpty(idNo)) {
                    shimingDialog("您当前还未实名登记，不能使用刷脸支付，是否前往实名登记？", 1);
                } else if (isOpenCodeAccount.equals("N")) {
                    shimingDialog("您当前还未开通云码功能，不能使用刷脸支付，是否前往开通？", 2);
                } else {
                    gotoActivity(FacepayActivity.class);
                }
                break;
            }

            case R.id.ll_help:
                gotoActivity(FeedbackActivity.class);
                break;
            case R.id.ll_myorder://我的订单
                gotoActivity(CardOrderListActivity.class);
                break;
            case R.id.ll_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. No call is placed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + "96035"));
                startActivity(dialIntent);
                break;
            // rl_reward and rl_integral open the same IntegralActivity, told apart by the type
            // extra: "2" here and "1" for rl_integral.
            case R.id.rl_reward:

                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                gotoActivity(bundle, IntegralActivity.class);
                break;
            case R.id.rl_integral:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "1");
                gotoActivity(bundle1, IntegralActivity.class);
                break;
            // The agreement page is shown in WebActivity, with its URL and title passed as extras.
            case R.id.ll_useragreement://用户协议
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", Config.USERAGREEMENT);
                bundle2.putString("title", "用户协议及隐私政策");
                gotoActivity(bundle2, WebActivity.class);
                break;
            case R.id.rl_ranking:
                gotoActivity(RankingActivity.class);
                break;
        }
    }
}
