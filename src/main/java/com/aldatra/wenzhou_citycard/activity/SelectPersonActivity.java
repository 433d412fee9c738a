/*
 * Keeps a list of people, each a name and an ID card number, saved as JSON in shared preferences
 * under Config.Users.PERSONLIST. The user can tick some of them and send the ticked ones to the
 * purchase order screen through EventBus. onCreate loads the saved list into mData, clears every
 * selection flag and binds mData to the RecyclerView. The add dialog and each row's remove button
 * both change mData, refresh the adapter and rewrite the whole list to preferences. The bean's
 * type field is the selection flag: "1" means ticked and "0" means not.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.CommonAdapter;
import com.aldatra.wenzhou_citycard.adapter.CommonAdapter.ViewHolder;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.bean.EventbusBean;
import com.aldatra.wenzhou_citycard.bean.PersonBean;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.IdcardUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.widget.dialog.BaseDialog;
import com.aldatra.wenzhou_citycard.widget.dialog.OnBindViewListener;
import com.aldatra.wenzhou_citycard.widget.dialog.OnViewClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPersonActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Single list shared by the adapter, the add dialog, the remove buttons and onViewClicked. The
     * adapter holds this same reference, so every change must be followed by notifyDataSetChanged
     * to show up.
     */
    private List<PersonBean> mData = new ArrayList<>();
    private CommonAdapter<PersonBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selectperson);
        initBase();
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("添加人员");
        mRightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPerson();
            }
        });
        // The empty default means nothing has been stored yet, and mData then stays empty.
        String mResult = (String) SPUtils.get(Config.Users.PERSONLIST, "");
        if (!StringUtils.isEmpty(mResult)) {
            // The anonymous TypeToken subclass keeps the generic List<PersonBean> type at run
            // time, so Gson builds PersonBean objects rather than plain maps.
            Type manyUserType = new TypeToken<List<PersonBean>>() {
            }.getType();
            List<PersonBean> mPersonData = HttpUtils.gson.fromJson(mResult, manyUserType);
            mData.addAll(mPersonData);
        }
        // Saved JSON can carry "1" flags, because the list is written with the current type
        // values. Resetting them here makes each visit start with nobody selected.
        for (PersonBean mPersonBean : mData) {
            mPersonBean.type = "0";
        }
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<PersonBean>(this, R.layout.item_selectperson, mData) {
            @Override
            protected void convert(ViewHolder holder, PersonBean personBean, int position) {
                CheckBox mCheckBox = holder.getView(R.id.cb_chect);
                // The listener writes the flag straight into the bean, so onViewClicked reads the
                // selection from mData rather than from the views. The box then shows this bean's
                // flag, not that of the row the view showed before.
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            personBean.type = "1";
                        } else {
                            personBean.type = "0";
                        }
                    }
                });
                // type must be non-null here. Loaded beans get "0" from the loop above and new
                // ones get it in the dialog.
                mCheckBox.setChecked(personBean.type.equals("1"));
                holder.setText(R.id.tv_name, personBean.name);
                holder.setText(R.id.tv_idno, personBean.idno);
                holder.setOnClickListener(R.id.iv_romove, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by equals, then saves the shortened list so the deletion
                        // survives the next visit.
                        mData.remove(personBean);
                        notifyDataSetChanged();
                        SPUtils.put(Config.Users.PERSONLIST, HttpUtils.gson.toJson(mData));
                    }
                });
            }
        };
        rv_list.setAdapter(mAdapter);
    }

    private void addPerson() {
        // The dialog spans the full screen width; the double is truncated to int.
        double mScreenWidthI = StringUtils.getScreenWidth(this);
        new BaseDialog.Builder(getSupportFragmentManager())
                .setHasTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setResId(R.layout.dialog_addperson)
                .setDialogWidth((int) mScreenWidthI)
                .setDimAmount(0.5f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.tv_add)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(com.aldatra.wenzhou_citycard.widget.dialog.ViewHolder viewHolder, View view, BaseDialog dialog) {
                        EditText mEtName = viewHolder.getView(R.id.et_name);
                        EditText mEtIdno = viewHolder.getView(R.id.et_idno);
                        String mName = mEtName.getText().toString().trim();
                        String mIdno = mEtIdno.getText().toString().trim();
                        LogUtils.log("测试参数==", "name==" + mName + "===idno==" + mIdno);
                        // Checks run in order and stop at the first failure, which shows its toast
                        // and leaves the dialog open. For example, a 17-character ID with a valid
                        // name fails the length check and never reaches validateCard. A person
                        // already in the list is not rejected, so the same entry can be added
                        // twice.
                        if (StringUtils.isEmpty(mName)) {
                            ToastUtils.showShort("请输入您的姓名");
                            return;
                        } else if (StringUtils.isEmpty(mIdno)) {
                            ToastUtils.showShort("请输入您的身份证号码");
                            return;
                        } else if (mIdno.length() != 18) {
                            ToastUtils.showShort("请输入正确格式的身份证号码");
                            return;
                        } else if (!StringUtils.isChinese(mName)) {
                            ToastUtils.showShort("请输入汉字姓名，不能包含其他字符");
                            return;
                        } else if (!IdcardUtils.validateCard(mIdno)) {
                            ToastUtils.showShort("请输入正确的身份证号码");
                            return;
                        }
                        // A new person starts unticked and is appended. The list is saved before
                        // the dialog closes.
                        PersonBean mBean = new PersonBean(mName, mIdno);
                        mBean.type = "0";
                        mData.add(mBean);
                        mAdapter.notifyDataSetChanged();
                        SPUtils.put(Config.Users.PERSONLIST, HttpUtils.gson.toJson(mData));
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Reached through the debounced click listener the view binding sets on tv_next.
     */
    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_next) {
            // An empty list and a list with nobody ticked give different toasts.
            if (mData.size() == 0) {
                ToastUtils.showShort("请先添加购票人员");
                return;
            }
            List<PersonBean> mList = new ArrayList<>();
            for (PersonBean personBean : mData) {
                if (personBean.type.equals("1")) {
                    mList.add(personBean);
                }
            }
            if (mList.size() == 0) {
                ToastUtils.showShort("请选择购票人员");
                return;
            }
            // The event carries only the ticked subset as a JSON array, tagged with the receiver
            // name and the "select" action. The screen then closes.
            EventbusBean mEvent = new EventbusBean("PurchaseorderActivity", "select", HttpUtils.gson.toJson(mList));
            EventBus.getDefault().post(mEvent);
            finish();
        }
    }
}
