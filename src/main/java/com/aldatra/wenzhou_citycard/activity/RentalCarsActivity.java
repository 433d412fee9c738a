/*
 * Sets up the charter service screen: its title, a visible "history orders" label on the right,
 * and the line style of the lined layout bound as lrl_view.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.widget.LinedRelativeLayout;

/**
 * 包车服务
 */
public class RentalCarsActivity extends BaseActivity  {
    @BindView(R.id.lrl_view)
    LinedRelativeLayout lrl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rentalcars);
        initBase();
        mTitle.setText("包车服务");
        mRightTv.setText("历史订单");
        mRightTv.setVisibility(View.VISIBLE);
        lrl_view.setIgnoreFirstFocus(true);//反向转折
        lrl_view.setLineWidth(3);//线宽
        lrl_view.setLineColor(getResources().getColor(R.color.them_color));//线颜色
        lrl_view.setBendLength(70);//转折长度
        // A bottom padding of 5, zero side paddings and an animation duration of 300 are passed to
        // LinedRelativeLayout unchanged.
        lrl_view.setLinePaddingBottom(5);
        lrl_view.setLinePaddingLeft(0);
        lrl_view.setLinePaddingRight(0);
        lrl_view.setAnimDuration(300);
    }

}
