/*
 * Maps TenantNavMenuItemGroup objects to the four-column TENANT_NAV_MENU_ITEM_GROUP table.
 * bindValues fills statement slots 1 to 4 from the entity, and readEntity reads cursor columns
 * offset+0 to offset+3 back, both in Properties order. Unlike the item DAO, it keeps no session
 * and has no joined queries. The item DAO joins this table on _id and calls this DAO to read a
 * group from the joined columns, so those column counts must stay in step.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_NAV_MENU_ITEM_GROUP".
*/
public class TenantNavMenuItemGroupDao extends AbstractDao<TenantNavMenuItemGroup, Long> {

    public static final String TABLENAME = "TENANT_NAV_MENU_ITEM_GROUP";

    /**
     * Properties of entity TenantNavMenuItemGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset in readEntity, and the bind slot is ordinal plus one;
         * for example GroupColor is ordinal 3 and slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GroupColor = new Property(3, String.class, "groupColor", false, "GROUP_COLOR");
    }

    public TenantNavMenuItemGroupDao(DaoConfig config) {
        super(config);
    }
    
    public TenantNavMenuItemGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_NAV_MENU_ITEM_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"NAME\" TEXT," + // 2: name
                "\"GROUP_COLOR\" TEXT);"); // 3: groupColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_NAV_MENU_ITEM_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantNavMenuItemGroup entity) {
        // Bindings are cleared so a null field leaves its slot NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String groupColor = entity.getGroupColor();
        if (groupColor != null) {
            stmt.bindString(4, groupColor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantNavMenuItemGroup entity) {
        // Binds the same slots as the DatabaseStatement overload, so the two overloads must be
        // changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String groupColor = entity.getGroupColor();
        if (groupColor != null) {
            stmt.bindString(4, groupColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes null rather than the number getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantNavMenuItemGroup readEntity(Cursor cursor, int offset) {
        // The offset lets the item DAO read a group from its joined row, where the group's columns
        // start after the item's and the tenant's columns.
        TenantNavMenuItemGroup entity = new TenantNavMenuItemGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // groupColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantNavMenuItemGroup entity, int offset) {
        // Refills an existing object in place, using the same mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantNavMenuItemGroup entity, long rowId) {
        // The generated row id becomes the entity's id; for example, rowId 3 sets id to 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantNavMenuItemGroup entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantNavMenuItemGroup entity) {
        // False for a new group whose id has not yet been assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing group object with the
        // three-argument readEntity.
        return true;
    }

}
