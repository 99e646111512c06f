/*
 * Extends WifiInfo with the DNS, gateway and netmask of the connected network; its toString prints
 * the inherited fields, then these four, with string values in single quotes.
 */
package com.netease.nimlib.stat.wifi;

public final class ConnectedWifiInfo extends WifiInfo {

    public String dns1;

    public String dns2;

    public String gateway;

    public String netmask;

    /**
     * Package-private constructor; the four extra fields start null until assigned.
     */
    ConnectedWifiInfo(String bssid, String ssid) {
        super(bssid, ssid);
    }

    @Override
    public final String toString() {
        return "NIMConnectedWifiInfo{" +
                "bssid='" + bssid + '\'' +
                ",ssid='" + ssid + '\'' +
                ",frequency=" + frequency +
                ",speed=" + speed +
                ",rssi=" + rssi +
                ",ip='" + ip + '\'' +
                ",dns1='" + dns1 + '\'' +
                ",dns2='" + dns2 + '\'' +
                ",gateway='" + gateway + '\'' +
                ",netmask='" + netmask + '\'' +
                '}';
    }
}
