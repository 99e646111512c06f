/*
 * Stores and reads dive computers, dive logs and catalogue entries for supported computers in the
 * local greenDAO database, plus a few SharedPreferences values, behind one process-wide instance.
 * Logs arrive by three paths: BLE bundles through createLogFromBundle, third-party JSON through
 * importLogsFromJson, and server records through createLogFromRecord. Each path takes or builds a
 * server log key so the same dive is recognised again, inserts the log to obtain its id, and then
 * writes profile rows that point at that id. getOrCreateDeviceFromBt creates or refreshes device
 * rows on connection and saves the MAC that getSelectedDevice and the update*Settings parsers
 * later read back. The catalogue is seeded from an asset and refreshed from the server, and its
 * scan names decide which BLE names count as a supported computer.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.ComputerInfoDao;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.dao.SybevexDeviceDao;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogDao;
import com.evtadex.android.dao.SybevexLogProfile;
import com.evtadex.android.dao.SybevexLogProfileDao;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LocalLogUserEditDao;
import com.evtadex.android.dao.LocalLogUserMediaDao;
import com.evtadex.android.dao.LogSource;
import com.evtadex.android.dao.LogSourceDao;
import com.evtadex.android.dao.MentionModelDao;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.DeviceInfo;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.DeviceInfoResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareService;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.VersionUtils;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.model.LocalComputerInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.evtadex.library.ble.connect.model.FenveTixBody;
import com.evtadex.library.ble.connect.model.FenveTixBundle;
import com.evtadex.library.ble.connect.model.FenveTixHeader;
import com.evtadex.library.ble.connect.model.DiveRecord;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.dao.query.QueryBuilder;
import app.ui.item.BluetoothDeviceItem;
import app.fenvetix.model.FenveTix;
import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class SybevexDataManager {
    /**
     * Holder idiom: the JVM initialises InstanceHolder, and so creates INSTANCE, only on the first
     * getInstance call. Class initialisation runs once under the JVM's own lock, so no explicit
     * locking is needed.
     */
    private static class InstanceHolder {
        private static final SybevexDataManager INSTANCE = new SybevexDataManager();
    }

    private static final String TAG = "SybevexDataManager";

    /**
     * SharedPreferences file that holds the last log download time, read by getLastLogDownloadDate
     * and written by saveLogDownloadDate.
     */
    private String sybevexLogPrefsName = "SYBEVEX_LOG";
    public static String logDownloadDateKey = "LOG_DOWNLOAD_DATE";

    /**
     * SharedPreferences file shared by the firmware update URL and the selected device's MAC
     * address; getStoredMacAddress and saveMacAddressPref both use it with macAddressKey.
     */
    public static String devicePrefsName = "DEVICE";
    public static String fwUpdateUrlKey = "FW_UPDATE_URL";
    private String macAddressKey = "MAC_ADDRESS";

    /**
     * createLogFromBundle compares the header's dive setting with this value; when they are equal
     * the log is stored with air pressure and risk factor marked unavailable.
     */
    private int invalidSettingValue = 32948;

    public static SybevexDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the first log whose ServerLogKey equals logKey, or null when none does;
     * importLogsFromJson uses it to detect a dive that is already stored.
     */
    SybevexLog getLogByServerKey(String logKey) {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.ServerLogKey.eq(logKey));
        List<SybevexLog> resultList = queryBuilder.list();
        if (resultList.isEmpty()) {
            return null;
        }
        return resultList.get(0);
    }

    /**
     * Converts the stored colon form back to bare hex through reverseMacBytes, e.g.
     * "FF:EE:DD:CC:BB:AA" becomes "AABBCCDDEEFF". The device must exist, because getDeviceById
     * returns null otherwise and the call on it throws.
     */
    public String getMacAddressByDeviceId(long id) {
        SybevexDevice sybevexDevice = getDeviceById(id);
        return reverseMacBytes(sybevexDevice.getMacAddress());
    }

    /**
     * Expects the bare form that formatMacAddress reverses and splits, so only rows whose MAC was
     * stored in that reversed colon form match. A null MAC returns null before any query runs.
     */
    public SybevexDevice getDeviceByMac(String macAddress) {
        if (macAddress == null) return null;
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        String addressFormatted = formatMacAddress(macAddress);
        QueryBuilder<SybevexDevice> queryBuilder = sybevexDeviceDao.queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.MacAddress.eq(addressFormatted));
        return queryBuilder.unique();
    }

    /**
     * Creates a placeholder device for a MAC seen only in a log: empty name, owned by the legacy
     * user id, and flagged as created from a log. That flag makes getOrCreateDeviceFromBt refresh
     * its name, display name and timestamps when the device later connects.
     */
    public SybevexDevice getOrCreateDevice(String macAddress) {
        SybevexDevice device = getDeviceByMac(macAddress);
        if (device == null) {
            SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
            device = new SybevexDevice();
            device.setMacAddress(formatMacAddress(macAddress));
            device.setOwnerId(UserAccountManager.getInstance().getLegacyUserId());
            device.setIsCreateFromLog(true);
            device.setDeviceName("");
            sybevexDeviceDao.insertOrReplace(device);
        }
        return device;
    }

    public SybevexDevice getDeviceById(long id) {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * Selects logs attached to a device, from a real computer source (not Unknown or MANUAL), that
     * have no server id yet. updateServerIds fills that id after upload, which drops the log from
     * this list. The double-brace list is an anonymous ArrayList subclass that only builds the
     * notIn argument.
     */
    public List<SybevexLog> getUnsyncedLogs() {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.DeviceId.isNotNull());
        queryBuilder.where(SybevexLogDao.Properties.SourceType.notIn(
            new ArrayList<String>() {
                {
                    add(ComputerType.Unknown.getValue());
                    add(ComputerType.MANUAL.getValue());
                }
            }
        ));
        // whereOr makes the empty-string and null tests one OR group, which the query builder ANDs
        // with the earlier where conditions.
        queryBuilder.whereOr(
            SybevexLogDao.Properties.ServerLogId.eq(""),
            SybevexLogDao.Properties.ServerLogId.isNull()
        );

        return queryBuilder.list();
    }

    /**
     * Returns 0 when no download time was ever saved, so updateHalfDayIndexes then treats every
     * log as created after the cutoff.
     */
    public long getLastLogDownloadDate() {
        SharedPreferences sharedPreferences = EvtadexApplication.getInstance().getSharedPreferences(sybevexLogPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(logDownloadDateKey, 0);
    }

    /**
     * Logs waiting in the sync queue for the signed-in user, except the one with logId; all three
     * conditions are ANDed.
     */
    public List<SybevexLog> getQueuedLogs(long logId) {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.LogType.eq(
            SyncStatus.InQueue.getSqliteValue()),
            SybevexLogDao.Properties.Id.notEq(logId),
            SybevexLogDao.Properties.ServerOwnerId.eq(UserAccountManager.getInstance().getUserId()));

        return queryBuilder.list();
    }

    @Nullable
    public ComputerInfo getComputerInfoByServerId(String serverDeviceId) {
        // Takes the first of possibly several catalogue entries with this server id;
        // saveComputerInfo uses the result to choose between updating a row and inserting a new
        // one.
        QueryBuilder<ComputerInfo> deviceQueryBuilder = getComputerInfoDao().queryBuilder();
        deviceQueryBuilder.where(ComputerInfoDao.Properties.ServerDeviceInfoId.eq(serverDeviceId));
        List<ComputerInfo> deviceList = deviceQueryBuilder.list();
        if (deviceList.isEmpty()) {
            return null;
        } else {
            return deviceList.get(0);
        }
    }

    /**
     * scanName must not be null. Each catalogue entry stores its scan names as a JSON array
     * string, and an entry matches when the lowercased BLE name contains any of them, e.g. name
     * "abc-1234" matches ["ABC"]. The loop keeps going after a match, so the last matching entry
     * in query order wins. An entry whose scan names fail to parse as JSON is logged and skipped.
     */
    public ComputerInfo getComputerInfoByScanName(String scanName) {
        QueryBuilder<ComputerInfo> queryBuilder = getComputerInfoDao().queryBuilder();
        queryBuilder.where(ComputerInfoDao.Properties.ScanName.isNotNull());
        List<ComputerInfo> computerInfoList = queryBuilder.list();
        JsonArray scanNameArray;
        ComputerInfo targetDevice = null;
        for (int i = 0; i < computerInfoList.size(); i++) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(computerInfoList.get(i).getScanName());
                scanNameArray = element.getAsJsonArray();
                for (int j = 0; j < scanNameArray.size(); j++) {
                    String computerInfoScanName = scanNameArray.get(j).getAsString();
                    if (scanName.toLowerCase().contains(computerInfoScanName.toLowerCase())) {
                        targetDevice = computerInfoList.get(i);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppLogger.logMessage(TAG, "getTargetDeviceInfoByScanName parse scan name fail");
            }
        }
        return targetDevice;
    }

    /**
     * Collects non-empty server ids; rows holding an empty string pass the isNotNull query and are
     * dropped by the TextUtils check.
     */
    public List<String> getServerLogIds() {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.ServerLogId.isNotNull());
        List<SybevexLog> sybevexLogList = queryBuilder.list();
        List<String> serverLogIdList = new ArrayList<>();
        if (sybevexLogList != null && !sybevexLogList.isEmpty()) {
            for (SybevexLog sybevexLog : sybevexLogList) {
                if (!TextUtils.isEmpty(sybevexLog.getServerLogId())) {
                    serverLogIdList.add(sybevexLog.getServerLogId());
                }
            }
        }
        return serverLogIdList;
    }

    /**
     * Matches the MAC exactly as stored, with no formatting. A rename that is empty or only
     * whitespace counts as none and gives null.
     */
    public String getDeviceRename(String macAddress) {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.MacAddress.eq(macAddress));
        SybevexDevice device = queryBuilder.unique();
        if (device != null && device.getRename() != null && device.getRename().trim().length() > 0) {
            return device.getRename();
        } else {
            return null;
        }
    }

    /**
     * Clears every catalogue row, including entries fetched from the server, and reseeds from the
     * bundled asset only; server entries come back only after refreshFirmwareInfo stores them
     * again.
     */
    public void reloadComputerInfo() {
        CoreDatabaseManager.getInstance().getDaoSession(false).getComputerInfoDao().deleteAll();
        loadComputerInfoFromAssets();
    }

    /**
     * A missing or unreadable asset makes readAssetText return null. Gson then returns null, and
     * the loop's NullPointerException is caught and logged, so nothing is saved.
     */
    public void loadComputerInfoFromAssets() {
        try {
            String json = readAssetText("localComputerInfoList.json");
            Gson gson = new Gson();
            Type arrayListType = new TypeToken<ArrayList<LocalComputerInfo>>() {}.getType();
            ArrayList<LocalComputerInfo> objects = gson.fromJson(json, arrayListType);

            // Each entry goes through saveComputerInfo, so an asset entry replaces a stored row
            // with the same id only when its modify date is newer.
            for (LocalComputerInfo computerInfo : objects) {
                saveComputerInfo(computerInfo);
            }
        } catch (IllegalFormatException | NullPointerException e) {
            AppLogger.logMessage(TAG, "Device info load fail: " + e.getMessage());
        }
    }

    @Nullable
    private String readAssetText(String fileName) {
        try {
            // Sizes the buffer from available() and fills it with a single read before decoding as
            // UTF-8; any IOException yields null.
            InputStream stream = EvtadexApplication.getInstance().getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A visible device has been connected at least once (LocalLastAccessDT set) and is not hidden;
     * hidden devices and placeholders created from logs give null.
     */
    public SybevexDevice getVisibleDeviceByMac(String macAddress) {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.MacAddress.eq(macAddress),
            SybevexDeviceDao.Properties.LocalLastAccessDT.isNotNull(),
            SybevexDeviceDao.Properties.Hide.eq(false));
        return queryBuilder.unique();
    }

    /**
     * Uses the MAC saved by getOrCreateDeviceFromBt. Before any connection the stored value is the
     * empty string, which matches no device, so the result is null. The update*Settings methods
     * and updateFwLastUpdateDate need a non-null result here.
     */
    public SybevexDevice getSelectedDevice() {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.MacAddress.eq(getStoredMacAddress()),
            SybevexDeviceDao.Properties.LocalLastAccessDT.isNotNull(),
            SybevexDeviceDao.Properties.Hide.eq(false));
        return queryBuilder.unique();
    }

    /**
     * Hides the device rather than deleting it, so the row, its settings and any logs linked by
     * device id remain; the next connection through getOrCreateDeviceFromBt sets Hide back to
     * false. Devices that were never connected are not matched and stay unchanged.
     */
    public void hideDevice(long deviceId) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        QueryBuilder<SybevexDevice> queryBuilder = sybevexDeviceDao.queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.Id.eq(deviceId),
            SybevexDeviceDao.Properties.LocalLastAccessDT.isNotNull());
        SybevexDevice device = queryBuilder.unique();
        if (device != null) {
            device.setHide(true);
            sybevexDeviceDao.update(device);
        }
    }

    /**
     * Returns the signed-in user's logs that are neither one-shot nor initial manual drafts,
     * newest dive first.
     */
    public List<SybevexLog> getOneShotLogsSorted() {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.IsOneShotLog.eq(false),
                SybevexLogDao.Properties.IsInitManualLog.eq(false),
                SybevexLogDao.Properties.ServerOwnerId.eq(UserAccountManager.getInstance().getUserId()));
        queryBuilder.orderDesc(SybevexLogDao.Properties.DevDiveDateTime);
        return queryBuilder.list();
    }

    /**
     * Starts from devices connected at least once and not hidden, most recently accessed first. It
     * keeps those whose device name contains, ignoring case, a scan name of any supported
     * catalogue entry. When getSupportedComputerInfos returns null the result is an empty list
     * rather than null.
     */
    public List<SybevexDevice> getConnectedNotHiddenDevices() {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.LocalLastAccessDT.isNotNull(),
                SybevexDeviceDao.Properties.Hide.eq(false));
        queryBuilder.orderDesc(SybevexDeviceDao.Properties.LocalLastAccessDT);
        List<SybevexDevice> deviceList = queryBuilder.list();

        List<ComputerInfo> supportedDeviceList = getSupportedComputerInfos();
        List<SybevexDevice> supportedSybevexDevices = new ArrayList<>();
        if (supportedDeviceList != null && !supportedDeviceList.isEmpty()) {
            // Merges the scan-name arrays of all supported entries so that each device is tested
            // against one combined list.
            JsonArray allScanNames = new JsonArray();

            for (ComputerInfo computerInfo : supportedDeviceList) {
                // Entries whose scan name string is empty are skipped before parsing; on a syntax
                // error the entry is logged and adds no names.
                if (!computerInfo.getScanName().isEmpty()) {
                    try {
                        JsonParser parser = new JsonParser();
                        //noinspection deprecation
                        JsonElement scanNameJsonElement = parser.parse(computerInfo.getScanName());
                        JsonArray scanNameArrayJson = scanNameJsonElement.getAsJsonArray();
                        allScanNames.addAll(scanNameArrayJson);
                    } catch (JsonSyntaxException e) {
                        AppLogger.logMessage(TAG, "getConnectedNotHideDeviceList parse log fail");
                    }
                }
            }

            for (SybevexDevice sybevexDevice : deviceList) {
                for (JsonElement scanName : allScanNames) {
                    if (sybevexDevice.getDeviceName().toLowerCase().contains(scanName.getAsString().toLowerCase())) {
                        supportedSybevexDevices.add(sybevexDevice);
                    }
                }
            }
        }

        return supportedSybevexDevices;
    }

    /**
     * Supported computers whose android and app version requirements are met.
     * @return the matching computers, or null when there are none
     */
    public List<ComputerInfo> getSupportedComputerInfos() {
        // Filters in SQL on the support flag and a non-empty minimum app version, ordered by
        // display index, then filters in Java on Android API level and app version.
        QueryBuilder<ComputerInfo> queryBuilder = getComputerInfoDao().queryBuilder();
        queryBuilder.where(ComputerInfoDao.Properties.Support.eq(true),
            ComputerInfoDao.Properties.MinimumVersion.notEq(""),
            ComputerInfoDao.Properties.MinimumVersion.notEq(-1));
        queryBuilder.orderAsc(ComputerInfoDao.Properties.DisplayIndex);
        List<ComputerInfo> computerInfoList = queryBuilder.list();
        // The running app's version with its suffix stripped by VersionUtils, compared against
        // each entry's minimum version.
        String appVersion = VersionUtils.stripVersionSuffix(EvtadexApplication.getInstance().getVersionName());
        ArrayList<ComputerInfo> supportedList = new ArrayList<>();
        for (ComputerInfo computerInfo : computerInfoList) {
            String androidVersion = computerInfo.getAndroidVersion();
            String minimumVersion = computerInfo.getMinimumVersion();
            // Starts false because the try can throw before the assignment; any failure, such as a
            // non-numeric Android version, is reported to Crashlytics and leaves the entry out.
            // Example: Android version "23" passes on a device with SDK_INT 28, and "30" does not.
            boolean isAndroidSupported = false;
            boolean isAppSupported;
            try {
                isAndroidSupported = Integer.compare(Build.VERSION.SDK_INT, Integer.valueOf(androidVersion)) >= 0;
                isAppSupported = VersionUtils.compareVersions(appVersion, minimumVersion) >= 0;
            } catch (Exception e) {
                Crashlytics.log("computerInfoId: " + computerInfo.getId() + ", appVersion: " + appVersion + ", deviceMiniVer: "
                    + minimumVersion);
                Crashlytics.logException(e);
                AppLogger.logError(TAG, "compare device info version fail", e);
                isAppSupported = false;
            }
            if (isAppSupported && isAndroidSupported) {
                supportedList.add(computerInfo);
            }
        }
        if (supportedList.isEmpty()) {
            return null;
        }
        return supportedList;
    }

    /**
     * Stores the MAC exactly as held by the device row, which is the value getSelectedDevice later
     * compares against.
     */
    private void saveMacAddressPref(SybevexDevice device) {
        SharedPreferences sharedPreferences = EvtadexApplication.getInstance().getSharedPreferences(devicePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(macAddressKey, device.getMacAddress());
        editor.apply();
    }

    /**
     * Only CONNECT and SYBEVEX logs get a key; any other source type returns null, and
     * isLogNeedImportFromServer then reports no import. Integer.MIN_VALUE marks an absent value
     * and is mapped to the same defaults as buildLogKey (1000, 1000, 0) so the key matches one
     * built locally.
     */
    private String generateServerLogKey(FenveTix fenveTix) {
        ComputerType useComputerType = fenveTix.getSourceType();
        String key = null;
        if (useComputerType == ComputerType.CONNECT ||
            useComputerType == ComputerType.SYBEVEX) {
            int airPressure;
            if (fenveTix.getAirPressure() == null || fenveTix.getAirPressure() == Integer.MIN_VALUE) {
                airPressure = 1000;
            } else {
                airPressure = fenveTix.getAirPressure();
            }
            int maxDepth;
            if (fenveTix.getDiveMaxDepth() == Integer.MIN_VALUE) {
                maxDepth = 1000;
            } else {
                maxDepth = fenveTix.getDiveMaxDepth();
            }
            int duration;
            if (fenveTix.getDiveDuration() == Integer.MIN_VALUE) {
                duration = 0;
            } else {
                duration = fenveTix.getDiveDuration();
            }

            key = buildLogKey(fenveTix.getDiveDTRaw(), airPressure, maxDepth, duration);
        }
        return key;
    }

    /**
     * The display name is the catalogue's official model followed by one more than the number of
     * known devices whose name equals one of its scan names. For example, model "M" with two such
     * devices gives "M3". With no catalogue match the result is the empty string.
     */
    private String buildDisplayName(BluetoothDevice device) {
        ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(device.getName());
        String fullDeviceName = "";
        if (computerInfo != null) {
            fullDeviceName = computerInfo.getOfficialModel() + String.format(Locale.US, "%d", getDevicesFromJsonList(computerInfo.getScanName()).size() + 1);
        }
        return fullDeviceName;
    }

    /**
     * Sets the creation and active times to the same current instant and returns the same object.
     */
    private SybevexDevice setTimestamps(SybevexDevice device) {
        Date now = Calendar.getInstance().getTime();
        device.setCreateDT(now);
        device.setActiveDT(now);
        return device;
    }

    /**
     * The BLE name "Triton" is recorded as "SYBEVEX". A device that was created earlier from a log
     * gets its name, display name and timestamps refreshed here. Every connection un-hides the
     * device, stamps it as last accessed, and stores its MAC as the selected device. getName() is
     * called before the null check and throws when the name is null.
     */
    public SybevexDevice getOrCreateDeviceFromBt(BluetoothDevice bluetoothDevice) {
        SybevexDeviceDao sybevexDeviceDao = CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexDeviceDao();
        SybevexDevice device = null;
        if (bluetoothDevice != null) {
            String macAddress = bluetoothDevice.getAddress();
            String deviceName = (bluetoothDevice.getName().equals("Triton")) ? "SYBEVEX" : bluetoothDevice.getName();
            if (macAddress == null || deviceName == null) {
                return null;
            }
            // Looks the device up by the raw Bluetooth address, without passing it through
            // formatMacAddress.
            QueryBuilder<SybevexDevice> queryBuilder = sybevexDeviceDao.queryBuilder();
            queryBuilder.where(SybevexDeviceDao.Properties.MacAddress.eq(bluetoothDevice.getAddress()));
            device = queryBuilder.unique();
            if (device == null) {
                // A new device takes the BLE name, its generated display name and fresh
                // timestamps. When the catalogue recognises the name, it also takes the catalogue
                // brand.
                device = new SybevexDevice();
                device.setMacAddress(macAddress);
                device.setDeviceName(deviceName);
                String displayName = buildDisplayName(bluetoothDevice);
                device.setRename(displayName);
                device = setTimestamps(device);
                ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(bluetoothDevice.getName());
                if (computerInfo != null) {
                    device.setDiveComputerBrand(computerInfo.getBrand());
                }
            }

            if (device.getIsCreateFromLog()) {
                device.setDeviceName(deviceName);
                String displayName = buildDisplayName(bluetoothDevice);
                device.setRename(displayName);
                device = setTimestamps(device);
            }

            // Covers a stored row with a null or empty name by falling back to the BLE name.
            boolean isDeviceNameEmpty = true;
            if (device.getDeviceName() != null) {
                isDeviceNameEmpty = device.getDeviceName().isEmpty();
            }
            if (isDeviceNameEmpty) {
                device.setDeviceName(deviceName);
            }

            device.setIsCreateFromLog(false);
            device.setHide(false);
            device.setLocalLastAccessDT(Calendar.getInstance().getTime());
            saveMacAddressPref(device);
            // insertOrReplace writes the row and gives a new device its id; update() then writes
            // it again through the now attached entity.
            sybevexDeviceDao.insertOrReplace(device);
            device.update();
        }
        return device;
    }

    public void updateDevice(SybevexDevice device) {
        getSybevexDeviceDao().update(device);
    }

    /**
     * Goes through getOrCreateDeviceFromBt first, so the device is created or refreshed and saved
     * as selected even when the version is then rejected. A version whose low byte is 255, e.g.
     * 0x01FF, returns null without being stored, while 0x0112 is stored as 274.
     */
    public SybevexDevice updateFirmwareVersion(BluetoothDevice bluetoothDevice, long firmwareVersion) {
        SybevexDeviceDao sybevexDeviceDao = CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexDeviceDao();
        SybevexDevice device = getOrCreateDeviceFromBt(bluetoothDevice);
        if (device == null || 255 == (int) (firmwareVersion & 0xFF)) {
            return null;
        }
        device.setFirmwareVersion((int) firmwareVersion);
        sybevexDeviceDao.insertOrReplace(device);
        device.update();
        return device;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public void saveFwUpdateUrl(String url) {
        SharedPreferences sharedPreferences = EvtadexApplication.getInstance().getSharedPreferences(devicePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(fwUpdateUrlKey, url);
        editor.apply();
    }

    /**
     * Stores the time as epoch milliseconds; updateHalfDayIndexes reads it back as the cutoff for
     * regrouping.
     */
    public void saveLogDownloadDate(Date date) {
        SharedPreferences sharedPreferences = EvtadexApplication.getInstance().getSharedPreferences(sybevexLogPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(logDownloadDateKey, date.getTime());
        editor.apply();
    }

    /**
     * Keeps scanned items that have no visible stored device, so devices never connected, hidden
     * devices and placeholders created from logs all count as new. Each BLE address is used as is
     * for the lookup.
     */
    public ArrayList<BluetoothDeviceItem> filterNewDevices(ArrayList<BluetoothDeviceItem> deviceList) {
        ArrayList<BluetoothDeviceItem> newDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            SybevexDevice device = getVisibleDeviceByMac(deviceList.get(i).getDevice().getAddress());
            if (device ==  null) {
                newDeviceList.add(deviceList.get(i));
            }
        }
        return newDeviceList;
    }

    /**
     * Builds a blank manual draft dated now, with air pressure and max depth defaulted to 1000 and
     * zero duration. It is flagged as an initial manual log, which is the only kind
     * deleteInitManualLog removes.
     */
    public SybevexLog createManualLog() {
        SybevexLogDao logDao = getSybevexLogDao();
        SybevexLog newLog = new SybevexLog();
        Date currentDate = Calendar.getInstance().getTime();
        newLog.setIsInitManualLog(true);
        newLog.setIsOneShotLog(false);
        newLog.setIsUnderEdit(false);
        newLog.setLogCount(1);
        newLog.setLogVersion(1);
        newLog.setLogCreateDateTime(currentDate);
        newLog.setDiveDtColumns(currentDate);
        newLog.setDiveType("Diving");
        newLog.setIsAirPressureAvailable(true);
        newLog.setAirPressure(1000);
        newLog.setIsRiskFactorAvailable(false);
        newLog.setDiveTimeSec(0);
        newLog.setDevMaxDepth(1000);
        newLog.setDiveComputerId("");
        newLog.setDiveComputer("");
        newLog.setDiveComputerBrandDisplay("");
        newLog.setSourceType(ComputerType.MANUAL.getValue());
        newLog.setLogType(SyncStatus.Raw.getSqliteValue());

        // The empty user-edit row is inserted first so it has an id before the log is linked to
        // it.
        LocalLogUserEditDao editDao = getLocalLogUserEditDao();
        LocalLogUserEdit newEdit = new LocalLogUserEdit();
        editDao.insertOrReplace(newEdit);
        newEdit.update();
        newLog.setLocalUserEdit(newEdit);

        // Without a signed-in user the owner stays unset, so getOneShotLogsSorted and
        // getQueuedLogs, which filter by owner, do not return the draft.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            newLog.setServerOwnerId(UserAccountManager.getInstance().getUserId());
        }

        logDao.insertOrReplace(newLog);
        newLog.update();
        return newLog;
    }

    /**
     * Uses the server-supplied key and builds one with generateServerLogKey only when that key is
     * empty. Returns true only when a key exists and no local log carries it; a null record, or a
     * key that cannot be built, gives false.
     */
    public boolean isLogNeedImportFromServer(FenveTix fenveTix) {
        boolean isNeedImport = false;
        if (fenveTix != null) {
            String generatedKey = null;
            String key = fenveTix.getKey();
            if (TextUtils.isEmpty(key)) {
                generatedKey = generateServerLogKey(fenveTix);
                AppLogger.logMessage(TAG, "isLogNeedImportFromServer: generatedKey: " + generatedKey);
            } else {
                generatedKey = fenveTix.getKey();
            }

            AppLogger.logMessage(TAG, "isLogNeedImportFromServer: key: " + generatedKey);
            if (!TextUtils.isEmpty(generatedKey)) {
                isNeedImport = !hasLogWithServerKey(generatedKey);
            }
        }
        AppLogger.logMessage(TAG, "isLogNeedImportFromServer: " + isNeedImport);
        return isNeedImport;
    }

    /**
     * Takes the first available source: the condition's average depth, then the max depth for
     * source types that use the log depth, else the mean of the profile pressures.
     * Integer.MIN_VALUE marks an absent average. Returns null for a null record or, on the last
     * branch, for a missing or empty profile.
     */
    @Nullable
    public static Float resolveDiveDepth(FenveTix fenveTix) {
        Float depth = null;
        if (fenveTix != null) {
            FenveTix.DiveCondition condition = fenveTix.getDiveCondition();
            // depth calculation with different sources
            if (condition != null && condition.getAverageDepth() != Integer.MIN_VALUE) {
                depth = (float) condition.getAverageDepth();
            } else if (fenveTix.getSourceType().usesLogDepth()) {
                depth = (float) fenveTix.getDiveMaxDepth();
            } else {
                depth = averageProfilePoints(fenveTix.getDiveProfile());
            }
        }
        return depth;
    }

    /**
     * Converts the raw average from resolveAverageDepth into a depth, truncating it to an int
     * first, and returns 0 when no average can be found. A null water type or air pressure falls
     * back to the defaults in depthFromRaw.
     */
    public static float calculateLogDepth(SybevexLog log) {
        Float depth = resolveAverageDepth(log);
        Integer waterType = log.getWaterType() != null ? log.getWaterType() : null;
        Integer airPressure = log.getAirPressure() != null ? log.getAirPressure() : null;
        if (depth != null) {
            return depthFromRaw(depth.intValue(), airPressure, waterType);
        }
        return 0;
    }

    /**
     * Same conversion as calculateLogDepth, but from the stored raw max depth; returns 0 when that
     * is null.
     */
    public static float calculateDepth(SybevexLog log) {
        Integer devMaxDepth = log.getDevMaxDepth();
        Integer waterType = log.getWaterType() != null ? log.getWaterType() : null;
        Integer airPressure = log.getAirPressure() != null ? log.getAirPressure() : null;
        if (devMaxDepth != null) {
            return depthFromRaw(devMaxDepth, airPressure, waterType);
        }
        return 0;
    }

    /**
     * Integer.MIN_VALUE in the record's water type or air pressure becomes null, so depthFromRaw
     * applies its defaults. A null record gives 0.
     */
    public static float calculateFenveTixDepth(FenveTix fenveTix) {
        Float averageDepth = resolveDiveDepth(fenveTix);
        Integer waterType = fenveTix != null && fenveTix.getWaterType() != Integer.MIN_VALUE ? fenveTix.getWaterType() : null;
        Integer airPressure = fenveTix != null && fenveTix.getAirPressure() != Integer.MIN_VALUE ? fenveTix.getAirPressure() : null;

        if (averageDepth != null) {
            return depthFromRaw(averageDepth.intValue(), airPressure, waterType);
        }
        return 0;
    }

    /**
     * Starts from the Integer.MIN_VALUE marker so that a null record, or one without a max depth,
     * returns 0 instead of a converted value.
     */
    public static float calculateMaxDiveDepth(FenveTix fenveTix) {
        Integer diveMaxDepth = Integer.MIN_VALUE;
        Integer waterType = null;
        Integer airPressure = null;

        if (fenveTix != null) {
            diveMaxDepth = fenveTix.getDiveMaxDepth();
            waterType = fenveTix.getWaterType() != Integer.MIN_VALUE ? fenveTix.getWaterType() : null;
            airPressure = fenveTix.getAirPressure() != Integer.MIN_VALUE ? fenveTix.getAirPressure() : null;
        }

        if (diveMaxDepth != Integer.MIN_VALUE) {
            return depthFromRaw(diveMaxDepth, airPressure, waterType);
        }
        return 0;
    }

    /**
     * The log must exist, because unique() gives null otherwise and getLocalUserEdit throws. Media
     * and mentions are deleted in transactions before the edit row itself, and the log row is left
     * in place.
     */
    public void deleteLocalUserEdit(long logId) {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.Id.eq(logId));
        SybevexLog sybevexLog = queryBuilder.unique();
        LocalLogUserEdit edit = sybevexLog.getLocalUserEdit();
        LocalLogUserMediaDao mediaDao = getLocalLogUserMediaDao();
        MentionModelDao mentionModelDao = getMentionModelDao();
        if (edit != null) {
            if (edit.getLocalUserMedias() != null) {
                mediaDao.deleteInTx(edit.getLocalUserMedias());
            }
            if (edit.getMentionModels() != null) {
                mentionModelDao.deleteInTx(edit.getMentionModels());
            }
            edit.delete();
        }
    }

    /**
     * Deletes only logs flagged as initial manual drafts; a null id, a missing log or any other
     * kind of log is left untouched.
     */
    public void deleteInitManualLog(Long logId) {
        if (logId != null) {
            QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
            queryBuilder.where(SybevexLogDao.Properties.Id.eq(logId));
            SybevexLog log = queryBuilder.unique();
            if (log != null) {
                Boolean isInitManualLog = log.getIsInitManualLog();
                if (isInitManualLog != null && isInitManualLog) {
                    deleteLogData(logId);
                }
            }
        }
    }

    /**
     * Order matters: deleteLocalUserEdit looks the log up by id to find its edit, so it must run
     * before deleteLogRecords removes that log. The log source is deleted last.
     */
    public void deleteLogData(Long logId) {
        if (logId != null) {
            deleteLocalUserEdit(logId);
            deleteLogRecords(logId);
            deleteLogSource(logId);
        }
    }

    /**
     * Regroups logs created after the last download time into half-day groups by dive time. Logs
     * are sorted by dive date, and each group holds the first ungrouped log plus every later one
     * whose dive time is at most 12 hours after it. Each member gets its 1-based position and the
     * group size.
     */
    public void updateHalfDayIndexes() {
        SybevexLogDao dao = getSybevexLogDao();

        Date deadLineDt = new Date();
        deadLineDt.setTime(getLastLogDownloadDate());

        QueryBuilder<SybevexLog> queryBuilder = dao.queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.LogCreateDateTime.gt(deadLineDt));
        queryBuilder.orderAsc(SybevexLogDao.Properties.DevDiveDateTime);

        List<SybevexLog> logList = queryBuilder.list();
        // Example: dives at 08:00, 10:00 and 21:00 give a first group of 2 with cutoff 20:00 and
        // indexes 1 and 2. index then moves to 2, and 21:00 forms a group of 1. An empty list
        // skips the loop.
        int index = 0;
        int itemSize;
        int halfDayStartPoint = 0;
        while (halfDayStartPoint < logList.size()) {
            itemSize = 0;
            for (int i = index; i < logList.size(); i++) {
                Date firstLogDt = logList.get(index).getDevDiveDateTime();
                // 12 hours in milliseconds is 43,200,000, which fits in an int. Because the list
                // is sorted, the logs counted here are the consecutive ones starting at index, and
                // the log at index always counts itself, so the outer loop advances.
                long deadLineTime = firstLogDt.getTime() + (1000 * 60 * 60 * 12);
                Date deadLineDateTime = new Date(deadLineTime);

                if (logList.get(i).getDevDiveDateTime().getTime() <= deadLineDateTime.getTime()) {
                    itemSize++;
                }
            }

            int firstIndex = 1;
            halfDayStartPoint = index + itemSize;
            // Only positions from index up to halfDayStartPoint are written, and each one is saved
            // right away with insertOrReplace.
            for (int i = index; i < logList.size(); i++) {
                if (i < halfDayStartPoint) {
                    logList.get(i).setIndexHalfDay((i - index) + firstIndex);
                    logList.get(i).setCountHalfDay(itemSize);
                    dao.insertOrReplace(logList.get(i));
                }
            }
            index += itemSize;
        }
    }

    /**
     * Parses a hex string: chars 0-3 hold the dive count, 4-7 the screen timeout, 8-9 the
     * display-current-time value and the rest the measure unit. Example: "000A003C0101" gives 10,
     * 60, 1 and 1. Needs a device from getSelectedDevice and at least 11 hex characters.
     */
    public void updateWatchSettings(String watchSetting) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();
        int diveCount = Integer.valueOf(watchSetting.substring(0, 4), 16);
        int screenTimeOut = Integer.valueOf(watchSetting.substring(4, 8), 16);
        int displayCurrentTime = Integer.valueOf(watchSetting.substring(8, 10), 16);
        int measureUnit = Integer.valueOf(watchSetting.substring(10), 16);
        device.setDiveCount(diveCount);
        device.setScreenTimeOut(screenTimeOut);
        device.setDisplayCurrentTime(displayCurrentTime);
        device.setMeasureUnit(measureUnit);
        sybevexDeviceDao.update(device);
    }

    /**
     * The layout depends on the firmware version decoded by ByteFieldUtils.decodeValueTenths. From
     * 1.6 on, the first 8 hex chars are four one-byte values in the order depth 2, depth, depth 3,
     * time; before 1.6 they are two two-byte values, depth then time. Example: "0A141E3C" on 1.6
     * gives depth 20, depth2 10, depth3 30 and time 60.
     */
    public void updateFreeSettings(String freeSettings) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();
        if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.6f) {
            int freeMaxDepth2 = Integer.valueOf(freeSettings.substring(0, 2), 16);
            int freeMaxDepth = Integer.valueOf(freeSettings.substring(2, 4), 16);
            int freeMaxDepth3 = Integer.valueOf(freeSettings.substring(4, 6), 16);
            int freeMaxTime = Integer.valueOf(freeSettings.substring(6, 8), 16);

            device.setFreeMaxDepth(freeMaxDepth);
            device.setFreeMaxDepth2(freeMaxDepth2);
            device.setFreeMaxDepth3(freeMaxDepth3);
            device.setFreeMaxTime(freeMaxTime);
        } else {
            int freeMaxDepth = Integer.valueOf(freeSettings.substring(0, 4), 16);
            int freeMaxTime = Integer.valueOf(freeSettings.substring(4, 8), 16);

            device.setFreeMaxDepth(freeMaxDepth);
            device.setFreeMaxTime(freeMaxTime);
        }

        // From 0.5 on, chars 8-9 hold the safety factor and the rest ppo2, and both are marked
        // available. Older firmware marks them unavailable and leaves any previous values in
        // place.
        if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 0.5f) {
            int safetyFactor = Integer.valueOf(freeSettings.substring(8, 10), 16);
            int ppo2 = Integer.valueOf(freeSettings.substring(10), 16);
            device.setSafetyFactor(safetyFactor);
            device.setIsSafetyFactorAvailable(true);
            device.setPpo2(ppo2);
            device.setIsPpo2Available(true);
        } else {
            device.setIsSafetyFactorAvailable(false);
            device.setIsPpo2Available(false);
        }
        sybevexDeviceDao.update(device);
    }

    /**
     * Needs a selected device and at least 8 hex characters; each two-character pair is parsed as
     * one byte.
     */
    public void updateFreeSettings3(String freeSettings) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();

        int freeMaxDepth3 = Integer.valueOf(freeSettings.substring(0, 2), 16);
        int freeMaxDepth4 = Integer.valueOf(freeSettings.substring(2, 4), 16);
        int freeMaxDepth5 = Integer.valueOf(freeSettings.substring(4, 6), 16);
        int freeMaxDepth6 = Integer.valueOf(freeSettings.substring(6, 8), 16);

        device.setFreeMaxDepth3(freeMaxDepth4);
        device.setFreeMaxDepth4(freeMaxDepth3);
        device.setFreeMaxDepth5(freeMaxDepth6);
        device.setFreeMaxDepth6(freeMaxDepth5);

        sybevexDeviceDao.update(device);
    }

    /**
     * Unlike the other settings parsers, these substrings are parsed as decimal, not hex. From
     * firmware 1.5 on, char 4 feeds the power-saving flag through getBit0Flag and char 5 the
     * backlight through indexOfCode. From 0.8 on, chars 2-3 go to getBit0 for the water type and
     * getBit1 for the high-altitude type. Older firmware leaves these fields unchanged.
     */
    public void updateDisplaySettings(String navmodeSettings) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();
        if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 1.5f) {//ver 1.5
            int backLight = Integer.valueOf(navmodeSettings.substring(5, 6));
            int powerSaveMode = Integer.valueOf(navmodeSettings.substring(4, 5));
            device.setBacklightBrightness(ByteFieldUtils.indexOfCode(backLight));
            device.setPowerSavingMode(ByteFieldUtils.getBit0Flag(powerSaveMode));
        }
        if (ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) >= 0.8f) {
            int highAlt = Integer.valueOf(navmodeSettings.substring(2, 4));
            device.setWaterType(ByteFieldUtils.getBit0(highAlt));
            device.setHighAltitudeType(ByteFieldUtils.getBit1(highAlt));
        }
        sybevexDeviceDao.update(device);
    }

    /**
     * Hex layout: chars 0-3 hold the max depth, 4-7 the max time, 8-9 the air mix and the rest the
     * default underwater mode. Example: "00C8003C1501" gives 200, 60, 21 and 1.
     */
    public void updateDiveLimits(String diveSettings) {
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();
        int diveMaxDepth = Integer.valueOf(diveSettings.substring(0, 4), 16);
        int diveMaxTime = Integer.valueOf(diveSettings.substring(4, 8), 16);
        int airMix = Integer.valueOf(diveSettings.substring(8, 10), 16);
        int defaultMode = Integer.valueOf(diveSettings.substring(10), 16);

        device.setDiveMaxDepth(diveMaxDepth);
        device.setDiveMaxTime(diveMaxTime);
        device.setAirMix(airMix);
        device.setDefaultUnderWaterMode(defaultMode);
        sybevexDeviceDao.update(device);
    }

    /**
     * Requires a selected device, since getSelectedDevice returns null when none is stored or
     * visible.
     */
    public void updateFwLastUpdateDate() {
        SybevexDeviceDao deviceDao = getSybevexDeviceDao();
        SybevexDevice device = getSelectedDevice();
        device.setFwLastUpdateDate(new Date());
        deviceDao.update(device);
    }

    /**
     * Uses the stored average first. Otherwise it takes the raw max depth for source types that
     * use the log depth, or else the mean profile pressure. Returns null when the chosen source is
     * missing.
     */
    private static Float resolveAverageDepth(SybevexLog sybevexLog) {
        Float average = null;
        if (sybevexLog.getAverageDepth() != null) {
            average = Float.valueOf(sybevexLog.getAverageDepth());
        } else {
            if (ComputerType.fromValue(sybevexLog.getSourceType()).usesLogDepth()) {
                if (sybevexLog.getDevMaxDepth() != null) {
                    average = Float.valueOf(sybevexLog.getDevMaxDepth());
                }
            } else {
                average = averageProfilePressure(sybevexLog.getLogProfiles());
            }
        }
        return average;
    }

    /**
     * Plain mean of all profile pressures, e.g. 1100, 1200 and 1300 give 1200. Null or empty input
     * gives null.
     */
    private static Float averageProfilePressure(List<SybevexLogProfile> profiles) {
        if (profiles != null && !profiles.isEmpty()) {
            float totalNumber = 0;
            for (SybevexLogProfile profile : profiles) {
                totalNumber += profile.getPressure();
            }
            totalNumber = totalNumber / profiles.size();
            return totalNumber;
        }
        return null;
    }

    /**
     * Points whose pressure is Integer.MIN_VALUE add nothing to the sum. Null or empty input gives
     * null.
     */
    @Nullable
    private static Float averageProfilePoints(List<FenveTix.DiveProfilePoint> profiles) {
        if (profiles != null && !profiles.isEmpty()) {
            float totalNumber = 0;
            for (FenveTix.DiveProfilePoint profile : profiles) {
                if(profile.getPressure() != Integer.MIN_VALUE) {
                    totalNumber += profile.getPressure();
                }
            }
            totalNumber = totalNumber / profiles.size();
            return totalNumber;
        }
        return null;
    }

    /**
     * Defaults to water type 0 and air pressure 1000 when null, then hands the raw value, pressure
     * and water type to ConvertUtils.fromRawValue.
     */
    private static float depthFromRaw(float averagePressure, Integer airPressure, Integer waterType) {
        int waterTypeFinal = 0;
        int airPressureFinal = 1000;

        if (waterType != null) {
            waterTypeFinal = waterType;
        }

        if (airPressure != null) {
            airPressureFinal = airPressure;
        }

        return ConvertUtils.fromRawValue(averagePressure, airPressureFinal, waterTypeFinal);
    }

    /**
     * Parses a JSON array of dive logs and stores the ones not yet known.
     * @param jsonString json log data
     * @param macAddress bluetooth device mac address
     * @return number of stored logs
     */
    int importLogsFromJson(String jsonString, String macAddress) {
        // The count covers only newly stored logs; duplicates and rejected entries are not
        // counted.
        int totalLog = 0;

        // The literal text "null" is rejected like an empty string: both report an error and
        // return 0.
        if (TextUtils.isEmpty(jsonString) || "null".equals(jsonString)) {
            reportParseError(macAddress, "logs not stored because json string empty. jsonString: " + jsonString);
            return totalLog;
        }

        JsonParser parser = new JsonParser();

        // The first pass collects each array element that is a JSON object as its own string, and
        // reports and skips other elements or a non-array root. A syntax error is thrown by the
        // whole-document parse, so the list stays empty.
        List<String> fenveTixList = new ArrayList<>();
        try {
            JsonElement jsonElement = parser.parse(jsonString);

            if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();

                for (int i = 0, len = array.size(); i < len; i++) {
                    JsonElement el = array.get(i);
                    if (el.isJsonObject()) {
                        JsonObject object = el.getAsJsonObject();
                        String json = object.toString();
                        fenveTixList.add(json);
                    } else
                        reportParseError(macAddress, "log not stored because json string can't parse to jsonObject");
                }
            } else
                reportParseError(macAddress, "logs not stored because json string can't parse to jsonArray");

        } catch (JsonSyntaxException e) {
            reportParseError(macAddress, "logs not stored because json string can't parse");
            AppLogger.logMessage(TAG, "storeLog parse json log fail");
        }


        // The second pass handles each log on its own. Any exception is caught, reported and sent
        // to Crashlytics, and the loop moves on, so one bad entry does not stop the rest.
        for (int logIndex = 0; logIndex < fenveTixList.size(); logIndex++) {
            try {
                AppLogger.logMessage(TAG, "log index: " + logIndex);
                String json = fenveTixList.get(logIndex);
                DiveRecord diveRecord = EvtadexApplication.getGson().fromJson(json, DiveRecord.class);
                // Every parsed log gets a LogSource holding its raw JSON. It is saved at the end
                // of the iteration whether or not the log itself was stored, unless an exception
                // is thrown first.
                LogSource logSource = new LogSource();
                logSource.setJsonRaw(json);
                boolean checkDiveDtColumns = false;
                String dtColumns = null;
                String serialKey = null;
                // A log without a profile is never stored; only its failed source record is kept.
                if (diveRecord.getProfile() == null) {
                    String logPosition = (logIndex) + " / " + fenveTixList.size();
                    reportParseError(macAddress, "log not stored because no dive profile. logIndex: " + logPosition);
                    logSource.setIsSuccessLog(false);
                } else {
                    SybevexLog sybevexLog = new SybevexLog();

                    // The key comes from buildLogKey, so a missing air pressure, max depth or
                    // duration falls back to 1000, 1000 or 0. The date check goes through
                    // setDiveDtColumns and also requires a key.
                    if (diveRecord.getDiveDtRaw() != null) {
                        dtColumns = diveRecord.getDiveDtRaw();
                        serialKey = buildLogKey(diveRecord.getDiveDtRaw(), diveRecord.getAirPressure(), diveRecord.getDiveMaxDepth(), diveRecord.getDiveDuration());

                        checkDiveDtColumns = sybevexLog.setDiveDtColumns(dtColumns) && serialKey != null;
                    }

                    boolean checkSourceType = false;
                    // An absent or Unknown source type leaves checkSourceType false, and the log
                    // is rejected.
                    if (diveRecord.getSourceType() != null) {
                        ComputerType sourceType = ComputerType.fromValue(diveRecord.getSourceType());
                        if (sourceType != ComputerType.Unknown) {
                            sybevexLog.setSourceType(sourceType.getValue());
                            checkSourceType = true;
                        }
                    }

                    if (checkDiveDtColumns && checkSourceType) {
                        SybevexLog storedLog = getLogByServerKey(serialKey);
                        // A log counts as existing if a local row has the key or
                        // RawLogSyncIntentService already lists it in its key table.
                        boolean isLogExist = (storedLog != null || RawLogSyncIntentService.isKeyInLogKeyTable(serialKey));
                        AppLogger.logMessage(TAG, "isLogExist " + isLogExist);
                        if (!isLogExist) {
                            sybevexLog.setServerLogKey(serialKey);

                            if (diveRecord.getDiveDuration() != null) {
                                sybevexLog.setDiveTimeSec(diveRecord.getDiveDuration());
                            }

                            sybevexLog.setIsInitManualLog(false);
                            sybevexLog.setIsOneShotLog(false);
                            sybevexLog.setIsUnderEdit(false);
                            sybevexLog.setLogCount(1);
                            sybevexLog.setLogVersion(1);
                            sybevexLog.setLogCreateDateTime(Calendar.getInstance().getTime());
                            sybevexLog.setLogType(SyncStatus.Raw.getSqliteValue());

                            // Every log imported through this JSON path is flagged as third-party.
                            sybevexLog.setIs3rdPartyLog(true);

                            if (diveRecord.getDiveType() != null) {
                                sybevexLog.setDiveType(diveRecord.getDiveType());
                            }

                            if (diveRecord.getDiveMaxDepth() != null) {
                                sybevexLog.setDevMaxDepth(diveRecord.getDiveMaxDepth());
                            }


                            if (diveRecord.getWaterType() != null) {
                                sybevexLog.setWaterType(diveRecord.getWaterType());
                            }

                            if (diveRecord.getAirPressure() != null) {
                                sybevexLog.setAirPressure(diveRecord.getAirPressure());
                                sybevexLog.setIsAirPressureAvailable(true);
                            } else {
                                sybevexLog.setIsAirPressureAvailable(false);
                            }

                            sybevexLog.setIsRiskFactorAvailable(false);

                            if (diveRecord.getAltitude() != null) {
                                sybevexLog.setAltitude(diveRecord.getAltitude());
                            }

                            // The record's group total is stored as the half-day count.
                            if (diveRecord.getGroupTotal() != null) {
                                sybevexLog.setCountHalfDay(diveRecord.getGroupTotal());
                            }

                            if (diveRecord.getDiveSampleInterval() != null) {
                                sybevexLog.setDevLogPeriod(diveRecord.getDiveSampleInterval());
                            }

                            if (diveRecord.getDiveRawHex() != null) {
                                sybevexLog.setLogPayloadRaw(diveRecord.getDiveRawHex());
                            }

                            if (diveRecord.getGear() != null) {
                                DiveRecord.DiveGear diveGear = diveRecord.getGear();
                                if (diveGear.getAirMix() != null) {
                                    sybevexLog.setDevOxygenSetting(diveGear.getAirMix());
                                }

                                if (diveGear.getStartedBar() != null) {
                                    sybevexLog.setStartedBar(diveGear.getStartedBar());
                                }

                                if (diveGear.getEndBar() != null) {
                                    sybevexLog.setEndBar(diveGear.getEndBar());
                                }

                                // Only the first dive computer in the list is copied, and each of
                                // its fields is taken only when present.
                                if (diveGear.getDiveComputers() != null) {
                                    List<DiveRecord.DeviceInfo2> computerList = diveGear.getDiveComputers();
                                    if (!computerList.isEmpty()) {
                                        DiveRecord.DeviceInfo2 deviceInfo = computerList.get(0);
                                        if (deviceInfo.getDeviceId() != null) sybevexLog.setDiveComputerId(deviceInfo.getDeviceId());
                                        if (deviceInfo.getSerialNumber() != null) sybevexLog.setDiveComputerSerialNumber(deviceInfo.getSerialNumber());
                                        if (deviceInfo.getBtName() != null) sybevexLog.setDiveComputerBtName(deviceInfo.getBtName());
                                        if (deviceInfo.getFirmwareVersion() != null) sybevexLog.setFirmwareVersion(deviceInfo.getFirmwareVersion());
                                        if (deviceInfo.getBrand() != null) sybevexLog.setDiveComputerBrandDisplay(deviceInfo.getBrand());
                                        if (deviceInfo.getOfficialModel() != null) sybevexLog.setDiveComputer(deviceInfo.getOfficialModel());
                                    }
                                }

                                if (diveGear.getCnsStart() != null) {
                                    sybevexLog.setCNSStart(diveGear.getCnsStart());
                                }

                                if (diveGear.getCnsEnd() != null) {
                                    sybevexLog.setCNSEnd(diveGear.getCnsEnd());
                                }
                            }//------------ end gear parsing -------------------------//

                            if (diveRecord.getConditions() != null) {
                                DiveRecord.DiveConditions diveConditions = diveRecord.getConditions();

                                if (diveConditions.getAverageDepth() != null) {
                                    sybevexLog.setAverageDepth(diveConditions.getAverageDepth());
                                }

                                if (diveConditions.getAvgTemperature() != null) {
                                    sybevexLog.setAvgAirTemp(diveConditions.getAvgTemperature());
                                }

                                if (diveConditions.getMinWaterTemperature() != null) {
                                    sybevexLog.setDevMinTemperature(diveConditions.getMinWaterTemperature());
                                }

                            }//------------ end condition parsing -------------------------//

                            if (diveRecord.getParserVersion() != null) {
                                sybevexLog.setParserVersion(diveRecord.getParserVersion());
                            }

                            // Links the log to the visible device for this MAC, if there is one;
                            // the MAC itself is stored either way.
                            if (getVisibleDeviceByMac(macAddress) != null) {
                                sybevexLog.setDeviceId(getVisibleDeviceByMac(macAddress).getId());
                            }

                            sybevexLog.setMacAddress(macAddress);

                            SybevexLogDao sybevexLogDao = getSybevexLogDao();
                            // The log is inserted before its profiles so that
                            // saveDiveRecordProfiles can set their log id.
                            sybevexLogDao.insertOrReplace(sybevexLog);
                            sybevexLog.update();

                            saveDiveRecordProfiles(diveRecord, sybevexLog);
                            totalLog++;
                            logSource.setIsSuccessLog(true);
                            logSource.setLogId(sybevexLog.getId());
                        } else {
                            AppLogger.logMessage(TAG, "log not stored because exist");

                            // When the existing log came from a local row, its stored LogSource
                            // replaces the new one, so the insertOrReplace below rewrites that
                            // record instead of adding another. A key known only to
                            // RawLogSyncIntentService keeps the new record.
                            if (storedLog != null) {
                                LogSource storedSource = getLogSourceByLogId(storedLog.getId());
                                if (storedSource != null) {
                                    logSource = storedSource;
                                }
                            }
                        }
                    } else {
                        String dt = "null";
                        String serialKeyStr = "null";

                        if (diveRecord.getDiveDtRaw() != null)
                            dt = diveRecord.getDiveDtRaw();

                        if (serialKey != null)
                            serialKeyStr = serialKey;

                        String logPosition = (logIndex) + " / " + fenveTixList.size();

                        // The message names the first failed check, so a bad date is reported even
                        // when the source type is also bad.
                        if (!checkDiveDtColumns) {
                            reportParseError(macAddress, "log not stored because dive date not legal. diveDT: " + dt + ", serverLogKey: " + serialKeyStr + ", logIndex: " + logPosition);
                        } else {
                            String type = "null";
                            if (diveRecord.getSourceType() != null)
                                type = diveRecord.getSourceType();
                            reportParseError(macAddress, "log not stored because source type not legal. sourceType: " + type + ", logIndex: " + logPosition);
                        }

                        logSource.setIsSuccessLog(false);
                    }
                }
                LogSourceDao logSourceDao = getLogSourceDao();
                logSourceDao.insertOrReplace(logSource);
            } catch (Exception e) {
                String logPosition = (logIndex) + " / " + fenveTixList.size();
                reportParseError(macAddress, "log not stored because parse data fail. logIndex: " + logPosition);
                Crashlytics.logException(e);
                AppLogger.logMessage(TAG, "Parse exception: " +  e.getMessage());
            }
        }
        return totalLog;
    }

    /**
     * Writes the message to the app log, then throws and catches a RuntimeException so that
     * Crashlytics.logException records a non-fatal report. The report carries this message and,
     * when a visible device has this MAC, a summary of that device.
     */
    protected void reportParseError(String macAddress, String message) {
        AppLogger.logMessage(TAG, "THIRD_PARTY_PARSE" + message);
        try {
            throw new RuntimeException("THIRD_PARTY_PARSE");
        } catch (Exception e) {
            AppLogger.logMessage(TAG, "run error fabric");
            SybevexDevice device = SybevexDataManager.getInstance().getVisibleDeviceByMac(macAddress);
            if (device != null) {
                String lastAccessDt = "";
                if (device.getLocalLastAccessDT() != null)
                    lastAccessDt = DateUtil.formatIsoDateTime(device.getLocalLastAccessDT());

                // Firmware is shown as the output of decodeModel followed by decodeValueTenths, or
                // "null" when the device has no version.
                String fwVer = (device.getFirmwareVersion() != null) ? ByteFieldUtils.decodeModel(device.getFirmwareVersion()) + " " + ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()) : "null" ;

                String diveComputerBrand = "null";
                if (device.getDiveComputerBrand() != null)
                    diveComputerBrand = device.getDiveComputerBrand();

                // The MAC appears in bare form through reverseMacBytes.
                Crashlytics.setString("Error device", String.format(Locale.US,
                    "Name: %s, Brand: %s, FW: %s, MAC: %s, SerialId: %s, LastAccessTime: %s",
                    device.getDeviceName(),
                    diveComputerBrand,
                    fwVer,
                    SybevexDataManager.getInstance().reverseMacBytes(device.getMacAddress()),
                    device.getMachineSerialId(),
                    lastAccessDt));
            }
            Crashlytics.setString("THIRD_PARTY_PARSE", message);
            Crashlytics.logException(e);
        }
    }

    /**
     * Every sample is saved even if some of its fields are absent. Those fields are simply left
     * unset. A sample whose id is not numeric is skipped, and the other samples are still saved.
     */
    private void saveDiveRecordProfiles(DiveRecord diveRecord, SybevexLog sybevexLog) {
        try {
            if (diveRecord.getProfile() != null) {
                List<DiveRecord.ProfileSample> diveSamples = diveRecord.getProfile();
                List<SybevexLogProfile> profileList = new ArrayList<>();

                for (int i = 0; i < diveSamples.size(); i++) {
                    try {
                        SybevexLogProfile logProfile = new SybevexLogProfile();
                        DiveRecord.ProfileSample diveSample = diveSamples.get(i);

                        if (diveSample.getSampleId() != null) {
                            int id = Integer.valueOf(diveSample.getSampleId());
                            logProfile.setIndex(id);
                        }

                        if (diveSample.getPressure() != null) {
                            logProfile.setPressure(diveSample.getPressure());
                        }

                        if (diveSample.getTemperature() != null) {
                            logProfile.setTemp(diveSample.getTemperature());
                        }

                        if (diveSample.getTime() != null) {
                            logProfile.setTime(diveSample.getTime());
                        }

                        logProfile.setLogId(sybevexLog.getId());
                        profileList.add(logProfile);
                    } catch (JsonParseException | NumberFormatException e) {
                        AppLogger.logMessage(TAG, e.getMessage());
                    }
                }
                // All rows go in with one insertInTx transaction. The log must already have its
                // id, because each row copies it.
                SybevexLogProfileDao sybevexLogProfileDao = getSybevexLogProfileDao();
                sybevexLogProfileDao.insertInTx(profileList);
            }
        } catch (JsonParseException e) {
            AppLogger.logMessage(TAG, e.getMessage());
        }
    }

    /**
     * Builds a log from a BLE bundle. It returns null and stores nothing when the header date
     * cannot be formatted or no key can be made. The key comes from buildRawDiveDateKey, which
     * applies the same duration conversion used below.
     */
    @Nullable
    SybevexLog createLogFromBundle(FenveTixBundle bundle, SybevexDevice device) {
        FenveTixHeader logHeader = bundle.getHeader();
        FenveTixBody logBody = bundle.getBody();

        SybevexLog sybevexLog = new SybevexLog();
        String dt = buildRawDiveDate(logHeader);
        String key = buildRawDiveDateKey(dt, logHeader);

        // setDiveDtColumns returns false when it does not accept the date; the key must also be
        // non-null.
        boolean diveDateValid = sybevexLog.setDiveDtColumns(dt) && key != null;
        if (!diveDateValid) {
            return null;
        }

        sybevexLog.setServerLogKey(key);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            sybevexLog.setServerOwnerId(UserAccountManager.getInstance().getUserId());
        }

        sybevexLog.setIsInitManualLog(false);
        sybevexLog.setIsOneShotLog(false);
        sybevexLog.setIsUnderEdit(false);
        sybevexLog.setLogCount(1);
        sybevexLog.setLogVersion(1);
        sybevexLog.setLogCreateDateTime(Calendar.getInstance().getTime());

        // Diving and gauge mode sample every 20 seconds and report duration in minutes, converted
        // to seconds here; free mode (4) reports seconds and samples every second. Example: diving
        // mode with diveTime 45 gives 2700 seconds. This local period is separate from the header
        // logPeriod stored below.
        int logPeriod = 20;
        int diveTimeSec = 0;

        int devDiveMode = (int) logHeader.dvMode;
        sybevexLog.setDevDiveMode(devDiveMode);
        switch (devDiveMode) {
            case 4: // free mode
                sybevexLog.setDiveType("Free");

                diveTimeSec = (int) logHeader.diveTime;
                logPeriod = 1; // for free mode
                break;
            case 3: //gauge mode
                sybevexLog.setDiveType("Gauge");
                sybevexLog.setDevOxygenSetting((int) logHeader.oxygenSetting);

                diveTimeSec = (int) logHeader.diveTime * 60;
                break;
            default: // diving mode
                sybevexLog.setDiveType("Diving");
                sybevexLog.setDevOxygenSetting((int) logHeader.oxygenSetting);
                diveTimeSec = (int) logHeader.diveTime * 60;
        }

        sybevexLog.setDiveTimeSec(diveTimeSec);

        sybevexLog.setDevDiveSetting((int) logHeader.dvSetting);

        if (logHeader.dvSetting != invalidSettingValue) {
            sybevexLog.setAirPressure((int) logHeader.airPressure);
            sybevexLog.setIsAirPressureAvailable(true);
            sybevexLog.setRiskFactor((int) logHeader.riskFactorSetting);
            sybevexLog.setIsRiskFactorAvailable(true);
        } else {
            sybevexLog.setIsAirPressureAvailable(false);
            sybevexLog.setIsRiskFactorAvailable(false);
        }

        sybevexLog.setDeviceId(device.getId());
        sybevexLog.setDevDiveEvent((int) logHeader.diveEvent);
        sybevexLog.setDevNotFlightTime((int) logHeader.notFlightTime);
        sybevexLog.setDevNotDivingTime((int) logHeader.notDivingTime);

        // The header's decoTime value is stored as the reserved setting. getBit0 of it becomes the
        // water type, and getBit1, as a string, becomes the altitude.
        int reservedSetting = (int) logHeader.decoTime;
        sybevexLog.setReservedSetting(reservedSetting);
        sybevexLog.setWaterType(ByteFieldUtils.getBit0(reservedSetting));
        sybevexLog.setAltitude(String.valueOf(ByteFieldUtils.getBit1(reservedSetting)));

        sybevexLog.setDevMaxDepth((int) logHeader.maxDepth);
        sybevexLog.setDevMinTemperature((int) logHeader.minTemperature);
        sybevexLog.setDevLogPeriod((int) logHeader.logPeriod);

        sybevexLog.setDevLogLength((int) logHeader.logLength);
        sybevexLog.setDevLogStartSector((int) logHeader.logStartSector);
        sybevexLog.setDevLogEndSector((int) logHeader.logEndSector);
        sybevexLog.setDevLogCheckSum((int) logHeader.logCheckSum);
        sybevexLog.setLogPayloadRaw(bundle.getEncodedLog().encode());
        sybevexLog.setLogType(SyncStatus.Raw.getSqliteValue());
        // The safety condition is copied from the device's current setting, not from the log
        // header.
        sybevexLog.setSafetyCondition(device.getSafetyFactor());


        // Looks the catalogue up by the device's stored name. With no match, the source type,
        // brand, model and computer id stay unset.
        ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(device.getDeviceName());
        if (computerInfo != null) {
            // Only the computer entry with this server id is recorded as SYBEVEX. Every other
            // recognised computer is recorded as CONNECT.
            if (computerInfo.getServerDeviceInfoId().equals("00000-00000")) {
                sybevexLog.setSourceType(ComputerType.SYBEVEX.getValue());
            } else {
                sybevexLog.setSourceType(ComputerType.CONNECT.getValue());
            }

            sybevexLog.setDiveComputerBrandDisplay(computerInfo.getBrand());
            sybevexLog.setDiveComputer(computerInfo.getOfficialModel());
            sybevexLog.setDiveComputerId(computerInfo.getServerDeviceInfoId());
        }

        sybevexLog.setMacAddress(device.getMacAddress());

        // Formatted as the decodeValueTenths version with one decimal, a space, then decodeModel's
        // text.
        String firmwareVersion = String.format(Locale.US, "%1.1f %s",
            ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()),
            ByteFieldUtils.decodeModel(device.getFirmwareVersion()));

        sybevexLog.setFirmwareVersion(firmwareVersion);
        sybevexLog.setDiveComputerBtName(device.getDeviceName());

        SybevexLogDao sybevexLogDao = getSybevexLogDao();
        // The first write gives the log its id, which updateHalfDayIndexes and the profile rows
        // need.
        sybevexLogDao.insertOrReplace(sybevexLog);
        sybevexLog.update();

        //calculate half day logs
        updateHalfDayIndexes();

        saveBodyProfiles(logBody, sybevexLog, logPeriod, diveTimeSec);

        // The average depth is left unset if the log has no stored average, its source type does
        // not use the log depth, and no profiles were saved.
        Float averageDepth = resolveAverageDepth(sybevexLog);
        if (averageDepth != null) {
            sybevexLog.setAverageDepth(averageDepth.intValue());
        }

        // The second write stores the average depth computed after the profiles were saved.
        sybevexLogDao.update(sybevexLog);

        return sybevexLog;
    }

    /**
     * Turns each reading into a profile row timed at logPeriod, 2×logPeriod and so on, while that
     * time stays within diveTimeSec; later readings are skipped. Column 0 of a reading is pressure
     * and column 1 temperature, and the row index is the reading's position. Example: a 60-second
     * dive with period 20 keeps readings 0 to 2 at 20, 40 and 60 s and drops the fourth.
     */
    private void saveBodyProfiles(FenveTixBody logBody, SybevexLog sybevexLog, int logPeriod, int diveTimeSec) {
        int[][] logProfiles = logBody.getReadings();
        List<SybevexLogProfile> profileList = new ArrayList<>();

        int counter = 0;
        int currentTimeSec = logPeriod;

        while (counter < logProfiles.length) {
            if (currentTimeSec <= diveTimeSec) {
                SybevexLogProfile profile = new SybevexLogProfile();

                profile.setIndex(counter);
                profile.setPressure(logProfiles[counter][0]);
                profile.setTemp(logProfiles[counter][1]);
                profile.setTime(currentTimeSec);

                profile.setLogId(sybevexLog.getId());
                profileList.add(profile);
                currentTimeSec = currentTimeSec + logPeriod;
            }
            counter++;
        }

        SybevexLogProfileDao sybevexLogProfileDao = getSybevexLogProfileDao();
        sybevexLogProfileDao.insertInTx(profileList);
    }

    /**
     * Returns true when any local log already uses the key.
     */
    private boolean hasLogWithServerKey(String key) {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.ServerLogKey.eq(key));
        List<SybevexLog> resultList = queryBuilder.list();
        return resultList != null && !resultList.isEmpty();
    }

    /**
     * Returns null when no log has this local id.
     */
    public SybevexLog getLogById(long localId) {
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.Id.eq(localId));
        return queryBuilder.unique();
    }

    /**
     * @param onSaved run on the main thread once the server's catalogue is stored, may be null
     */
    public void refreshFirmwareInfo(@Nullable Runnable onSaved) {
        // Does nothing when offline or signed out, and onSaved then never runs. On success each
        // returned item is saved through saveComputerInfo, and onSaved runs even when the result
        // or its items are null. onSaved runs only from onSuccess.
        if (NetworkUtils.isOnline() && UserAccountManager.getInstance().isLoggedIn()) {
            FirmwareService firmwareService = ApiRequester.create(FirmwareService.class);
            ApiRequester.request(firmwareService.getDeviceInfo(100, 0)).subscribe(new BaseErrorSubscriber<ApiResponse<DeviceInfoResult>>() {
                @Override
                public void onSuccess(ApiResponse<DeviceInfoResult> infoResultApiResponse) {
                    DeviceInfoResult result = infoResultApiResponse.getResult();
                    if (result != null) {
                        if (result.getItems() != null) {
                            List<DeviceInfo> deviceInfoList = new ArrayList<>(result.getItems());
                            for (DeviceInfo deviceInfo : deviceInfoList) {
                                saveComputerInfo(deviceInfo);
                            }
                        }
                    }
                    if (onSaved != null) {
                        onSaved.run();
                    }
                }

            });
        }
    }

    /**
     * Inserts a catalogue row for a new server id, or rewrites an existing one only when the
     * incoming modify date is newer; an equal or older date keeps the stored row. If either date
     * fails to parse, the row is rewritten. A missing numeric field throws NullPointerException,
     * which is caught and logged, and the entry is skipped.
     */
    private void saveComputerInfo(DeviceInfo deviceInfo) {
        try {
            ComputerInfoDao deviceInfoDao = getComputerInfoDao();

            ComputerInfo computerInfo = getComputerInfoByServerId(deviceInfo.getId());
            boolean needUpdate = true;
            if (computerInfo != null) {
                try {
                    Date remoteModifyDt = DateUtil.parseIsoDateTimeZone(deviceInfo.getModifyDT());
                    Date localModifyDt = DateUtil.parseIsoDateTimeZone(computerInfo.getModifyDT());
                    if (remoteModifyDt.compareTo(localModifyDt) <= 0) {
                        needUpdate = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                computerInfo = new ComputerInfo();
            }

            if (needUpdate) {
                computerInfo.setServerDeviceInfoId(deviceInfo.getId());
                computerInfo.setBrand(deviceInfo.getBrand());
                computerInfo.setOfficialModel(deviceInfo.getOfficialModel());
                computerInfo.setScanName(deviceInfo.getScanNameArray().toString());
                computerInfo.setScanImageUrl(deviceInfo.getScanImageUrl());
                computerInfo.setSelectorImageUrl(deviceInfo.getSelectorImageUrl());
                computerInfo.setLibSettingIndex(deviceInfo.getLibSettingIndex().intValue());
                computerInfo.setMinimumVersion(deviceInfo.getMinimumVersion());
                computerInfo.setDisplayIndex(deviceInfo.getDisplayIndex().intValue());
                computerInfo.setSupport(deviceInfo.getSupport());
                computerInfo.setAndroidVersion(deviceInfo.getAndroidVersion());
                computerInfo.setIsNew(deviceInfo.getIsNew());
                computerInfo.setCreateDT(deviceInfo.getCreateDT());
                computerInfo.setModifyDT(deviceInfo.getModifyDT());

                // Entries from the bundled asset also get local image names, looked up by id
                // through SybevexDevice2.
                if (deviceInfo instanceof LocalComputerInfo) {
                    SybevexDevice2 sybevexDevice = SybevexDevice2.fromId(deviceInfo.getId());
                    if (sybevexDevice != null) {
                        computerInfo.setScanImageLocalName(sybevexDevice.getScanImageName());
                        computerInfo.setSelectorImageLocalName(sybevexDevice.getSelectorImageName());
                    }
                }

                deviceInfoDao.insertOrReplace(computerInfo);
            }
        } catch (NumberFormatException | NullPointerException e) {
            AppLogger.logMessage(TAG, "Device info parse fail: " + e.getMessage());
        }
    }

    /**
     * Runs after an upload to record the server's id and owner on the log; a non-empty server id
     * removes the log from getUnsyncedLogs.
     */
    public void updateServerIds(SybevexLog sybevexLog, DbRawFenveTix dbRawFenveTix) {
        SybevexLogDao sybevexLogDao = getSybevexLogDao();
        sybevexLog.setServerLogId(dbRawFenveTix.getId());
        sybevexLog.setServerOwnerId(dbRawFenveTix.getOwnerId());
        sybevexLogDao.update(sybevexLog);
    }

    /**
     * Each DAO getter asks CoreDatabaseManager for the session on every call instead of keeping a
     * reference.
     */
    private ComputerInfoDao getComputerInfoDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getComputerInfoDao();
    }

    private SybevexDeviceDao getSybevexDeviceDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexDeviceDao();
    }

    private SybevexLogDao getSybevexLogDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexLogDao();
    }

    private SybevexLogProfileDao getSybevexLogProfileDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexLogProfileDao();
    }

    private LocalLogUserEditDao getLocalLogUserEditDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserEditDao();
    }

    private MentionModelDao getMentionModelDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getMentionModelDao();
    }

    private LocalLogUserMediaDao getLocalLogUserMediaDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserMediaDao();
    }

    private LogSourceDao getLogSourceDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getLogSourceDao();
    }

    /**
     * Deletes the log's profile rows one at a time, then the log row found by id.
     */
    private void deleteLogRecords(long logId) {
        SybevexLogProfileDao sybevexLogProfileDao = getSybevexLogProfileDao();

        QueryBuilder<SybevexLogProfile> queryBuilder = sybevexLogProfileDao.queryBuilder();
        queryBuilder.where(SybevexLogProfileDao.Properties.LogId.eq(logId));
        List<SybevexLogProfile> resultList = queryBuilder.list();

        for (SybevexLogProfile sybevexLogProfile : resultList) {
            sybevexLogProfileDao.delete(sybevexLogProfile);
        }

        SybevexLogDao sybevexLogDao = getSybevexLogDao();
        QueryBuilder<SybevexLog> logQueryBuilder = sybevexLogDao.queryBuilder();
        logQueryBuilder.where(SybevexLogDao.Properties.Id.eq(logId));
        SybevexLog sybevexLog = logQueryBuilder.unique();
        sybevexLogDao.delete(sybevexLog);
    }

    public void deleteLogsByServerLogId(String serverLogId) {
        // Retrieve the log objects based on the serverLogId
        QueryBuilder<SybevexLog> queryBuilder = getSybevexLogDao().queryBuilder();
        queryBuilder.where(SybevexLogDao.Properties.ServerLogId.eq(serverLogId));
        List<SybevexLog> logsToDelete = queryBuilder.list();

        // Iterate through the logs and delete each one
        for (SybevexLog log : logsToDelete) {
            deleteLogData(log.getId());
        }
    }

    /**
     * Removes only the first LogSource for the log, as returned by getLogSourceByLogId.
     */
    private void deleteLogSource(long logId) {
        LogSource logSource = getLogSourceByLogId(logId);
        if (logSource != null) {
            LogSourceDao logSourceDao = getLogSourceDao();
            logSourceDao.delete(logSource);
        }
    }

    /**
     * Returns the first matching source, or null when there is none.
     */
    private LogSource getLogSourceByLogId(long logId) {
        QueryBuilder<LogSource> queryBuilder = getLogSourceDao().queryBuilder();
        queryBuilder.where(LogSourceDao.Properties.LogId.eq(logId));
        List<LogSource> resultList = queryBuilder.list();
        LogSource logSource = null;
        if (resultList.isEmpty()) {
            logSource = null;
        } else {
            logSource = resultList.get(0);
        }
        return logSource;
    }

    /**
     * Uses the same mode rule as createLogFromBundle: free mode (4) takes diveTime as seconds and
     * every other mode as minutes times 60, so the key matches the stored duration. Air pressure
     * and max depth come straight from the header, even when the header's dive setting marks them
     * unavailable.
     */
    String buildRawDiveDateKey(String rawDiveDt, FenveTixHeader logHeader) {
        int diveMode = (int) logHeader.dvMode;
        int diveTimeSec;
        switch (diveMode) {
            case 4: //free mode
                diveTimeSec = (int) logHeader.diveTime;
                break;
            case 3: //Gauge Mode
            default: //diving mode
                diveTimeSec = (int) logHeader.diveTime * 60;
        }

        int initialPressure = (int) logHeader.airPressure;
        int devMaxDepth = (int) logHeader.maxDepth;

        return buildLogKey(rawDiveDt, initialPressure, devMaxDepth, diveTimeSec);
    }

    /**
     * An empty or null date gives null, which callers treat as an invalid log. Missing numbers
     * default to 1000, 1000 and 0, the same fallbacks generateServerLogKey applies to
     * Integer.MIN_VALUE. SybevexLog.recalculateServerLogKey builds the key itself.
     */
    private String buildLogKey(String rawDiveDt, @Nullable Number initialPressure, @Nullable Number maxDepth, @Nullable Number diveTimeSec) {
        if (TextUtils.isEmpty(rawDiveDt)) {
            return null;
        } else {
            if (initialPressure == null) {
                initialPressure = 1000;
            }
            if (maxDepth == null) {
                maxDepth = 1000;
            }
            if (diveTimeSec == null) {
                diveTimeSec = 0;
            }
            return SybevexLog.recalculateServerLogKey(rawDiveDt, initialPressure.intValue(), maxDepth.intValue(), diveTimeSec.intValue());
        }
    }

    /**
     * Seconds are fixed at 0 because the header carries none. An empty result makes buildLogKey
     * return null, and createLogFromBundle then rejects the log.
     */
    String buildRawDiveDate(FenveTixHeader logHeader) {
        String dt = "";
        try {
            int year = (int) logHeader.dateYear;
            int month = (int) logHeader.dateMonth;
            int day = (int) logHeader.dateDay;
            int hour = (int) logHeader.dateHour;
            int minute = (int) logHeader.dateMinute;
            int second = (0);

            dt = SybevexLog.generateRawDiveDateTimeFormat(year, month, day, hour, minute, second);
        } catch (Exception e) {
            // an unreadable date leaves the result empty
        }
        return dt;
    }

    /**
     * Returns the empty string when no device was ever selected.
     */
    private String getStoredMacAddress() {
        SharedPreferences sharedPreferences = EvtadexApplication.getInstance().getSharedPreferences(devicePrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(macAddressKey, "");
    }

    /**
     * Reverses the order of the two-character pairs and joins them with colons, so "AABBCCDDEEFF"
     * becomes "FF:EE:DD:CC:BB:AA". Each new pair and its colon are inserted at the front, and i %
     * 2 keeps the pair's own two characters in order. A null argument throws.
     */
    private static String formatMacAddress(String macAddress) {
        char[] data = macAddress.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i != 0 && i % 2 == 0) {
                result.insert(0, ":");
            }
            result.insert(i % 2, data[i]);
        }
        return result.toString();
    }

    /**
     * Inverse of formatMacAddress: splits on colons and joins the parts in reverse order without
     * separators, so "FF:EE:DD:CC:BB:AA" becomes "AABBCCDDEEFF". A string without colons comes
     * back unchanged.
     */
    public String reverseMacBytes(String input) {
        String[] result = input.split(":");
        StringBuilder stringBuilder = new StringBuilder();
        if (result.length > 0) {
            for (int i = 0; i < result.length; i++) {
                stringBuilder.append(result[result.length - i - 1]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Devices for this owner, least recently accessed first.
     */
    public List<SybevexDevice> getDevicesByOwnerId(String ownerId) {
        QueryBuilder<SybevexDevice> queryBuilder = getSybevexDeviceDao().queryBuilder();
        queryBuilder.where(SybevexDeviceDao.Properties.OwnerId.eq(ownerId));
        queryBuilder.orderAsc(SybevexDeviceDao.Properties.LocalLastAccessDT);
        return queryBuilder.list();
    }

    /**
     * name is a JSON array of device names. For each entry, the method adds connected devices
     * whose name equals it exactly, oldest access first. Invalid JSON is printed, and the devices
     * collected before the failure are returned.
     */
    public List<SybevexDevice> getDevicesFromJsonList(String name) {

        List<SybevexDevice> list = new ArrayList<>();
        SybevexDeviceDao sybevexDeviceDao = getSybevexDeviceDao();
        try {
            JSONArray array = new JSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                QueryBuilder<SybevexDevice> queryBuilder = sybevexDeviceDao.queryBuilder();
                queryBuilder.where(SybevexDeviceDao.Properties.LocalLastAccessDT.isNotNull(), SybevexDeviceDao.Properties.DeviceName.eq(array.getString(i)));
                queryBuilder.orderAsc(SybevexDeviceDao.Properties.LocalLastAccessDT);
                list.addAll(queryBuilder.list());
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a local log from a server record. Returns null and stores nothing when the source
     * type is Unknown or the dive date or key is invalid; a missing key is generated with
     * generateServerLogKey. Integer.MIN_VALUE fields become null through nullIfInvalid.
     */
    public SybevexLog createLogFromRecord(@NonNull FenveTix fenveTix) {
        SybevexLogDao logDao = getSybevexLogDao();
        SybevexLog sybevexLog = new SybevexLog();

        sybevexLog.setIsInitManualLog(false);
        sybevexLog.setIsOneShotLog(false);
        sybevexLog.setIsUnderEdit(false);
        sybevexLog.setServerLogId(fenveTix.getId());
        sybevexLog.setServerLogKey(fenveTix.getKey());

        if (UserAccountManager.getInstance().isLoggedIn()) {
            sybevexLog.setServerOwnerId(UserAccountManager.getInstance().getUserId());
        }

        if (fenveTix.getWaterType() != Integer.MIN_VALUE) {
            sybevexLog.setWaterType(nullIfInvalid(Integer.valueOf(fenveTix.getWaterType())));
        }

        ComputerType sourceType = fenveTix.getSourceType();
        AppLogger.logMessage(TAG, "storeSybevexLog sourceType: " + sourceType);
        // This check runs after the id, key, owner and water type are set on the object, but
        // nothing has been written yet, so returning null leaves no row.
        if (sourceType == ComputerType.Unknown) {
            return null;
        }
        sybevexLog.setSourceType(sourceType.getValue());

        try {
            String diveDtRaw = fenveTix.getDiveDTRaw();
            String key = fenveTix.getKey();
            boolean serverKeyNotExist = (key == null);
            if (serverKeyNotExist) {
                AppLogger.logMessage(TAG, "storeSybevexLog serverKeyNotExist");
                key = generateServerLogKey(fenveTix);
            }

            AppLogger.logMessage(TAG, "storeSybevexLog serverResponse diveDtRaw: " + diveDtRaw + ", key: " + key);

            // The key set at the start is overwritten here with the one that may have been
            // generated.
            boolean isLegalLog = sybevexLog.setDiveDtColumns(diveDtRaw) && key != null;
            sybevexLog.setServerLogKey(key);

            if (!isLegalLog) {
                // The exception is thrown and caught only so that Crashlytics receives a non-fatal
                // report with the id, date and key.
                try {
                    throw new RuntimeException("illegal fenvetix: id: " + fenveTix.getId() + "diveDtRaw: " + diveDtRaw + ", key: " + key);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                return null;
            }
        } catch (Exception e) {
            // Any other failure while checking the date or key also drops the record, with no
            // report.
            return null;
        }

        sybevexLog.setTrainingLogStatus(fenveTix.getTrainingLog());
        sybevexLog.setCertificationMetaId(fenveTix.getCertificationMetaId());

        sybevexLog.setLogCount(nullIfInvalid(Integer.valueOf(fenveTix.getLogCount())) );
        sybevexLog.setDevMaxDepth(nullIfInvalid(Integer.valueOf(fenveTix.getDiveMaxDepth())) );
        if (fenveTix.getDiveMinTemperature() != Integer.MIN_VALUE) {
            sybevexLog.setDevMinTemperature(nullIfInvalid(Integer.valueOf(fenveTix.getDiveMinTemperature())));
        }
        sybevexLog.setDiveTimeSec(nullIfInvalid(Integer.valueOf(fenveTix.getDiveDuration())) );
        sybevexLog.setDiveType(fenveTix.getDiveType());

        String macAddress = fenveTix.getMacAddress();

        // A non-empty MAC links the log to a device, and getOrCreateDevice creates a placeholder
        // when the MAC is unknown.
        if (macAddress != null && !"".equals(macAddress)) {
            sybevexLog.setMacAddress(macAddress);
            SybevexDevice device = getOrCreateDevice(macAddress);
            if (device != null) {
                sybevexLog.setDeviceId(device.getId());
            }
        }

        sybevexLog.setIndexHalfDay(nullIfInvalid(Integer.valueOf(fenveTix.getGroupIndex())) );
        sybevexLog.setCountHalfDay(nullIfInvalid(Integer.valueOf(fenveTix.getGroupTotal())) );
        sybevexLog.setDevLogPeriod(nullIfInvalid(Integer.valueOf(fenveTix.getDiveSampleInterval())) );

        sybevexLog.setLogVersion(nullIfInvalid(Integer.valueOf(fenveTix.getVersion())) );

        // The creation time comes from the record's UTC epoch milliseconds rather than the local
        // clock.
        sybevexLog.setLogCreateDateTime(new Date(fenveTix.getCreateDTUTC()));

        Integer airPressure = nullIfInvalid(fenveTix.getAirPressure());

        if (airPressure != null && airPressure != Integer.MIN_VALUE ) {
            sybevexLog.setIsAirPressureAvailable(true);
            sybevexLog.setAirPressure(airPressure);

        } else {
            sybevexLog.setIsAirPressureAvailable(false);
        }

        FenveTix.DiveGear gear = fenveTix.getDiveGear();
        saveDiveGear(gear, sybevexLog);
        sybevexLog.setLogType(SyncStatus.Raw.getSqliteValue());
        String fwVersion = fenveTix.getFirmwareVersion();
        sybevexLog.setFirmwareVersion(fwVersion != null ? fwVersion : "");

        // The log is inserted before the profile points so each point can copy the new log id.
        logDao.insertOrReplace(sybevexLog);
        logDao.update(sybevexLog);

        List<FenveTix.DiveProfilePoint> profile = fenveTix.getDiveProfile();
        saveProfilePoints(profile, sybevexLog);

        return sybevexLog;
    }

    /**
     * Copies gear fields, and a null gear leaves them unset. An air mix of 0 or -1 is not copied,
     * and each computer field is copied only when it is non-empty.
     */
    private void saveDiveGear(FenveTix.DiveGear gear, SybevexLog sybevexLog) {
        if (gear != null) {
            sybevexLog.setSafetyCondition(nullIfInvalid(Integer.valueOf(gear.getSafetyCondition())));

            final Integer airMix = gear.getAirMix();
            if (airMix != 0 && airMix != -1) {
                sybevexLog.setDevOxygenSetting(nullIfInvalid(airMix));
            }

            FenveTix.DiveComputer computer = gear.getDiveComputer();
            if (computer != null) {
                String computerId = computer.getId();
                if (!TextUtils.isEmpty(computerId)) {
                    sybevexLog.setDiveComputerId(computerId);
                }

                String brand = computer.getBrand();
                if (!TextUtils.isEmpty(brand)) {
                    sybevexLog.setDiveComputerBrandDisplay(brand);
                }

                String model = computer.getOfficialModel();
                if (!TextUtils.isEmpty(model)) {
                    sybevexLog.setDiveComputer(model);
                }

                String sn = computer.getSerialNumber();
                if (!TextUtils.isEmpty(sn)) {
                    sybevexLog.setDiveComputerSerialNumber(sn);
                }

                String btName = computer.getBtName();
                if(!TextUtils.isEmpty(btName)){
                    sybevexLog.setDiveComputerBtName(btName);
                }

                String firmwareVersion = computer.getFirmwareVersion();
                if (!TextUtils.isEmpty(firmwareVersion)) {
                    sybevexLog.setFirmwareVersion(firmwareVersion);
                }
            }
        }
    }

    /**
     * Each point becomes a profile row. An Integer.MIN_VALUE pressure, temperature or time leaves
     * that field unset, and a non-numeric point id becomes index -1, so unlike
     * saveDiveRecordProfiles no point is dropped. All rows are inserted in one transaction, and a
     * null list inserts nothing.
     */
    private void saveProfilePoints(List<FenveTix.DiveProfilePoint> profile, SybevexLog sybevexLog) {
        SybevexLogProfileDao profileDao = getSybevexLogProfileDao();

        if (profile != null) {
            List<SybevexLogProfile> profileList = new ArrayList<>();
            for (FenveTix.DiveProfilePoint point : profile) {
                SybevexLogProfile logProfile = new SybevexLogProfile();

                Integer pressure = nullIfInvalid(Integer.valueOf(point.getPressure()));
                if (pressure != null) {
                    logProfile.setPressure(pressure);
                }
                Integer temperature = nullIfInvalid(Integer.valueOf(point.getTemperature()));
                if (temperature != null) {
                    logProfile.setTemp(temperature);
                }
                Integer time = nullIfInvalid(Integer.valueOf(point.getTime()));
                if (time != null) {
                    logProfile.setTime(time);
                }

                try {
                    int pointId = Integer.parseInt(point.getId());
                    logProfile.setIndex(pointId);
                } catch (NumberFormatException ex) {
                    logProfile.setIndex(-1);
                }
                logProfile.setLogId(sybevexLog.getId());

                profileList.add(logProfile);
            }
            profileDao.insertInTx(profileList);

        }
    }

    /**
     * Integer.MIN_VALUE is the record's marker for an absent value, so both it and null map to
     * null.
     */
    private Integer nullIfInvalid(Integer value) {
        return (value == null || value == Integer.MIN_VALUE) ? null : value;
    }
}
