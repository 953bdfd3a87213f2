/*
 * Persists SocialProfile entities in a 21-column SQLite table keyed by a text id, through
 * greenDAO's AbstractDao. bindValues walks the entity's getters in Properties order into statement
 * slots 1 to 21. readEntity walks cursor columns offset + 0 to offset + 20 back into the
 * constructor or the setters. The Properties list, the CREATE TABLE columns and the bind/read
 * order must therefore change together. Besides text and long columns, it stores three Booleans as
 * 1/0 integers and one Date as milliseconds. The key is text rather than the row id, so it must
 * already be set on the entity before insert; the row id SQLite reports is not used.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SocialProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOCIAL_PROFILE".
*/
public class SocialProfileDao extends AbstractDao<SocialProfile, String> {

    public static final String TABLENAME = "SOCIAL_PROFILE";

    /**
     * Properties of entity SocialProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a String key with the primary-key flag, mapped to the _id column. Ordinal n reads
         * from offset + n and binds at slot n + 1, so UpdatedOn at ordinal 20 binds at 21.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * EventId is a plain nullable long column; the table declares it neither as key nor with
         * any constraint.
         */
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property EmailAddress = new Property(4, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property EmailHash = new Property(5, String.class, "emailHash", false, "EMAIL_HASH");
        public final static Property GivenName = new Property(6, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(7, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(9, String.class, "organization", false, "ORGANIZATION");
        public final static Property WebsiteUrl = new Property(10, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property PhoneNumber = new Property(11, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property DisplayPictureUrl = new Property(12, String.class, "displayPictureUrl", false, "DISPLAY_PICTURE_URL");
        public final static Property PictureUrl = new Property(13, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Custom1 = new Property(14, String.class, "custom1", false, "CUSTOM1");
        public final static Property Custom2 = new Property(15, String.class, "custom2", false, "CUSTOM2");
        public final static Property Bio = new Property(16, String.class, "bio", false, "BIO");
        /**
         * The three Boolean properties at ordinals 17 to 19 share the INTEGER 1/0 encoding, with
         * NULL kept for an unset value.
         */
        public final static Property MessagingOption = new Property(17, Boolean.class, "messagingOption", false, "MESSAGING_OPTION");
        public final static Property IsModified = new Property(18, Boolean.class, "isModified", false, "IS_MODIFIED");
        public final static Property IsActive = new Property(19, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * UpdatedOn is a java.util.Date persisted as its getTime() milliseconds in an INTEGER
         * column.
         */
        public final static Property UpdatedOn = new Property(20, java.util.Date.class, "updatedOn", false, "UPDATED_ON");
    }

    public SocialProfileDao(DaoConfig config) {
        super(config);
    }
    
    public SocialProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not an alias of SQLite's row id, and NOT NULL makes SQLite refuse
        // a row without an id. Callers must therefore assign the id before inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"SOCIAL_PROFILE\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TYPE\" TEXT," + // 2: type
                "\"USER_ID\" TEXT," + // 3: userId
                "\"EMAIL_ADDRESS\" TEXT," + // 4: emailAddress
                "\"EMAIL_HASH\" TEXT," + // 5: emailHash
                "\"GIVEN_NAME\" TEXT," + // 6: givenName
                "\"FAMILY_NAME\" TEXT," + // 7: familyName
                "\"TITLE\" TEXT," + // 8: title
                "\"ORGANIZATION\" TEXT," + // 9: organization
                "\"WEBSITE_URL\" TEXT," + // 10: websiteUrl
                "\"PHONE_NUMBER\" TEXT," + // 11: phoneNumber
                "\"DISPLAY_PICTURE_URL\" TEXT," + // 12: displayPictureUrl
                "\"PICTURE_URL\" TEXT," + // 13: pictureUrl
                "\"CUSTOM1\" TEXT," + // 14: custom1
                "\"CUSTOM2\" TEXT," + // 15: custom2
                "\"BIO\" TEXT," + // 16: bio
                "\"MESSAGING_OPTION\" INTEGER," + // 17: messagingOption
                "\"IS_MODIFIED\" INTEGER," + // 18: isModified
                "\"IS_ACTIVE\" INTEGER," + // 19: isActive
                "\"UPDATED_ON\" INTEGER);"); // 20: updatedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a table that is not there a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOCIAL_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SocialProfile entity) {
        // Skipped null fields must end up as NULL rather than keep a previous profile's values in
        // the reused statement, so the bindings are reset first.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, and the NOT NULL key column then rejects the
            // insert.
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // A null event id leaves slot 2 unbound and is stored as NULL.
            stmt.bindLong(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(5, emailAddress);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(6, emailHash);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(7, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(8, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(10, organization);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(12, phoneNumber);
        }
 
        String displayPictureUrl = entity.getDisplayPictureUrl();
        if (displayPictureUrl != null) {
            stmt.bindString(13, displayPictureUrl);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(14, pictureUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(15, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(16, custom2);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(17, bio);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            // A Boolean becomes 1 or 0, and null stays unbound and is stored as NULL; the same
            // applies to slots 19 and 20.
            stmt.bindLong(18, messagingOption ? 1L: 0L);
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(19, isModified ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(20, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            // The Date is stored as milliseconds since the epoch, so a Date 1500 ms after the
            // epoch is written as 1500.
            stmt.bindLong(21, updatedOn.getTime());
        }
    }

    /**
     * Uses the same slot order as the DatabaseStatement overload, for the platform
     * SQLiteStatement. Editing one without the other makes the two paths write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SocialProfile entity) {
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
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(5, emailAddress);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(6, emailHash);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(7, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(8, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(10, organization);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(12, phoneNumber);
        }
 
        String displayPictureUrl = entity.getDisplayPictureUrl();
        if (displayPictureUrl != null) {
            stmt.bindString(13, displayPictureUrl);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(14, pictureUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(15, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(16, custom2);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(17, bio);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            stmt.bindLong(18, messagingOption ? 1L: 0L);
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(19, isModified ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(20, isActive ? 1L: 0L);
        }
 
        java.util.Date updatedOn = entity.getUpdatedOn();
        if (updatedOn != null) {
            stmt.bindLong(21, updatedOn.getTime());
        }
    }

    /**
     * The key is read as text from offset; a NULL there gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SocialProfile readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first. For the flags, getShort != 0 maps any
        // non-zero value to true. For UPDATED_ON, the long is wrapped back into a Date, so 1500
        // reads back as a Date 1500 ms after the epoch.
        SocialProfile entity = new SocialProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // emailAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailHash
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // givenName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // familyName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // organization
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // websiteUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phoneNumber
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // displayPictureUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pictureUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // custom1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // custom2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bio
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // messagingOption
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isModified
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isActive
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)) // updatedOn
        );
        return entity;
    }
     
    /**
     * Refills an existing profile field by field with the same conversions as the constructor,
     * replacing every value including the id.
     */
    @Override
    public void readEntity(Cursor cursor, SocialProfile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmailAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmailHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGivenName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFamilyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrganization(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWebsiteUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoneNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDisplayPictureUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPictureUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustom1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCustom2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBio(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMessagingOption(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsModified(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsActive(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        // A NULL timestamp becomes a null Date; otherwise a new Date instance is created from the
        // stored milliseconds.
        entity.setUpdatedOn(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
     }
    
    /**
     * The insert's row id is ignored because the text id is the key; the id already on the entity
     * is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(SocialProfile entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Null-safe, whereas hasKey calls getId on the entity directly.
     */
    @Override
    public String getKey(SocialProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A profile counts as keyed once its text id is non-null; an empty string still counts as a
     * key here.
     */
    @Override
    public boolean hasKey(SocialProfile entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows existing rows to be updated by their text id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
