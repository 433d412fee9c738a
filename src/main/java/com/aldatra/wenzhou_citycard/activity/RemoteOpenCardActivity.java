/*
 * Shows the remote card-opening screen. onCreate sets the title and a right-hand "notice" button
 * that opens a dialog. The card-type and card-collection rows each open a dropdown popup when
 * tapped. The notice dialog is built with BaseDialog at 90% of the screen width, and both of its
 * buttons only dismiss it. The two rows are found and wired to onViewClicked by the matching
 * binding class.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;
import com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder;

/**
 * 空中开卡
 */
public class RemoteOpenCardActivity extends BaseActivity  {

    @BindView(R.id.ll_getcard)
    LinearLayout ll_getcard;
    @BindView(R.id.ll_cardtype)
    LinearLayout ll_cardtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remoteopencard);
        // Called after setContentView and before mTitle, mRightTv and mRightBt are used.
        initBase();
        mTitle.setText("空中开卡");
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("开卡须知");
        mRightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpenCardNotice();
            }
        });
    }
    private void showOpenCardNotice() {
        // Example: on a screen 1080 pixels wide the dialog gets (int)(1080 * 0.9) = 972 pixels.
        int width = (int) (StringUtils.getScreenWidth(RemoteOpenCardActivity.this) * 0.9);
        // The dialog has no title, is centered, and dims the background to half; the bind callback
        // leaves the inflated layout as it is.
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.CENTER)
                .setResId(R.layout.dialog_opencard)
                .setDialogWidth(width)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(ViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.tv_ascertain,R.id.tv_close)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder viewHolder, View view, BaseDialog baseDialog) {
                        switch (view.getId()){
                            case R.id.tv_close:
                                baseDialog.dismiss();
                                break;
                            case R.id.tv_ascertain:

                                baseDialog.dismiss();
                                break;
                        }
                    }
                })
                .create().show();

    }
    @OnClick({R.id.ll_cardtype,R.id.ll_getcard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cardtype:
                // Each tap builds a new popup from the same pop_address layout, anchored directly
                // below the tapped row with no offset.
                new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(R.layout.pop_address) //显示的布局，还可以通过设置一个View
                        .setFocusable(true)//是否获取焦点
                        .setOutsideTouchable(true) //是否PopupWindow 以外触摸dissmiss
                        .create() //创建PopupWindow
                        .showAsDropDown(ll_cardtype, 0, 0); //显示PopupWindow
                break;
            case R.id.ll_getcard:
                // Same popup as the card-type row, anchored under the card-collection row instead.
                new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(R.layout.pop_address) //显示的布局，还可以通过设置一个View
                        .setFocusable(true)//是否获取焦点
                        .setOutsideTouchable(true) //是否PopupWindow 以外触摸dissmiss
                        .create() //创建PopupWindow
                        .showAsDropDown(ll_getcard, 0, 0); //显示PopupWindow

                break;
        }
    }
}
