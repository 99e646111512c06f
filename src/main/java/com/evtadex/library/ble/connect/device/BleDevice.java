package com.evtadex.library.ble.connect.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import sybevex.ble.command.CommandHandler;

/**
 * The device as the command handlers see it: its connection, the characteristic they write to,
 * the handler of the last command, the length of the log being read and the firmware line being
 * sent.
 */
public interface BleDevice {

    CommandHandler getCommandHandler();

    boolean isBleConnected();

    BluetoothGattCharacteristic getWriteCharacteristic();

    BluetoothGatt getGatt();

    int getLogSize();

    String getCurrentChunk();

    void nextChunk();
}
