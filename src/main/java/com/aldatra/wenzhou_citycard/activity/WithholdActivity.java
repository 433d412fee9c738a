package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;

import com.aldatra.wenzhou_citycard.R;

/**
 * 代扣: not open yet, so it shows BuildingActivity's page.
 */
public class WithholdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_building);
        initBase();
        mTitle.setText("代扣");
    }
}
