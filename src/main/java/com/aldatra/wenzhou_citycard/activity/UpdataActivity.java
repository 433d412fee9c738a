/*
 * Shows the installed version name and code, asks the server for the newest version, and shows an
 * update button only when the server's versionno is a larger integer than the installed
 * versionCode. Tapping that button hands the same endpoint to UpdateAppManager, whose parseJson
 * callback repeats the version comparison and turns the reply into an UpdateAppBean with the
 * download link and change log. info is read once in onCreate before the request is sent, and the
 * success callback relies on it for the comparison.
 */
package com.aldatra.wenzhou_citycard.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aldatra.wenzhou_citycard.R;
import com.aldatra.wenzhou_citycard.app.Config;
import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.aldatra.wenzhou_citycard.utils.LogUtils;
import com.aldatra.wenzhou_citycard.utils.StringUtils;
import com.aldatra.wenzhou_citycard.utils.ToastUtils;
import com.aldatra.wenzhou_citycard.utils.update.UpdateAppHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本更新
 *
 * Shows the installed version, and shows an update button when the server reports a higher
 * versionCode.
 */
public class UpdataActivity extends BaseActivity {
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_newest)
    TextView tv_newest;
    @BindView(R.id.tv_updata)
    TextView tv_updata;
    PackageInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_updata);
        initBase();
        mTitle.setText("版本更新");
        info = StringUtils.getPackageInfo(this);
        // For versionName 1.2 and versionCode 12 this reads 1.2(12).
        String currentVersion = info.versionName + "(" + info.versionCode + ")";
        tv_current.setText("当前版本：" + currentVersion);
        updata();
    }

    private void updata() {
        Map<String, String> map = new HashMap<>();
        map.put("versiontype", "0");//	版本类型
        HttpUtils.netPost(Config.mBaseUrl + Config.getNewVersion, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("版本更新网络请求", response);
                JSONObject jsonObject = StringUtils.toJsonObject(response);
                String resultcode = StringUtils.optString(jsonObject, "result");
                // A result code other than Config.resultCode is treated the same as having no
                // newer version.
                if (resultcode.equals(Config.resultCode)) {
                    JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                    String versionno = StringUtils.optString(data, "versionno");//	版本号
                    String versionname = StringUtils.optString(data, "versionname");//	版本名称
                    try {
                        // A versionno that is not an integer throws here and is caught below,
                        // leaving tv_newest unchanged and the button hidden.
                        int newversionno = Integer.parseInt(versionno);
                        // A server value of 13 against an installed 12 shows the button; 12 or
                        // lower shows the up-to-date text.
                        if (newversionno > info.versionCode) {
                            tv_newest.setText("最新版本：" + versionname + "(" + versionno + ")");
                            tv_updata.setVisibility(View.VISIBLE);
                            tv_updata.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This click handler is attached only after a newer version
                                    // was found.
                                    checkAppversion();
                                }
                            });
                        } else {
                            tv_newest.setText("当前已是最新版本");
                        }
                    } catch (Exception e) {

                    }
                } else {
                    tv_newest.setText("当前已是最新版本");
                }
            }

            @Override
            public void onError(String ex) {
                // On a network failure only a toast is shown, and tv_newest keeps whatever text it
                // had.
                LogUtils.log("网络请求", "失败");
                ToastUtils.showShort("网络异常，请检查网络情况后再试！");
            }
        });
    }

    public void checkAppversion() {
        // The manager posts to the same getNewVersion URL through UpdateAppHttpUtil, and the reply
        // is read by parseJson below.
        new UpdateAppManager.Builder()
                .setActivity(this)
                .setPost(true)
                .setHttpManager(new UpdateAppHttpUtil(this))
                .setUpdateUrl(Config.mBaseUrl + Config.getNewVersion)
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(0xff3dc9ff)// 设置主题颜色
                .build()
                .checkNewApp(new UpdateCallback() {
                    // The before and after hooks do nothing here.
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    /**
                     * 解析后台返回的版本信息
                     *
                     * @param json 后台返回数据
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        //json解析过程
                        Log.e("检查更新",json);
                        // The reply's data object is read the same way as in updata, taking
                        // versionno, versionname, versionlink and versioncontent.
                        JSONObject jsonObject = StringUtils.toJsonObject(json);
                        JSONObject data = StringUtils.toJsonObject(StringUtils.optString(jsonObject, "data"));
                        String versionno = StringUtils.optString(data, "versionno");//	版本号
                        // The installed versionCode is read again here rather than taken from
                        // info.
                        int packageCode = StringUtils.getPackageInfo(UpdataActivity.this).versionCode;
                        boolean update = false;
                        // The comparison matches the one in updata: for a server value of 13 and
                        // an installed 12, update is true.
                        if (Integer.parseInt(versionno) > packageCode) {
                            update = true;
                        } else {
                            update = false;
                        }
                        LogUtils.log("测试更新标记", update + "");
                        String versionname = StringUtils.optString(data, "versionname");//	版本名称
                        String versionlink = StringUtils.optString(data, "versionlink");//	版本路径
                        String versioncontent = StringUtils.optString(data, "versioncontent");//	更新内容

                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        //       设置是否更新
                        updateAppBean.setUpdate(update ? "Yes" : "No");
                        //       设置新版本号
                        updateAppBean.setNewVersion("V" + versionname);
                        //       设置apk 下载地址
                        updateAppBean.setApkFileUrl(versionlink);
                        //       设置更新内容
                        updateAppBean.setUpdateLog(versioncontent);
                        return updateAppBean;
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    protected void noNewApp(String error) {
                    }
                });
    }
}
