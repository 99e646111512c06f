/*
 * A dive computer on Bluetooth LE, built on Robolectric's Bluetooth shadows, for the computer
 * stand-ins (SybevexStandIn, ThirdPartyComputerStandIn): it advertises its name to the app's LE
 * scans, takes the GATT connection the app opens (one service: its notify characteristic first, its
 * write characteristic second) and hands each value the app writes to answer(). GATT callbacks
 * reach the app on the stand-in's own thread, as a phone's Bluetooth stack delivers them, and a
 * value is answered one connection interval after it is written. Used by the tests only.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BleComputerStandIn extends BluetoothGattCallback {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A BLE connection interval: a written value reaches the computer, and its answer the phone, no sooner. */
    private static final long CONNECTION_INTERVAL_MS = 15;

    private final UUID serviceUuid;
    private final UUID notifyUuid;
    private final UUID writeUuid;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    /** The Bluetooth stack's thread, on which the app gets its GATT callbacks. */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private BluetoothGattCallback app;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    protected BleComputerStandIn(String address, String name, UUID service, UUID notify, UUID write) {
        this.serviceUuid = service;
        this.notifyUuid = notify;
        this.writeUuid = write;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The app's LE scans see the computer's advertisement. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -60, System.nanoTime());
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    public void stop() {
        radio.shutdownNow();
    }

    /** What the computer does with a value the app wrote to its write characteristic. */
    protected abstract void answer(byte[] value);

    /** One notification to the app, on the radio thread. */
    protected void notifyApp(byte[] value) {
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The app opened a GATT connection: the computer offers its service and accepts. */
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(this);
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        radio.submit(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        radio.submit(() -> app.onConnectionStateChange(g, status, newState));
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        radio.submit(() -> app.onMtuChanged(g, mtu, status));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        radio.submit(() -> app.onServicesDiscovered(g, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        radio.submit(() -> app.onDescriptorWrite(g, descriptor, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue().clone();
        radio.schedule(() -> {
            app.onCharacteristicWrite(g, characteristic, status);
            if (characteristic.getUuid().equals(writeUuid)) {
                answer(value);
            }
        }, CONNECTION_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }
}
