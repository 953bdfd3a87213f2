/*
 * Stores HostedAppointmentInvitationConfig objects in one SQLite table through greenDAO's
 * AbstractDao, keyed by a String id rather than a row id. bindValues writes fields to statement
 * parameters at ordinal plus one, and readEntity rebuilds or refills an object from a cursor row
 * at a given offset. The key methods read id straight from the entity. Because the key column is
 * TEXT PRIMARY KEY NOT NULL, callers must set id before inserting; the database never assigns it.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentInvitationConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_INVITATION_CONFIG".
*/
public class HostedAppointmentInvitationConfigDao extends AbstractDao<HostedAppointmentInvitationConfig, String> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so all three strings must agree.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_INVITATION_CONFIG";

    /**
     * Properties of entity HostedAppointmentInvitationConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A String primary key stored in column "ID" rather than "_id". Because it is not an
         * INTEGER PRIMARY KEY, it is separate from SQLite's row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property HostedAppointmentConfigurationId = new Property(2, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
        public final static Property HostRoleId = new Property(3, String.class, "hostRoleId", false, "HOST_ROLE_ID");
        /**
         * Priority and MaxInvitations are Integers stored as INTEGER and may be NULL; this class
         * applies no range or ordering to them.
         */
        public final static Property Priority = new Property(4, Integer.class, "priority", false, "PRIORITY");
        public final static Property MaxInvitations = new Property(5, Integer.class, "maxInvitations", false, "MAX_INVITATIONS");
    }


    public HostedAppointmentInvitationConfigDao(DaoConfig config) {
        super(config);
    }
    
    public HostedAppointmentInvitationConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call is harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the key means an insert whose id is null fails with a constraint error. The
        // other five columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_INVITATION_CONFIG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT," + // 2: hostedAppointmentConfigurationId
                "\"HOST_ROLE_ID\" TEXT," + // 3: hostRoleId
                "\"PRIORITY\" INTEGER," + // 4: priority
                "\"MAX_INVITATIONS\" INTEGER);"); // 5: maxInvitations
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_INVITATION_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentInvitationConfig entity) {
        // Clears old bindings so a null field skipped below becomes NULL. A null id therefore
        // reaches the NOT NULL check instead of reusing an earlier id.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The key is a String bound at index 1, one above its ordinal 0.
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(3, hostedAppointmentConfigurationId);
        }
 
        String hostRoleId = entity.getHostRoleId();
        if (hostRoleId != null) {
            stmt.bindString(4, hostRoleId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Integers widen to long for binding and are read back with getInt.
            stmt.bindLong(5, priority);
        }
 
        Integer maxInvitations = entity.getMaxInvitations();
        if (maxInvitations != null) {
            stmt.bindLong(6, maxInvitations);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentInvitationConfig entity) {
        // Same six bindings as the DatabaseStatement overload, for Android's SQLiteStatement. The
        // two must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(3, hostedAppointmentConfigurationId);
        }
 
        String hostRoleId = entity.getHostRoleId();
        if (hostRoleId != null) {
            stmt.bindString(4, hostRoleId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(5, priority);
        }
 
        Integer maxInvitations = entity.getMaxInvitations();
        if (maxInvitations != null) {
            stmt.bindLong(6, maxInvitations);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key at offset + 0 with getString, returning null when the column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HostedAppointmentInvitationConfig readEntity(Cursor cursor, int offset) {
        // Arguments are read at offset plus ordinal, with isNull guarding each one. With offset 4,
        // maxInvitations comes from column 9.
        HostedAppointmentInvitationConfig entity = new HostedAppointmentInvitationConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostedAppointmentConfigurationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hostRoleId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // priority
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // maxInvitations
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentInvitationConfig entity, int offset) {
        // Overwrites every field of an existing object, the key included, with the values in the
        // current cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHostRoleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMaxInvitations(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HostedAppointmentInvitationConfig entity, long rowId) {
        // The key is the id the caller already set, so rowId is ignored and nothing is written
        // back into the entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(HostedAppointmentInvitationConfig entity) {
        if(entity != null) {
            // A null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentInvitationConfig entity) {
        // Keyed only when id is non-null. Such an entity can still be rejected on insert if the id
        // already exists, because ID is the primary key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities changeable in place, as the setter-based readEntity does.
        return true;
    }
    
}
