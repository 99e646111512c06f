package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import app.core.camera.device.connection.wifi.storage.sources.basic.BasicMediaSource;
import app.gopro.media.Hero4MediaSource;
import app.core.camera.device.connection.wifi.storage.sources.publisher.ImagePublisherMediaSource;

public class WifiStorageFactory {

    /**
     * Maps a numeric storage type to its media source: 0, 1 and 2 only; any other value throws.
     */
    public static SybevexDeviceRepository create(int type) throws IllegalArgumentException {
        SybevexDeviceRepository repository = null;
        switch (type) {
            case 0:
                repository = new Hero4MediaSource();
                break;
            case 1:
                repository = new BasicMediaSource();
                break;
            case 2:
                repository = new ImagePublisherMediaSource();
                break;
            default:
                throw new IllegalArgumentException("Wrong wifi storage type: " + type);
        }
        return repository;
    }
}
