/*
 * Maps LogSource objects to rows of the LOG_SOURCE table in the greenDAO pattern. createTable and
 * dropTable manage the schema. bindValues writes the four fields into a reused statement. readKey
 * and the two readEntity overloads read them back from a cursor, starting at a given offset. The
 * Properties ordinals, the CREATE TABLE columns, the bind indexes and the cursor offsets all
 * follow one order: id, jsonRaw, isSuccessLog, logId. After an insert, updateKeyAfterInsert stores
 * the new row id in the entity.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOG_SOURCE".
 */
public class LogSourceDao extends AbstractDao<LogSource, Long> {

    public static final String TABLENAME = "LOG_SOURCE";

    /**
     * Properties of entity LogSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; every column here, LOG_ID included, is nullable,
         * which is why all four fields are boxed types.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property JsonRaw = new Property(1, String.class, "jsonRaw", false, "JSON_RAW");
        public final static Property IsSuccessLog = new Property(2, Boolean.class, "isSuccessLog", false, "IS_SUCCESS_LOG");
        public final static Property LogId = new Property(3, Long.class, "logId", false, "LOG_ID");
    }


    public LogSourceDao(DaoConfig config) {
        super(config);
    }
    
    public LogSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the create is skipped when LOG_SOURCE already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_SOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JSON_RAW\" TEXT," + // 1: jsonRaw
                "\"IS_SUCCESS_LOG\" INTEGER," + // 2: isSuccessLog
                "\"LOG_ID\" INTEGER);"); // 3: logId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogSource entity) {
        // Clearing first makes every skipped null field bind as NULL rather than keep the previous
        // entity's value; each bind index is the Property ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jsonRaw = entity.getJsonRaw();
        if (jsonRaw != null) {
            stmt.bindString(2, jsonRaw);
        }
 
        Boolean isSuccessLog = entity.getIsSuccessLog();
        if (isSuccessLog != null) {
            // Stored as 1 for true and 0 for false, or left NULL when the flag is unset.
            stmt.bindLong(3, isSuccessLog ? 1L: 0L);
        }
 
        Long logId = entity.getLogId();
        if (logId != null) {
            stmt.bindLong(4, logId);
        }
    }

    @Override
    public Long getKey(LogSource entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogSource readEntity(Cursor cursor, int offset) {
        // Any nonzero IS_SUCCESS_LOG reads back as true, zero as false and NULL as null; the other
        // columns map NULL to null the same way.
        LogSource entity = new LogSource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonRaw
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isSuccessLog
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // logId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogSource entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonRaw(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSuccessLog(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLogId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LogSource entity, long rowId) {
        // Copies the row id SQLite assigned, which equals "_id" as an INTEGER PRIMARY KEY, into
        // the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
