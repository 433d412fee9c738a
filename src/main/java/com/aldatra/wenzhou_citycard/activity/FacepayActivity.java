/*
 * Drives the face-payment settings screen. Each time it resumes, it posts a member query, stores
 * the returned face-enrolment flag and account status in shared preferences, and then initView
 * rebuilds the rows and status text from those stored values. Tapping the switch posts a status
 * change, and the isUse flag, icon and text flip only when the server accepts it. The register and
 * face-update taps open Text2Activity with type "0" or "1". Registration stays blocked by
 * isRegister until a "register" event arrives and a further ten seconds pass.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FacepayActivity extends BaseActivity {


    /**
     * Whether the account counts as enabled. initView assigns it only for statuses "1" and "3",
     * and the switch handler reads it to choose which status to request. It starts false, and
     * every other status keeps its previous value.
     */
    public boolean isUse;
    @BindView(R.id.rl_register)
    RelativeLayout rl_register;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.iv_register)
    ImageView iv_register;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Set when the register screen is launched and stays true until the delayed reset in
     * onMessageEvent runs, so repeated taps show the wait toast instead of opening the screen
     * again.
     */
    private boolean isRegister = false;
    /**
     * Runs the delayed isRegister reset on the main thread; its pending callbacks are dropped in
     * onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_facepay);
        // Paired with the unregister in onDestroy, so events reach this screen only between those
        // two calls.
        EventBus.getDefault().register(this);
        initBase();
        mTitle.setText("刷脸设置");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusBean event) {
        // Only events addressed to this class by name are handled, and any action other than
        // "register" is ignored.
        if (event.classname.equals("FacepayActivity")) {
            switch (event.action) {
                case "register":
                    // allow registering again after 10 seconds
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRegister = false;
                        }
                    }, 1000 * 10);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not just in onCreate, re-reads the server state whenever the
        // screen returns to the foreground.
        getStatue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new events from reaching the handler that is nulled below.
        // Removing its callbacks cancels a pending isRegister reset so it never runs after
        // destruction.
        EventBus.getDefault().unregister(this);
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    /**
     * Posts queryflag "0" with the stored memopenid. Only a reply whose result equals
     * Config.resultCode updates the stored flags and redraws; other results and network errors
     * just hide the loading dialog and leave the view as it was.
     */
    private void getStatue() {
        // An empty string is sent when no memopenid is stored.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> map = new HashMap<>();
        map.put("queryflag", "0");
        map.put("memopenid", memopenid);
        loadingShow("正在获取信息，请稍后");
        HttpUtils.netPost(Config.mBaseUrl + Config.queryMember, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String respones) {
                loadingHide();
                LogUtils.log("查询个人信息", respones);
                JSONObject object = StringUtils.toJsonObject(respones);
                String result = StringUtils.optString(object, "result");
                if (result.equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(object.optString("data"));
                    // initView reads these values back from preferences, so they must be written
                    // before it is called.
                    SPUtils.put(Config.Users.IFFACEACC, StringUtils.optString(data, "iffaceacc"));
                    SPUtils.put(Config.Users.ACCSTATUS, StringUtils.optString(data, "accstatus"));
                    initView();

                }
            }

            @Override
            public void onError(String error) {
                loadingHide();
                LogUtils.log("查询个人信息", "失败");
            }
        });
    }

    private void initView() {
        // A missing flag defaults to "N", and any value other than "Y" is treated as not enrolled.
        String iffaceacc = (String) SPUtils.get(Config.Users.IFFACEACC, "N");
        if (iffaceacc.equals("Y")) {

            rl_check.setVisibility(View.VISIBLE);
            ll_update.setVisibility(View.VISIBLE);

            rl_register.setVisibility(View.GONE);
            ll_history.setVisibility(View.VISIBLE);
        } else {
            // ll_history is not touched on this path, so it keeps whatever visibility it already
            // had.
            rl_register.setVisibility(View.VISIBLE);
            rl_check.setVisibility(View.GONE);
            ll_update.setVisibility(View.GONE);
        }

        String status = (String) SPUtils.get(Config.Users.ACCSTATUS, "");
        // Status "7" overrides the rows chosen above: with iffaceacc "Y" and accstatus "7", the
        // register row returns and the check and update rows are hidden, while history stays
        // visible. An unknown or empty status changes neither the text nor the switch visibility.
        switch (status) {
            case "1":
                isUse = true;
                tv_status.setText("正常");
                iv_check.setVisibility(View.VISIBLE);
                break;
            case "2":
                tv_status.setText("注销");
                iv_check.setVisibility(View.GONE);
                break;
            case "3":
                isUse = false;
                tv_status.setText("停用");
                iv_check.setVisibility(View.VISIBLE);
                break;
            case "4":
                tv_status.setText("当前为挂失状态,请先前往解挂");
                iv_check.setVisibility(View.GONE);
                break;
            case "5":
                tv_status.setText("余额不足,请先进行充值");
                iv_check.setVisibility(View.GONE);
                break;
            case "6":
                tv_status.setText("黑名单,如有疑义请联系管理员");
                iv_check.setVisibility(View.GONE);
                break;
            case "7":
                tv_status.setText("人脸已删除,请重新前往开通");
                rl_register.setVisibility(View.VISIBLE);
                rl_check.setVisibility(View.GONE);
                ll_update.setVisibility(View.GONE);
                break;
            case "9":
                tv_status.setText("当前刷脸状态为“未知”");
                iv_check.setVisibility(View.GONE);
                break;
        }
        LogUtils.log("测试状态", status + isUse);

        // The icon is set from isUse after the switch, so for a status that does not assign isUse
        // the icon shows the value carried over from before.
        if (isUse) {
            iv_check.setImageDrawable(getResources().getDrawable(R.mipmap.ic_swith_yes));
        } else {
            iv_check.setImageDrawable(getResources().getDrawable(R.mipmap.ic_swith_no));
        }
    }

    /**
     * 用户状态变更
     */
    private void statusNotify(final String type) {
        // type is the status code to request; the click handler passes "3" when isUse is true and
        // "1" otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("memopenid", (String) SPUtils.get(Config.Users.MEMOPENID, ""));
        params.put("status", type);
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.statusNotify, params, new HttpUtils.Result() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("用户状态变更", s);
                // If the screen was destroyed while the request was in flight, the reply is
                // dropped before any view is touched.
                if (isDestroy) return;
                loadingHide();
                JSONObject data = StringUtils.toJsonObject(s);
                String result = StringUtils.optString(data, "result");
                if (result.equals(Config.resultCode)) {
                    // The requested code is saved locally so the next initView agrees with the
                    // server without another query.
                    SPUtils.put(Config.Users.ACCSTATUS, type);
                    // The flag is inverted rather than derived from type. For example, with isUse
                    // true the tap sent "3", and on success isUse becomes false and the off icon
                    // and "停用" are shown.
                    if (isUse) {
                        isUse = false;
                        iv_check.setImageDrawable(getResources().getDrawable(R.mipmap.ic_swith_no));
                        tv_status.setText("停用");
                    } else {
                        isUse = true;
                        tv_status.setText("正常");
                        iv_check.setImageDrawable(getResources().getDrawable(R.mipmap.ic_swith_yes));

                    }
                } else {
                    // Shows the server's description followed by its result code in brackets.
                    ToastUtils.showShort(StringUtils.optString(data, "resultdesc") + "(" + StringUtils.optString(data, "result") + ")");
                }
            }

            @Override
            public void onError(String s) {
                // The toast is shown even when the screen is gone; only loadingHide is skipped
                // then.
                ToastUtils.showShort("网络异常，请稍后再试");
                LogUtils.log("用户状态变更", "失败");
                if (isDestroy) return;
                loadingHide();
            }
        });
    }

    /**
     * One handler serves all six clickable views and branches on the view id.
     */
    @OnClick({R.id.iv_register, R.id.ll_update, R.id.ll_withhold, R.id.tv_text4, R.id.iv_check,R.id.ll_history})
    public void onViewClicked(View view) {
        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        switch (view.getId()) {
            case R.id.ll_history:
                Bundle bundle5 = new Bundle();
                // groupid "03" is handed to the consumption query screen in the bundle.
                bundle5.putString("groupid", "03");
                gotoActivity(bundle5, ConsumptionQueryActivity.class);
                break;
            case R.id.iv_check:
                if (isUse) {
                    statusNotify("3");
                } else {
                    statusNotify("1");
                }
                break;
            case R.id.tv_text4:
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "刷脸支付协议");
                gotoActivity(bundle3, BuildingActivity.class);

                break;
            case R.id.iv_register:
                // Registration is offered only when the stored ISOPENCODEACCOUNT flag is "Y";
                // otherwise a toast asks the user to open that account first.
                String toggle = (String) SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N");
                if (toggle.equals("Y")) {
                    if (isRegister) {
                        ToastUtils.showShort("线路拥挤，请10秒后再试");
                        return;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "0");
                    gotoActivity(bundle1, Text2Activity.class);
                    // Set after launching, so a tap within the blocking window is refused until
                    // onMessageEvent's delayed reset clears it.
                    isRegister = true;
                } else {
                    ToastUtils.showShort("请先开通二维码账户");
                }
                break;
            case R.id.ll_update:
                // Allows one face update per day: if the stored time string equals today's date
                // formatted as yyyyMMdd, the tap is refused with a toast.
                String updatatime = (String) SPUtils.get(Config.Users.UPDATAFACETIME, "");
                String currentTime = DateUtils.getCurrentTime("yyyyMMdd");
                if (updatatime.equals(currentTime)) {
                    ToastUtils.showShort("一天只允许变更一次人脸信息");
                    return;
                }
                Bundle bundle1 = new Bundle();
                // Text2Activity is opened with type "1" here and "0" for registration, which is
                // the only difference between the two launches.
                bundle1.putString("type", "1");
                gotoActivity(bundle1, Text2Activity.class);
                break;
            case R.id.ll_withhold:
                gotoActivity(WithholdActivity.class);
                break;
        }

    }
}
