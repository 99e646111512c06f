/*
 * Turns a stored dive log (SybevexLog) into the request bodies the server accepts. toDbRawFenveTix
 * fills a bean with device-recorded data only, while toDiscoverLogWithMedia either does that or
 * sets just the identity, then lays the user's edits (conditions, gear, instructor) on top.
 * uploadLog picks between re-sending a stored raw JSON source with refreshed identity fields and
 * sending the bean built by toDbRawFenveTix. fillMissingNullKeys is called from
 * DbRawFenveTixGsonAdapter at write time so that unset gear and condition members reach the server
 * as explicit nulls.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogProfile;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LogSource;
import com.evtadex.android.dao.LogSourceDao;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.dao.query.QueryBuilder;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Builds {@link DbRawFenveTix} request bodies from {@link SybevexLog}.
 */

public class DbRawFenveTixFactory {
    private static final String TAG = DbRawFenveTixFactory.class.getSimpleName();

    /**
     * Top-level key under which fillMissingNullKeys looks for the gear object in the serialized
     * log; the gear child keys below are the members it forces to explicit null.
     */
    static final String NULLABLE_KEY_GEAR = "_DiveGear";
    static final String NULLABLE_KEY_GEAR_AIRMIX = "airMix";
    static final String NULLABLE_KEY_GEAR_STARTEDBAR = "startedBar";
    static final String NULLABLE_KEY_GEAR_ENDBAR = "endBar";
    static final String NULLABLE_KEY_GEAR_THICKNESS = "thickness";
    static final String NULLABLE_KEY_GEAR_WEIGHT = "weight";
    static final String NULLABLE_KEY_GEAR_AIRTANK = "airTank";
    static final String NULLABLE_KEY_GEAR_AIRTANK_VOLUME = "volume";

    /**
     * Top-level key of the condition object in the serialized log; the condition child keys below
     * are the members fillMissingNullKeys forces to explicit null.
     */
    static final String NULLABLE_KEY_CONDITION = "_DiveCondition";
    static final String NULLABLE_KEY_CONDITION_WEATHER = "weather";
    static final String NULLABLE_KEY_CONDITION_AVGTEMPERATURE = "avgTemperature";
    static final String NULLABLE_KEY_CONDITION_MINWATERTEMPERATURE = "minWaterTemperature";
    static final String NULLABLE_KEY_CONDITION_WAVE = "wave";
    static final String NULLABLE_KEY_CONDITION_CURRENT = "current";
    static final String NULLABLE_KEY_CONDITION_VISIBILITY = "visibility";


    /**
     * Six condition members that fillMissingNullKeys adds as JSON null when the serialized
     * condition object lacks them.
     */
    private static final List<String> CONDITION_DEFAULT_NULL_LIST = new ArrayList<String>() {{
        add(NULLABLE_KEY_CONDITION_WEATHER);
        add(NULLABLE_KEY_CONDITION_AVGTEMPERATURE);
        add(NULLABLE_KEY_CONDITION_MINWATERTEMPERATURE);
        add(NULLABLE_KEY_CONDITION_WAVE);
        add(NULLABLE_KEY_CONDITION_CURRENT);
        add(NULLABLE_KEY_CONDITION_VISIBILITY);
    }};

    /**
     * Gear members forced to null when absent; the air tank volume is left out because it sits one
     * level deeper, inside the airTank object, and is handled on its own.
     */
    private static final List<String> GEAR_DEFAULT_NULL_LIST = new ArrayList<String>() {{
        add(NULLABLE_KEY_GEAR_AIRMIX);
        add(NULLABLE_KEY_GEAR_STARTEDBAR);
        add(NULLABLE_KEY_GEAR_ENDBAR);
        add(NULLABLE_KEY_GEAR_THICKNESS);
        add(NULLABLE_KEY_GEAR_WEIGHT);
    }};

    /**
     * Sets the four identity fields shared by both build paths. An empty server id becomes null,
     * and an empty server key is replaced by a freshly recalculated one, so a log never sent
     * before still gets a key. The owner is always the currently signed-in account.
     */
    private static void applyLogIdentity(DbRawFenveTix fenveTix, SybevexLog sybevexLog){
        String logServerKey = sybevexLog.getServerLogKey();
        String logId = sybevexLog.getServerLogId();

        fenveTix.Id = TextUtils.isEmpty(logId)? null : logId;
        fenveTix.key = TextUtils.isEmpty(logServerKey) ? sybevexLog.recalculateNewServerLogKey(): logServerKey;
        fenveTix.diveDTRaw = sybevexLog.getRawDiveDateTimeString();
        fenveTix.ownerId = UserAccountManager.getInstance().getUserId();
    }

    /**
     * Copies device-recorded data into fenveTix. Gear and condition beans are created only when
     * there is a value to put in them, and existing beans are reused, so a caller can pre-fill
     * them.
     */
    private static void fillRawFenveTix(DbRawFenveTix fenveTix, SybevexLog sybevexLog){
        applyLogIdentity(fenveTix, sybevexLog);

        fenveTix.sourceType = sybevexLog.getSourceType();
        // Always sent as visible; nothing in this factory sets hide to any other value.
        fenveTix.hide = 0;
        fenveTix.version = sybevexLog.getLogVersion();
        fenveTix.appVersion = buildAppVersion();

        fenveTix.diveMaxDepth = sybevexLog.getDevMaxDepth();
        fenveTix.diveMinTemperature = sybevexLog.getDevMinTemperature();

        // The device minimum temperature goes both to the top-level field and into the condition
        // bean. The bean is only created when there is a value, so a log without one may leave
        // DiveCondition null.
        if (sybevexLog.getDevMinTemperature() != null) {
            if (fenveTix.DiveCondition == null) {
                fenveTix.DiveCondition = new DbRawFenveTix.DiveConditionBean();
            }
            fenveTix.DiveCondition.minWaterTemperature = sybevexLog.getDevMinTemperature();
        }

        if (sybevexLog.getDevOxygenSetting() != null) {
            if (fenveTix.DiveGear == null) {
                fenveTix.DiveGear = new DbRawFenveTix.DiveGearBean();
            }
            fenveTix.DiveGear.airMix = sybevexLog.getDevOxygenSetting();
        }
        // A null water type is sent as 0 instead of null.
        fenveTix.waterType = sybevexLog.getWaterType() != null ? sybevexLog.getWaterType() : 0;

        fenveTix.diveDuration = sybevexLog.getDiveTimeSec();
        fenveTix.diveType = sybevexLog.getDiveTypeServerString();
        // Every bean built here is marked Raw, the same status buildLogSourceJson writes on the
        // JSON path.
        fenveTix.status = SyncStatus.Raw.getServerValue();

        // The device row is looked up only when the log has a device id; it is the fallback source
        // for both the MAC address and the firmware version.
        SybevexDevice device = null;

        if(sybevexLog.getDeviceId() != null ){
            device = SybevexDataManager.getInstance().getDeviceById(sybevexLog.getDeviceId());
        }

        // The log's own MAC bytes take priority and are reversed first; the device table is
        // consulted only when the log has none. With neither, macAddress is left untouched.
        if (sybevexLog.getMacAddress() != null) {
            fenveTix.macAddress = SybevexDataManager.getInstance().reverseMacBytes(sybevexLog.getMacAddress());
        } else if(device != null){
            fenveTix.macAddress = SybevexDataManager.getInstance().getMacAddressByDeviceId(sybevexLog.getDeviceId());
        }
        String firmwareVersionString = null;

        if (sybevexLog.getFirmwareVersion() != null) {
            firmwareVersionString = sybevexLog.getFirmwareVersion();
        } else if(device != null && device.getFirmwareVersion() != null){
            // Formats the decoded firmware value with one decimal followed by the model, for
            // example a decoded 2.5 with model M gives "2.5 M"; Locale.US keeps the decimal point
            // a dot on every device locale.
            firmwareVersionString = String.format(Locale.US,
                    "%1.1f %s",
                    ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion()),
                    ByteFieldUtils.decodeModel(device.getFirmwareVersion()));
        }

        applyDeviceInfo(fenveTix, sybevexLog, firmwareVersionString);

        fenveTix.groupIndex = sybevexLog.getIndexHalfDay();
        fenveTix.groupTotal = sybevexLog.getCountHalfDay();

        fenveTix.diveSampleInterval = sybevexLog.getDevLogPeriod();
        fenveTix.diveRawHEX = sybevexLog.getLogPayloadRaw();

        // When the log marks air pressure as unavailable, 1000 is sent in its place.
        if (sybevexLog.getIsAirPressureAvailable()) {
            fenveTix.airPressure = sybevexLog.getAirPressure();
        } else{
            fenveTix.airPressure = 1000;
        }

        List<SybevexLogProfile> sybevexLogProfiles = sybevexLog.getLogProfiles();

        // Profile samples are appended, not substituted, so entries already in a pre-filled list
        // stay ahead of them. Each sample's index is sent as a string id, for example index 7
        // becomes "7".
        if (sybevexLogProfiles != null) {
            if (fenveTix.diveProfile == null){
                fenveTix.diveProfile = new ArrayList<>();
            }
            for (int i = 0; i < sybevexLogProfiles.size(); i++) {
                DbRawFenveTix.DiveProfileBean diveProfileBean = new DbRawFenveTix.DiveProfileBean();
                diveProfileBean.pressure = sybevexLogProfiles.get(i).getPressure();
                diveProfileBean.temperature = sybevexLogProfiles.get(i).getTemp();
                diveProfileBean.time  = sybevexLogProfiles.get(i).getTime();
                diveProfileBean.id = String.valueOf(sybevexLogProfiles.get(i).getIndex());
                fenveTix.diveProfile.add(diveProfileBean);
            }
        }
    }

    /**
     * Builds the richer body with user edits. Device data is filled only for logs without a server
     * id. The user's conditions and gear then overwrite the corresponding bean fields, with
     * sentinel values mapped to null, and the device entry and gear items are rebuilt last.
     */
    public static DiscoverService.DbRawFenveTixWithMedia toDiscoverLogWithMedia(SybevexLog sybevexLog){
        DiscoverService.DbRawFenveTixWithMedia logWithMedia = new DiscoverService.DbRawFenveTixWithMedia();


        // Logs not yet on the server get all raw fields; others only their identity.
        if (sybevexLog.getServerLogId() == null) {
            fillRawFenveTix(logWithMedia, sybevexLog);
        } else {
            applyLogIdentity(logWithMedia, sybevexLog);
        }

        // Overwrites the Id that applyLogIdentity set with the stored value as is, so an empty
        // stored id is sent as empty here rather than null.
        logWithMedia.Id = sybevexLog.getServerLogId();

        // Logs already on the server received only identity above, so for manual logs the
        // duration, type and depth are copied explicitly; on the full-fill path this repeats the
        // same values.
        if (sybevexLog.isManualLog()) {
            logWithMedia.diveDuration = sybevexLog.getDiveTimeSec();
            logWithMedia.diveType = sybevexLog.getDiveTypeServerString();
            logWithMedia.diveMaxDepth = sybevexLog.getDevMaxDepth();
        }

        logWithMedia.isTrainingLog = sybevexLog.getTrainingLogStatus();
        logWithMedia.certificationMetaId = sybevexLog.getCertificationMetaId();

        LocalLogUserEdit localLogUserEdit = sybevexLog.getLocalUserEdit();

        logWithMedia.diveInType = localLogUserEdit.getUserDiveInType();
        logWithMedia.divePurposes = localLogUserEdit.getDivePurposeList();
        logWithMedia.spotFeatures = localLogUserEdit.getSpotFeatureList();
        logWithMedia.diveSpotId = localLogUserEdit.getUserDiveSpotServerId();

        // When an instructor is named, approveStatus is set to processing only when the confirm
        // flag is explicitly false; a null or true flag leaves approveStatus as the bean had it.
        // With no instructor, approveBy is sent as an empty string.
        if (!TextUtils.isEmpty(localLogUserEdit.getUserDiveInstructor())) {

            logWithMedia.approveBy = localLogUserEdit.getUserDiveInstructor();

            if (localLogUserEdit.getIsDiveInstructorConfirm() != null) {
                if (!localLogUserEdit.getIsDiveInstructorConfirm()) {
                    logWithMedia.approveStatus = "processing";
                }
            }
        } else {
            logWithMedia.approveBy = "";
        }

        // The condition bean may still be null here when the identity-only path ran, or when the
        // full fill had no minimum temperature.
        if (logWithMedia.DiveCondition == null){
            logWithMedia.DiveCondition =  new DbRawFenveTix.DiveConditionBean();
        }

        // Integer.MIN_VALUE in the user edit means no value was entered, so it becomes null and
        // cannot win the fallback further down.
        Integer conditionsLowestTemp = localLogUserEdit.getUserConditionsLowestWaterTemp();
        if (conditionsLowestTemp != null && conditionsLowestTemp == Integer.MIN_VALUE ){
            conditionsLowestTemp = null;
        }

        Double conditionsAirTemperature = localLogUserEdit.getUserConditionsAvgAirTemp();
        if (conditionsAirTemperature != null && conditionsAirTemperature == Float.MIN_VALUE){
            conditionsAirTemperature = null;
        }

        // Weather 0, and wave, current or visibility -1, are treated like a missing entry and sent
        // as null.
        logWithMedia.DiveCondition.weather = localLogUserEdit.getUserConditionsWeather() != null
                && localLogUserEdit.getUserConditionsWeather() != 0
                ? localLogUserEdit.getUserConditionsWeather(): null;

        logWithMedia.DiveCondition.wave = localLogUserEdit.getUserConditionsWaves() != null
                && localLogUserEdit.getUserConditionsWaves() != -1?
                localLogUserEdit.getUserConditionsWaves(): null;

        logWithMedia.DiveCondition.current = localLogUserEdit.getUserConditionsCurrent() != null
                && localLogUserEdit.getUserConditionsCurrent() != -1?
                localLogUserEdit.getUserConditionsCurrent(): null;

        logWithMedia.DiveCondition.visibility = localLogUserEdit.getUserConditionsVisibility() != null
                && localLogUserEdit.getUserConditionsVisibility() != -1
                ? localLogUserEdit.getUserConditionsVisibility(): null;

        // A device-derived air temperature is preferred unless it is null or exactly 100, in which
        // case the user's entry is used. Likewise a device minimum water temperature of 1000 falls
        // back to the user value; for example 1000 with a user entry of 22 sends 22.
        logWithMedia.DiveCondition.avgTemperature = sybevexLog.getAvgAirTemp() != null
                && sybevexLog.getAvgAirTemp() != 100? sybevexLog.getAvgAirTemp(): conditionsAirTemperature;

        logWithMedia.DiveCondition.minWaterTemperature = sybevexLog.getDevMinTemperature() != null
                && sybevexLog.getDevMinTemperature() != 1000? sybevexLog.getDevMinTemperature(): conditionsLowestTemp;


        if (logWithMedia.DiveGear == null){
            logWithMedia.DiveGear = new DbRawFenveTix.DiveGearBean();
        }


        // "NA" in any letter case becomes null and then an empty string, so suitType is never sent
        // as null.
        String suitType = "NA".equalsIgnoreCase(localLogUserEdit.getUserGearSuitType())
                ? null
                : localLogUserEdit.getUserGearSuitType();

        suitType = TextUtils.isEmpty(suitType) ? "" : suitType;


        logWithMedia.DiveGear.suitType = suitType;

        // As with the conditions, Integer.MIN_VALUE in any of these four gear fields means unset
        // and is sent as null.
        logWithMedia.DiveGear.airMix = localLogUserEdit.getUserGearAirMix() != null
                && localLogUserEdit.getUserGearAirMix() != Integer.MIN_VALUE? localLogUserEdit.getUserGearAirMix(): null;

        logWithMedia.DiveGear.startedBar = localLogUserEdit.getUserGearStartPressure() != null
                && localLogUserEdit.getUserGearStartPressure() != Integer.MIN_VALUE?
                localLogUserEdit.getUserGearStartPressure(): null;

        logWithMedia.DiveGear.endBar = localLogUserEdit.getUserGearEndPressure() != null
                && localLogUserEdit.getUserGearEndPressure() != Integer.MIN_VALUE?
                localLogUserEdit.getUserGearEndPressure(): null;

        logWithMedia.DiveGear.thickness = localLogUserEdit.getUserGearSuitThickness() != null
                && localLogUserEdit.getUserGearSuitThickness() != Integer.MIN_VALUE? localLogUserEdit.getUserGearSuitThickness(): null;


        // Runs again with a null firmware string, so on the full-fill path the device entry
        // written by fillRawFenveTix at index 0 is replaced by one without a firmware version.
        applyDeviceInfo(logWithMedia, sybevexLog, null);


        logWithMedia.DiveGear.airTank = DbRawFenveTix.AirTankBean.create(
                localLogUserEdit.getAirTankVolume(),
                localLogUserEdit.getAirTankMaterial());

        logWithMedia.DiveGear.weight = localLogUserEdit.getGearWeight();

        // Each gear item pair is converted through toGearItemBean; the regulator combines its
        // first- and second-stage pairs into one bean.
        logWithMedia.DiveGear.setBCD(toGearItemBean(localLogUserEdit.getBcd()));
        logWithMedia.DiveGear.setCamera(toGearItemBean(localLogUserEdit.getCamera()));
        logWithMedia.DiveGear.setCameraHousing(toGearItemBean(localLogUserEdit.getCameraHousing()));
        logWithMedia.DiveGear.setCameraLens(toGearItemBean(localLogUserEdit.getCameraLens()));
        logWithMedia.DiveGear.setCameraLight(toGearItemBean(localLogUserEdit.getCameraLight()));
        logWithMedia.DiveGear.setCameraStrobe(toGearItemBean(localLogUserEdit.getCameraStrobe()));
        logWithMedia.DiveGear.setFins(toGearItemBean(localLogUserEdit.getFins()));
        logWithMedia.DiveGear.setLightTorch(toGearItemBean(localLogUserEdit.getLightTorch()));
        logWithMedia.DiveGear.setRegulator(
                DbRawFenveTix.RegulatorBean.create(
                        toGearItemBean(localLogUserEdit.getRegulator1stStage()),
                        toGearItemBean(localLogUserEdit.getRegulator2ndStage())));

        return logWithMedia;
    }

    /**
     * Puts at most one device entry, at index 0 of DiveGear.diveComputer, creating the gear bean
     * and list if needed. The entry is written when the log has any of computer id, brand or
     * model; for example only a brand gives an entry with just the brand set. With none of the
     * three the list is cleared, so an empty list, not null, is sent.
     */
    private static void applyDeviceInfo(DbRawFenveTix logWithMedia,
                                        SybevexLog sybevexLog,
                                        String firmwareVersionString){
        DbRawFenveTix.DeviceBean deviceBean = new DbRawFenveTix.DeviceBean();
        boolean createNewBean = false;

        if (!TextUtils.isEmpty(sybevexLog.getDiveComputerId())) {
            deviceBean._id = sybevexLog.getDiveComputerId();
            deviceBean.serialNumber = sybevexLog.getDiveComputerSerialNumber();
            deviceBean.firmwareVersion = firmwareVersionString;
            deviceBean.btName = sybevexLog.getDiveComputerBtName();
            createNewBean = true;
        }

        if (!TextUtils.isEmpty(sybevexLog.getDiveComputerBrandDisplay())) {
            deviceBean.brand = sybevexLog.getDiveComputerBrandDisplay();
            createNewBean = true;
        }

        if (!TextUtils.isEmpty(sybevexLog.getDiveComputer())) {
            deviceBean.officialModel = sybevexLog.getDiveComputer();
            createNewBean = true;
        }

        if (logWithMedia.DiveGear == null) {
            logWithMedia.DiveGear = new DbRawFenveTix.DiveGearBean();
        }

        if (logWithMedia.DiveGear.diveComputer == null){
            logWithMedia.DiveGear.diveComputer = new ArrayList<>();
        }

        if(createNewBean){
            if (logWithMedia.DiveGear.diveComputer.isEmpty()){
                logWithMedia.DiveGear.diveComputer.add(deviceBean);
            } else{
                logWithMedia.DiveGear.diveComputer.set(0, deviceBean);
            }
        } else{
            logWithMedia.DiveGear.diveComputer.clear();
        }
    }

    /**
     * Looks up LogSource rows stored for this log's local id. With at least one row, the first
     * row's raw JSON is re-sent with identity fields refreshed. With no rows, or when that JSON is
     * not an object, the body from toDbRawFenveTix is sent instead.
     */
    public static Call<ApiResponse<DbRawFenveTix>> uploadLog(SybevexLog sybevexLog){
        FenveTixService fenveTixService = ApiRequester.create(FenveTixService.class);
        LogSourceDao logSourceDao = CoreDatabaseManager.getInstance().getDaoSession(false).getLogSourceDao();
        QueryBuilder<LogSource> qb = logSourceDao.queryBuilder();
        qb.where(LogSourceDao.Properties.LogId.eq(sybevexLog.getId()));
        List<LogSource> sybevexLogSources = qb.list();

        if(sybevexLogSources != null && sybevexLogSources.isEmpty() == false ){
            LogSource logSource = sybevexLogSources.get(0);
            // Unlike applyLogIdentity, this path always recalculates the key, even when the log
            // already has one.
            String newLogKey = sybevexLog.recalculateNewServerLogKey();
            String ownerId = UserAccountManager.getInstance().getUserId();
            String appVersion = buildAppVersion();

            JsonObject jsonBody = buildLogSourceJson(logSource, newLogKey, ownerId, appVersion);

            if(jsonBody == null) {
                return fenveTixService.createFenveTix(toDbRawFenveTix(sybevexLog));
            } else{
                return fenveTixService.createFenveTixFromJson(jsonBody);
            }
        } else{
            return fenveTixService.createFenveTix(toDbRawFenveTix(sybevexLog));
        }
    }

    /**
     * Produces "Android/" followed by the app's version name, for example a version name V gives
     * "Android/V".
     */
    private static String buildAppVersion(){
        return new StringBuilder()
                .append("Android/")
                .append(EvtadexApplication.getInstance().getVersionName())
                .toString();
    }

    /**
     * Returns null only when the stored text parses to something other than a JSON object.
     * Otherwise the parsed object itself is returned with key, ownerId, version, appVersion and
     * status overwritten or added; every other field of the stored source passes through
     * unchanged.
     */
    @Nullable
    private static JsonObject buildLogSourceJson(LogSource logSource,
                                                 String newLogKey,
                                                 String ownerId,
                                                 String appVersion){

        // The JSON path always sends version 1, unlike fillRawFenveTix, which uses the log's own
        // version.
        final int VERSION = 1;

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(logSource.getJsonRaw());
        final String KEY = "key";
        // replace new key.
        JsonObject jsonObject = null;

        if(jsonElement.isJsonObject()) {
            jsonObject = jsonElement.getAsJsonObject();

            jsonObject.addProperty(KEY, newLogKey);

            jsonObject.addProperty("ownerId", ownerId);
            jsonObject.addProperty("version", VERSION);
            jsonObject.addProperty("appVersion", appVersion);

            jsonObject.addProperty("status", SyncStatus.Raw.getServerValue());
        }
        return jsonObject;
    }



    /**
     * Convert Pair<> into Bean.
     */
    private static DbRawFenveTix.GearItemBean toGearItemBean(Pair<String, String> pair) {
        // The pair's first and second values become the two arguments of GearItemBean.create, in
        // that order.
        return DbRawFenveTix.GearItemBean.create(pair.first, pair.second);
    }

    /**
     * Gson's default tree conversion drops null fields, so this step puts back the nullable gear
     * and condition keys as JsonNull where they are missing. It changes jsonObject in place; a
     * null object, or a missing gear or condition object, is skipped without error.
     */
    static void fillMissingNullKeys(JsonObject jsonObject, DbRawFenveTix logWithMedia){


        if(jsonObject != null ) {

            JsonObject divGearJson = jsonObject.getAsJsonObject(DbRawFenveTixFactory.NULLABLE_KEY_GEAR);

            if(divGearJson != null) {

                for (String key : GEAR_DEFAULT_NULL_LIST) {
                    if(!divGearJson.has(key)) {
                        divGearJson.add(key, JsonNull.INSTANCE);
                    }
                }

                JsonObject airTankJson = divGearJson.getAsJsonObject(DbRawFenveTixFactory.NULLABLE_KEY_GEAR_AIRTANK);


                // The volume key is added only when an airTank object exists; a missing airTank is
                // not created.
                if( airTankJson != null && !airTankJson.has(DbRawFenveTixFactory.NULLABLE_KEY_GEAR_AIRTANK_VOLUME)){
                    airTankJson.add(DbRawFenveTixFactory.NULLABLE_KEY_GEAR_AIRTANK_VOLUME, JsonNull.INSTANCE);
                }
            }


            JsonObject conditionJson = jsonObject.getAsJsonObject(DbRawFenveTixFactory.NULLABLE_KEY_CONDITION);


            if (conditionJson != null) {
                for (String key : CONDITION_DEFAULT_NULL_LIST) {
                    if (!conditionJson.has(key)) {
                        conditionJson.add(key, JsonNull.INSTANCE);
                    }
                }
            }
        }
    }


    /**
     * Builds a fresh bean from device data only, with no user edits; uploadLog falls back to this
     * body.
     */
    public static DbRawFenveTix toDbRawFenveTix(SybevexLog sybevexLog){
        DbRawFenveTix logWithMedia = new DbRawFenveTix();
        fillRawFenveTix(logWithMedia, sybevexLog);
        return logWithMedia;
    }
}
