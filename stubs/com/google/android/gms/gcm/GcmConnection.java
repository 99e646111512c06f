// Part of the stand-in for play-services-gcm (no longer served): the device's connection with GCM, which Play services
// keeps. A token the device gets is registered with GCM; for each, a background thread asks the GCM stand-in (served beside the app's backend
// stand-in, stubs/com/evtadex/backend/StandInRoutes.java, at the setting evtadex.gcm.url: "gcm/" under the backend's
// evtadex.server.url by default) for the messages sent to it, and delivers each as GCM does: it starts the app's
// service for "com.google.android.c2dm.intent.RECEIVE" with the message's "from" and data as extras. The connection
// ends when GCM no longer knows the token or cannot be reached.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class GcmConnection {
    public static final String PROPERTY_URL = "evtadex.gcm.url";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final Set<String> OPEN = new HashSet<>();
    /** The app that messages are delivered to. */
    private static volatile Context app;

    private GcmConnection() {
    }

    /** Registers the token with GCM and keeps a connection for it, unless one is open. */
    public static void open(Context context, String token) throws IOException {
        app = context.getApplicationContext();
        HttpURLConnection register = (HttpURLConnection) new URL(Uri.parse(gcmUrl() + "register").buildUpon()
                .appendQueryParameter("token", token).build().toString()).openConnection();
        register.setRequestMethod("POST");
        if (register.getResponseCode() != 200) {
            throw new IOException("GCM refused the token: HTTP " + register.getResponseCode());
        }
        synchronized (OPEN) {
            if (!OPEN.add(token)) {
                return;
            }
        }
        Thread thread = new Thread(() -> {
            try {
                while (receive(token)) {
                    // the next wait for messages
                }
            } finally {
                synchronized (OPEN) {
                    OPEN.remove(token);
                }
            }
        }, "gcm-connection");
        thread.setDaemon(true);
        thread.start();
    }

    /** Waits for the token's messages and delivers them; false when the connection ends. */
    private static boolean receive(String token) {
        Context context = app;
        String url = Uri.parse(gcmUrl() + "receive").buildUpon().appendQueryParameter("token", token).build().toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(30_000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            JSONArray messages;
            try (InputStream in = connection.getInputStream()) {
                messages = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                        .putExtra("from", message.optString("from"));
                JSONObject data = message.optJSONObject("data");
                for (Iterator<String> keys = data != null ? data.keys() : null; keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, data.optString(key));
                }
                context.startService(intent);
            }
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    private static String gcmUrl() {
        String url = System.getProperty(PROPERTY_URL);
        if (url == null) {
            String server = System.getProperty("evtadex.server.url", "http://127.0.0.1:8080/");
            url = (server.endsWith("/") ? server : server + "/") + "gcm/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
