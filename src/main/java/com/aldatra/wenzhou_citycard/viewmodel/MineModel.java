/*
 * Gives the mine page one lazily created LiveData for its profile bean, shared by every caller of
 * getNameEvent on this ViewModel.
 */
package com.aldatra.wenzhou_citycard.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.aldatra.wenzhou_citycard.bean.MineBean;

/**
 * Holds the profile shown on the mine page.
 */
public class MineModel extends ViewModel {
    private MutableLiveData<MineBean> nameEvent;

    public MutableLiveData<MineBean> getNameEvent() {
        if (nameEvent == null) {
            nameEvent = new MutableLiveData<>();
        }
        return nameEvent;
    }
}
