package app.modules.ble.core.connect.listener;

import ble.command.BleFrameInfo;

/**
 * Receives the connection state and the errors of a BLE dive computer (BaseBleDevice.registerObserver).
 */
public interface BleDeviceObserver {

    void onConnectionChanged(boolean isOn);

    void onError(BleFrameInfo frameInfo);
}
