/*
 * Keeps the greenDAO schema for twelve entity tables at version 19. It creates or drops every
 * table in one fixed order, registers each DAO class so sessions get its configuration, and gives
 * Android open helpers that build the schema on first open. DevOpenHelper upgrades by dropping and
 * recreating every table, so all stored rows are lost whenever the stored version differs from
 * SCHEMA_VERSION. Sessions from newSession share the database handle and the configuration map
 * filled in the constructor.
 */
package com.evtadex.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes Android call
     * onUpgrade on an older database file, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        SybevexLogDao.createTable(db, ifNotExists);
        SybevexLogProfileDao.createTable(db, ifNotExists);
        LocalLogUserEditDao.createTable(db, ifNotExists);
        LocalLogUserMediaDao.createTable(db, ifNotExists);
        SybevexDeviceDao.createTable(db, ifNotExists);
        LogSourceDao.createTable(db, ifNotExists);
        ComputerInfoDao.createTable(db, ifNotExists);
        MentionModelDao.createTable(db, ifNotExists);
        DiveCountryDao.createTable(db, ifNotExists);
        DiveSiteDao.createTable(db, ifNotExists);
        DiveSpotDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        SybevexLogDao.dropTable(db, ifExists);
        SybevexLogProfileDao.dropTable(db, ifExists);
        LocalLogUserEditDao.dropTable(db, ifExists);
        LocalLogUserMediaDao.dropTable(db, ifExists);
        SybevexDeviceDao.dropTable(db, ifExists);
        LogSourceDao.dropTable(db, ifExists);
        ComputerInfoDao.dropTable(db, ifExists);
        MentionModelDao.dropTable(db, ifExists);
        DiveCountryDao.dropTable(db, ifExists);
        DiveSiteDao.dropTable(db, ifExists);
        DiveSpotDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because onUpgrade is not implemented here, so every concrete helper must
     * decide how older schemas are handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls this only for a database with no stored version. With ifNotExists
            // false, an already existing table makes the CREATE statement fail.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String info = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // IF EXISTS keeps the drop from failing on a table that the older schema never had.
            dropAllTables(db, true);
            // Rebuilds every table, empty, in the current layout.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(SybevexLogDao.class);
        registerDaoClass(SybevexLogProfileDao.class);
        registerDaoClass(LocalLogUserEditDao.class);
        registerDaoClass(LocalLogUserMediaDao.class);
        registerDaoClass(SybevexDeviceDao.class);
        registerDaoClass(LogSourceDao.class);
        registerDaoClass(ComputerInfoDao.class);
        registerDaoClass(MentionModelDao.class);
        registerDaoClass(DiveCountryDao.class);
        registerDaoClass(DiveSiteDao.class);
        registerDaoClass(DiveSpotDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope makes entities loaded through one session by the same key come back as the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
