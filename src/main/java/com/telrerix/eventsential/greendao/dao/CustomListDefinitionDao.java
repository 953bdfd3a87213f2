/*
 * Maps CustomListDefinition objects to the three-column CUSTOM_LIST_DEFINITION table, keyed by a
 * text ID that the entity supplies. The schema methods, the two bind overloads and the cursor
 * readers all use the order id, tenantId, name, so Properties ordinal n is statement parameter n +
 * 1 and cursor column offset + n; nulls are kept as SQL NULL both ways.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.CustomListDefinition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_LIST_DEFINITION".
*/
public class CustomListDefinitionDao extends AbstractDao<CustomListDefinition, String> {

    public static final String TABLENAME = "CUSTOM_LIST_DEFINITION";

    /**
     * Properties of entity CustomListDefinition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; its ordinal 0 makes it parameter 1 and
         * cursor column offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public CustomListDefinitionDao(DaoConfig config) {
        super(config);
    }
    
    public CustomListDefinitionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails, because
        // the unbound parameter is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_LIST_DEFINITION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_LIST_DEFINITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomListDefinition entity) {
        // Clearing first keeps a null tenantId or name from inheriting the value bound for the
        // previous entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // tenantId is a Long stored in an INTEGER column; when it is null, parameter 2 stays
            // NULL.
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomListDefinition entity) {
        // Must match the DatabaseStatement overload exactly, since either path can write the same
        // rows.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CustomListDefinition readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL tenantId comes back as null instead of a
        // cursor default.
        CustomListDefinition entity = new CustomListDefinition( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomListDefinition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CustomListDefinition entity, long rowId) {
        // The caller-supplied text id is the key, so the rowId from the insert is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(CustomListDefinition entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomListDefinition entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
