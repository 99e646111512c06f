/*
 * Maps ComputerInfo objects to the COMPUTER_INFO SQLite table through greenDAO's AbstractDao, with
 * a Long id stored in the "_id" column as the key. The static createTable and dropTable methods
 * manage the schema. bindValues writes an entity into a prepared statement in column order, and
 * readKey and both readEntity methods read a cursor row back in the same order, shifted by an
 * offset. Four things must agree: each Properties ordinal, the SQL column order, the bind index
 * (ordinal plus one) and the cursor position (offset plus ordinal). Adding or reordering a column
 * means changing all four together.
 */
package com.evtadex.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPUTER_INFO".
*/
public class ComputerInfoDao extends AbstractDao<ComputerInfo, Long> {

    /**
     * createTable and dropTable write this name as their own literal instead of using this
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "COMPUTER_INFO";

    /**
     * Properties of entity ComputerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor reads and the statement binds
         * depend on. Id is the only property flagged as primary key (true) and maps to the "_id"
         * column, not to "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerDeviceInfoId = new Property(1, String.class, "serverDeviceInfoId", false, "SERVER_DEVICE_INFO_ID");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
        public final static Property OfficialModel = new Property(3, String.class, "officialModel", false, "OFFICIAL_MODEL");
        public final static Property ScanName = new Property(4, String.class, "scanName", false, "SCAN_NAME");
        public final static Property ScanImageUrl = new Property(5, String.class, "scanImageUrl", false, "SCAN_IMAGE_URL");
        public final static Property SelectorImageUrl = new Property(6, String.class, "selectorImageUrl", false, "SELECTOR_IMAGE_URL");
        /**
         * Integer and Boolean properties use boxed types so that a missing value can be kept as
         * null instead of being forced to 0 or false.
         */
        public final static Property LibSettingIndex = new Property(7, Integer.class, "libSettingIndex", false, "LIB_SETTING_INDEX");
        public final static Property MinimumVersion = new Property(8, String.class, "minimumVersion", false, "MINIMUM_VERSION");
        public final static Property AndroidVersion = new Property(9, String.class, "androidVersion", false, "ANDROID_VERSION");
        public final static Property DisplayIndex = new Property(10, Integer.class, "displayIndex", false, "DISPLAY_INDEX");
        public final static Property Support = new Property(11, Boolean.class, "support", false, "SUPPORT");
        public final static Property IsNew = new Property(12, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property ModifyDT = new Property(13, String.class, "modifyDT", false, "MODIFY_DT");
        public final static Property CreateDT = new Property(14, String.class, "createDT", false, "CREATE_DT");
        public final static Property ScanImageLocalName = new Property(15, String.class, "scanImageLocalName", false, "SCAN_IMAGE_LOCAL_NAME");
        public final static Property SelectorImageLocalName = new Property(16, String.class, "selectorImageLocalName", false, "SELECTOR_IMAGE_LOCAL_NAME");
    }


    /**
     * Builds the DAO without a DaoSession, for use on its own.
     */
    public ComputerInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class so this DAO is tied to the session that created it.
     */
    public ComputerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite reports an error if COMPUTER_INFO already exists. With
        // true, the call does nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it SQLite's rowid, so inserting a null id
        // gets a fresh row id. Booleans are stored as INTEGER 0 or 1, and the version and date
        // fields are plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPUTER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_DEVICE_INFO_ID\" TEXT," + // 1: serverDeviceInfoId
                "\"BRAND\" TEXT," + // 2: brand
                "\"OFFICIAL_MODEL\" TEXT," + // 3: officialModel
                "\"SCAN_NAME\" TEXT," + // 4: scanName
                "\"SCAN_IMAGE_URL\" TEXT," + // 5: scanImageUrl
                "\"SELECTOR_IMAGE_URL\" TEXT," + // 6: selectorImageUrl
                "\"LIB_SETTING_INDEX\" INTEGER," + // 7: libSettingIndex
                "\"MINIMUM_VERSION\" TEXT," + // 8: minimumVersion
                "\"ANDROID_VERSION\" TEXT," + // 9: androidVersion
                "\"DISPLAY_INDEX\" INTEGER," + // 10: displayIndex
                "\"SUPPORT\" INTEGER," + // 11: support
                "\"IS_NEW\" INTEGER," + // 12: isNew
                "\"MODIFY_DT\" TEXT," + // 13: modifyDT
                "\"CREATE_DT\" TEXT," + // 14: createDT
                "\"SCAN_IMAGE_LOCAL_NAME\" TEXT," + // 15: scanImageLocalName
                "\"SELECTOR_IMAGE_LOCAL_NAME\" TEXT);"); // 16: selectorImageLocalName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPUTER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComputerInfo entity) {
        // Resets every parameter to NULL first. Each null field below is skipped, so without this
        // a reused statement would keep the previous entity's value in that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so ordinal 0 binds at index 1. A null id leaves the
            // parameter NULL, so SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        String serverDeviceInfoId = entity.getServerDeviceInfoId();
        if (serverDeviceInfoId != null) {
            stmt.bindString(2, serverDeviceInfoId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
 
        String officialModel = entity.getOfficialModel();
        if (officialModel != null) {
            stmt.bindString(4, officialModel);
        }
 
        String scanName = entity.getScanName();
        if (scanName != null) {
            stmt.bindString(5, scanName);
        }
 
        String scanImageUrl = entity.getScanImageUrl();
        if (scanImageUrl != null) {
            stmt.bindString(6, scanImageUrl);
        }
 
        String selectorImageUrl = entity.getSelectorImageUrl();
        if (selectorImageUrl != null) {
            stmt.bindString(7, selectorImageUrl);
        }
 
        Integer libSettingIndex = entity.getLibSettingIndex();
        if (libSettingIndex != null) {
            // The Integer is unboxed and widened to long for bindLong. For example,
            // libSettingIndex 5 binds 5 at index 8, one past its ordinal 7.
            stmt.bindLong(8, libSettingIndex);
        }
 
        String minimumVersion = entity.getMinimumVersion();
        if (minimumVersion != null) {
            stmt.bindString(9, minimumVersion);
        }
 
        String androidVersion = entity.getAndroidVersion();
        if (androidVersion != null) {
            stmt.bindString(10, androidVersion);
        }
 
        Integer displayIndex = entity.getDisplayIndex();
        if (displayIndex != null) {
            stmt.bindLong(11, displayIndex);
        }
 
        Boolean support = entity.getSupport();
        if (support != null) {
            // true binds 1 and false binds 0, while null stays SQL NULL. This keeps three distinct
            // states, which readEntity decodes back.
            stmt.bindLong(12, support ? 1L: 0L);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(13, isNew ? 1L: 0L);
        }
 
        String modifyDT = entity.getModifyDT();
        if (modifyDT != null) {
            stmt.bindString(14, modifyDT);
        }
 
        String createDT = entity.getCreateDT();
        if (createDT != null) {
            stmt.bindString(15, createDT);
        }
 
        String scanImageLocalName = entity.getScanImageLocalName();
        if (scanImageLocalName != null) {
            stmt.bindString(16, scanImageLocalName);
        }
 
        String selectorImageLocalName = entity.getSelectorImageLocalName();
        if (selectorImageLocalName != null) {
            // Index 17 is the last of the seventeen columns, matching ordinal 16.
            stmt.bindString(17, selectorImageLocalName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ComputerInfo entity) {
        // A null entity yields a null key instead of a NullPointerException. So does a non-null
        // entity that has not been inserted yet and has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's fields begin, so the id sits at offset +
        // 0. The isNull check matters because getLong returns 0 for a NULL column, which would
        // look like a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public ComputerInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ComputerInfo constructor's parameter order, and each is read
        // from offset + ordinal, with NULL giving null. Booleans come back through getShort(...)
        // != 0: a stored 1 gives true, 0 gives false and NULL gives null.
        ComputerInfo entity = new ComputerInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverDeviceInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // officialModel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scanName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // scanImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // selectorImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // libSettingIndex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // minimumVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // androidVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // displayIndex
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // support
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isNew
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // modifyDT
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createDT
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scanImageLocalName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // selectorImageLocalName
        );
        // Returns a new instance. The overload below refills an existing object instead of
        // allocating one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComputerInfo entity, int offset) {
        // Overwrites every field in place, including setting it to null when the column is NULL,
        // so no stale value from the object's earlier state survives. Column positions follow the
        // same offset-plus-ordinal rule as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerDeviceInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOfficialModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScanImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelectorImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLibSettingIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMinimumVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAndroidVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisplayIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Decoded as in the constructor-based overload: a stored 1 gives true, 0 gives false and
        // NULL gives null.
        entity.setSupport(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsNew(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setModifyDT(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateDT(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScanImageLocalName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSelectorImageLocalName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComputerInfo entity, long rowId) {
        // rowId is the row id SQLite returned for the insert. Because "_id" is an INTEGER PRIMARY
        // KEY, it equals the stored id, and copying it into the entity lets later key-based calls
        // such as getKey find the row. For example, inserting an entity with a null id that SQLite
        // assigns row 42 leaves entity.getId() at 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because ComputerInfo exposes setters, which both updateKeyAfterInsert and
        // the in-place readEntity call on the entity.
        return true;
    }

}
