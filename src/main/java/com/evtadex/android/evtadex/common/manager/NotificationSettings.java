/*
 * Stores the app's notification switches as booleans in the private "settings.pref"
 * SharedPreferences file and reports them to analytics. The constructor fills the static prefs and
 * editor, and every getter and setter then shares them. Setters write with apply, so later reads
 * see the change at once while the disk write finishes in the background.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.HashMap;

/**
 * Settings/preferences of Notification parameters. Persist to SharedPreferences
 */
public class NotificationSettings {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * The nested holder is initialised only when getInstance first touches it, and class
     * initialisation makes the construction run once.
     */
    private static class NotificationSettingsHolder {
        public final static NotificationSettings instance = new NotificationSettings();
    }

    public static NotificationSettings getInstance() {
        return NotificationSettings.NotificationSettingsHolder.instance;
    }

    private NotificationSettings() {
        prefs = EvtadexApplication.getInstance()
                .getSharedPreferences("settings.pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isMessageEnabled() {
        // Each flag defaults to true until it has been written, so a fresh install reports every
        // switch as on.
        return prefs.getBoolean("notifi.message", true);
    }

    public void setMessageEnabled(boolean enabled) {
        editor.putBoolean("notifi.message", enabled).apply();
    }

    public boolean isPushEnabled() {
        return prefs.getBoolean("notifi.push", true);
    }

    public void setPushEnabled(boolean enabled) {
        editor.putBoolean("notifi.push", enabled).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("notifi.sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        editor.putBoolean("notifi.sound", enabled).apply();
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("notifi.vibration", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        editor.putBoolean("notifi.vibration", enabled).apply();
    }

    /**
     * Sends six analytics events. Sound and alert each go once with the system state and once with
     * the in-app flag, then vibration and chat go with their app flags only. Sound counts as on at
     * system level when the notification stream volume is not zero.
     */
    public void reportNotificationStatus(Context context) {
        boolean notificationEnabled =
                NotificationManagerCompat.from(context).areNotificationsEnabled();
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean volumeOn = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0;

        sendStatusEvent("sound", volumeOn, true);
        sendStatusEvent("sound", isSoundEnabled(), false);
        sendStatusEvent("alert", notificationEnabled, true);
        sendStatusEvent("alert", isPushEnabled(), false);
        sendStatusEvent("vibration", isVibrationEnabled(), false);
        sendStatusEvent("chat", isMessageEnabled(), false);

    }

    /**
     * Each event carries three string parameters. For example, an in-app sound switch turned off
     * gives target=sound, type=off, status=app.
     */
    private void sendStatusEvent(String target, boolean on, boolean system) {
        EvtadexApplication.getInstance().logEventWithParams(
                AnalyticsEvent2.notificationStatusEvent,
                new HashMap<String, String>() {{
                    put("target", target);
                    put("type", on ? "on" : "off");
                    put("status", system ? "sys" : "app");
                }});
    }

    public boolean isSocialEnabled() {
        return UserAccountManager.getInstance().usesMetricPressure();
    }

    public boolean isDataSyncEnabled() {
        return UserAccountManager.getInstance().usesMetricMeasurement();
    }

    public boolean isLocationEnabled() {
        return UserAccountManager.getInstance().usesMetricMeasurement();
    }

    public boolean isPrivacyEnabled() {
        return UserAccountManager.getInstance().usesMetricMeasurement();
    }

    /**
     * Removes every key from the file, so all four flags fall back to their default of true.
     */
    public void clearSettings() {
        editor.clear().apply();
    }
}
