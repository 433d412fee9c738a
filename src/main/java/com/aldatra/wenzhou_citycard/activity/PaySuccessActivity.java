/*
 * Payment result screen: it reads a JSON string from the "data" extra and shows the pay-type
 * label, formatted order amount, raw type text and formatted balance. The finish button closes the
 * screen.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.utils.StringUtils;

import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity {


    @BindView(R.id.tv_text1)
    TextView tv_text1;
    @BindView(R.id.tv_text2)
    TextView tv_text2;
    @BindView(R.id.tv_text3)
    TextView tv_text3;
    @BindView(R.id.tv_text4)
    TextView tv_text4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paysuccess);
        initBase();
        mTitle.setText("支付结果");

        String data = getIntent().getExtras().getString("data");
        // An empty data string skips all fields, leaving the layout's own text.
        if (!StringUtils.isEmpty(data)) {
            JSONObject dataJson = StringUtils.toJsonObject(data);
            // Only "21" and "31" set a label; any other paytype leaves tv_text1 unchanged.
            switch (StringUtils.optString(dataJson, "paytype")) {
                case "21":
                    tv_text1.setText("支付宝支付");
                    break;
                case "31":
                    tv_text1.setText("微信支付");
                    break;
            }
            // Both amounts go through moneyFormat, while "type" is shown as received.
            tv_text2.setText(StringUtils.moneyFormat(StringUtils.optString(dataJson, "ordamt")));
            tv_text3.setText(StringUtils.optString(dataJson, "type"));
            tv_text4.setText(StringUtils.moneyFormat(StringUtils.optString(dataJson, "balance")));

        }
    }

    @OnClick(R.id.tv_finish)
    public void onViewClicked(View view) {
        // Only tv_finish is bound to this handler, and the id check limits finish to that view.
        if (view.getId() == R.id.tv_finish) {
            finish();
        }
    }
}
