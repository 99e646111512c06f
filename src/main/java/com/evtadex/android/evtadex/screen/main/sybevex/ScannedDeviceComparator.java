/*
 * Sorts device items by position, highest first; SybevexBleManager stores each item's rssi as its
 * position, so stronger signals come first.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import java.util.Comparator;

import app.ui.item.BluetoothDeviceItem;

public class ScannedDeviceComparator implements Comparator<BluetoothDeviceItem> {
    @Override
    public int compare(BluetoothDeviceItem a, BluetoothDeviceItem b) {
        return -(a.getPosition() - b.getPosition());
    }
}
