/*
 * Maps UserRole objects to rows of the USER_ROLE table, each holding a tenant ID, an event ID and
 * a role ID string. greenDAO's base class calls bindValues when writing and readKey and readEntity
 * when loading. The column order of createTable, the Property ordinals, the bind indexes and the
 * cursor offsets are kept in step. The Long key can be assigned by SQLite on insert, and
 * updateKeyAfterInsert writes that value back into the entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.UserRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ROLE".
*/
public class UserRoleDao extends AbstractDao<UserRole, Long> {

    public static final String TABLENAME = "USER_ROLE";

    /**
     * Properties of entity UserRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "EVENT_ID");
        public final static Property RoleId = new Property(3, String.class, "roleId", false, "ROLE_ID");
    }

    public UserRoleDao(DaoConfig config) {
        super(config);
    }
    
    public UserRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, which makes it SQLite's rowid, so an insert
        // with a null id gets a new key instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ROLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"ROLE_ID\" TEXT);"); // 3: roleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRole entity) {
        // Clearing first keeps a null field NULL rather than leaving the previous entity's value
        // bound on this reused statement.
        stmt.clearBindings();
 
        // A null id stays unbound so SQLite picks the key. A non-null id is stored as given, and
        // inserting an id that already exists violates the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        // roleId is the only text column, so it uses bindString at index 4, its ordinal 3 plus
        // one.
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(4, roleId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android framework statement; both must bind
     * the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRole entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }
 
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(4, roleId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserRole readEntity(Cursor cursor, int offset) {
        // Column n is read at offset + n. The isNull checks are needed because Cursor.getLong does
        // not report NULL, so without them an absent tenant or event ID would not come back as
        // null.
        UserRole entity = new UserRole( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // roleId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserRole entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRoleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Because _id aliases the rowid, the rowId from the insert is the key. Storing it in the
     * entity lets later updates and deletes find the row; for example, an entity inserted with a
     * null id that gets rowId 7 now has id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserRole entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserRole entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; a null id means the entity has no key yet.
     */
    @Override
    public boolean hasKey(UserRole entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
