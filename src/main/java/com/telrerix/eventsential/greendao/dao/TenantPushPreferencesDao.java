/*
 * Persists per-tenant push notification flags in the TENANT_PUSH_PREFERENCES table through the
 * hooks greenDAO's AbstractDao calls for writes and loads. The tenant id is the primary key, so
 * the table holds at most one row per tenant. Each Boolean is stored as INTEGER 1 or 0, or left
 * NULL when unset. It reads back through getShort != 0, so an unset flag stays null instead of
 * turning false. bindValues, readEntity and readKey share one column order that must match
 * createTable and the Property ordinals.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TenantPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_PUSH_PREFERENCES".
*/
public class TenantPushPreferencesDao extends AbstractDao<TenantPushPreferences, Long> {

    public static final String TABLENAME = "TENANT_PUSH_PREFERENCES";

    /**
     * Properties of entity TenantPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is the tenant id itself, not a separate id. Saving preferences for the same
         * tenant again therefore targets the same row.
         */
        public final static Property TenantId = new Property(0, Long.class, "tenantId", true, "TENANT_ID");
        public final static Property Announcements = new Property(1, Boolean.class, "announcements", false, "ANNOUNCEMENTS");
        public final static Property PrivateMessages = new Property(2, Boolean.class, "privateMessages", false, "PRIVATE_MESSAGES");
    }

    public TenantPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public TenantPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TENANT_ID INTEGER PRIMARY KEY aliases the row id. The flags go into INTEGER columns
        // because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_PUSH_PREFERENCES\" (" + //
                "\"TENANT_ID\" INTEGER PRIMARY KEY ," + // 0: tenantId
                "\"ANNOUNCEMENTS\" INTEGER," + // 1: announcements
                "\"PRIVATE_MESSAGES\" INTEGER);"); // 2: privateMessages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantPushPreferences entity) {
        // Clearing makes each null flag bind as SQL NULL rather than keeping the previous entity's
        // value on the reused statement.
        stmt.clearBindings();
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(1, tenantId);
        }
 
        Boolean announcements = entity.getAnnouncements();
        if (announcements != null) {
            // true binds 1 and false binds 0. A null flag binds nothing and stays NULL, which
            // preserves the unset state.
            stmt.bindLong(2, announcements ? 1L: 0L);
        }
 
        Boolean privateMessages = entity.getPrivateMessages();
        if (privateMessages != null) {
            stmt.bindLong(3, privateMessages ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantPushPreferences entity) {
        // Mirrors the DatabaseStatement overload slot for slot for Android's SQLiteStatement. Both
        // must change together.
        stmt.clearBindings();
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(1, tenantId);
        }
 
        Boolean announcements = entity.getAnnouncements();
        if (announcements != null) {
            stmt.bindLong(2, announcements ? 1L: 0L);
        }
 
        Boolean privateMessages = entity.getPrivateMessages();
        if (privateMessages != null) {
            stmt.bindLong(3, privateMessages ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key; otherwise the tenant id at column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantPushPreferences readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true and 0 reads as false. For example, a 2 written by
        // other SQL would read as true, while NULL yields null.
        TenantPushPreferences entity = new TenantPushPreferences( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tenantId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // announcements
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // privateMessages
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantPushPreferences entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting flags
        // back to null where the column is NULL.
        entity.setTenantId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnnouncements(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setPrivateMessages(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantPushPreferences entity, long rowId) {
        // Since TENANT_ID is the row id, rowId equals the tenantId the entity was inserted with,
        // or the id SQLite chose if it was null.
        entity.setTenantId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantPushPreferences entity) {
        if(entity != null) {
            return entity.getTenantId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantPushPreferences entity) {
        // Expects a non-null entity. It reports whether a tenant id is set.
        return entity.getTenantId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class store the post-insert key through
        // updateKeyAfterInsert.
        return true;
    }

}
