// Stand-in for Crashlytics (Fabric, no longer served): the static members the app calls; keys and user info are kept
// in memory and logs and exceptions go to the Android log instead of a crash-report server.
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new HashMap<>();

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        setString("userIdentifier", identifier);
    }

    public static void setUserName(String name) {
        setString("userName", name);
    }

    public static void setUserEmail(String email) {
        setString("userEmail", email);
    }
}
