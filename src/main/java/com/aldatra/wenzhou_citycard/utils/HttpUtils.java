/*
 * Sends a map as a JSON POST body on a new thread and reports the outcome to a callback on the
 * main thread, and also writes text to files. netPost serialises the params with the shared Gson
 * on the calling thread. A worker thread then connects, writes the body, reads the reply through
 * readAll and posts one callback to the main looper.
 */
package com.aldatra.wenzhou_citycard.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the params as JSON to the server on a background thread; the callbacks arrive on the main thread.
 */
public class HttpUtils {

    public static final Gson gson = new Gson();

    public interface Result {
        void onSuccess(String result);

        void onError(String msg);
    }

    /**
     * onSuccess gets the body of any HTTP 200 answer (callers check its result code), onError any other outcome.
     */
    public static void netPost(final String url, Map<String, ?> params, final Result callback) {
        // Serialised before the thread starts, so changes the caller makes to the map afterwards
        // do not reach the request body.
        final String body = gson.toJson(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Timeouts are in milliseconds: up to 15 s to connect and up to 30 s of
                    // waiting on each read.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Only 200 counts as success, so a 201 or 204 reply becomes an error such as
                    // "HTTP 204".
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = readAll(conn.getInputStream());
                    } else {
                        error = "HTTP " + code;
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null". This keeps error
                    // non-null, so the onError branch is still taken.
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String res = result;
                final String err = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null error is the success test, so a 200 reply with an empty body
                        // still reaches onSuccess, with "".
                        if (err == null) {
                            callback.onSuccess(res);
                        } else {
                            callback.onError(err);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the stream 4 KB at a time and decodes the whole result as UTF-8 only at the end. A
     * multi-byte character split across two reads therefore stays intact.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    /**
     * Replaces the file's contents with content encoded as UTF-8, and answers false on any
     * IOException.
     */
    public static boolean writeFile(File file, String content) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
