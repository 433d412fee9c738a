/*
 * Loads a page in a WebView under the app's title bar. onCreate reads the extras, sets the title,
 * configures the WebView and loads the address, and onDestroy releases the WebView.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldatra.wenzhou_citycard.R;

/**
 * 网页：extras "url" 与 "title"
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        initBase();
        Bundle extras = getIntent().getExtras();
        mTitle.setText(extras.getString("title"));
        mWebView = (WebView) findViewById(R.id.wv_web);
        WebSettings webSettings = mWebView.getSettings();
        // The real-time bus page is a script-driven single-page app.
        webSettings.setJavaScriptEnabled(true);
        // Lets the page use DOM storage such as localStorage.
        webSettings.setDomStorageEnabled(true);
        // The page is laid out at the width its viewport asks for, and with the next setting it
        // starts zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(extras.getString("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the WebView's resources once the activity is being torn down.
        mWebView.destroy();
    }
}
