/*
 * Persists SelectedTenant objects in the SELECTED_TENANT table through greenDAO's AbstractDao,
 * converting between nullable Java fields and five SQLite columns. createTable and dropTable
 * manage the schema. bindValues writes an entity into a prepared statement, and readEntity and
 * readKey rebuild one from a cursor row, all in the column order fixed by the Properties ordinals.
 * Booleans are stored as 1 or 0 and dates as epoch milliseconds, and a null field maps to SQL NULL
 * in both directions. After an insert, updateKeyAfterInsert copies the new row id into tenantId.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SelectedTenant;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELECTED_TENANT".
*/
public class SelectedTenantDao extends AbstractDao<SelectedTenant, Long> {

    public static final String TABLENAME = "SELECTED_TENANT";

    /**
     * Properties of entity SelectedTenant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and, plus one, its bind index, so this order
         * must match createTable, bindValues and readEntity.
         */
        public final static Property TenantId = new Property(0, Long.class, "tenantId", true, "TENANT_ID");
        public final static Property IsActive = new Property(1, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property UpdatedOn = new Property(2, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
        public final static Property IsModified = new Property(3, Boolean.class, "isModified", false, "IS_MODIFIED");
        public final static Property HasShownWidgetOnboarding = new Property(4, Boolean.class, "hasShownWidgetOnboarding", false, "HAS_SHOWN_WIDGET_ONBOARDING");
    }

    public SelectedTenantDao(DaoConfig config) {
        super(config);
    }
    
    public SelectedTenantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a schema that already has the table does
        // nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TENANT_ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid itself; that is why
        // updateKeyAfterInsert can store the returned row id as the tenant id.
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTED_TENANT\" (" + //
                "\"TENANT_ID\" INTEGER PRIMARY KEY ," + // 0: tenantId
                "\"IS_ACTIVE\" INTEGER," + // 1: isActive
                "\"UPDATED_ON\" INTEGER," + // 2: updatedOn
                "\"IS_MODIFIED\" INTEGER," + // 3: isModified
                "\"HAS_SHOWN_WIDGET_ONBOARDING\" INTEGER);"); // 4: hasShownWidgetOnboarding
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTED_TENANT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectedTenant entity) {
        // Resets every parameter to NULL, so a null field skipped below is written as NULL rather
        // than keeping a value bound on an earlier use of this statement.
        stmt.clearBindings();
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // A null tenantId leaves parameter 1 NULL, so SQLite assigns the next row id on
            // insert.
            stmt.bindLong(1, tenantId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(2, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1000 binds 1000.
            stmt.bindLong(3, updatedOn.getTime());
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(4, isModified ? 1L: 0L);
        }
 
        Boolean hasShownWidgetOnboarding = entity.getHasShownWidgetOnboarding();
        if (hasShownWidgetOnboarding != null) {
            stmt.bindLong(5, hasShownWidgetOnboarding ? 1L: 0L);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload above so that both statement types
     * write the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectedTenant entity) {
        stmt.clearBindings();
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(1, tenantId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(2, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(3, updatedOn.getTime());
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(4, isModified ? 1L: 0L);
        }
 
        Boolean hasShownWidgetOnboarding = entity.getHasShownWidgetOnboarding();
        if (hasShownWidgetOnboarding != null) {
            stmt.bindLong(5, hasShownWidgetOnboarding ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SelectedTenant readEntity(Cursor cursor, int offset) {
        // Any nonzero stored flag reads back as true, not only 1, and a NULL column stays null, so
        // each Boolean can come back as null, true or false.
        SelectedTenant entity = new SelectedTenant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tenantId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isActive
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // updatedOn
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isModified
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // hasShownWidgetOnboarding
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SelectedTenant entity, int offset) {
        // Overwrites every field of the given object, setting a field to null where its column is
        // NULL.
        entity.setTenantId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsActive(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setUpdatedOn(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIsModified(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHasShownWidgetOnboarding(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SelectedTenant entity, long rowId) {
        // rowId is the id SQLite assigned, so the caller's object carries its key once the insert
        // returns.
        entity.setTenantId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SelectedTenant entity) {
        if(entity != null) {
            return entity.getTenantId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectedTenant entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getTenantId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
