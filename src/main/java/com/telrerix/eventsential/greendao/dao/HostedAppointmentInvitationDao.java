/*
 * Maps HostedAppointmentInvitation objects to rows of one SQLite table for greenDAO's AbstractDao,
 * which calls these methods. Saving goes through bindValues, which puts each field into a numbered
 * statement parameter. Loading goes through readEntity, which reads the same fields back from a
 * Cursor by column position. After an insert, updateKeyAfterInsert copies the assigned row id onto
 * the entity. The Properties ordinals, the createTable column order and the bind and cursor
 * positions must stay in step, so adding or moving a field means changing all four places
 * together.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentInvitation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_INVITATION".
*/
public class HostedAppointmentInvitationDao extends AbstractDao<HostedAppointmentInvitation, Long> {

    /**
     * Holds the table name, but createTable and dropTable write the same name out literally
     * instead of using this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_INVITATION";

    /**
     * Properties of entity HostedAppointmentInvitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the field's cursor offset in readEntity and is one less than its
         * bind index. For example, Message has ordinal 8, so it binds to parameter 9 and is read
         * from offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property HostedAppointmentConfigurationId = new Property(2, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
        public final static Property HostUserId = new Property(3, String.class, "hostUserId", false, "HOST_USER_ID");
        public final static Property RecipientUserId = new Property(4, String.class, "recipientUserId", false, "RECIPIENT_USER_ID");
        public final static Property RecipientRegistrantId = new Property(5, Long.class, "recipientRegistrantId", false, "RECIPIENT_REGISTRANT_ID");
        public final static Property IsActive = new Property(6, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Seen = new Property(7, Boolean.class, "seen", false, "SEEN");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
    }


    public HostedAppointmentInvitationDao(DaoConfig config) {
        super(config);
    }
    
    public HostedAppointmentInvitationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted without
        // an id gets one assigned. No column is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_INVITATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT," + // 2: hostedAppointmentConfigurationId
                "\"HOST_USER_ID\" TEXT," + // 3: hostUserId
                "\"RECIPIENT_USER_ID\" TEXT," + // 4: recipientUserId
                "\"RECIPIENT_REGISTRANT_ID\" INTEGER," + // 5: recipientRegistrantId
                "\"IS_ACTIVE\" INTEGER," + // 6: isActive
                "\"SEEN\" INTEGER," + // 7: seen
                "\"MESSAGE\" TEXT);"); // 8: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with true it
        // is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_INVITATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 9 in Properties order. The SQLiteStatement overload below repeats this
     * binding exactly, and the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentInvitation entity) {
        // The statement is reused from one entity to the next. Clearing resets every parameter to
        // NULL, so a null field is not left holding the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the row id on insert and
        // updateKeyAfterInsert then writes it back.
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
 
        String hostUserId = entity.getHostUserId();
        if (hostUserId != null) {
            stmt.bindString(4, hostUserId);
        }
 
        String recipientUserId = entity.getRecipientUserId();
        if (recipientUserId != null) {
            stmt.bindString(5, recipientUserId);
        }
 
        Long recipientRegistrantId = entity.getRecipientRegistrantId();
        if (recipientRegistrantId != null) {
            stmt.bindLong(6, recipientRegistrantId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Writes true as 1 and false as 0. A null Boolean stays unbound and is stored as NULL,
            // so the column keeps three states. On reading, getShort(...) != 0 maps 1 back to true
            // and 0 to false.
            stmt.bindLong(7, isActive ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(8, seen ? 1L: 0L);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentInvitation entity) {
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
 
        String hostUserId = entity.getHostUserId();
        if (hostUserId != null) {
            stmt.bindString(4, hostUserId);
        }
 
        String recipientUserId = entity.getRecipientUserId();
        if (recipientUserId != null) {
            stmt.bindString(5, recipientUserId);
        }
 
        Long recipientRegistrantId = entity.getRecipientRegistrantId();
        if (recipientRegistrantId != null) {
            stmt.bindLong(6, recipientRegistrantId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(7, isActive ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(8, seen ? 1L: 0L);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
    }

    /**
     * The key is the first column of this entity's part of the row. A NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads nine consecutive columns starting at offset, which lets other columns come earlier in
     * the row. With offset 4, eventId comes from column 5 and message from column 12. Every column
     * is checked with isNull first, so a NULL column becomes a null field.
     */
    @Override
    public HostedAppointmentInvitation readEntity(Cursor cursor, int offset) {
        HostedAppointmentInvitation entity = new HostedAppointmentInvitation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostedAppointmentConfigurationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hostUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recipientUserId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // recipientRegistrantId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isActive
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // seen
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // message
        );
        return entity;
    }
     
    /**
     * Refills an existing object instead of creating one, using the same offsets. Every setter
     * runs, so a NULL column clears any value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentInvitation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHostUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecipientUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecipientRegistrantId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsActive(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSeen(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Stores the row id SQLite used for the insert on the entity, so hasKey is true for it
     * afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(HostedAppointmentInvitation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HostedAppointmentInvitation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls a method on entity without a null check, so the argument must not
     * be null. An entity counts as keyed as soon as its id is set, whether or not that row exists.
     */
    @Override
    public boolean hasKey(HostedAppointmentInvitation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
