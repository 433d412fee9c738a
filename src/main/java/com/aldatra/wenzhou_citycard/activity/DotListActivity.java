/*
 * Shows a fixed list of service halls and top-up points and filters it by name as the user types.
 * InItView fills mData with seven entries, copies them into mDotData, which is the list the
 * adapter shows, and installs a text watcher. Each text change rebuilds mDotData from mData, so
 * mData stays the unchanged source and deleting the search text brings every entry back. The back
 * button in the title bar finishes the activity.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.bean.String4Bean;
import com.aldatra.wenzhou_citycard.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DotListActivity extends BaseActivity {

    /**
     * Full set of entries, read by the filter and never shown directly.
     */
    private List<String4Bean> mData = new ArrayList<>();
    /**
     * Filtered entries shared with the adapter, so the list is cleared and refilled in place and
     * not replaced.
     */
    private List<String4Bean> mDotData = new ArrayList<>();
    private CommonAdapter<String4Bean> mAdapter;

    @BindView(R.id.et_serch)
    EditText et_serch;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initBase();
        ButterKnife.bind(this);
        mTitle.setText("营业网点");
        mLeftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InItView();
    }

    private void InItView() {
        mData.add(new String4Bean("横渎办理大厅", "地址：示例路1号", "电话：00000001", "办理时间：8:00─17:00"));
        mData.add(new String4Bean("广化桥路大厅", "地址：示例路2号", "电话：00000002", "办理时间：8:00─17:00"));
        mData.add(new String4Bean("龙湾状元大厅", "地址：示例路3号", "电话：00000003", "办理时间：8:00─17:00"));
        mData.add(new String4Bean("陡门头充值点", "地址：示例路4号", "电话：00000004", "办理时间：8:00─18:00"));
        mData.add(new String4Bean("火车站充值点", "地址：示例路5号", "电话：00000005", "办理时间：8:00─18:00"));
        mData.add(new String4Bean("蒋家桥充值点", "地址：示例路6号", "电话：00000006", "办理时间：8:00─18:00"));
        mData.add(new String4Bean("谢池巷充值点", "地址：示例路7号", "电话：00000007", "办理时间：8:00─18:00"));
        // Every entry is shown before any text is typed.
        mDotData.addAll(mData);
        mAdapter = new CommonAdapter<String4Bean>(this, R.layout.item_dot, mDotData) {
            @Override
            protected void convert(ViewHolder holder, String4Bean s, int position) {
                // str1 holds the name, str2 the address, str3 the phone line shown in tv_carnum,
                // and str4 the opening hours.
                holder.setText(R.id.tv_name, s.getStr1());
                holder.setText(R.id.tv_carnum, s.getStr3());
                holder.setText(R.id.tv_address, s.getStr2());
                holder.setText(R.id.tv_time, s.getStr4());
            }
        };
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(mAdapter);

        et_serch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.log("输入==", s.toString());
                // The match is a case-sensitive substring test on the name only; empty text
                // matches every entry, since every string contains the empty string.
                String editStr = s.toString();
                mDotData.clear();
                mAdapter.notifyDataSetChanged();
                // Matches are added in mData order, so the filtered list keeps the original order.
                for (String4Bean str : mData) {
                    if (str.getStr1().contains(editStr)) {
                        mDotData.add(str);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mData = null;
        mAdapter = null;
    }
}
