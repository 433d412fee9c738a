/*
 * Runs the app's home screen: a two-tab footer (home and mine) hosted in a FragmentTabHost, and a
 * scan button that opens the QR screen only once an ID number is stored in preferences, otherwise
 * offering the real-name registration screen. On creation it builds the tabs, starts an update
 * check whose parseJson turns the server reply into an UpdateAppBean, logs the NFC state, and
 * requests one low-power location fix whose coordinates land in public fields. NFC foreground
 * dispatch is on only between onResume and onPause. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy; in between, a "finish" event addressed to "MainActivity"
 * closes it.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.fragment.HomeFragment;
import com.aldatra.wenzhou_citycard.fragment.MineFragment;
import com.aldatra.wenzhou_citycard.nfc.util.NFCUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.utils.update.UpdateAppHttpUtil;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主页activity
 */

public class MainActivity extends BaseActivity {

    //声明tab的数据源
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {HomeFragment.class, MineFragment.class};
    //Tab选项图片
    private int mImageViewArray[] = {R.drawable.tab_select_home, R.drawable.tab_select_mine};
    //Tab选项文字
    private String mTextviewArray[] = {"首页", "我的"};
    //定义FragmentTabHost对象
    @BindView(R.id.act_main_ftb)
    public FragmentTabHost mTabHost;
    /**
     * Stays null until ButterKnife.bind in onCreate, so it cannot be used before that call.
     */
    @BindView(R.id.iv_saoma)
    ImageView iv_saoma;//扫码
    /**
     * Set at the start of initFootTabs; getTabItemView depends on it, so tab views can only be
     * built after that assignment.
     */
    private LayoutInflater layoutInflater;
    //未读消息
    public TextView sum;

    // 声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in InItLocation; the latitude and Longitude fields below it stay 0.0 until the
     * listener receives a fix with error code 0.
     */
    public AMapLocationClient mLocationClient = null;
    //定义acitvityfragment登录的经纬度
    public double latitude, Longitude;

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and the bind must come
     * before iv_saoma and mTabHost are used in the listener and in initFootTabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        // Registration lets LoginBus receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        LogUtils.log("=======", Environment.getExternalStorageDirectory().toString());
        iv_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored ID number with an empty default; an empty value stops the flow
                // at the dialog, so the QR screen opens only after an ID is saved.
                String idno = (String) SPUtils.get(Config.Users.IDNO,"");
                if(StringUtils.isEmpty(idno)){
                    shimingDialog("您当前还未实名登记，不能使用云码功能，是否前往实名登记？");
                    return;
                }
                gotoActivity(QCodeActivity.class);
            }
        });

        initFootTabs();
        Log.e("测试ID", JPushInterface.getRegistrationID(this));
        checkAppversion();
        // Going by the log texts, 0 means NFC is on, 1 means it is off and 2 means it is
        // unsupported; any other value is ignored, and no branch changes behaviour beyond logging.
        int code = NFCUtil.checkNFC(this);
        switch (code) {
            case 0:
                LogUtils.log("测试NFC", "已打开NFC");
                break;
            case 1:
                LogUtils.log("测试NFC", "未打开NFC");
                break;
            case 2:
                LogUtils.log("测试NFC", "暂不支持NFC功能");
                break;
        }
        // Starts the one-shot location request last; the result arrives later and asynchronously
        // through mLocationListener.
        InItLocation();

    }

    //初始化定位
    private void InItLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //创建定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }


    //声明监听对象
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                // An error code of 0 marks success and the only path that writes the coordinates;
                // on failure the previous values, 0.0 at first, stay in place and only the code
                // and message are logged.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    latitude = amapLocation.getLatitude();
                    Longitude = amapLocation.getLongitude();
                    LogUtils.log("定位成功", "latitude==" + latitude + "--Longitude==" + Longitude);

                } else {
                    //定位失败:
                    //errCode 是错误码，errInfo 是错误信息，详见错误码表。
                    LogUtils.log("定位失败", "latitude==");
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * 当应用在前台时，如果当前设备支持NFC，让该应用一直处于前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when NFCUtil holds no adapter. Android requires foreground dispatch to be
        // enabled while resumed and disabled in onPause, which is why the two calls are paired
        // across these lifecycle methods.
        if (null != NFCUtil.nfcAdapter) {
            NFCUtil.nfcAdapter.enableForegroundDispatch(this, NFCUtil.mPendingIntent, NFCUtil.intentFiltersArray, NFCUtil.techListsArray);
        }
    }

    /**
     * 当该应用退到后台时，应当取消应用页面在前台
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != NFCUtil.nfcAdapter) {
            NFCUtil.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * 实名弹出框
     */
    private void shimingDialog(String msg) {
        // The negative button's handler is empty, so it adds no action of its own; only the
        // positive button moves on, opening CertificateActivity.
        new AlertDialog(this).builder()
                .setTitle("温馨提示").setMsg(msg)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(CertificateActivity.class);
            }
        }).show();
    }

    /**
     * 检查app是否需要升级
     */
    public void checkAppversion() {
        // Builds a manager that POSTs to the base URL plus the version path through
        // UpdateAppHttpUtil; the reply is handed to parseJson below, and the bean it returns
        // decides whether the update prompt appears.
        UpdateAppManager updateAppManager = new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setPost(true)
                .setHttpManager(new UpdateAppHttpUtil(this))
                .setUpdateUrl(Config.mBaseUrl + Config.getNewVersion)
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(0xff3dc9ff)
                .build();
        updateAppManager.checkNewApp(new UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String json) {
                Log.e("检查更新", json);
                // The version sits one level down: the reply's "data" field is itself a JSON
                // string that is parsed again before "versionno" is read.
                JSONObject response = StringUtils.toJsonObject(json);
                String result = StringUtils.optString(response, "data");
                JSONObject object = StringUtils.toJsonObject(result);
                String newVerCode = StringUtils.optString(object, "versionno");
                PackageInfo packageInfo = StringUtils.getPackageInfo(MainActivity.this);
                // Compares the server's versionno with the installed versionCode; for example
                // versionno "12" against versionCode 11 gives true and "Yes", while 11 or lower
                // gives "No". A versionno that is not numeric makes Integer.parseInt throw
                // NumberFormatException.
                boolean isUpdate = (Integer.parseInt(newVerCode) > packageInfo.versionCode)
                        ? true : false;
                LogUtils.log("测试更新标记", isUpdate + "");
                String newVerName = StringUtils.optString(object, "versionname");
                String downloadUrl = StringUtils.optString(object, "versionlink");
                String updateLog = StringUtils.optString(object, "versioncontent");
                UpdateAppBean updateAppBean = new UpdateAppBean();
                return updateAppBean
                        //（必须）是否更新Yes,No
                        .setUpdate(isUpdate ? "Yes" : "No")
                        //（必须）新版本号，
                        .setNewVersion("V" + newVerName)
                        //（必须）下载地址
                        .setApkFileUrl(downloadUrl)
                        //（必须）更新内容
                        .setUpdateLog(updateLog);
            }


            // The no-update path and the before and after hooks are empty, so nothing is shown
            // when the check finds no update or fails.
            @Override
            protected void noNewApp(String error) {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        });
    }


    //查询版本更新
    private void updata() {
        // Sends versiontype "0" to the same version endpoint; a success is only logged, and a
        // failure shows a network error toast.
        Map<String, String> param = new HashMap<>();
        param.put("versiontype", "0");
        HttpUtils.netPost(Config.mBaseUrl + Config.getNewVersion,
                param, new HttpUtils.Result() {
                    @Override
                    public void onSuccess(String responseBody) {
                        LogUtils.log("版本更新网络请求", responseBody);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.log("网络请求", "失败");
                        ToastUtils.showShort("网络异常，请检查网络情况后再试！");
                    }
                });
    }

    /**
     * Delivered on the main thread so finish() runs on the UI thread. Only the pair classname
     * "MainActivity" with action "finish" has an effect; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginBus(EventbusBean bean) {
        switch (bean.classname) {
            case "MainActivity":
                switch (bean.action) {
                    case "finish":
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    //初始化tab按钮
    private void initFootTabs() {
        //实例化布局对象
        layoutInflater = LayoutInflater.from(this);
        //setup（）方法内部实例化一个TabWidget对象
        mTabHost.setup(this, getSupportFragmentManager(), R.id.act_main_fl);
        // The three arrays are read by the same index, so they must stay the same length and
        // order; each pass adds one tab, using the text as the tag, a custom indicator and the
        // fragment class.
        for (int i = 0; i < fragmentArray.length; i++) {
            //给每个Tab按钮设置文字
            //getTabItemView(i)自定义组件，（实现View）
            TabHost.TabSpec spec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(spec, fragmentArray[i], null);
            // Setting the listener on each pass replaces the previous one; all passes install the
            // same logic, so the last one is the one in effect.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String s) {
                    // On every tab change this walks all indicators, enables the current tab's
                    // icon and label and disables the rest. The image resource is set the same way
                    // in both branches, so only the enabled state differs.
                    TabWidget tabWidget = mTabHost.getTabWidget();
                    for (int i = 0; i < tabWidget.getChildCount(); i++) {
                        View tabView = tabWidget.getChildAt(i);
                        ImageView iv = (ImageView) tabView.findViewById(R.id.ivImg);
                        TextView tv = (TextView) tabView.findViewById(R.id.ivtxt);
                        // Refreshes the red dot on the second tab each time the tab changes: a
                        // stored IFUNREDMSG of "Y" shows it, and any other value, including the
                        // empty default, hides it. It also points sum at that tab's view again.
                        if (i == 1) {//判断是否需要显示红点提示
                            sum = (TextView) tabView.findViewById(R.id.tab_cart_sum);
                            String IFUNREDMSG = (String) SPUtils.get(Config.Users.IFUNREDMSG, "");
                            if (IFUNREDMSG.equals("Y")) {
                                sum.setVisibility(View.VISIBLE);
                            } else {
                                sum.setVisibility(View.GONE);
                            }
                        }

                        if (i == mTabHost.getCurrentTab()) {
                            // 选中
                            iv.setEnabled(true);
                            tv.setEnabled(true);
                            ImageView icon = (ImageView) tabView.findViewById(R.id.ivImg);
                            icon.setImageResource(mImageViewArray[i]);
                        } else {
                            // 不选中
                            tv.setEnabled(false);
                            iv.setEnabled(false);
                            ImageView icon = (ImageView) tabView.findViewById(R.id.ivImg);
                            icon.setImageResource(mImageViewArray[i]);
                        }
                    }
                }
            });
            // Overwritten on every pass, so after the loop the tag holds the last index, 1 with
            // the two tabs here.
            mTabHost.setTag(i);
        }
    }

    //获取Tab按钮的View
    private View getTabItemView(int index) {
        // Inflated with no parent, so the FragmentTabHost attaches the view when it is used as an
        // indicator.
        View view = layoutInflater.inflate(R.layout.tabs_footer, null);
        // The first tab is only enabled here; its icon and label are left as the layout inflated
        // them, while the other tabs get their image and text from the arrays and start disabled.
        if (index == 0) {
            view.findViewById(R.id.ivImg).setEnabled(true);
            view.findViewById(R.id.ivtxt).setEnabled(true);
        } else {//显示未选中图片和字样
            ImageView icon = (ImageView) view.findViewById(R.id.ivImg);
            icon.setImageResource(mImageViewArray[index]);
            TextView label = (TextView) view.findViewById(R.id.ivtxt);
            label.setText(mTextviewArray[index]);
            view.findViewById(R.id.ivtxt).setEnabled(false);
            view.findViewById(R.id.ivImg).setEnabled(false);
            // Sets the initial red-dot state from the same IFUNREDMSG preference that onTabChanged
            // checks again later.
            if (index == 1) {//判断是否需要显示红点提示
                sum = (TextView) view.findViewById(R.id.tab_cart_sum);
                String IFUNREDMSG = (String) SPUtils.get(Config.Users.IFUNREDMSG, "");
                if (IFUNREDMSG.equals("Y")) {
                    sum.setVisibility(View.VISIBLE);
                } else {
                    sum.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events are no longer delivered to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
