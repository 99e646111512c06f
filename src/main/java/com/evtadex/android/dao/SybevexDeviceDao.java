/*
 * Maps SybevexDevice objects to rows of the SYBEVEX_DEVICE SQLite table for greenDAO's AbstractDao
 * base class, which calls the hooks here when it inserts, loads, refreshes or updates entities.
 * Writes go through bindValues, which copies each entity field into a reused prepared statement at
 * the 1-based position ordinal+1. Reads go through readKey and the two readEntity methods, which
 * take each field from a cursor at offset+ordinal. The Properties ordinals, the column order in
 * createTable, the bind positions and the cursor offsets have to agree, so adding or moving a
 * column means changing all four together. Dates are stored as epoch milliseconds and Booleans as
 * 0 or 1, and a lazily built, cached query lists the devices whose USER_ID matches a given user.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "SYBEVEX_DEVICE".
*/
public class SybevexDeviceDao extends AbstractDao<SybevexDevice, Long>{
    
    /**
     * Table name, matching the name in the CREATE TABLE statement of createTable.
     */
    public static final String TABLENAME = "SYBEVEX_DEVICE";

    /**
     * Properties of entity SybevexDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and ordinal+1 is its bind position. Only Id is flagged as the primary key,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date properties like this one hold epoch milliseconds in an INTEGER column. For example,
         * new Date(1000) is stored as 1000 and read back as new Date(1000).
         */
        public final static Property LocalLastAccessDT = new Property(1, Date.class, "localLastAccessDT", false, "LOCAL_LAST_ACCESS_DT");
        /**
         * The MAC address is the only property backed by a NOT NULL UNIQUE column, so at most one
         * row can exist per address.
         */
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Rename = new Property(4, String.class, "rename", false, "RENAME");
        public final static Property FirmwareVersion = new Property(5, Integer.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property CreateDT = new Property(6, Date.class, "createDT", false, "CREATE_DT");
        public final static Property ActiveDT = new Property(7, Date.class, "activeDT", false, "ACTIVE_DT");
        public final static Property FwLastUpdateDate = new Property(8, Date.class, "fwLastUpdateDate", false, "FW_LAST_UPDATE_DATE");
        /**
         * Boolean properties are stored as INTEGER 1 for true and 0 for false, and a null Boolean
         * leaves the column NULL.
         */
        public final static Property Hide = new Property(9, Boolean.class, "hide", false, "HIDE");
        public final static Property DiveComputerBrand = new Property(10, String.class, "diveComputerBrand", false, "DIVE_COMPUTER_BRAND");
        public final static Property IsCreateFromLog = new Property(11, Boolean.class, "isCreateFromLog", false, "IS_CREATE_FROM_LOG");
        public final static Property MachineSerialId = new Property(12, String.class, "machineSerialId", false, "MACHINE_SERIAL_ID");
        public final static Property OwnerId = new Property(13, String.class, "ownerId", false, "OWNER_ID");
        public final static Property PurchaseDT = new Property(14, Date.class, "purchaseDT", false, "PURCHASE_DT");
        public final static Property ServerSybevexId = new Property(15, String.class, "serverSybevexId", false, "SERVER_SYBEVEX_ID");
        public final static Property DiveCount = new Property(16, Integer.class, "diveCount", false, "DIVE_COUNT");
        public final static Property ScreenTimeOut = new Property(17, Integer.class, "screenTimeOut", false, "SCREEN_TIME_OUT");
        public final static Property DisplayCurrentTime = new Property(18, Integer.class, "displayCurrentTime", false, "DISPLAY_CURRENT_TIME");
        public final static Property MeasureUnit = new Property(19, Integer.class, "measureUnit", false, "MEASURE_UNIT");
        public final static Property DefaultUnderWaterMode = new Property(20, Integer.class, "defaultUnderWaterMode", false, "DEFAULT_UNDER_WATER_MODE");
        public final static Property WaterType = new Property(21, Integer.class, "waterType", false, "WATER_TYPE");
        public final static Property HighAltitudeType = new Property(22, Integer.class, "highAltitudeType", false, "HIGH_ALTITUDE_TYPE");
        public final static Property BacklightBrightness = new Property(23, Integer.class, "backlightBrightness", false, "BACKLIGHT_BRIGHTNESS");
        public final static Property PowerSavingMode = new Property(24, Integer.class, "powerSavingMode", false, "POWER_SAVING_MODE");
        public final static Property AirMix = new Property(25, Integer.class, "airMix", false, "AIR_MIX");
        public final static Property DiveMaxDepth = new Property(26, Integer.class, "diveMaxDepth", false, "DIVE_MAX_DEPTH");
        public final static Property DiveMaxTime = new Property(27, Integer.class, "diveMaxTime", false, "DIVE_MAX_TIME");
        public final static Property Ppo2 = new Property(28, Integer.class, "ppo2", false, "PPO2");
        public final static Property IsPpo2Available = new Property(29, Boolean.class, "isPpo2Available", false, "IS_PPO2_AVAILABLE");
        public final static Property SafetyFactor = new Property(30, Integer.class, "safetyFactor", false, "SAFETY_FACTOR");
        public final static Property IsSafetyFactorAvailable = new Property(31, Boolean.class, "isSafetyFactorAvailable", false, "IS_SAFETY_FACTOR_AVAILABLE");
        public final static Property FreeMaxDepth = new Property(32, Integer.class, "freeMaxDepth", false, "FREE_MAX_DEPTH");
        public final static Property FreeMaxDepth2 = new Property(33, Integer.class, "freeMaxDepth2", false, "FREE_MAX_DEPTH2");
        public final static Property FreeMaxDepth3 = new Property(34, Integer.class, "freeMaxDepth3", false, "FREE_MAX_DEPTH3");
        public final static Property FreeMaxTime = new Property(35, Integer.class, "freeMaxTime", false, "FREE_MAX_TIME");
        /**
         * UserId sits at ordinal 36, between FreeMaxTime and FreeMaxDepth4, so FreeMaxDepth4 to 6
         * follow it at ordinals 37 to 39. The user-devices query filters on this column.
         */
        public final static Property UserId = new Property(36, Long.class, "userId", false, "USER_ID");
        public final static Property FreeMaxDepth4 = new Property(37, Integer.class, "freeMaxDepth4", false, "FREE_MAX_DEPTH4");
        public final static Property FreeMaxDepth5 = new Property(38, Integer.class, "freeMaxDepth5", false, "FREE_MAX_DEPTH5");
        public final static Property FreeMaxDepth6 = new Property(39, Integer.class, "freeMaxDepth6", false, "FREE_MAX_DEPTH6");
    };

    /**
     * Session handed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached query for _queryUser_Devices, built on first use while synchronized on this DAO and
     * reused afterwards.
     */
    private Query<SybevexDevice> user_DevicesQuery;

    /**
     * Builds a DAO without a session, leaving daoSession null, so attachEntity gives entities a
     * null session.
     */
    public SybevexDeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity reads it from this field.
     */
    public SybevexDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the ordinals in Properties and the cursor offsets in readEntity.
        // Only _id, MAC_ADDRESS and DEVICE_NAME carry constraints, and inserting a second row with
        // the same MAC_ADDRESS raises a constraint error. Because _id is declared INTEGER PRIMARY
        // KEY, SQLite treats it as the rowid and generates a value when it is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SYBEVEX_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_LAST_ACCESS_DT\" INTEGER," + // 1: localLastAccessDT
                "\"MAC_ADDRESS\" TEXT NOT NULL UNIQUE ," + // 2: macAddress
                "\"DEVICE_NAME\" TEXT NOT NULL ," + // 3: deviceName
                "\"RENAME\" TEXT," + // 4: rename
                "\"FIRMWARE_VERSION\" INTEGER," + // 5: firmwareVersion
                "\"CREATE_DT\" INTEGER," + // 6: createDT
                "\"ACTIVE_DT\" INTEGER," + // 7: activeDT
                "\"FW_LAST_UPDATE_DATE\" INTEGER," + // 8: fwLastUpdateDate
                "\"HIDE\" INTEGER," + // 9: hide
                "\"DIVE_COMPUTER_BRAND\" TEXT," + // 10: diveComputerBrand
                "\"IS_CREATE_FROM_LOG\" INTEGER," + // 11: isCreateFromLog
                "\"MACHINE_SERIAL_ID\" TEXT," + // 12: machineSerialId
                "\"OWNER_ID\" TEXT," + // 13: ownerId
                "\"PURCHASE_DT\" INTEGER," + // 14: purchaseDT
                "\"SERVER_SYBEVEX_ID\" TEXT," + // 15: serverSybevexId
                "\"DIVE_COUNT\" INTEGER," + // 16: diveCount
                "\"SCREEN_TIME_OUT\" INTEGER," + // 17: screenTimeOut
                "\"DISPLAY_CURRENT_TIME\" INTEGER," + // 18: displayCurrentTime
                "\"MEASURE_UNIT\" INTEGER," + // 19: measureUnit
                "\"DEFAULT_UNDER_WATER_MODE\" INTEGER," + // 20: defaultUnderWaterMode
                "\"WATER_TYPE\" INTEGER," + // 21: waterType
                "\"HIGH_ALTITUDE_TYPE\" INTEGER," + // 22: highAltitudeType
                "\"BACKLIGHT_BRIGHTNESS\" INTEGER," + // 23: backlightBrightness
                "\"POWER_SAVING_MODE\" INTEGER," + // 24: powerSavingMode
                "\"AIR_MIX\" INTEGER," + // 25: airMix
                "\"DIVE_MAX_DEPTH\" INTEGER," + // 26: diveMaxDepth
                "\"DIVE_MAX_TIME\" INTEGER," + // 27: diveMaxTime
                "\"PPO2\" INTEGER," + // 28: ppo2
                "\"IS_PPO2_AVAILABLE\" INTEGER," + // 29: isPpo2Available
                "\"SAFETY_FACTOR\" INTEGER," + // 30: safetyFactor
                "\"IS_SAFETY_FACTOR_AVAILABLE\" INTEGER," + // 31: isSafetyFactorAvailable
                "\"FREE_MAX_DEPTH\" INTEGER," + // 32: freeMaxDepth
                "\"FREE_MAX_DEPTH2\" INTEGER," + // 33: freeMaxDepth2
                "\"FREE_MAX_DEPTH3\" INTEGER," + // 34: freeMaxDepth3
                "\"FREE_MAX_TIME\" INTEGER," + // 35: freeMaxTime
                "\"USER_ID\" INTEGER," + // 36: userId
                "\"FREE_MAX_DEPTH4\" INTEGER," + // 37: freeMaxDepth4
                "\"FREE_MAX_DEPTH5\" INTEGER," + // 38: freeMaxDepth5
                "\"FREE_MAX_DEPTH6\" INTEGER);"); // 39: freeMaxDepth6
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COSMIQ_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void attachEntity(SybevexDevice entity) {
        super.attachEntity(entity);
        // Calls the base hook, then passes this DAO's session to the entity through
        // __setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SybevexDevice entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped position NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so the insert gets NULL and SQLite assigns the
        // rowid. A set id is written as-is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date localLastAccessDT = entity.getLocalLastAccessDT();
        if (localLastAccessDT != null) {
            // Dates are bound as getTime() epoch milliseconds, the form readEntity turns back into
            // a Date.
            stmt.bindLong(2, localLastAccessDT.getTime());
        }
        // macAddress and deviceName are bound without a null check because their columns are NOT
        // NULL. Android's bindString rejects a null value with IllegalArgumentException, so
        // callers must set both fields before saving.
        stmt.bindString(3, entity.getMacAddress());
        stmt.bindString(4, entity.getDeviceName());
 
        String rename = entity.getRename();
        if (rename != null) {
            // Nullable text fields are bound only when set, so an unset rename stays NULL in the
            // row.
            stmt.bindString(5, rename);
        }
 
        Integer firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindLong(6, firmwareVersion);
        }
 
        Date createDT = entity.getCreateDT();
        if (createDT != null) {
            stmt.bindLong(7, createDT.getTime());
        }
 
        Date activeDT = entity.getActiveDT();
        if (activeDT != null) {
            stmt.bindLong(8, activeDT.getTime());
        }
 
        Date fwLastUpdateDate = entity.getFwLastUpdateDate();
        if (fwLastUpdateDate != null) {
            stmt.bindLong(9, fwLastUpdateDate.getTime());
        }
 
        Boolean hide = entity.getHide();
        if (hide != null) {
            // Boolean true binds 1 and false binds 0, which readEntity turns back with a nonzero
            // test.
            stmt.bindLong(10, hide ? 1L: 0L);
        }
 
        String diveComputerBrand = entity.getDiveComputerBrand();
        if (diveComputerBrand != null) {
            stmt.bindString(11, diveComputerBrand);
        }
 
        Boolean isCreateFromLog = entity.getIsCreateFromLog();
        if (isCreateFromLog != null) {
            stmt.bindLong(12, isCreateFromLog ? 1L: 0L);
        }
 
        String machineSerialId = entity.getMachineSerialId();
        if (machineSerialId != null) {
            stmt.bindString(13, machineSerialId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(14, ownerId);
        }
 
        Date purchaseDT = entity.getPurchaseDT();
        if (purchaseDT != null) {
            stmt.bindLong(15, purchaseDT.getTime());
        }
 
        String serverSybevexId = entity.getServerSybevexId();
        if (serverSybevexId != null) {
            stmt.bindString(16, serverSybevexId);
        }
 
        Integer diveCount = entity.getDiveCount();
        if (diveCount != null) {
            // Integer values widen to long for bindLong, and readEntity reads them back with
            // getInt, which fits because they were written from an Integer.
            stmt.bindLong(17, diveCount);
        }
 
        Integer screenTimeOut = entity.getScreenTimeOut();
        if (screenTimeOut != null) {
            stmt.bindLong(18, screenTimeOut);
        }
 
        Integer displayCurrentTime = entity.getDisplayCurrentTime();
        if (displayCurrentTime != null) {
            stmt.bindLong(19, displayCurrentTime);
        }
 
        Integer measureUnit = entity.getMeasureUnit();
        if (measureUnit != null) {
            stmt.bindLong(20, measureUnit);
        }
 
        Integer defaultUnderWaterMode = entity.getDefaultUnderWaterMode();
        if (defaultUnderWaterMode != null) {
            stmt.bindLong(21, defaultUnderWaterMode);
        }
 
        Integer waterType = entity.getWaterType();
        if (waterType != null) {
            stmt.bindLong(22, waterType);
        }
 
        Integer highAltitudeType = entity.getHighAltitudeType();
        if (highAltitudeType != null) {
            stmt.bindLong(23, highAltitudeType);
        }
 
        Integer backlightBrightness = entity.getBacklightBrightness();
        if (backlightBrightness != null) {
            stmt.bindLong(24, backlightBrightness);
        }
 
        Integer powerSavingMode = entity.getPowerSavingMode();
        if (powerSavingMode != null) {
            stmt.bindLong(25, powerSavingMode);
        }
 
        Integer airMix = entity.getAirMix();
        if (airMix != null) {
            stmt.bindLong(26, airMix);
        }
 
        Integer diveMaxDepth = entity.getDiveMaxDepth();
        if (diveMaxDepth != null) {
            stmt.bindLong(27, diveMaxDepth);
        }
 
        Integer diveMaxTime = entity.getDiveMaxTime();
        if (diveMaxTime != null) {
            stmt.bindLong(28, diveMaxTime);
        }
 
        Integer ppo2 = entity.getPpo2();
        if (ppo2 != null) {
            stmt.bindLong(29, ppo2);
        }
 
        Boolean isPpo2Available = entity.getIsPpo2Available();
        if (isPpo2Available != null) {
            stmt.bindLong(30, isPpo2Available ? 1L: 0L);
        }
 
        Integer safetyFactor = entity.getSafetyFactor();
        if (safetyFactor != null) {
            stmt.bindLong(31, safetyFactor);
        }
 
        Boolean isSafetyFactorAvailable = entity.getIsSafetyFactorAvailable();
        if (isSafetyFactorAvailable != null) {
            stmt.bindLong(32, isSafetyFactorAvailable ? 1L: 0L);
        }
 
        Integer freeMaxDepth = entity.getFreeMaxDepth();
        if (freeMaxDepth != null) {
            stmt.bindLong(33, freeMaxDepth);
        }
 
        Integer freeMaxDepth2 = entity.getFreeMaxDepth2();
        if (freeMaxDepth2 != null) {
            stmt.bindLong(34, freeMaxDepth2);
        }
 
        Integer freeMaxDepth3 = entity.getFreeMaxDepth3();
        if (freeMaxDepth3 != null) {
            stmt.bindLong(35, freeMaxDepth3);
        }
 
        Integer freeMaxDepth4 = entity.getFreeMaxDepth4();
        if (freeMaxDepth4 != null) {
            // Bind positions follow ordinal+1, not the order of these statements. freeMaxDepth4
            // has ordinal 37 and so binds at 38, while freeMaxTime and userId, written after it,
            // bind at 36 and 37.
            stmt.bindLong(38, freeMaxDepth4);
        }
 
        Integer freeMaxDepth5 = entity.getFreeMaxDepth5();
        if (freeMaxDepth5 != null) {
            stmt.bindLong(39, freeMaxDepth5);
        }
 
        Integer freeMaxDepth6 = entity.getFreeMaxDepth6();
        if (freeMaxDepth6 != null) {
            stmt.bindLong(40, freeMaxDepth6);
        }
 
        Integer freeMaxTime = entity.getFreeMaxTime();
        if (freeMaxTime != null) {
            stmt.bindLong(36, freeMaxTime);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // userId, ordinal 36, goes to position 37, the USER_ID column that the user-devices
            // query filters on.
            stmt.bindLong(37, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SybevexDevice entity) {
        // Returns null both for a null entity and for an entity whose id is still unset, as before
        // its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider cursor row, so every
        // column index here and in readEntity is offset plus ordinal. The key is the column at the
        // offset itself, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public SybevexDevice readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row through the all-fields constructor, whose argument
        // order must match the ordinals. Each nullable column is checked with isNull first, so
        // NULL becomes null rather than 0 or false. Booleans come from getShort(...) != 0, so any
        // nonzero value reads as true. macAddress and deviceName are read without a check because
        // their columns are NOT NULL.
        SybevexDevice entity = new SybevexDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // localLastAccessDT
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rename
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // firmwareVersion
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // createDT
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // activeDT
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // fwLastUpdateDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // hide
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // diveComputerBrand
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isCreateFromLog
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // machineSerialId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ownerId
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // purchaseDT
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // serverSybevexId
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // diveCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // screenTimeOut
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // displayCurrentTime
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // measureUnit
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // defaultUnderWaterMode
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // waterType
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // highAltitudeType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // backlightBrightness
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // powerSavingMode
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // airMix
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // diveMaxDepth
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // diveMaxTime
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // ppo2
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isPpo2Available
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // safetyFactor
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isSafetyFactorAvailable
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // freeMaxDepth
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // freeMaxDepth2
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // freeMaxDepth3
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // freeMaxTime
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // userId
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // freeMaxDepth4
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // freeMaxDepth5
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39) // freeMaxDepth6
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SybevexDevice entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity, so both methods have to change together when columns
        // change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalLastAccessDT(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setMacAddress(cursor.getString(offset + 2));
        entity.setDeviceName(cursor.getString(offset + 3));
        entity.setRename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirmwareVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateDT(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setActiveDT(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setFwLastUpdateDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        // For example, a stored 0 sets hide to false, 1 sets it to true, and NULL sets it to null.
        entity.setHide(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDiveComputerBrand(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsCreateFromLog(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMachineSerialId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOwnerId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPurchaseDT(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
        entity.setServerSybevexId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDiveCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setScreenTimeOut(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDisplayCurrentTime(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMeasureUnit(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDefaultUnderWaterMode(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setWaterType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setHighAltitudeType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setBacklightBrightness(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setPowerSavingMode(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setAirMix(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setDiveMaxDepth(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setDiveMaxTime(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setPpo2(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setIsPpo2Available(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setSafetyFactor(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setIsSafetyFactorAvailable(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setFreeMaxDepth(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setFreeMaxDepth2(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setFreeMaxDepth3(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setFreeMaxTime(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        // USER_ID is read with getLong, matching the Long property, while the integer columns
        // around it use getInt.
        entity.setUserId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setFreeMaxDepth4(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setFreeMaxDepth5(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setFreeMaxDepth6(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SybevexDevice entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's id. Because _id is INTEGER
        // PRIMARY KEY, that row id is the _id value just stored; for example, inserting with a
        // null id into an empty table yields 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Internal query to resolve the "devices" to-many relationship of User. */
    public List<SybevexDevice> _queryUser_Devices(Long userId) {
        // Builds the query only once. Synchronizing on the DAO keeps two threads from building and
        // assigning it at the same time.
        synchronized (this) {
            if (user_DevicesQuery == null) {
                QueryBuilder<SybevexDevice> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real user id is set
                // on each call below.
                queryBuilder.where(Properties.UserId.eq(null));
                user_DevicesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy tied to the calling thread, so setting the parameter here
        // does not change a query another thread is running.
        Query<SybevexDevice> query = user_DevicesQuery.forCurrentThread();
        query.setParameter(0, userId);
        // Runs the query and returns the matching devices as a loaded list.
        return query.list();
    }

}
