/*
 * Sends a single HTTP request on a background thread and hands its response status code to an
 * ApiCallback on the main thread, or -1 when the request throws an IOException. Subclasses supply
 * the address through getUrl.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.os.AsyncTask;

import com.evtadex.android.evtadex.common.utility.AppLogger;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class StatusCodeTask extends AsyncTask<Void, Integer, Integer> {
    private final String url;
    private final String tag;
    private ApiCallback callback;

    public StatusCodeTask(ApiCallback callback) {
        this.callback = callback;
        // getUrl runs inside this constructor, before a subclass's own fields are set, so an
        // implementation must not depend on them.
        this.url = getUrl();
        this.tag = getClass().getSimpleName();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        // Stays -1 when opening the connection or reading the response code throws.
        int statusCode = -1;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();

            statusCode = conn.getResponseCode();
        } catch (IOException e) {
            AppLogger.logError(tag, "get status fail: ", e);
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        // Boxed to Integer, which checkConnectionStatus in MediaSelectorActivity checks for.
        return statusCode;
    }

    @Override
    protected void onPostExecute(Integer statusCode) {
        if (callback != null) {
            callback.onResult(statusCode);
        }
    }

    public abstract String getUrl();
}
