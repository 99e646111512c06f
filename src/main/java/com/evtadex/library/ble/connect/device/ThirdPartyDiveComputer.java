/*
 * Connects a BLE dive computer whose protocol is handled by a native parser, and routes GATT
 * callbacks from the base device into NativeLogParse. setDeviceInfoForConnect must run before
 * connecting. It decides whether to ask for a larger MTU, initialises the native side and reads
 * the service, write and notify UUIDs from its JSON reply. After connection, an optional MTU
 * request leads to service discovery, then to matching those UUIDs and enabling notifications.
 * Incoming notifications are queued as hex strings and handed to the parser on the executor. The
 * native side calls back into the FromCpp methods to write commands and to report progress,
 * errors, logs and finished records.
 */
package com.evtadex.library.ble.connect.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import ble.command.DebugLog;
import sybevex.ble.constants.BleUuids;
import app.modules.ble.core.connect.listener.ThirdPartyDeviceListener;

import com.evtadex.library.ble.connect.model.ThirdPartyComputerInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyDiveComputer extends BaseBleDevice {

    private static final String TAG = "ThirdPartyDiveComputer";

    /**
     * Set by setDeviceInfoForConnect when the device info's Android version parses to 21 or more;
     * when false, connection skips the MTU request and goes straight to service discovery.
     */
    private boolean needResetMtu = false;
    /**
     * Lock guarding changes to the inherited values queue of hex-encoded notifications.
     */
    private final Object synchronizedObject = new Object();

    /**
     * Size asked for in requestMtuSize; when that request is made, service discovery waits for
     * onMtuChanged.
     */
    public static final int BLE_MTU_SIZE_MAX = 512;

    public static final String CPP_ERROR_LENGTH_TOO_LONG = "100";
    public static final String CPP_ERROR_LENGTH_NOT_ENOUGH = "101";

    /**
     * Only stores the address and context and obtains the adapter; the UUIDs and the MTU choice
     * stay unset until setDeviceInfoForConnect runs.
     */
    public ThirdPartyDiveComputer(String btDeviceIndex, Context context) {
        this.deviceAddress = btDeviceIndex;
        this.context = context;
        getBleAdapter(context);
    }

    @Override
    public void expendActionAfterConnected() {
        // Both branches end in discoverServices; with the MTU request, onMtuChanged starts
        // discovery instead of this method.
        if (needResetMtu) {
            requestMtuSize();
        } else {
            startDiscoverService();
        }
    }

    @Override
    protected void expendActionAfterDescriptionWrite(int status) {
        if (mGatt != null) {
            // When authentication is insufficient and the device is not bonded, the method returns
            // without telling the observer anything.
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                if (mGatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                    // We were bonded and still not authenticated, this should never happen but android used to
                    sendGattError("onDescriptorWrite: AUTHENTICATION with not BOND_NONE, This should never happen but android used to");
                    return;
                }
            } else {
                // Connection priority can only be requested from API 21, hence the version guard;
                // the observer then gets the current connection flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                }
                observer.onConnectionChanged(isBleConnected);
            }
        } else {
            // With no GATT handle, the observer is still told the current connection flag.
            observer.onConnectionChanged(isBleConnected);
        }
    }

    @Override
    protected void expendActionAfterCharacterWrite(
            String characterUUID, byte[] data, int length) {
        // Passes each write confirmation to the native parser with the written bytes and their
        // length.
        didWriteValue(characterUUID, data, length);
    }

    @Override
    public void expendActionAfterCharacterChange(
            final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Each notification is queued under the lock as a hex string; each submitted task takes
        // the oldest queued item, so items reach the parser in arrival order as long as the
        // executor runs tasks one at a time.
        synchronized (synchronizedObject) {
            values.add(BleCommandTranslator.bytesToHex(characteristic.getValue()));
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String valueString = null;
                if (!values.isEmpty()) {
                    valueString = values.get(0);
                    synchronized (synchronizedObject) {
                        values.remove(0);
                    }
                }
                // If the queue was already empty, nothing is forwarded; otherwise the hex is
                // turned back into bytes and passed to the parser with the characteristic's UUID.
                if (valueString != null) {
                    byte[] value = BleCommandTranslator.getInstance().hexToBytes(valueString);
                    didUpdateValue(characteristic.getUuid().toString(), value, value.length);
                }
            }
        });
    }

    @Override
    public void doStopDownloadLog() {

    }

    /**
     * mGatt is replaced by the callback's gatt, then discovery starts whatever the status; an
     * error is reported after that when the MTU request failed or gatt is null.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        DebugLog.logText(TAG, "onMtuChanged status: " + status);
        mGatt = gatt;
        startDiscoverService();
        if (status != BluetoothGatt.GATT_SUCCESS || gatt == null) {
            sendGattError("onMtuChanged Status: " + status + "gatt == null: " + String.valueOf(gatt == null));
        }
    }

    private void startDiscoverService() {
        if (mGatt != null) {
            mGatt.discoverServices();
        }
    }

    /**
     * Annotated for API 21 because requestMtu exists only from that level; its one caller reaches
     * it only when needResetMtu is true.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestMtuSize() {
        if (mGatt != null) {
            mGatt.requestMtu(BLE_MTU_SIZE_MAX);
        }
    }

    @Override
    protected void expendActionAfterServiceDiscovered(BluetoothGatt gatt) {
        if (gatt != null) {
            List<BluetoothGattService> serviceList = gatt.getServices();
            boolean enableServiceFlag = false;
            for (int i = 0; i < serviceList.size(); i++) {
                DebugLog.logTagged(TAG, "onServicesDiscovered " + serviceList.get(i).getUuid().toString());
                // The service match uses contains, so serviceUUID may be part of the full UUID
                // string; characteristics use matches, which treats writeUUID and notifyUUID as
                // regular expressions over the whole UUID string.
                if (serviceList.get(i).getUuid().toString().contains(serviceUUID)) {
                    enableServiceFlag = true;
                    DebugLog.logText(TAG, "get service");
                    List<BluetoothGattCharacteristic> characteristicLists = serviceList.get(i).getCharacteristics();
                    for (int j = 0; j < characteristicLists.size(); j++) {
                        BluetoothGattCharacteristic characteristic = characteristicLists.get(j);
                        if (characteristic.getUuid().toString().matches(writeUUID)) {
                            DebugLog.logText(TAG, "get writeUUID");
                            characteristicToWrite = characteristic;
                        }
                        if (characteristic.getUuid().toString().matches(notifyUUID)) {
                            DebugLog.logText(TAG, "get notifyUUID");
                            characteristicToNotify = characteristic;
                            // Notifications are enabled locally first, then the client
                            // configuration descriptor is written so the device itself starts
                            // sending them.
                            gatt.setCharacteristicNotification(characteristic, true);
                            writeDescriptor(gatt, characteristic.getDescriptor(BleUuids.clientConfigUuid));
                        }
                    }
                }
            }
            // An error is sent only when no service contained serviceUUID; a found service with no
            // matching characteristic raises no error here.
            if (!enableServiceFlag) {
                sendGattError("expendActionAfterServiceDiscovered service not found");
            }
        }
    }

    public void setDeviceInfoForConnect(String btDeviceIndex, final ThirdPartyComputerInfoItem device) {
        if (device != null) {
            try {
                // Example: a version string of "23" gives 23 >= 21, so needResetMtu becomes true;
                // "19" leaves it false, and a non-numeric string also sets false and reports an
                // error.
                Integer x = Integer.valueOf(device.getAndroidVersion());
                Integer y = Integer.valueOf(21);
                needResetMtu = (x.compareTo(y) >= 0);
            } catch (NumberFormatException e) {
                needResetMtu = false;
                sendCppError("parse android version fail: " + device.getAndroidVersion());
            }
            // The native side must accept the index and item before the pointer is set and the
            // connection info is fetched; on failure no UUIDs are set.
            if (initWithIndexAndName(btDeviceIndex, device)) {
                setCppLibPrt();
                String info = getModelConnectionInfo();
                DebugLog.logText(TAG, "info: " + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.has("btDeviceName") && !jsonObject.isNull("btDeviceName")) {
                        String btName = jsonObject.getString("btDeviceName");
                        DebugLog.logText(TAG, "btDeviceName: " + btName);
                        // A name of "Error" is reported as an error and no UUIDs are taken;
                        // otherwise all three are lowercased, matching the lowercase form that
                        // Java's UUID.toString produces for the comparisons during discovery.
                        if (!btName.equals("Error")) {
                            serviceUUID = jsonObject.getString("serviceUUID").toLowerCase();
                            writeUUID = jsonObject.getString("writeUUID").toLowerCase();
                            notifyUUID = jsonObject.getString("notifyUUID").toLowerCase();
                        } else {
                            sendCppError("btDeviceName: " + btName);
                        }
                    } else {
                        sendCppError("device btDeviceName is empty or null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendCppError("device parse fail: \n" + info);
                }
            } else {
                sendCppError("init with index error");
            }
        } else {
            sendCppError("device null error");
        }
    }

    /**
     * Reports errors through the observer's onError as a frame info with a fixed hex tag and
     * length, carrying the message in its name.
     */
    private void sendCppError(String errorMessage) {
        DebugLog.logText(TAG, "sendCppError" + errorMessage);
        BleFrameInfo info = new BleFrameInfo();
        info.setHex("THIRD_PARTY_PARSE");
        info.setLength(80000);
        info.setName(errorMessage);
        observer.onError(info);
    }

    /**
     * Thin bridges to NativeLogParse, each passing this instance along with its arguments.
     */
    public String getModelConnectionInfo() { return NativeLogParse.getModelConnectionInfo(this); }
    public void setCppLibPrt() { NativeLogParse.setCppLibPrt(this); }
    public boolean initWithIndexAndName(String btDeviceIndex, ThirdPartyComputerInfoItem item) { return NativeLogParse.initWithIndexAndName(this, btDeviceIndex, item); }
    public void startDownload() { NativeLogParse.startDownload(this); }
    public void didUpdateValue(String characterUUID, byte[] data, int length) { NativeLogParse.didUpdateValue(this, characterUUID, data, length); }
    public void didWriteValue(String characterUUID, byte[] data, int length) { NativeLogParse.didWriteValue(this, characterUUID, data, length); }
    public void forceDisconnect() { NativeLogParse.forceDisconnect(this); }

    /**
     * Record download is handed to the native parser's startDownload.
     */
    @Override
    public void doRecordsDownload() {
        startDownload();
    }

    /**
     * Logging and the observer notification run on the executor, so the calling thread does not
     * wait for them.
     */
    public void errorPrintFromCpp(final String message) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.logText(TAG, "error get from cpp" + message);
                sendCppError(message);
            }
        });
    }

    public void logFromCpp(final String message) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.logText("cpp log", message);
            }
        });
    }

    /**
     * The writeUUID argument is only logged; the bytes always go to the characteristicToWrite
     * found during discovery, and nothing is sent when it or mGatt is null. Exceptions are caught
     * and printed, so the task ends normally.
     */
    public void writeCmdFromCpp(final byte[] bytes, final String writeUUID) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    DebugLog.logText(TAG, "writeCmdFromCpp uuid: " + writeUUID);
                    if (characteristicToWrite != null) {
                        characteristicToWrite.setValue(bytes);
                        if (mGatt != null) {
                            mGatt.writeCharacteristic(characteristicToWrite);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires observer to be a ThirdPartyDeviceListener for the cast below.
     */
    public void updateProgressFromCpp(final int progress) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.logText(TAG, "updateProgressFromCpp progress: " + String.valueOf(progress));
                ((ThirdPartyDeviceListener) observer).onProgressNotify(progress);
            }
        });
    }

    /**
     * The start and end logs run on the calling thread, so the end log can appear before the
     * submitted task logs and forwards the JSON.
     */
    public void completeLogFromCpp(final String jsonLogs) {
        DebugLog.logText(TAG, "start completeLogFromCpp");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                DebugLog.logText(TAG, "completeLogFromCpp jsonLogs: " + jsonLogs);
                DebugLog.logText(TAG, "completeLogFromCpp jsonLogs: " + jsonLogs.length());
                printCppCompleteLog(jsonLogs);
                ((ThirdPartyDeviceListener) observer).onLogDataNotify(jsonLogs);
            }
        });
        DebugLog.logText(TAG, "end completeLogFromCpp");
    }

    // Logs the text in chunks of 4000 characters
    private void printCppCompleteLog(String jsonLogs) {
        // Example: a 9000-character string gives chunks starting at 0, 4000 and 8000, of lengths
        // 4000, 4000 and 1000; an empty string gives none.
        List<String> logList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonLogs.length(); i += 4000) {
                logList.add(jsonLogs.substring(i, Math.min(i + 4000, jsonLogs.length())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logText(TAG, "Exception: " + e.getMessage());
        }
        for (int j = 0; j < logList.size(); j++) {
            DebugLog.logText("parse jsonLogs", logList.get(j));
        }
    }

    static {
        // Loaded when the class is initialised, so the parser is ready before any instance calls
        // it.
        NativeLogParse.loadLibrary();
    }
}
