package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;

import com.aldatra.wenzhou_citycard.R;

/**
 * 代扣
 */
public class WithholdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withhold);
        initBase();
        mTitle.setText("代扣");
    }
}
