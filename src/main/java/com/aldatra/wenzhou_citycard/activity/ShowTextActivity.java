/*
 * Shows a fixed text page with the title "包车服务".
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;

import com.aldatra.wenzhou_citycard.R;

public class ShowTextActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showtext);
        initBase();
        mTitle.setText("包车服务");
    }
}
