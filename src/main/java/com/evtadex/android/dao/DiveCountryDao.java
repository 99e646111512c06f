/*
 * Maps DiveCountry objects to and from the DIVE_COUNTRY table for greenDAO: it creates and drops
 * the table, binds an entity's fields to insert and update statements, and rebuilds entities from
 * cursor rows. The column order in createTable, the ordinals in Properties, the bind positions
 * (ordinal plus one) and the cursor offsets all line up, so a new column has to be added at the
 * same place in each.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DIVE_COUNTRY".
 */
public class DiveCountryDao extends AbstractDao<DiveCountry, Long> {

    public static final String TABLENAME = "DIVE_COUNTRY";

    /**
     * Properties of entity DiveCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; "_id" is the column name that queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerCountryId = new Property(1, String.class, "serverCountryId", false, "SERVER_COUNTRY_ID");
        public final static Property CountryName = new Property(2, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property IsCustom = new Property(3, Boolean.class, "isCustom", false, "IS_CUSTOM");
    }

    public DiveCountryDao(DaoConfig config) {
        super(config);
    }

    public DiveCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_COUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_COUNTRY_ID\" TEXT," + // 1: serverCountryId
                "\"COUNTRY_NAME\" TEXT," + // 2: countryName
                "\"IS_CUSTOM\" INTEGER);"); // 3: isCustom
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIVE_COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveCountry entity) {
        // The statement is reused across rows, so old bindings are cleared first; any field left
        // unbound below is then written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite picks the INTEGER PRIMARY KEY itself and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }

        String serverCountryId = entity.getServerCountryId();
        if (serverCountryId != null) {
            stmt.bindString(2, serverCountryId);
        }

        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(3, countryName);
        }

        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(4, isCustom ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiveCountry readEntity(Cursor cursor, int offset) {
        DiveCountry entity = new DiveCountry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverCountryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isCustom
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiveCountry entity, int offset) {
        // Same mapping as the constructor form above, but fills an existing object, for reloading
        // one in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerCountryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCustom(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DiveCountry entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiveCountry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
