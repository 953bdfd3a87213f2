/*
 * Maps ExhibitorLead objects to rows of the EXHIBITOR_LEAD SQLite table and back, as a subclass of
 * greenDAO's AbstractDao keyed by the Long id. createTable and dropTable manage the schema. The
 * base class then calls bindValues to fill insert and update statements, readKey and readEntity to
 * turn cursor rows into objects, and updateKeyAfterInsert to copy a new row id into the entity.
 * Column positions are shared by all of these, so adding or moving a field means editing each of
 * them in step: the Property ordinals, the CREATE TABLE column order, the 1-based bind indexes and
 * the 0-based cursor offsets.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ExhibitorLead;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXHIBITOR_LEAD".
*/
public class ExhibitorLeadDao extends AbstractDao<ExhibitorLead, Long> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out rather than using this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "EXHIBITOR_LEAD";

    /**
     * Properties of entity ExhibitorLead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the field's cursor offset in readEntity and one less than
         * its bind index; for example, EventId at ordinal 1 is bound at index 2. Id is the only
         * property flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ExhibitorId = new Property(2, Long.class, "exhibitorId", false, "EXHIBITOR_ID");
        public final static Property GivenName = new Property(3, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(4, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(6, String.class, "organization", false, "ORGANIZATION");
        public final static Property PhoneNumber = new Property(7, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property EmailAddress = new Property(8, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property WebsiteUrl = new Property(9, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property Custom1 = new Property(10, String.class, "custom1", false, "CUSTOM1");
        public final static Property Custom2 = new Property(11, String.class, "custom2", false, "CUSTOM2");
        public final static Property Address1 = new Property(12, String.class, "address1", false, "ADDRESS1");
        public final static Property Address2 = new Property(13, String.class, "address2", false, "ADDRESS2");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Region = new Property(15, String.class, "region", false, "REGION");
        public final static Property PostalCode = new Property(16, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property Country = new Property(17, String.class, "country", false, "COUNTRY");
        public final static Property Notes = new Property(18, String.class, "notes", false, "NOTES");
        /**
         * OriginatedOn is a Date, but its column is INTEGER, so the DAO stores it as milliseconds
         * since the epoch.
         */
        public final static Property OriginatedOn = new Property(19, java.util.Date.class, "originatedOn", false, "ORIGINATED_ON");
        /**
         * IsModified is a Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsModified = new Property(20, Boolean.class, "isModified", false, "IS_MODIFIED");
    }


    /**
     * Both constructors only forward to AbstractDao; the second one also passes the DaoSession the
     * DAO belongs to.
     */
    public ExhibitorLeadDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorLeadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias: an insert
        // with no id gets a row id chosen by SQLite, and that id comes back through
        // updateKeyAfterInsert. No column is NOT NULL, which matches bindValues leaving null
        // fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"EXHIBITOR_LEAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"EXHIBITOR_ID\" INTEGER," + // 2: exhibitorId
                "\"GIVEN_NAME\" TEXT," + // 3: givenName
                "\"FAMILY_NAME\" TEXT," + // 4: familyName
                "\"TITLE\" TEXT," + // 5: title
                "\"ORGANIZATION\" TEXT," + // 6: organization
                "\"PHONE_NUMBER\" TEXT," + // 7: phoneNumber
                "\"EMAIL_ADDRESS\" TEXT," + // 8: emailAddress
                "\"WEBSITE_URL\" TEXT," + // 9: websiteUrl
                "\"CUSTOM1\" TEXT," + // 10: custom1
                "\"CUSTOM2\" TEXT," + // 11: custom2
                "\"ADDRESS1\" TEXT," + // 12: address1
                "\"ADDRESS2\" TEXT," + // 13: address2
                "\"CITY\" TEXT," + // 14: city
                "\"REGION\" TEXT," + // 15: region
                "\"POSTAL_CODE\" TEXT," + // 16: postalCode
                "\"COUNTRY\" TEXT," + // 17: country
                "\"NOTES\" TEXT," + // 18: notes
                "\"ORIGINATED_ON\" INTEGER," + // 19: originatedOn
                "\"IS_MODIFIED\" INTEGER);"); // 20: isModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true,
        // the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXHIBITOR_LEAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExhibitorLead entity) {
        // Statements are reused across entities, so clearing first resets every slot to NULL.
        // Without this, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert writes NULL into the INTEGER PRIMARY KEY column
        // and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are the Property ordinal plus one; for example, exhibitorId at ordinal 2
        // binds at index 3.
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
 
        // A null string is skipped, so it is stored as SQL NULL and read back as null. An empty
        // string is bound as it is and stays distinct from null.
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(4, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(5, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(7, organization);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(8, phoneNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(9, emailAddress);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(10, websiteUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(11, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(12, custom2);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(13, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(14, address2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(17, postalCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(18, country);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(19, notes);
        }
 
        // The Date is stored as epoch milliseconds. For example, a Date 1000 ms after the epoch is
        // written as 1000 and rebuilt by new Date(1000) in readEntity.
        java.util.Date originatedOn = entity.getOriginatedOn();
        if (originatedOn != null) {
            stmt.bindLong(20, originatedOn.getTime());
        }
 
        // true binds 1 and false binds 0, while null leaves the column NULL, so all three states
        // survive a save and reload.
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(21, isModified ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * must be changed together, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExhibitorLead entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(4, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(5, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(7, organization);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(8, phoneNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(9, emailAddress);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(10, websiteUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(11, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(12, custom2);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(13, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(14, address2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(17, postalCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(18, country);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(19, notes);
        }
 
        java.util.Date originatedOn = entity.getOriginatedOn();
        if (originatedOn != null) {
            stmt.bindLong(20, originatedOn.getTime());
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(21, isModified ? 1L: 0L);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, and the key sits at offset + 0. A
     * NULL id comes back as null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExhibitorLead readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, passing values in column order
        // from offset + 0 to offset + 20. Each column is checked with isNull first because the
        // primitive cursor getters cannot express NULL. isModified is read as getShort != 0, so
        // any non-zero stored value, such as 2, loads as true.
        ExhibitorLead entity = new ExhibitorLead( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhibitorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // givenName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // familyName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // organization
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // emailAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // websiteUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // custom1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // custom2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // address2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // region
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // postalCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // country
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // notes
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // originatedOn
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // isModified
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place using the same offsets and conversions as the
     * constructor path. Every field is overwritten, including the id, and a NULL column sets the
     * field to null.
     */
    @Override
    public void readEntity(Cursor cursor, ExhibitorLead entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhibitorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGivenName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFamilyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrganization(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmailAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebsiteUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCustom1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCustom2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddress2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPostalCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountry(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNotes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The stored milliseconds are turned back into a Date, mirroring getTime in bindValues.
        entity.setOriginatedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setIsModified(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
     }
    
    /**
     * Receives the row id SQLite assigned on insert and writes it into the entity, so an entity
     * inserted with a null id ends up holding, for example, 42. Later updates and deletes by key
     * then find its row, and the same value is returned as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExhibitorLead entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id has not been set.
     */
    @Override
    public Long getKey(ExhibitorLead entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once an id is present, whether the caller set it or updateKeyAfterInsert wrote
     * it back after an insert.
     */
    @Override
    public boolean hasKey(ExhibitorLead entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run UPDATE statements for these entities by their key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
