/*
 * Screen whose content is only the inflated frg_information layout; initData loads nothing.
 */
package com.aldatra.wenzhou_citycard.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.aldatra.wenzhou_citycard.R;

public class InformationFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.frg_information,null);
        return mRootView;
    }



    @Override
    public void initData() {

    }


}
