/*
 * Maps Tenant objects to rows of one SQLite table with 47 columns, and back again, as the
 * entity-specific part of a greenDAO AbstractDao. Several parts follow one shared column order:
 * the Properties constants, the CREATE TABLE column list, the 1-based parameter indexes in both
 * bindValues overloads, and the cursor offsets in both readEntity methods. Adding or moving a
 * column therefore means changing all of them together. On write, bindValues turns each non-null
 * field into a bound parameter and leaves nulls unbound. On read, readKey and readEntity turn
 * columns back into fields and keep SQL NULL as Java null. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, and attachEntity hands each entity the DaoSession this
 * DAO was built with.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Tenant;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT".
*/
public class TenantDao extends AbstractDao<Tenant, Long> {

    /**
     * Table name the base class uses for its statements. createTable and dropTable spell out
     * "TENANT" again instead of using this constant, so all three must name the same table.
     */
    public static final String TABLENAME = "TENANT";

    /**
     * Properties of entity Tenant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It equals the column's position in
         * createTable and the number readEntity adds to offset, and it is one less than the
         * parameter index bindValues uses. Only Id passes true as the primary-key flag, and it
         * maps to the "_id" column instead of an upper-cased name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The last Property argument is the SQL column name that queries built from these
         * constants will use. If a string here and the matching column in createTable ever differ,
         * queries on that property would name a column the table lacks.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property LogoUrl = new Property(3, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property InverseLogoUrl = new Property(4, String.class, "inverseLogoUrl", false, "INVERSE_LOGO_URL");
        /**
         * Declared Integer and kept in an INTEGER column. bindValues widens it to long and
         * readEntity narrows it back with getInt, so any int value, negative ones such as -1
         * included, comes back unchanged.
         */
        public final static Property BrandingColor = new Property(5, Integer.class, "brandingColor", false, "BRANDING_COLOR");
        public final static Property SearchKeywords = new Property(6, String.class, "searchKeywords", false, "SEARCH_KEYWORDS");
        /**
         * Boolean properties like this one live in INTEGER columns that hold 1 for true and 0 for
         * false, with SQL NULL for an unset value. That gives each of them three states instead of
         * two.
         */
        public final static Property IsComplete = new Property(7, Boolean.class, "isComplete", false, "IS_COMPLETE");
        public final static Property IsActive = new Property(8, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsPreview = new Property(9, Boolean.class, "isPreview", false, "IS_PREVIEW");
        public final static Property PreviewCode = new Property(10, String.class, "previewCode", false, "PREVIEW_CODE");
        /**
         * Declared java.util.Date but stored as an INTEGER holding milliseconds since the epoch,
         * as returned by Date.getTime. Ordering by this column in SQL therefore orders by that
         * millisecond count.
         */
        public final static Property LastUpdated = new Property(11, java.util.Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property HasBologna = new Property(12, Boolean.class, "hasBologna", false, "HAS_BOLOGNA");
        public final static Property HasAdvertising = new Property(13, Boolean.class, "hasAdvertising", false, "HAS_ADVERTISING");
        public final static Property HasTwitter = new Property(14, Boolean.class, "hasTwitter", false, "HAS_TWITTER");
        public final static Property HasThrive = new Property(15, Boolean.class, "hasThrive", false, "HAS_THRIVE");
        public final static Property HasEvents = new Property(16, Boolean.class, "hasEvents", false, "HAS_EVENTS");
        public final static Property HasConversations = new Property(17, Boolean.class, "hasConversations", false, "HAS_CONVERSATIONS");
        public final static Property TwitterTimelineType = new Property(18, String.class, "twitterTimelineType", false, "TWITTER_TIMELINE_TYPE");
        public final static Property TwitterTimelineKeyword = new Property(19, String.class, "twitterTimelineKeyword", false, "TWITTER_TIMELINE_KEYWORD");
        public final static Property TwitterTimelineResultsType = new Property(20, String.class, "twitterTimelineResultsType", false, "TWITTER_TIMELINE_RESULTS_TYPE");
        public final static Property TwitterTimelineIncludeReplies = new Property(21, Boolean.class, "twitterTimelineIncludeReplies", false, "TWITTER_TIMELINE_INCLUDE_REPLIES");
        public final static Property TwitterTimelineIncludeRetweets = new Property(22, Boolean.class, "twitterTimelineIncludeRetweets", false, "TWITTER_TIMELINE_INCLUDE_RETWEETS");
        public final static Property HasMemberCentric = new Property(23, Boolean.class, "hasMemberCentric", false, "HAS_MEMBER_CENTRIC");
        public final static Property MemberCentricAppName = new Property(24, String.class, "memberCentricAppName", false, "MEMBER_CENTRIC_APP_NAME");
        public final static Property MemberCentricPackageId = new Property(25, String.class, "memberCentricPackageId", false, "MEMBER_CENTRIC_PACKAGE_ID");
        public final static Property MemberCentricTenantCode = new Property(26, String.class, "memberCentricTenantCode", false, "MEMBER_CENTRIC_TENANT_CODE");
        public final static Property MemberCentricLabel = new Property(27, String.class, "memberCentricLabel", false, "MEMBER_CENTRIC_LABEL");
        public final static Property MemberCentricIconUrl = new Property(28, String.class, "memberCentricIconUrl", false, "MEMBER_CENTRIC_ICON_URL");
        public final static Property MemberCentricPlayStoreUrl = new Property(29, String.class, "memberCentricPlayStoreUrl", false, "MEMBER_CENTRIC_PLAY_STORE_URL");
        /**
         * Stored as TEXT, so any comparison or ordering done in SQL is by string and not by
         * number: "10" sorts before "9".
         */
        public final static Property AlertsLatestVersion = new Property(30, String.class, "alertsLatestVersion", false, "ALERTS_LATEST_VERSION");
        public final static Property IsBranded = new Property(31, Boolean.class, "isBranded", false, "IS_BRANDED");
        public final static Property AppIconIdentifier = new Property(32, String.class, "appIconIdentifier", false, "APP_ICON_IDENTIFIER");
        /**
         * Both content version columns are TEXT like AlertsLatestVersion. This DAO stores and
         * returns them exactly as given and does no parsing or comparison of its own.
         */
        public final static Property LatestLocalContentVersion = new Property(33, String.class, "latestLocalContentVersion", false, "LATEST_LOCAL_CONTENT_VERSION");
        public final static Property LatestServerContentVersion = new Property(34, String.class, "latestServerContentVersion", false, "LATEST_SERVER_CONTENT_VERSION");
        public final static Property ChangesAfterVersion = new Property(35, String.class, "changesAfterVersion", false, "CHANGES_AFTER_VERSION");
        public final static Property LockedMenuInstructions = new Property(36, String.class, "lockedMenuInstructions", false, "LOCKED_MENU_INSTRUCTIONS");
        public final static Property UserHasIdentities = new Property(37, Boolean.class, "userHasIdentities", false, "USER_HAS_IDENTITIES");
        public final static Property Abbreviation = new Property(38, String.class, "abbreviation", false, "ABBREVIATION");
        public final static Property AboutContent = new Property(39, String.class, "aboutContent", false, "ABOUT_CONTENT");
        /**
         * Another Integer column, with the same widen-on-write and getInt-on-read handling as
         * BrandingColor. Null is kept as SQL NULL rather than turned into 0.
         */
        public final static Property MaxEvents = new Property(40, Integer.class, "maxEvents", false, "MAX_EVENTS");
        public final static Property DisplayPastEvents = new Property(41, Boolean.class, "displayPastEvents", false, "DISPLAY_PAST_EVENTS");
        /**
         * Held as a single TEXT value. This DAO binds and reads the string unchanged, so any
         * structure inside it is handled elsewhere.
         */
        public final static Property HomeScreenSections = new Property(42, String.class, "homeScreenSections", false, "HOME_SCREEN_SECTIONS");
        public final static Property AboutThePlatform = new Property(43, String.class, "aboutThePlatform", false, "ABOUT_THE_PLATFORM");
        public final static Property EventHelpContent = new Property(44, String.class, "eventHelpContent", false, "EVENT_HELP_CONTENT");
        public final static Property BolognaHelpContent = new Property(45, String.class, "bolognaHelpContent", false, "BOLOGNA_HELP_CONTENT");
        /**
         * Last property, ordinal 46, so the table has 47 columns and the highest bind index is 47.
         * A new property would take ordinal 47 and need matching entries in createTable, both
         * bindValues overloads and both readEntity methods.
         */
        public final static Property UsePlainLoginBackground = new Property(46, Boolean.class, "usePlainLoginBackground", false, "USE_PLAIN_LOGIN_BACKGROUND");
    }

    /**
     * Session that attachEntity passes to each entity. Only the two-argument constructor sets it,
     * so a DAO built with the one-argument constructor hands entities null.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO from a DaoConfig alone, leaving daoSession null for the life of this object.
     */
    public TenantDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a session. The base class receives the session through super.
     */
    public TenantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // This subclass also keeps its own reference to the session so that attachEntity can pass
        // it on to each Tenant.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With "IF NOT EXISTS " the statement does nothing when the table is already present.
        // Without it, a second call fails with an SQL error because SQLite refuses to create an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the row id.
        // Inserting with that parameter left NULL lets SQLite choose the id, which
        // updateKeyAfterInsert then copies into the entity. Every other column is nullable with no
        // default, and the Boolean and Date fields use INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"LOGO_URL\" TEXT," + // 3: logoUrl
                "\"INVERSE_LOGO_URL\" TEXT," + // 4: inverseLogoUrl
                "\"BRANDING_COLOR\" INTEGER," + // 5: brandingColor
                "\"SEARCH_KEYWORDS\" TEXT," + // 6: searchKeywords
                "\"IS_COMPLETE\" INTEGER," + // 7: isComplete
                "\"IS_ACTIVE\" INTEGER," + // 8: isActive
                "\"IS_PREVIEW\" INTEGER," + // 9: isPreview
                "\"PREVIEW_CODE\" TEXT," + // 10: previewCode
                "\"LAST_UPDATED\" INTEGER," + // 11: lastUpdated
                "\"HAS_BOLOGNA\" INTEGER," + // 12: hasBologna
                "\"HAS_ADVERTISING\" INTEGER," + // 13: hasAdvertising
                "\"HAS_TWITTER\" INTEGER," + // 14: hasTwitter
                "\"HAS_THRIVE\" INTEGER," + // 15: hasThrive
                "\"HAS_EVENTS\" INTEGER," + // 16: hasEvents
                "\"HAS_CONVERSATIONS\" INTEGER," + // 17: hasConversations
                "\"TWITTER_TIMELINE_TYPE\" TEXT," + // 18: twitterTimelineType
                "\"TWITTER_TIMELINE_KEYWORD\" TEXT," + // 19: twitterTimelineKeyword
                "\"TWITTER_TIMELINE_RESULTS_TYPE\" TEXT," + // 20: twitterTimelineResultsType
                "\"TWITTER_TIMELINE_INCLUDE_REPLIES\" INTEGER," + // 21: twitterTimelineIncludeReplies
                "\"TWITTER_TIMELINE_INCLUDE_RETWEETS\" INTEGER," + // 22: twitterTimelineIncludeRetweets
                "\"HAS_MEMBER_CENTRIC\" INTEGER," + // 23: hasMemberCentric
                "\"MEMBER_CENTRIC_APP_NAME\" TEXT," + // 24: memberCentricAppName
                "\"MEMBER_CENTRIC_PACKAGE_ID\" TEXT," + // 25: memberCentricPackageId
                "\"MEMBER_CENTRIC_TENANT_CODE\" TEXT," + // 26: memberCentricTenantCode
                "\"MEMBER_CENTRIC_LABEL\" TEXT," + // 27: memberCentricLabel
                "\"MEMBER_CENTRIC_ICON_URL\" TEXT," + // 28: memberCentricIconUrl
                "\"MEMBER_CENTRIC_PLAY_STORE_URL\" TEXT," + // 29: memberCentricPlayStoreUrl
                "\"ALERTS_LATEST_VERSION\" TEXT," + // 30: alertsLatestVersion
                "\"IS_BRANDED\" INTEGER," + // 31: isBranded
                "\"APP_ICON_IDENTIFIER\" TEXT," + // 32: appIconIdentifier
                "\"LATEST_LOCAL_CONTENT_VERSION\" TEXT," + // 33: latestLocalContentVersion
                "\"LATEST_SERVER_CONTENT_VERSION\" TEXT," + // 34: latestServerContentVersion
                "\"CHANGES_AFTER_VERSION\" TEXT," + // 35: changesAfterVersion
                "\"LOCKED_MENU_INSTRUCTIONS\" TEXT," + // 36: lockedMenuInstructions
                "\"USER_HAS_IDENTITIES\" INTEGER," + // 37: userHasIdentities
                "\"ABBREVIATION\" TEXT," + // 38: abbreviation
                "\"ABOUT_CONTENT\" TEXT," + // 39: aboutContent
                "\"MAX_EVENTS\" INTEGER," + // 40: maxEvents
                "\"DISPLAY_PAST_EVENTS\" INTEGER," + // 41: displayPastEvents
                "\"HOME_SCREEN_SECTIONS\" TEXT," + // 42: homeScreenSections
                "\"ABOUT_THE_PLATFORM\" TEXT," + // 43: aboutThePlatform
                "\"EVENT_HELP_CONTENT\" TEXT," + // 44: eventHelpContent
                "\"BOLOGNA_HELP_CONTENT\" TEXT," + // 45: bolognaHelpContent
                "\"USE_PLAIN_LOGIN_BACKGROUND\" INTEGER);"); // 46: usePlainLoginBackground
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true the
        // statement is skipped. Dropping removes every stored Tenant row, and createTable must run
        // again before this DAO can read or write.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement the base class prepared, one parameter per column in
     * column order. Parameter indexes are 1-based, so each field binds at its property ordinal
     * plus one: name, ordinal 1, binds at index 2. A null field is skipped, and since the bindings
     * were cleared first, that parameter stays NULL in the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Tenant entity) {
        // The base class reuses one compiled statement across entities. Without clearing, a field
        // that is null on this entity would keep the value bound for the previous entity instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // The id is bound only when set. A null id leaves the "_id" parameter NULL, so on insert
        // SQLite assigns a fresh row id. A set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings are bound as TEXT unchanged. An empty string is still bound and stored as '',
        // which stays distinct from an unset name stored as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
 
        String inverseLogoUrl = entity.getInverseLogoUrl();
        if (inverseLogoUrl != null) {
            stmt.bindString(5, inverseLogoUrl);
        }
 
        // bindLong takes a long, so the Integer is unboxed and widened: a brandingColor of -1 is
        // stored as the integer -1 and read back as -1 by getInt.
        Integer brandingColor = entity.getBrandingColor();
        if (brandingColor != null) {
            stmt.bindLong(6, brandingColor);
        }
 
        String searchKeywords = entity.getSearchKeywords();
        if (searchKeywords != null) {
            stmt.bindString(7, searchKeywords);
        }
 
        // Booleans are written as 1L or 0L. For example, isComplete TRUE binds 1 at index 8, and
        // readEntity later turns that 1 back into TRUE by testing getShort(offset + 7) != 0. A
        // null Boolean is skipped, so true, false and unset all survive storage.
        Boolean isComplete = entity.getIsComplete();
        if (isComplete != null) {
            stmt.bindLong(8, isComplete ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            stmt.bindLong(10, isPreview ? 1L: 0L);
        }
 
        String previewCode = entity.getPreviewCode();
        if (previewCode != null) {
            stmt.bindString(11, previewCode);
        }
 
        // The Date is stored as its millisecond count from getTime. A Date holding 1500 ms binds
        // 1500 at index 12, and readEntity rebuilds it as new Date(1500).
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(12, lastUpdated.getTime());
        }
 
        Boolean hasBologna = entity.getHasBologna();
        if (hasBologna != null) {
            stmt.bindLong(13, hasBologna ? 1L: 0L);
        }
 
        Boolean hasAdvertising = entity.getHasAdvertising();
        if (hasAdvertising != null) {
            stmt.bindLong(14, hasAdvertising ? 1L: 0L);
        }
 
        Boolean hasTwitter = entity.getHasTwitter();
        if (hasTwitter != null) {
            stmt.bindLong(15, hasTwitter ? 1L: 0L);
        }
 
        Boolean hasThrive = entity.getHasThrive();
        if (hasThrive != null) {
            stmt.bindLong(16, hasThrive ? 1L: 0L);
        }
 
        Boolean hasEvents = entity.getHasEvents();
        if (hasEvents != null) {
            stmt.bindLong(17, hasEvents ? 1L: 0L);
        }
 
        Boolean hasConversations = entity.getHasConversations();
        if (hasConversations != null) {
            stmt.bindLong(18, hasConversations ? 1L: 0L);
        }
 
        // The three Twitter timeline fields that follow are plain TEXT, bound like name. This DAO
        // places no limit on which strings they hold.
        String twitterTimelineType = entity.getTwitterTimelineType();
        if (twitterTimelineType != null) {
            stmt.bindString(19, twitterTimelineType);
        }
 
        String twitterTimelineKeyword = entity.getTwitterTimelineKeyword();
        if (twitterTimelineKeyword != null) {
            stmt.bindString(20, twitterTimelineKeyword);
        }
 
        String twitterTimelineResultsType = entity.getTwitterTimelineResultsType();
        if (twitterTimelineResultsType != null) {
            stmt.bindString(21, twitterTimelineResultsType);
        }
 
        Boolean twitterTimelineIncludeReplies = entity.getTwitterTimelineIncludeReplies();
        if (twitterTimelineIncludeReplies != null) {
            stmt.bindLong(22, twitterTimelineIncludeReplies ? 1L: 0L);
        }
 
        Boolean twitterTimelineIncludeRetweets = entity.getTwitterTimelineIncludeRetweets();
        if (twitterTimelineIncludeRetweets != null) {
            stmt.bindLong(23, twitterTimelineIncludeRetweets ? 1L: 0L);
        }
 
        Boolean hasMemberCentric = entity.getHasMemberCentric();
        if (hasMemberCentric != null) {
            stmt.bindLong(24, hasMemberCentric ? 1L: 0L);
        }
 
        String memberCentricAppName = entity.getMemberCentricAppName();
        if (memberCentricAppName != null) {
            stmt.bindString(25, memberCentricAppName);
        }
 
        String memberCentricPackageId = entity.getMemberCentricPackageId();
        if (memberCentricPackageId != null) {
            stmt.bindString(26, memberCentricPackageId);
        }
 
        String memberCentricTenantCode = entity.getMemberCentricTenantCode();
        if (memberCentricTenantCode != null) {
            stmt.bindString(27, memberCentricTenantCode);
        }
 
        String memberCentricLabel = entity.getMemberCentricLabel();
        if (memberCentricLabel != null) {
            stmt.bindString(28, memberCentricLabel);
        }
 
        String memberCentricIconUrl = entity.getMemberCentricIconUrl();
        if (memberCentricIconUrl != null) {
            stmt.bindString(29, memberCentricIconUrl);
        }
 
        String memberCentricPlayStoreUrl = entity.getMemberCentricPlayStoreUrl();
        if (memberCentricPlayStoreUrl != null) {
            stmt.bindString(30, memberCentricPlayStoreUrl);
        }
 
        String alertsLatestVersion = entity.getAlertsLatestVersion();
        if (alertsLatestVersion != null) {
            stmt.bindString(31, alertsLatestVersion);
        }
 
        Boolean isBranded = entity.getIsBranded();
        if (isBranded != null) {
            stmt.bindLong(32, isBranded ? 1L: 0L);
        }
 
        String appIconIdentifier = entity.getAppIconIdentifier();
        if (appIconIdentifier != null) {
            stmt.bindString(33, appIconIdentifier);
        }
 
        String latestLocalContentVersion = entity.getLatestLocalContentVersion();
        if (latestLocalContentVersion != null) {
            stmt.bindString(34, latestLocalContentVersion);
        }
 
        String latestServerContentVersion = entity.getLatestServerContentVersion();
        if (latestServerContentVersion != null) {
            stmt.bindString(35, latestServerContentVersion);
        }
 
        String changesAfterVersion = entity.getChangesAfterVersion();
        if (changesAfterVersion != null) {
            stmt.bindString(36, changesAfterVersion);
        }
 
        String lockedMenuInstructions = entity.getLockedMenuInstructions();
        if (lockedMenuInstructions != null) {
            stmt.bindString(37, lockedMenuInstructions);
        }
 
        Boolean userHasIdentities = entity.getUserHasIdentities();
        if (userHasIdentities != null) {
            stmt.bindLong(38, userHasIdentities ? 1L: 0L);
        }
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(39, abbreviation);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(40, aboutContent);
        }
 
        // Same Integer handling as brandingColor, at index 41 for ordinal 40.
        Integer maxEvents = entity.getMaxEvents();
        if (maxEvents != null) {
            stmt.bindLong(41, maxEvents);
        }
 
        Boolean displayPastEvents = entity.getDisplayPastEvents();
        if (displayPastEvents != null) {
            stmt.bindLong(42, displayPastEvents ? 1L: 0L);
        }
 
        String homeScreenSections = entity.getHomeScreenSections();
        if (homeScreenSections != null) {
            stmt.bindString(43, homeScreenSections);
        }
 
        String aboutThePlatform = entity.getAboutThePlatform();
        if (aboutThePlatform != null) {
            stmt.bindString(44, aboutThePlatform);
        }
 
        String eventHelpContent = entity.getEventHelpContent();
        if (eventHelpContent != null) {
            stmt.bindString(45, eventHelpContent);
        }
 
        String bolognaHelpContent = entity.getBolognaHelpContent();
        if (bolognaHelpContent != null) {
            stmt.bindString(46, bolognaHelpContent);
        }
 
        // Final parameter, index 47, matching the 47th column in createTable.
        Boolean usePlainLoginBackground = entity.getUsePlainLoginBackground();
        if (usePlainLoginBackground != null) {
            stmt.bindLong(47, usePlainLoginBackground ? 1L: 0L);
        }
    }

    /**
     * Same column-by-column binding as the DatabaseStatement overload above, written against
     * Android's SQLiteStatement directly. Which overload runs depends on the statement type the
     * base class works with, so any change to a column's index or conversion has to be made in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Tenant entity) {
        // Cleared first for the same reason as in the other overload: without it, values bound for
        // an earlier entity would remain wherever this entity has nulls.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
 
        String inverseLogoUrl = entity.getInverseLogoUrl();
        if (inverseLogoUrl != null) {
            stmt.bindString(5, inverseLogoUrl);
        }
 
        Integer brandingColor = entity.getBrandingColor();
        if (brandingColor != null) {
            stmt.bindLong(6, brandingColor);
        }
 
        String searchKeywords = entity.getSearchKeywords();
        if (searchKeywords != null) {
            stmt.bindString(7, searchKeywords);
        }
 
        Boolean isComplete = entity.getIsComplete();
        if (isComplete != null) {
            stmt.bindLong(8, isComplete ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            stmt.bindLong(10, isPreview ? 1L: 0L);
        }
 
        String previewCode = entity.getPreviewCode();
        if (previewCode != null) {
            stmt.bindString(11, previewCode);
        }
 
        // Stores milliseconds since the epoch, the same encoding the other overload writes and
        // readEntity decodes.
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(12, lastUpdated.getTime());
        }
 
        Boolean hasBologna = entity.getHasBologna();
        if (hasBologna != null) {
            stmt.bindLong(13, hasBologna ? 1L: 0L);
        }
 
        Boolean hasAdvertising = entity.getHasAdvertising();
        if (hasAdvertising != null) {
            stmt.bindLong(14, hasAdvertising ? 1L: 0L);
        }
 
        Boolean hasTwitter = entity.getHasTwitter();
        if (hasTwitter != null) {
            stmt.bindLong(15, hasTwitter ? 1L: 0L);
        }
 
        Boolean hasThrive = entity.getHasThrive();
        if (hasThrive != null) {
            stmt.bindLong(16, hasThrive ? 1L: 0L);
        }
 
        Boolean hasEvents = entity.getHasEvents();
        if (hasEvents != null) {
            stmt.bindLong(17, hasEvents ? 1L: 0L);
        }
 
        Boolean hasConversations = entity.getHasConversations();
        if (hasConversations != null) {
            stmt.bindLong(18, hasConversations ? 1L: 0L);
        }
 
        String twitterTimelineType = entity.getTwitterTimelineType();
        if (twitterTimelineType != null) {
            stmt.bindString(19, twitterTimelineType);
        }
 
        String twitterTimelineKeyword = entity.getTwitterTimelineKeyword();
        if (twitterTimelineKeyword != null) {
            stmt.bindString(20, twitterTimelineKeyword);
        }
 
        String twitterTimelineResultsType = entity.getTwitterTimelineResultsType();
        if (twitterTimelineResultsType != null) {
            stmt.bindString(21, twitterTimelineResultsType);
        }
 
        Boolean twitterTimelineIncludeReplies = entity.getTwitterTimelineIncludeReplies();
        if (twitterTimelineIncludeReplies != null) {
            stmt.bindLong(22, twitterTimelineIncludeReplies ? 1L: 0L);
        }
 
        Boolean twitterTimelineIncludeRetweets = entity.getTwitterTimelineIncludeRetweets();
        if (twitterTimelineIncludeRetweets != null) {
            stmt.bindLong(23, twitterTimelineIncludeRetweets ? 1L: 0L);
        }
 
        Boolean hasMemberCentric = entity.getHasMemberCentric();
        if (hasMemberCentric != null) {
            stmt.bindLong(24, hasMemberCentric ? 1L: 0L);
        }
 
        String memberCentricAppName = entity.getMemberCentricAppName();
        if (memberCentricAppName != null) {
            stmt.bindString(25, memberCentricAppName);
        }
 
        String memberCentricPackageId = entity.getMemberCentricPackageId();
        if (memberCentricPackageId != null) {
            stmt.bindString(26, memberCentricPackageId);
        }
 
        String memberCentricTenantCode = entity.getMemberCentricTenantCode();
        if (memberCentricTenantCode != null) {
            stmt.bindString(27, memberCentricTenantCode);
        }
 
        String memberCentricLabel = entity.getMemberCentricLabel();
        if (memberCentricLabel != null) {
            stmt.bindString(28, memberCentricLabel);
        }
 
        String memberCentricIconUrl = entity.getMemberCentricIconUrl();
        if (memberCentricIconUrl != null) {
            stmt.bindString(29, memberCentricIconUrl);
        }
 
        String memberCentricPlayStoreUrl = entity.getMemberCentricPlayStoreUrl();
        if (memberCentricPlayStoreUrl != null) {
            stmt.bindString(30, memberCentricPlayStoreUrl);
        }
 
        String alertsLatestVersion = entity.getAlertsLatestVersion();
        if (alertsLatestVersion != null) {
            stmt.bindString(31, alertsLatestVersion);
        }
 
        Boolean isBranded = entity.getIsBranded();
        if (isBranded != null) {
            stmt.bindLong(32, isBranded ? 1L: 0L);
        }
 
        String appIconIdentifier = entity.getAppIconIdentifier();
        if (appIconIdentifier != null) {
            stmt.bindString(33, appIconIdentifier);
        }
 
        String latestLocalContentVersion = entity.getLatestLocalContentVersion();
        if (latestLocalContentVersion != null) {
            stmt.bindString(34, latestLocalContentVersion);
        }
 
        String latestServerContentVersion = entity.getLatestServerContentVersion();
        if (latestServerContentVersion != null) {
            stmt.bindString(35, latestServerContentVersion);
        }
 
        String changesAfterVersion = entity.getChangesAfterVersion();
        if (changesAfterVersion != null) {
            stmt.bindString(36, changesAfterVersion);
        }
 
        String lockedMenuInstructions = entity.getLockedMenuInstructions();
        if (lockedMenuInstructions != null) {
            stmt.bindString(37, lockedMenuInstructions);
        }
 
        Boolean userHasIdentities = entity.getUserHasIdentities();
        if (userHasIdentities != null) {
            stmt.bindLong(38, userHasIdentities ? 1L: 0L);
        }
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(39, abbreviation);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(40, aboutContent);
        }
 
        Integer maxEvents = entity.getMaxEvents();
        if (maxEvents != null) {
            stmt.bindLong(41, maxEvents);
        }
 
        Boolean displayPastEvents = entity.getDisplayPastEvents();
        if (displayPastEvents != null) {
            stmt.bindLong(42, displayPastEvents ? 1L: 0L);
        }
 
        String homeScreenSections = entity.getHomeScreenSections();
        if (homeScreenSections != null) {
            stmt.bindString(43, homeScreenSections);
        }
 
        String aboutThePlatform = entity.getAboutThePlatform();
        if (aboutThePlatform != null) {
            stmt.bindString(44, aboutThePlatform);
        }
 
        String eventHelpContent = entity.getEventHelpContent();
        if (eventHelpContent != null) {
            stmt.bindString(45, eventHelpContent);
        }
 
        String bolognaHelpContent = entity.getBolognaHelpContent();
        if (bolognaHelpContent != null) {
            stmt.bindString(46, bolognaHelpContent);
        }
 
        Boolean usePlainLoginBackground = entity.getUsePlainLoginBackground();
        if (usePlainLoginBackground != null) {
            stmt.bindLong(47, usePlainLoginBackground ? 1L: 0L);
        }
    }

    /**
     * Runs the base class's attach step first, then hands the entity this DAO's session through
     * __setDaoSession. When the one-argument constructor was used, the session passed is null.
     */
    @Override
    protected final void attachEntity(Tenant entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, at column offset + 0, without building a Tenant. The isNull
     * check makes an SQL NULL "_id" give null instead of being read as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Tenant from one row by passing all 47 column values to its constructor. offset
     * is the cursor index of this table's first column, so column k is read at offset + k. With
     * offset 0, id is column 0 and lastUpdated is column 11; with offset 5 they move to 5 and 16.
     * Each column is checked with isNull first, so SQL NULL becomes Java null, not 0, false or an
     * empty string.
     */
    @Override
    public Tenant readEntity(Cursor cursor, int offset) {
        // The argument order must match Tenant's constructor parameters exactly. Many neighbouring
        // arguments share a type, such as the runs of String and Boolean values, so a mismatch
        // would still compile and would quietly put values into the wrong fields.
        Tenant entity = new Tenant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inverseLogoUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // brandingColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // searchKeywords
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isComplete
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isActive
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isPreview
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // previewCode
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // lastUpdated
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // hasBologna
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasAdvertising
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // hasTwitter
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // hasThrive
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // hasEvents
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // hasConversations
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // twitterTimelineType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // twitterTimelineKeyword
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // twitterTimelineResultsType
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // twitterTimelineIncludeReplies
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // twitterTimelineIncludeRetweets
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // hasMemberCentric
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // memberCentricAppName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // memberCentricPackageId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // memberCentricTenantCode
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // memberCentricLabel
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // memberCentricIconUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // memberCentricPlayStoreUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // alertsLatestVersion
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isBranded
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // appIconIdentifier
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // latestLocalContentVersion
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // latestServerContentVersion
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // changesAfterVersion
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // lockedMenuInstructions
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // userHasIdentities
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // abbreviation
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // aboutContent
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // maxEvents
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // displayPastEvents
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // homeScreenSections
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // aboutThePlatform
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // eventHelpContent
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // bolognaHelpContent
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0 // usePlainLoginBackground
        );
        // The returned entity has no session yet; attachEntity is the step that gives it
        // daoSession.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Tenant from one row instead of creating a new object,
     * using the same offsets and conversions as the constructor-based readEntity. Fields whose
     * columns are NULL are set to null, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, Tenant entity, int offset) {
        // The id is overwritten too, so the entity ends up with whatever key the row carries.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInverseLogoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt returns the stored INTEGER as an int, reversing the widening done in bindValues.
        entity.setBrandingColor(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSearchKeywords(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Booleans are decoded as getShort != 0, so any nonzero stored value reads as true, not
        // only 1: a stored 2 becomes TRUE and 0 becomes FALSE.
        entity.setIsComplete(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsActive(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsPreview(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setPreviewCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Wraps the stored millisecond count in a new Date object each time, so the entity does
        // not share a Date instance with any value it held before.
        entity.setLastUpdated(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setHasBologna(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHasAdvertising(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setHasTwitter(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setHasThrive(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setHasEvents(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setHasConversations(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setTwitterTimelineType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTwitterTimelineKeyword(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTwitterTimelineResultsType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTwitterTimelineIncludeReplies(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setTwitterTimelineIncludeRetweets(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setHasMemberCentric(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setMemberCentricAppName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMemberCentricPackageId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMemberCentricTenantCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMemberCentricLabel(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMemberCentricIconUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMemberCentricPlayStoreUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAlertsLatestVersion(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsBranded(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setAppIconIdentifier(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLatestLocalContentVersion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLatestServerContentVersion(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setChangesAfterVersion(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLockedMenuInstructions(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUserHasIdentities(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setAbbreviation(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAboutContent(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setMaxEvents(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setDisplayPastEvents(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setHomeScreenSections(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAboutThePlatform(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setEventHelpContent(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setBolognaHelpContent(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // Last column, offset + 46. This method must assign the same 47 columns as the constructor
        // call above, or an entity filled in place would differ from a freshly built one.
        entity.setUsePlainLoginBackground(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
     }
    
    /**
     * Called after an insert with the row id SQLite reported. Since "_id" is the row id alias,
     * writing it into the entity makes the object's key match its row: a Tenant inserted with a
     * null id and given row 7 now returns 7 from getId. The same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Tenant entity, long rowId) {
        // If the entity already had an id, SQLite used that value as the row id, so the value
        // written back here is the same one.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Handles a null entity by returning a null key instead of throwing. A Tenant whose id was
     * never set also gives null.
     */
    @Override
    public Long getKey(Tenant entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity has an id yet. Unlike getKey, it reads the id directly and so
     * expects a non-null entity.
     */
    @Override
    public boolean hasKey(Tenant entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true unconditionally. Tenant has a setter for every column, and the three-argument
     * readEntity uses them to change an existing entity in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
