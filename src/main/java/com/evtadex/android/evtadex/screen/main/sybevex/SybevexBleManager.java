/*
 * Besides owning the connection, the manager relays every scan, notify and error callback to the
 * one registered SybevexBaseFragment, which it calls without null checks. Scan results build a
 * list sorted by signal strength, and a connect attempt stops scanning before it opens the device.
 * Log headers from the device are cached so that each later body request or body notify can be
 * matched to its header by a 1-based index. A firmware data file is read into lines and sent to a
 * connected SybevexDevice2. Each connect attempt sends one analytics start event and, through the
 * connectStarted flag, at most one end event.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.ActionResult;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexBaseFragment;
import ble.command.BleFrameInfo;
import com.evtadex.library.ble.connect.device.BaseBleDevice;
import com.evtadex.library.ble.connect.device.SybevexDevice2;
import com.evtadex.library.ble.connect.device.ThirdPartyDiveComputer;
import app.modules.ble.core.connect.listener.BleDeviceObserver;
import app.modules.ble.core.connect.listener.SybevexDeviceListener;
import app.modules.ble.core.connect.listener.ThirdPartyDeviceListener;
import com.evtadex.library.ble.connect.model.FenveTixBundle;
import com.evtadex.library.ble.connect.model.FenveTixBody;
import com.evtadex.library.ble.connect.model.FenveTixHeader;
import com.evtadex.library.ble.connect.model.ThirdPartyComputerInfoItem;
import com.evtadex.library.ble.scan.BleScanManager;
import app.ui.item.BluetoothDeviceItem;
import xlet.android.libraries.network.apirequester.ApiCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static com.evtadex.android.evtadex.common.utility.analytics.ActionResult.CANCEL;
import static com.evtadex.android.evtadex.common.utility.analytics.ActionResult.FAIL;
import static com.evtadex.android.evtadex.common.utility.analytics.ActionResult.SUCCESS;
import static com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2.pairConnectEndEvent;
import static com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2.pairConnectStartEvent;

/**
 * Singleton that owns the one active BLE connection and the scan session. A connection goes
 * through one of two paths chosen by deviceId: the default id uses SybevexDevice2 (library) with
 * deviceListener, any other id uses ThirdPartyDiveComputer with thirdPartyListener. Set the id
 * before calling connect, and keep it unchanged until the device is released.
 */
public class SybevexBleManager implements BleScanManager.ScanResultListener, BleScanManager.ScanStateListener {

    /**
     * Lazy holder: the JVM creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SybevexBleManager instance = new SybevexBleManager();
    }

    /**
     * A no-arg Handler binds to the Looper of the thread that first touches the singleton, so that
     * thread must have one. It is also handed to BleScanManager in bindActivity.
     */
    private Handler handler = new Handler();
    /**
     * The default id selects the SybevexDevice2 path. Every cast to SybevexDevice2 or
     * ThirdPartyDiveComputer below relies on this value matching the kind of connectedDevice.
     */
    private String deviceId = "00000-00000";
    /**
     * Null while nothing is open. Set by connect, cleared by releaseDevice and by deviceListener
     * when the link drops.
     */
    private BaseBleDevice connectedDevice;
    /**
     * Target of nearly every callback; set it with setSybevexFragment before scanning or
     * connecting.
     */
    private SybevexBaseFragment sybevexFragment;
    /**
     * Null until setScanning(true) replaces it with a new empty list. Kept sorted by position,
     * highest first.
     */
    private ArrayList<BluetoothDeviceItem> scannedDevices;
    private BleScanManager scanManager;
    private Activity activity;
    /**
     * Set by sendConnectStartEvent and cleared by the first endConnectionEvent, so later end calls
     * for the same attempt do nothing.
     */
    private boolean connectStarted = false;
    /**
     * Whether the third-party import has completed; read and set by ThirdPartySyncingFragment.
     */
    private boolean completed = false;

    // load log list
    private ArrayList<FenveTixHeader> logHeaders;

    /**
     * Both listeners are called from device notifies without null checks. setHeadersListener and
     * requestLogBody set them before the download they start.
     */
    private LogHeadersListener headersListener;
    private LogBodyListener logBodyListener;

    /**
     * Returns the live list, not a copy. It is null before the first scan starts.
     */
    public ArrayList<BluetoothDeviceItem> getScannedDevices() {
        return scannedDevices;
    }

    private SybevexBleManager() {
    }

    public static SybevexBleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * scanManager stays null until bindActivity runs.
     */
    private void stopScanning() {
        if (scanManager != null) {
            scanManager.stop();
        }
    }

    /**
     * Calls disconnect only while the BLE link is up. It then closes and clears the device in
     * every case, and finally stops scanning, so one call leaves nothing open.
     */
    private void releaseDevice() {
        if (connectedDevice != null && isDeviceConnected()) {
            connectedDevice.disconnect();
        }

        if (connectedDevice != null) {
            connectedDevice.close();
            connectedDevice = null;
        }

        stopScanning();
    }

    /**
     * Sends the start command even if the link is down, as long as a device object exists.
     */
    public void refreshDeviceInfo() {
        // Only the default-id path has a SybevexDevice2, so the cast below is valid only here.
        if (isDefaultDeviceId()) {
            if (connectedDevice != null) {
                ((SybevexDevice2) connectedDevice).sendStartCommand();
            }
        }
    }

    /**
     * Returns false when no device object exists, so callers need no separate null check.
     */
    public boolean isDeviceConnected() {
        if (connectedDevice != null) {
            return connectedDevice.isBleConnected();
        }
        return false;
    }

    /**
     * Does nothing when no device object exists or the link is down.
     */
    @Deprecated
    public void stopLogDownload() {
        if (connectedDevice != null && isDeviceConnected()) {
            connectedDevice.doStopDownloadLog();
        }
    }

    /**
     * Does nothing on the default path, where the device is a SybevexDevice2.
     */
    public void forceDisconnectThirdParty() {
        if (!isDefaultDeviceId() && connectedDevice != null) {
            ((ThirdPartyDiveComputer) connectedDevice).forceDisconnect();
        }
    }

    /**
     * Looks up the current deviceId as a server id. Returns null when no ComputerInfo has that id.
     */
    @Nullable
    private ComputerInfo getComputerInfo() {
        return SybevexDataManager.getInstance().getComputerInfoByServerId(deviceId);
    }

    /**
     * Copies the stored computer details into the form the BLE library takes. Returns null when
     * getComputerInfo finds nothing, and setScanning and connect then pass that null on.
     */
    private ThirdPartyComputerInfoItem buildThirdPartyInfo() {
        ComputerInfo computerInfo = getComputerInfo();
        if (computerInfo != null) {
            ThirdPartyComputerInfoItem thirdPartyInfo = new ThirdPartyComputerInfoItem();
            thirdPartyInfo.setServerDeviceId(computerInfo.getServerDeviceInfoId());
            thirdPartyInfo.setLibSettingIndex(computerInfo.getLibSettingIndex());
            thirdPartyInfo.setBrand(computerInfo.getBrand());
            thirdPartyInfo.setOfficialModel(computerInfo.getOfficialModel());
            thirdPartyInfo.setScanName(computerInfo.getScanName());
            thirdPartyInfo.setAndroidVersion(computerInfo.getAndroidVersion());
            return thirdPartyInfo;
        }
        return null;
    }

    /**
     * Callbacks from SybevexDevice2 on the default path. Success is reported only after the cmdId
     * 88 notify, not when the link comes up.
     */
    private SybevexDeviceListener deviceListener = new SybevexDeviceListener() {
        @Override
        public void onConnectionChanged(boolean isOn) {
            // A link-up event is ignored here. On link loss the device is cleared before the
            // fragment hears of it, so endConnectionEvent records no device name.
            if (!isOn) {
                connectedDevice = null;
                notifyConnectResult(false);
            }
        }

        @Override
        public void onSybevexNotify(long cmdId, long notifyHexValue) {
            AppLogger.logMessage("SybevexBleManager", "onSybevexNotify cmdId" + String.valueOf(cmdId));
            AppLogger.logMessage("SybevexBleManager", "onSybevexNotify notifyHexValue" + String.valueOf(notifyHexValue));

            // The value is passed to updateFirmwareVersion, and the connection counts as made only
            // if that returns non-null. On failure disconnect() runs first and ends the analytics
            // event with CANCEL, so the later FAIL from notifyConnectResult is dropped because
            // connectStarted is already false.
            if (cmdId == 88L) {
                if (connectedDevice.getBtDevice() != null) {
                    BluetoothDevice btDevice = connectedDevice.getBtDevice();
                    if (SybevexDataManager.getInstance().updateFirmwareVersion(btDevice, notifyHexValue) != null) {
                        notifyConnectResult(true);
                    } else {
                        disconnect();
                        notifyConnectResult(false);
                    }
                } else {
                    disconnect();
                    notifyConnectResult(false);
                }
            } else if (cmdId == 64L) {
                // The other notifies go to sybevexFragment, so setSybevexFragment must be called
                // before connecting.
                sybevexFragment.onStepFinished((int) notifyHexValue);
            } else if (cmdId == 46L) {
                sybevexFragment.onSyncFinish();
            } else {
                // Any cmdId other than 88, 64 or 46 lands here.
                sybevexFragment.onSyncReset();
            }
        }

        @Override
        public void onSybevexSettingStringNotify(long cmdId, String stringNotifyHexValue) {
            AppLogger.logMessage("SybevexBleManager", "onSybevexSettingStringNotify cmdId" + String.valueOf(cmdId));
            AppLogger.logMessage("SybevexBleManager", "onSybevexSettingStringNotify notifyHexValue" + stringNotifyHexValue);

            if (cmdId == 95L) {
                SybevexDataManager.getInstance().updateDisplaySettings(stringNotifyHexValue);
            } else if (cmdId == 91L) {
                AppLogger.logMessage("SybevexBleManager", "onSybevexNotify stringNotifyHexValue" + stringNotifyHexValue);
                SybevexDataManager.getInstance().updateWatchSettings(stringNotifyHexValue);
            } else if (cmdId == 92L) {
                SybevexDataManager.getInstance().updateDiveLimits(stringNotifyHexValue);
            } else if (cmdId == 96L) {
                SybevexDataManager.getInstance().updateFreeSettings3(stringNotifyHexValue);
                sybevexFragment.onSyncResume();
            } else if (cmdId == 93L) {
                SybevexDataManager.getInstance().updateFreeSettings(stringNotifyHexValue);
                sybevexFragment.onSyncResume();
            }
        }

        @Override
        public void onSybevexLogHeadersNotify(ArrayList<FenveTixHeader> headers) {
            AppLogger.logMessage("SybevexBleManager", "onSybevexLogHeadersNotify headers.size(): " + String.valueOf(headers.size()));

            // Cached so that body notifies and requestLogBody can map an index back to its header.
            logHeaders = headers;
            headersListener.onHeaders(headers);
        }

        @Override
        public void onSybevexLogBodyNotify(int parentId, FenveTixBody body) {
            AppLogger.logMessage("SybevexBleManager", "onSybevexLogBodyNotify index: " + String.valueOf(parentId));
            // parentId is 1-based, matching the index sent by requestLogBody. For example,
            // parentId 3 selects logHeaders.get(2).
            int i = (int) parentId;
            FenveTixHeader header = logHeaders.get(i - 1);
            final FenveTixBundle bundle = new FenveTixBundle(header, body);

            logBodyListener.onLogBody(bundle);
        }

        @Override
        public void onOtaProgressNotify(float percent) {
            AppLogger.logMessage("SybevexBleManager", "onOtaProgressNotify");
            sybevexFragment.onProgressChanged(percent);
        }

        @Override
        public void onError(BleFrameInfo bleFrameInfo) {
            if (isDeviceConnected()) {
                handleError(bleFrameInfo);
            } else {
                if (bleFrameInfo.getLength() == 70000) {
                    handleError(bleFrameInfo);
                }
            }
        }
    };

    /**
     * Callbacks from ThirdPartyDiveComputer. Unlike the default path, the connect result is
     * decided as soon as the link comes up.
     */
    private ThirdPartyDeviceListener thirdPartyListener = new ThirdPartyDeviceListener() {
        @Override
        public void onConnectionChanged(boolean isOn) {
            if (isOn) {
                BluetoothDevice btDevice = connectedDevice.getBtDevice();
                if (btDevice != null) {
                    // The link counts as made only if SybevexDataManager can find or create a
                    // device record for this BluetoothDevice. Otherwise the device is disconnected
                    // before failure is reported.
                    if (SybevexDataManager.getInstance().getOrCreateDeviceFromBt(btDevice) != null) {
                        notifyConnectResult(true);
                    } else {
                        disconnect();
                        notifyConnectResult(false);
                    }
                } else {
                    disconnect();
                    notifyConnectResult(false);
                }
            } else {
                // Unlike deviceListener, connectedDevice is not cleared on link loss.
                notifyConnectResult(false);
            }
        }

        @Override
        public void onError(BleFrameInfo frameInfo) {
            handleError(frameInfo);
        }

        @Override
        public void onLogDataNotify(String stringNotify) {
            // Imported logs are filed under the device's Bluetooth address. The import result is
            // passed to the fragment as the new step.
            final int result = SybevexDataManager.getInstance().importLogsFromJson(stringNotify, connectedDevice.getBtDevice().getAddress());
            sybevexFragment.onStepChanged(result);
        }

        @Override
        public void onProgressNotify(int percent) {
            sybevexFragment.updateProgress(percent);
        }
    };

    /**
     * Returns null both when nothing is connected and when the device has no BluetoothDevice.
     */
    public BluetoothDevice getConnectedBtDevice() {
        if (connectedDevice != null && connectedDevice.getBtDevice() != null) {
            return connectedDevice.getBtDevice();
        }
        return null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Exact string match. Any other id, null excepted, selects the third-party path.
     */
    public boolean isDefaultDeviceId() {
        if (deviceId.equals("00000-00000")) {
            return true;
        }
        return false;
    }

    /**
     * Prefix match, so any id beginning with the legacy prefix counts. A plain disconnect() leaves
     * such devices connected.
     */
    public boolean isLegacyDeviceId() {
        return !TextUtils.isEmpty(deviceId) && deviceId.startsWith("00004-00002");
    }

    /**
     * Each item starts disabled, takes a stored rename when one exists, and gets its rssi as
     * position. The list is re-sorted after every add, so rssi -80 followed by -50 ends as [-50,
     * -80]. No duplicate check is made here.
     */
    private void addScannedDevice(BluetoothDevice device, int rssi) {
        BluetoothDeviceItem item = new BluetoothDeviceItem();
        String scanName = SybevexDataManager.getInstance().getDeviceRename(device.getAddress());

        if (scanName != null) {
            item.setName(scanName);
        }
        item.setEnabled(false);
        item.setDevice(device);
        item.setPosition(rssi);
        // Needs scannedDevices to exist, so setScanning(true) must have run first.
        scannedDevices.add(item);

        if (scannedDevices.size() > 1) {
            Collections.sort(scannedDevices, new ScannedDeviceComparator());
        }
    }

    /**
     * Fire Google Analytics end event according to the connection result.
     * 發動 Google Analytics 連線結束事件
     *
     * @param success: true 或 false
     */
    private void notifyConnectResult(boolean success) {
        // Ends the analytics event before telling the fragment, so the fragment's reaction cannot
        // start a new attempt while the old one is still open.
        endConnectionEvent(success ? SUCCESS : FAIL);
        sybevexFragment.connectDevice(success);
    }

    @Override
    public void onScanNewDevice(BluetoothDevice device, int rssi) {
        AppLogger.logMessage("SybevexBleManager", "onScanNewDevice");
        addScannedDevice(device, rssi);
        sybevexFragment.onDevicesLoaded(scannedDevices);
    }

    @Override
    public void onScanStarted() {
        sybevexFragment.onScanStarted();
    }

    /**
     * Reports scan end to the fragment as a sync pause.
     */
    @Override
    public void onScanStopped() {
        sybevexFragment.onSyncPause();
    }

    public void setSybevexFragment(SybevexBaseFragment sybevexFragment) {
        this.sybevexFragment = sybevexFragment;
    }

    /**
     * Must run before setScanning, connect or any other scan call. The activity is kept as the
     * context for each new device object.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        scanManager = BleScanManager.getInstance(activity, handler);
        scanManager.initialize();
        scanManager.setScanResultListener(this);
        scanManager.setScanStateListener(this);
    }

    /**
     * A non-forced disconnect, which leaves legacy third-party ids connected.
     */
    public void disconnect() {
        disconnectDevice(false);
    }

    /**
     * Ends any open analytics event with CANCEL first. On the third-party path it acts only when
     * forced or when the id is not legacy. In that case it forces the disconnect, then releases
     * the device 1000 ms later on a Handler bound to the calling thread. The default path releases
     * at once.
     */
    public void disconnectDevice(final boolean forceUnbind) {
        AppLogger.logMessage("SybevexBleManager", "SybevexBleManager disConnectedDevice()");
        endConnectionEvent(CANCEL);

        if (!isDefaultDeviceId()) { // 用 3rd Party lib 連線
            if (forceUnbind || !isLegacyDeviceId()) { // 使用者強制斷線 or 非舊版 device id
                forceDisconnectThirdParty();
                // connectedDevice stays set during the delay, so isDeviceConnected and
                // getConnectedBtDevice still see it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseDevice();
                    }
                }, 1000);
            }
        } else { // 用舊版 lib 連線
            releaseDevice();
        }
    }

    /**
     * true discards earlier results and starts a scan with a timeout argument of 90000, filtered
     * by the third-party info, which is null when the id is unknown. false stops the scan. Either
     * way bindActivity must have run.
     */
    public void setScanning(boolean scanning) {
        if (scanning) {
            scannedDevices = new ArrayList<>();
            ThirdPartyComputerInfoItem info = buildThirdPartyInfo();
            scanManager.startScan(90000, this, info);
        } else {
            scanManager.stopScan();
        }
    }

    /**
     * Silently does nothing unless the link is up.
     */
    public void startRecordsDownload() {
        if (connectedDevice != null && isDeviceConnected()) {
            connectedDevice.doRecordsDownload();
        }
    }

    /**
     * Stops scanning, builds the device for the current id path, registers the matching listener,
     * sends the analytics start event and then connects. Outcomes arrive only through the
     * listeners.
     */
    public void connect(String deviceMacAddress, @Nullable String scanDeviceName) {
        setScanning(false);

        BleDeviceObserver observer;
        String deviceModel = null;
        if (isDefaultDeviceId()) { // 使用舊版 jar 連線
            connectedDevice = new SybevexDevice2(deviceMacAddress, activity);
            observer = deviceListener;
            ComputerInfo computerInfo = getComputerInfo();
            if (computerInfo != null) {
                deviceModel = computerInfo.getOfficialModel();
            }
        } else { // 使用第三方 jar 連線
            ThirdPartyComputerInfoItem info = buildThirdPartyInfo();
            String deviceName = "";
            // The scan name is used only when computer info also exists. For example, name "X"
            // with no ComputerInfo still connects with deviceName "".
            if (scanDeviceName != null) {
                if (info != null) {
                    deviceName = scanDeviceName;
                }
            }
            connectedDevice = new ThirdPartyDiveComputer(deviceMacAddress, activity);
            observer = thirdPartyListener;
            // Registered first here, as setting the connect info reports its errors to the observer.
            connectedDevice.registerObserver(observer);
            ((ThirdPartyDiveComputer) connectedDevice).setDeviceInfoForConnect(deviceName, info);
        }

        // Runs on both paths. On the third-party path it follows the registration made above.
        connectedDevice.registerObserver(observer);
        // Sent before connect() so that connectStarted is already true when any result or error
        // callback ends the event.
        sendConnectStartEvent(deviceModel, scanDeviceName);
        connectedDevice.connect();
    }

    /**
     * Commands are dropped silently on the third-party path or while disconnected.
     */
    public void sendCommand(long cmdId, int value) {
        if (isDefaultDeviceId() && connectedDevice != null && isDeviceConnected()) {
            ((SybevexDevice2) connectedDevice).queueCommand(cmdId, value);
        }
    }

    /**
     * Setting the listener also starts the records download when connected. Headers come back
     * through onSybevexLogHeadersNotify, which caches them.
     */
    public void setHeadersListener(LogHeadersListener headersListener) {
        this.headersListener = headersListener;
        if (connectedDevice != null && isDeviceConnected()) {
            connectedDevice.doRecordsDownload();
        }
    }

    /**
     * The listener is stored even when nothing is requested. The device index is 1-based: the
     * third cached header (index 2) is requested as 3, and a header missing from logHeaders gives
     * indexOf -1, so 0 is sent.
     */
    public void requestLogBody(FenveTixHeader header, LogBodyListener listener) {
        logBodyListener = listener;
        if (isDefaultDeviceId() && connectedDevice != null && isDeviceConnected()) {
            int preIndex = logHeaders.indexOf(header);
            int realIndex = preIndex + 1;
            ((SybevexDevice2) connectedDevice).requestLogBody(realIndex, header.logLength);
        }
    }

    /**
     * An empty URL stops the sync at once. A cached file is sent straight away; otherwise the file
     * is downloaded into the cache first, and a null download result stops the sync.
     */
    private void fetchDataFile(final Activity activity, final String dataFileUrl) {
        try {
            if (!"".equals(dataFileUrl)) {
                File cachedFile = MediaCacheManager.getInstance().getCachedFile(dataFileUrl);
                if (cachedFile != null) {
                    sendFileLines(cachedFile);
                } else { // Get data file and cache it.
                    MediaCacheManager.getInstance().downloadToCache(dataFileUrl, new ApiCallback() {
                        @Override
                        public void onResult(Object data) {
                            try {
                                if (data != null) {
                                    // The cache callback's result is taken to be the downloaded
                                    // File.
                                    File file = (File) data;
                                    sendFileLines(file);
                                } else {
                                    sybevexFragment.onSyncStop();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                sybevexFragment.onSyncStop();
                            }
                        }
                    });
                }
            } else {
                sybevexFragment.onSyncStop();
            }
        } catch (IOException e) {
            e.printStackTrace();
            sybevexFragment.onSyncStop();
        }
    }

    /**
     * Only forwards to fetchDataFile.
     */
    public void loadDataFile(Activity activity, String dataFileUrl) {
        fetchDataFile(activity, dataFileUrl);
    }

    /**
     * Reads the whole file into memory before sending. A read error mid-file stops the sync and
     * sends nothing. Lines are sent only on the default path while connected, and the stream is
     * closed after reading.
     */
    private void sendFileLines(File dataFile) throws FileNotFoundException {
        // A FileNotFoundException from opening the file reaches the caller, and both callers stop
        // the sync on it.
        FileInputStream is = new FileInputStream(dataFile);
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        ArrayList<String> lines = new ArrayList<>();
        try {
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            AppLogger.logMessage("SybevexBleManager", String.valueOf(lines.size()));
        } catch (IOException e) {
            e.printStackTrace();
            sybevexFragment.onSyncStop();
            return;
        } finally {
            // Closing the reader also closes the wrapped FileInputStream. This runs on both the
            // success and the error path.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isDefaultDeviceId() && connectedDevice != null && isDeviceConnected()) {
            ((SybevexDevice2) connectedDevice).startUpgrade(lines);
        }
    }

    /**
     * Must be set before connect or setScanning, because both branch on it.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Ends the analytics event as FAIL before the fragment sees the error, which may be a no-op if
     * the event was already ended.
     */
    private void handleError(BleFrameInfo frameInfo) {
        endConnectionEvent(FAIL);
        sybevexFragment.handleError(frameInfo);
    }

    /**
     * Start the Google Analytics device connection event.
     * 發動 Google Analytics 連線開始事件
     *
     * @param officialModel: 裝置型號, may be null
     * @param scanName:      藍牙 advertisement 名稱, may be null
     */
    private void sendConnectStartEvent(final String officialModel, final String scanName) {
        AppLogger.logMessage("SybevexBleManager", "sendGAConnectStartEvent() - officialModel = " + officialModel + ", scanName = " + scanName);
        // Arms endConnectionEvent for this attempt.
        connectStarted = true;
        // HashMap accepts the null model or scan name, so the event is still logged when either is
        // unknown.
        EvtadexApplication.getInstance().logEventWithParams(pairConnectStartEvent,
                new HashMap<String, String>() {{
                    put("target", officialModel);
                    put("type", scanName);
                }});
    }

    /**
     * End the Google Analytics device connection event.
     * 發動 Google Analytics 連線結束事件
     *
     * @param officialModel: 裝置型號, may be null
     * @param scanName:      藍牙 advertisement 名稱, may be null
     * @param status:        pairConnectEndEvent 狀態, 可為 CANCEL, FAIL 或 SUCCESS
     */
    private void sendConnectEndEvent(final String officialModel, final String scanName,
                                     @NonNull final ActionResult status) {
        AppLogger.logMessage("SybevexBleManager",
                "sendGAConnectEndEvent() - officialModel = " + officialModel +
                        ", scanName = " + scanName + ", status = " + status);
        // status.value is what the event records for CANCEL, FAIL or SUCCESS.
        EvtadexApplication.getInstance().logEventWithParams(pairConnectEndEvent,
                new HashMap<String, String>() {{
                    put("target", officialModel);
                    put("type", scanName);
                    put("status", status.value);
                }});
    }

    /**
     * Fire Google Analytics end event according to the connection result.
     * 發動 Google Analytics 連線結束事件
     *
     * @param status: 事件狀態, 可為 CANCEL, FAIL 或 SUCCESS
     */
    private void endConnectionEvent(@NonNull ActionResult status) {
        // Only the first call after a start logs anything. The flag is cleared even when no
        // ComputerInfo matches deviceId, and in that case the end event is dropped. The name comes
        // from the BluetoothDevice and is null once connectedDevice has been cleared.
        if (connectStarted) {
            connectStarted = false;
            String deviceName = null;
            if (connectedDevice != null && connectedDevice.getBtDevice() != null) {
                deviceName = connectedDevice.getBtDevice().getName();
            }
            ComputerInfo device = getComputerInfo();
            if (device != null) {
                sendConnectEndEvent(device.getOfficialModel(), deviceName, status);
            }
        }
    }

    /**
     * Implemented by SybevexManager.fetchLogHeaders, called once per headers notify.
     */
    public interface LogHeadersListener {
        void onHeaders(ArrayList<FenveTixHeader> headers);
    }

    /**
     * Called with each body paired to its cached header.
     */
    public interface LogBodyListener {
        void onLogBody(FenveTixBundle bundle);
    }
}
