/*
 * Implements the update library's HttpManager. A version check becomes a JSON POST through
 * HttpUtils.netPost with a fixed versiontype. The APK download runs on its own thread and copies
 * the response body into a file. Progress, success and error for the download are posted to the
 * main looper, while onBefore runs on the calling thread before that thread starts.
 */
package com.aldatra.wenzhou_citycard.utils.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.aldatra.wenzhou_citycard.utils.HttpUtils;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The update library's network layer: the version check goes through HttpUtils.netPost, the APK
 * download through HttpURLConnection. Callbacks arrive on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    public UpdateAppHttpUtil(Activity activity) {
        // Nothing is kept from the activity: the library serialises this object into a Bundle.
    }

    /** The server takes POST only, so a GET is sent as a POST. */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        asyncPost(url, params, callBack);
    }

    /** Asks for the Android version ("versiontype" "0"), as UpdataActivity does, and hands back the raw body. */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // Copied so that adding versiontype leaves the caller's map unchanged; an existing
        // versiontype entry is replaced with "0".
        Map<String, String> map = new HashMap<>(params);
        map.put("versiontype", "0");
        HttpUtils.netPost(url, map, new HttpUtils.Result() {
            @Override
            public void onSuccess(String result) {
                // The body is passed on as text without being checked or parsed here.
                callBack.onResponse(result);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /** Streams url to path/fileName, reporting progress from 0 to 1. */
    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs synchronously on the caller's thread, before any network work starts.
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 is thrown into the catch below, so it reaches
                    // onError as "HTTP <code>".
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength gives -1 when the server sends no length. In that case no
                    // progress is posted at all, only the final onResponse.
                    final long total = conn.getContentLength();
                    final File file = new File(path, fileName);
                    // If FileOutputStream then cannot open the file, its exception is caught below
                    // and reported through onError.
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The fraction done, for example 4,096,000 of 8,192,000 bytes gives
                            // 0.5. It is a new final value for each 8 KB read, because each post
                            // runs later on the main thread.
                            final float progress = (float) done / total;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    // Posted after all progress posts, and the main looper runs posts in order, so
                    // onResponse follows every onProgress.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's message, or the text "null" when it has none.
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    // Runs on success and on failure, freeing the connection in both cases.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
