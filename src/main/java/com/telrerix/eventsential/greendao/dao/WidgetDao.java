/*
 * Maps Widget objects, which hold only an id and a tenant ID, to the WIDGET table through
 * greenDAO's base class. The columns, Property ordinals, 1-based bind indexes and cursor offsets
 * follow the same order, id then tenantId. The Long key is SQLite's rowid, so an entity inserted
 * without an id receives the generated value through updateKeyAfterInsert.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Widget;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WIDGET".
*/
public class WidgetDao extends AbstractDao<Widget, Long> {

    public static final String TABLENAME = "WIDGET";

    /**
     * Properties of entity Widget.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
    }

    public WidgetDao(DaoConfig config) {
        super(config);
    }
    
    public WidgetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY column aliases the rowid, so a null id lets SQLite assign the
        // next key.
        db.execSQL("CREATE TABLE " + constraint + "\"WIDGET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER);"); // 1: tenantId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIDGET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Widget entity) {
        // Clearing keeps a null tenantId from inheriting the previous entity's bound value on this
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
    }

    /**
     * Gives the same bindings as the DatabaseStatement overload, for an Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Widget entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
    }

    /**
     * Reads the key at offset because this table's columns may follow another table's columns in a
     * joined cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Widget readEntity(Cursor cursor, int offset) {
        // Both columns are Long values guarded by isNull, so a NULL tenant ID comes back as null
        // rather than as a number.
        Widget entity = new Widget( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // tenantId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Widget entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /**
     * Copies the insert's rowId into the entity (rowId 12 gives id 12), so the object can later be
     * updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Widget entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Widget entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; unlike getKey, it does not check for one.
     */
    @Override
    public boolean hasKey(Widget entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
