/*
 * Stores HostedAppointmentConfiguration objects in one SQLite table through greenDAO's
 * AbstractDao, using a String id supplied with the entity as the primary key instead of one
 * generated by the database. The twenty-one columns mix text, a Long event id, Booleans kept as 0
 * or 1 integers, and Integer counts. The same column order ties together the Properties ordinals,
 * the CREATE TABLE statement, the 1-based parameters in both bindValues overloads and the cursor
 * offsets in readKey and both readEntity methods. Because the key is text, an entity must already
 * carry its id when it is inserted; updateKeyAfterInsert never assigns one, it only reports the id
 * that is there.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOSTED_APPOINTMENT_CONFIGURATION".
*/
public class HostedAppointmentConfigurationDao extends AbstractDao<HostedAppointmentConfiguration, String> {

    /**
     * Must match the table name written literally in createTable and dropTable, since those
     * statements spell it out rather than using this constant.
     */
    public static final String TABLENAME = "HOSTED_APPOINTMENT_CONFIGURATION";

    /**
     * Properties of entity HostedAppointmentConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key. It is a String, which is why this DAO is
         * declared AbstractDao with a String key type, unlike the Long-keyed attendee DAO.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NounTermSingular = new Property(3, String.class, "nounTermSingular", false, "NOUN_TERM_SINGULAR");
        public final static Property NounTermPlural = new Property(4, String.class, "nounTermPlural", false, "NOUN_TERM_PLURAL");
        public final static Property VerbTermPresent = new Property(5, String.class, "verbTermPresent", false, "VERB_TERM_PRESENT");
        public final static Property VerbTermPast = new Property(6, String.class, "verbTermPast", false, "VERB_TERM_PAST");
        /**
         * UseArticleAn, HostIsExhibitor and HasInvitations are Boolean in Java but INTEGER in the
         * table. They are written as 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property UseArticleAn = new Property(7, Boolean.class, "useArticleAn", false, "USE_ARTICLE_AN");
        public final static Property TitleLabel = new Property(8, String.class, "titleLabel", false, "TITLE_LABEL");
        public final static Property HostRoleId = new Property(9, String.class, "hostRoleId", false, "HOST_ROLE_ID");
        public final static Property AttendeeRoleId = new Property(10, String.class, "attendeeRoleId", false, "ATTENDEE_ROLE_ID");
        public final static Property HostIsExhibitor = new Property(11, Boolean.class, "hostIsExhibitor", false, "HOST_IS_EXHIBITOR");
        /**
         * The five counts from HostMinimum to Capacity are Integer fields stored in INTEGER
         * columns. They are bound with bindLong, which widens them without loss, and read back
         * with getInt, so values written through this DAO round-trip exactly.
         */
        public final static Property HostMinimum = new Property(12, Integer.class, "hostMinimum", false, "HOST_MINIMUM");
        public final static Property HostMaximum = new Property(13, Integer.class, "hostMaximum", false, "HOST_MAXIMUM");
        public final static Property AttendeeMinimum = new Property(14, Integer.class, "attendeeMinimum", false, "ATTENDEE_MINIMUM");
        public final static Property AttendeeMaximum = new Property(15, Integer.class, "attendeeMaximum", false, "ATTENDEE_MAXIMUM");
        public final static Property Capacity = new Property(16, Integer.class, "capacity", false, "CAPACITY");
        public final static Property HasInvitations = new Property(17, Boolean.class, "hasInvitations", false, "HAS_INVITATIONS");
        public final static Property NotificationOption = new Property(18, String.class, "notificationOption", false, "NOTIFICATION_OPTION");
        public final static Property Location = new Property(19, String.class, "location", false, "LOCATION");
        public final static Property Instructions = new Property(20, String.class, "instructions", false, "INSTRUCTIONS");
    }


    public HostedAppointmentConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao along with the config; the constructor above omits
     * it.
     */
    public HostedAppointmentConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is. With false, SQLite reports an
        // error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite does not generate it. An insert whose id is
        // null binds NULL and is rejected by the NOT NULL constraint, and a plain insert reusing
        // an id already in the table fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTED_APPOINTMENT_CONFIGURATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"NAME\" TEXT," + // 2: name
                "\"NOUN_TERM_SINGULAR\" TEXT," + // 3: nounTermSingular
                "\"NOUN_TERM_PLURAL\" TEXT," + // 4: nounTermPlural
                "\"VERB_TERM_PRESENT\" TEXT," + // 5: verbTermPresent
                "\"VERB_TERM_PAST\" TEXT," + // 6: verbTermPast
                "\"USE_ARTICLE_AN\" INTEGER," + // 7: useArticleAn
                "\"TITLE_LABEL\" TEXT," + // 8: titleLabel
                "\"HOST_ROLE_ID\" TEXT," + // 9: hostRoleId
                "\"ATTENDEE_ROLE_ID\" TEXT," + // 10: attendeeRoleId
                "\"HOST_IS_EXHIBITOR\" INTEGER," + // 11: hostIsExhibitor
                "\"HOST_MINIMUM\" INTEGER," + // 12: hostMinimum
                "\"HOST_MAXIMUM\" INTEGER," + // 13: hostMaximum
                "\"ATTENDEE_MINIMUM\" INTEGER," + // 14: attendeeMinimum
                "\"ATTENDEE_MAXIMUM\" INTEGER," + // 15: attendeeMaximum
                "\"CAPACITY\" INTEGER," + // 16: capacity
                "\"HAS_INVITATIONS\" INTEGER," + // 17: hasInvitations
                "\"NOTIFICATION_OPTION\" TEXT," + // 18: notificationOption
                "\"LOCATION\" TEXT," + // 19: location
                "\"INSTRUCTIONS\" TEXT);"); // 20: instructions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping an absent table a no-op, while false lets SQLite raise an
        // error. All configuration rows are deleted in either case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTED_APPOINTMENT_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostedAppointmentConfiguration entity) {
        // Unbound parameters keep earlier values on a reused statement. Clearing first guarantees
        // that each null field below is written as NULL, not as the value from the entity bound
        // before.
        stmt.clearBindings();
 
        // The id always goes to parameter 1. If it is null, nothing is bound, the parameter stays
        // NULL after clearBindings, and an insert then fails the NOT NULL constraint on ID.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Indices are the property ordinal plus one across all twenty-one columns. eventId
        // (ordinal 1) goes to index 2, titleLabel (ordinal 8) to index 9, and instructions
        // (ordinal 20) to index 21.
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nounTermSingular = entity.getNounTermSingular();
        if (nounTermSingular != null) {
            stmt.bindString(4, nounTermSingular);
        }
 
        String nounTermPlural = entity.getNounTermPlural();
        if (nounTermPlural != null) {
            stmt.bindString(5, nounTermPlural);
        }
 
        String verbTermPresent = entity.getVerbTermPresent();
        if (verbTermPresent != null) {
            stmt.bindString(6, verbTermPresent);
        }
 
        String verbTermPast = entity.getVerbTermPast();
        if (verbTermPast != null) {
            stmt.bindString(7, verbTermPast);
        }
 
        Boolean useArticleAn = entity.getUseArticleAn();
        if (useArticleAn != null) {
            // true becomes 1 and false becomes 0. A null Boolean is skipped and stored as NULL, so
            // readEntity can give back null rather than false.
            stmt.bindLong(8, useArticleAn ? 1L: 0L);
        }
 
        String titleLabel = entity.getTitleLabel();
        if (titleLabel != null) {
            stmt.bindString(9, titleLabel);
        }
 
        String hostRoleId = entity.getHostRoleId();
        if (hostRoleId != null) {
            stmt.bindString(10, hostRoleId);
        }
 
        String attendeeRoleId = entity.getAttendeeRoleId();
        if (attendeeRoleId != null) {
            stmt.bindString(11, attendeeRoleId);
        }
 
        Boolean hostIsExhibitor = entity.getHostIsExhibitor();
        if (hostIsExhibitor != null) {
            stmt.bindLong(12, hostIsExhibitor ? 1L: 0L);
        }
 
        Integer hostMinimum = entity.getHostMinimum();
        if (hostMinimum != null) {
            // The Integer is unboxed only after the null check and then widened to long, so a
            // hostMinimum of 3 is bound as 3L at index 13. A null count stays NULL, which is
            // distinct from 0.
            stmt.bindLong(13, hostMinimum);
        }
 
        Integer hostMaximum = entity.getHostMaximum();
        if (hostMaximum != null) {
            stmt.bindLong(14, hostMaximum);
        }
 
        Integer attendeeMinimum = entity.getAttendeeMinimum();
        if (attendeeMinimum != null) {
            stmt.bindLong(15, attendeeMinimum);
        }
 
        Integer attendeeMaximum = entity.getAttendeeMaximum();
        if (attendeeMaximum != null) {
            stmt.bindLong(16, attendeeMaximum);
        }
 
        Integer capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(17, capacity);
        }
 
        Boolean hasInvitations = entity.getHasInvitations();
        if (hasInvitations != null) {
            stmt.bindLong(18, hasInvitations ? 1L: 0L);
        }
 
        // An empty notificationOption, location or instructions string is still bound as a string;
        // only a null Java value is left as NULL. The three values take indices 19 to 21.
        String notificationOption = entity.getNotificationOption();
        if (notificationOption != null) {
            stmt.bindString(19, notificationOption);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(20, location);
        }
 
        String instructions = entity.getInstructions();
        if (instructions != null) {
            stmt.bindString(21, instructions);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload field by field on Android's SQLiteStatement. Both
     * must bind the same values at the same indices, or rows written through the two paths will
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HostedAppointmentConfiguration entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nounTermSingular = entity.getNounTermSingular();
        if (nounTermSingular != null) {
            stmt.bindString(4, nounTermSingular);
        }
 
        String nounTermPlural = entity.getNounTermPlural();
        if (nounTermPlural != null) {
            stmt.bindString(5, nounTermPlural);
        }
 
        String verbTermPresent = entity.getVerbTermPresent();
        if (verbTermPresent != null) {
            stmt.bindString(6, verbTermPresent);
        }
 
        String verbTermPast = entity.getVerbTermPast();
        if (verbTermPast != null) {
            stmt.bindString(7, verbTermPast);
        }
 
        Boolean useArticleAn = entity.getUseArticleAn();
        if (useArticleAn != null) {
            stmt.bindLong(8, useArticleAn ? 1L: 0L);
        }
 
        String titleLabel = entity.getTitleLabel();
        if (titleLabel != null) {
            stmt.bindString(9, titleLabel);
        }
 
        String hostRoleId = entity.getHostRoleId();
        if (hostRoleId != null) {
            stmt.bindString(10, hostRoleId);
        }
 
        String attendeeRoleId = entity.getAttendeeRoleId();
        if (attendeeRoleId != null) {
            stmt.bindString(11, attendeeRoleId);
        }
 
        Boolean hostIsExhibitor = entity.getHostIsExhibitor();
        if (hostIsExhibitor != null) {
            stmt.bindLong(12, hostIsExhibitor ? 1L: 0L);
        }
 
        Integer hostMinimum = entity.getHostMinimum();
        if (hostMinimum != null) {
            stmt.bindLong(13, hostMinimum);
        }
 
        Integer hostMaximum = entity.getHostMaximum();
        if (hostMaximum != null) {
            stmt.bindLong(14, hostMaximum);
        }
 
        Integer attendeeMinimum = entity.getAttendeeMinimum();
        if (attendeeMinimum != null) {
            stmt.bindLong(15, attendeeMinimum);
        }
 
        Integer attendeeMaximum = entity.getAttendeeMaximum();
        if (attendeeMaximum != null) {
            stmt.bindLong(16, attendeeMaximum);
        }
 
        Integer capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindLong(17, capacity);
        }
 
        Boolean hasInvitations = entity.getHasInvitations();
        if (hasInvitations != null) {
            stmt.bindLong(18, hasInvitations ? 1L: 0L);
        }
 
        String notificationOption = entity.getNotificationOption();
        if (notificationOption != null) {
            stmt.bindString(19, notificationOption);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(20, location);
        }
 
        String instructions = entity.getInstructions();
        if (instructions != null) {
            stmt.bindString(21, instructions);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of this entity's columns, at offset. A NULL column
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HostedAppointmentConfiguration readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twenty-one consecutive columns starting at offset: with offset
        // 3, id comes from column 3 and instructions from column 23. Each read is guarded by
        // isNull so that NULL becomes null. Text columns use getString, eventId uses getLong, the
        // counts use getInt, and the three flags are read with getShort and compared with 0, so a
        // stored 1 gives true and 0 gives false.
        HostedAppointmentConfiguration entity = new HostedAppointmentConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nounTermSingular
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nounTermPlural
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // verbTermPresent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // verbTermPast
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // useArticleAn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleLabel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hostRoleId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attendeeRoleId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // hostIsExhibitor
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // hostMinimum
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // hostMaximum
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // attendeeMinimum
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // attendeeMaximum
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // capacity
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // hasInvitations
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // notificationOption
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // location
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // instructions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostedAppointmentConfiguration entity, int offset) {
        // Refreshes an existing entity in place with the same offsets and conversions as the
        // constructor form. Every field is replaced, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNounTermSingular(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNounTermPlural(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVerbTermPresent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVerbTermPast(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Each of the three flags is true only when its column holds a nonzero value. A NULL
        // column clears the field to null instead of setting it to false.
        entity.setUseArticleAn(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTitleLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHostRoleId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttendeeRoleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHostIsExhibitor(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        // The counts come back through getInt to match the Integer setters. A NULL column sets the
        // field to null, so a missing capacity stays distinguishable from a capacity of zero.
        entity.setHostMinimum(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setHostMaximum(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAttendeeMinimum(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAttendeeMaximum(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCapacity(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setHasInvitations(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setNotificationOption(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocation(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInstructions(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HostedAppointmentConfiguration entity, long rowId) {
        // The rowId SQLite reports after an insert is not this table's key, because a TEXT primary
        // key is not the rowid. The method ignores it and returns the id the entity was inserted
        // with, leaving the entity unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(HostedAppointmentConfiguration entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostedAppointmentConfiguration entity) {
        // Only a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update methods to rewrite an existing row, found by
        // its id, from a changed entity.
        return true;
    }
    
}
