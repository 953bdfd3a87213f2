/*
 * Maps exhibitor records to the 31-column EXHIBITOR table and back, with the INTEGER primary key
 * stored in _id. Most columns are text; boothNumber and interestLevel are nullable integers, and
 * isFeatured and isActive are flags stored as 0 or 1. As in the other DAOs, the Properties
 * ordinals, the createTable column order, the bind positions (ordinal plus one) and the cursor
 * offsets (offset plus ordinal) must stay aligned. This DAO also keeps the DaoSession it was built
 * with and hands it to each entity passed to attachEntity, which the base DAO calls on the
 * entities it attaches.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Exhibitor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXHIBITOR".
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    /**
     * Unquoted table name; createTable and dropTable repeat it literally inside their SQL.
     */
    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 30 give each field's column slot; Id is the only property flagged as
         * primary key, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        /**
         * Name, like most properties here, is a String in a TEXT column; only ordinals 0, 1, 6,
         * 19, 20 and 21 are non-text.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AboutContent = new Property(3, String.class, "aboutContent", false, "ABOUT_CONTENT");
        public final static Property LogoUrl = new Property(4, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Booth = new Property(5, String.class, "booth", false, "BOOTH");
        /**
         * BoothNumber and InterestLevel are Integer properties in INTEGER columns; they are bound
         * with bindLong and read back with getInt.
         */
        public final static Property BoothNumber = new Property(6, Integer.class, "boothNumber", false, "BOOTH_NUMBER");
        public final static Property Sorting = new Property(7, String.class, "sorting", false, "SORTING");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Fax = new Property(10, String.class, "fax", false, "FAX");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property FacebookUrl = new Property(12, String.class, "facebookUrl", false, "FACEBOOK_URL");
        public final static Property TwitterUrl = new Property(13, String.class, "twitterUrl", false, "TWITTER_URL");
        public final static Property LinkedinUrl = new Property(14, String.class, "linkedinUrl", false, "LINKEDIN_URL");
        public final static Property YoutubeUrl = new Property(15, String.class, "youtubeUrl", false, "YOUTUBE_URL");
        public final static Property Custom1 = new Property(16, String.class, "custom1", false, "CUSTOM1");
        public final static Property Custom2 = new Property(17, String.class, "custom2", false, "CUSTOM2");
        public final static Property Notes = new Property(18, String.class, "notes", false, "NOTES");
        public final static Property InterestLevel = new Property(19, Integer.class, "interestLevel", false, "INTEREST_LEVEL");
        /**
         * IsFeatured and IsActive are Boolean properties kept in INTEGER columns as 1 for true and
         * 0 for false.
         */
        public final static Property IsFeatured = new Property(20, Boolean.class, "isFeatured", false, "IS_FEATURED");
        public final static Property IsActive = new Property(21, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * Ordinals 22 to 30 are all String; their order must match the end of createTable and
         * every bind and read method below.
         */
        public final static Property RelatedCustomItemIds = new Property(22, String.class, "relatedCustomItemIds", false, "RELATED_CUSTOM_ITEM_IDS");
        public final static Property Address = new Property(23, String.class, "address", false, "ADDRESS");
        public final static Property InstagramUrl = new Property(24, String.class, "instagramUrl", false, "INSTAGRAM_URL");
        public final static Property ScheduleAppointmentUrl = new Property(25, String.class, "scheduleAppointmentUrl", false, "SCHEDULE_APPOINTMENT_URL");
        public final static Property VideoContentUrl = new Property(26, String.class, "videoContentUrl", false, "VIDEO_CONTENT_URL");
        public final static Property VideoButtonLabel = new Property(27, String.class, "videoButtonLabel", false, "VIDEO_BUTTON_LABEL");
        public final static Property BrandingImageUrl = new Property(28, String.class, "brandingImageUrl", false, "BRANDING_IMAGE_URL");
        public final static Property AdvertisementImageUrl = new Property(29, String.class, "advertisementImageUrl", false, "ADVERTISEMENT_IMAGE_URL");
        public final static Property AdvertisementClickthroughUrl = new Property(30, String.class, "advertisementClickthroughUrl", false, "ADVERTISEMENT_CLICKTHROUGH_URL");
    }

    /**
     * Set only by the two-argument constructor and read only by attachEntity; with the
     * one-argument constructor it stays null, and attached entities receive a null session.
     */
    private DaoSession daoSession;


    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept here, so attachEntity can hand it to
     * each entity.
     */
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op; without it SQLite fails when EXHIBITOR
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column other than _id carries a constraint, so any field may be NULL; the flags use
        // INTEGER because SQLite has no separate boolean storage class.
        db.execSQL("CREATE TABLE " + constraint + "\"EXHIBITOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"NAME\" TEXT," + // 2: name
                "\"ABOUT_CONTENT\" TEXT," + // 3: aboutContent
                "\"LOGO_URL\" TEXT," + // 4: logoUrl
                "\"BOOTH\" TEXT," + // 5: booth
                "\"BOOTH_NUMBER\" INTEGER," + // 6: boothNumber
                "\"SORTING\" TEXT," + // 7: sorting
                "\"EMAIL\" TEXT," + // 8: email
                "\"PHONE\" TEXT," + // 9: phone
                "\"FAX\" TEXT," + // 10: fax
                "\"URL\" TEXT," + // 11: url
                "\"FACEBOOK_URL\" TEXT," + // 12: facebookUrl
                "\"TWITTER_URL\" TEXT," + // 13: twitterUrl
                "\"LINKEDIN_URL\" TEXT," + // 14: linkedinUrl
                "\"YOUTUBE_URL\" TEXT," + // 15: youtubeUrl
                "\"CUSTOM1\" TEXT," + // 16: custom1
                "\"CUSTOM2\" TEXT," + // 17: custom2
                "\"NOTES\" TEXT," + // 18: notes
                "\"INTEREST_LEVEL\" INTEGER," + // 19: interestLevel
                "\"IS_FEATURED\" INTEGER," + // 20: isFeatured
                "\"IS_ACTIVE\" INTEGER," + // 21: isActive
                "\"RELATED_CUSTOM_ITEM_IDS\" TEXT," + // 22: relatedCustomItemIds
                "\"ADDRESS\" TEXT," + // 23: address
                "\"INSTAGRAM_URL\" TEXT," + // 24: instagramUrl
                "\"SCHEDULE_APPOINTMENT_URL\" TEXT," + // 25: scheduleAppointmentUrl
                "\"VIDEO_CONTENT_URL\" TEXT," + // 26: videoContentUrl
                "\"VIDEO_BUTTON_LABEL\" TEXT," + // 27: videoButtonLabel
                "\"BRANDING_IMAGE_URL\" TEXT," + // 28: brandingImageUrl
                "\"ADVERTISEMENT_IMAGE_URL\" TEXT," + // 29: advertisementImageUrl
                "\"ADVERTISEMENT_CLICKTHROUGH_URL\" TEXT);"); // 30: advertisementClickthroughUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The quoted name matches the one createTable uses; with ifExists false a missing table
        // raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXHIBITOR\"";
        db.execSQL(sql);
    }

    /**
     * Writes all 31 fields into the statement in column order, skipping null fields so they reach
     * the database as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Exhibitor entity) {
        // Reused statements keep the previous entity's bindings until cleared, so this step is
        // what makes a null field store NULL rather than stale data.
        stmt.clearBindings();
 
        // A null id leaves position 1 empty, and SQLite then picks the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        // Text fields such as name bind at their ordinal plus one; name, ordinal 2, goes to
        // position 3.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(4, aboutContent);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(5, logoUrl);
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(6, booth);
        }
 
        // The Integer is widened to long for binding; null leaves position 7 as NULL rather than
        // 0.
        Integer boothNumber = entity.getBoothNumber();
        if (boothNumber != null) {
            stmt.bindLong(7, boothNumber);
        }
 
        String sorting = entity.getSorting();
        if (sorting != null) {
            stmt.bindString(8, sorting);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
 
        String facebookUrl = entity.getFacebookUrl();
        if (facebookUrl != null) {
            stmt.bindString(13, facebookUrl);
        }
 
        String twitterUrl = entity.getTwitterUrl();
        if (twitterUrl != null) {
            stmt.bindString(14, twitterUrl);
        }
 
        String linkedinUrl = entity.getLinkedinUrl();
        if (linkedinUrl != null) {
            stmt.bindString(15, linkedinUrl);
        }
 
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(16, youtubeUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(17, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(18, custom2);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(19, notes);
        }
 
        // interestLevel goes to position 20, its ordinal 19 plus one, with the same widening as
        // boothNumber.
        Integer interestLevel = entity.getInterestLevel();
        if (interestLevel != null) {
            stmt.bindLong(20, interestLevel);
        }
 
        // The Boolean becomes 1 or 0, so true binds 1 at position 21; null stays NULL and later
        // reads back as null rather than false.
        Boolean isFeatured = entity.getIsFeatured();
        if (isFeatured != null) {
            stmt.bindLong(21, isFeatured ? 1L: 0L);
        }
 
        // isActive uses the same 1/0 encoding at position 22.
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(22, isActive ? 1L: 0L);
        }
 
        // relatedCustomItemIds is stored as a single text value at position 23; this method
        // neither splits nor checks its contents.
        String relatedCustomItemIds = entity.getRelatedCustomItemIds();
        if (relatedCustomItemIds != null) {
            stmt.bindString(23, relatedCustomItemIds);
        }

        // From address onward the positions continue from 24 through 31 in the same
        // ordinal-plus-one pattern.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(24, address);
        }

        String instagramUrl = entity.getInstagramUrl();
        if (instagramUrl != null) {
            stmt.bindString(25, instagramUrl);
        }

        String scheduleAppointmentUrl = entity.getScheduleAppointmentUrl();
        if (scheduleAppointmentUrl != null) {
            stmt.bindString(26, scheduleAppointmentUrl);
        }

        String videoContentUrl = entity.getVideoContentUrl();
        if (videoContentUrl != null) {
            stmt.bindString(27, videoContentUrl);
        }

        String videoButtonLabel = entity.getVideoButtonLabel();
        if (videoButtonLabel != null) {
            stmt.bindString(28, videoButtonLabel);
        }

        String brandingImageUrl = entity.getBrandingImageUrl();
        if (brandingImageUrl != null) {
            stmt.bindString(29, brandingImageUrl);
        }

        String advertisementImageUrl = entity.getAdvertisementImageUrl();
        if (advertisementImageUrl != null) {
            stmt.bindString(30, advertisementImageUrl);
        }

        // Position 31 matches ordinal 30, the last column in createTable; a new trailing column
        // would bind at 32.
        String advertisementClickthroughUrl = entity.getAdvertisementClickthroughUrl();
        if (advertisementClickthroughUrl != null) {
            stmt.bindString(31, advertisementClickthroughUrl);
        }
    }

    /**
     * The Android SQLiteStatement twin of the method above; the two must bind the same fields at
     * the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // Clears earlier bindings for the same reason as the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(4, aboutContent);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(5, logoUrl);
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(6, booth);
        }
 
        Integer boothNumber = entity.getBoothNumber();
        if (boothNumber != null) {
            // Same Integer-to-long widening as in the other overload, with null left as NULL.
            stmt.bindLong(7, boothNumber);
        }
 
        String sorting = entity.getSorting();
        if (sorting != null) {
            stmt.bindString(8, sorting);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
 
        String facebookUrl = entity.getFacebookUrl();
        if (facebookUrl != null) {
            stmt.bindString(13, facebookUrl);
        }
 
        String twitterUrl = entity.getTwitterUrl();
        if (twitterUrl != null) {
            stmt.bindString(14, twitterUrl);
        }
 
        String linkedinUrl = entity.getLinkedinUrl();
        if (linkedinUrl != null) {
            stmt.bindString(15, linkedinUrl);
        }
 
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(16, youtubeUrl);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(17, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(18, custom2);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(19, notes);
        }
 
        Integer interestLevel = entity.getInterestLevel();
        if (interestLevel != null) {
            stmt.bindLong(20, interestLevel);
        }
 
        Boolean isFeatured = entity.getIsFeatured();
        if (isFeatured != null) {
            // Flags are again stored as 1 or 0 here and at position 22 below.
            stmt.bindLong(21, isFeatured ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(22, isActive ? 1L: 0L);
        }
 
        String relatedCustomItemIds = entity.getRelatedCustomItemIds();
        if (relatedCustomItemIds != null) {
            stmt.bindString(23, relatedCustomItemIds);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(24, address);
        }

        String instagramUrl = entity.getInstagramUrl();
        if (instagramUrl != null) {
            stmt.bindString(25, instagramUrl);
        }

        String scheduleAppointmentUrl = entity.getScheduleAppointmentUrl();
        if (scheduleAppointmentUrl != null) {
            stmt.bindString(26, scheduleAppointmentUrl);
        }

        String videoContentUrl = entity.getVideoContentUrl();
        if (videoContentUrl != null) {
            stmt.bindString(27, videoContentUrl);
        }

        String videoButtonLabel = entity.getVideoButtonLabel();
        if (videoButtonLabel != null) {
            stmt.bindString(28, videoButtonLabel);
        }

        String brandingImageUrl = entity.getBrandingImageUrl();
        if (brandingImageUrl != null) {
            stmt.bindString(29, brandingImageUrl);
        }

        String advertisementImageUrl = entity.getAdvertisementImageUrl();
        if (advertisementImageUrl != null) {
            stmt.bindString(30, advertisementImageUrl);
        }

        String advertisementClickthroughUrl = entity.getAdvertisementClickthroughUrl();
        if (advertisementClickthroughUrl != null) {
            // Position 31 also closes the list here, matching the other overload.
            stmt.bindString(31, advertisementClickthroughUrl);
        }
    }

    /**
     * The _id key is the first entity column, at offset+0; NULL yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new Exhibitor from 31 consecutive columns beginning at offset, so the cursor must
     * carry them in the createTable order.
     */
    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, and each one is null where its column is NULL.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aboutContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // booth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // boothNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sorting
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // facebookUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // twitterUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // linkedinUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // youtubeUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // custom1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // custom2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // notes
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // interestLevel
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isFeatured
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isActive
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // relatedCustomItemIds
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // address
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // instagramUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // scheduleAppointmentUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoContentUrl
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoButtonLabel
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // brandingImageUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // advertisementImageUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // advertisementClickthroughUrl
        );
        return entity;
    }
     
    /**
     * Writes all 31 fields of an existing instance; since NULL columns set fields to null, no
     * earlier field value survives the call.
     */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAboutContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBooth(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt reads the INTEGER column as an int for the Integer field; interestLevel below is
        // read the same way.
        entity.setBoothNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSorting(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFacebookUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTwitterUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLinkedinUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setYoutubeUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCustom1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCustom2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNotes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInterestLevel(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // Any nonzero stored value counts as true: 1 or 2 give true, 0 gives false and NULL gives
        // null.
        entity.setIsFeatured(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setIsActive(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setRelatedCustomItemIds(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAddress(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setInstagramUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScheduleAppointmentUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoContentUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVideoButtonLabel(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBrandingImageUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAdvertisementImageUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAdvertisementClickthroughUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /**
     * Stores the row id from the insert in id; for the INTEGER PRIMARY KEY _id column the two are
     * the same value, e.g. row 57 sets id to 57.
     */
    @Override
    protected final Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity and an entity without an id both yield null.
     */
    @Override
    public Long getKey(Exhibitor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId on the argument directly, so a null entity is not allowed here.
     */
    @Override
    public boolean hasKey(Exhibitor entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that the entity can be modified after creation, which the setter-based readEntity
     * and updateKeyAfterInsert depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The base DAO calls this for each entity it attaches; after the base step the entity also
     * receives this DAO's session.
     */
    @Override
    protected final void attachEntity(Exhibitor entity) {
        super.attachEntity(entity);
        // daoSession is null when the one-argument constructor built this DAO.
        entity.__setDaoSession(daoSession);
    }

}
