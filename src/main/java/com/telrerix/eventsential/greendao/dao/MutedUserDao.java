/*
 * Persists MutedUser objects in the MUTED_USER table through greenDAO, keyed by the text USER_ID
 * column that the caller must supply. The four Properties ordinals, the CREATE TABLE columns, the
 * bind indices 1 to 4 and the cursor offsets 0 to 3 follow one order and must change together.
 * Writes go through bindValues and reads through readKey and the two readEntity overloads,
 * converting isActive to 0 or 1 and updatedOn to epoch milliseconds.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.MutedUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUTED_USER".
*/
public class MutedUserDao extends AbstractDao<MutedUser, String> {

    public static final String TABLENAME = "MUTED_USER";

    /**
     * Properties of entity MutedUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * USER_ID is the primary key, so getKey, hasKey and updateKeyAfterInsert all work with
         * getUserId rather than a separate id field.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsActive = new Property(2, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property UpdatedOn = new Property(3, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
    }


    public MutedUserDao(DaoConfig config) {
        super(config);
    }
    
    public MutedUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty string for false leaves a plain CREATE TABLE, which fails if MUTED_USER
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUTED_USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT," + // 1: name
                "\"IS_ACTIVE\" INTEGER," + // 2: isActive
                "\"UPDATED_ON\" INTEGER);"); // 3: updatedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUTED_USER\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so a null name, isActive or updatedOn stays unbound and is written
     * as NULL, not left over from an earlier bind on the reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MutedUser entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(3, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            // Stores the Date as its millisecond count; readEntity turns the INTEGER back into a
            // Date with the same value.
            stmt.bindLong(4, updatedOn.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; the indices must stay the same
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MutedUser entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(3, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(4, updatedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Offset is where this entity's four columns begin in the cursor; with offset 0, userId is
     * column 0 and updatedOn column 3.
     */
    @Override
    public MutedUser readEntity(Cursor cursor, int offset) {
        MutedUser entity = new MutedUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isActive
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // updatedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MutedUser entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored 0 reads as false, any other number as true, and NULL as null.
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setUpdatedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /**
     * The primary key is the caller-supplied userId, so the rowId SQLite reports is not used and
     * the entity is not modified.
     */
    @Override
    protected final String updateKeyAfterInsert(MutedUser entity, long rowId) {
        return entity.getUserId();
    }
    
    @Override
    public String getKey(MutedUser entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MutedUser entity) {
        // Throws NullPointerException when entity is null, where getKey returns null.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
