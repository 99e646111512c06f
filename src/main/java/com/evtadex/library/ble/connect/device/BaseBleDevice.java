/*
 * Holds the GATT connection and forwards Android's GATT callbacks to abstract hooks that a device
 * subclass implements. Every callback first stores the gatt it was given in mGatt. GATT failures
 * reach the registered observer as a BleFrameInfo built by sendGattError. Connecting runs on a
 * single-thread executor that subclasses also use for notifications and write completions, so this
 * work runs one task at a time. A remote disconnect both disconnects and closes the gatt, so the
 * next connect builds a new one.
 */
package com.evtadex.library.ble.connect.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import ble.command.BleFrameInfo;
import ble.command.DebugLog;

import app.modules.ble.core.connect.listener.BleDeviceObserver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ble Device to manager ble connection and sending characters
 *
 */
public abstract class BaseBleDevice extends BluetoothGattCallback {

    private static final String TAG = BaseBleDevice.class.getSimpleName();

    /**
     * Held per instance; once created, it is reused by every connect call of this instance
     * until the next connection state change clears it.
     */
    private Runnable connectRunnable;

    protected static ArrayList<String> values = new ArrayList<>();

    /**
     * One thread serves connect requests, write completions and the subclass's notification
     * handling, so they run one at a time in submission order.
     */
    protected ExecutorService executorService = Executors.newSingleThreadExecutor();

    protected Context context;
    /**
     * Must be registered before connecting, because the callbacks call it without a null check.
     */
    protected BleDeviceObserver observer;

    protected long lastOnWriteTime;

    protected BluetoothGatt mGatt;
    protected BluetoothDevice btDevice;
    private BluetoothAdapter mBluetoothAdapter;
    protected BluetoothGattCharacteristic characteristicToWrite;
    protected BluetoothGattCharacteristic characteristicToNotify;
    protected boolean isBleConnected = false;

    protected String serviceUUID;
    protected String notifyUUID;
    protected String writeUUID;
    protected String deviceAddress;


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        DebugLog.logTagged(TAG, "onConnectionStateChange Status: " + status);
        mGatt = gatt;
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                DebugLog.logTagged("gattCallback", "STATE_CONNECTED");
                isBleConnected = true;
                expendActionAfterConnected();
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                DebugLog.log("gattCallback", new Object[]{"STATE_DISCONNECTED"});
                // A remote disconnect also closes the gatt and sets mGatt to null, so
                // connectToDevice will create a fresh one.
                disconnect();
                close();
                isBleConnected = false;
                observer.onConnectionChanged(false);
                break;
            default:
                DebugLog.log("gattCallback", new Object[]{"STATE_OTHER"});
                break;
        }
        // Cleared on any state change, including states other than connected and disconnected.
        connectRunnable = null;
        // A non-zero status is reported in addition to the state handling above, not instead of
        // it.
        if (status != 0) {
            sendGattError("onConnectionStateChange Status: " + status + "newState: " + newState);
        }

    }

    protected abstract void expendActionAfterConnected();

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        DebugLog.log(TAG, "onServicesDiscovered status: " + status);
        mGatt = gatt;
        // The hook runs before the status check, so it also sees a failed discovery.
        expendActionAfterServiceDiscovered(gatt);

        if (status != 0 || gatt == null) {
            sendGattError("onServicesDiscovered Status: " + status + "gatt == null: " + (gatt == null));
        }
    }

    protected abstract void expendActionAfterServiceDiscovered(BluetoothGatt gatt);

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        mGatt = gatt;
        // The written value is read and passed on on the executor thread, so the subclass handles
        // write completions in order with its notifications.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                byte[] array = characteristic.getValue();
                expendActionAfterCharacterWrite(characteristic.getUuid().toString(), array, array.length);
            }
        });

        if (status != 0 || gatt == null) {
            sendGattError("onCharacteristicWrite Status: " + status + "gatt == null: " + (gatt == null));
        }
    }

    protected abstract void expendActionAfterCharacterWrite(String characterUUID, byte[] value, int length);

    @Override
    public void onCharacteristicChanged(android.bluetooth.BluetoothGatt gatt, final android.bluetooth.BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        mGatt = gatt;
        expendActionAfterCharacterChange(gatt, characteristic);
    }

    protected abstract void expendActionAfterCharacterChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    @Override
    public void onDescriptorRead(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        mGatt = gatt;
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        DebugLog.logTagged(TAG, "onDescriptorWrite status: " + status);
        mGatt = gatt;
        // Called whatever the status, so the subclass continues even after a failed descriptor
        // write.
        expendActionAfterDescriptionWrite(status);
        if (status != 0 || gatt == null) {
            sendGattError("onDescriptorWrite Status: " + status + "gatt == null: " + (gatt == null));
        }
    }

    protected abstract void expendActionAfterDescriptionWrite(int status);

    public void connect() {
        if (connectRunnable == null) {
            connectRunnable = new Runnable() {
                @Override
                public void run() {
                    connectToDevice(deviceAddress);
                }
            };
        }
        executorService.submit(connectRunnable);
    }


    /**
     * Connect to Ble device.
     *
     * @param address the ble device address
     */
    public void connectToDevice(String address) {
        // An absent or disabled adapter is reported as a dropped connection without any connection
        // attempt.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            observer.onConnectionChanged(false);
        } else {
            btDevice = mBluetoothAdapter.getRemoteDevice(address);
            if (btDevice != null) {
                // An existing gatt is reused; only a null mGatt starts connectGatt, with
                // autoConnect false.
                if (mGatt == null) mGatt = btDevice.connectGatt(context, false, this);
            } else {
                observer.onConnectionChanged(false);
            }
            // Runs even when no gatt exists; a null gatt throws inside the reflection, which is
            // caught, and the result is false.
            refreshDeviceCache(mGatt);
        }
    }

    /**
     * Disconnect from Ble device
     */
    public void disconnect() {
        DebugLog.log(TAG, "disconnect");
        if (mGatt != null) {
            // requestConnectionPriority exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            }
            // Only disconnects; the gatt stays open until close is called.
            mGatt.disconnect();
        }
    }


    /**
     * Close the ble device connection
     */
    public void close() {
        if (mGatt != null) {
            try {
                mGatt.close();
            } catch (NullPointerException e) {
                sendGattError("An exception occur while mGatt close");
            }
            // Set to null so that a later connectToDevice calls connectGatt again.
            mGatt = null;
        }

    }

    /**
     * Request to get an instance of the BluetoothAdapter
     *
     * @param context the activity context
     */
    protected void getBleAdapter(Context context) {
        final BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Get the bluetooth device.
     *
     * @return the bluetooth device
     */
    public BluetoothDevice getBtDevice() {
        return btDevice;
    }

    /**
     * To get the context.
     *
     * @return the context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * To get the status of ble device
     *
     * @return true if the ble is connected ,or false for otherwise
     */
    public boolean isBleConnected() {
        return isBleConnected;
    }

    protected void sendGattError(String errorMsg) {
        DebugLog.log(TAG, errorMsg);
        BleFrameInfo info = new BleFrameInfo();
        info.setHex("GATT_ERROR");
        // Marked with the hex text GATT_ERROR and length 70000, with the message in the name;
        // since the length is not 32, SybevexDevice2.onError never retries these.
        info.setLength(70000);
        info.setName(errorMsg);
        observer.onError(info);
    }

    /**
     * Try to using the ble-refresh function,it is a private function api in android system.
     *
     * @param gatt the Ble gatt to refresh.
     * @return the result of the refresh function, and false if it could not be called.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {

        try {
            BluetoothGatt localBluetoothGatt = gatt;
            // Looks up a public method named refresh by reflection; a missing method, a failed
            // invocation or a null gatt all end in the catch and return false.
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                return bool;
            }
        } catch (Exception localException) {
            DebugLog.log(TAG, new Object[]{"An exception occured while refreshing device"});
        }
        return false;
    }

    /**
     * To register a device observer to get call back from the function.
     *
     * @param observer the device observer
     */
    public void registerObserver(final BleDeviceObserver observer) {
        this.observer = observer;
    }


    /**
     * Enables notifications by writing the descriptor.
     *
     * @param gatt       the bluetooth gatt
     * @param descriptor the descriptor of the characteristic to notify
     */
    protected void writeDescriptor(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattDescriptor descriptor) {
        if (gatt == null || descriptor == null) {
            sendGattError("writeDescriptor gatt or descriptor is null");
            return;
        }
        BluetoothGattCharacteristic parent = descriptor.getCharacteristic();
        // The characteristic's write type is set to default for the descriptor write and restored
        // afterwards, so later writes keep their previous type. The boolean is only logged; the
        // real result arrives in onDescriptorWrite.
        int writeType = parent.getWriteType();
        parent.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean status = gatt.writeDescriptor(descriptor);
        parent.setWriteType(writeType);
        DebugLog.log(TAG, "write descriptor: " + status);
    }

    public abstract void doRecordsDownload();

    @Deprecated
    abstract public void doStopDownloadLog();
}
