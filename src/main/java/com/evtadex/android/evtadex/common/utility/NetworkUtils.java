/*
 * Every call asks the system again for the active network, so answers can change between calls.
 * The four boolean checks all give the same answer as isNetworkAvailable, and getNetworkType
 * narrows that same network into one analytics label.
 */
package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

/**
 * Reads the device's connectivity from the ConnectivityManager at call time.
 */
public class NetworkUtils {

    /** Kind of the active network; networkString is the value sent with analytics. */
    public enum NetworkType {
        /**
         * Returned both when there is no active network and when it is not connected yet.
         */
        None("none"),
        Wifi("wifi"),
        Mobile2G("2g"),
        Mobile3G("3g"),
        Mobile4G("4g"),
        Other("other");

        public final String networkString;

        NetworkType(String networkString) {
            this.networkString = networkString;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) EvtadexApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no active network, so every check then
        // reports no connection.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network can be active while still connecting; only a connected one counts.
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.Wifi;
        }
        // Any network type other than Wi-Fi and mobile, such as Ethernet or Bluetooth, is Other.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.Other;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.Mobile2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.Mobile4G;
            // Every mobile subtype not listed, including UMTS, HSPA and unknown, falls to 3G; for
            // example NETWORK_TYPE_NR reports Mobile3G.
            default:
                return NetworkType.Mobile3G;
        }
    }

    /** Tells the user that the action needs a connection; nothing when the activity is gone. */
    public static void showConnectionError(Activity activity) {
        // A dialog shown on a finishing activity can fail to attach its window, so this check
        // comes before the dialog is built.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_common_error)
                .setMessage(R.string.lbl_common_check_internet_connection_msg)
                .setPositiveButton(R.string.btn_common_confirm, null)
                .show();
    }
}
