/*
 * Gives screens a common base on top of a swipe-back activity: shared title bar views, a loading
 * dialog, navigation helpers and the clearing of stored user data on logout. Subclasses call
 * setContentView and then initBase, which binds annotated views and looks up the title bar.
 * loadingShow and loadingHide bracket network calls, and loadingHide does nothing when no dialog
 * is showing.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.SPUtils;
import com.aldatra.wenzhou_citycard.widget.LoadingDialog;
import com.zh.swipebacklib.BaseSwipeBackActivity;
import com.zh.swipebacklib.SwipeBackLayout;

import java.util.HashMap;

public class BaseActivity extends BaseSwipeBackActivity {

    public LoadingDialog dialog;
    //滑动返回
    protected SwipeBackLayout mSwipeBackLayout;
    protected RelativeLayout mQj = null;
    //标题
    protected TextView mTitle = null;
    //返回按钮
    protected LinearLayout mLeftBt = null;
    //最右方布局
    protected LinearLayout mRightBt = null;
    //最右方文字
    protected TextView mRightTv = null;
    //最右方图片
    protected ImageView mRightImg = null;
    //左方图标
    protected ImageView mLetImg = null;

    //公用请求数据实体类
    protected HashMap<String, Object> request = new HashMap<String, Object>();
    protected boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched right after the parent's onCreate, before any subclass sets its layout.
        mSwipeBackLayout = getSwipeBackLayout();
    }

    /**
     * 初始化
     */
    protected void initBase() {
        // Must run after setContentView, since both ButterKnife and the findViewById lookups
        // search the current layout; mLeftBt.setOnClickListener throws if that layout has no
        // ll_left.
        ButterKnife.bind(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLeftBt = (LinearLayout) findViewById(R.id.ll_left);
        mRightBt = (LinearLayout) findViewById(R.id.ll_right);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        mRightImg = (ImageView) findViewById(R.id.iv_rightimg);
        mLetImg = (ImageView) findViewById(R.id.iv_left);
        mQj= (RelativeLayout) findViewById(R.id.rl_qj);
        mLeftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param cls
     */
    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));

    }

    /**
     * 页面带参跳转
     *
     * @param bundle
     * @param cls
     */
    public void gotoActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 加载显示
     */
    public void loadingShow(String title){
        // Each call builds a new dialog and stores it in the field, so loadingHide dismisses only
        // the most recently shown one.
        dialog = new LoadingDialog.Builder(this)
                .setMessage(title)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * 加载隐藏
     */
    public void loadingHide(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 注销页面
     */
    @Override
    protected void onDestroy() {
        // The flag is set before the parent's teardown runs.
        isDestroy = true;

        super.onDestroy();
    }

    /**退出清除登录数据*/
    public void exitLogin(){
        // Logs the user out locally by setting the login type to "0" and blanking the stored
        // profile and account fields; it neither finishes the screen nor contacts the server.
        SPUtils.put(Config.Users.LOGINTYPE, "0");
        SPUtils.put(Config.Users.MOBILE, "");
        SPUtils.put(Config.Users.MEMOPENID, "");
        SPUtils.put(Config.Users.CUSTNAME, "");
        SPUtils.put(Config.Users.IDNO, "");
        SPUtils.put(Config.Users.NICKNAME, "");
        SPUtils.put(Config.Users.MOBILEPHONE, "");

        SPUtils.put(Config.Users.HEADPORTPICURL, "");
        SPUtils.put(Config.Users.ISOPENCODEACCOUNT, "");
        SPUtils.put(Config.Users.IFFACEACC, "");
        SPUtils.put(Config.Users.IFRANKING, "");
    }


}
