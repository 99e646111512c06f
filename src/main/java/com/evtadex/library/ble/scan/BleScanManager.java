/*
 * Finds nearby BLE devices for a bounded time and posts each matching one to a listener through
 * the handler. startScan resets the per-scan state (seen addresses and the lowercased name
 * filter), starts the system scanner and posts a timeout. Every scan result goes through
 * onDeviceFound, which drops it unless a scan is running, the device has a name that passes
 * matchesFilter, and its address is new. The scanning flag is shared by these paths and decides
 * whether stopScan reports anything. initialize() must run first, because until it does the
 * adapter is null and startScan only reports a stop.
 */
package com.evtadex.library.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;

import com.evtadex.library.ble.connect.model.ThirdPartyComputerInfoItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans for BLE dive computers for a given time. A device is reported once per scan, and only when
 * its name contains one of the names in the catalogue entry's scanName (a JSON array); without an
 * entry every named device is reported. Listener calls are posted to the given handler.
 */
public class BleScanManager {

    public interface ScanResultListener {
        void onScanNewDevice(BluetoothDevice device, int rssi);
    }

    public interface ScanStateListener {
        void onScanStarted();

        void onScanStopped();
    }

    /**
     * Created by the first getInstance call; later calls return it and ignore their context and
     * handler.
     */
    private static BleScanManager instance;

    private final Context context;
    private final Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    private ScanResultListener scanResultListener;
    private ScanStateListener scanStateListener;
    private final Set<String> foundAddresses = new HashSet<>();
    private final List<String> nameFilter = new ArrayList<>();
    private boolean scanning = false;

    /**
     * Posted by startScan for the scan's duration; it goes through stopScan, so the state listener
     * hears of the stop.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result.getDevice(), result.getRssi());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceFound(result.getDevice(), result.getRssi());
            }
        }

        // A failed scan ends the same way a timeout does, with onScanStopped posted, because
        // scanning was already set before the scanner started.
        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
        }
    };

    private BleScanManager(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static synchronized BleScanManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new BleScanManager(context, handler);
        }
        return instance;
    }

    public void initialize() {
        // Without a BluetoothManager the adapter stays null, and every later startScan stops at
        // once.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.scanResultListener = listener;
    }

    public void setScanStateListener(ScanStateListener listener) {
        this.scanStateListener = listener;
    }

    /**
     * Starts a scan that stops by itself after durationMillis.
     */
    public void startScan(long durationMillis, ScanResultListener listener, ThirdPartyComputerInfoItem info) {
        // Ends any running scan and cancels its timeout without posting onScanStopped, so a
        // restart posts only onScanStarted for the new scan.
        stop();
        scanResultListener = listener;
        foundAddresses.clear();
        nameFilter.clear();
        // Example: scanName ["Perdix","Teric"] gives the filters perdix and teric. A plain Perdix
        // is not an array, so getAsJsonArray fails and the whole string becomes the one filter. An
        // empty array leaves the filter empty, so every named device passes.
        if (info != null && info.getScanName() != null) {
            try {
                JsonArray names = new JsonParser().parse(info.getScanName()).getAsJsonArray();
                for (int i = 0; i < names.size(); i++) {
                    nameFilter.add(names.get(i).getAsString().toLowerCase());
                }
            } catch (JsonSyntaxException | IllegalStateException e) {
                nameFilter.add(info.getScanName().toLowerCase());
            }
        }
        BluetoothLeScanner scanner = getScanner();
        // Bluetooth is off or initialize() has not run: scanning stays false, and the state
        // listener gets onScanStopped without onScanStarted.
        if (scanner == null) {
            notifyStopped();
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(timeoutRunnable, durationMillis);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scanStateListener != null) {
                    scanStateListener.onScanStarted();
                }
            }
        });
    }

    /**
     * Stops the scan and tells the state listener.
     */
    public void stopScan() {
        // Because of the flag, a second stop, or a timeout after a failure, posts onScanStopped
        // only once.
        if (scanning) {
            stop();
            notifyStopped();
        }
    }

    /**
     * Stops the scan without telling the listeners.
     */
    public void stop() {
        // Removed even when no scan runs, so a leftover timeout cannot end a scan started later.
        handler.removeCallbacks(timeoutRunnable);
        if (scanning) {
            scanning = false;
            // If Bluetooth was turned off during the scan there is no scanner to stop, but the
            // flag is still cleared, so late results are dropped.
            BluetoothLeScanner scanner = getScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        }
    }

    private BluetoothLeScanner getScanner() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return null;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    private void notifyStopped() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scanStateListener != null) {
                    scanStateListener.onScanStopped();
                }
            }
        });
    }

    private void onDeviceFound(final BluetoothDevice device, final int rssi) {
        String name = device.getName();
        // The address is recorded last, and only for a device that passes every check. A device
        // first seen without a name can therefore still be reported once a named result arrives.
        if (!scanning || name == null || !matchesFilter(name) || !foundAddresses.add(device.getAddress())) {
            return;
        }
        // The listener is read when the handler runs, so a listener set between the post and the
        // run gets the device.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scanResultListener != null) {
                    scanResultListener.onScanNewDevice(device, rssi);
                }
            }
        });
    }

    private boolean matchesFilter(String name) {
        if (nameFilter.isEmpty()) {
            return true;
        }
        // Case-insensitive substring match: the filter perdix accepts "Perdix 2 AI" but not
        // "Teric".
        String lowerName = name.toLowerCase();
        for (String filter : nameFilter) {
            if (lowerName.contains(filter)) {
                return true;
            }
        }
        return false;
    }
}
