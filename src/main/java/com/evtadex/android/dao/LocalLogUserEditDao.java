/*
 * Maps LocalLogUserEdit objects to rows of one SQLite table through greenDAO's AbstractDao, which
 * calls the overrides here when it inserts, updates, loads and refreshes entities. Each of the 54
 * fields keeps one fixed position everywhere: its Property ordinal, its place in the CREATE TABLE
 * column list, its cursor offset in both readEntity methods, and that ordinal plus one as its bind
 * index in bindValues. The table must exist, via createTable, before rows can be written or read,
 * and dropTable removes it again. Nulls pass through unchanged in both directions, dates travel as
 * epoch milliseconds and booleans as 1 or 0. Entities attached by the base class receive the
 * session given to the constructor.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "LOCAL_LOG_USER_EDIT".
*/
public class LocalLogUserEditDao extends AbstractDao<LocalLogUserEdit, Long> {

    /**
     * Table name offered to callers as a constant; createTable and dropTable spell the same name
     * out literally instead of using it, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "LOCAL_LOG_USER_EDIT";

    /**
     * Properties of entity LocalLogUserEdit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. This is the only property with the key flag set, and the only one whose
         * column is not its name in upper snake case. Ordinal 0 means it is read from cursor
         * column offset+0 and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserEditStory = new Property(1, String.class, "userEditStory", false, "USER_EDIT_STORY");
        /**
         * Integer-typed condition fields such as this one go into INTEGER columns through bindLong
         * and come back through getInt.
         */
        public final static Property UserConditionsWeather = new Property(2, Integer.class, "userConditionsWeather", false, "USER_CONDITIONS_WEATHER");
        /**
         * Average temperature is an Integer here, while the air temperature at ordinal 47 is a
         * Double; each is stored and read with its own type, so the two are not interchangeable in
         * queries.
         */
        public final static Property UserConditionsAvgTemp = new Property(3, Integer.class, "userConditionsAvgTemp", false, "USER_CONDITIONS_AVG_TEMP");
        /**
         * Declared Float although its column is REAL; bindValues widens it to double and both
         * readEntity methods narrow it back with getFloat, so it keeps only float precision.
         */
        public final static Property UserConditionsWaves = new Property(4, Float.class, "userConditionsWaves", false, "USER_CONDITIONS_WAVES");
        public final static Property UserConditionsCurrent = new Property(5, Integer.class, "userConditionsCurrent", false, "USER_CONDITIONS_CURRENT");
        public final static Property UserConditionsVisibility = new Property(6, Integer.class, "userConditionsVisibility", false, "USER_CONDITIONS_VISIBILITY");
        public final static Property UserConditionsLowestWaterTemp = new Property(7, Integer.class, "userConditionsLowestWaterTemp", false, "USER_CONDITIONS_LOWEST_WATER_TEMP");
        public final static Property UserGearAirMix = new Property(8, Integer.class, "userGearAirMix", false, "USER_GEAR_AIR_MIX");
        public final static Property UserGearStartPressure = new Property(9, Integer.class, "userGearStartPressure", false, "USER_GEAR_START_PRESSURE");
        public final static Property UserGearEndPressure = new Property(10, Integer.class, "userGearEndPressure", false, "USER_GEAR_END_PRESSURE");
        public final static Property UserGearSuitType = new Property(11, String.class, "userGearSuitType", false, "USER_GEAR_SUIT_TYPE");
        public final static Property UserGearSuitThickness = new Property(12, Integer.class, "userGearSuitThickness", false, "USER_GEAR_SUIT_THICKNESS");
        /**
         * Declared as java.util.Date but held in an INTEGER column as a count of milliseconds
         * since the epoch, converted in bindValues and rebuilt in readEntity.
         */
        public final static Property UserEditDate = new Property(13, java.util.Date.class, "userEditDate", false, "USER_EDIT_DATE");
        public final static Property UserLogPrivacy = new Property(14, Integer.class, "userLogPrivacy", false, "USER_LOG_PRIVACY");
        public final static Property UserDiveCountryServerId = new Property(15, String.class, "userDiveCountryServerId", false, "USER_DIVE_COUNTRY_SERVER_ID");
        public final static Property UserDiveSiteName = new Property(16, String.class, "userDiveSiteName", false, "USER_DIVE_SITE_NAME");
        public final static Property UserDiveSpotServerId = new Property(17, String.class, "userDiveSpotServerId", false, "USER_DIVE_SPOT_SERVER_ID");
        public final static Property UserDiveInstructor = new Property(18, String.class, "userDiveInstructor", false, "USER_DIVE_INSTRUCTOR");
        public final static Property UserDiveBuddies = new Property(19, String.class, "userDiveBuddies", false, "USER_DIVE_BUDDIES");
        /**
         * Boolean kept in an INTEGER column as 1 or 0, since SQLite has no boolean type; a NULL
         * column gives a null Boolean, so three states can be stored.
         */
        public final static Property IsDiveInstructorConfirm = new Property(20, Boolean.class, "isDiveInstructorConfirm", false, "IS_DIVE_INSTRUCTOR_CONFIRM");
        public final static Property AirTankVolume = new Property(21, Double.class, "airTankVolume", false, "AIR_TANK_VOLUME");
        public final static Property AirTankMaterial = new Property(22, String.class, "airTankMaterial", false, "AIR_TANK_MATERIAL");
        public final static Property GearBcdBrand = new Property(23, String.class, "gearBcdBrand", false, "GEAR_BCD_BRAND");
        public final static Property GearBcdModel = new Property(24, String.class, "gearBcdModel", false, "GEAR_BCD_MODEL");
        public final static Property GearCameraBrand = new Property(25, String.class, "gearCameraBrand", false, "GEAR_CAMERA_BRAND");
        public final static Property GearCameraModel = new Property(26, String.class, "gearCameraModel", false, "GEAR_CAMERA_MODEL");
        public final static Property GearCameraHousingBrand = new Property(27, String.class, "gearCameraHousingBrand", false, "GEAR_CAMERA_HOUSING_BRAND");
        public final static Property GearCameraHousingModel = new Property(28, String.class, "gearCameraHousingModel", false, "GEAR_CAMERA_HOUSING_MODEL");
        public final static Property GearCameraLensBrand = new Property(29, String.class, "gearCameraLensBrand", false, "GEAR_CAMERA_LENS_BRAND");
        public final static Property GearCameraLensModel = new Property(30, String.class, "gearCameraLensModel", false, "GEAR_CAMERA_LENS_MODEL");
        public final static Property GearCameraLightBrand = new Property(31, String.class, "gearCameraLightBrand", false, "GEAR_CAMERA_LIGHT_BRAND");
        public final static Property GearCameraLightModel = new Property(32, String.class, "gearCameraLightModel", false, "GEAR_CAMERA_LIGHT_MODEL");
        public final static Property GearCameraStrobeBrand = new Property(33, String.class, "gearCameraStrobeBrand", false, "GEAR_CAMERA_STROBE_BRAND");
        public final static Property GearCameraStrobeModel = new Property(34, String.class, "gearCameraStrobeModel", false, "GEAR_CAMERA_STROBE_MODEL");
        public final static Property GearFinsBrand = new Property(35, String.class, "gearFinsBrand", false, "GEAR_FINS_BRAND");
        public final static Property GearFinsModel = new Property(36, String.class, "gearFinsModel", false, "GEAR_FINS_MODEL");
        public final static Property GearLightTorchBrand = new Property(37, String.class, "gearLightTorchBrand", false, "GEAR_LIGHT_TORCH_BRAND");
        public final static Property GearLightTorchModel = new Property(38, String.class, "gearLightTorchModel", false, "GEAR_LIGHT_TORCH_MODEL");
        /**
         * The digit in the field name is not split off in the column name, which reads
         * REGULATOR1ST with no underscore; anything naming the column directly must use this exact
         * spelling.
         */
        public final static Property GearRegulator1stStageBrand = new Property(39, String.class, "gearRegulator1stStageBrand", false, "GEAR_REGULATOR1ST_STAGE_BRAND");
        public final static Property GearRegulator1stStageModel = new Property(40, String.class, "gearRegulator1stStageModel", false, "GEAR_REGULATOR1ST_STAGE_MODEL");
        public final static Property GearRegulator2ndStageBrand = new Property(41, String.class, "gearRegulator2ndStageBrand", false, "GEAR_REGULATOR2ND_STAGE_BRAND");
        public final static Property GearRegulator2ndStageModel = new Property(42, String.class, "gearRegulator2ndStageModel", false, "GEAR_REGULATOR2ND_STAGE_MODEL");
        /**
         * Weight and the tank volume above are Double fields in REAL columns, bound and read as
         * double with no conversion.
         */
        public final static Property GearWeight = new Property(43, Double.class, "gearWeight", false, "GEAR_WEIGHT");
        public final static Property UserDiveInType = new Property(44, String.class, "userDiveInType", false, "USER_DIVE_IN_TYPE");
        public final static Property UserDivePurpose = new Property(45, String.class, "userDivePurpose", false, "USER_DIVE_PURPOSE");
        /**
         * A single String in a single TEXT column; this DAO does no splitting or joining, so any
         * list structure exists only inside the string the entity holds.
         */
        public final static Property UserSpotFeatureList = new Property(46, String.class, "userSpotFeatureList", false, "USER_SPOT_FEATURE_LIST");
        public final static Property UserConditionsAvgAirTemp = new Property(47, Double.class, "userConditionsAvgAirTemp", false, "USER_CONDITIONS_AVG_AIR_TEMP");
        public final static Property UserHashTags = new Property(48, String.class, "userHashTags", false, "USER_HASH_TAGS");
        public final static Property SpotDiveSpotName = new Property(49, String.class, "spotDiveSpotName", false, "SPOT_DIVE_SPOT_NAME");
        public final static Property SpotDiveSiteName = new Property(50, String.class, "spotDiveSiteName", false, "SPOT_DIVE_SITE_NAME");
        /**
         * Latitude and longitude are separate nullable Doubles, so one can be stored while the
         * other is NULL; nothing here checks their ranges.
         */
        public final static Property SpotGpsLat = new Property(51, Double.class, "spotGpsLat", false, "SPOT_GPS_LAT");
        public final static Property SpotGpsLng = new Property(52, Double.class, "spotGpsLng", false, "SPOT_GPS_LNG");
        /**
         * Highest ordinal, 53; the column list in createTable, bindValues and both readEntity
         * methods all end with this same field, and a property added after it would take ordinal
         * 54 and bind index 55 in each of them.
         */
        public final static Property UserDivePurposeList = new Property(53, String.class, "userDivePurposeList", false, "USER_DIVE_PURPOSE_LIST");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the single-argument
     * constructor is used, and entities attached through such a DAO then receive a null session.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO with configuration only, leaving daoSession null.
     */
    public LocalLogUserEditDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it in this class's own field, because
     * attachEntity reads it from there.
     */
    public LocalLogUserEditDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request; with ifNotExists false, running this against a
        // database that already has the table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, as the numbered trailing comments show.
        // "_id" declared INTEGER PRIMARY KEY is SQLite's row id, so an insert that leaves it NULL
        // gets a row id assigned by SQLite. Date and Boolean fields use INTEGER, Float and Double
        // fields REAL, and String fields TEXT; no column has NOT NULL, so every field may be
        // absent.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_LOG_USER_EDIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_EDIT_STORY\" TEXT," + // 1: userEditStory
                "\"USER_CONDITIONS_WEATHER\" INTEGER," + // 2: userConditionsWeather
                "\"USER_CONDITIONS_AVG_TEMP\" INTEGER," + // 3: userConditionsAvgTemp
                "\"USER_CONDITIONS_WAVES\" REAL," + // 4: userConditionsWaves
                "\"USER_CONDITIONS_CURRENT\" INTEGER," + // 5: userConditionsCurrent
                "\"USER_CONDITIONS_VISIBILITY\" INTEGER," + // 6: userConditionsVisibility
                "\"USER_CONDITIONS_LOWEST_WATER_TEMP\" INTEGER," + // 7: userConditionsLowestWaterTemp
                "\"USER_GEAR_AIR_MIX\" INTEGER," + // 8: userGearAirMix
                "\"USER_GEAR_START_PRESSURE\" INTEGER," + // 9: userGearStartPressure
                "\"USER_GEAR_END_PRESSURE\" INTEGER," + // 10: userGearEndPressure
                "\"USER_GEAR_SUIT_TYPE\" TEXT," + // 11: userGearSuitType
                "\"USER_GEAR_SUIT_THICKNESS\" INTEGER," + // 12: userGearSuitThickness
                "\"USER_EDIT_DATE\" INTEGER," + // 13: userEditDate
                "\"USER_LOG_PRIVACY\" INTEGER," + // 14: userLogPrivacy
                "\"USER_DIVE_COUNTRY_SERVER_ID\" TEXT," + // 15: userDiveCountryServerId
                "\"USER_DIVE_SITE_NAME\" TEXT," + // 16: userDiveSiteName
                "\"USER_DIVE_SPOT_SERVER_ID\" TEXT," + // 17: userDiveSpotServerId
                "\"USER_DIVE_INSTRUCTOR\" TEXT," + // 18: userDiveInstructor
                "\"USER_DIVE_BUDDIES\" TEXT," + // 19: userDiveBuddies
                "\"IS_DIVE_INSTRUCTOR_CONFIRM\" INTEGER," + // 20: isDiveInstructorConfirm
                "\"AIR_TANK_VOLUME\" REAL," + // 21: airTankVolume
                "\"AIR_TANK_MATERIAL\" TEXT," + // 22: airTankMaterial
                "\"GEAR_BCD_BRAND\" TEXT," + // 23: gearBcdBrand
                "\"GEAR_BCD_MODEL\" TEXT," + // 24: gearBcdModel
                "\"GEAR_CAMERA_BRAND\" TEXT," + // 25: gearCameraBrand
                "\"GEAR_CAMERA_MODEL\" TEXT," + // 26: gearCameraModel
                "\"GEAR_CAMERA_HOUSING_BRAND\" TEXT," + // 27: gearCameraHousingBrand
                "\"GEAR_CAMERA_HOUSING_MODEL\" TEXT," + // 28: gearCameraHousingModel
                "\"GEAR_CAMERA_LENS_BRAND\" TEXT," + // 29: gearCameraLensBrand
                "\"GEAR_CAMERA_LENS_MODEL\" TEXT," + // 30: gearCameraLensModel
                "\"GEAR_CAMERA_LIGHT_BRAND\" TEXT," + // 31: gearCameraLightBrand
                "\"GEAR_CAMERA_LIGHT_MODEL\" TEXT," + // 32: gearCameraLightModel
                "\"GEAR_CAMERA_STROBE_BRAND\" TEXT," + // 33: gearCameraStrobeBrand
                "\"GEAR_CAMERA_STROBE_MODEL\" TEXT," + // 34: gearCameraStrobeModel
                "\"GEAR_FINS_BRAND\" TEXT," + // 35: gearFinsBrand
                "\"GEAR_FINS_MODEL\" TEXT," + // 36: gearFinsModel
                "\"GEAR_LIGHT_TORCH_BRAND\" TEXT," + // 37: gearLightTorchBrand
                "\"GEAR_LIGHT_TORCH_MODEL\" TEXT," + // 38: gearLightTorchModel
                "\"GEAR_REGULATOR1ST_STAGE_BRAND\" TEXT," + // 39: gearRegulator1stStageBrand
                "\"GEAR_REGULATOR1ST_STAGE_MODEL\" TEXT," + // 40: gearRegulator1stStageModel
                "\"GEAR_REGULATOR2ND_STAGE_BRAND\" TEXT," + // 41: gearRegulator2ndStageBrand
                "\"GEAR_REGULATOR2ND_STAGE_MODEL\" TEXT," + // 42: gearRegulator2ndStageModel
                "\"GEAR_WEIGHT\" REAL," + // 43: gearWeight
                "\"USER_DIVE_IN_TYPE\" TEXT," + // 44: userDiveInType
                "\"USER_DIVE_PURPOSE\" TEXT," + // 45: userDivePurpose
                "\"USER_SPOT_FEATURE_LIST\" TEXT," + // 46: userSpotFeatureList
                "\"USER_CONDITIONS_AVG_AIR_TEMP\" REAL," + // 47: userConditionsAvgAirTemp
                "\"USER_HASH_TAGS\" TEXT," + // 48: userHashTags
                "\"SPOT_DIVE_SPOT_NAME\" TEXT," + // 49: spotDiveSpotName
                "\"SPOT_DIVE_SITE_NAME\" TEXT," + // 50: spotDiveSiteName
                "\"SPOT_GPS_LAT\" REAL," + // 51: spotGpsLat
                "\"SPOT_GPS_LNG\" REAL," + // 52: spotGpsLng
                "\"USER_DIVE_PURPOSE_LIST\" TEXT);"); // 53: userDivePurposeList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL throw; with true
        // the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LOG_USER_EDIT\"";
        db.execSQL(sql);
    }

    /**
     * Called by the base class when it takes an entity into its care; the base part runs first,
     * then the entity is given this DAO's session through its __setDaoSession method.
     */
    @Override
    protected void attachEntity(LocalLogUserEdit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalLogUserEdit entity) {
        // A statement can be bound once per entity and reused, and bound values stay until
        // cleared; clearing first means every field skipped below for being null is written as SQL
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so each field goes to its ordinal plus one: id (ordinal 0) at
        // 1, up to userDivePurposeList (ordinal 53) at 54. A null id is left unbound, that is
        // NULL, which lets SQLite pick the row id on insert; updateKeyAfterInsert then copies that
        // id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userEditStory = entity.getUserEditStory();
        if (userEditStory != null) {
            stmt.bindString(2, userEditStory);
        }
 
        // Integer fields are passed to bindLong, which widens them to long without loss.
        Integer userConditionsWeather = entity.getUserConditionsWeather();
        if (userConditionsWeather != null) {
            stmt.bindLong(3, userConditionsWeather);
        }
 
        Integer userConditionsAvgTemp = entity.getUserConditionsAvgTemp();
        if (userConditionsAvgTemp != null) {
            stmt.bindLong(4, userConditionsAvgTemp);
        }
 
        // The Float is widened to double for bindDouble; 1.1f, for example, is stored as
        // 1.100000023841858, the exact double value of that float, not as 1.1.
        Float userConditionsWaves = entity.getUserConditionsWaves();
        if (userConditionsWaves != null) {
            stmt.bindDouble(5, userConditionsWaves);
        }
 
        Integer userConditionsCurrent = entity.getUserConditionsCurrent();
        if (userConditionsCurrent != null) {
            stmt.bindLong(6, userConditionsCurrent);
        }
 
        Integer userConditionsVisibility = entity.getUserConditionsVisibility();
        if (userConditionsVisibility != null) {
            stmt.bindLong(7, userConditionsVisibility);
        }
 
        Integer userConditionsLowestWaterTemp = entity.getUserConditionsLowestWaterTemp();
        if (userConditionsLowestWaterTemp != null) {
            stmt.bindLong(8, userConditionsLowestWaterTemp);
        }
 
        Integer userGearAirMix = entity.getUserGearAirMix();
        if (userGearAirMix != null) {
            stmt.bindLong(9, userGearAirMix);
        }
 
        Integer userGearStartPressure = entity.getUserGearStartPressure();
        if (userGearStartPressure != null) {
            stmt.bindLong(10, userGearStartPressure);
        }
 
        Integer userGearEndPressure = entity.getUserGearEndPressure();
        if (userGearEndPressure != null) {
            stmt.bindLong(11, userGearEndPressure);
        }
 
        String userGearSuitType = entity.getUserGearSuitType();
        if (userGearSuitType != null) {
            stmt.bindString(12, userGearSuitType);
        }
 
        Integer userGearSuitThickness = entity.getUserGearSuitThickness();
        if (userGearSuitThickness != null) {
            stmt.bindLong(13, userGearSuitThickness);
        }
 
        // Stored as getTime(), the millisecond count; a Date whose getTime() is 1000 is written as
        // 1000, and readEntity rebuilds it with new Date(1000).
        java.util.Date userEditDate = entity.getUserEditDate();
        if (userEditDate != null) {
            stmt.bindLong(14, userEditDate.getTime());
        }
 
        Integer userLogPrivacy = entity.getUserLogPrivacy();
        if (userLogPrivacy != null) {
            stmt.bindLong(15, userLogPrivacy);
        }
 
        String userDiveCountryServerId = entity.getUserDiveCountryServerId();
        if (userDiveCountryServerId != null) {
            stmt.bindString(16, userDiveCountryServerId);
        }
 
        String userDiveSiteName = entity.getUserDiveSiteName();
        if (userDiveSiteName != null) {
            stmt.bindString(17, userDiveSiteName);
        }
 
        String userDiveSpotServerId = entity.getUserDiveSpotServerId();
        if (userDiveSpotServerId != null) {
            stmt.bindString(18, userDiveSpotServerId);
        }
 
        String userDiveInstructor = entity.getUserDiveInstructor();
        if (userDiveInstructor != null) {
            stmt.bindString(19, userDiveInstructor);
        }
 
        String userDiveBuddies = entity.getUserDiveBuddies();
        if (userDiveBuddies != null) {
            stmt.bindString(20, userDiveBuddies);
        }
 
        // true is bound as 1 and false as 0; a null Boolean is left unbound and so stays NULL.
        Boolean isDiveInstructorConfirm = entity.getIsDiveInstructorConfirm();
        if (isDiveInstructorConfirm != null) {
            stmt.bindLong(21, isDiveInstructorConfirm ? 1L: 0L);
        }
 
        // Double values bind directly into the REAL column with no conversion.
        Double airTankVolume = entity.getAirTankVolume();
        if (airTankVolume != null) {
            stmt.bindDouble(22, airTankVolume);
        }
 
        String airTankMaterial = entity.getAirTankMaterial();
        if (airTankMaterial != null) {
            stmt.bindString(23, airTankMaterial);
        }
 
        String gearBcdBrand = entity.getGearBcdBrand();
        if (gearBcdBrand != null) {
            stmt.bindString(24, gearBcdBrand);
        }
 
        String gearBcdModel = entity.getGearBcdModel();
        if (gearBcdModel != null) {
            stmt.bindString(25, gearBcdModel);
        }
 
        String gearCameraBrand = entity.getGearCameraBrand();
        if (gearCameraBrand != null) {
            stmt.bindString(26, gearCameraBrand);
        }
 
        String gearCameraModel = entity.getGearCameraModel();
        if (gearCameraModel != null) {
            stmt.bindString(27, gearCameraModel);
        }
 
        String gearCameraHousingBrand = entity.getGearCameraHousingBrand();
        if (gearCameraHousingBrand != null) {
            stmt.bindString(28, gearCameraHousingBrand);
        }
 
        String gearCameraHousingModel = entity.getGearCameraHousingModel();
        if (gearCameraHousingModel != null) {
            stmt.bindString(29, gearCameraHousingModel);
        }
 
        String gearCameraLensBrand = entity.getGearCameraLensBrand();
        if (gearCameraLensBrand != null) {
            stmt.bindString(30, gearCameraLensBrand);
        }
 
        String gearCameraLensModel = entity.getGearCameraLensModel();
        if (gearCameraLensModel != null) {
            stmt.bindString(31, gearCameraLensModel);
        }
 
        String gearCameraLightBrand = entity.getGearCameraLightBrand();
        if (gearCameraLightBrand != null) {
            stmt.bindString(32, gearCameraLightBrand);
        }
 
        String gearCameraLightModel = entity.getGearCameraLightModel();
        if (gearCameraLightModel != null) {
            stmt.bindString(33, gearCameraLightModel);
        }
 
        String gearCameraStrobeBrand = entity.getGearCameraStrobeBrand();
        if (gearCameraStrobeBrand != null) {
            stmt.bindString(34, gearCameraStrobeBrand);
        }
 
        String gearCameraStrobeModel = entity.getGearCameraStrobeModel();
        if (gearCameraStrobeModel != null) {
            stmt.bindString(35, gearCameraStrobeModel);
        }
 
        String gearFinsBrand = entity.getGearFinsBrand();
        if (gearFinsBrand != null) {
            stmt.bindString(36, gearFinsBrand);
        }
 
        String gearFinsModel = entity.getGearFinsModel();
        if (gearFinsModel != null) {
            stmt.bindString(37, gearFinsModel);
        }
 
        String gearLightTorchBrand = entity.getGearLightTorchBrand();
        if (gearLightTorchBrand != null) {
            stmt.bindString(38, gearLightTorchBrand);
        }
 
        String gearLightTorchModel = entity.getGearLightTorchModel();
        if (gearLightTorchModel != null) {
            stmt.bindString(39, gearLightTorchModel);
        }
 
        String gearRegulator1stStageBrand = entity.getGearRegulator1stStageBrand();
        if (gearRegulator1stStageBrand != null) {
            stmt.bindString(40, gearRegulator1stStageBrand);
        }
 
        String gearRegulator1stStageModel = entity.getGearRegulator1stStageModel();
        if (gearRegulator1stStageModel != null) {
            stmt.bindString(41, gearRegulator1stStageModel);
        }
 
        String gearRegulator2ndStageBrand = entity.getGearRegulator2ndStageBrand();
        if (gearRegulator2ndStageBrand != null) {
            stmt.bindString(42, gearRegulator2ndStageBrand);
        }
 
        String gearRegulator2ndStageModel = entity.getGearRegulator2ndStageModel();
        if (gearRegulator2ndStageModel != null) {
            stmt.bindString(43, gearRegulator2ndStageModel);
        }
 
        Double gearWeight = entity.getGearWeight();
        if (gearWeight != null) {
            stmt.bindDouble(44, gearWeight);
        }
 
        String userDiveInType = entity.getUserDiveInType();
        if (userDiveInType != null) {
            stmt.bindString(45, userDiveInType);
        }
 
        String userDivePurpose = entity.getUserDivePurpose();
        if (userDivePurpose != null) {
            stmt.bindString(46, userDivePurpose);
        }
 
        String userSpotFeatureList = entity.getUserSpotFeatureList();
        if (userSpotFeatureList != null) {
            stmt.bindString(47, userSpotFeatureList);
        }
 
        Double userConditionsAvgAirTemp = entity.getUserConditionsAvgAirTemp();
        if (userConditionsAvgAirTemp != null) {
            stmt.bindDouble(48, userConditionsAvgAirTemp);
        }
 
        String userHashTags = entity.getUserHashTags();
        if (userHashTags != null) {
            stmt.bindString(49, userHashTags);
        }
 
        String spotDiveSpotName = entity.getSpotDiveSpotName();
        if (spotDiveSpotName != null) {
            stmt.bindString(50, spotDiveSpotName);
        }
 
        String spotDiveSiteName = entity.getSpotDiveSiteName();
        if (spotDiveSiteName != null) {
            stmt.bindString(51, spotDiveSiteName);
        }
 
        Double spotGpsLat = entity.getSpotGpsLat();
        if (spotGpsLat != null) {
            stmt.bindDouble(52, spotGpsLat);
        }
 
        Double spotGpsLng = entity.getSpotGpsLng();
        if (spotGpsLng != null) {
            stmt.bindDouble(53, spotGpsLng);
        }
 
        // Last bind, at index 54; the indices in this method must track the Property ordinals,
        // since a shifted index would write a field into a neighbouring column, often of a
        // compatible type, without any error.
        String userDivePurposeList = entity.getUserDivePurposeList();
        if (userDivePurposeList != null) {
            stmt.bindString(54, userDivePurposeList);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset; a NULL _id yields null rather
        // than the result of calling getLong on a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalLogUserEdit readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, taking the field with ordinal k from column
        // offset+k; offset is where this entity's columns begin in the row, so with offset 10 the
        // id comes from column 10 and userDivePurposeList from column 63. Each column is
        // null-checked first so NULL becomes a null wrapper instead of a zero. The arguments must
        // stay in the constructor's parameter order, since many share a type and a swap would
        // still compile.
        LocalLogUserEdit entity = new LocalLogUserEdit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userEditStory
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userConditionsWeather
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userConditionsAvgTemp
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // userConditionsWaves
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // userConditionsCurrent
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // userConditionsVisibility
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // userConditionsLowestWaterTemp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // userGearAirMix
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // userGearStartPressure
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // userGearEndPressure
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userGearSuitType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // userGearSuitThickness
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // userEditDate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // userLogPrivacy
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userDiveCountryServerId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userDiveSiteName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userDiveSpotServerId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userDiveInstructor
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userDiveBuddies
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isDiveInstructorConfirm
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // airTankVolume
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // airTankMaterial
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // gearBcdBrand
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // gearBcdModel
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // gearCameraBrand
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gearCameraModel
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // gearCameraHousingBrand
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // gearCameraHousingModel
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // gearCameraLensBrand
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // gearCameraLensModel
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // gearCameraLightBrand
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // gearCameraLightModel
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // gearCameraStrobeBrand
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // gearCameraStrobeModel
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // gearFinsBrand
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // gearFinsModel
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // gearLightTorchBrand
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // gearLightTorchModel
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // gearRegulator1stStageBrand
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // gearRegulator1stStageModel
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // gearRegulator2ndStageBrand
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // gearRegulator2ndStageModel
            cursor.isNull(offset + 43) ? null : cursor.getDouble(offset + 43), // gearWeight
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // userDiveInType
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // userDivePurpose
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // userSpotFeatureList
            cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47), // userConditionsAvgAirTemp
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // userHashTags
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // spotDiveSpotName
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // spotDiveSiteName
            cursor.isNull(offset + 51) ? null : cursor.getDouble(offset + 51), // spotGpsLat
            cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52), // spotGpsLng
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53) // userDivePurposeList
        );
        // The new entity is returned without a session; the base class attaches it through
        // attachEntity where it does so.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalLogUserEdit entity, int offset) {
        // Refills an existing entity in place using the same columns and conversions as the
        // constructing overload; each setter receives null for a NULL column, so values the entity
        // held before are overwritten, not kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserEditStory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserConditionsWeather(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserConditionsAvgTemp(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // getFloat narrows the stored double back to float, undoing the widening done in
        // bindValues.
        entity.setUserConditionsWaves(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setUserConditionsCurrent(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUserConditionsVisibility(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserConditionsLowestWaterTemp(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUserGearAirMix(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUserGearStartPressure(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUserGearEndPressure(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUserGearSuitType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserGearSuitThickness(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // Rebuilds the Date from the stored millisecond count, the inverse of getTime() in
        // bindValues.
        entity.setUserEditDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUserLogPrivacy(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUserDiveCountryServerId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserDiveSiteName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserDiveSpotServerId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserDiveInstructor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserDiveBuddies(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Any non-zero stored number reads as true, so a value of 2 in this column would also load
        // as true; only 0 gives false.
        entity.setIsDiveInstructorConfirm(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setAirTankVolume(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setAirTankMaterial(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGearBcdBrand(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGearBcdModel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGearCameraBrand(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGearCameraModel(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGearCameraHousingBrand(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGearCameraHousingModel(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setGearCameraLensBrand(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGearCameraLensModel(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setGearCameraLightBrand(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGearCameraLightModel(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGearCameraStrobeBrand(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setGearCameraStrobeModel(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setGearFinsBrand(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setGearFinsModel(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setGearLightTorchBrand(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setGearLightTorchModel(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setGearRegulator1stStageBrand(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGearRegulator1stStageModel(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setGearRegulator2ndStageBrand(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setGearRegulator2ndStageModel(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setGearWeight(cursor.isNull(offset + 43) ? null : cursor.getDouble(offset + 43));
        entity.setUserDiveInType(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setUserDivePurpose(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUserSpotFeatureList(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setUserConditionsAvgAirTemp(cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47));
        entity.setUserHashTags(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSpotDiveSpotName(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSpotDiveSiteName(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSpotGpsLat(cursor.isNull(offset + 51) ? null : cursor.getDouble(offset + 51));
        entity.setSpotGpsLng(cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52));
        entity.setUserDivePurposeList(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalLogUserEdit entity, long rowId) {
        // Receives the row id produced by the insert and writes it into the entity, so an entity
        // inserted with a null id holds its generated key afterwards; inserting the first row into
        // an empty table this way gives rowId 1.
        entity.setId(rowId);
        // The same value is returned, boxed as Long, as the key for the base class to use.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalLogUserEdit entity) {
        // Null-safe: a null entity gives a null key instead of throwing; otherwise the id is
        // returned as held, which is null for an entity that has neither been inserted nor given
        // an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, declaring that entities of this type may be changed in place, which both
        // updateKeyAfterInsert and the filling readEntity overload do by calling setters on an
        // existing object.
        return true;
    }
 
}
