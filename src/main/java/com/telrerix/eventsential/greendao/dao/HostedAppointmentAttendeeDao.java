/*
 * Maps HostedAppointmentAttendee objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long entry id. createTable and dropTable manage the table itself.
 * bindValues fills insert and update statements, readKey and readEntity rebuild objects from a
 * cursor, and updateKeyAfterInsert writes the database-assigned id back. The Properties ordinals,
 * the column order in the CREATE statement, the 1-based bind indices and the cursor offsets all
 * follow the same sequence of eleven columns, so adding, removing or reordering a field means
 * changing every one of them together.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentAttendee;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_ATTENDEE".
*/
public class HostedAppointmentAttendeeDao extends AbstractDao<HostedAppointmentAttendee, Long> {

    /**
     * Must stay equal to the table name written out literally in createTable and dropTable,
     * because those SQL strings do not use this constant.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_ATTENDEE";

    /**
     * Properties of entity HostedAppointmentAttendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position, so EntryId at ordinal 0 is what readKey reads at
         * offset + 0. Only EntryId is flagged as the key.
         */
        public final static Property EntryId = new Property(0, Long.class, "entryId", true, "ENTRY_ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property AppointmentId = new Property(2, Long.class, "appointmentId", false, "APPOINTMENT_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property GivenName = new Property(4, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(5, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(7, String.class, "organization", false, "ORGANIZATION");
        public final static Property PhotoUrl = new Property(8, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * Both flags are Boolean in Java but INTEGER columns in the table. bindValues stores them
         * as 1 or 0 and readEntity converts them back.
         */
        public final static Property IsCanceled = new Property(9, Boolean.class, "isCanceled", false, "IS_CANCELED");
        public final static Property IsHidden = new Property(10, Boolean.class, "isHidden", false, "IS_HIDDEN");
    }


    public HostedAppointmentAttendeeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form passes the DaoSession on to AbstractDao together with the config; the
     * single-argument form above leaves the session out.
     */
    public HostedAppointmentAttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched. With false, SQLite raises an error if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ENTRY_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. A row
        // inserted with a null entry id therefore gets a number chosen by the database, and
        // updateKeyAfterInsert copies that number back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_ATTENDEE\" (" + //
                "\"ENTRY_ID\" INTEGER PRIMARY KEY ," + // 0: entryId
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"APPOINTMENT_ID\" INTEGER," + // 2: appointmentId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"GIVEN_NAME\" TEXT," + // 4: givenName
                "\"FAMILY_NAME\" TEXT," + // 5: familyName
                "\"TITLE\" TEXT," + // 6: title
                "\"ORGANIZATION\" TEXT," + // 7: organization
                "\"PHOTO_URL\" TEXT," + // 8: photoUrl
                "\"IS_CANCELED\" INTEGER," + // 9: isCanceled
                "\"IS_HIDDEN\" INTEGER);"); // 10: isHidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op, while false lets SQLite fail
        // on it. Either way every stored attendee row is gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_ATTENDEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentAttendee entity) {
        // A parameter that is not bound keeps whatever value was bound before, and statements can
        // be reused for many entities. Clearing first makes every skipped null field go in as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indices are the property ordinal plus one, because statement parameters count
        // from 1. For example, entryId (ordinal 0) goes to index 1 and isHidden (ordinal 10) goes
        // to index 11.
        Long entryId = entity.getEntryId();
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long appointmentId = entity.getAppointmentId();
        if (appointmentId != null) {
            stmt.bindLong(3, appointmentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(5, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(6, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(8, organization);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(9, photoUrl);
        }
 
        Boolean isCanceled = entity.getIsCanceled();
        if (isCanceled != null) {
            // true is stored as 1 and false as 0. A null Boolean stays unbound and so is stored as
            // NULL, which readEntity turns back into null rather than false.
            stmt.bindLong(10, isCanceled ? 1L: 0L);
        }
 
        Boolean isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindLong(11, isHidden ? 1L: 0L);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement. Any change to one must be copied to the other, or the two write paths will
     * store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentAttendee entity) {
        stmt.clearBindings();
 
        Long entryId = entity.getEntryId();
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long appointmentId = entity.getAppointmentId();
        if (appointmentId != null) {
            stmt.bindLong(3, appointmentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(5, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(6, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(8, organization);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(9, photoUrl);
        }
 
        Boolean isCanceled = entity.getIsCanceled();
        if (isCanceled != null) {
            stmt.bindLong(10, isCanceled ? 1L: 0L);
        }
 
        Boolean isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindLong(11, isHidden ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 0 the key
        // is column 0. A NULL key comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HostedAppointmentAttendee readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eleven consecutive columns starting at offset: with offset 4,
        // entryId comes from column 4 and isHidden from column 14. Each column is checked with
        // isNull first so that NULL yields null instead of a number. The two flags read true for
        // any nonzero stored value, so 1 gives true and 0 gives false.
        HostedAppointmentAttendee entity = new HostedAppointmentAttendee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // entryId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // appointmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // givenName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // familyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // organization
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // photoUrl
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isCanceled
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isHidden
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentAttendee entity, int offset) {
        // Fills an existing entity in place, using the same column layout and null handling as the
        // constructor form above. Every field is overwritten, including the key.
        entity.setEntryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAppointmentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGivenName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFamilyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrganization(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhotoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsCanceled(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsHidden(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HostedAppointmentAttendee entity, long rowId) {
        // Called after an insert with the SQLite row id. Because ENTRY_ID is the rowid, that
        // number is the row's primary key, and storing it on the entity lets later updates and
        // deletes find the row. Inserting with a null entryId into a table whose highest id is 7
        // typically yields 8.
        entity.setEntryId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HostedAppointmentAttendee entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getEntryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentAttendee entity) {
        // An entity has a key only when entryId is set; one built with a null id, such as before
        // its first insert, has none.
        return entity.getEntryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update methods write a changed entity back to its row
        // by key.
        return true;
    }
    
}
