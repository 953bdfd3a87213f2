/*
 * Stores HostedAppointmentHours objects, each holding two Dates and an Integer minute count, in
 * one SQLite table through greenDAO's AbstractDao. Writes go through bindValues, which turns each
 * Date into its millisecond value with getTime(). Reads go through readEntity, which turns those
 * longs back into Date objects. Column order, Properties ordinals, bind indexes (ordinal plus one)
 * and cursor offsets must stay aligned. The SQLite row id becomes the entity's id after an insert.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentHours;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_HOURS".
*/
public class HostedAppointmentHoursDao extends AbstractDao<HostedAppointmentHours, Long> {

    /**
     * The createTable and dropTable SQL repeat this name, so a rename must change them too.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_HOURS";

    /**
     * Properties of entity HostedAppointmentHours.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property HostedAppointmentConfigurationId = new Property(2, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
        /**
         * Declared as a Date but stored in an INTEGER column as milliseconds from getTime(). No
         * time zone is stored, only the instant.
         */
        public final static Property StartTime = new Property(3, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, java.util.Date.class, "endTime", false, "END_TIME");
        /**
         * Stored as given. Nothing in this class derives it from, or checks it against, START_TIME
         * and END_TIME.
         */
        public final static Property DurationMinutes = new Property(5, Integer.class, "durationMinutes", false, "DURATION_MINUTES");
    }


    public HostedAppointmentHoursDao(DaoConfig config) {
        super(config);
    }
    
    public HostedAppointmentHoursDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this when the table already exists is a
        // no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six columns appear in ordinal order, which readEntity depends on when it reads
        // offset + ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_HOURS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT," + // 2: hostedAppointmentConfigurationId
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"DURATION_MINUTES\" INTEGER);"); // 5: durationMinutes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop of an absent table from raising an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_HOURS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentHours entity) {
        // Every parameter returns to NULL here, so a null field skipped below is stored as NULL
        // instead of a value from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(3, hostedAppointmentConfigurationId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Binds the Date as a long. A Date whose getTime() is 90000 is stored as 90000 and
            // later read back as new Date(90000), the same instant.
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        Integer durationMinutes = entity.getDurationMinutes();
        if (durationMinutes != null) {
            // The Integer widens to a long for binding; readEntity reads it back with getInt, and
            // any value written here fits an int.
            stmt.bindLong(6, durationMinutes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentHours entity) {
        // Same six bindings as the overload above, for Android's SQLiteStatement. Both overloads
        // must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(3, hostedAppointmentConfigurationId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        Integer durationMinutes = entity.getDurationMinutes();
        if (durationMinutes != null) {
            stmt.bindLong(6, durationMinutes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HostedAppointmentHours readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, and NULL columns become null. Only
        // non-null time columns are wrapped in new Date(...), so a missing time stays null instead
        // of becoming the zero instant.
        HostedAppointmentHours entity = new HostedAppointmentHours( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostedAppointmentConfigurationId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startTime
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // durationMinutes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentHours entity, int offset) {
        // Overwrites all six fields of an existing object in place, using the constructor form's
        // offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDurationMinutes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HostedAppointmentHours entity, long rowId) {
        // Stores the row id SQLite assigned, which is the _id value, into the entity so it carries
        // its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HostedAppointmentHours entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentHours entity) {
        // Keyed whenever id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be changed in place, as the setter-based readEntity and
        // updateKeyAfterInsert do.
        return true;
    }
    
}
