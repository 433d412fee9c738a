/*
 * Shows a payment QR code for a card account and lets the user fetch a fresh one from the server.
 * onCreate reads the account type, card number, password, bind flag and first token from the
 * intent's "data" JSON. It also blocks screenshots with FLAG_SECURE, keeps the screen on and
 * raises the brightness. Tapping tv_refresh disables it, starts a 10-second countdown driven by
 * MHandler, and posts the stored fields to the card token endpoint; a token in the reply redraws
 * the code. onDestroy removes any pending countdown tick.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShwoCardCodeActivity extends BaseActivity {

    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * These fields are filled from the intent in onCreate and reused by getCardToken on every
     * refresh. They stay null if the activity started without extras.
     */
    private String acctype;
    private String cardno;
    private String password;
    private String ifbindmaincard;
    private MHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shwocardcode);
        initBase();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppScreenUtil.setLight(this, 230);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            JSONObject mObject = StringUtils.toJsonObject(mBundle.getString("data"));
            acctype = StringUtils.optString(mObject, "acctype");
            String mToken = StringUtils.optString(mObject, "token");
            cardno = StringUtils.optString(mObject, "cardno");
            password = StringUtils.optString(mObject, "psw");
            ifbindmaincard = StringUtils.optString(mObject, "ifbindmaincard");
            // Only "01" and "04" set a title; any other account type leaves the title as initBase
            // left it.
            if(acctype.equals("01")){
                mTitle.setText("通用账户消费");
            }else if(acctype.equals("04")){
                mTitle.setText("专属账户消费");
            }
            initView(mToken);
        }
    }

    private void initView(String mToken) {
        // The token is drawn as a 400 by 400 pixel QR bitmap, replacing the previous image.
        Bitmap bitmap = QRCodeUtil.createImage(mToken, 400, 400, null);
        iv_code.setImageBitmap(bitmap);
    }

    //获取消费的token
    private void getCardToken() {
        String memOpenId = (String) SPUtils.get(Config.Users.MEMOPENID, "");//用户memOpenId
        Map<String, String> mMap = new HashMap<>();
        mMap.put("memopenid", memOpenId);
        // groupid and acctype are both sent the same account type value.
        mMap.put("groupid", acctype);  //账户类型
        mMap.put("cardno", cardno);        //卡号 生成token
        mMap.put("acctype", acctype); //账户类型
        mMap.put("passwd", password);        //密码 生成token
        mMap.put("ifbindmaincard", ifbindmaincard);        //生成token 是否绑定主卡
        // The loading indicator is shown before the request and hidden in both callbacks.
        loadingShow(getResources().getString(R.string.lodin));
        HttpUtils.netPost(Config.mBaseUrl + Config.getCardToken, mMap, new HttpUtils.Result() {
            @Override
            public void onSuccess(String string) {
                loadingHide();
                JSONObject mObject = StringUtils.toJsonObject(string);
                LogUtils.log("获取消费token", mObject.optString("result"));
                // Success requires result to equal Config.resultCode. The token sits in a nested
                // JSON string under "data". An empty token leaves the old code on screen, and a
                // failure code is shown as the description with the code in parentheses.
                if (mObject.optString("result").equals(Config.resultCode)) {
                    JSONObject mTokenObject = StringUtils.toJsonObject(StringUtils.optString(mObject, "data"));
                    String mToken = StringUtils.optString(mTokenObject, "token");
                    if (!StringUtils.isEmpty(mToken)) {
                        initView(mToken);
                    }
                } else {
                    ToastUtils.showShort(mObject.optString("resultdesc") + "(" + mObject.optString("result") + ")");
                }
            }

            @Override
            public void onError(String msg) {
                loadingHide();
                ToastUtils.showShort("获取二维码失败");
                LogUtils.log("获取消费token", "失败");
            }
        });
    }

    /**
     * Countdown counter. A click schedules the first tick one second later, taking it from 10 to 9
     * and showing "9秒后可再次点击". The tenth tick takes it from 1 to 0, restores the prompt, resets it
     * to 10 and re-enables the button, so the button stays disabled for about ten seconds.
     */
    private int mCount = 10;

    public void refreshCountdownTick() {
        mCount--;
        if (mCount > 0) {
            tv_refresh.setEnabled(false);
            // The next tick is scheduled only while the count is positive, so the chain stops by
            // itself at zero.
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

    @OnClick(R.id.tv_refresh)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_refresh) {
            // A new MHandler is made on each click. The button is disabled at once, so a second
            // tap cannot start another countdown; the first tick comes one second later, while the
            // token request runs alongside it.
            tv_refresh.setEnabled(false);
            handler = new MHandler(this);
            handler.sendEmptyMessageDelayed(0, 1000);
            getCardToken();
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished activity alive. A tick is skipped if the activity has been collected. The
     * no-argument Handler constructor binds it to the looper of the creating thread, here the UI
     * thread of the click.
     */
    private static class MHandler extends Handler {
        private WeakReference<ShwoCardCodeActivity> mActivity;

        public MHandler(ShwoCardCodeActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShwoCardCodeActivity activity = mActivity.get();
            if (activity != null) {
                activity.refreshCountdownTick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it does not run after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
