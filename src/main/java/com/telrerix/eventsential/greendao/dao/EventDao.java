/*
 * Maps Event objects to the 100-column EVENT table for greenDAO's AbstractDao and loads the events
 * that belong to one tenant. The base class calls createTable and dropTable for schema work, one
 * of the two bindValues overloads to fill statements, and readKey and readEntity to turn cursor
 * rows back into objects. Column order is the shared contract: Property ordinal n, SQL parameter n
 * + 1 and cursor column offset + n name the same column, from _id at ordinal 0 up to ordinal 99.
 * Entities pass through attachEntity, which hands them the DaoSession. _queryTenant_Events builds
 * one query lazily and shares it between threads.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.telrerix.eventsential.greendao.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Unquoted table name. The CREATE and DROP statements below spell the name out themselves, so
     * a rename has to touch them as well.
     */
    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries the 0-based ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the cursor offset readEntity uses, so Id at ordinal 0 is
         * read at offset + 0 and bound at parameter 1. Only this property has the key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TenantId is the column _queryTenant_Events filters on through TenantId.eq, so changing
         * its column name changes that query's WHERE clause.
         */
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Date properties, here StartDate and also EndDate and LastUpdated, live in INTEGER
         * columns as milliseconds since the epoch. bindValues writes that form and readEntity
         * reads it back.
         */
        public final static Property StartDate = new Property(3, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Venue = new Property(5, String.class, "venue", false, "VENUE");
        public final static Property Locality = new Property(6, String.class, "locality", false, "LOCALITY");
        public final static Property TimeZoneName = new Property(7, String.class, "timeZoneName", false, "TIME_ZONE_NAME");
        public final static Property AboutContent = new Property(8, String.class, "aboutContent", false, "ABOUT_CONTENT");
        public final static Property LogoUrl = new Property(9, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property SecondaryImageUrl = new Property(10, String.class, "secondaryImageUrl", false, "SECONDARY_IMAGE_URL");
        public final static Property Hashtag = new Property(11, String.class, "hashtag", false, "HASHTAG");
        public final static Property TwitterContentUrl = new Property(12, String.class, "twitterContentUrl", false, "TWITTER_CONTENT_URL");
        /**
         * BrandingColor is an Integer in an INTEGER column. bindValues widens it to long and
         * readEntity narrows it with getInt, so any int value, negative ones included, comes back
         * unchanged.
         */
        public final static Property BrandingColor = new Property(13, Integer.class, "brandingColor", false, "BRANDING_COLOR");
        public final static Property SearchKeywords = new Property(14, String.class, "searchKeywords", false, "SEARCH_KEYWORDS");
        public final static Property Authentication = new Property(15, String.class, "authentication", false, "AUTHENTICATION");
        public final static Property AuthInstructions = new Property(16, String.class, "authInstructions", false, "AUTH_INSTRUCTIONS");
        public final static Property ExternalAuthLoginUrl = new Property(17, String.class, "externalAuthLoginUrl", false, "EXTERNAL_AUTH_LOGIN_URL");
        public final static Property ExternalAuthSuccessUrl = new Property(18, String.class, "externalAuthSuccessUrl", false, "EXTERNAL_AUTH_SUCCESS_URL");
        /**
         * Boolean properties, starting with this one, are INTEGER columns holding 1 or 0, or NULL
         * for an unset value. This gives three states: true, false and unknown.
         */
        public final static Property HasSessions = new Property(19, Boolean.class, "hasSessions", false, "HAS_SESSIONS");
        public final static Property HasExhibitors = new Property(20, Boolean.class, "hasExhibitors", false, "HAS_EXHIBITORS");
        public final static Property HasSpeakerArea = new Property(21, Boolean.class, "hasSpeakerArea", false, "HAS_SPEAKER_AREA");
        public final static Property HasTwitter = new Property(22, Boolean.class, "hasTwitter", false, "HAS_TWITTER");
        public final static Property HasConcierge = new Property(23, Boolean.class, "hasConcierge", false, "HAS_CONCIERGE");
        public final static Property ConciergeEmail = new Property(24, String.class, "conciergeEmail", false, "CONCIERGE_EMAIL");
        public final static Property ConciergeSms = new Property(25, String.class, "conciergeSms", false, "CONCIERGE_SMS");
        public final static Property HasAdvertising = new Property(26, Boolean.class, "hasAdvertising", false, "HAS_ADVERTISING");
        public final static Property AdSpaceUrl = new Property(27, String.class, "adSpaceUrl", false, "AD_SPACE_URL");
        public final static Property HasMemberCentric = new Property(28, Boolean.class, "hasMemberCentric", false, "HAS_MEMBER_CENTRIC");
        public final static Property MemberCentricAppName = new Property(29, String.class, "memberCentricAppName", false, "MEMBER_CENTRIC_APP_NAME");
        public final static Property MemberCentricPackageId = new Property(30, String.class, "memberCentricPackageId", false, "MEMBER_CENTRIC_PACKAGE_ID");
        public final static Property MemberCentricTenantCode = new Property(31, String.class, "memberCentricTenantCode", false, "MEMBER_CENTRIC_TENANT_CODE");
        public final static Property MemberCentricLabel = new Property(32, String.class, "memberCentricLabel", false, "MEMBER_CENTRIC_LABEL");
        public final static Property MemberCentricIconUrl = new Property(33, String.class, "memberCentricIconUrl", false, "MEMBER_CENTRIC_ICON_URL");
        public final static Property MemberCentricPlayStoreUrl = new Property(34, String.class, "memberCentricPlayStoreUrl", false, "MEMBER_CENTRIC_PLAY_STORE_URL");
        public final static Property HasBeacons = new Property(35, Boolean.class, "hasBeacons", false, "HAS_BEACONS");
        /**
         * The three venue values are the only Double properties. They sit in REAL columns and are
         * bound with bindDouble and read with getDouble, so fractions are kept.
         */
        public final static Property VenueLatitude = new Property(36, Double.class, "venueLatitude", false, "VENUE_LATITUDE");
        public final static Property VenueLongitude = new Property(37, Double.class, "venueLongitude", false, "VENUE_LONGITUDE");
        public final static Property VenueRegionRadius = new Property(38, Double.class, "venueRegionRadius", false, "VENUE_REGION_RADIUS");
        public final static Property IsActive = new Property(39, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property LastVersion = new Property(40, String.class, "lastVersion", false, "LAST_VERSION");
        public final static Property LastUpdated = new Property(41, java.util.Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property IsSelected = new Property(42, Boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property SyncEnabled = new Property(43, Boolean.class, "syncEnabled", false, "SYNC_ENABLED");
        public final static Property PreviewCode = new Property(44, String.class, "previewCode", false, "PREVIEW_CODE");
        public final static Property IsPreview = new Property(45, Boolean.class, "isPreview", false, "IS_PREVIEW");
        public final static Property DefaultMap = new Property(46, String.class, "defaultMap", false, "DEFAULT_MAP");
        public final static Property HasSocial = new Property(47, Boolean.class, "hasSocial", false, "HAS_SOCIAL");
        public final static Property SocialDirectoryDefault = new Property(48, Boolean.class, "socialDirectoryDefault", false, "SOCIAL_DIRECTORY_DEFAULT");
        public final static Property SocialMessagingDefault = new Property(49, Boolean.class, "socialMessagingDefault", false, "SOCIAL_MESSAGING_DEFAULT");
        public final static Property SocialShowEmailDefault = new Property(50, Boolean.class, "socialShowEmailDefault", false, "SOCIAL_SHOW_EMAIL_DEFAULT");
        public final static Property SocialDirectoryCustom1Label = new Property(51, String.class, "socialDirectoryCustom1Label", false, "SOCIAL_DIRECTORY_CUSTOM1_LABEL");
        public final static Property SocialDirectoryCustom2Label = new Property(52, String.class, "socialDirectoryCustom2Label", false, "SOCIAL_DIRECTORY_CUSTOM2_LABEL");
        public final static Property SessionCustom1Label = new Property(53, String.class, "sessionCustom1Label", false, "SESSION_CUSTOM1_LABEL");
        public final static Property SessionCustom2Label = new Property(54, String.class, "sessionCustom2Label", false, "SESSION_CUSTOM2_LABEL");
        public final static Property SpeakerCustom1Label = new Property(55, String.class, "speakerCustom1Label", false, "SPEAKER_CUSTOM1_LABEL");
        public final static Property SpeakerCustom2Label = new Property(56, String.class, "speakerCustom2Label", false, "SPEAKER_CUSTOM2_LABEL");
        public final static Property ExhibitorCustom1Label = new Property(57, String.class, "exhibitorCustom1Label", false, "EXHIBITOR_CUSTOM1_LABEL");
        public final static Property ExhibitorCustom2Label = new Property(58, String.class, "exhibitorCustom2Label", false, "EXHIBITOR_CUSTOM2_LABEL");
        public final static Property IsSelectedInApi = new Property(59, Boolean.class, "isSelectedInApi", false, "IS_SELECTED_IN_API");
        public final static Property TwitterTimelineType = new Property(60, String.class, "twitterTimelineType", false, "TWITTER_TIMELINE_TYPE");
        public final static Property TwitterTimelineKeyword = new Property(61, String.class, "twitterTimelineKeyword", false, "TWITTER_TIMELINE_KEYWORD");
        public final static Property TwitterTimelineResultsType = new Property(62, String.class, "twitterTimelineResultsType", false, "TWITTER_TIMELINE_RESULTS_TYPE");
        public final static Property TwitterTimelineIncludeReplies = new Property(63, Boolean.class, "twitterTimelineIncludeReplies", false, "TWITTER_TIMELINE_INCLUDE_REPLIES");
        public final static Property TwitterTimelineIncludeRetweets = new Property(64, Boolean.class, "twitterTimelineIncludeRetweets", false, "TWITTER_TIMELINE_INCLUDE_RETWEETS");
        /**
         * SocialTimelinePageSize and CatchUpFrom are, with BrandingColor, the only three Integer
         * properties. All three are bound with bindLong and read with getInt.
         */
        public final static Property SocialTimelinePageSize = new Property(65, Integer.class, "socialTimelinePageSize", false, "SOCIAL_TIMELINE_PAGE_SIZE");
        public final static Property SocialTimelineCursor = new Property(66, String.class, "socialTimelineCursor", false, "SOCIAL_TIMELINE_CURSOR");
        public final static Property LastSocialTimelineDiscontinuity = new Property(67, String.class, "lastSocialTimelineDiscontinuity", false, "LAST_SOCIAL_TIMELINE_DISCONTINUITY");
        public final static Property LockedMenuInstructions = new Property(68, String.class, "lockedMenuInstructions", false, "LOCKED_MENU_INSTRUCTIONS");
        public final static Property LockedItemInstructions = new Property(69, String.class, "lockedItemInstructions", false, "LOCKED_ITEM_INSTRUCTIONS");
        public final static Property SessionResourceRequirementId = new Property(70, String.class, "sessionResourceRequirementId", false, "SESSION_RESOURCE_REQUIREMENT_ID");
        public final static Property SpeakerResourceRequirementId = new Property(71, String.class, "speakerResourceRequirementId", false, "SPEAKER_RESOURCE_REQUIREMENT_ID");
        public final static Property ExhibitorResourceRequirementId = new Property(72, String.class, "exhibitorResourceRequirementId", false, "EXHIBITOR_RESOURCE_REQUIREMENT_ID");
        public final static Property SessionResourceAccessInstructions = new Property(73, String.class, "sessionResourceAccessInstructions", false, "SESSION_RESOURCE_ACCESS_INSTRUCTIONS");
        public final static Property SpeakerResourceAccessInstructions = new Property(74, String.class, "speakerResourceAccessInstructions", false, "SPEAKER_RESOURCE_ACCESS_INSTRUCTIONS");
        public final static Property ExhibitorResourceAccessInstructions = new Property(75, String.class, "exhibitorResourceAccessInstructions", false, "EXHIBITOR_RESOURCE_ACCESS_INSTRUCTIONS");
        public final static Property CatchUpFrom = new Property(76, Integer.class, "catchUpFrom", false, "CATCH_UP_FROM");
        public final static Property CaughtUpThrough = new Property(77, String.class, "caughtUpThrough", false, "CAUGHT_UP_THROUGH");
        public final static Property ChildSessionsLabel = new Property(78, String.class, "childSessionsLabel", false, "CHILD_SESSIONS_LABEL");
        public final static Property ProfileAccessRoleId = new Property(79, String.class, "profileAccessRoleId", false, "PROFILE_ACCESS_ROLE_ID");
        public final static Property LastDirectoryVersion = new Property(80, String.class, "lastDirectoryVersion", false, "LAST_DIRECTORY_VERSION");
        public final static Property ThemeIdentifier = new Property(81, String.class, "themeIdentifier", false, "THEME_IDENTIFIER");
        public final static Property SignaturePhotoIdentifier = new Property(82, String.class, "signaturePhotoIdentifier", false, "SIGNATURE_PHOTO_IDENTIFIER");
        public final static Property TimeDisplay = new Property(83, String.class, "timeDisplay", false, "TIME_DISPLAY");
        public final static Property ShowExhibitorCustomSorting = new Property(84, Boolean.class, "showExhibitorCustomSorting", false, "SHOW_EXHIBITOR_CUSTOM_SORTING");
        public final static Property ExhibitorCustomSortingLabel = new Property(85, String.class, "exhibitorCustomSortingLabel", false, "EXHIBITOR_CUSTOM_SORTING_LABEL");
        public final static Property HideSectionsExhibitorCustomSorting = new Property(86, Boolean.class, "hideSectionsExhibitorCustomSorting", false, "HIDE_SECTIONS_EXHIBITOR_CUSTOM_SORTING");
        public final static Property HasBusinessCards = new Property(87, Boolean.class, "hasBusinessCards", false, "HAS_BUSINESS_CARDS");
        /**
         * HasSessionCheckin and HasLeadGeneration are declared as String and stored as TEXT,
         * unlike the Boolean Has properties around them. Queries on them compare text, not 1 or 0.
         */
        public final static Property HasSessionCheckin = new Property(88, String.class, "hasSessionCheckin", false, "HAS_SESSION_CHECKIN");
        public final static Property HasLeadGeneration = new Property(89, String.class, "hasLeadGeneration", false, "HAS_LEAD_GENERATION");
        public final static Property UserBarcodePayload = new Property(90, String.class, "userBarcodePayload", false, "USER_BARCODE_PAYLOAD");
        public final static Property ExhibitorRepresentation = new Property(91, String.class, "exhibitorRepresentation", false, "EXHIBITOR_REPRESENTATION");
        public final static Property LastEventBagVersion = new Property(92, String.class, "lastEventBagVersion", false, "LAST_EVENT_BAG_VERSION");
        public final static Property HasGamification = new Property(93, Boolean.class, "hasGamification", false, "HAS_GAMIFICATION");
        public final static Property LastExhibitorLeadsVersion = new Property(94, String.class, "lastExhibitorLeadsVersion", false, "LAST_EXHIBITOR_LEADS_VERSION");
        public final static Property HasHostedAppointments = new Property(95, Boolean.class, "hasHostedAppointments", false, "HAS_HOSTED_APPOINTMENTS");
        public final static Property LastAppointmentHostsVersion = new Property(96, String.class, "lastAppointmentHostsVersion", false, "LAST_APPOINTMENT_HOSTS_VERSION");
        public final static Property LastAppointmentEligibleAttendeesVersion = new Property(97, String.class, "lastAppointmentEligibleAttendeesVersion", false, "LAST_APPOINTMENT_ELIGIBLE_ATTENDEES_VERSION");
        public final static Property LastAppointmentUnavailableTimeSlotsVersion = new Property(98, String.class, "lastAppointmentUnavailableTimeSlotsVersion", false, "LAST_APPOINTMENT_UNAVAILABLE_TIME_SLOTS_VERSION");
        /**
         * The last ordinal is 99, so there are 100 columns: readEntity reads up to offset + 99 and
         * bindValues binds up to parameter 100. A new property would take ordinal 100 and
         * parameter 101, and it must be added to every method that lists columns.
         */
        public final static Property LastAppointmentOccupiedTimeSlotsVersion = new Property(99, String.class, "lastAppointmentOccupiedTimeSlotsVersion", false, "LAST_APPOINTMENT_OCCUPIED_TIME_SLOTS_VERSION");
    }

    /**
     * The session handed to each entity in attachEntity. Only the two-argument constructor sets
     * it, so with the one-argument constructor it stays null and entities receive null.
     */
    private DaoSession daoSession;

    /**
     * Query for _queryTenant_Events, built on the first call and then reused. Because it is shared
     * across threads, callers go through forCurrentThread rather than setting parameters on it
     * directly.
     */
    private Query<Event> tenant_EventsQuery;


    /**
     * Leaves daoSession unset, which is what attachEntity later passes on to entities.
     */
    public EventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session in this class as well as handing it to the base class, because
     * attachEntity reads it from the field.
     */
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating EVENT again does nothing. With false, a second call on
        // the same database fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Long, Integer, Boolean and Date become INTEGER,
        // Double becomes REAL and String becomes TEXT. _id is INTEGER PRIMARY KEY, so in SQLite it
        // aliases the rowid and gets a value when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"NAME\" TEXT," + // 2: name
                "\"START_DATE\" INTEGER," + // 3: startDate
                "\"END_DATE\" INTEGER," + // 4: endDate
                "\"VENUE\" TEXT," + // 5: venue
                "\"LOCALITY\" TEXT," + // 6: locality
                "\"TIME_ZONE_NAME\" TEXT," + // 7: timeZoneName
                "\"ABOUT_CONTENT\" TEXT," + // 8: aboutContent
                "\"LOGO_URL\" TEXT," + // 9: logoUrl
                "\"SECONDARY_IMAGE_URL\" TEXT," + // 10: secondaryImageUrl
                "\"HASHTAG\" TEXT," + // 11: hashtag
                "\"TWITTER_CONTENT_URL\" TEXT," + // 12: twitterContentUrl
                "\"BRANDING_COLOR\" INTEGER," + // 13: brandingColor
                "\"SEARCH_KEYWORDS\" TEXT," + // 14: searchKeywords
                "\"AUTHENTICATION\" TEXT," + // 15: authentication
                "\"AUTH_INSTRUCTIONS\" TEXT," + // 16: authInstructions
                "\"EXTERNAL_AUTH_LOGIN_URL\" TEXT," + // 17: externalAuthLoginUrl
                "\"EXTERNAL_AUTH_SUCCESS_URL\" TEXT," + // 18: externalAuthSuccessUrl
                "\"HAS_SESSIONS\" INTEGER," + // 19: hasSessions
                "\"HAS_EXHIBITORS\" INTEGER," + // 20: hasExhibitors
                "\"HAS_SPEAKER_AREA\" INTEGER," + // 21: hasSpeakerArea
                "\"HAS_TWITTER\" INTEGER," + // 22: hasTwitter
                "\"HAS_CONCIERGE\" INTEGER," + // 23: hasConcierge
                "\"CONCIERGE_EMAIL\" TEXT," + // 24: conciergeEmail
                "\"CONCIERGE_SMS\" TEXT," + // 25: conciergeSms
                "\"HAS_ADVERTISING\" INTEGER," + // 26: hasAdvertising
                "\"AD_SPACE_URL\" TEXT," + // 27: adSpaceUrl
                "\"HAS_MEMBER_CENTRIC\" INTEGER," + // 28: hasMemberCentric
                "\"MEMBER_CENTRIC_APP_NAME\" TEXT," + // 29: memberCentricAppName
                "\"MEMBER_CENTRIC_PACKAGE_ID\" TEXT," + // 30: memberCentricPackageId
                "\"MEMBER_CENTRIC_TENANT_CODE\" TEXT," + // 31: memberCentricTenantCode
                "\"MEMBER_CENTRIC_LABEL\" TEXT," + // 32: memberCentricLabel
                "\"MEMBER_CENTRIC_ICON_URL\" TEXT," + // 33: memberCentricIconUrl
                "\"MEMBER_CENTRIC_PLAY_STORE_URL\" TEXT," + // 34: memberCentricPlayStoreUrl
                "\"HAS_BEACONS\" INTEGER," + // 35: hasBeacons
                "\"VENUE_LATITUDE\" REAL," + // 36: venueLatitude
                "\"VENUE_LONGITUDE\" REAL," + // 37: venueLongitude
                "\"VENUE_REGION_RADIUS\" REAL," + // 38: venueRegionRadius
                "\"IS_ACTIVE\" INTEGER," + // 39: isActive
                "\"LAST_VERSION\" TEXT," + // 40: lastVersion
                "\"LAST_UPDATED\" INTEGER," + // 41: lastUpdated
                "\"IS_SELECTED\" INTEGER," + // 42: isSelected
                "\"SYNC_ENABLED\" INTEGER," + // 43: syncEnabled
                "\"PREVIEW_CODE\" TEXT," + // 44: previewCode
                "\"IS_PREVIEW\" INTEGER," + // 45: isPreview
                "\"DEFAULT_MAP\" TEXT," + // 46: defaultMap
                "\"HAS_SOCIAL\" INTEGER," + // 47: hasSocial
                "\"SOCIAL_DIRECTORY_DEFAULT\" INTEGER," + // 48: socialDirectoryDefault
                "\"SOCIAL_MESSAGING_DEFAULT\" INTEGER," + // 49: socialMessagingDefault
                "\"SOCIAL_SHOW_EMAIL_DEFAULT\" INTEGER," + // 50: socialShowEmailDefault
                "\"SOCIAL_DIRECTORY_CUSTOM1_LABEL\" TEXT," + // 51: socialDirectoryCustom1Label
                "\"SOCIAL_DIRECTORY_CUSTOM2_LABEL\" TEXT," + // 52: socialDirectoryCustom2Label
                "\"SESSION_CUSTOM1_LABEL\" TEXT," + // 53: sessionCustom1Label
                "\"SESSION_CUSTOM2_LABEL\" TEXT," + // 54: sessionCustom2Label
                "\"SPEAKER_CUSTOM1_LABEL\" TEXT," + // 55: speakerCustom1Label
                "\"SPEAKER_CUSTOM2_LABEL\" TEXT," + // 56: speakerCustom2Label
                "\"EXHIBITOR_CUSTOM1_LABEL\" TEXT," + // 57: exhibitorCustom1Label
                "\"EXHIBITOR_CUSTOM2_LABEL\" TEXT," + // 58: exhibitorCustom2Label
                "\"IS_SELECTED_IN_API\" INTEGER," + // 59: isSelectedInApi
                "\"TWITTER_TIMELINE_TYPE\" TEXT," + // 60: twitterTimelineType
                "\"TWITTER_TIMELINE_KEYWORD\" TEXT," + // 61: twitterTimelineKeyword
                "\"TWITTER_TIMELINE_RESULTS_TYPE\" TEXT," + // 62: twitterTimelineResultsType
                "\"TWITTER_TIMELINE_INCLUDE_REPLIES\" INTEGER," + // 63: twitterTimelineIncludeReplies
                "\"TWITTER_TIMELINE_INCLUDE_RETWEETS\" INTEGER," + // 64: twitterTimelineIncludeRetweets
                "\"SOCIAL_TIMELINE_PAGE_SIZE\" INTEGER," + // 65: socialTimelinePageSize
                "\"SOCIAL_TIMELINE_CURSOR\" TEXT," + // 66: socialTimelineCursor
                "\"LAST_SOCIAL_TIMELINE_DISCONTINUITY\" TEXT," + // 67: lastSocialTimelineDiscontinuity
                "\"LOCKED_MENU_INSTRUCTIONS\" TEXT," + // 68: lockedMenuInstructions
                "\"LOCKED_ITEM_INSTRUCTIONS\" TEXT," + // 69: lockedItemInstructions
                "\"SESSION_RESOURCE_REQUIREMENT_ID\" TEXT," + // 70: sessionResourceRequirementId
                "\"SPEAKER_RESOURCE_REQUIREMENT_ID\" TEXT," + // 71: speakerResourceRequirementId
                "\"EXHIBITOR_RESOURCE_REQUIREMENT_ID\" TEXT," + // 72: exhibitorResourceRequirementId
                "\"SESSION_RESOURCE_ACCESS_INSTRUCTIONS\" TEXT," + // 73: sessionResourceAccessInstructions
                "\"SPEAKER_RESOURCE_ACCESS_INSTRUCTIONS\" TEXT," + // 74: speakerResourceAccessInstructions
                "\"EXHIBITOR_RESOURCE_ACCESS_INSTRUCTIONS\" TEXT," + // 75: exhibitorResourceAccessInstructions
                "\"CATCH_UP_FROM\" INTEGER," + // 76: catchUpFrom
                "\"CAUGHT_UP_THROUGH\" TEXT," + // 77: caughtUpThrough
                "\"CHILD_SESSIONS_LABEL\" TEXT," + // 78: childSessionsLabel
                "\"PROFILE_ACCESS_ROLE_ID\" TEXT," + // 79: profileAccessRoleId
                "\"LAST_DIRECTORY_VERSION\" TEXT," + // 80: lastDirectoryVersion
                "\"THEME_IDENTIFIER\" TEXT," + // 81: themeIdentifier
                "\"SIGNATURE_PHOTO_IDENTIFIER\" TEXT," + // 82: signaturePhotoIdentifier
                "\"TIME_DISPLAY\" TEXT," + // 83: timeDisplay
                "\"SHOW_EXHIBITOR_CUSTOM_SORTING\" INTEGER," + // 84: showExhibitorCustomSorting
                "\"EXHIBITOR_CUSTOM_SORTING_LABEL\" TEXT," + // 85: exhibitorCustomSortingLabel
                "\"HIDE_SECTIONS_EXHIBITOR_CUSTOM_SORTING\" INTEGER," + // 86: hideSectionsExhibitorCustomSorting
                "\"HAS_BUSINESS_CARDS\" INTEGER," + // 87: hasBusinessCards
                "\"HAS_SESSION_CHECKIN\" TEXT," + // 88: hasSessionCheckin
                "\"HAS_LEAD_GENERATION\" TEXT," + // 89: hasLeadGeneration
                "\"USER_BARCODE_PAYLOAD\" TEXT," + // 90: userBarcodePayload
                "\"EXHIBITOR_REPRESENTATION\" TEXT," + // 91: exhibitorRepresentation
                "\"LAST_EVENT_BAG_VERSION\" TEXT," + // 92: lastEventBagVersion
                "\"HAS_GAMIFICATION\" INTEGER," + // 93: hasGamification
                "\"LAST_EXHIBITOR_LEADS_VERSION\" TEXT," + // 94: lastExhibitorLeadsVersion
                "\"HAS_HOSTED_APPOINTMENTS\" INTEGER," + // 95: hasHostedAppointments
                "\"LAST_APPOINTMENT_HOSTS_VERSION\" TEXT," + // 96: lastAppointmentHostsVersion
                "\"LAST_APPOINTMENT_ELIGIBLE_ATTENDEES_VERSION\" TEXT," + // 97: lastAppointmentEligibleAttendeesVersion
                "\"LAST_APPOINTMENT_UNAVAILABLE_TIME_SLOTS_VERSION\" TEXT," + // 98: lastAppointmentUnavailableTimeSlotsVersion
                "\"LAST_APPOINTMENT_OCCUPIED_TIME_SLOTS_VERSION\" TEXT);"); // 99: lastAppointmentOccupiedTimeSlotsVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw. With true, the
        // call can be repeated without error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement from the entity, with parameter n + 1 receiving the field of Property
     * ordinal n. Null fields are not bound at all, and Dates and Booleans are converted to numbers
     * on the way in.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // The same statement object can be used for many entities, so old bindings are cleared
        // first. Otherwise a field that is null on this entity would be skipped below and keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id goes in as NULL and SQLite picks the value.
            // updateKeyAfterInsert then copies that value back into the entity.
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // Long values such as the tenant id are bound unchanged, so a tenant id of 42 is
            // stored as 42 and matched by _queryTenant_Events(42L).
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Dates are stored as epoch milliseconds. A start Date whose getTime() is 1000 is
            // bound as 1000, and readEntity rebuilds it as new Date(1000).
            stmt.bindLong(4, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            // endDate uses the same encoding. Nothing here ties it to startDate, so an end earlier
            // than the start is written as given.
            stmt.bindLong(5, endDate.getTime());
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(6, venue);
        }
 
        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(7, locality);
        }
 
        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(8, timeZoneName);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(9, aboutContent);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(10, logoUrl);
        }
 
        String secondaryImageUrl = entity.getSecondaryImageUrl();
        if (secondaryImageUrl != null) {
            stmt.bindString(11, secondaryImageUrl);
        }
 
        String hashtag = entity.getHashtag();
        if (hashtag != null) {
            stmt.bindString(12, hashtag);
        }
 
        String twitterContentUrl = entity.getTwitterContentUrl();
        if (twitterContentUrl != null) {
            stmt.bindString(13, twitterContentUrl);
        }
 
        Integer brandingColor = entity.getBrandingColor();
        if (brandingColor != null) {
            // Integer fields are widened to long for binding: a brandingColor of 255 is bound as
            // 255L, and -1 as -1L. Both read back unchanged through getInt.
            stmt.bindLong(14, brandingColor);
        }
 
        String searchKeywords = entity.getSearchKeywords();
        if (searchKeywords != null) {
            stmt.bindString(15, searchKeywords);
        }
 
        String authentication = entity.getAuthentication();
        if (authentication != null) {
            stmt.bindString(16, authentication);
        }
 
        String authInstructions = entity.getAuthInstructions();
        if (authInstructions != null) {
            stmt.bindString(17, authInstructions);
        }
 
        String externalAuthLoginUrl = entity.getExternalAuthLoginUrl();
        if (externalAuthLoginUrl != null) {
            stmt.bindString(18, externalAuthLoginUrl);
        }
 
        String externalAuthSuccessUrl = entity.getExternalAuthSuccessUrl();
        if (externalAuthSuccessUrl != null) {
            stmt.bindString(19, externalAuthSuccessUrl);
        }
 
        Boolean hasSessions = entity.getHasSessions();
        if (hasSessions != null) {
            // Booleans become numbers: hasSessions true binds 1 and false binds 0. A null
            // hasSessions binds nothing, leaving NULL so the column keeps three distinct states.
            stmt.bindLong(20, hasSessions ? 1L: 0L);
        }
 
        Boolean hasExhibitors = entity.getHasExhibitors();
        if (hasExhibitors != null) {
            stmt.bindLong(21, hasExhibitors ? 1L: 0L);
        }
 
        Boolean hasSpeakerArea = entity.getHasSpeakerArea();
        if (hasSpeakerArea != null) {
            stmt.bindLong(22, hasSpeakerArea ? 1L: 0L);
        }
 
        Boolean hasTwitter = entity.getHasTwitter();
        if (hasTwitter != null) {
            stmt.bindLong(23, hasTwitter ? 1L: 0L);
        }
 
        Boolean hasConcierge = entity.getHasConcierge();
        if (hasConcierge != null) {
            stmt.bindLong(24, hasConcierge ? 1L: 0L);
        }
 
        String conciergeEmail = entity.getConciergeEmail();
        if (conciergeEmail != null) {
            stmt.bindString(25, conciergeEmail);
        }
 
        String conciergeSms = entity.getConciergeSms();
        if (conciergeSms != null) {
            stmt.bindString(26, conciergeSms);
        }
 
        Boolean hasAdvertising = entity.getHasAdvertising();
        if (hasAdvertising != null) {
            stmt.bindLong(27, hasAdvertising ? 1L: 0L);
        }
 
        String adSpaceUrl = entity.getAdSpaceUrl();
        if (adSpaceUrl != null) {
            stmt.bindString(28, adSpaceUrl);
        }
 
        Boolean hasMemberCentric = entity.getHasMemberCentric();
        if (hasMemberCentric != null) {
            stmt.bindLong(29, hasMemberCentric ? 1L: 0L);
        }
 
        String memberCentricAppName = entity.getMemberCentricAppName();
        if (memberCentricAppName != null) {
            stmt.bindString(30, memberCentricAppName);
        }
 
        String memberCentricPackageId = entity.getMemberCentricPackageId();
        if (memberCentricPackageId != null) {
            stmt.bindString(31, memberCentricPackageId);
        }
 
        String memberCentricTenantCode = entity.getMemberCentricTenantCode();
        if (memberCentricTenantCode != null) {
            stmt.bindString(32, memberCentricTenantCode);
        }
 
        String memberCentricLabel = entity.getMemberCentricLabel();
        if (memberCentricLabel != null) {
            stmt.bindString(33, memberCentricLabel);
        }
 
        String memberCentricIconUrl = entity.getMemberCentricIconUrl();
        if (memberCentricIconUrl != null) {
            stmt.bindString(34, memberCentricIconUrl);
        }
 
        String memberCentricPlayStoreUrl = entity.getMemberCentricPlayStoreUrl();
        if (memberCentricPlayStoreUrl != null) {
            stmt.bindString(35, memberCentricPlayStoreUrl);
        }
 
        Boolean hasBeacons = entity.getHasBeacons();
        if (hasBeacons != null) {
            stmt.bindLong(36, hasBeacons ? 1L: 0L);
        }
 
        Double venueLatitude = entity.getVenueLatitude();
        if (venueLatitude != null) {
            // Doubles go through bindDouble into the REAL column, so a latitude such as 51.5 is
            // stored as 51.5, not truncated.
            stmt.bindDouble(37, venueLatitude);
        }
 
        Double venueLongitude = entity.getVenueLongitude();
        if (venueLongitude != null) {
            stmt.bindDouble(38, venueLongitude);
        }
 
        Double venueRegionRadius = entity.getVenueRegionRadius();
        if (venueRegionRadius != null) {
            stmt.bindDouble(39, venueRegionRadius);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(40, isActive ? 1L: 0L);
        }
 
        String lastVersion = entity.getLastVersion();
        if (lastVersion != null) {
            stmt.bindString(41, lastVersion);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            // lastUpdated uses the same millisecond encoding as the start and end dates. In raw
            // SQL the three can be compared as plain integers.
            stmt.bindLong(42, lastUpdated.getTime());
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(43, isSelected ? 1L: 0L);
        }
 
        Boolean syncEnabled = entity.getSyncEnabled();
        if (syncEnabled != null) {
            stmt.bindLong(44, syncEnabled ? 1L: 0L);
        }
 
        String previewCode = entity.getPreviewCode();
        if (previewCode != null) {
            stmt.bindString(45, previewCode);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            stmt.bindLong(46, isPreview ? 1L: 0L);
        }
 
        String defaultMap = entity.getDefaultMap();
        if (defaultMap != null) {
            stmt.bindString(47, defaultMap);
        }
 
        Boolean hasSocial = entity.getHasSocial();
        if (hasSocial != null) {
            stmt.bindLong(48, hasSocial ? 1L: 0L);
        }
 
        Boolean socialDirectoryDefault = entity.getSocialDirectoryDefault();
        if (socialDirectoryDefault != null) {
            stmt.bindLong(49, socialDirectoryDefault ? 1L: 0L);
        }
 
        Boolean socialMessagingDefault = entity.getSocialMessagingDefault();
        if (socialMessagingDefault != null) {
            stmt.bindLong(50, socialMessagingDefault ? 1L: 0L);
        }
 
        Boolean socialShowEmailDefault = entity.getSocialShowEmailDefault();
        if (socialShowEmailDefault != null) {
            stmt.bindLong(51, socialShowEmailDefault ? 1L: 0L);
        }
 
        String socialDirectoryCustom1Label = entity.getSocialDirectoryCustom1Label();
        if (socialDirectoryCustom1Label != null) {
            stmt.bindString(52, socialDirectoryCustom1Label);
        }
 
        String socialDirectoryCustom2Label = entity.getSocialDirectoryCustom2Label();
        if (socialDirectoryCustom2Label != null) {
            stmt.bindString(53, socialDirectoryCustom2Label);
        }
 
        String sessionCustom1Label = entity.getSessionCustom1Label();
        if (sessionCustom1Label != null) {
            stmt.bindString(54, sessionCustom1Label);
        }
 
        String sessionCustom2Label = entity.getSessionCustom2Label();
        if (sessionCustom2Label != null) {
            stmt.bindString(55, sessionCustom2Label);
        }
 
        String speakerCustom1Label = entity.getSpeakerCustom1Label();
        if (speakerCustom1Label != null) {
            stmt.bindString(56, speakerCustom1Label);
        }
 
        String speakerCustom2Label = entity.getSpeakerCustom2Label();
        if (speakerCustom2Label != null) {
            stmt.bindString(57, speakerCustom2Label);
        }
 
        String exhibitorCustom1Label = entity.getExhibitorCustom1Label();
        if (exhibitorCustom1Label != null) {
            stmt.bindString(58, exhibitorCustom1Label);
        }
 
        String exhibitorCustom2Label = entity.getExhibitorCustom2Label();
        if (exhibitorCustom2Label != null) {
            stmt.bindString(59, exhibitorCustom2Label);
        }
 
        Boolean isSelectedInApi = entity.getIsSelectedInApi();
        if (isSelectedInApi != null) {
            // isSelectedInApi has its own column at parameter 60, separate from isSelected at
            // parameter 43, and the two are bound independently.
            stmt.bindLong(60, isSelectedInApi ? 1L: 0L);
        }
 
        String twitterTimelineType = entity.getTwitterTimelineType();
        if (twitterTimelineType != null) {
            stmt.bindString(61, twitterTimelineType);
        }
 
        String twitterTimelineKeyword = entity.getTwitterTimelineKeyword();
        if (twitterTimelineKeyword != null) {
            stmt.bindString(62, twitterTimelineKeyword);
        }
 
        String twitterTimelineResultsType = entity.getTwitterTimelineResultsType();
        if (twitterTimelineResultsType != null) {
            stmt.bindString(63, twitterTimelineResultsType);
        }
 
        Boolean twitterTimelineIncludeReplies = entity.getTwitterTimelineIncludeReplies();
        if (twitterTimelineIncludeReplies != null) {
            stmt.bindLong(64, twitterTimelineIncludeReplies ? 1L: 0L);
        }
 
        Boolean twitterTimelineIncludeRetweets = entity.getTwitterTimelineIncludeRetweets();
        if (twitterTimelineIncludeRetweets != null) {
            stmt.bindLong(65, twitterTimelineIncludeRetweets ? 1L: 0L);
        }
 
        Integer socialTimelinePageSize = entity.getSocialTimelinePageSize();
        if (socialTimelinePageSize != null) {
            // A null socialTimelinePageSize is stored as NULL, not 0, and reads back as null.
            stmt.bindLong(66, socialTimelinePageSize);
        }
 
        String socialTimelineCursor = entity.getSocialTimelineCursor();
        if (socialTimelineCursor != null) {
            stmt.bindString(67, socialTimelineCursor);
        }
 
        String lastSocialTimelineDiscontinuity = entity.getLastSocialTimelineDiscontinuity();
        if (lastSocialTimelineDiscontinuity != null) {
            stmt.bindString(68, lastSocialTimelineDiscontinuity);
        }
 
        String lockedMenuInstructions = entity.getLockedMenuInstructions();
        if (lockedMenuInstructions != null) {
            stmt.bindString(69, lockedMenuInstructions);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(70, lockedItemInstructions);
        }
 
        String sessionResourceRequirementId = entity.getSessionResourceRequirementId();
        if (sessionResourceRequirementId != null) {
            stmt.bindString(71, sessionResourceRequirementId);
        }
 
        String speakerResourceRequirementId = entity.getSpeakerResourceRequirementId();
        if (speakerResourceRequirementId != null) {
            stmt.bindString(72, speakerResourceRequirementId);
        }
 
        String exhibitorResourceRequirementId = entity.getExhibitorResourceRequirementId();
        if (exhibitorResourceRequirementId != null) {
            stmt.bindString(73, exhibitorResourceRequirementId);
        }
 
        String sessionResourceAccessInstructions = entity.getSessionResourceAccessInstructions();
        if (sessionResourceAccessInstructions != null) {
            stmt.bindString(74, sessionResourceAccessInstructions);
        }
 
        String speakerResourceAccessInstructions = entity.getSpeakerResourceAccessInstructions();
        if (speakerResourceAccessInstructions != null) {
            stmt.bindString(75, speakerResourceAccessInstructions);
        }
 
        String exhibitorResourceAccessInstructions = entity.getExhibitorResourceAccessInstructions();
        if (exhibitorResourceAccessInstructions != null) {
            stmt.bindString(76, exhibitorResourceAccessInstructions);
        }
 
        Integer catchUpFrom = entity.getCatchUpFrom();
        if (catchUpFrom != null) {
            // catchUpFrom is bound as a number, while caughtUpThrough just below is bound as text.
            stmt.bindLong(77, catchUpFrom);
        }
 
        String caughtUpThrough = entity.getCaughtUpThrough();
        if (caughtUpThrough != null) {
            stmt.bindString(78, caughtUpThrough);
        }
 
        String childSessionsLabel = entity.getChildSessionsLabel();
        if (childSessionsLabel != null) {
            stmt.bindString(79, childSessionsLabel);
        }
 
        String profileAccessRoleId = entity.getProfileAccessRoleId();
        if (profileAccessRoleId != null) {
            stmt.bindString(80, profileAccessRoleId);
        }
 
        String lastDirectoryVersion = entity.getLastDirectoryVersion();
        if (lastDirectoryVersion != null) {
            stmt.bindString(81, lastDirectoryVersion);
        }
 
        String themeIdentifier = entity.getThemeIdentifier();
        if (themeIdentifier != null) {
            stmt.bindString(82, themeIdentifier);
        }
 
        String signaturePhotoIdentifier = entity.getSignaturePhotoIdentifier();
        if (signaturePhotoIdentifier != null) {
            stmt.bindString(83, signaturePhotoIdentifier);
        }
 
        String timeDisplay = entity.getTimeDisplay();
        if (timeDisplay != null) {
            stmt.bindString(84, timeDisplay);
        }
 
        Boolean showExhibitorCustomSorting = entity.getShowExhibitorCustomSorting();
        if (showExhibitorCustomSorting != null) {
            stmt.bindLong(85, showExhibitorCustomSorting ? 1L: 0L);
        }
 
        String exhibitorCustomSortingLabel = entity.getExhibitorCustomSortingLabel();
        if (exhibitorCustomSortingLabel != null) {
            stmt.bindString(86, exhibitorCustomSortingLabel);
        }
 
        Boolean hideSectionsExhibitorCustomSorting = entity.getHideSectionsExhibitorCustomSorting();
        if (hideSectionsExhibitorCustomSorting != null) {
            stmt.bindLong(87, hideSectionsExhibitorCustomSorting ? 1L: 0L);
        }
 
        Boolean hasBusinessCards = entity.getHasBusinessCards();
        if (hasBusinessCards != null) {
            stmt.bindLong(88, hasBusinessCards ? 1L: 0L);
        }
 
        String hasSessionCheckin = entity.getHasSessionCheckin();
        if (hasSessionCheckin != null) {
            // hasSessionCheckin is a String, so it is bound as text through bindString and not
            // converted to 1 or 0 like the Boolean fields.
            stmt.bindString(89, hasSessionCheckin);
        }
 
        String hasLeadGeneration = entity.getHasLeadGeneration();
        if (hasLeadGeneration != null) {
            stmt.bindString(90, hasLeadGeneration);
        }
 
        String userBarcodePayload = entity.getUserBarcodePayload();
        if (userBarcodePayload != null) {
            stmt.bindString(91, userBarcodePayload);
        }
 
        String exhibitorRepresentation = entity.getExhibitorRepresentation();
        if (exhibitorRepresentation != null) {
            stmt.bindString(92, exhibitorRepresentation);
        }
 
        String lastEventBagVersion = entity.getLastEventBagVersion();
        if (lastEventBagVersion != null) {
            stmt.bindString(93, lastEventBagVersion);
        }
 
        Boolean hasGamification = entity.getHasGamification();
        if (hasGamification != null) {
            stmt.bindLong(94, hasGamification ? 1L: 0L);
        }
 
        String lastExhibitorLeadsVersion = entity.getLastExhibitorLeadsVersion();
        if (lastExhibitorLeadsVersion != null) {
            stmt.bindString(95, lastExhibitorLeadsVersion);
        }
 
        Boolean hasHostedAppointments = entity.getHasHostedAppointments();
        if (hasHostedAppointments != null) {
            stmt.bindLong(96, hasHostedAppointments ? 1L: 0L);
        }
 
        String lastAppointmentHostsVersion = entity.getLastAppointmentHostsVersion();
        if (lastAppointmentHostsVersion != null) {
            stmt.bindString(97, lastAppointmentHostsVersion);
        }
 
        String lastAppointmentEligibleAttendeesVersion = entity.getLastAppointmentEligibleAttendeesVersion();
        if (lastAppointmentEligibleAttendeesVersion != null) {
            stmt.bindString(98, lastAppointmentEligibleAttendeesVersion);
        }
 
        String lastAppointmentUnavailableTimeSlotsVersion = entity.getLastAppointmentUnavailableTimeSlotsVersion();
        if (lastAppointmentUnavailableTimeSlotsVersion != null) {
            stmt.bindString(99, lastAppointmentUnavailableTimeSlotsVersion);
        }
 
        String lastAppointmentOccupiedTimeSlotsVersion = entity.getLastAppointmentOccupiedTimeSlotsVersion();
        if (lastAppointmentOccupiedTimeSlotsVersion != null) {
            // Parameter 100 is the last one. Every index from 1 to 100 has exactly one field,
            // either bound or left NULL, so adding a column means adding a bind at 101 in both
            // overloads.
            stmt.bindString(100, lastAppointmentOccupiedTimeSlotsVersion);
        }
    }

    /**
     * Twin of the DatabaseStatement overload for Android's own SQLiteStatement, used by the base
     * class when it holds that statement type. The two bodies must stay the same, or an entity
     * written through one path would land in columns the other does not expect.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Without this, a reused statement keeps the prior entity's values in every position that
        // is skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            // A null tenantId leaves TENANT_ID as NULL. Such an event is not returned by
            // _queryTenant_Events for any non-null tenant id, because an equality test against
            // NULL is never true in SQL.
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Same millisecond encoding as in the other overload. The two must agree, or dates
            // written through one would read back differently.
            stmt.bindLong(4, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate.getTime());
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(6, venue);
        }
 
        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(7, locality);
        }
 
        String timeZoneName = entity.getTimeZoneName();
        if (timeZoneName != null) {
            stmt.bindString(8, timeZoneName);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(9, aboutContent);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(10, logoUrl);
        }
 
        String secondaryImageUrl = entity.getSecondaryImageUrl();
        if (secondaryImageUrl != null) {
            stmt.bindString(11, secondaryImageUrl);
        }
 
        String hashtag = entity.getHashtag();
        if (hashtag != null) {
            stmt.bindString(12, hashtag);
        }
 
        String twitterContentUrl = entity.getTwitterContentUrl();
        if (twitterContentUrl != null) {
            stmt.bindString(13, twitterContentUrl);
        }
 
        Integer brandingColor = entity.getBrandingColor();
        if (brandingColor != null) {
            // Same Integer-to-long widening, matching the getInt read in readEntity at offset +
            // 13.
            stmt.bindLong(14, brandingColor);
        }
 
        String searchKeywords = entity.getSearchKeywords();
        if (searchKeywords != null) {
            stmt.bindString(15, searchKeywords);
        }
 
        String authentication = entity.getAuthentication();
        if (authentication != null) {
            stmt.bindString(16, authentication);
        }
 
        String authInstructions = entity.getAuthInstructions();
        if (authInstructions != null) {
            stmt.bindString(17, authInstructions);
        }
 
        String externalAuthLoginUrl = entity.getExternalAuthLoginUrl();
        if (externalAuthLoginUrl != null) {
            stmt.bindString(18, externalAuthLoginUrl);
        }
 
        String externalAuthSuccessUrl = entity.getExternalAuthSuccessUrl();
        if (externalAuthSuccessUrl != null) {
            stmt.bindString(19, externalAuthSuccessUrl);
        }
 
        Boolean hasSessions = entity.getHasSessions();
        if (hasSessions != null) {
            // Parameters 20 to 24 hold the first five flags. Their order must match ordinals 19 to
            // 23 in Properties.
            stmt.bindLong(20, hasSessions ? 1L: 0L);
        }
 
        Boolean hasExhibitors = entity.getHasExhibitors();
        if (hasExhibitors != null) {
            stmt.bindLong(21, hasExhibitors ? 1L: 0L);
        }
 
        Boolean hasSpeakerArea = entity.getHasSpeakerArea();
        if (hasSpeakerArea != null) {
            stmt.bindLong(22, hasSpeakerArea ? 1L: 0L);
        }
 
        Boolean hasTwitter = entity.getHasTwitter();
        if (hasTwitter != null) {
            stmt.bindLong(23, hasTwitter ? 1L: 0L);
        }
 
        Boolean hasConcierge = entity.getHasConcierge();
        if (hasConcierge != null) {
            stmt.bindLong(24, hasConcierge ? 1L: 0L);
        }
 
        String conciergeEmail = entity.getConciergeEmail();
        if (conciergeEmail != null) {
            stmt.bindString(25, conciergeEmail);
        }
 
        String conciergeSms = entity.getConciergeSms();
        if (conciergeSms != null) {
            stmt.bindString(26, conciergeSms);
        }
 
        Boolean hasAdvertising = entity.getHasAdvertising();
        if (hasAdvertising != null) {
            stmt.bindLong(27, hasAdvertising ? 1L: 0L);
        }
 
        String adSpaceUrl = entity.getAdSpaceUrl();
        if (adSpaceUrl != null) {
            stmt.bindString(28, adSpaceUrl);
        }
 
        Boolean hasMemberCentric = entity.getHasMemberCentric();
        if (hasMemberCentric != null) {
            stmt.bindLong(29, hasMemberCentric ? 1L: 0L);
        }
 
        String memberCentricAppName = entity.getMemberCentricAppName();
        if (memberCentricAppName != null) {
            stmt.bindString(30, memberCentricAppName);
        }
 
        String memberCentricPackageId = entity.getMemberCentricPackageId();
        if (memberCentricPackageId != null) {
            stmt.bindString(31, memberCentricPackageId);
        }
 
        String memberCentricTenantCode = entity.getMemberCentricTenantCode();
        if (memberCentricTenantCode != null) {
            stmt.bindString(32, memberCentricTenantCode);
        }
 
        String memberCentricLabel = entity.getMemberCentricLabel();
        if (memberCentricLabel != null) {
            stmt.bindString(33, memberCentricLabel);
        }
 
        String memberCentricIconUrl = entity.getMemberCentricIconUrl();
        if (memberCentricIconUrl != null) {
            stmt.bindString(34, memberCentricIconUrl);
        }
 
        String memberCentricPlayStoreUrl = entity.getMemberCentricPlayStoreUrl();
        if (memberCentricPlayStoreUrl != null) {
            stmt.bindString(35, memberCentricPlayStoreUrl);
        }
 
        Boolean hasBeacons = entity.getHasBeacons();
        if (hasBeacons != null) {
            stmt.bindLong(36, hasBeacons ? 1L: 0L);
        }
 
        Double venueLatitude = entity.getVenueLatitude();
        if (venueLatitude != null) {
            // Parameters 37 to 39 are the only REAL bindings, one for each of the three venue
            // doubles.
            stmt.bindDouble(37, venueLatitude);
        }
 
        Double venueLongitude = entity.getVenueLongitude();
        if (venueLongitude != null) {
            stmt.bindDouble(38, venueLongitude);
        }
 
        Double venueRegionRadius = entity.getVenueRegionRadius();
        if (venueRegionRadius != null) {
            stmt.bindDouble(39, venueRegionRadius);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(40, isActive ? 1L: 0L);
        }
 
        String lastVersion = entity.getLastVersion();
        if (lastVersion != null) {
            stmt.bindString(41, lastVersion);
        }
 
        java.util.Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(42, lastUpdated.getTime());
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            // isSelected is stored as 1 or 0 like the other flags. Nothing in this class limits
            // how many rows hold 1.
            stmt.bindLong(43, isSelected ? 1L: 0L);
        }
 
        Boolean syncEnabled = entity.getSyncEnabled();
        if (syncEnabled != null) {
            stmt.bindLong(44, syncEnabled ? 1L: 0L);
        }
 
        String previewCode = entity.getPreviewCode();
        if (previewCode != null) {
            stmt.bindString(45, previewCode);
        }
 
        Boolean isPreview = entity.getIsPreview();
        if (isPreview != null) {
            stmt.bindLong(46, isPreview ? 1L: 0L);
        }
 
        String defaultMap = entity.getDefaultMap();
        if (defaultMap != null) {
            stmt.bindString(47, defaultMap);
        }
 
        Boolean hasSocial = entity.getHasSocial();
        if (hasSocial != null) {
            stmt.bindLong(48, hasSocial ? 1L: 0L);
        }
 
        Boolean socialDirectoryDefault = entity.getSocialDirectoryDefault();
        if (socialDirectoryDefault != null) {
            stmt.bindLong(49, socialDirectoryDefault ? 1L: 0L);
        }
 
        Boolean socialMessagingDefault = entity.getSocialMessagingDefault();
        if (socialMessagingDefault != null) {
            stmt.bindLong(50, socialMessagingDefault ? 1L: 0L);
        }
 
        Boolean socialShowEmailDefault = entity.getSocialShowEmailDefault();
        if (socialShowEmailDefault != null) {
            stmt.bindLong(51, socialShowEmailDefault ? 1L: 0L);
        }
 
        String socialDirectoryCustom1Label = entity.getSocialDirectoryCustom1Label();
        if (socialDirectoryCustom1Label != null) {
            stmt.bindString(52, socialDirectoryCustom1Label);
        }
 
        String socialDirectoryCustom2Label = entity.getSocialDirectoryCustom2Label();
        if (socialDirectoryCustom2Label != null) {
            stmt.bindString(53, socialDirectoryCustom2Label);
        }
 
        String sessionCustom1Label = entity.getSessionCustom1Label();
        if (sessionCustom1Label != null) {
            stmt.bindString(54, sessionCustom1Label);
        }
 
        String sessionCustom2Label = entity.getSessionCustom2Label();
        if (sessionCustom2Label != null) {
            stmt.bindString(55, sessionCustom2Label);
        }
 
        String speakerCustom1Label = entity.getSpeakerCustom1Label();
        if (speakerCustom1Label != null) {
            stmt.bindString(56, speakerCustom1Label);
        }
 
        String speakerCustom2Label = entity.getSpeakerCustom2Label();
        if (speakerCustom2Label != null) {
            stmt.bindString(57, speakerCustom2Label);
        }
 
        String exhibitorCustom1Label = entity.getExhibitorCustom1Label();
        if (exhibitorCustom1Label != null) {
            stmt.bindString(58, exhibitorCustom1Label);
        }
 
        String exhibitorCustom2Label = entity.getExhibitorCustom2Label();
        if (exhibitorCustom2Label != null) {
            stmt.bindString(59, exhibitorCustom2Label);
        }
 
        Boolean isSelectedInApi = entity.getIsSelectedInApi();
        if (isSelectedInApi != null) {
            stmt.bindLong(60, isSelectedInApi ? 1L: 0L);
        }
 
        String twitterTimelineType = entity.getTwitterTimelineType();
        if (twitterTimelineType != null) {
            stmt.bindString(61, twitterTimelineType);
        }
 
        String twitterTimelineKeyword = entity.getTwitterTimelineKeyword();
        if (twitterTimelineKeyword != null) {
            stmt.bindString(62, twitterTimelineKeyword);
        }
 
        String twitterTimelineResultsType = entity.getTwitterTimelineResultsType();
        if (twitterTimelineResultsType != null) {
            stmt.bindString(63, twitterTimelineResultsType);
        }
 
        Boolean twitterTimelineIncludeReplies = entity.getTwitterTimelineIncludeReplies();
        if (twitterTimelineIncludeReplies != null) {
            stmt.bindLong(64, twitterTimelineIncludeReplies ? 1L: 0L);
        }
 
        Boolean twitterTimelineIncludeRetweets = entity.getTwitterTimelineIncludeRetweets();
        if (twitterTimelineIncludeRetweets != null) {
            stmt.bindLong(65, twitterTimelineIncludeRetweets ? 1L: 0L);
        }
 
        Integer socialTimelinePageSize = entity.getSocialTimelinePageSize();
        if (socialTimelinePageSize != null) {
            stmt.bindLong(66, socialTimelinePageSize);
        }
 
        String socialTimelineCursor = entity.getSocialTimelineCursor();
        if (socialTimelineCursor != null) {
            stmt.bindString(67, socialTimelineCursor);
        }
 
        String lastSocialTimelineDiscontinuity = entity.getLastSocialTimelineDiscontinuity();
        if (lastSocialTimelineDiscontinuity != null) {
            stmt.bindString(68, lastSocialTimelineDiscontinuity);
        }
 
        String lockedMenuInstructions = entity.getLockedMenuInstructions();
        if (lockedMenuInstructions != null) {
            stmt.bindString(69, lockedMenuInstructions);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(70, lockedItemInstructions);
        }
 
        String sessionResourceRequirementId = entity.getSessionResourceRequirementId();
        if (sessionResourceRequirementId != null) {
            stmt.bindString(71, sessionResourceRequirementId);
        }
 
        String speakerResourceRequirementId = entity.getSpeakerResourceRequirementId();
        if (speakerResourceRequirementId != null) {
            stmt.bindString(72, speakerResourceRequirementId);
        }
 
        String exhibitorResourceRequirementId = entity.getExhibitorResourceRequirementId();
        if (exhibitorResourceRequirementId != null) {
            stmt.bindString(73, exhibitorResourceRequirementId);
        }
 
        String sessionResourceAccessInstructions = entity.getSessionResourceAccessInstructions();
        if (sessionResourceAccessInstructions != null) {
            stmt.bindString(74, sessionResourceAccessInstructions);
        }
 
        String speakerResourceAccessInstructions = entity.getSpeakerResourceAccessInstructions();
        if (speakerResourceAccessInstructions != null) {
            stmt.bindString(75, speakerResourceAccessInstructions);
        }
 
        String exhibitorResourceAccessInstructions = entity.getExhibitorResourceAccessInstructions();
        if (exhibitorResourceAccessInstructions != null) {
            stmt.bindString(76, exhibitorResourceAccessInstructions);
        }
 
        Integer catchUpFrom = entity.getCatchUpFrom();
        if (catchUpFrom != null) {
            stmt.bindLong(77, catchUpFrom);
        }
 
        String caughtUpThrough = entity.getCaughtUpThrough();
        if (caughtUpThrough != null) {
            stmt.bindString(78, caughtUpThrough);
        }
 
        String childSessionsLabel = entity.getChildSessionsLabel();
        if (childSessionsLabel != null) {
            stmt.bindString(79, childSessionsLabel);
        }
 
        String profileAccessRoleId = entity.getProfileAccessRoleId();
        if (profileAccessRoleId != null) {
            stmt.bindString(80, profileAccessRoleId);
        }
 
        String lastDirectoryVersion = entity.getLastDirectoryVersion();
        if (lastDirectoryVersion != null) {
            stmt.bindString(81, lastDirectoryVersion);
        }
 
        String themeIdentifier = entity.getThemeIdentifier();
        if (themeIdentifier != null) {
            stmt.bindString(82, themeIdentifier);
        }
 
        String signaturePhotoIdentifier = entity.getSignaturePhotoIdentifier();
        if (signaturePhotoIdentifier != null) {
            stmt.bindString(83, signaturePhotoIdentifier);
        }
 
        String timeDisplay = entity.getTimeDisplay();
        if (timeDisplay != null) {
            stmt.bindString(84, timeDisplay);
        }
 
        Boolean showExhibitorCustomSorting = entity.getShowExhibitorCustomSorting();
        if (showExhibitorCustomSorting != null) {
            stmt.bindLong(85, showExhibitorCustomSorting ? 1L: 0L);
        }
 
        String exhibitorCustomSortingLabel = entity.getExhibitorCustomSortingLabel();
        if (exhibitorCustomSortingLabel != null) {
            stmt.bindString(86, exhibitorCustomSortingLabel);
        }
 
        Boolean hideSectionsExhibitorCustomSorting = entity.getHideSectionsExhibitorCustomSorting();
        if (hideSectionsExhibitorCustomSorting != null) {
            stmt.bindLong(87, hideSectionsExhibitorCustomSorting ? 1L: 0L);
        }
 
        Boolean hasBusinessCards = entity.getHasBusinessCards();
        if (hasBusinessCards != null) {
            stmt.bindLong(88, hasBusinessCards ? 1L: 0L);
        }
 
        String hasSessionCheckin = entity.getHasSessionCheckin();
        if (hasSessionCheckin != null) {
            // Parameters 89 and 90 take strings even though the flags near them take 1 or 0.
            // readEntity reads these two with getString to match.
            stmt.bindString(89, hasSessionCheckin);
        }
 
        String hasLeadGeneration = entity.getHasLeadGeneration();
        if (hasLeadGeneration != null) {
            stmt.bindString(90, hasLeadGeneration);
        }
 
        String userBarcodePayload = entity.getUserBarcodePayload();
        if (userBarcodePayload != null) {
            stmt.bindString(91, userBarcodePayload);
        }
 
        String exhibitorRepresentation = entity.getExhibitorRepresentation();
        if (exhibitorRepresentation != null) {
            stmt.bindString(92, exhibitorRepresentation);
        }
 
        String lastEventBagVersion = entity.getLastEventBagVersion();
        if (lastEventBagVersion != null) {
            stmt.bindString(93, lastEventBagVersion);
        }
 
        Boolean hasGamification = entity.getHasGamification();
        if (hasGamification != null) {
            stmt.bindLong(94, hasGamification ? 1L: 0L);
        }
 
        String lastExhibitorLeadsVersion = entity.getLastExhibitorLeadsVersion();
        if (lastExhibitorLeadsVersion != null) {
            stmt.bindString(95, lastExhibitorLeadsVersion);
        }
 
        Boolean hasHostedAppointments = entity.getHasHostedAppointments();
        if (hasHostedAppointments != null) {
            stmt.bindLong(96, hasHostedAppointments ? 1L: 0L);
        }
 
        String lastAppointmentHostsVersion = entity.getLastAppointmentHostsVersion();
        if (lastAppointmentHostsVersion != null) {
            stmt.bindString(97, lastAppointmentHostsVersion);
        }
 
        String lastAppointmentEligibleAttendeesVersion = entity.getLastAppointmentEligibleAttendeesVersion();
        if (lastAppointmentEligibleAttendeesVersion != null) {
            stmt.bindString(98, lastAppointmentEligibleAttendeesVersion);
        }
 
        String lastAppointmentUnavailableTimeSlotsVersion = entity.getLastAppointmentUnavailableTimeSlotsVersion();
        if (lastAppointmentUnavailableTimeSlotsVersion != null) {
            stmt.bindString(99, lastAppointmentUnavailableTimeSlotsVersion);
        }
 
        String lastAppointmentOccupiedTimeSlotsVersion = entity.getLastAppointmentOccupiedTimeSlotsVersion();
        if (lastAppointmentOccupiedTimeSlotsVersion != null) {
            // The final parameter closes the 1-to-100 range, with no gaps in the numbering.
            stmt.bindString(100, lastAppointmentOccupiedTimeSlotsVersion);
        }
    }

    /**
     * Reads only _id, which lets the base class get a row's key without building the whole Event.
     * A NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the index of this entity's first column in the cursor. It is nonzero when the row
     * also carries other columns before it, and column n of EVENT is always read at offset + n.
     */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Arguments are positional in ordinal order, so the Event constructor's parameter list
        // must match columns 0 to 99 exactly. Each NULL column becomes a null field. Flags read
        // with getShort(...) != 0 turn 0 into false and any other value, for example 2, into true.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // venue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // locality
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timeZoneName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // aboutContent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logoUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // secondaryImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hashtag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // twitterContentUrl
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // brandingColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // searchKeywords
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authentication
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // authInstructions
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // externalAuthLoginUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // externalAuthSuccessUrl
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // hasSessions
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // hasExhibitors
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // hasSpeakerArea
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // hasTwitter
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // hasConcierge
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // conciergeEmail
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // conciergeSms
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // hasAdvertising
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // adSpaceUrl
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // hasMemberCentric
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // memberCentricAppName
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // memberCentricPackageId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // memberCentricTenantCode
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // memberCentricLabel
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // memberCentricIconUrl
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // memberCentricPlayStoreUrl
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // hasBeacons
            cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36), // venueLatitude
            cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37), // venueLongitude
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // venueRegionRadius
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // isActive
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // lastVersion
            cursor.isNull(offset + 41) ? null : new java.util.Date(cursor.getLong(offset + 41)), // lastUpdated
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // isSelected
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // syncEnabled
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // previewCode
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // isPreview
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // defaultMap
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // hasSocial
            cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // socialDirectoryDefault
            cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // socialMessagingDefault
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // socialShowEmailDefault
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // socialDirectoryCustom1Label
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // socialDirectoryCustom2Label
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // sessionCustom1Label
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // sessionCustom2Label
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // speakerCustom1Label
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // speakerCustom2Label
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // exhibitorCustom1Label
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // exhibitorCustom2Label
            cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0, // isSelectedInApi
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // twitterTimelineType
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // twitterTimelineKeyword
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // twitterTimelineResultsType
            cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0, // twitterTimelineIncludeReplies
            cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0, // twitterTimelineIncludeRetweets
            cursor.isNull(offset + 65) ? null : cursor.getInt(offset + 65), // socialTimelinePageSize
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // socialTimelineCursor
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // lastSocialTimelineDiscontinuity
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // lockedMenuInstructions
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // lockedItemInstructions
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // sessionResourceRequirementId
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // speakerResourceRequirementId
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // exhibitorResourceRequirementId
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // sessionResourceAccessInstructions
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // speakerResourceAccessInstructions
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // exhibitorResourceAccessInstructions
            cursor.isNull(offset + 76) ? null : cursor.getInt(offset + 76), // catchUpFrom
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // caughtUpThrough
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // childSessionsLabel
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // profileAccessRoleId
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // lastDirectoryVersion
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // themeIdentifier
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // signaturePhotoIdentifier
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // timeDisplay
            cursor.isNull(offset + 84) ? null : cursor.getShort(offset + 84) != 0, // showExhibitorCustomSorting
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // exhibitorCustomSortingLabel
            cursor.isNull(offset + 86) ? null : cursor.getShort(offset + 86) != 0, // hideSectionsExhibitorCustomSorting
            cursor.isNull(offset + 87) ? null : cursor.getShort(offset + 87) != 0, // hasBusinessCards
            cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88), // hasSessionCheckin
            cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89), // hasLeadGeneration
            cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90), // userBarcodePayload
            cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91), // exhibitorRepresentation
            cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92), // lastEventBagVersion
            cursor.isNull(offset + 93) ? null : cursor.getShort(offset + 93) != 0, // hasGamification
            cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94), // lastExhibitorLeadsVersion
            cursor.isNull(offset + 95) ? null : cursor.getShort(offset + 95) != 0, // hasHostedAppointments
            cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96), // lastAppointmentHostsVersion
            cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97), // lastAppointmentEligibleAttendeesVersion
            cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98), // lastAppointmentUnavailableTimeSlotsVersion
            cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99) // lastAppointmentOccupiedTimeSlotsVersion
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place by setting all 100 fields from the row. A caller
     * holding the object sees the reloaded values without a new Event being made.
     */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // The key is overwritten too, so reading a different row into an entity changes which row
        // it represents.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL START_DATE sets startDate to null. Otherwise the entity gets a new Date built
        // from the stored milliseconds.
        entity.setStartDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setVenue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocality(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimeZoneName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAboutContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSecondaryImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHashtag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTwitterContentUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt returns the stored number as an int. Values written by bindValues came from an
        // Integer, so they round-trip, with -1 staying -1.
        entity.setBrandingColor(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSearchKeywords(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthentication(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthInstructions(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExternalAuthLoginUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExternalAuthSuccessUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Flags are tested with != 0: 1 gives true, 0 gives false and NULL gives null.
        entity.setHasSessions(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setHasExhibitors(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setHasSpeakerArea(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setHasTwitter(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setHasConcierge(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setConciergeEmail(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setConciergeSms(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setHasAdvertising(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setAdSpaceUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHasMemberCentric(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setMemberCentricAppName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMemberCentricPackageId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setMemberCentricTenantCode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMemberCentricLabel(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMemberCentricIconUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMemberCentricPlayStoreUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setHasBeacons(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        // getDouble reads the REAL coordinates as stored. No range check is applied to the
        // latitude or longitude.
        entity.setVenueLatitude(cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36));
        entity.setVenueLongitude(cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37));
        entity.setVenueRegionRadius(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setIsActive(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setLastVersion(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLastUpdated(cursor.isNull(offset + 41) ? null : new java.util.Date(cursor.getLong(offset + 41)));
        entity.setIsSelected(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setSyncEnabled(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setPreviewCode(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setIsPreview(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setDefaultMap(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setHasSocial(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        // socialDirectoryDefault through socialShowEmailDefault are read at offsets 48 to 50, one
        // below their bind positions 49 to 51.
        entity.setSocialDirectoryDefault(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setSocialMessagingDefault(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setSocialShowEmailDefault(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setSocialDirectoryCustom1Label(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSocialDirectoryCustom2Label(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setSessionCustom1Label(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSessionCustom2Label(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSpeakerCustom1Label(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSpeakerCustom2Label(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setExhibitorCustom1Label(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setExhibitorCustom2Label(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setIsSelectedInApi(cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0);
        entity.setTwitterTimelineType(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setTwitterTimelineKeyword(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setTwitterTimelineResultsType(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setTwitterTimelineIncludeReplies(cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0);
        entity.setTwitterTimelineIncludeRetweets(cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0);
        // socialTimelinePageSize reads back as null, not 0, when the column is NULL, so code using
        // it must handle a missing size.
        entity.setSocialTimelinePageSize(cursor.isNull(offset + 65) ? null : cursor.getInt(offset + 65));
        entity.setSocialTimelineCursor(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setLastSocialTimelineDiscontinuity(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setLockedMenuInstructions(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setLockedItemInstructions(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setSessionResourceRequirementId(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setSpeakerResourceRequirementId(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setExhibitorResourceRequirementId(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setSessionResourceAccessInstructions(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setSpeakerResourceAccessInstructions(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setExhibitorResourceAccessInstructions(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setCatchUpFrom(cursor.isNull(offset + 76) ? null : cursor.getInt(offset + 76));
        entity.setCaughtUpThrough(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setChildSessionsLabel(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setProfileAccessRoleId(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setLastDirectoryVersion(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setThemeIdentifier(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setSignaturePhotoIdentifier(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setTimeDisplay(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setShowExhibitorCustomSorting(cursor.isNull(offset + 84) ? null : cursor.getShort(offset + 84) != 0);
        entity.setExhibitorCustomSortingLabel(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setHideSectionsExhibitorCustomSorting(cursor.isNull(offset + 86) ? null : cursor.getShort(offset + 86) != 0);
        entity.setHasBusinessCards(cursor.isNull(offset + 87) ? null : cursor.getShort(offset + 87) != 0);
        // Read with getString like any other text column, so the stored text comes back unchanged
        // with no boolean conversion.
        entity.setHasSessionCheckin(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setHasLeadGeneration(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        entity.setUserBarcodePayload(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
        entity.setExhibitorRepresentation(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
        entity.setLastEventBagVersion(cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92));
        // hasGamification is a Boolean flag read with getShort, unlike the text-valued
        // hasSessionCheckin a few lines above.
        entity.setHasGamification(cursor.isNull(offset + 93) ? null : cursor.getShort(offset + 93) != 0);
        entity.setLastExhibitorLeadsVersion(cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94));
        entity.setHasHostedAppointments(cursor.isNull(offset + 95) ? null : cursor.getShort(offset + 95) != 0);
        entity.setLastAppointmentHostsVersion(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setLastAppointmentEligibleAttendeesVersion(cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97));
        entity.setLastAppointmentUnavailableTimeSlotsVersion(cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98));
        // The last column, at offset + 99. This setter list must cover the same 100 columns as the
        // constructor form.
        entity.setLastAppointmentOccupiedTimeSlotsVersion(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
     }
    
    /**
     * Called after an insert with SQLite's rowid. Because _id is INTEGER PRIMARY KEY, the rowid is
     * the key, so it is copied into the entity and returned. For example, inserting an Event with
     * a null id that SQLite stores as row 12 leaves getId() returning 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(Event entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // Unlike getKey, a null entity throws NullPointerException here. An entity with a null id
        // reports false.
        return entity.getId() != null;
    }

    /**
     * Reports to the base class that Event entities can be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Event entity) {
        // The base class attach runs first, and then the entity is given this DAO's session, which
        // is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "events" to-many relationship of Tenant. */
    public List<Event> _queryTenant_Events(Long tenantId) {
        // Locks on the DAO only while the shared query is checked and built, so two threads
        // calling at once build it just once. Running the query happens outside the lock.
        synchronized (this) {
            if (tenant_EventsQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                // eq(null) creates the tenant placeholder. The real tenant id is filled in later
                // with setParameter(0, ...), so the one built query serves every tenant.
                queryBuilder.where(Properties.TenantId.eq(null));
                // Raw ordering clause on the alias T that the query builder gives the EVENT table.
                // Events come back by start date, earliest first, and rows with NULL start dates
                // come before them because SQLite sorts NULL lowest.
                queryBuilder.orderRaw("T.'START_DATE' ASC");
                tenant_EventsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance. Setting the parameter
        // on it does not disturb another thread running the same query.
        Query<Event> query = tenant_EventsQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the where clause. For tenantId 42, the query returns
        // the EVENT rows whose TENANT_ID is 42, ordered by START_DATE.
        query.setParameter(0, tenantId);
        // Runs the query and loads every matching row into an Event, so a tenant with no events
        // yields an empty list.
        return query.list();
    }

}
