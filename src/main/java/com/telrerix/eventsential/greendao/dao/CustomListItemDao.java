/*
 * Maps CustomListItem objects to the 35-column CUSTOM_LIST_ITEM table, keyed by a numeric _id that
 * SQLite can assign on insert. createTable and dropTable manage the schema, the two bindValues
 * overloads write fields into statements, and readKey and the two readEntity methods rebuild
 * objects from cursor rows, all relying on Properties ordinal n being parameter n + 1 and cursor
 * column offset + n. Dates are stored as epoch milliseconds, Booleans as 1 or 0, and every
 * nullable field keeps null as SQL NULL. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity, so later updates and deletes on that instance address the same row.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.CustomListItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_LIST_ITEM".
*/
public class CustomListItemDao extends AbstractDao<CustomListItem, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, or queries built
     * from Properties target a different table than the one created.
     */
    public static final String TABLENAME = "CUSTOM_LIST_ITEM";

    /**
     * Properties of entity CustomListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a Long whose column is _id, unlike the text ID keys of the other
         * tables; ordinal 0 makes it parameter 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemGuid = new Property(1, String.class, "itemGuid", false, "ITEM_GUID");
        public final static Property TenantId = new Property(2, Long.class, "tenantId", false, "TENANT_ID");
        /**
         * SortOrder is an Integer, widened to long when bound and read back with getInt, so the
         * column holds plain integers that QueryBuilder can order on.
         */
        public final static Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ItemType = new Property(4, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property AboutContent = new Property(6, String.class, "aboutContent", false, "ABOUT_CONTENT");
        /**
         * StartTime, EndTime and LastUpdated are Dates kept in INTEGER columns as milliseconds
         * since the epoch, so QueryBuilder conditions on them compare millisecond numbers.
         */
        public final static Property StartTime = new Property(7, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property ImpressionImageUrl = new Property(9, String.class, "impressionImageUrl", false, "IMPRESSION_IMAGE_URL");
        public final static Property DetailImageUrl = new Property(10, String.class, "detailImageUrl", false, "DETAIL_IMAGE_URL");
        public final static Property LogoUrl = new Property(11, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Subtitle = new Property(12, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Location = new Property(13, String.class, "location", false, "LOCATION");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(15, String.class, "phone", false, "PHONE");
        public final static Property Url = new Property(16, String.class, "url", false, "URL");
        public final static Property Custom1 = new Property(17, String.class, "custom1", false, "CUSTOM1");
        public final static Property Custom2 = new Property(18, String.class, "custom2", false, "CUSTOM2");
        public final static Property ListDefinitionId = new Property(19, String.class, "listDefinitionId", false, "LIST_DEFINITION_ID");
        public final static Property ContentUrl = new Property(20, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property ActionUrl = new Property(21, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property ActionLabel = new Property(22, String.class, "actionLabel", false, "ACTION_LABEL");
        public final static Property LockedItemInstructions = new Property(23, String.class, "lockedItemInstructions", false, "LOCKED_ITEM_INSTRUCTIONS");
        public final static Property AccessRequirements = new Property(24, String.class, "accessRequirements", false, "ACCESS_REQUIREMENTS");
        public final static Property LastUpdated = new Property(25, java.util.Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property Version = new Property(26, String.class, "version", false, "VERSION");
        public final static Property TimeZoneName = new Property(27, String.class, "timeZoneName", false, "TIME_ZONE_NAME");
        /**
         * IsActive, IsFeatured and IsGateway are Booleans kept in INTEGER columns, written as 1
         * for true and 0 for false.
         */
        public final static Property IsActive = new Property(28, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsFeatured = new Property(29, Boolean.class, "isFeatured", false, "IS_FEATURED");
        public final static Property Visibility = new Property(30, String.class, "visibility", false, "VISIBILITY");
        /**
         * RelatedItemIds and Tags are single TEXT columns; this DAO stores the strings exactly as
         * set and imposes no structure on them.
         */
        public final static Property RelatedItemIds = new Property(31, String.class, "relatedItemIds", false, "RELATED_ITEM_IDS");
        public final static Property Tags = new Property(32, String.class, "tags", false, "TAGS");
        /**
         * EventId sits at ordinal 33, just before IsGateway at 34, the final column; a property
         * appended after them would take ordinal 35, parameter 36 and cursor column offset + 35.
         */
        public final static Property EventId = new Property(33, Long.class, "eventId", false, "EVENT_ID");
        public final static Property IsGateway = new Property(34, Boolean.class, "isGateway", false, "IS_GATEWAY");
    }


    public CustomListItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to the base class; the one-argument constructor passes none.
     */
    public CustomListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid: inserting
        // with _id unbound lets SQLite choose the id, commonly one above the largest existing one,
        // for example 42 when the highest is 41. This column order is the contract for every
        // ordinal, parameter index and cursor offset below.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_LIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_GUID\" TEXT," + // 1: itemGuid
                "\"TENANT_ID\" INTEGER," + // 2: tenantId
                "\"SORT_ORDER\" INTEGER," + // 3: sortOrder
                "\"ITEM_TYPE\" TEXT," + // 4: itemType
                "\"NAME\" TEXT," + // 5: name
                "\"ABOUT_CONTENT\" TEXT," + // 6: aboutContent
                "\"START_TIME\" INTEGER," + // 7: startTime
                "\"END_TIME\" INTEGER," + // 8: endTime
                "\"IMPRESSION_IMAGE_URL\" TEXT," + // 9: impressionImageUrl
                "\"DETAIL_IMAGE_URL\" TEXT," + // 10: detailImageUrl
                "\"LOGO_URL\" TEXT," + // 11: logoUrl
                "\"SUBTITLE\" TEXT," + // 12: subtitle
                "\"LOCATION\" TEXT," + // 13: location
                "\"EMAIL\" TEXT," + // 14: email
                "\"PHONE\" TEXT," + // 15: phone
                "\"URL\" TEXT," + // 16: url
                "\"CUSTOM1\" TEXT," + // 17: custom1
                "\"CUSTOM2\" TEXT," + // 18: custom2
                "\"LIST_DEFINITION_ID\" TEXT," + // 19: listDefinitionId
                "\"CONTENT_URL\" TEXT," + // 20: contentUrl
                "\"ACTION_URL\" TEXT," + // 21: actionUrl
                "\"ACTION_LABEL\" TEXT," + // 22: actionLabel
                "\"LOCKED_ITEM_INSTRUCTIONS\" TEXT," + // 23: lockedItemInstructions
                "\"ACCESS_REQUIREMENTS\" TEXT," + // 24: accessRequirements
                "\"LAST_UPDATED\" INTEGER," + // 25: lastUpdated
                "\"VERSION\" TEXT," + // 26: version
                "\"TIME_ZONE_NAME\" TEXT," + // 27: timeZoneName
                "\"IS_ACTIVE\" INTEGER," + // 28: isActive
                "\"IS_FEATURED\" INTEGER," + // 29: isFeatured
                "\"VISIBILITY\" TEXT," + // 30: visibility
                "\"RELATED_ITEM_IDS\" TEXT," + // 31: relatedItemIds
                "\"TAGS\" TEXT," + // 32: tags
                "\"EVENT_ID\" INTEGER," + // 33: eventId
                "\"IS_GATEWAY\" INTEGER);"); // 34: isGateway
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomListItem entity) {
        // A reused statement keeps earlier bindings and a null field below is skipped, so clearing
        // first is what makes such a field NULL rather than the previous item's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound here, parameter 1 stays NULL, and on insert SQLite
            // assigns the id through the rowid alias.
            stmt.bindLong(1, id);
        }
 
        String itemGuid = entity.getItemGuid();
        if (itemGuid != null) {
            stmt.bindString(2, itemGuid);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(3, tenantId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to long for bindLong; readEntity narrows it back with getInt.
            stmt.bindLong(4, sortOrder);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(5, itemType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(7, aboutContent);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Dates bind as Date.getTime(); for example a start time 60,000 ms after the epoch
            // binds 60000 and is read back as new java.util.Date(60000).
            stmt.bindLong(8, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime.getTime());
        }
 
        String impressionImageUrl = entity.getImpressionImageUrl();
        if (impressionImageUrl != null) {
            stmt.bindString(10, impressionImageUrl);
        }
 
        String detailImageUrl = entity.getDetailImageUrl();
        if (detailImageUrl != null) {
            stmt.bindString(11, detailImageUrl);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(12, logoUrl);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(13, subtitle);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(17, url);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(18, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(19, custom2);
        }
 
        String listDefinitionId = entity.getListDefinitionId();
        if (listDefinitionId != null) {
            stmt.bindString(20, listDefinitionId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(21, contentUrl);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(22, actionUrl);
        }
 
        String actionLabel = entity.getActionLabel();
        if (actionLabel != null) {
            stmt.bindString(23, actionLabel);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(24, lockedItemInstructions);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(25, accessRequirements);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            // lastUpdated follows the same millisecond convention as the start and end times.
            stmt.bindLong(26, lastUpdated.getTime());
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(27, version);
        }
 
        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(28, timeZoneName);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1L and false 0L, while null leaves the column NULL, so all three states
            // survive a round trip through readEntity.
            stmt.bindLong(29, isActive ? 1L: 0L);
        }
 
        Boolean isFeatured = entity.getIsFeatured();
        if (isFeatured != null) {
            stmt.bindLong(30, isFeatured ? 1L: 0L);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(31, visibility);
        }
 
        String relatedItemIds = entity.getRelatedItemIds();
        if (relatedItemIds != null) {
            stmt.bindString(32, relatedItemIds);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(33, tags);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(34, eventId);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            // isGateway binds at 35, the last parameter, matching its ordinal 34 plus one.
            stmt.bindLong(35, isGateway ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomListItem entity) {
        // Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // both must keep identical indices and conversions, or rows written through one path read
        // back differently.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is skipped here as in the other overload, leaving SQLite to choose the row
            // id on insert.
            stmt.bindLong(1, id);
        }
 
        String itemGuid = entity.getItemGuid();
        if (itemGuid != null) {
            stmt.bindString(2, itemGuid);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(3, tenantId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // SortOrder is widened to long here as well and read back with getInt.
            stmt.bindLong(4, sortOrder);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(5, itemType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(7, aboutContent);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Same millisecond encoding as the other overload, so dates written through either
            // path read back alike.
            stmt.bindLong(8, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime.getTime());
        }
 
        String impressionImageUrl = entity.getImpressionImageUrl();
        if (impressionImageUrl != null) {
            stmt.bindString(10, impressionImageUrl);
        }
 
        String detailImageUrl = entity.getDetailImageUrl();
        if (detailImageUrl != null) {
            stmt.bindString(11, detailImageUrl);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(12, logoUrl);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(13, subtitle);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(17, url);
        }
 
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(18, custom1);
        }
 
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(19, custom2);
        }
 
        String listDefinitionId = entity.getListDefinitionId();
        if (listDefinitionId != null) {
            stmt.bindString(20, listDefinitionId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(21, contentUrl);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(22, actionUrl);
        }
 
        String actionLabel = entity.getActionLabel();
        if (actionLabel != null) {
            stmt.bindString(23, actionLabel);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(24, lockedItemInstructions);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(25, accessRequirements);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(26, lastUpdated.getTime());
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(27, version);
        }
 
        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(28, timeZoneName);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans map to 1L and 0L exactly as in the DatabaseStatement overload; a different
            // encoding here would break the getShort != 0 reads.
            stmt.bindLong(29, isActive ? 1L: 0L);
        }
 
        Boolean isFeatured = entity.getIsFeatured();
        if (isFeatured != null) {
            stmt.bindLong(30, isFeatured ? 1L: 0L);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(31, visibility);
        }
 
        String relatedItemIds = entity.getRelatedItemIds();
        if (relatedItemIds != null) {
            stmt.bindString(32, relatedItemIds);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(33, tags);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(34, eventId);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            stmt.bindLong(35, isGateway ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset itself, read as a long; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomListItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which must line up with the
        // ordinals. Each column is checked with isNull first, so NULL becomes Java null; sortOrder
        // uses getInt, dates are rebuilt from milliseconds, and the three Booleans come from
        // getShort != 0, so any nonzero stored value reads as true.
        CustomListItem entity = new CustomListItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemGuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tenantId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // aboutContent
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // startTime
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // impressionImageUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // detailImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logoUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subtitle
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // location
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // phone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // url
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // custom1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // custom2
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // listDefinitionId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // contentUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // actionUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // actionLabel
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lockedItemInstructions
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // accessRequirements
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // lastUpdated
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // version
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // timeZoneName
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // isActive
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isFeatured
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // visibility
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // relatedItemIds
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // tags
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // eventId
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0 // isGateway
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomListItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting fields to null
        // where columns are NULL, so nothing from the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTenantId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // getInt narrows the stored value back to the Integer that bindValues widened.
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setItemType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAboutContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Start and end times come back as Dates built from their stored millisecond values.
        entity.setStartTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setImpressionImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDetailImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLogoUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubtitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCustom1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCustom2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setListDefinitionId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContentUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setActionUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setActionLabel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLockedItemInstructions(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAccessRequirements(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLastUpdated(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setVersion(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTimeZoneName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Boolean columns read through getShort != 0: a stored 1 gives true, 0 gives false, a NULL
        // gives null, and any other nonzero value such as 2 also gives true.
        entity.setIsActive(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setIsFeatured(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setVisibility(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRelatedItemIds(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTags(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // eventId is read as a Long, with NULL mapping to null.
        entity.setEventId(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        // isGateway is the last column of the block at offset + 34, so a caller reading joined
        // rows finds the next entity's columns starting at offset + 35.
        entity.setIsGateway(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomListItem entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the row's key;
        // writing it back means an item inserted with a null id, say receiving rowId 42, now holds
        // 42. If the id was already set, SQLite stored it as the rowid, so the value is the same.
        entity.setId(rowId);
        // The row id is also returned as the key for the base class to use.
        return rowId;
    }
    
    @Override
    public Long getKey(CustomListItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomListItem entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument; an item
        // whose id is still null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true fits the setter-based readEntity overload, which rewrites an existing
        // instance in place.
        return true;
    }
    
}
