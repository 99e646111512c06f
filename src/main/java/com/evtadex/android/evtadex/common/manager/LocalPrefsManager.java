/*
 * Keeps two small preference files from the application context: one holds a service-availability
 * flag and one holds each user's email-verified state. The singleton opens both files in its
 * constructor, and every method reads or writes them by key. saveEmailVerified must compare the
 * old value with the new one before it overwrites it; that comparison sets the "verify changed"
 * flag, which isVerifyChanged reads and clearVerifyChanged resets.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class LocalPrefsManager {

    /**
     * Static, so every reference shares the files opened by initPreferences.
     */
    private static SharedPreferences permissionPrefs;
    private static SharedPreferences everLoginPrefs;

    /**
     * Holder class, so INSTANCE and its preference files are created on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        public static final LocalPrefsManager INSTANCE = new LocalPrefsManager();
    }

    public static LocalPrefsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initPreferences() {
        Context context = EvtadexApplication.getInstance();
        permissionPrefs = context.getSharedPreferences("KEY_PERMISSION_INFO", Context.MODE_PRIVATE);
        everLoginPrefs = EvtadexApplication.getInstance().getSharedPreferences("KEY_EVER_LOGIN_INFO", Context.MODE_PRIVATE);
    }

    public boolean isGooglePlayServiceAvailable() {
        if (permissionPrefs != null) {
            // Returns false both when the preferences are not open and when the flag was never
            // stored.
            return permissionPrefs.getBoolean("KEY_AVAILABLE_GOOGLE_PLAY_SERVICE", false);
        } else {
            return false;
        }
    }

    private LocalPrefsManager() {
        initPreferences();
    }

    /**
     * Records whether verification has just become "y". Stored "n" to new "y" sets the changed
     * flag true. Stored "y" to "y" with the flag already true returns early and keeps it. Every
     * other case, including no stored value, writes false.
     */
    private void updateVerifyChanged(String username, String newVerified) {
        if (!username.equals("")) {
            String oldVerifyKey = "KEY_EVER_LOGIN_EMAIL_VERIFIED" + username;
            String verifyChangedKey = "KEY_EVER_LOGIN_VERIFY_CHANGED" + username;
            SharedPreferences.Editor prefsEdit = everLoginPrefs.edit();
            String oldVerified = everLoginPrefs.getString(oldVerifyKey, "n");
            if (oldVerified.equals("y") && newVerified.equals("y") && isVerifyChanged(username)) {
                // verified already changed, don't need update
                return;
            } else if (everLoginPrefs.getString(oldVerifyKey, "y").equals("n") && newVerified.equals("y")) {
                prefsEdit.putBoolean(verifyChangedKey, true);
            } else {
                prefsEdit.putBoolean(verifyChangedKey, false);
            }
            prefsEdit.apply();
        }
    }

    public void setGooglePlayServiceAvailable(boolean available) {
        SharedPreferences.Editor prefsEdit = permissionPrefs.edit();
        prefsEdit.putBoolean("KEY_AVAILABLE_GOOGLE_PLAY_SERVICE", available);
        prefsEdit.apply();
    }

    public void saveEmailVerified(String username, String verified) {
        if (!username.equals("") && !verified.equals("")) {
            // Must come before the new value is written, because updateVerifyChanged compares
            // against the previously stored value.
            updateVerifyChanged(username, verified);
            String verifyKey = "KEY_EVER_LOGIN_EMAIL_VERIFIED" + username;
            SharedPreferences.Editor prefsEdit = everLoginPrefs.edit();
            prefsEdit.putString(verifyKey, verified);
            prefsEdit.apply();
        }
    }

    public void clearVerifyChanged(String username) {
        // Empty usernames are ignored, as in saveEmailVerified.
        if (!username.equals("")) {
            String verifyChangedKey = "KEY_EVER_LOGIN_VERIFY_CHANGED" + username;
            SharedPreferences.Editor prefsEdit = everLoginPrefs.edit();
            prefsEdit.putBoolean(verifyChangedKey, false);
            prefsEdit.apply();
        }
    }

    public boolean isVerifyChanged(String username) {
        String verifyChangedKey = "KEY_EVER_LOGIN_VERIFY_CHANGED" + username;
        // False when nothing was ever recorded for this username.
        return everLoginPrefs.getBoolean(verifyChangedKey, false);
    }
}
