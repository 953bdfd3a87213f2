/*
 * Maps FavoritePerson objects to rows of a three-column SQLite table keyed by a text email hash,
 * by filling in greenDAO's AbstractDao hooks. Writes go through bindValues, which fills statement
 * parameters 1 to 3 in the order of Properties. Reads go through readKey and the two readEntity
 * methods, which take the same columns from a cursor starting at a given offset. Boolean and Date
 * fields are stored as INTEGER, and a null field maps to SQL NULL in both directions.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.FavoritePerson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_PERSON".
*/
public class FavoritePersonDao extends AbstractDao<FavoritePerson, String> {

    public static final String TABLENAME = "FAVORITE_PERSON";

    /**
     * Properties of entity FavoritePerson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that bindValues and readEntity rely on; true
         * marks EMAIL_HASH as the primary key that readKey, getKey and hasKey use.
         */
        public final static Property EmailHash = new Property(0, String.class, "emailHash", true, "EMAIL_HASH");
        public final static Property IsActive = new Property(1, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * Stored as epoch milliseconds, so new Date(1000) is written as 1000 and read back as new
         * Date(1000).
         */
        public final static Property UpdatedOn = new Property(2, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
    }


    public FavoritePersonDao(DaoConfig config) {
        super(config);
    }
    
    public FavoritePersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement is a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_PERSON\" (" + //
                "\"EMAIL_HASH\" TEXT PRIMARY KEY NOT NULL ," + // 0: emailHash
                "\"IS_ACTIVE\" INTEGER," + // 1: isActive
                "\"UPDATED_ON\" INTEGER);"); // 2: updatedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_PERSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoritePerson entity) {
        // Clearing first makes a field skipped below for being null bind as NULL, rather than keep
        // a value from an earlier use of the statement.
        stmt.clearBindings();
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            // EMAIL_HASH is declared NOT NULL, so an entity with no email hash leaves this
            // parameter NULL and SQLite rejects the insert.
            stmt.bindString(1, emailHash);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(2, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(3, updatedOn.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement, so
     * the two must keep the same order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoritePerson entity) {
        stmt.clearBindings();
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(1, emailHash);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(2, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(3, updatedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FavoritePerson readEntity(Cursor cursor, int offset) {
        FavoritePerson entity = new FavoritePerson( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // emailHash
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isActive
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // updatedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoritePerson entity, int offset) {
        // Overwrites an existing instance in place, with the same column order and null handling
        // as the two-argument readEntity.
        entity.setEmailHash(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsActive(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setUpdatedOn(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FavoritePerson entity, long rowId) {
        // The key is a string the entity already holds, so rowId is ignored and the email hash is
        // returned unchanged.
        return entity.getEmailHash();
    }
    
    @Override
    public String getKey(FavoritePerson entity) {
        if(entity != null) {
            return entity.getEmailHash();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoritePerson entity) {
        // Unlike getKey, this calls a method on entity directly, so entity must not be null.
        return entity.getEmailHash() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
