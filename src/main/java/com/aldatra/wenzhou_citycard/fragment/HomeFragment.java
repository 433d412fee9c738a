/*
 * Home screen that shows a banner and a scrolling notice and routes taps on its tiles to other
 * activities. initData does the one-time setup (view binding, NFC adapter lookup, marquee and
 * banner) guarded by isFarst, because the base class may call it more than once. onClick reads the
 * stored idno and dispatches on the view id. NFC features first check for hardware and whether NFC
 * is on, card and code features require a non-empty idno, and unbuilt tiles open BuildingActivity
 * with a title in the bundle. Dialogs open settings or other pages only when the user confirms.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.activity.BuildingActivity;
import com.aldatra.wenzhou_citycard.activity.CardListActivity;
import com.aldatra.wenzhou_citycard.activity.CertificateActivity;
import com.aldatra.wenzhou_citycard.activity.DotListActivity;
import com.aldatra.wenzhou_citycard.activity.FacepayActivity;
import com.aldatra.wenzhou_citycard.activity.MainActivity;
import com.aldatra.wenzhou_citycard.activity.NfcRechargeActivity;
import com.aldatra.wenzhou_citycard.activity.PassengerTicketingActivity;
import com.aldatra.wenzhou_citycard.activity.QCodeActivity;
import com.aldatra.wenzhou_citycard.activity.RemoteOpenCardActivity;
import com.aldatra.wenzhou_citycard.activity.ShowTextActivity;
import com.aldatra.wenzhou_citycard.activity.UnfulfilledOrderActivity;
import com.aldatra.wenzhou_citycard.activity.WebActivity;
import com.aldatra.wenzhou_citycard.adapter.GlideImageLoader;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.mv_text)
    MarqueeView mv_text;
    NfcAdapter mNfcAdapter;
    /**
     * Cast from getActivity in initData, so this fragment must be hosted by MainActivity; its
     * Longitude and latitude fields feed the realtime bus page.
     */
    MainActivity mActivity;
    /**
     * True until the first initData call runs its setup.
     */
    private boolean isFarst = true;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root element's layout attributes from the XML are not
        // applied against a container here.
        mRootView = inflater.inflate(R.layout.frg_home, null);

        return mRootView;
    }

    @Override
    public void initData() {
        // initData can be called again on each visibility change; this flag limits binding, the
        // NFC lookup and the banner and marquee setup to a single run. InItBase is not called
        // here, so the header fields from BaseFragment stay null.
        if (isFarst) {
            isFarst = false;

            mActivity = (MainActivity) getActivity();
            ButterKnife.bind(this, mRootView);
            // Returns null on devices without NFC; onClick tests for that before each NFC feature.
            mNfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            InItMarqueeView();
            initBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll starts and stops with the fragment's start and stop, so it does not keep
        // running while the fragment is stopped.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    private void initBanner() {
        // A single resource image; pages change every 3000 ms while auto-play is on.
        Integer[] integers = {R.mipmap.ic_banner4};
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(Arrays.asList(integers));
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(7);
        mBanner.start();
    }

    private void InItMarqueeView() {
        // The notice list holds one fixed line; startWithList begins scrolling through it.
        List list = new ArrayList();
        list.add("温州交运APP上线了");
        mv_text.startWithList(list);
        mv_text.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
            }
        });
    }

    /**
     * 提示对话框，确定后 types 为 "0" 跳转实名登记，否则跳转云码
     */
    private void shimingDialog(String msg, String types) {
        // Cancel just closes the dialog, and navigation happens only on confirm. types must be
        // non-null because equals is called on it; each caller here passes "0" or "1".
        new AlertDialog(getActivity()).builder()
                .setTitle("温馨提示")
                .setMsg(msg)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (types.equals("0")) {
                    gotoActivity(CertificateActivity.class);

                } else {
                    gotoActivity(QCodeActivity.class);
                }
            }
        }).show();
    }


    /**
     * 打开NFC？
     */
    private void exitDialog() {
        // Confirm opens the system NFC settings screen; the user then has to come back and tap the
        // tile again, since nothing resumes the original action.
        new AlertDialog(getActivity()).builder()
                .setTitle("温馨提示")
                .setMsg("当前NFC功能未打开，是否前往设置页面打开NFC功能？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
                startActivity(intent);
            }
        }).show();
    }


    @OnClick({R.id.ll_bt3, R.id.rl_sellticket, R.id.rl_timetable,
            R.id.rl_rechargenetwork, R.id.rl_nearby, R.id.rl_wheregoing, R.id.rl_charteredcar,
            R.id.ll_bt1, R.id.ll_bt2, R.id.ll_bt4, R.id.ll_bt5, R.id.ll_bt6, R.id.ll_bt7, R.id.ll_bt8, R.id.ll_cardlist, R.id.ll_face, R.id.ll_qcode, R.id.ll_invoice, R.id.rl_realtimequery})
    public void onClick(View view) {
        // Read once per tap from stored preferences with default "", so an empty value means no
        // real-name registration is stored; it gates the card list, face pay and code features.
        String idno = (String) SPUtils.get(Config.Users.IDNO, "");
        switch (view.getId()) {
            case R.id.ll_bt1:
                // No adapter means no NFC hardware, so a toast shows and the method returns. An
                // adapter that is switched off gets the settings dialog instead;
                // NfcRechargeActivity opens only when both checks pass.
                if (mNfcAdapter == null) {
                    ToastUtils.showShort("设备不支持NFC功能!");
                    return;
                }

                if (!mNfcAdapter.isEnabled()) {
                    exitDialog();
                    return;
                }

                gotoActivity(NfcRechargeActivity.class);
                break;
            case R.id.ll_bt2:
                // Opens the same CardListActivity as the card-list tile and differs only by the
                // type extra, "losscard" here and "cardlist" there.
                Bundle bundle = new Bundle();
                bundle.putString("type", "losscard");
                gotoActivity(bundle, CardListActivity.class);
                break;
            case R.id.ll_bt3:
                break;

            case R.id.ll_bt4:
                // The same two NFC checks as ll_bt1 guard UnfulfilledOrderActivity.
                if (mNfcAdapter == null) {
                    ToastUtils.showShort("设备不支持NFC功能!");
                    return;
                }

                if (!mNfcAdapter.isEnabled()) {
                    exitDialog();
                    return;
                }

                gotoActivity(UnfulfilledOrderActivity.class);
                break;
            case R.id.ll_bt5:
                gotoActivity(RemoteOpenCardActivity.class);
                break;
            case R.id.ll_bt6://绑卡
                // Unbuilt features share BuildingActivity and differ only by the title extra.
                bundle = new Bundle();
                bundle.putString("title", "卡片绑定");
                gotoActivity(bundle, BuildingActivity.class);
                break;
            case R.id.ll_bt7://订单查询
                bundle = new Bundle();
                bundle.putString("title", "订单查询");
                gotoActivity(bundle, BuildingActivity.class);
                break;
            case R.id.ll_bt8://更多
                bundle = new Bundle();
                bundle.putString("title", "更多");
                gotoActivity(bundle, BuildingActivity.class);
                break;


            case R.id.ll_cardlist:
                // Without idno, the dialog with type "0" offers the registration page instead of
                // opening the card list.
                if (StringUtils.isEmpty(idno)) {
                    shimingDialog("您当前还未实名登记，不能使用卡包功能，是否前往实名登记？", "0");
                } else {
                    bundle = new Bundle();
                    bundle.putString("type", "cardlist");
                    gotoActivity(bundle, CardListActivity.class);
                }

                break;
            case R.id.ll_face:

                // Defaults to "N" when never stored. idno is checked first, so with no idno the
                // registration dialog shows even if iscode is "Y". With idno but iscode "N", the
                // dialog uses type "1" and leads to QCodeActivity; FacepayActivity opens only when
                // both are present.
                String iscode = (String) SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N");

                if (StringUtils.isEmpty(idno)) {
                    shimingDialog("您当前还未实名登记，不能使用刷脸支付，是否前往实名登记？", "0");
                } else if (iscode.equals("N")) {
                    shimingDialog("您当前还未开通云码功能，不能使用刷脸支付，是否前往开通？", "1");
                } else {
                    gotoActivity(FacepayActivity.class);
                }

                break;
            case R.id.ll_qcode:
                // Unlike face pay, only idno is needed here; the code-account flag is not checked.
                if (StringUtils.isEmpty(idno)) {
                    shimingDialog("您当前还未实名登记，不能使用云码功能，是否前往实名登记？", "0");
                    return;
                }
                gotoActivity(QCodeActivity.class);
                break;
            case R.id.ll_invoice:
                //我的发票
                bundle = new Bundle();
                bundle.putString("title", "我的发票");
                gotoActivity(bundle, BuildingActivity.class);
                break;


            case R.id.rl_charteredcar://包车
                gotoActivity(ShowTextActivity.class);
                break;
            case R.id.rl_sellticket:
                gotoActivity(PassengerTicketingActivity.class);
                break;
            case R.id.rl_timetable://时刻表
                bundle = new Bundle();
                bundle.putString("title", "客运时刻表");
                gotoActivity(bundle, BuildingActivity.class);
                break;
            case R.id.rl_rechargenetwork:
                gotoActivity(DotListActivity.class);

                break;
            case R.id.rl_nearby://附近站点
                bundle = new Bundle();
                bundle.putString("title", "附近站点");
                gotoActivity(bundle, BuildingActivity.class);
                break;
            case R.id.rl_wheregoing: //去哪儿
                bundle = new Bundle();
                bundle.putString("title", "去哪儿");
                gotoActivity(bundle, BuildingActivity.class);
                break;
            case R.id.rl_realtimequery://实时公交
                // Longitude and latitude from the host activity are appended as text to the query;
                // WebActivity receives the resulting address and the title.
                String url = "https://timebus.ibuscloud.com/#/?type=wenzhou&lng=" + mActivity.Longitude + "&lat=" + mActivity.latitude;

                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "实时公交");
                gotoActivity(bundle, WebActivity.class);
                break;


        }
    }

}
