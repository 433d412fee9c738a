// Stand-in for the swipe-back library's BaseSwipeBackActivity (com.zh.swipebacklib): an AppCompatActivity whose
// content can be swiped away from the left edge to finish it.
package com.zh.swipebacklib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseSwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
