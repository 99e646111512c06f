/*
 * Maps DiveSite objects to and from the DIVE_SITE table for greenDAO, binding fields to statements
 * and rebuilding entities from cursor rows, with columns, Properties ordinals, bind positions and
 * cursor offsets kept in the same order. Unlike the other table DAOs shown, it keeps the session
 * it was built with and hands it to each DiveSite it attaches, which is what lets that DiveSite
 * load its dive spots later.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DIVE_SITE".
 */
public class DiveSiteDao extends AbstractDao<DiveSite, Long> {

    public static final String TABLENAME = "DIVE_SITE";

    /**
     * Properties of entity DiveSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiveSiteName = new Property(1, String.class, "diveSiteName", false, "DIVE_SITE_NAME");
        /**
         * Primitive long, so the column is NOT NULL and an entity always has a value, 0 if never
         * set.
         */
        public final static Property DiveCountryId = new Property(2, long.class, "diveCountryId", false, "DIVE_COUNTRY_ID");
        public final static Property IsCustom = new Property(3, Boolean.class, "isCustom", false, "IS_CUSTOM");
    }

    /**
     * Stays null when the one-argument constructor is used; DiveSite objects attached then cannot
     * load their spots and throw DaoException.
     */
    private DaoSession daoSession;

    public DiveSiteDao(DaoConfig config) {
        super(config);
    }

    public DiveSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_SITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_SITE_NAME\" TEXT," + // 1: diveSiteName
                "\"DIVE_COUNTRY_ID\" INTEGER NOT NULL ," + // 2: diveCountryId
                "\"IS_CUSTOM\" INTEGER);"); // 3: isCustom
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIVE_SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveSite entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String diveSiteName = entity.getDiveSiteName();
        if (diveSiteName != null) {
            stmt.bindString(2, diveSiteName);
        }

        // Bound without a null check because the field is a primitive; an unset country id is
        // stored as 0, which the NOT NULL column accepts.
        stmt.bindLong(3, entity.getDiveCountryId());

        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            stmt.bindLong(4, isCustom ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(DiveSite entity) {
        // greenDAO calls this hook on entities it loads or inserts; setting the session here is
        // what lets getDiveSpots run instead of throwing.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiveSite readEntity(Cursor cursor, int offset) {
        DiveSite entity = new DiveSite(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // diveSiteName
            cursor.getLong(offset + 2), // diveCountryId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isCustom
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiveSite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiveSiteName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without a null check, matching the NOT NULL column.
        entity.setDiveCountryId(cursor.getLong(offset + 2));
        entity.setIsCustom(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DiveSite entity, long rowId) {
        // The new row id goes into the entity so later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiveSite entity) {
        // A null entity gives a null key rather than an exception.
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
