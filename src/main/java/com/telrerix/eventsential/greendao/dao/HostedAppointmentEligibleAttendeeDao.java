/*
 * Maps HostedAppointmentEligibleAttendee objects to and from rows of one SQLite table through
 * greenDAO's AbstractDao. On writes, bindValues copies each getter into a statement parameter
 * whose index is the column's Properties ordinal plus one. On reads, readEntity pulls the same
 * columns back from a cursor, starting at an offset the caller supplies. The Properties ordinals,
 * the column order in createTable, the bind indexes and the cursor offsets share one numbering.
 * Changing any one of them without the others would shift values into the wrong columns.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentEligibleAttendee;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_ELIGIBLE_ATTENDEE".
*/
public class HostedAppointmentEligibleAttendeeDao extends AbstractDao<HostedAppointmentEligibleAttendee, Long> {

    /**
     * The createTable and dropTable SQL spell this name out again, so renaming the table means
     * changing all three strings.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_ELIGIBLE_ATTENDEE";

    /**
     * Properties of entity HostedAppointmentEligibleAttendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key by the fourth argument. Its
         * column "_id" is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so
         * inserting an entity with a null id gets an id assigned by the database.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The columns after the key have no NOT NULL constraint, so any of these fields may be
         * stored and read back as null.
         */
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property HostedAppointmentConfigurationId = new Property(2, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
        public final static Property RegistrantId = new Property(3, Long.class, "registrantId", false, "REGISTRANT_ID");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property GivenName = new Property(5, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(6, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(8, String.class, "organization", false, "ORGANIZATION");
        public final static Property PhotoUrl = new Property(9, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * Held as a Boolean in Java but stored in an INTEGER column as 1 or 0; the bind and read
         * code below does the conversion.
         */
        public final static Property IsActive = new Property(10, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public HostedAppointmentEligibleAttendeeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above but also hands the DaoSession to AbstractDao.
     */
    public HostedAppointmentEligibleAttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads column
        // offset + ordinal. Only _id is a key, and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_ELIGIBLE_ATTENDEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT," + // 2: hostedAppointmentConfigurationId
                "\"REGISTRANT_ID\" INTEGER," + // 3: registrantId
                "\"USER_ID\" TEXT," + // 4: userId
                "\"GIVEN_NAME\" TEXT," + // 5: givenName
                "\"FAMILY_NAME\" TEXT," + // 6: familyName
                "\"TITLE\" TEXT," + // 7: title
                "\"ORGANIZATION\" TEXT," + // 8: organization
                "\"PHOTO_URL\" TEXT," + // 9: photoUrl
                "\"IS_ACTIVE\" INTEGER);"); // 10: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is a no-op instead of an
        // SQLite error. All rows are lost when the table does exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_ELIGIBLE_ATTENDEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentEligibleAttendee entity) {
        // Resets every parameter to NULL first. The checks below bind only non-null fields, so
        // without this, a parameter skipped for a null field would keep the value bound for an
        // earlier entity run on the same statement.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so each field binds at its ordinal plus one: id (ordinal
        // 0) at 1, isActive (ordinal 10) at 11.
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
 
        Long registrantId = entity.getRegistrantId();
        if (registrantId != null) {
            stmt.bindLong(4, registrantId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(6, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(7, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(9, organization);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(10, photoUrl);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true is written as 1 and false as 0. A null Boolean leaves parameter 11 unbound,
            // which SQLite stores as NULL.
            stmt.bindLong(11, isActive ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentEligibleAttendee entity) {
        // Same bindings as the DatabaseStatement overload above, but for Android's own
        // SQLiteStatement. Both must change together, or the two write paths would store different
        // rows for the same entity.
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
 
        Long registrantId = entity.getRegistrantId();
        if (registrantId != null) {
            stmt.bindLong(4, registrantId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(6, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(7, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(9, organization);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(10, photoUrl);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(11, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0. An SQL NULL comes back as null
        // instead of whatever getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HostedAppointmentEligibleAttendee readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus its ordinal; with offset 3, id comes from column 3
        // and isActive from column 13. Every column is tested with isNull first, so SQL NULL
        // becomes a Java null rather than 0 or an empty value.
        HostedAppointmentEligibleAttendee entity = new HostedAppointmentEligibleAttendee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostedAppointmentConfigurationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // registrantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // givenName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // familyName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // organization
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // photoUrl
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentEligibleAttendee entity, int offset) {
        // Refills an existing object in place, using the same offsets and null handling as the
        // constructor form above. Every field, id included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegistrantId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGivenName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFamilyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrganization(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhotoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and NULL gives
        // null.
        entity.setIsActive(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HostedAppointmentEligibleAttendee entity, long rowId) {
        // rowId is the row id SQLite gave the new row, which for this table is the _id value.
        // Storing it means an entity inserted with a null id now carries its key; the first insert
        // into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HostedAppointmentEligibleAttendee entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentEligibleAttendee entity) {
        // An entity has a key exactly when id is non-null; an id of 0 still counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities of this type changeable in place, which matches the setter-based
        // readEntity and updateKeyAfterInsert above.
        return true;
    }
    
}
