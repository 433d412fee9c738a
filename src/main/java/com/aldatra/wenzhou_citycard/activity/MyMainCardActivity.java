/*
 * Shows the user's main card. It reads the JSON array string passed in the intent extras under
 * maincardlist and fills three text views from the array's first entry only.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMainCardActivity extends BaseActivity {

    @BindView(R.id.tv_type)
    TextView tv_type;//卡类型
    @BindView(R.id.tv_cardnum)
    TextView tv_cardnum;//卡号
    @BindView(R.id.tv_status)
    TextView tv_status;//姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mymaincard);
        initBase();
        mTitle.setText("我的主卡");
        Bundle bundle = getIntent().getExtras();
        String maincard=bundle.getString("maincardlist");
        JSONArray cardjson = StringUtils.toJsonArray(maincard);
        // When this check fails, the three views keep whatever text the layout gives them.
        if (StringUtils.isJSONArrayNotEmpty(cardjson)) {
            JSONObject objectjson = StringUtils.getJSONobject(cardjson, 0);
            tv_cardnum.setText(StringUtils.optString(objectjson,"cardno"));
            tv_type.setText(StringUtils.optString(objectjson,"cardtypedesc"));
            // tv_status shows the username field. For example,
            // {"cardno":"A1","cardtypedesc":"T","username":"U1"} puts A1, T and U1 into the card
            // number, type and status views.
            tv_status.setText(StringUtils.optString(objectjson,"username"));
        }
    }
}
