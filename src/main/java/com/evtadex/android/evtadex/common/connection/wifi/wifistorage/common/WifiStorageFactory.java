package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import wifi.flashair.FlashAirStorage;
import app.gopro.media.Hero4MediaSource;
import wifi.divelink.DiveLinkStorage;

public class WifiStorageFactory {

    /**
     * Maps a numeric storage type to its media source: 0, 1 and 2 only; any other value throws.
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
}
