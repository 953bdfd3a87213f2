/*
 * Maps DiagnosticEvent objects to the DIAGNOSTIC_EVENT table for greenDAO's AbstractDao, with a
 * numeric key that SQLite assigns. The static helpers create or drop the table, and bindValues
 * writes an entity's fields into a statement by position. The readKey and readEntity methods turn
 * cursor rows back into objects. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity. Property ordinal n, bind parameter n + 1 and cursor column offset + n refer to the
 * same column throughout.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.DiagnosticEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAGNOSTIC_EVENT".
*/
public class DiagnosticEventDao extends AbstractDao<DiagnosticEvent, Long> {

    public static final String TABLENAME = "DIAGNOSTIC_EVENT";

    /**
     * Properties of entity DiagnosticEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column "_id" rather than "ID", so the column
         * name and the field name differ.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "EVENT_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        /**
         * OccurredOn is a Date held in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property OccurredOn = new Property(5, java.util.Date.class, "occurredOn", false, "OCCURRED_ON");
    }


    public DiagnosticEventDao(DaoConfig config) {
        super(config);
    }
    
    public DiagnosticEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id an alias of the rowid that SQLite fills when
        // it is inserted as NULL. AUTOINCREMENT also keeps SQLite from handing out an id used by a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOSTIC_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"MESSAGE\" TEXT," + // 4: message
                "\"OCCURRED_ON\" INTEGER);"); // 5: occurredOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOSTIC_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiagnosticEvent entity) {
        // Old bindings are cleared first because the statement may be reused. Otherwise a null
        // field, which is skipped below, would carry over the previous entity's value instead of
        // being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id goes in as NULL and SQLite assigns the next value, which
            // updateKeyAfterInsert then stores on the entity.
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
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        java.util.Date occurredOn = entity.getOccurredOn();
        if (occurredOn != null) {
            // The Date is flattened to its getTime() value. A Date whose getTime() is 1500 is
            // stored as 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(6, occurredOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiagnosticEvent entity) {
        // Must bind exactly the same positions and conversions as the DatabaseStatement overload
        // above, since either may be used to write rows.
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
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        java.util.Date occurredOn = entity.getOccurredOn();
        if (occurredOn != null) {
            stmt.bindLong(6, occurredOn.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, read at offset + 0. A NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiagnosticEvent readEntity(Cursor cursor, int offset) {
        // Builds a new instance with positional arguments in column order. A NULL OCCURRED_ON
        // becomes a null Date, and any other value becomes a new Date from the stored
        // milliseconds.
        DiagnosticEvent entity = new DiagnosticEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // occurredOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiagnosticEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Refresh-in-place counterpart of the constructor form, and it must read the same offsets
        // with the same conversions.
        entity.setOccurredOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiagnosticEvent entity, long rowId) {
        // Writes the rowid back so the entity now carries its key. For example, inserting an event
        // with a null id that SQLite stores as row 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiagnosticEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiagnosticEvent entity) {
        // Returns false for an entity whose id has not been set yet. A null entity throws
        // NullPointerException, unlike with getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
