// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the description of a Wi-Fi network that the SDK's statistics record.
package com.netease.nimlib.stat.wifi;

public class WifiInfo {
    public String bssid;
    public String ssid;
    public int frequency;
    public int speed;
    public int rssi;
    public String ip;

    WifiInfo(String bssid, String ssid) {
        this.bssid = bssid;
        this.ssid = ssid;
    }
}
