/*
 * Maps SybevexLogProfile objects to SYBEVEX_LOG_PROFILE rows for greenDAO. bindValues writes an
 * entity into statement slots 1 to 6, and the readEntity methods read the same columns back from a
 * cursor starting at an offset. updateKeyAfterInsert copies the new row id into the entity.
 * _querySybevexLog_LogProfiles lists the rows of one log through a query built once and then
 * reused.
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

import java.util.List;

/** 
 * DAO for table "SYBEVEX_LOG_PROFILE".
*/
public class SybevexLogProfileDao extends AbstractDao<SybevexLogProfile, Long> {

    public static final String TABLENAME = "SYBEVEX_LOG_PROFILE";

    /**
     * Properties of entity SybevexLogProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. CREATE TABLE, the bind slots (position plus
         * 1) and the cursor offsets must all keep this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pressure = new Property(1, int.class, "pressure", false, "PRESSURE");
        public final static Property Temp = new Property(2, int.class, "temp", false, "TEMP");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property Time = new Property(4, Integer.class, "time", false, "TIME");
        public final static Property LogId = new Property(5, long.class, "logId", false, "LOG_ID");
    }

    /**
     * Built on first use and reused for every log id.
     */
    private Query<SybevexLogProfile> sybevexLog_LogProfilesQuery;

    public SybevexLogProfileDao(DaoConfig config) {
        super(config);
    }
    
    public SybevexLogProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYBEVEX_LOG_PROFILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRESSURE\" INTEGER NOT NULL ," + // 1: pressure
                "\"TEMP\" INTEGER NOT NULL ," + // 2: temp
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"TIME\" INTEGER," + // 4: time
                "\"LOG_ID\" INTEGER NOT NULL );"); // 5: logId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYBEVEX_LOG_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SybevexLogProfile entity) {
        // Clears slots left from the previous entity, so a null id or time is bound as NULL
        // instead of an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A NULL _id lets SQLite pick the next rowid for the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPressure());
        stmt.bindLong(3, entity.getTemp());
        stmt.bindLong(4, entity.getIndex());
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
        stmt.bindLong(6, entity.getLogId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SybevexLogProfile readEntity(Cursor cursor, int offset) {
        // The offset lets this entity be read from a wider cursor, such as a join. With offset 3,
        // id comes from column 3 and logId from column 8.
        SybevexLogProfile entity = new SybevexLogProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pressure
            cursor.getInt(offset + 2), // temp
            cursor.getInt(offset + 3), // index
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // time
            cursor.getLong(offset + 5) // logId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SybevexLogProfile entity, int offset) {
        // Refills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPressure(cursor.getInt(offset + 1));
        entity.setTemp(cursor.getInt(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLogId(cursor.getLong(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(SybevexLogProfile entity, long rowId) {
        // Without this, the entity's id would stay null after the insert, and later updates or
        // deletes could not find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SybevexLogProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO run updates on this entity type.
        return true;
    }
    
    /** Queries the profiles belonging to the log with the given id. */
    public List<SybevexLogProfile> _querySybevexLog_LogProfiles(long logId) {
        // The lock stops two threads from building the cached query at the same time.
        synchronized (this) {
            if (sybevexLog_LogProfilesQuery == null) {
                QueryBuilder<SybevexLogProfile> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; setParameter fills it with the real log id
                // on each call.
                queryBuilder.where(Properties.LogId.eq(null));
                sybevexLog_LogProfilesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // disturb a query running on another thread.
        Query<SybevexLogProfile> query = sybevexLog_LogProfilesQuery.forCurrentThread();
        query.setParameter(0, logId);
        return query.list();
    }

}
