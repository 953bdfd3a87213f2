/*
 * Maps EventDirectoryEntry objects to rows of the EVENT_DIRECTORY_ENTRY SQLite table and back, for
 * greenDAO's AbstractDao, which calls these hooks during its insert, update, load and query
 * operations. The Properties ordinals fix each field's position: createTable lays the columns out
 * in that order, bindValues writes fields to statement parameters numbered ordinal + 1, and
 * readEntity reads cursor column offset + ordinal. Booleans are stored as INTEGER 0/1 and the date
 * as epoch milliseconds, and a null field becomes SQL NULL in both directions. The key is a text
 * id that the caller supplies, so the row id produced by an insert is not written back to the
 * entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.EventDirectoryEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_DIRECTORY_ENTRY".
*/
public class EventDirectoryEntryDao extends AbstractDao<EventDirectoryEntry, String> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "EVENT_DIRECTORY_ENTRY";

    /**
     * Properties of entity EventDirectoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its cursor index
         * in readEntity. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property EmailAddress = new Property(3, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property EmailHash = new Property(4, String.class, "emailHash", false, "EMAIL_HASH");
        public final static Property GivenName = new Property(5, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(6, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(8, String.class, "organization", false, "ORGANIZATION");
        public final static Property WebsiteUrl = new Property(9, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property PhoneNumber = new Property(10, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property PictureUrl = new Property(11, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Custom1 = new Property(12, String.class, "custom1", false, "CUSTOM1");
        public final static Property Custom2 = new Property(13, String.class, "custom2", false, "CUSTOM2");
        public final static Property AboutContent = new Property(14, String.class, "aboutContent", false, "ABOUT_CONTENT");
        /**
         * The three Boolean properties are kept in INTEGER columns, where true is 1 and false is
         * 0.
         */
        public final static Property MessagingOption = new Property(15, Boolean.class, "messagingOption", false, "MESSAGING_OPTION");
        public final static Property ShowEmail = new Property(16, Boolean.class, "showEmail", false, "SHOW_EMAIL");
        public final static Property IsActive = new Property(17, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * Stored in an INTEGER column as milliseconds since the epoch, not as text.
         */
        public final static Property UpdatedOn = new Property(18, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
        public final static Property Version = new Property(19, String.class, "version", false, "VERSION");
    }


    /**
     * Builds the DAO without a session. The constructor below attaches one.
     */
    public EventDirectoryEntryDao(DaoConfig config) {
        super(config);
    }
    
    public EventDirectoryEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is a no-op rather than an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must follow the Properties ordinals, or bindValues and readEntity would
        // read and write the wrong columns. Because ID is declared NOT NULL, inserting an entity
        // whose id is null fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_DIRECTORY_ENTRY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TYPE\" TEXT," + // 2: type
                "\"EMAIL_ADDRESS\" TEXT," + // 3: emailAddress
                "\"EMAIL_HASH\" TEXT," + // 4: emailHash
                "\"GIVEN_NAME\" TEXT," + // 5: givenName
                "\"FAMILY_NAME\" TEXT," + // 6: familyName
                "\"TITLE\" TEXT," + // 7: title
                "\"ORGANIZATION\" TEXT," + // 8: organization
                "\"WEBSITE_URL\" TEXT," + // 9: websiteUrl
                "\"PHONE_NUMBER\" TEXT," + // 10: phoneNumber
                "\"PICTURE_URL\" TEXT," + // 11: pictureUrl
                "\"CUSTOM1\" TEXT," + // 12: custom1
                "\"CUSTOM2\" TEXT," + // 13: custom2
                "\"ABOUT_CONTENT\" TEXT," + // 14: aboutContent
                "\"MESSAGING_OPTION\" INTEGER," + // 15: messagingOption
                "\"SHOW_EMAIL\" INTEGER," + // 16: showEmail
                "\"IS_ACTIVE\" INTEGER," + // 17: isActive
                "\"UPDATED_ON\" INTEGER," + // 18: updatedOn
                "\"VERSION\" TEXT);"); // 19: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_DIRECTORY_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventDirectoryEntry entity) {
        // greenDAO reuses compiled statements, and null fields below are skipped rather than
        // bound. Without clearing, a value left from the previous entity would stay in that slot
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each field binds at its ordinal + 1. For example,
            // id with ordinal 0 binds at 1, and version with ordinal 19 binds at 20.
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(4, emailAddress);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(5, emailHash);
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
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(10, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(11, phoneNumber);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(12, pictureUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(13, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(14, custom2);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(15, aboutContent);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            // true binds 1 and false binds 0. A null Boolean leaves the parameter unbound, which
            // stores NULL, so three states survive the round trip.
            stmt.bindLong(16, messagingOption ? 1L: 0L);
        }
 
        Boolean showEmail = entity.getShowEmail();
        if (showEmail != null) {
            stmt.bindLong(17, showEmail ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(18, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            // Binds epoch milliseconds, so Date(1000) is stored as 1000. readEntity rebuilds the
            // date from the same long.
            stmt.bindLong(19, updatedOn.getTime());
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(20, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventDirectoryEntry entity) {
        // Same mapping as the DatabaseStatement overload, for the framework's SQLiteStatement. Any
        // column change must be made in both methods and in createTable.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(4, emailAddress);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(5, emailHash);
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
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(10, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(11, phoneNumber);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(12, pictureUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(13, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(14, custom2);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(15, aboutContent);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            stmt.bindLong(16, messagingOption ? 1L: 0L);
        }
 
        Boolean showEmail = entity.getShowEmail();
        if (showEmail != null) {
            stmt.bindLong(17, showEmail ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(18, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(19, updatedOn.getTime());
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(20, version);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset. A NULL column yields a null key rather
        // than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EventDirectoryEntry readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a row, as in joined queries. With
        // offset 5, id comes from column 5 and version from column 24. Each column is null-checked
        // first, because the cursor getters would otherwise turn NULL into 0 or false.
        EventDirectoryEntry entity = new EventDirectoryEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // emailAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // emailHash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // givenName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // familyName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // organization
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // websiteUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pictureUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // custom1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // custom2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // aboutContent
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // messagingOption
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // showEmail
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isActive
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // updatedOn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // version
        );
        // Returns a new object each call. The overload below fills an existing instance instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventDirectoryEntry entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping. Any stored value
        // that is not zero reads back as true for the Boolean columns, so 2 becomes true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmailAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmailHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGivenName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFamilyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrganization(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebsiteUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPictureUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCustom1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCustom2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAboutContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMessagingOption(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setShowEmail(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsActive(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setUpdatedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setVersion(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EventDirectoryEntry entity, long rowId) {
        // Ignores rowId because the key is the text ID column and not SQLite's integer rowid. The
        // id already on the entity is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(EventDirectoryEntry entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventDirectoryEntry entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that the DAO may set values on existing entity instances, as
        // readEntity with an entity argument does.
        return true;
    }
    
}
