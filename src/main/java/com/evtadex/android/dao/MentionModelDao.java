/*
 * Maps MentionModel objects to and from the MENTION_MODEL table for greenDAO and answers one
 * relation query: all mentions whose LOCAL_LOG_USER_EDIT_ID equals a given edit id. Entities pass
 * through bindValues on the way in and readEntity on the way out, with Properties ordinals, column
 * order, bind positions and cursor offsets kept aligned. The relation query is built once, shared
 * by all callers of this DAO, and each caller gets a per-thread copy before its parameter is set.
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
 * DAO for table "MENTION_MODEL".
 */
public class MentionModelDao extends AbstractDao<MentionModel, Long> {

    public static final String TABLENAME = "MENTION_MODEL";

    /**
     * Properties of entity MentionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer in the entity but stored as an SQLite INTEGER, bound with bindLong and read back
         * with getInt.
         */
        public final static Property MentionPlace = new Property(1, Integer.class, "mentionPlace", false, "MENTION_PLACE");
        public final static Property TargetType = new Property(2, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(3, String.class, "targetId", false, "TARGET_ID");
        public final static Property TargetName = new Property(4, String.class, "targetName", false, "TARGET_NAME");
        /**
         * Boxed, so a mention can belong to no edit; such rows never match a lookup by edit id.
         */
        public final static Property LocalLogUserEditId = new Property(5, Long.class, "localLogUserEditId", false, "LOCAL_LOG_USER_EDIT_ID");
    }

    /**
     * Built lazily on the first relation call and kept for the life of the DAO; guarded by this
     * DAO's monitor.
     */
    private Query<MentionModel> localLogUserEdit_MentionModelsQuery;

    public MentionModelDao(DaoConfig config) {
        super(config);
    }

    public MentionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The link column is a plain INTEGER with no foreign-key clause, so the database does not
        // check that the edit exists.
        db.execSQL("CREATE TABLE " + constraint + "\"MENTION_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENTION_PLACE\" INTEGER," + // 1: mentionPlace
                "\"TARGET_TYPE\" TEXT," + // 2: targetType
                "\"TARGET_ID\" TEXT," + // 3: targetId
                "\"TARGET_NAME\" TEXT," + // 4: targetName
                "\"LOCAL_LOG_USER_EDIT_ID\" INTEGER);"); // 5: localLogUserEditId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENTION_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MentionModel entity) {
        // Clearing first matters because the statement is reused; a null field skipped below would
        // otherwise keep the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer mentionPlace = entity.getMentionPlace();
        if (mentionPlace != null) {
            // The Integer is unboxed and widened to long; every int value fits.
            stmt.bindLong(2, mentionPlace);
        }

        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(3, targetType);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(4, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(5, targetName);
        }

        Long localLogUserEditId = entity.getLocalLogUserEditId();
        if (localLogUserEditId != null) {
            stmt.bindLong(6, localLogUserEditId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MentionModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets a joined query
        // read several entities from one row.
        MentionModel entity = new MentionModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mentionPlace
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // localLogUserEditId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MentionModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMentionPlace(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalLogUserEditId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(MentionModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MentionModel entity) {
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

    /** Internal query to resolve the "mentionModels" to-many relationship of LocalLogUserEdit. */
    public List<MentionModel> _queryLocalLogUserEdit_MentionModels(Long localLogUserEditId) {
        // Only one thread at a time may check and build the shared query, so two first callers
        // cannot both build it.
        synchronized (this) {
            if (localLogUserEdit_MentionModelsQuery == null) {
                QueryBuilder<MentionModel> queryBuilder = queryBuilder();
                // Placeholder for parameter 0, set on each call below.
                queryBuilder.where(Properties.LocalLogUserEditId.eq(null));
                localLogUserEdit_MentionModelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting a parameter
        // here cannot change a query another thread is running.
        Query<MentionModel> query = localLogUserEdit_MentionModelsQuery.forCurrentThread();
        query.setParameter(0, localLogUserEditId);
        // Runs the query now and returns the matching mentions as a new list; entities already in
        // the identity scope are reused.
        return query.list();
    }
}
