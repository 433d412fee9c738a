/*
 * Shows the account details screen: it inflates its layout, runs the shared base setup, then sets
 * the title text.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;

import com.aldatra.wenzhou_citycard.R;

/**
 * 账户明细
 */
public class AccountDetailsActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accountdetails);
        initBase();
        mTitle.setText("账户明细");

    }
}
