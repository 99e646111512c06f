/*
 * A log sync runs in three steps. fetchLogHeaders records the download date and asks the BLE
 * manager for headers. For each header, downloadLogIfMissing skips logs already stored locally or
 * listed in the key table, and requests the rest. Each body that arrives is saved locally and
 * uploaded when the network allows, and every decision is reported to the shared resultListener.
 * Firmware checks and watch registration call the server directly and do not depend on enabled.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.app.Activity;
import android.text.TextUtils;

import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTixFactory;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareLatestVersion;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareService;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.library.ble.connect.model.FenveTixBundle;
import com.evtadex.library.ble.connect.model.FenveTixHeader;
import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.Date;

/**
 * Singleton that drives log sync on top of SybevexBleManager. Every sync step is a no-op while
 * enabled is false. A result of 1 means a log was handled, and 0 means it was skipped.
 */
public class SybevexManager {

    /**
     * Starts false, so nothing syncs until setEnabled(true).
     */
    private boolean enabled;
    /**
     * Shared by every step and called without a null check, so set it before downloadLogIfMissing.
     */
    private SyncResultListener resultListener;

    /**
     * Lazy holder: the instance is built on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SybevexManager instance = new SybevexManager();
    }

    public static SybevexManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Needs the header to come from the BLE manager's cached list, since the body is requested by
     * its index there. With a selected device that has a firmware version, the body is saved and
     * uploaded when online and saved only when offline, with result 1 either way. Otherwise it
     * reports 0.
     */
    private void downloadLogBody(Activity activity, final FenveTixHeader header) {
        if (isEnabled()) {
            SybevexBleManager.getInstance().requestLogBody(header, new SybevexBleManager.LogBodyListener() {
                @Override
                public void onLogBody(final FenveTixBundle bundle) {
                    final SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
                    if (device != null && device.getFirmwareVersion() != null) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            AppLogger.logMessage("SybevexManager", "saveToLocalAndRemote");
                            saveLogBody(bundle, device, resultListener);
                        } else { // no internet connection
                            AppLogger.logMessage("SybevexManager", "no internet");
                            SybevexDataManager.getInstance().createLogFromBundle(bundle, device);
                            resultListener.onResult(1);
                        }
                    } else {
                        AppLogger.logMessage("SybevexManager", "diveDT or no device fw version, skip it");
                        resultListener.onResult(0);
                    }
                }
            });
        }
        // Logged right after the request is queued, before the body arrives.
        AppLogger.logMessage("SybevexManager", "finish getLogBody");
    }

    public void setResultListener(SyncResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The download date is saved before any headers arrive. The callback fires only if
     * setHeadersListener finds the link up or a headers notify comes later.
     */
    public void fetchLogHeaders(Activity activity, final LogHeadersCallback callback) {
        if (isEnabled()) {
            SybevexBleManager manager = SybevexBleManager.getInstance();
            SybevexDataManager.getInstance().saveLogDownloadDate(new Date());
            manager.setHeadersListener(new SybevexBleManager.LogHeadersListener() {
                @Override
                public void onHeaders(ArrayList<FenveTixHeader> headers) {
                    callback.onHeaders(headers);
                }
            });
        }
    }

    /**
     * Reports 0 when the server key cannot be built, when a local log already has that key, or
     * when RawLogSyncIntentService's key table holds it. Only a new key leads to a body download,
     * whose result is reported later.
     */
    public void downloadLogIfMissing(Activity activity, FenveTixHeader header) {
        if (isEnabled()) {
            SybevexDataManager repository = SybevexDataManager.getInstance();
            String localKey = repository.buildRawDiveDate(header);
            String serverLogKey = repository.buildRawDiveDateKey(localKey, header);
            AppLogger.logMessage("SybevexManager", "serverLogKey: " + serverLogKey);
            if (serverLogKey != null) {
                if (repository.getLogByServerKey(serverLogKey) != null) {
                    resultListener.onResult(0);
                    AppLogger.logMessage("SybevexManager", "localLog not null: " + serverLogKey);
                } else {
                    if (RawLogSyncIntentService.isKeyInLogKeyTable(serverLogKey)) {
                        resultListener.onResult(0);
                        AppLogger.logMessage("SybevexManager", "local key table exist: " + serverLogKey);
                    } else {
                        downloadLogBody(activity, header);
                        AppLogger.logMessage("SybevexManager", "doDownloadLogBody");
                    }
                }
            } else {
                resultListener.onResult(0);
                AppLogger.logMessage("SybevexManager", "localLog illegal key: " + localKey);
            }
        }
    }

    /**
     * The local save happens before the upload, so the log stays stored even if the upload fails.
     */
    private void saveLogBody(FenveTixBundle bundle, SybevexDevice device, SyncResultListener listener) {
        SybevexLog log = SybevexDataManager.getInstance().createLogFromBundle(bundle, device);
        uploadLog(log, listener);
    }

    /**
     * Reports 0 only for a null log. Upload success, upload error and no network all report 1,
     * because the log is already stored locally. While disabled the listener is never called.
     */
    private void uploadLog(final SybevexLog log, final SyncResultListener listener) {
        if (isEnabled()) {
            if (log == null) {
                AppLogger.logMessage("SybevexManager", "SybevexLog not found, skip it");
                listener.onResult(0);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    ApiRequester.request(DbRawFenveTixFactory.uploadLog(log)).subscribe(new BaseErrorSubscriber<ApiResponse<DbRawFenveTix>>() {
                        @Override
                        public void onSuccess(ApiResponse<DbRawFenveTix> response) {
                            DbRawFenveTix rawFenveTix = response.getResult();
                            if (rawFenveTix != null) {
                                // Server ids are stored only when the response has a result, but
                                // the relative log source is removed on every success.
                                SybevexDataManager.getInstance().updateServerIds(log, rawFenveTix);
                            }
                            SybevexLog.removeRelativeLogSource(log);
                            listener.onResult(1);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            listener.onResult(1);
                        }
                    });
                } else { // no internet connection
                    listener.onResult(1);
                }
            }
        }
    }

    /**
     * Does nothing for a device that already has a server id. Otherwise it registers the reversed
     * MAC address, without checking enabled.
     */
    public void registerWatch(SybevexDevice deviceInfo) {
        if (deviceInfo.getServerSybevexId() != null) {
            return;
        }

        FirmwareService firmwareService = ApiRequester.create(FirmwareService.class);
        String macAddress = SybevexDataManager.getInstance().reverseMacBytes(deviceInfo.getMacAddress());
        FirmwareService.RegisterWatchRequestBody bodyObj = new FirmwareService.RegisterWatchRequestBody(macAddress);
        ApiRequester.request(firmwareService.registerWatch(bodyObj))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        String userId = response.getResult();
                        if (!TextUtils.isEmpty(userId)) {
                            "success".equalsIgnoreCase(userId);
                        }
                    }
                });
    }

    /**
     * When no device is selected or the decoded version is empty, no request is made and the
     * listener is never called. A response without a URL counts as failure.
     */
    public void checkFirmwareUpdate(final FirmwareUpdateListener listener) {
        String firmwareVersion = "";
        SybevexDevice selectedDevice = SybevexDataManager.getInstance().getSelectedDevice();
        if (selectedDevice != null) {
            firmwareVersion = ByteFieldUtils.decodeModel(selectedDevice.getFirmwareVersion());
        }
        if (!TextUtils.isEmpty(firmwareVersion)) {
            FirmwareService firmwareService = ApiRequester.create(FirmwareService.class);
            ApiRequester.request(firmwareService.checkFirmwareVersion(firmwareVersion)).subscribe(new BaseErrorSubscriber<ApiResponse<FirmwareLatestVersion>>() {
                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    listener.onFailure();
                }

                @Override
                public void onSuccess(ApiResponse<FirmwareLatestVersion> response) {
                    FirmwareLatestVersion latestVersion = response.getResult();
                    if (latestVersion != null && !TextUtils.isEmpty(latestVersion.getUrl())) {
                        listener.onVersionReceived(latestVersion);
                    } else {
                        listener.onFailure();
                    }
                }
            });
        }
    }

    //===========box 是否啟用開關邏輯========================
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gates every sync step in this class, but not firmware or watch calls.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface SyncResultListener {
        void onResult(int result);
    }

    public interface LogHeadersCallback {
        void onHeaders(ArrayList<FenveTixHeader> headers);
    }

    /**
     * After a request is sent, exactly one of the two methods is called.
     */
    public interface FirmwareUpdateListener {
        void onVersionReceived(FirmwareLatestVersion latestVersion);

        void onFailure();
    }

}
