/*
 * Maps SybevexLog entities to rows of the SQLite table SYBEVEX_LOG for greenDAO's AbstractDao,
 * which calls the binding and reading methods here during inserts, updates and loads. One column
 * order ties everything together: the ordinal of each entry in Properties is that column's
 * position in the table, its cursor offset in readKey and readEntity, and, plus one, its bind
 * index in bindValues. After an insert, the new row id is written back into the entity through
 * updateKeyAfterInsert. Deep loads use a cached SELECT that LEFT JOINs each log to
 * LOCAL_LOG_USER_EDIT and reads the joined entity from the columns that follow this table's own.
 * Two lazily built, parameterised queries list the logs that share one DB_OWNER_ID or one
 * DEVICE_ID.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "SYBEVEX_LOG".
*/
public class SybevexLogDao extends AbstractDao<SybevexLog, Long> {

    /**
     * Table name constant; createTable and getSelectDeep spell the table name out as literals in
     * their SQL strings rather than reading this constant.
     */
    public static final String TABLENAME = "SYBEVEX_LOG";

    /**
     * Properties of entity SybevexLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset that readKey and readEntity read the key from, and bind
         * index 1 in bindValues; "_id" is the only property flagged as primary key, which is what
         * assertSinglePk in loadDeep relies on.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ServerOwnerId = new Property(1, String.class, "serverOwnerId", false, "SERVER_OWNER_ID");
        public static final Property SourceType = new Property(2, String.class, "sourceType", false, "SOURCE_TYPE");
        public static final Property DevDiveMode = new Property(3, Integer.class, "devDiveMode", false, "DEV_DIVE_MODE");
        public static final Property DevOxygenSetting = new Property(4, Integer.class, "devOxygenSetting", false, "DEV_OXYGEN_SETTING");
        public static final Property DevDiveSetting = new Property(5, Integer.class, "devDiveSetting", false, "DEV_DIVE_SETTING");
        /**
         * Date properties, this one and LogCreateDateTime, live in INTEGER columns as milliseconds
         * since the epoch; bindValues writes getTime() and both readEntity methods rebuild the
         * value with new Date(long).
         */
        public static final Property DevDiveDateTime = new Property(6, Date.class, "devDiveDateTime", false, "DEV_DIVE_DATE_TIME");
        public static final Property RawDiveDateTimeString = new Property(7, String.class, "rawDiveDateTimeString", false, "RAW_DIVE_DATE_TIME_STRING");
        public static final Property DiveTime = new Property(8, Integer.class, "diveTime", false, "DIVE_TIME");
        public static final Property DiveTimeSec = new Property(9, Integer.class, "diveTimeSec", false, "DIVE_TIME_SEC");
        public static final Property DevDiveEvent = new Property(10, Integer.class, "devDiveEvent", false, "DEV_DIVE_EVENT");
        public static final Property DevNotFlightTime = new Property(11, Integer.class, "devNotFlightTime", false, "DEV_NOT_FLIGHT_TIME");
        public static final Property DevNotDivingTime = new Property(12, Integer.class, "devNotDivingTime", false, "DEV_NOT_DIVING_TIME");
        public static final Property DevDecoTime = new Property(13, Integer.class, "devDecoTime", false, "DEV_DECO_TIME");
        public static final Property DevMaxDepth = new Property(14, Integer.class, "devMaxDepth", false, "DEV_MAX_DEPTH");
        public static final Property DevMinTemperature = new Property(15, Integer.class, "devMinTemperature", false, "DEV_MIN_TEMPERATURE");
        public static final Property DevLogPeriod = new Property(16, Integer.class, "devLogPeriod", false, "DEV_LOG_PERIOD");
        public static final Property DevLogLength = new Property(17, Integer.class, "devLogLength", false, "DEV_LOG_LENGTH");
        public static final Property DevLogStartSector = new Property(18, Integer.class, "devLogStartSector", false, "DEV_LOG_START_SECTOR");
        public static final Property DevLogEndSector = new Property(19, Integer.class, "devLogEndSector", false, "DEV_LOG_END_SECTOR");
        public static final Property DevLogCheckSum = new Property(20, Integer.class, "devLogCheckSum", false, "DEV_LOG_CHECK_SUM");
        public static final Property RiskFactor = new Property(21, Integer.class, "riskFactor", false, "RISK_FACTOR");
        /**
         * Boolean properties are kept in INTEGER columns: bindValues writes 1 or 0, and reading
         * treats any non-zero value as true.
         */
        public static final Property IsRiskFactorAvailable = new Property(22, Boolean.class, "isRiskFactorAvailable", false, "IS_RISK_FACTOR_AVAILABLE");
        public static final Property AirPressure = new Property(23, Integer.class, "airPressure", false, "AIR_PRESSURE");
        public static final Property IsAirPressureAvailable = new Property(24, Boolean.class, "isAirPressureAvailable", false, "IS_AIR_PRESSURE_AVAILABLE");
        public static final Property LogPayloadRaw = new Property(25, String.class, "logPayloadRaw", false, "LOG_PAYLOAD_RAW");
        public static final Property ReservedSetting = new Property(26, Integer.class, "reservedSetting", false, "RESERVED_SETTING");
        public static final Property DiveComputer = new Property(27, String.class, "diveComputer", false, "DIVE_COMPUTER");
        public static final Property DiveComputerBrandDisplay = new Property(28, String.class, "diveComputerBrandDisplay", false, "DIVE_COMPUTER_BRAND_DISPLAY");
        public static final Property DiveComputerId = new Property(29, String.class, "diveComputerId", false, "DIVE_COMPUTER_ID");
        public static final Property MacAddress = new Property(30, String.class, "macAddress", false, "MAC_ADDRESS");
        public static final Property FirmwareVersion = new Property(31, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public static final Property DiveType = new Property(32, String.class, "diveType", false, "DIVE_TYPE");
        public static final Property DiveComputerBtName = new Property(33, String.class, "diveComputerBtName", false, "DIVE_COMPUTER_BT_NAME");
        public static final Property DiveComputerSerialNumber = new Property(34, String.class, "diveComputerSerialNumber", false, "DIVE_COMPUTER_SERIAL_NUMBER");
        public static final Property WaterType = new Property(35, Integer.class, "waterType", false, "WATER_TYPE");
        public static final Property SafetyCondition = new Property(36, Integer.class, "safetyCondition", false, "SAFETY_CONDITION");
        public static final Property AverageDepth = new Property(37, Integer.class, "averageDepth", false, "AVERAGE_DEPTH");
        /**
         * The only Double property; it maps to a REAL column and is written with bindDouble and
         * read with getDouble.
         */
        public static final Property AvgAirTemp = new Property(38, Double.class, "avgAirTemp", false, "AVG_AIR_TEMP");
        /**
         * The Java property name keeps its capitals while the column name drops the underscore, so
         * SQL written by hand must use CNSSTART and CNSEND.
         */
        public static final Property CNSStart = new Property(39, Integer.class, "CNSStart", false, "CNSSTART");
        public static final Property CNSEnd = new Property(40, Integer.class, "CNSEnd", false, "CNSEND");
        public static final Property Altitude = new Property(41, String.class, "altitude", false, "ALTITUDE");
        public static final Property ParserVersion = new Property(42, String.class, "parserVersion", false, "PARSER_VERSION");
        public static final Property StartedBar = new Property(43, Integer.class, "startedBar", false, "STARTED_BAR");
        public static final Property EndBar = new Property(44, Integer.class, "endBar", false, "END_BAR");
        public static final Property IsInitManualLog = new Property(45, Boolean.class, "isInitManualLog", false, "IS_INIT_MANUAL_LOG");
        public static final Property IsUnderEdit = new Property(46, Boolean.class, "isUnderEdit", false, "IS_UNDER_EDIT");
        public static final Property IsOneShotLog = new Property(47, Boolean.class, "isOneShotLog", false, "IS_ONE_SHOT_LOG");
        /**
         * Column name is IS3RD_PARTY_LOG, with no underscore between IS and 3RD.
         */
        public static final Property Is3rdPartyLog = new Property(48, Boolean.class, "is3rdPartyLog", false, "IS3RD_PARTY_LOG");
        public static final Property Country = new Property(49, String.class, "country", false, "COUNTRY");
        public static final Property DiveSite = new Property(50, String.class, "diveSite", false, "DIVE_SITE");
        public static final Property DiveSpot = new Property(51, String.class, "diveSpot", false, "DIVE_SPOT");
        public static final Property LogType = new Property(52, Integer.class, "logType", false, "LOG_TYPE");
        public static final Property CountHalfDay = new Property(53, Integer.class, "countHalfDay", false, "COUNT_HALF_DAY");
        public static final Property IndexHalfDay = new Property(54, Integer.class, "indexHalfDay", false, "INDEX_HALF_DAY");
        public static final Property NewDevDiveDateTimeString = new Property(55, String.class, "newDevDiveDateTimeString", false, "NEW_DEV_DIVE_DATE_TIME_STRING");
        public static final Property ServerLogId = new Property(56, String.class, "serverLogId", false, "SERVER_LOG_ID");
        public static final Property ServerPostId = new Property(57, String.class, "serverPostId", false, "SERVER_POST_ID");
        public static final Property ServerLogKey = new Property(58, String.class, "serverLogKey", false, "SERVER_LOG_KEY");
        public static final Property LogCount = new Property(59, Integer.class, "logCount", false, "LOG_COUNT");
        public static final Property LogVersion = new Property(60, Integer.class, "logVersion", false, "LOG_VERSION");
        public static final Property LogCreateDateTime = new Property(61, Date.class, "logCreateDateTime", false, "LOG_CREATE_DATE_TIME");
        public static final Property TrainingLogStatus = new Property(62, String.class, "trainingLogStatus", false, "TRAINING_LOG_STATUS");
        public static final Property CertificationMetaId = new Property(63, String.class, "certificationMetaId", false, "CERTIFICATION_META_ID");
        /**
         * Foreign key matched by _queryUser_Logs to select every log with a given owner id.
         */
        public static final Property DbOwnerId = new Property(64, Long.class, "dbOwnerId", false, "DB_OWNER_ID");
        /**
         * Foreign key matched by _querySybevexDevice_Logs to select every log with a given device
         * id.
         */
        public static final Property DeviceId = new Property(65, Long.class, "deviceId", false, "DEVICE_ID");
        /**
         * Join key for the deep SELECT; as the last property, ordinal 66 makes 67 columns in all,
         * and that count is the offset where the joined LOCAL_LOG_USER_EDIT columns start in
         * loadCurrentDeep.
         */
        public static final Property LocalLogUserEditId = new Property(66, Long.class, "localLogUserEditId", false, "LOCAL_LOG_USER_EDIT_ID");
    };

    /**
     * Session shared with the entities and used to reach the LocalLogUserEdit DAO; it stays null
     * when the one-argument constructor is used, so attachEntity, getSelectDeep and
     * loadCurrentDeep all need the two-argument constructor to have run.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null; only the base class receives the configuration.
     */
    public SybevexLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class and also kept in a field of its own, since
     * attachEntity and the deep-load methods read it from here.
     */
    public SybevexLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SYBEVEX_LOG"
        // (...), so it does nothing when the table already exists; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in the same order as the Properties ordinals, because bindValues and
        // both readEntity methods address them by position. Because "_id" is declared INTEGER
        // PRIMARY KEY, SQLite treats it as the rowid, so inserting a row with that column NULL
        // makes SQLite assign the id.
        db.execSQL("CREATE TABLE " + constraint + "\"SYBEVEX_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_OWNER_ID\" TEXT," + // 1: serverOwnerId
                "\"SOURCE_TYPE\" TEXT," + // 2: sourceType
                "\"DEV_DIVE_MODE\" INTEGER," + // 3: devDiveMode
                "\"DEV_OXYGEN_SETTING\" INTEGER," + // 4: devOxygenSetting
                "\"DEV_DIVE_SETTING\" INTEGER," + // 5: devDiveSetting
                "\"DEV_DIVE_DATE_TIME\" INTEGER," + // 6: devDiveDateTime
                "\"RAW_DIVE_DATE_TIME_STRING\" TEXT," + // 7: rawDiveDateTimeString
                "\"DIVE_TIME\" INTEGER," + // 8: diveTime
                "\"DIVE_TIME_SEC\" INTEGER," + // 9: diveTimeSec
                "\"DEV_DIVE_EVENT\" INTEGER," + // 10: devDiveEvent
                "\"DEV_NOT_FLIGHT_TIME\" INTEGER," + // 11: devNotFlightTime
                "\"DEV_NOT_DIVING_TIME\" INTEGER," + // 12: devNotDivingTime
                "\"DEV_DECO_TIME\" INTEGER," + // 13: devDecoTime
                "\"DEV_MAX_DEPTH\" INTEGER," + // 14: devMaxDepth
                "\"DEV_MIN_TEMPERATURE\" INTEGER," + // 15: devMinTemperature
                "\"DEV_LOG_PERIOD\" INTEGER," + // 16: devLogPeriod
                "\"DEV_LOG_LENGTH\" INTEGER," + // 17: devLogLength
                "\"DEV_LOG_START_SECTOR\" INTEGER," + // 18: devLogStartSector
                "\"DEV_LOG_END_SECTOR\" INTEGER," + // 19: devLogEndSector
                "\"DEV_LOG_CHECK_SUM\" INTEGER," + // 20: devLogCheckSum
                "\"RISK_FACTOR\" INTEGER," + // 21: riskFactor
                "\"IS_RISK_FACTOR_AVAILABLE\" INTEGER," + // 22: isRiskFactorAvailable
                "\"AIR_PRESSURE\" INTEGER," + // 23: airPressure
                "\"IS_AIR_PRESSURE_AVAILABLE\" INTEGER," + // 24: isAirPressureAvailable
                "\"LOG_PAYLOAD_RAW\" TEXT," + // 25: logPayloadRaw
                "\"RESERVED_SETTING\" INTEGER," + // 26: reservedSetting
                "\"DIVE_COMPUTER\" TEXT," + // 27: diveComputer
                "\"DIVE_COMPUTER_BRAND_DISPLAY\" TEXT," + // 28: diveComputerBrandDisplay
                "\"DIVE_COMPUTER_ID\" TEXT," + // 29: diveComputerId
                "\"MAC_ADDRESS\" TEXT," + // 30: macAddress
                "\"FIRMWARE_VERSION\" TEXT," + // 31: firmwareVersion
                "\"DIVE_TYPE\" TEXT," + // 32: diveType
                "\"DIVE_COMPUTER_BT_NAME\" TEXT," + // 33: diveComputerBtName
                "\"DIVE_COMPUTER_SERIAL_NUMBER\" TEXT," + // 34: diveComputerSerialNumber
                "\"WATER_TYPE\" INTEGER," + // 35: waterType
                "\"SAFETY_CONDITION\" INTEGER," + // 36: safetyCondition
                "\"AVERAGE_DEPTH\" INTEGER," + // 37: averageDepth
                "\"AVG_AIR_TEMP\" REAL," + // 38: avgAirTemp
                "\"CNSSTART\" INTEGER," + // 39: CNSStart
                "\"CNSEND\" INTEGER," + // 40: CNSEnd
                "\"ALTITUDE\" TEXT," + // 41: altitude
                "\"PARSER_VERSION\" TEXT," + // 42: parserVersion
                "\"STARTED_BAR\" INTEGER," + // 43: startedBar
                "\"END_BAR\" INTEGER," + // 44: endBar
                "\"IS_INIT_MANUAL_LOG\" INTEGER," + // 45: isInitManualLog
                "\"IS_UNDER_EDIT\" INTEGER," + // 46: isUnderEdit
                "\"IS_ONE_SHOT_LOG\" INTEGER," + // 47: isOneShotLog
                "\"IS3RD_PARTY_LOG\" INTEGER," + // 48: is3rdPartyLog
                "\"COUNTRY\" TEXT," + // 49: country
                "\"DIVE_SITE\" TEXT," + // 50: diveSite
                "\"DIVE_SPOT\" TEXT," + // 51: diveSpot
                "\"LOG_TYPE\" INTEGER," + // 52: logType
                "\"COUNT_HALF_DAY\" INTEGER," + // 53: countHalfDay
                "\"INDEX_HALF_DAY\" INTEGER," + // 54: indexHalfDay
                "\"NEW_DEV_DIVE_DATE_TIME_STRING\" TEXT," + // 55: newDevDiveDateTimeString
                "\"SERVER_LOG_ID\" TEXT," + // 56: serverLogId
                "\"SERVER_POST_ID\" TEXT," + // 57: serverPostId
                "\"SERVER_LOG_KEY\" TEXT," + // 58: serverLogKey
                "\"LOG_COUNT\" INTEGER," + // 59: logCount
                "\"LOG_VERSION\" INTEGER," + // 60: logVersion
                "\"LOG_CREATE_DATE_TIME\" INTEGER," + // 61: logCreateDateTime
                "\"TRAINING_LOG_STATUS\" TEXT," + // 62: trainingLogStatus
                "\"CERTIFICATION_META_ID\" TEXT," + // 63: certificationMetaId
                "\"DB_OWNER_ID\" INTEGER," + // 64: dbOwnerId
                "\"DEVICE_ID\" INTEGER," + // 65: deviceId
                "\"LOCAL_LOG_USER_EDIT_ID\" INTEGER);"); // 66: localLogUserEditId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COSMIQ_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Copies every property of the entity into the prepared statement by position; bind index n
     * carries the property with ordinal n - 1, so index 1 holds id and index 67 holds
     * localLogUserEditId.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SybevexLog entity) {
        // A parameter left unbound is NULL, and each null field below is skipped rather than
        // bound, so clearing first ensures a skipped field writes NULL and not whatever an earlier
        // use of the same statement left at that index.
        stmt.clearBindings();
 
        // A null id stays unbound and so goes in as NULL; on insert SQLite then picks the rowid,
        // and updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // String fields go through bindString; like every other field, a null value is simply not
        // bound and ends up as NULL.
        String serverOwnerId = entity.getServerOwnerId();
        if (serverOwnerId != null) {
            stmt.bindString(2, serverOwnerId);
        }
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(3, sourceType);
        }
 
        // Integer values are widened to long by bindLong, and readEntity narrows them back with
        // getInt, so the full int range survives the round trip.
        Integer devDiveMode = entity.getDevDiveMode();
        if (devDiveMode != null) {
            stmt.bindLong(4, devDiveMode);
        }
 
        Integer devOxygenSetting = entity.getDevOxygenSetting();
        if (devOxygenSetting != null) {
            stmt.bindLong(5, devOxygenSetting);
        }
 
        Integer devDiveSetting = entity.getDevDiveSetting();
        if (devDiveSetting != null) {
            stmt.bindLong(6, devDiveSetting);
        }
 
        // Fully qualified java.util.Date refers to the same class as the imported Date.
        java.util.Date devDiveDateTime = entity.getDevDiveDateTime();
        if (devDiveDateTime != null) {
            // Only the millisecond instant is stored, so a Date of 1000 ms after the epoch is
            // bound as 1000; a time zone is not kept.
            stmt.bindLong(7, devDiveDateTime.getTime());
        }
 
        String rawDiveDateTimeString = entity.getRawDiveDateTimeString();
        if (rawDiveDateTimeString != null) {
            stmt.bindString(8, rawDiveDateTimeString);
        }
 
        Integer diveTime = entity.getDiveTime();
        if (diveTime != null) {
            stmt.bindLong(9, diveTime);
        }
 
        Integer diveTimeSec = entity.getDiveTimeSec();
        if (diveTimeSec != null) {
            stmt.bindLong(10, diveTimeSec);
        }
 
        Integer devDiveEvent = entity.getDevDiveEvent();
        if (devDiveEvent != null) {
            stmt.bindLong(11, devDiveEvent);
        }
 
        Integer devNotFlightTime = entity.getDevNotFlightTime();
        if (devNotFlightTime != null) {
            stmt.bindLong(12, devNotFlightTime);
        }
 
        Integer devNotDivingTime = entity.getDevNotDivingTime();
        if (devNotDivingTime != null) {
            stmt.bindLong(13, devNotDivingTime);
        }
 
        Integer devDecoTime = entity.getDevDecoTime();
        if (devDecoTime != null) {
            stmt.bindLong(14, devDecoTime);
        }
 
        Integer devMaxDepth = entity.getDevMaxDepth();
        if (devMaxDepth != null) {
            stmt.bindLong(15, devMaxDepth);
        }
 
        Integer devMinTemperature = entity.getDevMinTemperature();
        if (devMinTemperature != null) {
            stmt.bindLong(16, devMinTemperature);
        }
 
        Integer devLogPeriod = entity.getDevLogPeriod();
        if (devLogPeriod != null) {
            stmt.bindLong(17, devLogPeriod);
        }
 
        Integer devLogLength = entity.getDevLogLength();
        if (devLogLength != null) {
            stmt.bindLong(18, devLogLength);
        }
 
        Integer devLogStartSector = entity.getDevLogStartSector();
        if (devLogStartSector != null) {
            stmt.bindLong(19, devLogStartSector);
        }
 
        Integer devLogEndSector = entity.getDevLogEndSector();
        if (devLogEndSector != null) {
            stmt.bindLong(20, devLogEndSector);
        }
 
        Integer devLogCheckSum = entity.getDevLogCheckSum();
        if (devLogCheckSum != null) {
            stmt.bindLong(21, devLogCheckSum);
        }
 
        Integer riskFactor = entity.getRiskFactor();
        if (riskFactor != null) {
            stmt.bindLong(22, riskFactor);
        }
 
        // Boolean.TRUE is bound as 1 and Boolean.FALSE as 0; null stays NULL, so the three states
        // are still distinct when read back.
        Boolean isRiskFactorAvailable = entity.getIsRiskFactorAvailable();
        if (isRiskFactorAvailable != null) {
            stmt.bindLong(23, isRiskFactorAvailable ? 1L: 0L);
        }
 
        Integer airPressure = entity.getAirPressure();
        if (airPressure != null) {
            stmt.bindLong(24, airPressure);
        }
 
        Boolean isAirPressureAvailable = entity.getIsAirPressureAvailable();
        if (isAirPressureAvailable != null) {
            stmt.bindLong(25, isAirPressureAvailable ? 1L: 0L);
        }
 
        String logPayloadRaw = entity.getLogPayloadRaw();
        if (logPayloadRaw != null) {
            stmt.bindString(26, logPayloadRaw);
        }
 
        Integer reservedSetting = entity.getReservedSetting();
        if (reservedSetting != null) {
            stmt.bindLong(27, reservedSetting);
        }
 
        String diveComputer = entity.getDiveComputer();
        if (diveComputer != null) {
            stmt.bindString(28, diveComputer);
        }
 
        String diveComputerBrandDisplay = entity.getDiveComputerBrandDisplay();
        if (diveComputerBrandDisplay != null) {
            stmt.bindString(29, diveComputerBrandDisplay);
        }
 
        String diveComputerId = entity.getDiveComputerId();
        if (diveComputerId != null) {
            stmt.bindString(30, diveComputerId);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(31, macAddress);
        }
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(32, firmwareVersion);
        }
 
        String diveType = entity.getDiveType();
        if (diveType != null) {
            stmt.bindString(33, diveType);
        }
 
        String diveComputerBtName = entity.getDiveComputerBtName();
        if (diveComputerBtName != null) {
            stmt.bindString(34, diveComputerBtName);
        }
 
        String diveComputerSerialNumber = entity.getDiveComputerSerialNumber();
        if (diveComputerSerialNumber != null) {
            stmt.bindString(35, diveComputerSerialNumber);
        }
 
        Integer waterType = entity.getWaterType();
        if (waterType != null) {
            stmt.bindLong(36, waterType);
        }
 
        Integer safetyCondition = entity.getSafetyCondition();
        if (safetyCondition != null) {
            stmt.bindLong(37, safetyCondition);
        }
 
        Integer averageDepth = entity.getAverageDepth();
        if (averageDepth != null) {
            stmt.bindLong(38, averageDepth);
        }
 
        // The only value bound with bindDouble, matching the REAL column avgAirTemp.
        Double avgAirTemp = entity.getAvgAirTemp();
        if (avgAirTemp != null) {
            stmt.bindDouble(39, avgAirTemp);
        }
 
        // The local variable keeps the capitalised property name; bind index 40 matches ordinal
        // 39.
        Integer CNSStart = entity.getCNSStart();
        if (CNSStart != null) {
            stmt.bindLong(40, CNSStart);
        }
 
        Integer CNSEnd = entity.getCNSEnd();
        if (CNSEnd != null) {
            stmt.bindLong(41, CNSEnd);
        }
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(42, altitude);
        }
 
        String parserVersion = entity.getParserVersion();
        if (parserVersion != null) {
            stmt.bindString(43, parserVersion);
        }
 
        Integer startedBar = entity.getStartedBar();
        if (startedBar != null) {
            stmt.bindLong(44, startedBar);
        }
 
        Integer endBar = entity.getEndBar();
        if (endBar != null) {
            stmt.bindLong(45, endBar);
        }
 
        Boolean isInitManualLog = entity.getIsInitManualLog();
        if (isInitManualLog != null) {
            stmt.bindLong(46, isInitManualLog ? 1L: 0L);
        }
 
        Boolean isUnderEdit = entity.getIsUnderEdit();
        if (isUnderEdit != null) {
            stmt.bindLong(47, isUnderEdit ? 1L: 0L);
        }
 
        Boolean isOneShotLog = entity.getIsOneShotLog();
        if (isOneShotLog != null) {
            stmt.bindLong(48, isOneShotLog ? 1L: 0L);
        }
 
        Boolean is3rdPartyLog = entity.getIs3rdPartyLog();
        if (is3rdPartyLog != null) {
            stmt.bindLong(49, is3rdPartyLog ? 1L: 0L);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(50, country);
        }
 
        String diveSite = entity.getDiveSite();
        if (diveSite != null) {
            stmt.bindString(51, diveSite);
        }
 
        String diveSpot = entity.getDiveSpot();
        if (diveSpot != null) {
            stmt.bindString(52, diveSpot);
        }
 
        Integer logType = entity.getLogType();
        if (logType != null) {
            stmt.bindLong(53, logType);
        }
 
        Integer countHalfDay = entity.getCountHalfDay();
        if (countHalfDay != null) {
            stmt.bindLong(54, countHalfDay);
        }
 
        Integer indexHalfDay = entity.getIndexHalfDay();
        if (indexHalfDay != null) {
            stmt.bindLong(55, indexHalfDay);
        }
 
        String newDevDiveDateTimeString = entity.getNewDevDiveDateTimeString();
        if (newDevDiveDateTimeString != null) {
            stmt.bindString(56, newDevDiveDateTimeString);
        }
 
        String serverLogId = entity.getServerLogId();
        if (serverLogId != null) {
            stmt.bindString(57, serverLogId);
        }
 
        String serverPostId = entity.getServerPostId();
        if (serverPostId != null) {
            stmt.bindString(58, serverPostId);
        }
 
        String serverLogKey = entity.getServerLogKey();
        if (serverLogKey != null) {
            stmt.bindString(59, serverLogKey);
        }
 
        Integer logCount = entity.getLogCount();
        if (logCount != null) {
            stmt.bindLong(60, logCount);
        }
 
        Integer logVersion = entity.getLogVersion();
        if (logVersion != null) {
            stmt.bindLong(61, logVersion);
        }
 
        // Second Date field, bound the same way as devDiveDateTime: epoch milliseconds at index
        // 62.
        java.util.Date logCreateDateTime = entity.getLogCreateDateTime();
        if (logCreateDateTime != null) {
            stmt.bindLong(62, logCreateDateTime.getTime());
        }
 
        String trainingLogStatus = entity.getTrainingLogStatus();
        if (trainingLogStatus != null) {
            stmt.bindString(63, trainingLogStatus);
        }
 
        String certificationMetaId = entity.getCertificationMetaId();
        if (certificationMetaId != null) {
            stmt.bindString(64, certificationMetaId);
        }
 
        // The two foreign keys are bound as plain longs; no check is made here that the referenced
        // owner or device row exists.
        Long dbOwnerId = entity.getDbOwnerId();
        if (dbOwnerId != null) {
            stmt.bindLong(65, dbOwnerId);
        }
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(66, deviceId);
        }
 
        // Index 67 is the last parameter and matches the 67th column, LOCAL_LOG_USER_EDIT_ID.
        Long localLogUserEditId = entity.getLocalLogUserEditId();
        if (localLogUserEditId != null) {
            stmt.bindLong(67, localLogUserEditId);
        }
    }

    /**
     * Runs when an entity becomes associated with this DAO, for example after it is loaded or
     * inserted.
     */
    @Override
    protected void attachEntity(SybevexLog entity) {
        // The base class registers the entity first; afterwards the entity is given this DAO's
        // session, which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the first of this table's columns; a NULL column returns
        // null instead of the 0 that getLong would otherwise give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SybevexLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 67 columns starting at offset, passing them in constructor
        // order. Each column is checked with isNull first, so a NULL comes back as null rather
        // than as 0 or false. Passing a non-zero offset lets the row sit after other columns in a
        // joined result.
        SybevexLog entity = new SybevexLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverOwnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // devDiveMode
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // devOxygenSetting
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // devDiveSetting
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // devDiveDateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rawDiveDateTimeString
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // diveTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // diveTimeSec
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // devDiveEvent
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // devNotFlightTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // devNotDivingTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // devDecoTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // devMaxDepth
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // devMinTemperature
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // devLogPeriod
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // devLogLength
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // devLogStartSector
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // devLogEndSector
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // devLogCheckSum
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // riskFactor
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isRiskFactorAvailable
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // airPressure
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isAirPressureAvailable
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // logPayloadRaw
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // reservedSetting
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // diveComputer
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // diveComputerBrandDisplay
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // diveComputerId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // macAddress
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // firmwareVersion
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // diveType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // diveComputerBtName
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // diveComputerSerialNumber
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // waterType
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // safetyCondition
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // averageDepth
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // avgAirTemp
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // CNSStart
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // CNSEnd
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // altitude
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // parserVersion
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // startedBar
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // endBar
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // isInitManualLog
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // isUnderEdit
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // isOneShotLog
            cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // is3rdPartyLog
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // country
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // diveSite
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // diveSpot
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // logType
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // countHalfDay
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // indexHalfDay
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // newDevDiveDateTimeString
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // serverLogId
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // serverPostId
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // serverLogKey
            cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59), // logCount
            cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60), // logVersion
            cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)), // logCreateDateTime
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // trainingLogStatus
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // certificationMetaId
            cursor.isNull(offset + 64) ? null : cursor.getLong(offset + 64), // dbOwnerId
            cursor.isNull(offset + 65) ? null : cursor.getLong(offset + 65), // deviceId
            cursor.isNull(offset + 66) ? null : cursor.getLong(offset + 66) // localLogUserEditId
        );
        // The new entity is returned without being attached or cached; that is left to the base
        // class calls that use this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SybevexLog entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, NULL columns included, so
        // a field that is NULL in the database becomes null in the entity even if it held a value
        // before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevDiveMode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDevOxygenSetting(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDevDiveSetting(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // Rebuilds the Date from stored milliseconds, reversing bindValues; for example 1000
        // becomes a Date 1000 ms after the epoch.
        entity.setDevDiveDateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setRawDiveDateTimeString(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDiveTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDiveTimeSec(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDevDiveEvent(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDevNotFlightTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDevNotDivingTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDevDecoTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDevMaxDepth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDevMinTemperature(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDevLogPeriod(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDevLogLength(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDevLogStartSector(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDevLogEndSector(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDevLogCheckSum(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setRiskFactor(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        // Reads the 0/1 flag with getShort and compares it to zero, so any non-zero stored value
        // reads as true.
        entity.setIsRiskFactorAvailable(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setAirPressure(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIsAirPressureAvailable(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setLogPayloadRaw(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setReservedSetting(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setDiveComputer(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDiveComputerBrandDisplay(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDiveComputerId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMacAddress(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFirmwareVersion(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDiveType(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDiveComputerBtName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDiveComputerSerialNumber(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setWaterType(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setSafetyCondition(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setAverageDepth(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setAvgAirTemp(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setCNSStart(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setCNSEnd(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setAltitude(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setParserVersion(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setStartedBar(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setEndBar(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setIsInitManualLog(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setIsUnderEdit(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setIsOneShotLog(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setIs3rdPartyLog(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setCountry(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setDiveSite(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setDiveSpot(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setLogType(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setCountHalfDay(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setIndexHalfDay(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setNewDevDiveDateTimeString(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setServerLogId(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setServerPostId(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setServerLogKey(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setLogCount(cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59));
        entity.setLogVersion(cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60));
        entity.setLogCreateDateTime(cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)));
        entity.setTrainingLogStatus(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setCertificationMetaId(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setDbOwnerId(cursor.isNull(offset + 64) ? null : cursor.getLong(offset + 64));
        entity.setDeviceId(cursor.isNull(offset + 65) ? null : cursor.getLong(offset + 65));
        entity.setLocalLogUserEditId(cursor.isNull(offset + 66) ? null : cursor.getLong(offset + 66));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SybevexLog entity, long rowId) {
        // Writes the generated id into the entity, so later updates and deletes of the same object
        // target the row that was just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SybevexLog entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements and refresh entities of this
        // type.
        return true;
    }
    
    /**
     * Deep SELECT prefix, built on first use by getSelectDeep and reused for the life of this DAO.
     */
    private String selectDeep;
    
    /**
     * Produces SELECT T.<all log columns>, T0.<all LocalLogUserEdit columns> FROM SYBEVEX_LOG T
     * LEFT JOIN LOCAL_LOG_USER_EDIT T0 ..., ending in a space so a WHERE clause can be appended
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // This comma separates the log's columns from the joined table's columns; the log
            // columns come first, which is what lets loadCurrentDeep use getAllColumns().length as
            // the start offset for the joined columns.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLocalLogUserEditDao().getAllColumns());
            builder.append(" FROM SYBEVEX_LOG T");
            // A LEFT JOIN keeps logs that have no matching edit row or a NULL
            // LOCAL_LOG_USER_EDIT_ID; in that case every T0 column in the result is NULL.
            builder.append(" LEFT JOIN LOCAL_LOG_USER_EDIT T0 ON T.\"LOCAL_LOG_USER_EDIT_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the log comes from offsets 0 to 66, then the related LocalLogUserEdit
     * from offset 67 onward, and that object is stored on the log.
     */
    protected SybevexLog loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through to the base class; loadDeep passes true for its single
        // row, while loadAllDeepFromCursor passes false because it already holds the identity
        // scope lock.
        SybevexLog entity = loadCurrent(cursor, 0, lock);
        // Offset equals this table's column count, 67, which is where the T0 columns start in the
        // deep SELECT.
        int offset = getAllColumns().length;

        LocalLogUserEdit localLogUserEdit = loadCurrentOther(daoSession.getLocalLogUserEditDao(), cursor, offset);
        entity.setLocalUserEdit(localLogUserEdit);

        return entity;    
    }

    /**
     * Loads one log and its related edit row by primary key in a single joined query; returns null
     * for a null key or when no row matches.
     */
    public SybevexLog loadDeep(Long key) {
        // Deep lookup by key requires exactly one primary-key column, which this entity has
        // ("_id").
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? after WHERE; the key is then passed as a string argument, and SQLite
        // compares it against the integer column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means null is returned. If the first row is not also the last, a second row
            // exists, and an IllegalStateException reports the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception above is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SybevexLog objects. */
    public List<SybevexLog> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Pre-sizes the list to the row count; an empty cursor skips the loop and returns an empty
        // list without touching the identity scope.
        List<SybevexLog> list = new ArrayList<SybevexLog>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope, when present, is locked once for the whole loop and given room
            // for count entries, so each row is read with lock false; the finally block releases
            // the lock even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but always closes the cursor afterwards, including when
     * reading throws.
     */
    protected List<SybevexLog> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SybevexLog> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // begin with a keyword such as WHERE, and column references should use the T or T0
        // aliases; each selectionArg fills one ? in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Internal query to resolve the logs to-many relationship of User. */
    public List<SybevexLog> _queryUser_Logs(Long dbOwnerId) {
        // The query is built at most once per DAO while holding this object's monitor. The
        // eq(null) call only creates placeholder parameter 0, which setParameter fills for each
        // call.
        synchronized (this) {
            if (user_LogsQuery == null) {
                QueryBuilder<SybevexLog> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DbOwnerId.eq(null));
                user_LogsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the query instance for the calling thread, so setting parameter
        // 0 here does not change the parameter seen by other threads using the same cached query.
        Query<SybevexLog> query = user_LogsQuery.forCurrentThread();
        query.setParameter(0, dbOwnerId);
        // Runs a non-deep query, so the LocalLogUserEdit relation is not loaded by this method.
        return query.list();
    }

    /** Internal query to resolve the logs to-many relationship of SybevexDevice. */
    public List<SybevexLog> _querySybevexDevice_Logs(Long deviceId) {
        // Same lazy build as _queryUser_Logs, but filtering on DEVICE_ID; the cached query is
        // shared by all callers and guarded by this object's monitor.
        synchronized (this) {
            if (sybevexDevice_LogsQuery == null) {
                QueryBuilder<SybevexLog> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DeviceId.eq(null));
                sybevexDevice_LogsQuery = queryBuilder.build();
            }
        }
        // Per-thread copy of the cached query, so binding deviceId as parameter 0 affects only
        // this call.
        Query<SybevexLog> query = sybevexDevice_LogsQuery.forCurrentThread();
        query.setParameter(0, deviceId);
        return query.list();
    }

    /**
     * Both cached queries start null and are created on first use inside synchronized (this)
     * blocks, after which they are reused for the life of the DAO.
     */
    private Query<SybevexLog> user_LogsQuery;
    private Query<SybevexLog> sybevexDevice_LogsQuery;

}
