/*
 * Maps TenantNavMenuItemShortcut objects to rows of the TENANT_NAV_MENU_ITEM_SHORTCUT SQLite
 * table, filling in the hooks that greenDAO's AbstractDao calls during inserts, updates and loads.
 * On the way in, bindValues copies the three fields into statement slots 1 to 3 in column order.
 * On the way out, readEntity and readKey read the same columns starting at an offset the caller
 * gives. The key column is the SQLite row id itself, so updateKeyAfterInsert copies the id
 * assigned on insert back into the entity. The column order in createTable, the Property ordinals
 * and the bind and read positions must all change together.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TenantNavMenuItemShortcut;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_NAV_MENU_ITEM_SHORTCUT".
*/
public class TenantNavMenuItemShortcutDao extends AbstractDao<TenantNavMenuItemShortcut, Long> {

    /**
     * Matches the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "TENANT_NAV_MENU_ITEM_SHORTCUT";

    /**
     * Properties of entity TenantNavMenuItemShortcut.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key. Each ordinal is the column's position,
         * which readEntity adds to its offset.
         */
        public final static Property TenantNavMenuItemId = new Property(0, Long.class, "tenantNavMenuItemId", true, "TENANT_NAV_MENU_ITEM_ID");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property SortOrder = new Property(2, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    public TenantNavMenuItemShortcutDao(DaoConfig config) {
        super(config);
    }
    
    public TenantNavMenuItemShortcutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a repeat call on a database that already has the table does
        // nothing. Without it, SQLite rejects the second CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring the key INTEGER PRIMARY KEY makes it an alias of the SQLite row id, so an
        // insert with a null key is given a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_NAV_MENU_ITEM_SHORTCUT\" (" + //
                "\"TENANT_NAV_MENU_ITEM_ID\" INTEGER PRIMARY KEY ," + // 0: tenantNavMenuItemId
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"SORT_ORDER\" INTEGER);"); // 2: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_NAV_MENU_ITEM_SHORTCUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantNavMenuItemShortcut entity) {
        // Clearing first turns each slot left unbound by a null field into SQL NULL. Without it,
        // the slot would keep a value from an earlier entity bound to this reused statement.
        stmt.clearBindings();
 
        Long tenantNavMenuItemId = entity.getTenantNavMenuItemId();
        if (tenantNavMenuItemId != null) {
            // Slot numbers are 1-based, one past the Property ordinal: tenantNavMenuItemId is 1,
            // tenantId is 2, sortOrder is 3.
            stmt.bindLong(1, tenantNavMenuItemId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to long for binding. readEntity narrows it back with getInt.
            stmt.bindLong(3, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantNavMenuItemShortcut entity) {
        // Same bindings as the DatabaseStatement overload for the Android statement type. Both
        // must bind identical slots.
        stmt.clearBindings();
 
        Long tenantNavMenuItemId = entity.getTenantNavMenuItemId();
        if (tenantNavMenuItemId != null) {
            stmt.bindLong(1, tenantNavMenuItemId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL. With offset 0 it reads column 0; with offset 4
        // it reads column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantNavMenuItemShortcut readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in the row, as when one row carries
        // several entities. Each NULL column becomes a null field rather than 0.
        TenantNavMenuItemShortcut entity = new TenantNavMenuItemShortcut( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tenantNavMenuItemId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantNavMenuItemShortcut entity, int offset) {
        // Refills an existing instance from the same columns and positions as the constructor
        // path, keeping the object itself.
        entity.setTenantNavMenuItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSortOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantNavMenuItemShortcut entity, long rowId) {
        // Because the key column is the row id, rowId is exactly the key the row received. For
        // example, row id 42 becomes tenantNavMenuItemId 42.
        entity.setTenantNavMenuItemId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantNavMenuItemShortcut entity) {
        if(entity != null) {
            return entity.getTenantNavMenuItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantNavMenuItemShortcut entity) {
        // Expects a non-null entity. A null key means the row has not been stored yet.
        return entity.getTenantNavMenuItemId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the new key back into the entity through
        // updateKeyAfterInsert after an insert.
        return true;
    }

}
