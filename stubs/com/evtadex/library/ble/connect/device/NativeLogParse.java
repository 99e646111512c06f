// Stand-in for the third-party dive computers' native log parser (libnative-logparse.so, a JNI library that no registry
// serves and that is not in the tree): the calls ThirdPartyDiveComputer makes to it. It knows no dive computer model, so
// initWithIndexAndName answers false (the app then reports "init with index error") and it starts no download, writes
// no command and reports no log.
package com.evtadex.library.ble.connect.device;

import com.evtadex.library.ble.connect.model.ThirdPartyComputerInfoItem;

final class NativeLogParse {

    private NativeLogParse() {
    }

    /** Where the real library is loaded; the stand-in has nothing to load. */
    static void loadLibrary() {
    }

    static String getModelConnectionInfo(ThirdPartyDiveComputer device) {
        return "{\"btDeviceName\":\"Error\"}";
    }

    static void setCppLibPrt(ThirdPartyDiveComputer device) {
    }

    static boolean initWithIndexAndName(ThirdPartyDiveComputer device, String btDeviceIndex, ThirdPartyComputerInfoItem item) {
        return false;
    }

    static void startDownload(ThirdPartyDiveComputer device) {
    }

    static void didUpdateValue(ThirdPartyDiveComputer device, String characterUUID, byte[] data, int length) {
    }

    static void didWriteValue(ThirdPartyDiveComputer device, String characterUUID, byte[] data, int length) {
    }

    static void forceDisconnect(ThirdPartyDiveComputer device) {
    }
}
