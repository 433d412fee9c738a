/*
 * Shows a placeholder for a feature that is not open yet, with the title taken from the intent's
 * title extra and fixed notice texts.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;

/**
 * 未开启界面
 */
public class BuildingActivity extends BaseActivity {

    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_tis)
    TextView tv_tis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_building);
        initBase();
        // The bound TextViews can be used only after initBase has run, which is why these lines
        // come after it.
        String title = getIntent().getExtras().getString("title");
        mTitle.setText(title);
        tv_tis.setText("尚未开启");
        tv_text.setText("正在建设中，请耐心等待！");
    }

}
