/*
 * Base for fragments that build their view once, reuse it, and load data lazily when shown.
 * onCreateView calls the subclass's initView only while mRootView is null. onDestroyView detaches
 * that cached view from its parent so it can be returned again, and onDestroy drops it. initData
 * runs from onActivityCreated and again each time setUserVisibleHint turns true after the view
 * exists, so it can run more than once and subclasses must guard repeated setup.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldatra.wenzhou_citycard.R;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    protected TextView mTitle = null;//头部标题
    protected LinearLayout mLeftBt = null;//返回按钮
    protected LinearLayout mRightBt = null;//右边按钮
    protected TextView mRightTv = null;
    protected ImageView mRightImg = null;
    protected ImageView mLetImg = null;
    protected RelativeLayout mQj = null;
    /**
     * Shared parameter map for subclasses; it is set to null in onDestroy, so it must not be used
     * after that.
     */
    protected HashMap<String, String> request = new HashMap<String, String>();
    protected View mRootView = null;//布局
    protected ProgressDialog mDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = initView(inflater);
        }
        return mRootView;
    }

    /**
     * 初始化head组件，绑定根布局
     */
    protected void InItBase() {
        ButterKnife.bind(this, mRootView);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);//头部标题
        mLeftBt = (LinearLayout) mRootView.findViewById(R.id.ll_left);//返回按钮
        mRightBt = (LinearLayout) mRootView.findViewById(R.id.ll_right);//右边按钮
        mRightTv = (TextView) mRootView.findViewById(R.id.tv_right);
        mRightImg = (ImageView) mRootView.findViewById(R.id.iv_rightimg);
        mLetImg = (ImageView) mRootView.findViewById(R.id.iv_left);
        mQj = (RelativeLayout) mRootView.findViewById(R.id.rl_qj);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The mRootView check keeps initData from running before onCreateView, since
        // setUserVisibleHint can be called before the view exists.
        if (getUserVisibleHint() & mRootView != null) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the same cached view be added to a new container on the next onCreateView
        // instead of keeping its old parent.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }


    /**
     * 跳转 activit
     *
     * @param clazz
     */
    public void gotoActivity(Class clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void gotoActivity(Bundle bundle, Class clazz) {
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView = null;
        request = null;
    }

    protected abstract View initView(LayoutInflater inflater);

    public abstract void initData();
}
