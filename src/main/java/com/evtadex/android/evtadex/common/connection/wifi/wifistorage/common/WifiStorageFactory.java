/*
 * Maps an integer code to a WifiStorage implementation and guesses that code from the name of the
 * Wi-Fi network the phone is on. This lets the result of typeOfNetwork go straight into create.
 * The codes are 0 for the GoPro Hero4 source, 1 for FlashAir and 2 for DiveLink.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

import wifi.flashair.FlashAirStorage;
import app.gopro.media.Hero4MediaSource;
import wifi.divelink.DiveLinkStorage;

public class WifiStorageFactory {

    /**
     * Each call builds a new instance; any code outside 0–2 throws IllegalArgumentException.
     */
    public static WifiStorage create(int type) throws IllegalArgumentException {
        WifiStorage repository = null;
        switch (type) {
            case 0:
                repository = new Hero4MediaSource();
                break;
            case 1:
                repository = new FlashAirStorage();
                break;
            case 2:
                repository = new DiveLinkStorage();
                break;
            default:
                throw new IllegalArgumentException("Wrong wifi storage type: " + type);
        }
        return repository;
    }

    /**
     * The type of the card or camera whose Wi-Fi network the phone is on, told by the network's name
     * ("GoPro ...", "flashair_..."); DiveLink (2) for any other network.
     */
    @SuppressWarnings("deprecation")
    public static int typeOfNetwork(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // Lowercasing with Locale.US makes the match case-insensitive whatever the device locale.
        // A missing manager, connection or SSID gives an empty string, which falls through to 2.
        String ssid = connection != null && connection.getSSID() != null ? connection.getSSID().toLowerCase(Locale.US) : "";
        // contains is used instead of an exact match, so the quotes Android may put around an SSID
        // do not matter; gopro is tested first, so a name holding both words gives 0.
        if (ssid.contains("gopro")) {
            return 0;
        }
        return ssid.contains("flashair") ? 1 : 2;
    }
}
