/*
 * Shows the city-card payment QR code, walking a chain of server calls. onResume reads the
 * account-open flag and either offers account opening or calls queryMoney. queryMoney fetches the
 * balance and, at 200 or more, calls serverAuthReq, whose authcode and randnum feed getCode.
 * getCode renders the returned message as a bitmap and schedules queryMoney again after 60 s, so
 * the code keeps renewing while the screen is open. updataView switches the panels among seven
 * numbered states. The fields money, resultdesc, both handlers and mCount are shared across these
 * callbacks.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.AppScreenUtil;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.QRCodeUtil;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @function: 二维码
 */

public class QCodeActivity extends BaseActivity {
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.ll_qcode)
    LinearLayout ll_qcode;
    @BindView(R.id.ll_lodinshow)
    LinearLayout ll_lodinshow;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.iv_showtype)
    ImageView iv_showtype;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.cb_showpwd)
    CheckBox cb_showpwd;
    @BindView(R.id.tv_qcodeno)
    TextView tv_qcodeno;
    /**
     * Cached "Y"/"N" account-open flag; onResume and onViewClicked re-read it from SPUtils before
     * each use, so it never goes stale for long.
     */
    private String isOpen = "N";
    /**
     * Error text for state 7, built by queryMoney just before it calls updataView(7); a resultdesc
     * "X" with result "123" becomes "X(123)".
     */
    private String resultdesc = "";
    /**
     * Holds the single pending 60 s re-query posted by getCode; getCode replaces it and onDestroy
     * clears it.
     */
    private Handler mHandle = new Handler();
    /**
     * Countdown handler for the refresh link; it stays null until the first tap, which is why
     * onDestroy checks it before use.
     */
    private MHandler handler;
    /**
     * Countdown seconds. It is decremented before the compare, so one run shows 9 down to 1 and
     * then resets to 10.
     */
    private int mCount = 10;
    NfcAdapter mNfcAdapter;
    /**
     * Last balance string from accountQuery, kept so the show/hide checkbox can unmask it later;
     * it is null until a query succeeds.
     */
    String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_qcode);
        initBase();
        mTitle.setText("云码");
        // getDefaultAdapter returns null on devices without NFC; the NullPointerException from
        // isEnabled is swallowed below, so those devices get no dialog.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        try {

            if (mNfcAdapter.isEnabled()) {
                exitDialog();
            }
        } catch (Exception e) {

        }

        // Shows the stored code account number, or "not yet opened" text when none is stored.
        String qrno = (String) SPUtils.get(Config.Users.QRCODEACCNO, "");

        if (StringUtils.isEmpty(qrno)) {
            tv_qcodeno.setText("尚未开户");
        } else {
            tv_qcodeno.setText(qrno);
        }

        initView();
    }

    private void exitDialog() {

        // The negative button has no action; the positive button opens the system NFC settings
        // screen.
        new AlertDialog(QCodeActivity.this).builder().setTitle("温馨提示").setMsg("当前NFC处于开启状态，可能引起重复消费，建议先前往设置关闭NFC？").setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton("前往", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);  //进入系统NFC设置界面
                startActivity(intent);
            }
        }).show();
    }

    private void initView() {
        // FLAG_SECURE blocks screenshots and recording of the code, and FLAG_KEEP_SCREEN_ON stops
        // the screen sleeping while the code is being scanned.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppScreenUtil.setLight(this, 230);
        // A checked box means the balance is masked, and ISPASSWORD "N" stores that choice; the
        // default "N" masks the balance on first use.
        String ispwd = (String) SPUtils.get(Config.Users.ISPASSWORD, "N");
        if (ispwd.equals("N")) {
            cb_showpwd.setChecked(true);
        } else {
            cb_showpwd.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not fire it or rewrite the preference.
        cb_showpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_money.setText("***");
                    SPUtils.put(Config.Users.ISPASSWORD, "N");
                } else {
                    // Unmasking uses the balance kept by the last successful queryMoney.
                    tv_money.setText(StringUtils.moneyFormat(money));
                    SPUtils.put(Config.Users.ISPASSWORD, "Y");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is re-read on every resume, so returning from recharge regenerates the code
        // with the new balance, and an account opened by openCodeAccount is seen.
        isOpen = (String) SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N");
        if (isOpen.equals("N")) {
            updataView(1);
        } else {
            queryMoney();
        }
    }

    //查询余额
    private void queryMoney() {

        // First step of the chain. It shows the loading state, posts memopenid, and on a success
        // code stores the balance and branches on it. Non-success results go to state 7 with the
        // server text, and transport errors go to state 3.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("memopenid", memopenid);
        // The loading state is set before the request, so the spinner shows while waiting.
        updataView(2);
        HttpUtils.netPost(Config.mBaseUrl + Config.accountQuery, mapParams, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("获取账户余额", result);

                JSONObject object = StringUtils.toJsonObject(result);
                if (StringUtils.optString(object, "result").equals(Config.resultCode)) {
                    ll_money.setVisibility(View.VISIBLE);
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(object, "data"));
                    String accountbal = StringUtils.optString(data, "accountbal");

                    money = accountbal;
                    // accountbal must be an integer string, because parseInt throws on anything
                    // else. For example, "150" goes to state 6 and never requests a code, while
                    // "200" continues to serverAuthReq. The 200 threshold pairs with the 2-yuan
                    // minimum in state 6's text.
                    if (Integer.parseInt(accountbal) < 200) {
                        updataView(6);
                    } else {
                        serverAuthReq();
                    }

                    // Masking is applied after either branch, so tv_money matches the saved
                    // preference whether or not a code follows.
                    String ispwd = (String) SPUtils.get(Config.Users.ISPASSWORD, "N");
                    if (ispwd.equals("N")) {
                        tv_money.setText("***");
                    } else {
                        tv_money.setText(StringUtils.moneyFormat(accountbal));
                    }
                } else {
                    ll_money.setVisibility(View.GONE);
                    // Combines the server message and code for state 7, e.g. "X(123)".
                    resultdesc = StringUtils.optString(object, "resultdesc") + "(" + StringUtils.optString(object, "result") + ")";
                    updataView(7);
                }
            }

            @Override
            public void onError(String errorInfo) {
                LogUtils.log("获取账户余额", "失败");
                // On a transport failure the balance row is hidden, and state 3's retry button
                // calls queryMoney again.
                ll_money.setVisibility(View.GONE);
                updataView(3);
            }
        });
    }


    //请求二维码授权
    private void serverAuthReq() {

        // Second step: it asks the server for authorization. On success it passes the data object,
        // which carries authcode and randnum, to getCode. Result "018000" means insufficient
        // balance and shows state 6; any other result or a transport error shows state 3.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("memopenid", memopenid);
        HttpUtils.netPost(Config.mBaseUrl + Config.serverAuthReq, mapParams, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("请求二维码授权成功", result);

                JSONObject object = StringUtils.toJsonObject(result);
                if (StringUtils.optString(object, "result").equals(Config.resultCode)) {
                    JSONObject jsonObject = StringUtils.toJsonObject(StringUtils.optString(object, "data"));
                    getCode(jsonObject);
                } else if (StringUtils.optString(object, "result").equals("018000")) {
                    //余额不足
                    updataView(6);
                } else {
                    updataView(3);
                }
            }

            @Override
            public void onError(String errorInfo) {
                updataView(3);
                LogUtils.log("请求二维码授权", "失败");
            }
        });
    }

    //通过返回的授权码和随机数生成最终二维码
    private void getCode(JSONObject jsonObject) {

        // Final step: it sends authcode and randnum back with memopenid and receives qrcodemsg.
        // That text is rendered as a 400×400 bitmap. An empty message or a null bitmap shows state
        // 3, and "018000" shows state 6.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("memopenid", memopenid);
        mapParams.put("authcode", StringUtils.optString(jsonObject, "authcode"));
        mapParams.put("randnum", StringUtils.optString(jsonObject, "randnum"));
        HttpUtils.netPost(Config.mBaseUrl + Config.accountQrcodeGenerate, mapParams, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("生成二维码", result);
                JSONObject object = StringUtils.toJsonObject(result);
                if (StringUtils.optString(object, "result").equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(object, "data"));
                    String qrcodemsg = StringUtils.optString(data, "qrcodemsg");//二维码

                    if (!StringUtils.isEmpty(qrcodemsg)) {
                        Bitmap logo = QRCodeUtil.createImage(qrcodemsg, 400, 400, null);
                        LogUtils.log("测试一下", StringUtils.bitmapToBase64(logo));
                        if (null == logo) {
                            updataView(3);
                        } else {
                            // Switches to the code panel before setting the bitmap into iv_code.
                            updataView(5);
                            iv_code.setImageBitmap(logo);

                            // Cancels the previous pending re-query, so at most one 60 s timer is
                            // alive; without this, each refresh would stack another timer and
                            // multiply requests.
                            if (mHandle != null) {
                                mHandle.removeCallbacksAndMessages(null);
                            }
                            mHandle = null;
                            mHandle = new Handler();
                            // After 60 s the whole chain runs again and yields a fresh code. If
                            // the balance has dropped below 200 by then, state 6 replaces the
                            // code.
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryMoney();
                                }
                            }, 60 * 1000);
                        }
                    } else {
                        updataView(3);
                    }
                } else if (StringUtils.optString(object, "result").equals("018000")) {
                    //余额不足
                    updataView(6);
                } else {
                    updataView(3);
                }
            }

            @Override
            public void onError(String errorInfo) {
                LogUtils.log("生成二维码", "失败");
                updataView(3);
            }
        });
    }


    //type 1 未开通  2 请求二维码中  3 请求失败  4 开通失败  5 显示二维码  6 余额不足  7 查询余额返回错误
    private void updataView(int type) {
        // Each state sets the visibility of the tips, loading and code panels. States 1, 3, 4, 6
        // and 7 replace btn_login's listener, so its action follows the latest of those states.
        // State 5 leaves tv_text and btn_login untouched and hides the tips panel instead. Unknown
        // numbers fall to default and change nothing.
        switch (type) {
            case 1:
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);

                iv_showtype.setVisibility(View.VISIBLE);
                iv_showtype.setImageDrawable(getResources().getDrawable(R.mipmap.qr_opening));

                ll_lodinshow.setVisibility(View.GONE);
                tv_text.setText("请您开通乘车码");
                tv_text.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                // In state 1 the button opens the account; a failure there leads to state 4, which
                // retries the same call.
                btn_login.setText("开通");
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCodeAccount();
                    }
                });
                break;
            case 2:
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);

                iv_showtype.setVisibility(View.GONE);
                ll_lodinshow.setVisibility(View.VISIBLE);
                tv_text.setText("正在请求二维码");
                tv_text.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);
                break;
            case 3:
                ll_lodinshow.setVisibility(View.GONE);
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);
                iv_showtype.setVisibility(View.VISIBLE);
                iv_showtype.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                btn_login.setVisibility(View.VISIBLE);
                tv_text.setText("网络请求失败");
                btn_login.setText("再次获取");
                // Retry restarts from queryMoney rather than from the step that failed, so the
                // balance check runs again first.
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryMoney();
                    }
                });
                break;
            case 4:
                ll_lodinshow.setVisibility(View.GONE);
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);
                iv_showtype.setVisibility(View.VISIBLE);
                iv_showtype.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                btn_login.setVisibility(View.VISIBLE);
                tv_text.setText("开通账户失败");
                btn_login.setText("再次开通");
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCodeAccount();
                    }
                });
                break;
            case 5:
                ll_lodinshow.setVisibility(View.GONE);
                ll_qcode.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.GONE);
                iv_showtype.setVisibility(View.GONE);
                iv_code.setVisibility(View.VISIBLE);
                break;
            case 6:
                ll_lodinshow.setVisibility(View.GONE);
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);
                iv_showtype.setVisibility(View.VISIBLE);
                iv_showtype.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                btn_login.setVisibility(View.VISIBLE);
                btn_login.setText("去充值");
                // The 2-yuan minimum here matches the 200 threshold checked in queryMoney.
                tv_text.setText("您的余额不足以支付公交最低单程票价2元，请充值后重试。");
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bd = new Bundle();
                        // Uses the same ordtype "70" as the recharge link in onViewClicked.
                        bd.putString("ordtype", "70");
                        gotoActivity(bd, RechargeActivity.class);
                    }
                });
                break;
            case 7:
                ll_lodinshow.setVisibility(View.GONE);
                ll_qcode.setVisibility(View.GONE);
                ll_tips.setVisibility(View.VISIBLE);
                iv_showtype.setVisibility(View.VISIBLE);
                iv_showtype.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network));
                btn_login.setVisibility(View.VISIBLE);
                btn_login.setText("再次获取");
                // Shows the text built by queryMoney from the server's resultdesc and result.
                tv_text.setText(resultdesc);
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryMoney();
                    }
                });
                break;
            default:
                break;
        }
    }

    //开通二维码账户
    private void openCodeAccount() {
        // Registers the code account for memopenid. On success the flag is stored as "Y" before
        // queryMoney runs, so later resumes skip state 1. A non-success result or a transport
        // error shows state 4.
        String memopenid = (String) SPUtils.get(Config.Users.MEMOPENID, "");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("memopenid", memopenid);
        HttpUtils.netPost(Config.mBaseUrl + Config.userInfoReg, mapParams, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("开通二维码账户成功", result);
                JSONObject object = StringUtils.toJsonObject(result);
                if (StringUtils.optString(object, "result").equals(Config.resultCode)) {
                    SPUtils.put(Config.Users.ISOPENCODEACCOUNT, "Y");
                    queryMoney();
                } else {
                    updataView(4);
                }



            }

            @Override
            public void onError(String errorInfo) {
                updataView(4);
                LogUtils.log("开通二维码账户", "失败");
            }
        });
    }


    public void refreshCountdownTick() {
        // Called by MHandler once per second; each tick that stays above zero schedules the next
        // one. A run after a tap: 10→9 shows "9 seconds", and so on, until the tick at 1 reaches
        // 0. That tick resets mCount to 10 and re-enables the link, so the link is locked for
        // about 10 s.
        if (--mCount > 0) {
            tv_refresh.setEnabled(false);
            handler.sendEmptyMessageDelayed(0, 1000);
            tv_refresh.setText(mCount + "秒后可再次点击");
            iv_refresh.setImageDrawable(getResources().getDrawable(R.mipmap.qrrefresh_success));
        } else {
            tv_refresh.setText("点击二维码刷新");
            mCount = 10;
            tv_refresh.setEnabled(true);
            iv_refresh.setImageDrawable(getResources().getDrawable(R.mipmap.qrrefresh));
        }
    }

    @OnClick({R.id.tv_refresh, R.id.tv_recharge, R.id.tv_consumption})
    public void onViewClicked(View view) {
        // Re-read here so the recharge and history links check the current account state.
        isOpen = (String) SPUtils.get(Config.Users.ISOPENCODEACCOUNT, "N");
        switch (view.getId()) {
            case R.id.tv_refresh:

                // Disabled at once, so a second tap cannot start another countdown before the
                // first tick.
                tv_refresh.setEnabled(false);
                // A new MHandler per tap; the link stays disabled until the countdown ends, so
                // taps cannot overlap runs.
                handler = new MHandler(this);
                handler.sendEmptyMessageDelayed(0, 1000);

                // Starts the balance → authorization → code chain at once, in parallel with the
                // countdown.
                queryMoney();
                break;
            case R.id.tv_recharge:
                if (isOpen.equals("Y")) {
                    Bundle bd = new Bundle();
                    bd.putString("ordtype", "70");
                    gotoActivity(bd, RechargeActivity.class);
                } else {
                    ToastUtils.showShort("二维码账户未开通");
                }
                break;
            case R.id.tv_consumption:

                if (isOpen.equals("Y")) {
                    Bundle bd = new Bundle();
                    // Opens the consumption query with groupid "02".
                    bd.putString("groupid", "02");
                    gotoActivity(bd, ConsumptionQueryActivity.class);
                } else {
                    ToastUtils.showShort("二维码账户未开通");
                }
                break;
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a delayed tick does not keep
     * a finished activity alive. If the activity has been collected, the message is ignored.
     */
    private static class MHandler extends Handler {
        private WeakReference<QCodeActivity> mActivity;

        public MHandler(QCodeActivity activity) {
            mActivity = new WeakReference<QCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QCodeActivity mQCodeActivity = mActivity.get();
            if (mQCodeActivity != null) {
                mQCodeActivity.refreshCountdownTick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 60 s refresh and countdown tick so neither runs after the activity is
        // gone.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        mHandle = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
