package com.evtadex.android.evtadex.screen.main.sybevex.model;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.DeviceInfo;

/**
 * A dive computer model of the catalogue that ships with the app (assets/localComputerInfoList.json),
 * in the same form as the server's device info; entries of this kind also get the app's own
 * images.
 */
public class LocalComputerInfo extends DeviceInfo {
}
