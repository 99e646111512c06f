// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the SDK's small HTTP client: a() is the shared client, a(context) sets it up, a(url, params, callback)
// posts the params as a form and reports the HTTP code (or the failure) to the callback.
package com.netease.nimlib.j.a.d;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private ExecutorService executor;

    public interface a_2 {
        void a(int code, Throwable throwable);
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void a(final String url, final Map<String, String> params, final a_2 callback) {
        if (TextUtils.isEmpty(url) || executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (callback != null) {
                        callback.a(code, code == 200 ? null : new Exception("HTTP " + code));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.a(-1, e);
                    }
                }
            }
        });
    }
}
