/*
 * Lists points or reward entries depending on the "type" extra from the launching intent. The
 * title and empty-state text are chosen from that type. An adapter is built over a list of rows
 * whose text depends on the same type.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity {

    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    @BindView(R.id.tv_netts)
    TextView tv_netts;

    private CommonAdapter<String> mAdapter;
    private List<String> mData = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_integral);
        initBase();
        // The intent must carry a "type" extra. "1" means points and "2" means rewards. Any other
        // value leaves the title and empty-state text unchanged.
        type = getIntent().getExtras().getString("type");
        if (type.equals("1")){
            mTitle.setText("我的积分");
            tv_netts.setText("暂无积分");
        }else if (type.equals("2")){
            mTitle.setText("我的奖励");
            tv_netts.setText("暂无奖励");
        }

        // Adds twenty empty strings, one per row. convert never reads the string values.
        for (int i = 0; i < 20; i++) {
            mData.add("");
        }
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<String>(this, R.layout.item_integralbill, mData) {
            @Override
            protected void convert(ViewHolder holder, String o, final int position) {
                // Only type "2" rows get fixed text ("完成任务", "+50元奖励"). Type "1" rows keep
                // whatever the item layout defines.
                if (type.equals("2")){
                    holder.setText(R.id.tv_text,"完成任务");
                    holder.setText(R.id.tv_num,"+50元奖励");
                }
            }
        };
    }

}
