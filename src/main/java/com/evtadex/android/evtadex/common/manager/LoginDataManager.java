/*
 * Wraps a private SharedPreferences file, opened through the application on the first getInstance.
 * It holds an unread notification count and the hour at which the trending slide becomes due.
 * Writes go through one shared editor with apply, which persists asynchronously.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.concurrent.TimeUnit;

public class LoginDataManager {

    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;

    private static LoginDataManager instance;

    private LoginDataManager() {
        initPrefs();
    }

    public static LoginDataManager getInstance() {

        if (instance == null) {
            instance = new LoginDataManager();
        }
        return instance;
    }

    private void initPrefs() {
        prefs = EvtadexApplication.getInstance().getSharedPreferences("KEY_LOGIN_DATA_MANAGER",
                Context.MODE_PRIVATE);

        editor = prefs.edit();
    }

    public int getNotificationCount() {
        // Returns -1 when no count was ever stored.
        return prefs.getInt("KEY_NOTIFICATION_COUNT", -1);
    }

    public boolean isTrendingSlideDue() {
        long current = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());
        long due = prefs.getLong("KEY_TRENDING_SLIDE_DUE_TIME_HOUR", 0);
        // Hours are whole hours since the epoch, truncated. With nothing stored, due is 0 and the
        // result is true; after setting at hour 1000, due is 1002, so hour 1002 gives false and
        // hour 1003 gives true.
        return (current - due > 0);
    }

    public void setTrendingSlideDueTime() {
        long current = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());

        long due = current + 2;

        editor.putLong("KEY_TRENDING_SLIDE_DUE_TIME_HOUR", due).apply();
    }

    public void setNotificationCount(int count) {
        editor.putInt("KEY_NOTIFICATION_COUNT", count).apply();
    }

}
