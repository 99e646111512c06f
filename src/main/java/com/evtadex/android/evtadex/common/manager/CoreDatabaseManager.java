/*
 * Opens the core SQLite database a single time and hands out greenDAO sessions for it, upgrading
 * older schemas on the way. The lazily built singleton opens a writable database through the
 * nested helper. That call makes SQLiteOpenHelper run onCreate for a new file, or onUpgrade for an
 * older schema version, before the DaoMaster is built. onUpgrade applies numbered steps
 * cumulatively. Each step adds columns through AlterCommandBuilder, rewrites rows read back with
 * cursorToValues, or drops and recreates a table, and most steps wrap their work in a transaction.
 * Session callers share one cached DaoSession unless they ask for a new one.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evtadex.android.dao.ComputerInfoDao;
import com.evtadex.android.dao.SybevexDeviceDao;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogDao;
import com.evtadex.android.dao.SybevexLogProfileDao;
import com.evtadex.android.dao.DaoMaster;
import com.evtadex.android.dao.DaoSession;
import com.evtadex.android.dao.DiveCountryDao;
import com.evtadex.android.dao.DiveSiteDao;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.dao.LocalLogUserEditDao;
import com.evtadex.android.dao.LocalLogUserMediaDao;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Responsible for keeping references of the database related entities and upgrading their schema
 * </p>
 */
public class CoreDatabaseManager {
    /**
     * Log tag shared by the outer class, the open helper and the ALTER statement builder, so every
     * migration message carries the same prefix.
     */
    private static final String TAG = CoreDatabaseManager.class.getSimpleName();

    /**
     * Built once in initDatabase from an already opened and upgraded database; every session
     * handed out by getDaoSession comes from it.
     */
    private DaoMaster daoMaster;
    /**
     * Lazily created shared session; stays null until the first getDaoSession(false) call and is
     * then reused for the life of the singleton.
     */
    private DaoSession daoSession;

    /**
     * Private so the only instance is the one built by SingletonHolder; construction opens the
     * database immediately, so any schema upgrade runs here.
     */
    private CoreDatabaseManager() {
        initDatabase();
    }

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call and
     * runs that initialization once, so the database is not opened until something first asks for
     * the manager.
     */
    private static class SingletonHolder {
        static final CoreDatabaseManager instance = new CoreDatabaseManager();
    }

    /**
     * The first call blocks while the database is opened and any onUpgrade steps run; later calls
     * just return the same instance.
     */
    public static CoreDatabaseManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Uses the application context, so the helper does not hold on to a shorter-lived context; the
     * file name fixes which database every session of the app reads and writes.
     */
    private void initDatabase() {
        final EvtadexApplication application = EvtadexApplication.getInstance();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(application, "core.db", null);
        // getWritableDatabase is the point where SQLiteOpenHelper creates the file or compares
        // versions and calls onCreate or onUpgrade, so all migrations have finished before the
        // DaoMaster below is created.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
    }

    /**
     * With forceNewSession true a new DaoSession is returned on every call and is not stored, so
     * its entity cache is separate from the shared one; with false the shared session is created
     * on first use and returned from then on.
     */
    public DaoSession getDaoSession(boolean forceNewSession) {
        if (forceNewSession) {
            return daoMaster.newSession();
        } else {
            if (daoSession == null) {
                daoSession = daoMaster.newSession();
            }
            return daoSession;
        }
    }

    /**
     * Inner (non-static) helper so its methods can use the outer TAG; it turns the schema version
     * comparison made by the greenDAO open helper into the ordered migration steps below.
     */
    public class DatabaseOpenHelper extends DaoMaster.OpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Runs only for a database file that does not exist yet; the true argument asks greenDAO
         * to create each table only if it is missing, which is also why upgradeToVersion17 can
         * call this on an existing database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLogger.logMessage(TAG, "onCreate()");
            DaoMaster.createAllTables(db, true);
        }

        /**
         * Steps are guarded by independent "oldVersion < N" checks rather than a switch, so an old
         * database runs every later step in ascending order. Example: oldVersion 15 runs the steps
         * for 16, 17, 18 and 19 in that sequence, while oldVersion 1 runs all of them. Order
         * matters because later steps read columns that earlier ones add.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.logMessage(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // Each step below is logged before it runs, so when a step throws, the last message
            // shows which version transition failed.
            if (oldVersion < 2) {
                AppLogger.logMessage(TAG, "Upgrade 1 to 2");
                addVersion2Columns(db);
            }
            if (oldVersion < 3) {
                AppLogger.logMessage(TAG, "Upgrade 2 to 3");
                addVersion3Columns(db);
            }
            if (oldVersion < 4) {
                AppLogger.logMessage(TAG, "Upgrade 3 to 4");
                addVersion4Columns(db);
            }
            if (oldVersion < 5) {
                AppLogger.logMessage(TAG, "Upgrade 4 to 5");
                upgradeToVersion5(db);
            }
            if (oldVersion < 6) {
                AppLogger.logMessage(TAG, "Upgrade 5 to 6");
                addVersion6Columns(db);
            }
            if (oldVersion < 7) {
                AppLogger.logMessage(TAG, "Upgrade 6 to 7");
                addVersion7Columns(db);
            }
            if (oldVersion < 8) {
                AppLogger.logMessage(TAG, "Upgrade 7 to 8");
                addVersion8Columns(db);
            }
            if (oldVersion < 9) {
                AppLogger.logMessage(TAG, "Upgrade 8 to 9");
                addVersion9Columns(db);
            }
            if (oldVersion < 10) {
                AppLogger.logMessage(TAG, "Upgrade 9 to 10");
                addVersion10Columns(db);
            }
            if (oldVersion < 11) {
                AppLogger.logMessage(TAG, "Upgrade 10 to 11");
                upgradeLogRecords(db);
            }
            if (oldVersion < 12) {
                AppLogger.logMessage(TAG, "Upgrade 11 to 12");
                upgradeToVersion12(db);
            }
            if (oldVersion < 13) {
                AppLogger.logMessage(TAG, "Upgrade 12 to 13");
                upgradeToVersion13(db);
            }
            if (oldVersion < 14) {
                AppLogger.logMessage(TAG, "Upgrade 13 to 14");
                upgradeToVersion14(db);
            }
            if (oldVersion < 15) {
                AppLogger.logMessage(TAG, "Upgrade 14 to 15");
                upgradeToVersion15(db);
            }
            if (oldVersion < 16) {
                AppLogger.logMessage(TAG, "Upgrade 15 to 16");
                upgradeToVersion16(db);
            }
            if (oldVersion < 17) {
                AppLogger.logMessage(TAG, "Upgrade 16 to 17");
                upgradeToVersion17(db);
            }
            if (oldVersion < 18) {
                AppLogger.logMessage(TAG, "Upgrade 17 to 18");
                upgradeToVersion18(db);
            }
            // The guard is "< 20" while the step and its log say 18 to 19. A database at version
            // 19 therefore also drops and recreates SYBEVEX_DEVICE when it is opened at a higher
            // version.
            if (oldVersion < 20) {
                AppLogger.logMessage(TAG, "Upgrade 18 to 19");
                upgradeToVersion19(db);
            }
        }

        /**
         * Reads at most one row with all columns and asks the cursor for the column's index; the
         * column list comes from the statement itself, so the check also works on an empty table.
         * getColumnIndex returns -1 when the name is absent. Used before ALTER TABLE where a
         * column may already exist, because SQLite rejects adding a duplicate column.
         */
        private boolean columnExists(SQLiteDatabase db, String table, String column) {
            Cursor cursor = null;
            try {
                // The table name is concatenated straight into SQL, so only the DAO table-name
                // constants should be passed here.
                cursor = db.rawQuery("select * from " + table + " limit 1", null);
                int index = cursor.getColumnIndex(column);
                return index != -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Adds one column to the device table and one to the log table; both ALTERs share a
         * transaction, so either both columns appear or, if one fails, neither does.
         */
        private void addVersion2Columns(SQLiteDatabase db) {
            // Each ALTER TABLE throws on a duplicate column, so this step must run only when these
            // columns are absent; upgradeToVersion5 checks that before calling it a second time.
            db.beginTransaction();
            try {
                // add fwLastUpdateDate
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.FwLastUpdateDate.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add isOneShotLog
                commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.IsOneShotLog.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds the instructor and buddies text columns to the user-edit table, the third-party
         * flag to the log table and the hide flag to the device table in one transaction.
         */
        private void addVersion3Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add userDiveInstructor
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(LocalLogUserEditDao.TABLENAME)
                        .setColumnName(LocalLogUserEditDao.Properties.UserDiveInstructor.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add userDiveBuddies
                commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(LocalLogUserEditDao.TABLENAME)
                        .setColumnName(LocalLogUserEditDao.Properties.UserDiveBuddies.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add is3rdPartyLog to SYBEVEX_LOG
                commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.Is3rdPartyLog.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add hide to SYBEVEX_DEVICE
                commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.Hide.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds the raw payload and edit flag to the log table, the custom flag to the country,
         * site and spot tables, and the server-side and display fields to the media table, all in
         * one transaction.
         */
        private void addVersion4Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add logPaylodRaw to SYBEVEX_LOG
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.LogPayloadRaw.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add isUnderEdit to SYBEVEX_LOG
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.IsUnderEdit.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add isCustom for DiveCountry
                commandBuilder.reset();
                commandBuilder.setTableName(DiveCountryDao.TABLENAME)
                        .setColumnName(DiveCountryDao.Properties.IsCustom.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add isCustom for DiveSite
                commandBuilder.reset();
                commandBuilder.setTableName(DiveSiteDao.TABLENAME)
                        .setColumnName(DiveSiteDao.Properties.IsCustom.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add isCustom for DiveSpot
                commandBuilder.reset();
                commandBuilder.setTableName(DiveSpotDao.TABLENAME)
                        .setColumnName(DiveSpotDao.Properties.IsCustom.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add isMediaRemote for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.IsMediaRemote.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add serverMediaId for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.ServerMediaId.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add serverMediaUrl for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.ServerMediaUrl.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add serverThumbnailUrl for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.ServerThumbnailUrl.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add mediaType for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaType.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add mediaTimestamp for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaTimestamp.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add mediaDisplayIndex for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaDisplayIndex.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add mediaDepth for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaDepth.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add mediaStatus for LocalLogUserMediaDao
                commandBuilder.reset();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaStatus.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Re-checks one marker column from each of steps 2, 3 and 4 and reruns a whole step only
         * when its marker is missing. For a database that just ran those steps the markers exist
         * and nothing happens. These calls are not wrapped in a transaction here, because each
         * called step opens its own.
         */
        private void upgradeToVersion5(SQLiteDatabase db) {
            if (!columnExists(db, SybevexDeviceDao.TABLENAME, SybevexDeviceDao.Properties.FwLastUpdateDate.columnName)) {
                AppLogger.logDebug(TAG, "upgrade4to5: 1to2");
                addVersion2Columns(db);
            }
            if (!columnExists(db, LocalLogUserEditDao.TABLENAME,
                    LocalLogUserEditDao.Properties.UserDiveInstructor.columnName)) {
                AppLogger.logDebug(TAG, "upgrade4to5: 2to3");
                addVersion3Columns(db);
            }
            if (!columnExists(db, SybevexLogDao.TABLENAME, SybevexLogDao.Properties.LogPayloadRaw.columnName)) {
                AppLogger.logDebug(TAG, "upgrade4to5: 3to4");
                addVersion4Columns(db);
            }
        }

        /**
         * Adds water type and high altitude type to the device table and the reserved setting to
         * the log table; step 13 later derives the log's water type from that reserved setting.
         */
        private void addVersion6Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add waterType to SYBEVEX_DEVICE
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.WaterType.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add highAltitudeType to SYBEVEX_DEVICE
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.HighAltitudeType.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                // add reservedSetting to SYBEVEX_LOG
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.ReservedSetting.columnName)
                        .setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds the dive computer model, MAC address and firmware version text columns to the log
         * table; step 11 reads the model and firmware columns to fill in missing models.
         */
        private void addVersion7Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add diveComputer to SYBEVEX_LOG
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.DiveComputer.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add macAddress to SYBEVEX_LOG
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.MacAddress.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                // add firmwareVersion to SYBEVEX_LOG
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.FirmwareVersion.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds the single date-time text column that step 11 parses when it computes the raw dive
         * date string for each log.
         */
        private void addVersion8Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add newDevDiveDateTimeString to SYBEVEX_LOG
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.NewDevDiveDateTimeString.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds the local media URI column to the media table inside its own transaction.
         */
        private void addVersion9Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add mediaLocalUri to LocalLogUserMedia
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(LocalLogUserMediaDao.TABLENAME)
                        .setColumnName(LocalLogUserMediaDao.Properties.MediaLocalUri.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());
                // Clears the builder after its only statement; nothing uses it afterwards.
                commandBuilder.reset();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Adds backlight brightness and power saving mode to the device table, both stored as
         * TEXT, in one transaction.
         */
        private void addVersion10Columns(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // add backlightBrightness to SybevexDevice
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.BacklightBrightness.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());
                // Clearing here keeps the table name from the first statement from carrying over;
                // the next line sets it again anyway.
                commandBuilder.reset();

                commandBuilder.setTableName(SybevexDeviceDao.TABLENAME)
                        .setColumnName(SybevexDeviceDao.Properties.PowerSavingMode.columnName)
                        .setColumnType("TEXT");
                db.execSQL(commandBuilder.buildSql());

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Adds many columns to the log, device, profile, user-edit and media tables and then
         * rewrites every log row with a derived date string, dive type, dive time in seconds and
         * server key. It then normalizes the device rows and rebuilds the dive spot table.
         * Everything runs in one transaction, so a failure anywhere rolls back the new columns as
         * well as the row changes.
         */
        private void upgradeLogRecords(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // One builder is shared by every addColumns call below; addColumns resets it
                // before each column, so no earlier table or column leaks into a later statement.
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();

                // add raw_dive_date_time_string
                addColumns(commandBuilder, db, SybevexLogDao.TABLENAME, new ArrayList<String>() {
                    {
                        // All names in this list become TEXT columns on the log table, each added
                        // by its own ALTER statement in the order listed.
                        add(SybevexLogDao.Properties.RawDiveDateTimeString.columnName);
                        add(SybevexLogDao.Properties.DiveComputerBrandDisplay.columnName);
                        add(SybevexLogDao.Properties.DiveComputerId.columnName);
                        add(SybevexLogDao.Properties.ServerLogKey.columnName);
                        add(SybevexLogDao.Properties.ServerPostId.columnName);
                        add(SybevexLogDao.Properties.DiveType.columnName);
                        add(SybevexLogDao.Properties.SourceType.columnName);
                        add(SybevexLogDao.Properties.DiveComputerBtName.columnName);
                        add(SybevexLogDao.Properties.DiveComputerSerialNumber.columnName);
                        add(SybevexLogDao.Properties.TrainingLogStatus.columnName);
                        add(SybevexLogDao.Properties.Altitude.columnName);
                        add(SybevexLogDao.Properties.ParserVersion.columnName);
                        add(SybevexLogDao.Properties.CertificationMetaId.columnName);
                    }
                }, "TEXT");

                // add diveTimeSec, cnsStart and more
                addColumns(commandBuilder, db, SybevexLogDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexLogDao.Properties.DiveTimeSec.columnName);
                        add(SybevexLogDao.Properties.AverageDepth.columnName);
                        add(SybevexLogDao.Properties.CNSStart.columnName);
                        add(SybevexLogDao.Properties.CNSEnd.columnName);
                        add(SybevexLogDao.Properties.SafetyCondition.columnName);
                    }
                }, "INTEGER");

                // add averageTemp
                addColumns(commandBuilder, db, SybevexLogDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexLogDao.Properties.AvgAirTemp.columnName);
                    }
                }, "REAL");

                // add deviceBrand
                addColumns(commandBuilder, db, SybevexDeviceDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexDeviceDao.Properties.DiveComputerBrand.columnName);
                    }
                }, "TEXT");

                // add columns on SYBEVEX_DEVICE table
                addColumns(commandBuilder, db, SybevexDeviceDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexDeviceDao.Properties.IsCreateFromLog.columnName);
                        add(SybevexDeviceDao.Properties.FreeMaxDepth2.columnName);
                        add(SybevexDeviceDao.Properties.FreeMaxDepth3.columnName);
                    }
                }, "INTEGER");

                addColumns(commandBuilder, db, SybevexLogProfileDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexLogProfileDao.Properties.Time.columnName);
                    }
                }, "INTEGER");

                // @formatter:off
                addColumns(commandBuilder, db, LocalLogUserEditDao.TABLENAME, new ArrayList<String>(){{
                    add(LocalLogUserEditDao.Properties.IsDiveInstructorConfirm.columnName);
                }},"INTEGER");
                // @formatter:on

                addColumns(commandBuilder, db, LocalLogUserEditDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(LocalLogUserEditDao.Properties.AirTankVolume.columnName);
                        add(LocalLogUserEditDao.Properties.GearWeight.columnName);
                        add(LocalLogUserEditDao.Properties.UserConditionsAvgAirTemp.columnName);
                    }
                }, "REAL");

                addColumns(commandBuilder, db, LocalLogUserEditDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(LocalLogUserEditDao.Properties.AirTankMaterial.columnName);
                        add(LocalLogUserEditDao.Properties.GearBcdBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearBcdModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraHousingBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraHousingModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraLensBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraLensModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraLightBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraLightModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraStrobeBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearCameraStrobeModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearFinsBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearFinsModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearLightTorchBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearLightTorchModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearRegulator1stStageBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearRegulator1stStageModel.columnName);
                        add(LocalLogUserEditDao.Properties.GearRegulator2ndStageBrand.columnName);
                        add(LocalLogUserEditDao.Properties.GearRegulator2ndStageModel.columnName);

                        add(LocalLogUserEditDao.Properties.UserDiveInType.columnName);
                        add(LocalLogUserEditDao.Properties.UserDivePurpose.columnName);
                        add(LocalLogUserEditDao.Properties.UserSpotFeatureList.columnName);
                        add(LocalLogUserEditDao.Properties.UserHashTags.columnName);
                    }
                }, "TEXT");

                // @formatter:off
                // for media
                addColumns(commandBuilder, db, LocalLogUserMediaDao.TABLENAME, new ArrayList<String>(){{
                   add(LocalLogUserMediaDao.Properties.ServerSourceUrl.columnName);
                }},"TEXT");
                // @formatter:on

                // update SYBEVEX record
                Cursor cursor = db.query(SybevexLogDao.TABLENAME, new String[] { SybevexLogDao.Properties.Id.columnName,
                        SybevexLogDao.Properties.NewDevDiveDateTimeString.columnName,
                        SybevexLogDao.Properties.Is3rdPartyLog.columnName,
                        SybevexLogDao.Properties.FirmwareVersion.columnName,
                        SybevexLogDao.Properties.DiveComputer.columnName,
                        SybevexLogDao.Properties.AirPressure.columnName,
                        SybevexLogDao.Properties.DevMaxDepth.columnName,
                        SybevexLogDao.Properties.DevDiveMode.columnName, SybevexLogDao.Properties.DiveTime.columnName },
                        null, null, null, null, null);

                // The cursor is closed in finally so it is released even if an update throws, in
                // which case the outer transaction is rolled back.
                try {
                    // Each row gets its own ContentValues, so a column set for one log, such as
                    // the derived model, is never written to the next one.
                    while (cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        ContentValues modelValue = cursorToValues(cursor);
                        // Rows whose id is null are skipped entirely, because the update below
                        // targets a row by its id.
                        final Long id = modelValue.getAsLong(SybevexLogDao.Properties.Id.columnName);
                        if (id != null) {
                            final String idStr = String.valueOf(id);
                            // This string is the input for the new raw date-time format; null or
                            // an unparseable value leaves the raw string empty rather than
                            // stopping the migration.
                            String queryDateString = modelValue
                                    .getAsString(SybevexLogDao.Properties.NewDevDiveDateTimeString.columnName);
                            AppLogger.logMessage(TAG, "queryDateString: " + queryDateString);

                            // recalculate date time format
                            String newData = "";
                            // A parse failure is caught and logged, so one bad date string costs
                            // that row its raw date but does not roll back the whole upgrade.
                            if (queryDateString != null) {
                                try {
                                    Date date = DateUtil.parseIsoDateTime(queryDateString);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    newData = SybevexLog.generateRawDiveDateTimeFormat(calendar);
                                } catch (Exception e) {
                                    AppLogger.logError(TAG, "queryDateString: " + queryDateString, e);
                                }
                            }

                            // A null model is treated as empty so the string checks below do not
                            // need separate null handling.
                            String model = modelValue.getAsString(SybevexLogDao.Properties.DiveComputer.columnName);
                            if (model == null) {
                                model = "";
                            }

                            // determine DC model from firmware
                            if (model.isEmpty()) {
                                // A null third-party flag counts as not third-party, so such logs
                                // also get a model derived from their firmware; a model is written
                                // only when the firmware version is present.
                                Boolean is3rdPartyLog = modelValue
                                        .getAsBoolean(SybevexLogDao.Properties.Is3rdPartyLog.columnName);
                                if (is3rdPartyLog == null || !is3rdPartyLog) {
                                    String firmwareVersion = modelValue
                                            .getAsString(SybevexLogDao.Properties.FirmwareVersion.columnName);
                                    if (firmwareVersion != null) {
                                        model = SybevexLog.recalculateDiveComputerModel(firmwareVersion);
                                        values.put(SybevexLogDao.Properties.DiveComputer.columnName, model);
                                    }
                                }
                            }

                            // Only SYBEVEX and SYBEVEX+ models, compared without regard to case, get
                            // the brand and source type. Other logs keep those columns null.
                            if (!model.isEmpty()
                                    && (model.equalsIgnoreCase("SYBEVEX") || model.equalsIgnoreCase("SYBEVEX+"))) {
                                // The brand display and source type are written only here; logs
                                // with other models leave these new columns unset.
                                String sourceType = ComputerType.SYBEVEX.getValue();
                                values.put(SybevexLogDao.Properties.DiveComputerBrandDisplay.columnName, "Evtadex");
                                values.put(SybevexLogDao.Properties.SourceType.columnName, sourceType);
                            }

                            // A null surface pressure falls back to 1000 and, like the depth
                            // below, feeds only the server key calculation; the stored column is
                            // not changed.
                            Integer surfacePressure = modelValue
                                    .getAsInteger(SybevexLogDao.Properties.AirPressure.columnName);
                            if (surfacePressure == null) {
                                surfacePressure = 1000;
                            }

                            // A null maximum depth also falls back to 1000 for the key calculation
                            // only.
                            Integer maxDepth = modelValue.getAsInteger(SybevexLogDao.Properties.DevMaxDepth.columnName);
                            if (maxDepth == null) {
                                maxDepth = 1000;
                            }

                            // Dive mode 3 maps to "Gauge", 4 to "Free", and any other value,
                            // including null, keeps "Diving". Example: a row with mode 4 stores
                            // dive type "Free".
                            String diveType = "Diving";
                            Integer devDiveMode = modelValue.getAsInteger(SybevexLogDao.Properties.DevDiveMode.columnName);
                            if (devDiveMode != null) {
                                switch (devDiveMode) {
                                    case 3: {
                                        diveType = "Gauge";
                                        break;
                                    }
                                    case 4: {
                                        diveType = "Free";
                                        break;
                                    }
                                }
                            }

                            // The seconds value comes from the stored dive time and dive mode
                            // through SybevexLog.getDiveTimeSec; a null result is still stored as
                            // null below but is passed as 0 to the key calculation.
                            Integer diveTimeSec = SybevexLog.getDiveTimeSec(devDiveMode,
                                    modelValue.getAsInteger(SybevexLogDao.Properties.DiveTime.columnName),
                                    ComputerType.SYBEVEX.getValue());
                            // The key is built from the new raw date string, pressure, depth and
                            // seconds, so a row whose date failed to parse gets a key computed
                            // from an empty date string.
                            String newServerLogKey = SybevexLog.recalculateServerLogKey(newData, surfacePressure,
                                    maxDepth, diveTimeSec != null ? diveTimeSec : 0);

                            // These four columns are written for every row that has an id, even
                            // when the date, model or dive time could not be derived.
                            values.put(SybevexLogDao.Properties.RawDiveDateTimeString.columnName, newData);
                            values.put(SybevexLogDao.Properties.ServerLogKey.columnName, newServerLogKey);
                            values.put(SybevexLogDao.Properties.DiveType.columnName, diveType);
                            values.put(SybevexLogDao.Properties.DiveTimeSec.columnName, diveTimeSec);
                            // The id is passed as a bound argument rather than concatenated into
                            // the WHERE clause.
                            db.update(SybevexLogDao.TABLENAME, values, SybevexLogDao.Properties.Id.columnName + "=?",
                                    new String[] { idStr });

                            AppLogger.logMessage(TAG, "id: " + idStr);
                            AppLogger.logMessage(TAG, "newData: " + newData);
                            AppLogger.logMessage(TAG, "model: " + model);
                            AppLogger.logMessage(TAG, "serverKey: " + newServerLogKey);
                        }
                    }

                } finally {
                    cursor.close();
                }

                // update SYBEVEX_DEVICE
                normalizeDeviceRecords(db);

                // recreate dive spots table

                DiveSpotDao.dropTable(db, true);
                // Dropping and recreating the dive spot table deletes every stored spot row; the
                // new table has the columns of the current DAO definition.
                DiveSpotDao.createTable(db, true);

                // Reached only if every ALTER, row rewrite, device normalization and table rebuild
                // above finished without throwing; otherwise endTransaction rolls them all back
                // together.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Reapplies the device normalization and then fills any remaining null isCreateFromLog
         * flags, in one transaction.
         */
        private void upgradeToVersion12(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // normalizeDeviceRecords writes the flag for every device row that has an id, so
                // the pass after it only finds nulls in rows it skipped.
                normalizeDeviceRecords(db);
                // Must run after the normalization; reversing the two would let the normalization
                // overwrite the defaults written here.
                upgradeDeviceCreateFromLogFlags(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Adds water type and start and end bar columns to the log table, repeats the device
         * normalization, copies a water type value into each log from its reserved setting, and
         * rebuilds the dive spot table, all in one transaction.
         */
        private void upgradeToVersion13(SQLiteDatabase db) {
            // add waterType, startedBar and endBar
            db.beginTransaction();
            try {
                // These three ALTERs are not guarded by columnExists, so the columns must not
                // already exist when this step runs.
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.WaterType.columnName).setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.StartedBar.columnName).setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());
                commandBuilder.reset();
                commandBuilder.setTableName(SybevexLogDao.TABLENAME)
                        .setColumnName(SybevexLogDao.Properties.EndBar.columnName).setColumnType("INTEGER");
                db.execSQL(commandBuilder.buildSql());
                commandBuilder.reset();

                // Runs the same device passes as step 12 again, in the same order, so databases
                // coming from below version 12 get them twice.
                normalizeDeviceRecords(db);

                upgradeDeviceCreateFromLogFlags(db);

                // set waterType from reservedSetting
                Cursor cursor = db.query(SybevexLogDao.TABLENAME, new String[] {
                                SybevexLogDao.Properties.Id.columnName, // 0
                                SybevexLogDao.Properties.ReservedSetting.columnName, // 1
                                SybevexLogDao.Properties.WaterType.columnName // 2
                        }, null, null, null, null, null

                );

                try {
                    // One ContentValues is reused for all rows and cleared at the start of each,
                    // so a value from one row cannot be written to another.
                    final ContentValues values = new ContentValues();
                    while (cursor.moveToNext()) {
                        values.clear();
                        ContentValues modelValue = cursorToValues(cursor);
                        // The key is SybevexDeviceDao's Id column name, but this cursor reads
                        // SYBEVEX_LOG. The lookup works only while both tables use the same name
                        // for the id column.
                        final Long id = modelValue.getAsLong(SybevexDeviceDao.Properties.Id.columnName);
                        if (id != null) {
                            final String idStr = String.valueOf(id);
                            Integer reservedSetting = modelValue.getAsInteger(SybevexLogDao.Properties.ReservedSetting.columnName);
                            if (reservedSetting != null) {
                                // Only rows with a non-null reserved setting are updated; the rest
                                // keep a null water type. The written value is whatever
                                // ByteFieldUtils.getBit0Flag returns for the setting.
                                int bit = ByteFieldUtils.getBit0Flag(reservedSetting);
                                values.put(SybevexLogDao.Properties.WaterType.columnName, bit);
                                db.update(SybevexLogDao.TABLENAME, values, SybevexLogDao.Properties.Id.columnName + "=?",
                                        new String[] { idStr });
                            }
                        }
                    }

                } finally {
                    cursor.close();
                }

                // recreate dive spots table
                DiveSpotDao.dropTable(db, true);
                DiveSpotDao.createTable(db, true);
                // Commits the new columns, device passes, water type copies and the dive spot
                // rebuild together; the rebuild again deletes every stored spot row.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Adds the manual-log flag to the log table, a local id to the dive spot table when it is
         * missing, and spot name and GPS columns to the user-edit table, then sets the new flag to
         * false on every log row.
         */
        private void upgradeToVersion14(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // Shared by all addColumns calls in this step; addColumns resets it for each
                // column.
                AlterCommandBuilder alterCommandBuilder = new AlterCommandBuilder();
                // add is_init_manual_log
                addColumns(alterCommandBuilder, db, SybevexLogDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(SybevexLogDao.Properties.IsInitManualLog.columnName);
                    }
                }, "INTEGER");

                // add manual log data element columns
                // add local_uuid
                if (!columnExists(db, DiveSpotDao.TABLENAME, DiveSpotDao.Properties.LocalUUID.columnName)) {
                    addColumns(alterCommandBuilder, db, DiveSpotDao.TABLENAME, new ArrayList<String>() {
                        {
                            add(DiveSpotDao.Properties.LocalUUID.columnName);
                        }
                    }, "TEXT");
                }

                // add spot details
                addColumns(alterCommandBuilder, db, LocalLogUserEditDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(LocalLogUserEditDao.Properties.SpotDiveSiteName.columnName);
                        add(LocalLogUserEditDao.Properties.SpotDiveSpotName.columnName);
                    }
                }, "TEXT");

                addColumns(alterCommandBuilder, db, LocalLogUserEditDao.TABLENAME, new ArrayList<String>() {
                    {
                        add(LocalLogUserEditDao.Properties.SpotGpsLat.columnName);
                        add(LocalLogUserEditDao.Properties.SpotGpsLng.columnName);
                    }
                }, "REAL");

                // set is_init_manual_log to 0
                ContentValues contentValues = new ContentValues();
                // false is put as a Boolean; Android's SQLite layer stores it as 0 in the column.
                contentValues.put(SybevexLogDao.Properties.IsInitManualLog.columnName, false);
                // null selection and arguments make this update apply to every row of the log
                // table, so no log is left with a null flag.
                db.update(SybevexLogDao.TABLENAME, contentValues, null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Only drops and recreates the dive spot table, deleting every stored spot row, inside a
         * transaction.
         */
        private void upgradeToVersion15(SQLiteDatabase db) {
            // recreate dive spots table
            db.beginTransaction();
            try {
                // The true argument to dropTable makes the drop tolerate a missing table, so the
                // step also works when the table does not exist.
                DiveSpotDao.dropTable(db, true);
                DiveSpotDao.createTable(db, true);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Adds the purpose list column to the user-edit table and copies each row's single purpose
         * string into it unchanged, so existing purposes survive the move to a list column.
         */
        private void upgradeToVersion16(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                AlterCommandBuilder commandBuilder = new AlterCommandBuilder();
                // add user_dive_purpose_list
                commandBuilder.setTableName(LocalLogUserEditDao.TABLENAME)
                        .setColumnName(LocalLogUserEditDao.Properties.UserDivePurposeList.columnName)
                        .setColumnType("TEXT");
                // Not guarded by columnExists; the copy below relies on this column having just
                // been added.
                db.execSQL(commandBuilder.buildSql());

                // copy current user_dive_purpose data into user_dive_purpose_list column
                Cursor cursor = db.query(LocalLogUserEditDao.TABLENAME, new String[] {
                                LocalLogUserEditDao.Properties.Id.columnName, // 0
                                LocalLogUserEditDao.Properties.UserDivePurpose.columnName, // 1
                                LocalLogUserEditDao.Properties.UserDivePurposeList.columnName // 2
                        }, null, null, null, null, null

                );

                // The ContentValues holds only the list column and is cleared for each row before
                // being filled again.
                try {
                    final ContentValues values = new ContentValues();
                    while (cursor.moveToNext()) {
                        values.clear();
                        ContentValues modelValue = cursorToValues(cursor);
                        final Long id = modelValue.getAsLong(LocalLogUserEditDao.Properties.Id.columnName);
                        if (id != null) {
                            final String idStr = String.valueOf(id);
                            String strPurpose = modelValue.getAsString(LocalLogUserEditDao.Properties.UserDivePurpose.columnName);
                            // Rows with a null purpose are left untouched, so their list column
                            // stays null rather than empty.
                            if (strPurpose != null) {
                                values.put(LocalLogUserEditDao.Properties.UserDivePurposeList.columnName,
                                        strPurpose);
                                db.update(LocalLogUserEditDao.TABLENAME, values, LocalLogUserEditDao.Properties.Id.columnName + "=?",
                                        new String[] { idStr });
                            }
                        }
                    }

                } finally {
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Creates any tables that do not exist yet, makes sure the computer info table has its
         * Android version column, and sets that column to the fixed text "19" on every row that
         * has an id.
         */
        private void upgradeToVersion17(SQLiteDatabase db) {
            // Runs outside the transaction below; with the "if not exists" table creation it adds
            // only missing tables, such as the computer info table on a database that never had
            // it.
            onCreate(db);

            // The column check and row updates below share one transaction.
            db.beginTransaction();
            try {
                // A table just created by onCreate already has this column from its DAO
                // definition, so the ALTER runs only for a table that existed before without it.
                if (!columnExists(db, ComputerInfoDao.TABLENAME, ComputerInfoDao.Properties.AndroidVersion.columnName)) {
                    AlterCommandBuilder alterCommandBuilder = new AlterCommandBuilder();

                    alterCommandBuilder.setTableName(ComputerInfoDao.TABLENAME)
                                    .setColumnName(ComputerInfoDao.Properties.AndroidVersion.columnName)
                                    .setColumnType("TEXT");
                    db.execSQL(alterCommandBuilder.buildSql());
                }

                // Reads every row of the computer info table, whether or not the table was just
                // created; a new table has no rows, so nothing is updated.
                Cursor cursor = db.query(ComputerInfoDao.TABLENAME, new String[] {
                                ComputerInfoDao.Properties.Id.columnName, // 0
                                ComputerInfoDao.Properties.AndroidVersion.columnName // 1
                        }, null, null, null, null, null

                );

                try {
                    // Reused without clearing, which is harmless because every row puts the same
                    // key and value.
                    final ContentValues values = new ContentValues();
                    while (cursor.moveToNext()) {
                        ContentValues modelValue = cursorToValues(cursor);
                        final Long id = modelValue.getAsLong(ComputerInfoDao.Properties.Id.columnName);
                        if (id != null) {
                            final String idStr = String.valueOf(id);
                            // Overwrites the column on every row with an id, including rows that
                            // already held a value.
                            values.put(ComputerInfoDao.Properties.AndroidVersion.columnName, "19");
                            db.update(ComputerInfoDao.TABLENAME, values, ComputerInfoDao.Properties.Id.columnName + "=?",
                                    new String[] { idStr });
                        }
                    }

                } finally {
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Fills empty owner ids in the log table with the signed-in user's id; when nobody is
         * logged in the method returns before opening a transaction and changes nothing.
         */
        private void upgradeToVersion18(SQLiteDatabase db) {
            // Depends on UserAccountManager being usable while the database is being opened,
            // because this runs inside getWritableDatabase during the singleton's construction.
            if (!UserAccountManager.getInstance().isLoggedIn()) {
                return;
            }

            // The transaction covers only the row updates, since the early return above needs no
            // cleanup.
            db.beginTransaction();
            try {
                Cursor cursor = db.query(SybevexLogDao.TABLENAME, new String[] {
                                SybevexLogDao.Properties.Id.columnName, // 0
                                SybevexLogDao.Properties.ServerOwnerId.columnName // 1
                        }, null, null, null, null, null
                );

                try {
                    while (cursor.moveToNext()) {
                        ContentValues contentValues = new ContentValues();

                        ContentValues modelValue = cursorToValues(cursor);
                        final Long id = modelValue.getAsLong(SybevexLogDao.Properties.Id.columnName);

                        String owner_id = modelValue.getAsString(SybevexLogDao.Properties.ServerOwnerId.columnName);
                        // TextUtils.isEmpty is true for both null and zero-length strings, so
                        // either kind of missing owner is filled, while any existing owner id is
                        // kept.
                        if (TextUtils.isEmpty(owner_id)) {
                            final String idStr = String.valueOf(id);
                            contentValues.put(SybevexLogDao.Properties.ServerOwnerId.columnName,
                                    UserAccountManager.getInstance().getUserId());
                            db.update(SybevexLogDao.TABLENAME, contentValues, SybevexLogDao.Properties.Id.columnName + "=?",
                                    new String[] { idStr });
                        }
                    }
                } finally {
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Rebuilds the device table inside a transaction so the drop and the create commit
         * together.
         */
        private void upgradeToVersion19(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                // Dropping and recreating SYBEVEX_DEVICE deletes every stored device row. Nothing
                // in this step copies them back.
                SybevexDeviceDao.dropTable(db, true);
                SybevexDeviceDao.createTable(db, true);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

        /**
         * Adds one column of the given SQL type per non-empty name, each by its own ALTER
         * statement executed at once. It adds no transaction of its own, so callers wrap it in
         * theirs. No column is checked first, so a name that already exists throws.
         */
        private void addColumns(AlterCommandBuilder commandBuilder, SQLiteDatabase db, String tableName,
                List<String> columnNames, String columnType) {

            // A null builder is replaced with a local one; a builder passed in is changed by the
            // resets below, and after the call it still holds the last table, column and type.
            if (commandBuilder == null) {
                commandBuilder = new AlterCommandBuilder();
            }

            // Columns are added in list order, so a failure part way leaves earlier ones added
            // until the caller's transaction rolls back.
            for (String columnName : columnNames) {
                // Null or empty names are skipped, because buildSql returns an empty string for
                // them instead of a statement.
                if (!TextUtils.isEmpty(columnName)) {
                    // Reset first so the table, column and type of a statement the caller built
                    // earlier cannot carry over.
                    commandBuilder.reset();
                    commandBuilder.setTableName(tableName).setColumnName(columnName)
                            .setColumnType(columnType);
                    db.execSQL(commandBuilder.buildSql());
                }
            }
        }

        /**
         * Writes false into isCreateFromLog for every device row whose flag is null and leaves
         * rows with any stored value unchanged; each row's flag is logged whether or not it was
         * updated.
         */
        private void upgradeDeviceCreateFromLogFlags(SQLiteDatabase db) {
            // default missing isCreateFromLog values to false
            Cursor cursor = db.query(SybevexDeviceDao.TABLENAME, new String[] {
                            SybevexDeviceDao.Properties.Id.columnName, // 0
                            SybevexDeviceDao.Properties.IsCreateFromLog.columnName // 1
                    }, null, null, null, null, null
            );
            // The cursor is closed in finally; the caller's transaction decides whether the
            // updates are kept.
            try {

                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();

                    ContentValues modelValue = cursorToValues(cursor);
                    final Long id = modelValue.getAsLong(SybevexDeviceDao.Properties.Id.columnName);
                    if (id != null) {
                        final String idStr = String.valueOf(id);
                        Boolean isCreateFromLog = modelValue.getAsBoolean(SybevexDeviceDao.Properties.IsCreateFromLog.columnName);
                        // Only a null flag is replaced; an existing true or false value is left as
                        // it is.
                        if (isCreateFromLog == null) {
                            contentValues.put(SybevexDeviceDao.Properties.IsCreateFromLog.columnName, false);
                            db.update(SybevexDeviceDao.TABLENAME, contentValues, SybevexDeviceDao.Properties.Id.columnName + "=?",
                                    new String[] { idStr });
                        }
                        AppLogger.logMessage(TAG, "isCreateFromLog: " + isCreateFromLog);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        /**
         * Rewrites brand, name and flag for every device row with an id. It runs inside the
         * caller's transaction and writes every such row, even when the values do not change.
         */
        private void normalizeDeviceRecords(SQLiteDatabase db) {
            // normalize the field isCreateFromLog, Sybevex to SYBEVEX, set proper brand
            Cursor cursor = db.query(SybevexDeviceDao.TABLENAME, new String[] {
                            SybevexDeviceDao.Properties.Id.columnName, // 0
                            SybevexDeviceDao.Properties.DeviceName.columnName, // 1
                            SybevexDeviceDao.Properties.DiveComputerBrand.columnName, // 2
                            SybevexDeviceDao.Properties.IsCreateFromLog.columnName // 3
                    }, null, null, null, null, null

            );

            // The cursor is closed in finally even if an update throws.
            try {
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    ContentValues modelValue = cursorToValues(cursor);
                    final Long id = modelValue.getAsLong(SybevexDeviceDao.Properties.Id.columnName);
                    // Rows with a null id are skipped, because the update targets a row by its id.
                    if (id != null) {
                        final String idStr = String.valueOf(id);
                        // Examples: a device named "Sybevex" gets the brand, the name "SYBEVEX"
                        // and a true flag; "sybevex" gets the brand and a false flag and keeps its
                        // name; a null name becomes "" and only the flag is set to false.
                        String model = modelValue.getAsString(SybevexDeviceDao.Properties.DeviceName.columnName);
                        if (model == null) {
                            model = "";
                        }

                        // Any device with a non-empty name gets brand "Evtadex". Only the exact,
                        // case-sensitive name "Sybevex" is renamed to "SYBEVEX" and flagged as
                        // created from a log. Every other row has the flag set to false, which
                        // overwrites earlier values.
                        if (!model.isEmpty()) {
                            values.put(SybevexDeviceDao.Properties.DiveComputerBrand.columnName, "Evtadex");
                            if (model.equals("Sybevex")) {
                                values.put(SybevexDeviceDao.Properties.IsCreateFromLog.columnName, true);
                                values.put(SybevexDeviceDao.Properties.DeviceName.columnName, "SYBEVEX");
                            } else {
                                values.put(SybevexDeviceDao.Properties.IsCreateFromLog.columnName, false);
                            }
                        } else {
                            values.put(SybevexDeviceDao.Properties.IsCreateFromLog.columnName, false);
                        }
                        // The values always hold at least the flag, so every row with an id is
                        // updated, never with an empty set of values.
                        db.update(SybevexDeviceDao.TABLENAME, values, SybevexDeviceDao.Properties.Id.columnName + "=?",
                                new String[]{idStr});

                        AppLogger.logMessage(TAG, "id: " + idStr);
                        AppLogger.logMessage(TAG, "model: " + model);
                    }
                }

            } finally {
                cursor.close();
            }

        }

        /**
         * Copies the cursor's current row into a ContentValues keyed by the cursor's column names,
         * so callers look values up by the same names they passed in their query projection. Each
         * value keeps its SQLite storage type, which lets callers use the typed getAs methods and
         * tell a null column from a missing key.
         */
        private ContentValues cursorToValues(Cursor cursor) {
            ContentValues contentValues = new ContentValues();

            // Column names come from the cursor itself, so the map has exactly the columns of the
            // query that produced it.
            String[] columnNames = cursor.getColumnNames();
            for (int i = 0, size = columnNames.length; i < size; ++i) {
                String columnName = columnNames[i];
                // getType reports how SQLite stored the value in this row, which can differ from
                // the declared column type.
                int columnType = cursor.getType(i);
                switch (columnType) {
                    case Cursor.FIELD_TYPE_NULL: {
                        contentValues.putNull(columnName);
                        break;
                    }
                    case Cursor.FIELD_TYPE_INTEGER: {
                        // Integers are stored as Long, so getAsLong, getAsInteger and getAsBoolean
                        // all read from the same Long value.
                        contentValues.put(columnName, cursor.getLong(i));
                        break;
                    }
                    case Cursor.FIELD_TYPE_FLOAT: {
                        contentValues.put(columnName, cursor.getDouble(i));
                        break;
                    }
                    case Cursor.FIELD_TYPE_STRING: {
                        contentValues.put(columnName, cursor.getString(i));
                        break;
                    }
                    case Cursor.FIELD_TYPE_BLOB: {
                        contentValues.put(columnName, cursor.getBlob(i));
                        break;
                    }
                    // Unknown type codes are skipped, leaving that column out of the map instead
                    // of failing.
                    default:
                        break;
                }
            }
            return contentValues;
        }
    }

    /**
     * Builds a single "ALTER TABLE ... ADD COLUMN" statement from a table name, a column name and
     * a column type. One instance is reused across statements by calling reset between them.
     */
    protected class AlterCommandBuilder {
        private String tableName;
        private String columnName;
        private String columnType;
        /**
         * Always empty in this class because there is no setter for it; buildSql appends it after
         * the type when it is non-empty.
         */
        private String constraint;

        /**
         * All parts start as empty strings rather than null, so buildSql can compare them with ""
         * without null checks.
         */
        public AlterCommandBuilder() {
            this.tableName = "";
            this.columnName = "";
            this.columnType = "";
            this.constraint = "";
        }

        /**
         * Clears every part, so a builder reused after a partial setup cannot emit a statement
         * with leftovers from an earlier column.
         */
        public void reset() {
            this.tableName = "";
            this.columnName = "";
            this.columnType = "";
            this.constraint = "";
        }

        /**
         * A statement needs a type or a constraint after the column name; with neither, buildSql
         * produces nothing.
         */
        private boolean hasDetails() {
            return !"".equals(constraint) || !"".equals(columnType);
        }

        public AlterCommandBuilder setTableName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public AlterCommandBuilder setColumnName(String columnName) {
            this.columnName = columnName;
            return this;
        }

        public AlterCommandBuilder setColumnType(String columnType) {
            this.columnType = columnType;
            return this;
        }

        /**
         * Returns an empty string unless both the table and the column are set and a type or
         * constraint is present. Example: table "T", column "C" and type "TEXT" give "ALTER TABLE
         * T ADD COLUMN C TEXT".
         */
        public String buildSql() {
            String result = "";
            // An empty table or column name gives an empty result rather than a malformed
            // statement.
            if (!"".equals(tableName) && !"".equals(columnName)) {
                // Without a type or constraint the result stays empty and no build message is
                // logged.
                if (hasDetails()) {
                    String details = "";
                    if (!"".equals(columnType)) {
                        details += columnType;
                    }

                    if (!"".equals(constraint)) {
                        details += " " + constraint;
                    }

                    // Locale.US keeps the output of String.format independent of the device's
                    // default locale, and the built statement is logged before it is returned.
                    result =
                            String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s %s", tableName, columnName, details);
                    AppLogger.logMessage(TAG, "AlterCommandBuilder build: " + result);
                }
            }
            return result;
        }
    }
}
