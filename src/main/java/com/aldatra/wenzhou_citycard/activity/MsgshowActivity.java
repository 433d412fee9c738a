/*
 * Shows one notification message passed as a JSON string in the "data" intent extra: the title,
 * the creation time reformatted for display, and an HTML body rendered in a WebView that is built
 * in code and added to ll_web. JavaScript is enabled on resume and disabled on stop, and the
 * WebView is destroyed in onDestroy.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.MyApplication;
import com.aldatra.wenzhou_citycard.utils.DateUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import org.json.JSONObject;

/**
 * 消息详情界面
 */

public class MsgshowActivity extends BaseActivity {


    @BindView(R.id.tv_titleb)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;

    private WebView mWebView;


    private boolean isfarst = true;//第一次打开界面标记


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msgshow);
        initBase();
        mTitle.setText("消息通知");
        // getExtras() returns null when the activity is started without extras, which makes this
        // line throw; an empty "data" returns early, leaving mWebView null and isfarst true.
        String msgdata = getIntent().getExtras().getString("data");
        if (StringUtils.isEmpty(msgdata)) {
            return;
        }
        JSONObject data = StringUtils.toJsonObject(msgdata);
        String msgtitle = StringUtils.optString(data, "msgtitle");
        tv_title.setText(msgtitle);
        String publicTime = StringUtils.optString(data, "reccrttime");
        // Converts reccrttime from the compact yyyyMMddHHmmss form to a timestamp, then formats
        // that timestamp as yyyy-MM-dd HH:mm:ss.
        publicTime = DateUtils.TimeStamp(publicTime, "yyyyMMddHHmmss");
        publicTime = DateUtils.timeStampDate(publicTime, "yyyy-MM-dd HH:mm:ss");
        tv_time.setText(publicTime);
        String msgalert = StringUtils.optString(data, "msgalert");

        // The WebView is built with the application context rather than the activity and is
        // inserted into ll_web by hand.
        mWebView = new WebView(MyApplication.mContext);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        ll_web.addView(mWebView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // Wraps the msgalert HTML in a minimal html and body shell and loads it with no base URL.
        mWebView.loadDataWithBaseURL(null, "<html><body>" + msgalert + "</body></html>", "text/html", "utf-8",
                null);
        // Cleared only after the WebView exists, so onResume enables JavaScript only when there is
        // a WebView to act on; this also covers the first onResume after onCreate.
        isfarst = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!isfarst) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy, and the field is nulled afterwards so a
            // later onStop check skips it.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }
}
