/*
 * Maps DiveSpot objects to rows of the DIVE_SPOT SQLite table and back, on top of greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into an insert or update statement, while readKey and the two readEntity methods read a cursor
 * row starting at a given column offset. The Properties ordinals tie these together: each ordinal
 * is the column's cursor offset and one less than its bind index. After an insert the new row id
 * is written back to the entity, and _queryDiveSite_DiveSpots lists the spots for one dive site,
 * ordered by name.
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
 * DAO for table "DIVE_SPOT".
*/
public class DiveSpotDao extends AbstractDao<DiveSpot, Long> {

    public static final String TABLENAME = "DIVE_SPOT";

    /**
     * Properties of entity DiveSpot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must match the column order in createTable, so GpsLongitude at ordinal
         * 7 is read at cursor offset+7 and bound at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiveSpotName = new Property(1, String.class, "diveSpotName", false, "DIVE_SPOT_NAME");
        public final static Property ServerDiveSpotId = new Property(2, String.class, "serverDiveSpotId", false, "SERVER_DIVE_SPOT_ID");
        public final static Property LocalUUID = new Property(3, String.class, "localUUID", false, "LOCAL_UUID");
        public final static Property Region = new Property(4, String.class, "region", false, "REGION");
        public final static Property DiveSiteName = new Property(5, String.class, "diveSiteName", false, "DIVE_SITE_NAME");
        public final static Property CountryName = new Property(6, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property GpsLongitude = new Property(7, double.class, "gpsLongitude", false, "GPS_LONGITUDE");
        public final static Property GpsLatitude = new Property(8, double.class, "gpsLatitude", false, "GPS_LATITUDE");
        /**
         * The column is a Boolean without NOT NULL, so it can hold NULL as well as the 1 or 0 that
         * bindValues writes.
         */
        public final static Property IsCustom = new Property(9, Boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property DiveSiteId = new Property(10, long.class, "diveSiteId", false, "DIVE_SITE_ID");
    }

    /**
     * Null until the first call to _queryDiveSite_DiveSpots builds it; that build is guarded by
     * this DAO's monitor.
     */
    private Query<DiveSpot> diveSite_DiveSpotsQuery;

    public DiveSpotDao(DaoConfig config) {
        super(config);
    }
    
    public DiveSpotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_SPOT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_SPOT_NAME\" TEXT NOT NULL ," + // 1: diveSpotName
                "\"SERVER_DIVE_SPOT_ID\" TEXT NOT NULL ," + // 2: serverDiveSpotId
                "\"LOCAL_UUID\" TEXT," + // 3: localUUID
                "\"REGION\" TEXT," + // 4: region
                "\"DIVE_SITE_NAME\" TEXT," + // 5: diveSiteName
                "\"COUNTRY_NAME\" TEXT," + // 6: countryName
                "\"GPS_LONGITUDE\" REAL NOT NULL ," + // 7: gpsLongitude
                "\"GPS_LATITUDE\" REAL NOT NULL ," + // 8: gpsLatitude
                "\"IS_CUSTOM\" INTEGER," + // 9: isCustom
                "\"DIVE_SITE_ID\" INTEGER NOT NULL );"); // 10: diveSiteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIVE_SPOT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveSpot entity) {
        // The statement is reused across entities. Without this, a null optional field would keep
        // the value bound for the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null it is left unbound, so the INTEGER PRIMARY KEY gets a new row id
        // from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These two values have no null check. Android's bindString rejects null with an
        // IllegalArgumentException, which matches the NOT NULL columns, so both fields must be set
        // before saving.
        stmt.bindString(2, entity.getDiveSpotName());
        stmt.bindString(3, entity.getServerDiveSpotId());
 
        String localUUID = entity.getLocalUUID();
        if (localUUID != null) {
            stmt.bindString(4, localUUID);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(5, region);
        }
 
        String diveSiteName = entity.getDiveSiteName();
        if (diveSiteName != null) {
            stmt.bindString(6, diveSiteName);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(7, countryName);
        }
        stmt.bindDouble(8, entity.getGpsLongitude());
        stmt.bindDouble(9, entity.getGpsLatitude());
 
        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            // Stored as 1 or 0, and readEntity turns any non-zero value back into true.
            stmt.bindLong(10, isCustom ? 1l : 0l);
        }
        stmt.bindLong(11, entity.getDiveSiteId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row be read when this table's columns start partway through a joined
        // cursor; with offset 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiveSpot readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are null-checked. The NOT NULL text columns are read directly,
        // and the REAL columns and diveSiteId are read into primitives.
        DiveSpot entity = new DiveSpot(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // diveSpotName
            cursor.getString(offset + 2), // serverDiveSpotId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localUUID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // region
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // diveSiteName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryName
            cursor.getDouble(offset + 7), // gpsLongitude
            cursor.getDouble(offset + 8), // gpsLatitude
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isCustom
            cursor.getLong(offset + 10) // diveSiteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiveSpot entity, int offset) {
        // Uses the same column mapping as the constructing readEntity, but overwrites an existing
        // instance field by field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiveSpotName(cursor.getString(offset + 1));
        entity.setServerDiveSpotId(cursor.getString(offset + 2));
        entity.setLocalUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDiveSiteName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountryName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGpsLongitude(cursor.getDouble(offset + 7));
        entity.setGpsLatitude(cursor.getDouble(offset + 8));
        entity.setIsCustom(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDiveSiteId(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiveSpot entity, long rowId) {
        // Copies the SQLite row id into the entity so that a later update or delete finds the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiveSpot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because DiveSpot has a setter for every column, and the in-place readEntity
        // relies on those setters.
        return true;
    }
    
    /** Internal query to resolve the "diveSpots" to-many relationship of DiveSite. */
    public List<DiveSpot> _queryDiveSite_DiveSpots(long diveSiteId) {
        // Only the lazy build is synchronized, so the shared query is created once even if several
        // threads race here.
        synchronized (this) {
            if (diveSite_DiveSpotsQuery == null) {
                QueryBuilder<DiveSpot> queryBuilder = queryBuilder();
                // The null is a placeholder that creates parameter 0; the real dive site id is set
                // on each call below.
                queryBuilder.where(Properties.DiveSiteId.eq(null));
                // T is the alias that the query builder gives this table.
                queryBuilder.orderRaw("T.'DIVE_SPOT_NAME' ASC");
                diveSite_DiveSpotsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting parameter 0 here
        // cannot change a query that another thread is running.
        Query<DiveSpot> query = diveSite_DiveSpotsQuery.forCurrentThread();
        query.setParameter(0, diveSiteId);
        // For example, diveSiteId 5 returns every row whose DIVE_SITE_ID is 5, sorted by name, and
        // an empty list when none match.
        return query.list();
    }

}
