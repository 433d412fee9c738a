// Stand-in for the update_app library's UpdateAppManager (com.vector.update_app): asks the update URL through the
// app's HttpManager, shows a found version and its log in a dialog, downloads the APK through the HttpManager and
// opens it for installing.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final boolean mPost;
    private final int mTopPic;
    private final int mThemeColor;
    private final String mTargetPath;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mPost = builder.post;
        mTopPic = builder.topPic;
        mThemeColor = builder.themeColor;
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        mTargetPath = dir.getAbsolutePath();
    }

    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onBefore();
        Map<String, String> params = new HashMap<>();
        String version = "";
        try {
            version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no package info: the version stays empty
        }
        if (version != null && version.endsWith("-debug")) {
            version = version.substring(0, version.length() - "-debug".length());
        }
        params.put("version", version == null ? "" : version);
        HttpManager.Callback cb = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (result == null) {
                    return;
                }
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    callback.noNewApp("解析自定义更新配置消息出错[" + e.getMessage() + "]");
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (mPost) {
            mHttpManager.asyncPost(mUpdateUrl, params, cb);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, params, cb);
        }
    }

    /** The update dialog: top picture, new version, update log; "升级" downloads and installs. */
    void showDialog(final UpdateAppBean bean) {
        // A plain AlertDialog stands in for the update_app library's own update dialog fragment.
        // The download then runs under a second dialog, where the library uses a background
        // download service with a notification.
        if (mActivity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (mTopPic != 0) {
            ImageView top = new ImageView(mActivity);
            top.setImageResource(mTopPic);
            top.setAdjustViewBounds(true);
            content.addView(top);
        }
        TextView log = new TextView(mActivity);
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        log.setPadding(pad, pad, pad, pad);
        log.setText(bean.getUpdateLog());
        content.addView(log);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setView(content)
                .setPositiveButton("升级", (d, which) -> download(bean))
                .setNegativeButton("取消", null)
                .show();
        if (mThemeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mThemeColor);
        }
    }

    private void download(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        if (url == null || url.isEmpty()) {
            Toast.makeText(mActivity, "下载地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.isEmpty()) {
            fileName = "update.apk";
        }
        final ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        final AlertDialog progress = new AlertDialog.Builder(mActivity)
                .setTitle("正在下载")
                .setView(bar)
                .setCancelable(false)
                .create();
        mHttpManager.download(url, mTargetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.show();
            }

            @Override
            public void onProgress(float p, long total) {
                bar.setProgress((int) (p * 100));
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                install(file);
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // no installer, or file:// URIs refused (no FileProvider here): the APK stays in the target folder
            Toast.makeText(mActivity, "安装包已下载：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private int topPic;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new NullPointerException("activity, httpManager and updateUrl are required");
            }
            return new UpdateAppManager(this);
        }
    }
}
