/*
 * Shows the stored mobile number and routes taps on its rows to the change-phone and
 * change-password screens or to a logout confirmation. Confirming logout calls exitLogin, posts an
 * EventBus event naming MainActivity with action finish, shows a toast, opens LoginActivity and
 * finishes this screen.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.AlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料：更换手机号、修改密码、退出登录
 *
 * Personal settings screen: change phone number, change password, and log out.
 */

public class UserinfoActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo);
        initBase();
        mTitle.setText("个人设置");

        // An empty string is shown when no number has been stored.
        String mobilephone = (String) SPUtils.get(Config.Users.MOBILEPHONE, "");
        tv_phone.setText(mobilephone);
    }

    private void exitDialog() {
        new AlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg("确认退出" + getResources().getString(R.string.app_name))
                .setNegativeButton("取消", new View.OnClickListener() {
                    // Cancel runs no action of its own.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                }).show();
    }

    private void exit() {
        // The finish event is posted before LoginActivity is opened and before this activity
        // finishes.
        exitLogin();
        EventBus.getDefault().post(new EventbusBean("MainActivity", "finish", ""));
        ToastUtils.showShort("退出登录成功");
        gotoActivity(LoginActivity.class);
        finish();
    }

    /**
     * The three ids map one-to-one to the cases below; logout goes through the confirmation dialog
     * rather than exiting at once.
     */
    @OnClick({R.id.ll_mobile, R.id.ll_password, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mobile:
                gotoActivity(ChangePhoneNumActivity.class);
                break;
            case R.id.ll_password:
                gotoActivity(ChangepasswordActivity.class);
                break;
            case R.id.btn_exit:
                exitDialog();
                break;
        }
    }

}
