/*
 * Holder that pairs a Bluetooth device with a display name and a position, each set independently
 * through setters.
 */
package app.ui.item;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceItem {
    private BluetoothDevice device;
    /**
     * Stored as given; nothing here ties it to any list index.
     */
    private int position;
    private String name;

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getPosition() {
        return position;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setEnabled(boolean b) {
    }
}
