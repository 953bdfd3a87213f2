/*
 * Maps Appointment objects to the 29-column APPOINTMENT table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema; the two bindValues overloads copy an entity into a
 * prepared statement, binding only non-null fields; readKey and the two readEntity methods turn a
 * cursor row back into fields. Every step relies on one column order: Property ordinal n is table
 * column n, cursor column offset + n and bind parameter n + 1, so an added, removed or reordered
 * field must change the Properties, createTable, both bindValues, both readEntity methods and the
 * Appointment constructor together. Dates are stored as epoch milliseconds and Booleans as 1 or 0,
 * with SQL NULL for null.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Appointment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPOINTMENT".
*/
public class AppointmentDao extends AbstractDao<Appointment, Long> {

    /**
     * createTable and dropTable write the table name out literally, so this constant does not
     * drive the SQL and must be kept equal to it by hand.
     */
    public static final String TABLENAME = "APPOINTMENT";

    /**
     * Properties of entity Appointment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key; it maps to _id, which is also the value
         * getKey and hasKey read.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ClientIdentifier and ApiId are ordinary nullable columns; this DAO's key is Id alone, so
         * finding a row by either one needs a query on these Properties.
         */
        public final static Property ClientIdentifier = new Property(1, String.class, "clientIdentifier", false, "CLIENT_IDENTIFIER");
        public final static Property ApiId = new Property(2, Long.class, "apiId", false, "API_ID");
        public final static Property AppointmentType = new Property(3, String.class, "appointmentType", false, "APPOINTMENT_TYPE");
        public final static Property EventId = new Property(4, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * StartTime and EndTime are Date fields kept as INTEGER milliseconds; the DAO stores each
         * as given and does not compare the two.
         */
        public final static Property StartTime = new Property(6, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property AboutContent = new Property(9, String.class, "aboutContent", false, "ABOUT_CONTENT");
        /**
         * Ordinals 10 and 11 mean these two flags bind at parameters 11 and 12 and are read at
         * offset + 10 and offset + 11.
         */
        public final static Property IsActive = new Property(10, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsReadOnly = new Property(11, Boolean.class, "isReadOnly", false, "IS_READ_ONLY");
        /**
         * Version is a TEXT column, so SQL comparisons on it are string comparisons: "10" sorts
         * before "9".
         */
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
        public final static Property Notes = new Property(13, String.class, "notes", false, "NOTES");
        /**
         * UpdatedOn is stored exactly as set on the entity; nothing in this DAO stamps it when a
         * row is written.
         */
        public final static Property UpdatedOn = new Property(14, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
        public final static Property IsModified = new Property(15, Boolean.class, "isModified", false, "IS_MODIFIED");
        /**
         * Ordinals 16 to 22 hold the hosted appointment configuration id and the host fields, all
         * as TEXT.
         */
        public final static Property HostedAppointmentConfigurationId = new Property(16, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
        public final static Property HostUserId = new Property(17, String.class, "hostUserId", false, "HOST_USER_ID");
        public final static Property HostGivenName = new Property(18, String.class, "hostGivenName", false, "HOST_GIVEN_NAME");
        public final static Property HostFamilyName = new Property(19, String.class, "hostFamilyName", false, "HOST_FAMILY_NAME");
        public final static Property HostOrganization = new Property(20, String.class, "hostOrganization", false, "HOST_ORGANIZATION");
        public final static Property HostTitle = new Property(21, String.class, "hostTitle", false, "HOST_TITLE");
        public final static Property HostPhotoUrl = new Property(22, String.class, "hostPhotoUrl", false, "HOST_PHOTO_URL");
        /**
         * AttendeeUserId is TEXT like the host ids, not an INTEGER column.
         */
        public final static Property AttendeeUserId = new Property(23, String.class, "attendeeUserId", false, "ATTENDEE_USER_ID");
        /**
         * IsCanceled, CancellationText and CanceledOn are written independently, so a row may, for
         * example, carry a CanceledOn date while IsCanceled is false or NULL.
         */
        public final static Property IsCanceled = new Property(24, Boolean.class, "isCanceled", false, "IS_CANCELED");
        public final static Property CancellationText = new Property(25, String.class, "cancellationText", false, "CANCELLATION_TEXT");
        public final static Property CanceledOn = new Property(26, java.util.Date.class, "canceledOn", false, "CANCELED_ON");
        public final static Property IsHidden = new Property(27, Boolean.class, "isHidden", false, "IS_HIDDEN");
        /**
         * Seen is the last of the 29 columns, bound at parameter 29 and read at offset + 28.
         */
        public final static Property Seen = new Property(28, Boolean.class, "seen", false, "SEEN");
    }


    public AppointmentDao(DaoConfig config) {
        super(config);
    }
    
    public AppointmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists true turns the SQL into CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT, unlike the bare INTEGER PRIMARY KEY of other tables, makes SQLite never
        // reuse the id of a deleted row, at the cost of tracking the highest id in its
        // sqlite_sequence table.
        db.execSQL("CREATE TABLE " + constraint + "\"APPOINTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLIENT_IDENTIFIER\" TEXT," + // 1: clientIdentifier
                "\"API_ID\" INTEGER," + // 2: apiId
                "\"APPOINTMENT_TYPE\" TEXT," + // 3: appointmentType
                "\"EVENT_ID\" INTEGER," + // 4: eventId
                "\"NAME\" TEXT," + // 5: name
                "\"START_TIME\" INTEGER," + // 6: startTime
                "\"END_TIME\" INTEGER," + // 7: endTime
                "\"LOCATION\" TEXT," + // 8: location
                "\"ABOUT_CONTENT\" TEXT," + // 9: aboutContent
                "\"IS_ACTIVE\" INTEGER," + // 10: isActive
                "\"IS_READ_ONLY\" INTEGER," + // 11: isReadOnly
                "\"VERSION\" TEXT," + // 12: version
                "\"NOTES\" TEXT," + // 13: notes
                "\"UPDATED_ON\" INTEGER," + // 14: updatedOn
                "\"IS_MODIFIED\" INTEGER," + // 15: isModified
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT," + // 16: hostedAppointmentConfigurationId
                "\"HOST_USER_ID\" TEXT," + // 17: hostUserId
                "\"HOST_GIVEN_NAME\" TEXT," + // 18: hostGivenName
                "\"HOST_FAMILY_NAME\" TEXT," + // 19: hostFamilyName
                "\"HOST_ORGANIZATION\" TEXT," + // 20: hostOrganization
                "\"HOST_TITLE\" TEXT," + // 21: hostTitle
                "\"HOST_PHOTO_URL\" TEXT," + // 22: hostPhotoUrl
                "\"ATTENDEE_USER_ID\" TEXT," + // 23: attendeeUserId
                "\"IS_CANCELED\" INTEGER," + // 24: isCanceled
                "\"CANCELLATION_TEXT\" TEXT," + // 25: cancellationText
                "\"CANCELED_ON\" INTEGER," + // 26: canceledOn
                "\"IS_HIDDEN\" INTEGER," + // 27: isHidden
                "\"SEEN\" INTEGER);"); // 28: seen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPOINTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Appointment entity) {
        // Clearing comes first because null fields are skipped below; without it a reused
        // statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so an insert lets SQLite assign the next
            // AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String clientIdentifier = entity.getClientIdentifier();
        if (clientIdentifier != null) {
            stmt.bindString(2, clientIdentifier);
        }
 
        Long apiId = entity.getApiId();
        if (apiId != null) {
            // A null apiId stores SQL NULL, which queries must match with IS NULL rather than an
            // equality test.
            stmt.bindLong(3, apiId);
        }
 
        String appointmentType = entity.getAppointmentType();
        if (appointmentType != null) {
            stmt.bindString(4, appointmentType);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // The table declares no foreign key on EVENT_ID, so any value, or none, is stored
            // without a check against other tables.
            stmt.bindLong(5, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // getTime gives epoch milliseconds: a start one minute after the epoch is bound as
            // 60000.
            stmt.bindLong(7, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(10, aboutContent);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans become 1 or 0; a null Boolean leaves the column NULL, so the flag has three
            // states.
            stmt.bindLong(11, isActive ? 1L: 0L);
        }
 
        Boolean isReadOnly = entity.getIsReadOnly();
        if (isReadOnly != null) {
            stmt.bindLong(12, isReadOnly ? 1L: 0L);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            // Bound as the entity holds it; the DAO does not set updatedOn or isModified for the
            // caller.
            stmt.bindLong(15, updatedOn.getTime());
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(16, isModified ? 1L: 0L);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            // From parameter 17 to 24 every field is a String bound with bindString; an empty
            // string is stored as itself, not as NULL.
            stmt.bindString(17, hostedAppointmentConfigurationId);
        }
 
        String hostUserId = entity.getHostUserId();
        if (hostUserId != null) {
            stmt.bindString(18, hostUserId);
        }
 
        String hostGivenName = entity.getHostGivenName();
        if (hostGivenName != null) {
            stmt.bindString(19, hostGivenName);
        }
 
        String hostFamilyName = entity.getHostFamilyName();
        if (hostFamilyName != null) {
            stmt.bindString(20, hostFamilyName);
        }
 
        String hostOrganization = entity.getHostOrganization();
        if (hostOrganization != null) {
            stmt.bindString(21, hostOrganization);
        }
 
        String hostTitle = entity.getHostTitle();
        if (hostTitle != null) {
            stmt.bindString(22, hostTitle);
        }
 
        String hostPhotoUrl = entity.getHostPhotoUrl();
        if (hostPhotoUrl != null) {
            stmt.bindString(23, hostPhotoUrl);
        }
 
        String attendeeUserId = entity.getAttendeeUserId();
        if (attendeeUserId != null) {
            stmt.bindString(24, attendeeUserId);
        }
 
        Boolean isCanceled = entity.getIsCanceled();
        if (isCanceled != null) {
            // The cancellation fields bind at 25, 26 and 27, each behind its own null check, so
            // they are stored independently.
            stmt.bindLong(25, isCanceled ? 1L: 0L);
        }
 
        String cancellationText = entity.getCancellationText();
        if (cancellationText != null) {
            stmt.bindString(26, cancellationText);
        }
 
        java.util.Date canceledOn = entity.getCanceledOn();
        if (canceledOn != null) {
            stmt.bindLong(27, canceledOn.getTime());
        }
 
        Boolean isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindLong(28, isHidden ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            // Parameter 29, the highest in this method, matches ordinal 28.
            stmt.bindLong(29, seen ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Appointment entity) {
        // Performs the same bindings as the DatabaseStatement overload, on a plain Android
        // SQLiteStatement; the two bodies must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clientIdentifier = entity.getClientIdentifier();
        if (clientIdentifier != null) {
            stmt.bindString(2, clientIdentifier);
        }
 
        Long apiId = entity.getApiId();
        if (apiId != null) {
            stmt.bindLong(3, apiId);
        }
 
        String appointmentType = entity.getAppointmentType();
        if (appointmentType != null) {
            stmt.bindString(4, appointmentType);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(5, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // As in the other overload, dates are written as epoch milliseconds.
            stmt.bindLong(7, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(10, aboutContent);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // The Boolean flags here convert exactly as in the DatabaseStatement overload: 1, 0,
            // or NULL when the field is null.
            stmt.bindLong(11, isActive ? 1L: 0L);
        }
 
        Boolean isReadOnly = entity.getIsReadOnly();
        if (isReadOnly != null) {
            stmt.bindLong(12, isReadOnly ? 1L: 0L);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(15, updatedOn.getTime());
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(16, isModified ? 1L: 0L);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(17, hostedAppointmentConfigurationId);
        }
 
        String hostUserId = entity.getHostUserId();
        if (hostUserId != null) {
            stmt.bindString(18, hostUserId);
        }
 
        String hostGivenName = entity.getHostGivenName();
        if (hostGivenName != null) {
            stmt.bindString(19, hostGivenName);
        }
 
        String hostFamilyName = entity.getHostFamilyName();
        if (hostFamilyName != null) {
            stmt.bindString(20, hostFamilyName);
        }
 
        String hostOrganization = entity.getHostOrganization();
        if (hostOrganization != null) {
            stmt.bindString(21, hostOrganization);
        }
 
        String hostTitle = entity.getHostTitle();
        if (hostTitle != null) {
            stmt.bindString(22, hostTitle);
        }
 
        String hostPhotoUrl = entity.getHostPhotoUrl();
        if (hostPhotoUrl != null) {
            stmt.bindString(23, hostPhotoUrl);
        }
 
        String attendeeUserId = entity.getAttendeeUserId();
        if (attendeeUserId != null) {
            stmt.bindString(24, attendeeUserId);
        }
 
        Boolean isCanceled = entity.getIsCanceled();
        if (isCanceled != null) {
            stmt.bindLong(25, isCanceled ? 1L: 0L);
        }
 
        String cancellationText = entity.getCancellationText();
        if (cancellationText != null) {
            stmt.bindString(26, cancellationText);
        }
 
        java.util.Date canceledOn = entity.getCanceledOn();
        if (canceledOn != null) {
            stmt.bindLong(27, canceledOn.getTime());
        }
 
        Boolean isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindLong(28, isHidden ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            // Any new column would take parameter 30 here and in the DatabaseStatement overload,
            // plus position 29 in both readEntity methods.
            stmt.bindLong(29, seen ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Appointment readEntity(Cursor cursor, int offset) {
        // All 29 values go to the Appointment constructor positionally, so its parameter order
        // must match ordinals 0 to 28 exactly; swapping two fields of the same type would still
        // compile and silently mix up the data.
        Appointment entity = new Appointment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // apiId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appointmentType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // eventId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // startTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // aboutContent
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isActive
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isReadOnly
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // version
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notes
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // updatedOn
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isModified
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hostedAppointmentConfigurationId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // hostUserId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // hostGivenName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // hostFamilyName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // hostOrganization
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // hostTitle
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // hostPhotoUrl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // attendeeUserId
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isCanceled
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // cancellationText
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // canceledOn
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isHidden
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0 // seen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Appointment entity, int offset) {
        // Fills an existing Appointment in place, overwriting every field, including setting it to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClientIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // apiId comes back as null only when the column is NULL; a stored 0 reads as 0L, not null.
        entity.setApiId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAppointmentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // new Date(60000) restores the start time one minute after the epoch that was bound
        // earlier.
        entity.setStartTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAboutContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // getShort(...) != 0 treats any nonzero value as true: a stored 1 or 2 gives true, 0 gives
        // false.
        entity.setIsActive(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsReadOnly(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        // version and notes are read as stored strings, so an empty string stays empty rather than
        // becoming null.
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdatedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setIsModified(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        // Offsets 16 to 23 read the TEXT host and attendee fields in the same order they were
        // bound at parameters 17 to 24.
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHostUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHostGivenName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHostFamilyName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHostOrganization(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHostTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHostPhotoUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAttendeeUserId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The cancellation fields are read separately, so their NULL states come back
        // independently too.
        entity.setIsCanceled(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setCancellationText(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCanceledOn(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setIsHidden(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        // offset + 28 is the final column read; it must match parameter 29 in bindValues.
        entity.setSeen(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Appointment entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId returned by the insert is the new _id, and
        // writing it back gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Appointment entity) {
        // Returns null for a null entity as well as for an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Appointment entity) {
        // Has no null check, unlike getKey, so entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
