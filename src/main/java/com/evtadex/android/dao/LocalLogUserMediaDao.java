/*
 * Maps LocalLogUserMedia entities to rows of the LOCAL_LOG_USER_MEDIA SQLite table through the
 * greenDAO AbstractDao base class. createTable and dropTable manage the schema. bindValues writes
 * an entity's fields into a reused prepared statement. readKey and the two readEntity overloads
 * read them back from a cursor. updateKeyAfterInsert copies the new row id into the entity. All of
 * these rely on one fixed column order, the one declared by the Properties ordinals.
 * _queryLocalLogUserEdit_LocalUserMedias loads the media rows of one LocalLogUserEdit id through a
 * query that is built lazily and then reused.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LOCAL_LOG_USER_MEDIA".
 */
public class LocalLogUserMediaDao extends AbstractDao<LocalLogUserMedia, Long> {

    /**
     * Table name used by createTable and dropTable; those methods spell the quoted name out
     * themselves rather than reading this constant, so renaming the table means changing all three
     * places.
     */
    public static final String TABLENAME = "LOCAL_LOG_USER_MEDIA";

    /**
     * Properties of entity LocalLogUserMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id" and typed Long, so a null id is possible and lets SQLite
         * choose the key on insert.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property MediaOrder = new de.greenrobot.dao.Property(1, Integer.class, "mediaOrder", false, "MEDIA_ORDER");
        public final static de.greenrobot.dao.Property MediaFileName = new de.greenrobot.dao.Property(2, String.class, "mediaFileName", false, "MEDIA_FILE_NAME");
        public final static de.greenrobot.dao.Property MediaCaption = new de.greenrobot.dao.Property(3, String.class, "mediaCaption", false, "MEDIA_CAPTION");
        public final static de.greenrobot.dao.Property MediaIsCover = new de.greenrobot.dao.Property(4, Boolean.class, "mediaIsCover", false, "MEDIA_IS_COVER");
        public final static de.greenrobot.dao.Property MediaLocalPath = new de.greenrobot.dao.Property(5, String.class, "mediaLocalPath", false, "MEDIA_LOCAL_PATH");
        public final static de.greenrobot.dao.Property IsMediaRemote = new de.greenrobot.dao.Property(6, Boolean.class, "IsMediaRemote", false, "IS_MEDIA_REMOTE");
        public final static de.greenrobot.dao.Property ServerMediaId = new de.greenrobot.dao.Property(7, String.class, "serverMediaId", false, "SERVER_MEDIA_ID");
        public final static de.greenrobot.dao.Property ServerMediaUrl = new de.greenrobot.dao.Property(8, String.class, "serverMediaUrl", false, "SERVER_MEDIA_URL");
        public final static de.greenrobot.dao.Property ServerThumbnailUrl = new de.greenrobot.dao.Property(9, String.class, "serverThumbnailUrl", false, "SERVER_THUMBNAIL_URL");
        public final static de.greenrobot.dao.Property MediaType = new de.greenrobot.dao.Property(10, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static de.greenrobot.dao.Property MediaTimestamp = new de.greenrobot.dao.Property(11, String.class, "mediaTimestamp", false, "MEDIA_TIMESTAMP");
        public final static de.greenrobot.dao.Property MediaDisplayIndex = new de.greenrobot.dao.Property(12, Integer.class, "mediaDisplayIndex", false, "MEDIA_DISPLAY_INDEX");
        public final static de.greenrobot.dao.Property MediaDepth = new de.greenrobot.dao.Property(13, String.class, "mediaDepth", false, "MEDIA_DEPTH");
        public final static de.greenrobot.dao.Property MediaStatus = new de.greenrobot.dao.Property(14, String.class, "mediaStatus", false, "MEDIA_STATUS");
        public final static de.greenrobot.dao.Property MediaLocalUri = new de.greenrobot.dao.Property(15, String.class, "mediaLocalUri", false, "MEDIA_LOCAL_URI");
        public final static de.greenrobot.dao.Property ServerSourceUrl = new de.greenrobot.dao.Property(16, String.class, "serverSourceUrl", false, "SERVER_SOURCE_URL");
        /**
         * Declared with primitive long, unlike the other numeric properties, matching the NOT NULL
         * column and the unconditional bind in bindValues; the to-many query below filters on this
         * column.
         */
        public final static de.greenrobot.dao.Property LocalLogUserEditId = new de.greenrobot.dao.Property(17, long.class, "localLogUserEditId", false, "LOCAL_LOG_USER_EDIT_ID");
    }

    /**
     * Cached query behind _queryLocalLogUserEdit_LocalUserMedias, shared by all threads and
     * created under synchronized(this) so it is built at most once per DAO instance.
     */
    private Query<LocalLogUserMedia> localLogUserEdit_LocalUserMediasQuery;

    public LocalLogUserMediaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to the base class; the single-argument constructor leaves it out.
     */
    public LocalLogUserMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ..." and does
        // nothing when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only LOCAL_LOG_USER_EDIT_ID is NOT NULL; every other column accepts NULL, which is how
        // bindValues stores a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_LOG_USER_MEDIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDIA_ORDER\" INTEGER," + // 1: mediaOrder
                "\"MEDIA_FILE_NAME\" TEXT," + // 2: mediaFileName
                "\"MEDIA_CAPTION\" TEXT," + // 3: mediaCaption
                "\"MEDIA_IS_COVER\" INTEGER," + // 4: mediaIsCover
                "\"MEDIA_LOCAL_PATH\" TEXT," + // 5: mediaLocalPath
                "\"IS_MEDIA_REMOTE\" INTEGER," + // 6: IsMediaRemote
                "\"SERVER_MEDIA_ID\" TEXT," + // 7: serverMediaId
                "\"SERVER_MEDIA_URL\" TEXT," + // 8: serverMediaUrl
                "\"SERVER_THUMBNAIL_URL\" TEXT," + // 9: serverThumbnailUrl
                "\"MEDIA_TYPE\" TEXT," + // 10: mediaType
                "\"MEDIA_TIMESTAMP\" TEXT," + // 11: mediaTimestamp
                "\"MEDIA_DISPLAY_INDEX\" INTEGER," + // 12: mediaDisplayIndex
                "\"MEDIA_DEPTH\" TEXT," + // 13: mediaDepth
                "\"MEDIA_STATUS\" TEXT," + // 14: mediaStatus
                "\"MEDIA_LOCAL_URI\" TEXT," + // 15: mediaLocalUri
                "\"SERVER_SOURCE_URL\" TEXT," + // 16: serverSourceUrl
                "\"LOCAL_LOG_USER_EDIT_ID\" INTEGER NOT NULL );"); // 17: localLogUserEditId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds "IF EXISTS " so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LOG_USER_MEDIA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalLogUserMedia entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first resets every parameter to NULL; without it a null field would keep the
        // previous entity's value.
        stmt.clearBindings();

        // Bind indexes are 1-based, one more than the Property ordinal, so id (ordinal 0) goes to
        // parameter 1; a null id leaves the parameter NULL so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mediaOrder = entity.getMediaOrder();
        if (mediaOrder != null) {
            stmt.bindLong(2, mediaOrder);
        }
 
        String mediaFileName = entity.getMediaFileName();
        if (mediaFileName != null) {
            stmt.bindString(3, mediaFileName);
        }
 
        String mediaCaption = entity.getMediaCaption();
        if (mediaCaption != null) {
            stmt.bindString(4, mediaCaption);
        }
 
        Boolean mediaIsCover = entity.getMediaIsCover();
        if (mediaIsCover != null) {
            // Booleans are stored as integers: true binds 1, false binds 0 and null leaves NULL,
            // so all three states survive a round trip through readEntity.
            stmt.bindLong(5, mediaIsCover ? 1L: 0L);
        }
 
        String mediaLocalPath = entity.getMediaLocalPath();
        if (mediaLocalPath != null) {
            stmt.bindString(6, mediaLocalPath);
        }
 
        Boolean IsMediaRemote = entity.getIsMediaRemote();
        if (IsMediaRemote != null) {
            stmt.bindLong(7, IsMediaRemote ? 1L: 0L);
        }
 
        String serverMediaId = entity.getServerMediaId();
        if (serverMediaId != null) {
            stmt.bindString(8, serverMediaId);
        }
 
        String serverMediaUrl = entity.getServerMediaUrl();
        if (serverMediaUrl != null) {
            stmt.bindString(9, serverMediaUrl);
        }
 
        String serverThumbnailUrl = entity.getServerThumbnailUrl();
        if (serverThumbnailUrl != null) {
            stmt.bindString(10, serverThumbnailUrl);
        }
 
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(11, mediaType);
        }
 
        String mediaTimestamp = entity.getMediaTimestamp();
        if (mediaTimestamp != null) {
            stmt.bindString(12, mediaTimestamp);
        }
 
        Integer mediaDisplayIndex = entity.getMediaDisplayIndex();
        if (mediaDisplayIndex != null) {
            stmt.bindLong(13, mediaDisplayIndex);
        }
 
        String mediaDepth = entity.getMediaDepth();
        if (mediaDepth != null) {
            stmt.bindString(14, mediaDepth);
        }
 
        String mediaStatus = entity.getMediaStatus();
        if (mediaStatus != null) {
            stmt.bindString(15, mediaStatus);
        }
 
        String mediaLocalUri = entity.getMediaLocalUri();
        if (mediaLocalUri != null) {
            stmt.bindString(16, mediaLocalUri);
        }
 
        String serverSourceUrl = entity.getServerSourceUrl();
        if (serverSourceUrl != null) {
            stmt.bindString(17, serverSourceUrl);
        }
        // Bound with no null check because the getter feeds bindLong directly; this matches the
        // NOT NULL column and the isNull-free read in readEntity.
        stmt.bindLong(18, entity.getLocalLogUserEditId());
    }

    @Override
    public Long getKey(LocalLogUserMedia entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code can read rows
        // whose columns start further right; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalLogUserMedia readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, whose argument order must match the column
        // order. Each nullable column is tested with isNull first so SQL NULL becomes Java null
        // rather than 0 or false; for example a MEDIA_IS_COVER of 1 at offset + 4 gives true, 0
        // gives false and NULL gives null.
        LocalLogUserMedia entity = new LocalLogUserMedia( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mediaOrder
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mediaFileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaCaption
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // mediaIsCover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaLocalPath
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // IsMediaRemote
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serverMediaId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serverMediaUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // serverThumbnailUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mediaType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mediaTimestamp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // mediaDisplayIndex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mediaDepth
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mediaStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mediaLocalUri
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // serverSourceUrl
            cursor.getLong(offset + 17) // localLogUserEditId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalLogUserMedia entity, int offset) {
        // Overwrites an existing instance through its setters in the same column order as the
        // constructor-based overload, so every field is replaced and none keeps its previous
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaOrder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMediaFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaCaption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediaIsCover(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setMediaLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsMediaRemote(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setServerMediaId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServerMediaUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServerThumbnailUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMediaType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMediaTimestamp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMediaDisplayIndex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMediaDepth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMediaStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMediaLocalUri(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setServerSourceUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Read without an isNull test, matching the NOT NULL column and the primitive long field.
        entity.setLocalLogUserEditId(cursor.getLong(offset + 17));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LocalLogUserMedia entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; because "_id" is declared INTEGER
        // PRIMARY KEY it holds the same value, so writing it back keeps the entity matched to its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true reports that this entity has setters, which the setter-based readEntity
        // overload relies on.
        return true;
    }
    
    /** Internal query to resolve the "localUserMedias" to-many relationship of LocalLogUserEdit. */
    public List<LocalLogUserMedia> _queryLocalLogUserEdit_LocalUserMedias(long localLogUserEditId) {
        // Guards the null check and the build together so two threads cannot both build and store
        // the cached query.
        synchronized (this) {
            if (localLogUserEdit_LocalUserMediasQuery == null) {
                QueryBuilder<LocalLogUserMedia> queryBuilder = queryBuilder();
                // The null passed to eq is only a placeholder for parameter 0, which each call
                // replaces through setParameter below.
                queryBuilder.where(Properties.LocalLogUserEditId.eq(null));
                localLogUserEdit_LocalUserMediasQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting its parameter
        // does not disturb the same query running on another thread.
        Query<LocalLogUserMedia> query = localLogUserEdit_LocalUserMediasQuery.forCurrentThread();
        query.setParameter(0, localLogUserEditId);
        // Returns every media row whose LOCAL_LOG_USER_EDIT_ID equals the argument; an id with no
        // rows gives an empty list.
        return query.list();
    }

}
