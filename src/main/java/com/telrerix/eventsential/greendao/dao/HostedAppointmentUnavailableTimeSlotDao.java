/*
 * Stores HostedAppointmentUnavailableTimeSlot objects in their own SQLite table for greenDAO's
 * AbstractDao. The table has the same six columns as HostedAppointmentOccupiedTimeSlotDao but is a
 * separate table, so rows of one kind never show up in queries on the other. Fields go out through
 * bindValues into numbered parameters and come back through readEntity by cursor position.
 * updateKeyAfterInsert records the new row id. Times are stored as epoch milliseconds, and
 * booleans as 1 or 0.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_UNAVAILABLE_TIME_SLOT".
*/
public class HostedAppointmentUnavailableTimeSlotDao extends AbstractDao<HostedAppointmentUnavailableTimeSlot, Long> {

    /**
     * This constant holds the table name, but createTable and dropTable repeat the same literal,
     * so a rename needs all three edits.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_UNAVAILABLE_TIME_SLOT";

    /**
     * Properties of entity HostedAppointmentUnavailableTimeSlot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Ordinal 3 means startTime binds to parameter 4 and is read from offset + 3. Its Date
         * value is kept as a long of milliseconds in an INTEGER column.
         */
        public final static Property StartTime = new Property(3, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public HostedAppointmentUnavailableTimeSlotDao(DaoConfig config) {
        super(config);
    }
    
    public HostedAppointmentUnavailableTimeSlotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when requested, so creating the table twice does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With _id as INTEGER PRIMARY KEY, a row inserted with no id gets its id from SQLite. All
        // other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_UNAVAILABLE_TIME_SLOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"IS_ACTIVE\" INTEGER);"); // 5: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_UNAVAILABLE_TIME_SLOT\"";
        db.execSQL(sql);
    }

    /**
     * Binds the six fields in Properties order. The SQLiteStatement overload below must keep the
     * same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentUnavailableTimeSlot entity) {
        // Because the statement is reused, clearing it first makes each unbound (null) field NULL
        // instead of leaving a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // getTime() turns the Date into epoch milliseconds. For example, new Date(60000) is
            // bound as 60000.
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans become 1 or 0. A null isActive is not bound and is stored as NULL.
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentUnavailableTimeSlot entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Takes the key from the first column of this entity's block, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HostedAppointmentUnavailableTimeSlot readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset. At offset 0 they are columns 0 to 5; at offset 6
        // they are 6 to 11. NULL columns produce null fields.
        HostedAppointmentUnavailableTimeSlot entity = new HostedAppointmentUnavailableTimeSlot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startTime
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentUnavailableTimeSlot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // new Date(long) turns the stored milliseconds back into the same instant. getShort(...)
        // != 0 maps any nonzero isActive to true.
        entity.setStartTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HostedAppointmentUnavailableTimeSlot entity, long rowId) {
        // Puts the row id from the insert onto the entity so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HostedAppointmentUnavailableTimeSlot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentUnavailableTimeSlot entity) {
        // The entity argument must not be null here. Any set id counts as a key, even if no such
        // row exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
