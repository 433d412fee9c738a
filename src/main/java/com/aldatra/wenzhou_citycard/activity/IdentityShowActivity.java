/*
 * Shows the signed-in user's name and ID number in masked form and closes when the close button is
 * tapped. Both values are read from SPUtils under the Config.Users keys that the login screen
 * stores.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;

public class IdentityShowActivity extends BaseActivity {

    @BindView(R.id.tv_idno)
    TextView tv_idno;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_identityshow);
        initBase();
        mTitle.setText("身份信息");
        String custname = (String) SPUtils.get(Config.Users.CUSTNAME, "");
        String idno = (String) SPUtils.get(Config.Users.IDNO, "");
        // Replaces only the first character of the name with "*". For example, "张三丰" becomes
        // "*三丰". The name needs at least one character.
        tv_name.setText("*" + custname.substring(1));
        // Only the last four characters of the ID number are shown, after a fixed mask. An ID
        // ending in "1234" is displayed as "**** **** **** **1234".
        tv_idno.setText("**** **** **** **" + idno.substring(idno.length() - 4, idno.length()));
    }

    @OnClick(R.id.btn_close)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }

}
