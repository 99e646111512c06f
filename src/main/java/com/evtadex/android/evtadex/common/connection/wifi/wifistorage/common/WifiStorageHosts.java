package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

/**
 * The addresses of the Wi-Fi cards and the camera. Each is a setting, read from a system property,
 * so that runs and tests can point it at this machine; by default each is the device's own fixed
 * address on its Wi-Fi network.
 */
public final class WifiStorageHosts {
    public static final String PROPERTY_FLASHAIR_HOST = "evtadex.flashair.host";
    public static final String PROPERTY_DIVELINK_HOST = "evtadex.divelink.host";
    public static final String PROPERTY_GOPRO_HOST = "evtadex.gopro.host";
    public static final String PROPERTY_GOPRO_LIST_HOST = "evtadex.gopro.list.host";

    private WifiStorageHosts() {
    }

    /** TOSHIBA FlashAir: its host name. */
    public static String getFlashAirHost() {
        return System.getProperty(PROPERTY_FLASHAIR_HOST, "flashair");
    }

    /** DiveLink: its IP address. */
    public static String getDiveLinkHost() {
        return System.getProperty(PROPERTY_DIVELINK_HOST, "192.168.1.1");
    }

    /** GoPro Hero4: its IP address. */
    public static String getGoProHost() {
        return System.getProperty(PROPERTY_GOPRO_HOST, "10.5.5.9");
    }

    /** GoPro Hero4: the address of its media list, port 8080 of its IP address. */
    public static String getGoProListHost() {
        return System.getProperty(PROPERTY_GOPRO_LIST_HOST, getGoProHost() + ":8080");
    }
}
