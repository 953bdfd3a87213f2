/*
 * Maps Handout objects to an eight-column SQLite table whose integer "_id" key doubles as the
 * SQLite row id, by filling in greenDAO's AbstractDao hooks. bindValues writes the fields to
 * parameters 1 to 8 in the order of Properties, and the readEntity methods read the same order
 * back from a cursor starting at an offset. The sortOrder Integer and the isGateway and isActive
 * flags all live in INTEGER columns, with the flags stored as 1 or 0. When id is null on insert,
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Handout;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HANDOUT".
*/
public class HandoutDao extends AbstractDao<Handout, Long> {

    public static final String TABLENAME = "HANDOUT";

    /**
     * Properties of entity Handout.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; "_id" is the key that readKey, getKey, hasKey
         * and updateKeyAfterInsert use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AboutContent = new Property(3, String.class, "aboutContent", false, "ABOUT_CONTENT");
        public final static Property FileUrl = new Property(4, String.class, "fileUrl", false, "FILE_URL");
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property IsGateway = new Property(6, Boolean.class, "isGateway", false, "IS_GATEWAY");
        /**
         * The last ordinal, 7, must match bind index 8 and cursor column offset + 7.
         */
        public final static Property IsActive = new Property(7, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public HandoutDao(DaoConfig config) {
        super(config);
    }
    
    public HandoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement is a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HANDOUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"NAME\" TEXT," + // 2: name
                "\"ABOUT_CONTENT\" TEXT," + // 3: aboutContent
                "\"FILE_URL\" TEXT," + // 4: fileUrl
                "\"SORT_ORDER\" INTEGER," + // 5: sortOrder
                "\"IS_GATEWAY\" INTEGER," + // 6: isGateway
                "\"IS_ACTIVE\" INTEGER);"); // 7: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HANDOUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Handout entity) {
        // Clearing first makes every field skipped below for being null bind as NULL, rather than
        // keep a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(4, aboutContent);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is unboxed and widened to long, and readEntity reads it back with
            // getInt.
            stmt.bindLong(6, sortOrder);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            // Stored as 1 for true and 0 for false; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(7, isGateway ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement, so
     * the two must keep the same order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Handout entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(4, aboutContent);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            stmt.bindLong(7, isGateway ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose Handout columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Handout readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; for example, with offset 4, id comes from
        // column 4 and isActive from column 11.
        Handout entity = new Handout( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aboutContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortOrder
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isGateway
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Handout entity, int offset) {
        // Overwrites an existing instance in place, with the same column order and null handling
        // as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAboutContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsGateway(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsActive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Handout entity, long rowId) {
        // For example, inserting a Handout with a null id that becomes row 9 leaves getId()
        // returning 9.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Handout entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Handout entity) {
        // Unlike getKey, this calls a method on entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values back into entity instances, such as the
        // id set after insert.
        return true;
    }
    
}
