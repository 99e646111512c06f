// Stand-in for the Facebook SDK's FacebookActivity (see FacebookSdk.java): Facebook's sign-in screen. The person of
// the setting evtadex.facebook.user signs in: the Facebook stand-in gives a token with the permissions asked for,
// and the screen ends with it; with no such setting the person cancels, and an unknown person ends it with an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";
    public static final String EXTRA_ERROR = "com.facebook.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = System.getProperty(FacebookSdk.PROPERTY_USER, "");
        if (user.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String permissions = getIntent().getStringExtra(EXTRA_PERMISSIONS);
        new Thread(() -> {
            Intent result = signIn(user, permissions != null ? permissions : "");
            runOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        }, "facebook-login").start();
    }

    private static Intent signIn(String user, String permissions) {
        Intent result = new Intent();
        try {
            JSONObject request = new JSONObject().put("user", user).put("permissions", permissions);
            HttpURLConnection connection = (HttpURLConnection) new URL(FacebookSdk.getGraphUrl() + "login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (code < 400) {
                    result.putExtra(EXTRA_TOKEN, answer.getString("access_token"));
                    result.putExtra(EXTRA_USER_ID, answer.getString("user_id"));
                    result.putExtra(EXTRA_PERMISSIONS, answer.optString("permissions"));
                } else {
                    result.putExtra(EXTRA_ERROR, answer.optString("message", "HTTP " + code));
                }
            }
        } catch (IOException | JSONException e) {
            result.putExtra(EXTRA_ERROR, e.toString());
        }
        return result;
    }
}
