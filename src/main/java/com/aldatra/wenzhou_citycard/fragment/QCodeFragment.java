/*
 * A fragment that only shows the frg_qcode layout: initView inflates it into the shared mRootView
 * field, and initData does nothing.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.aldatra.wenzhou_citycard.R;

public class QCodeFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.frg_qcode, null);
        return mRootView;
    }

    @Override
    public void initData() {

    }
}
