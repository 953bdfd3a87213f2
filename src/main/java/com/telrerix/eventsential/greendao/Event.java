/*
 * Holds one event row with its many settings, and resolves its tenant and its nav menu items
 * through a greenDAO DaoSession. __setDaoSession must run before the relation getters and before
 * delete, update or refresh, because each of these first calls __throwIfDetached, which throws
 * DaoException while no DAO is attached. getTenant loads the Tenant for tenantId and caches it
 * against the key it loaded, loading again when tenantId no longer matches. getNavMenuItems
 * queries the menu items once and keeps that list. getTimeZone turns the stored zone name into a
 * TimeZone, and toString builds a lower-cased "name | searchKeywords" text.
 */
package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.EventDao;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for table "EVENT". All columns are nullable wrapper types.
 */
public class Event {

    /**
     * Primary key, null until assigned. getNavMenuItems passes this value to the nav menu item
     * query, so with a null id the query runs with a null key.
     */
    private Long id;
    /**
     * Foreign key read by getTenant. Writing it through setTenantId leaves the cached tenant
     * object untouched; getTenant sees that the key no longer matches tenant__resolvedKey and
     * loads the new tenant on its next call.
     */
    private Long tenantId;
    private String name;
    /**
     * startDate and endDate keep the caller's Date objects without copying, so mutating a Date
     * after setting it changes the event.
     */
    private Date startDate;
    private Date endDate;
    private String venue;
    private String locality;
    /**
     * Read on every getTimeZone call and not cached, so a new name takes effect on the next call.
     */
    private String timeZoneName;
    private String aboutContent;
    private String logoUrl;
    private String secondaryImageUrl;
    private String hashtag;
    private String twitterContentUrl;
    /**
     * Nullable Integer; unboxing it into an int throws NullPointerException when no value is
     * stored.
     */
    private Integer brandingColor;
    /**
     * Appended after the name in toString, so it also shapes the text returned there.
     */
    private String searchKeywords;
    private String authentication;
    private String authInstructions;
    private String externalAuthLoginUrl;
    private String externalAuthSuccessUrl;
    /**
     * Every Boolean flag has three states (true, false, null). Unboxing a null flag in an if
     * statement throws NullPointerException, so comparisons such as Boolean.TRUE.equals(flag)
     * treat null as false without failing.
     */
    private Boolean hasSessions;
    private Boolean hasExhibitors;
    private Boolean hasSpeakerArea;
    private Boolean hasTwitter;
    private Boolean hasConcierge;
    private String conciergeEmail;
    private String conciergeSms;
    private Boolean hasAdvertising;
    private String adSpaceUrl;
    private Boolean hasMemberCentric;
    private String memberCentricAppName;
    private String memberCentricPackageId;
    private String memberCentricTenantCode;
    private String memberCentricLabel;
    private String memberCentricIconUrl;
    private String memberCentricPlayStoreUrl;
    private Boolean hasBeacons;
    /**
     * The venue coordinates and radius are nullable Doubles, so a missing value is null rather
     * than 0.0.
     */
    private Double venueLatitude;
    private Double venueLongitude;
    private Double venueRegionRadius;
    private Boolean isActive;
    private String lastVersion;
    /**
     * Stored as a Date reference, like the start and end dates.
     */
    private Date lastUpdated;
    private Boolean isSelected;
    private Boolean syncEnabled;
    private String previewCode;
    private Boolean isPreview;
    private String defaultMap;
    private Boolean hasSocial;
    private Boolean socialDirectoryDefault;
    private Boolean socialMessagingDefault;
    private Boolean socialShowEmailDefault;
    private String socialDirectoryCustom1Label;
    private String socialDirectoryCustom2Label;
    private String sessionCustom1Label;
    private String sessionCustom2Label;
    private String speakerCustom1Label;
    private String speakerCustom2Label;
    private String exhibitorCustom1Label;
    private String exhibitorCustom2Label;
    private Boolean isSelectedInApi;
    private String twitterTimelineType;
    private String twitterTimelineKeyword;
    private String twitterTimelineResultsType;
    private Boolean twitterTimelineIncludeReplies;
    private Boolean twitterTimelineIncludeRetweets;
    /**
     * Nullable Integer; code that does arithmetic with it must handle null before unboxing.
     */
    private Integer socialTimelinePageSize;
    private String socialTimelineCursor;
    private String lastSocialTimelineDiscontinuity;
    private String lockedMenuInstructions;
    private String lockedItemInstructions;
    private String sessionResourceRequirementId;
    private String speakerResourceRequirementId;
    private String exhibitorResourceRequirementId;
    private String sessionResourceAccessInstructions;
    private String speakerResourceAccessInstructions;
    private String exhibitorResourceAccessInstructions;
    private Integer catchUpFrom;
    private String caughtUpThrough;
    private String childSessionsLabel;
    private String profileAccessRoleId;
    private String lastDirectoryVersion;
    private String themeIdentifier;
    private String signaturePhotoIdentifier;
    private String timeDisplay;
    private Boolean showExhibitorCustomSorting;
    private String exhibitorCustomSortingLabel;
    private Boolean hideSectionsExhibitorCustomSorting;
    private Boolean hasBusinessCards;
    /**
     * hasSessionCheckin and hasLeadGeneration are typed String, unlike the Boolean has-fields.
     * Their values are compared as text, and unboxing to a boolean is not possible for them.
     */
    private String hasSessionCheckin;
    private String hasLeadGeneration;
    private String userBarcodePayload;
    private String exhibitorRepresentation;
    private String lastEventBagVersion;
    private Boolean hasGamification;
    private String lastExhibitorLeadsVersion;
    private Boolean hasHostedAppointments;
    private String lastAppointmentHostsVersion;
    private String lastAppointmentEligibleAttendeesVersion;
    private String lastAppointmentUnavailableTimeSlotsVersion;
    private String lastAppointmentOccupiedTimeSlotsVersion;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDao myDao;

    /**
     * Cached Tenant from the last getTenant or setTenant call. It counts as current only while
     * tenant__resolvedKey equals tenantId.
     */
    private Tenant tenant;
    /**
     * Key the cached tenant belongs to. When tenantId is null this key is also stored as null, so
     * every later getTenant call sees null here and runs the load again instead of reusing the
     * cache.
     */
    private transient Long tenant__resolvedKey;

    /**
     * Null until the first getNavMenuItems call. After that the same list is returned every time,
     * so menu items saved to the database later do not appear in it.
     */
    private List<NavMenuItem> navMenuItems;

    /**
     * Leaves every field null, including the DAO references, so the entity counts as detached
     * until __setDaoSession is called.
     */
    public Event() {
    }

    /**
     * Sets only the key, which is enough for the DAO to target a row once a session is attached.
     */
    public Event(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and many share a type (String or Boolean), so two swapped arguments
     * still compile and silently land in the wrong fields. The constructor attaches no DAO session
     * and fills no relation caches; the tenant and menu items load on first access.
     */
    public Event(Long id, Long tenantId, String name, Date startDate, Date endDate, String venue, String locality, String timeZoneName, String aboutContent, String logoUrl, String secondaryImageUrl, String hashtag, String twitterContentUrl, Integer brandingColor, String searchKeywords, String authentication, String authInstructions, String externalAuthLoginUrl, String externalAuthSuccessUrl, Boolean hasSessions, Boolean hasExhibitors, Boolean hasSpeakerArea, Boolean hasTwitter, Boolean hasConcierge, String conciergeEmail, String conciergeSms, Boolean hasAdvertising, String adSpaceUrl, Boolean hasMemberCentric, String memberCentricAppName, String memberCentricPackageId, String memberCentricTenantCode, String memberCentricLabel, String memberCentricIconUrl, String memberCentricPlayStoreUrl, Boolean hasBeacons, Double venueLatitude, Double venueLongitude, Double venueRegionRadius, Boolean isActive, String lastVersion, Date lastUpdated, Boolean isSelected, Boolean syncEnabled, String previewCode, Boolean isPreview, String defaultMap, Boolean hasSocial, Boolean socialDirectoryDefault, Boolean socialMessagingDefault, Boolean socialShowEmailDefault, String socialDirectoryCustom1Label, String socialDirectoryCustom2Label, String sessionCustom1Label, String sessionCustom2Label, String speakerCustom1Label, String speakerCustom2Label, String exhibitorCustom1Label, String exhibitorCustom2Label, Boolean isSelectedInApi, String twitterTimelineType, String twitterTimelineKeyword, String twitterTimelineResultsType, Boolean twitterTimelineIncludeReplies, Boolean twitterTimelineIncludeRetweets, Integer socialTimelinePageSize, String socialTimelineCursor, String lastSocialTimelineDiscontinuity, String lockedMenuInstructions, String lockedItemInstructions, String sessionResourceRequirementId, String speakerResourceRequirementId, String exhibitorResourceRequirementId, String sessionResourceAccessInstructions, String speakerResourceAccessInstructions, String exhibitorResourceAccessInstructions, Integer catchUpFrom, String caughtUpThrough, String childSessionsLabel, String profileAccessRoleId, String lastDirectoryVersion, String themeIdentifier, String signaturePhotoIdentifier, String timeDisplay, Boolean showExhibitorCustomSorting, String exhibitorCustomSortingLabel, Boolean hideSectionsExhibitorCustomSorting, Boolean hasBusinessCards, String hasSessionCheckin, String hasLeadGeneration, String userBarcodePayload, String exhibitorRepresentation, String lastEventBagVersion, Boolean hasGamification, String lastExhibitorLeadsVersion, Boolean hasHostedAppointments, String lastAppointmentHostsVersion, String lastAppointmentEligibleAttendeesVersion, String lastAppointmentUnavailableTimeSlotsVersion, String lastAppointmentOccupiedTimeSlotsVersion) {
        this.id = id;
        this.tenantId = tenantId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.venue = venue;
        this.locality = locality;
        this.timeZoneName = timeZoneName;
        this.aboutContent = aboutContent;
        this.logoUrl = logoUrl;
        this.secondaryImageUrl = secondaryImageUrl;
        this.hashtag = hashtag;
        this.twitterContentUrl = twitterContentUrl;
        this.brandingColor = brandingColor;
        this.searchKeywords = searchKeywords;
        this.authentication = authentication;
        this.authInstructions = authInstructions;
        this.externalAuthLoginUrl = externalAuthLoginUrl;
        this.externalAuthSuccessUrl = externalAuthSuccessUrl;
        this.hasSessions = hasSessions;
        this.hasExhibitors = hasExhibitors;
        this.hasSpeakerArea = hasSpeakerArea;
        this.hasTwitter = hasTwitter;
        this.hasConcierge = hasConcierge;
        this.conciergeEmail = conciergeEmail;
        this.conciergeSms = conciergeSms;
        this.hasAdvertising = hasAdvertising;
        this.adSpaceUrl = adSpaceUrl;
        this.hasMemberCentric = hasMemberCentric;
        this.memberCentricAppName = memberCentricAppName;
        this.memberCentricPackageId = memberCentricPackageId;
        this.memberCentricTenantCode = memberCentricTenantCode;
        this.memberCentricLabel = memberCentricLabel;
        this.memberCentricIconUrl = memberCentricIconUrl;
        this.memberCentricPlayStoreUrl = memberCentricPlayStoreUrl;
        this.hasBeacons = hasBeacons;
        this.venueLatitude = venueLatitude;
        this.venueLongitude = venueLongitude;
        this.venueRegionRadius = venueRegionRadius;
        this.isActive = isActive;
        this.lastVersion = lastVersion;
        this.lastUpdated = lastUpdated;
        this.isSelected = isSelected;
        this.syncEnabled = syncEnabled;
        this.previewCode = previewCode;
        this.isPreview = isPreview;
        this.defaultMap = defaultMap;
        this.hasSocial = hasSocial;
        this.socialDirectoryDefault = socialDirectoryDefault;
        this.socialMessagingDefault = socialMessagingDefault;
        this.socialShowEmailDefault = socialShowEmailDefault;
        this.socialDirectoryCustom1Label = socialDirectoryCustom1Label;
        this.socialDirectoryCustom2Label = socialDirectoryCustom2Label;
        this.sessionCustom1Label = sessionCustom1Label;
        this.sessionCustom2Label = sessionCustom2Label;
        this.speakerCustom1Label = speakerCustom1Label;
        this.speakerCustom2Label = speakerCustom2Label;
        this.exhibitorCustom1Label = exhibitorCustom1Label;
        this.exhibitorCustom2Label = exhibitorCustom2Label;
        this.isSelectedInApi = isSelectedInApi;
        this.twitterTimelineType = twitterTimelineType;
        this.twitterTimelineKeyword = twitterTimelineKeyword;
        this.twitterTimelineResultsType = twitterTimelineResultsType;
        this.twitterTimelineIncludeReplies = twitterTimelineIncludeReplies;
        this.twitterTimelineIncludeRetweets = twitterTimelineIncludeRetweets;
        this.socialTimelinePageSize = socialTimelinePageSize;
        this.socialTimelineCursor = socialTimelineCursor;
        this.lastSocialTimelineDiscontinuity = lastSocialTimelineDiscontinuity;
        this.lockedMenuInstructions = lockedMenuInstructions;
        this.lockedItemInstructions = lockedItemInstructions;
        this.sessionResourceRequirementId = sessionResourceRequirementId;
        this.speakerResourceRequirementId = speakerResourceRequirementId;
        this.exhibitorResourceRequirementId = exhibitorResourceRequirementId;
        this.sessionResourceAccessInstructions = sessionResourceAccessInstructions;
        this.speakerResourceAccessInstructions = speakerResourceAccessInstructions;
        this.exhibitorResourceAccessInstructions = exhibitorResourceAccessInstructions;
        this.catchUpFrom = catchUpFrom;
        this.caughtUpThrough = caughtUpThrough;
        this.childSessionsLabel = childSessionsLabel;
        this.profileAccessRoleId = profileAccessRoleId;
        this.lastDirectoryVersion = lastDirectoryVersion;
        this.themeIdentifier = themeIdentifier;
        this.signaturePhotoIdentifier = signaturePhotoIdentifier;
        this.timeDisplay = timeDisplay;
        this.showExhibitorCustomSorting = showExhibitorCustomSorting;
        this.exhibitorCustomSortingLabel = exhibitorCustomSortingLabel;
        this.hideSectionsExhibitorCustomSorting = hideSectionsExhibitorCustomSorting;
        this.hasBusinessCards = hasBusinessCards;
        this.hasSessionCheckin = hasSessionCheckin;
        this.hasLeadGeneration = hasLeadGeneration;
        this.userBarcodePayload = userBarcodePayload;
        this.exhibitorRepresentation = exhibitorRepresentation;
        this.lastEventBagVersion = lastEventBagVersion;
        this.hasGamification = hasGamification;
        this.lastExhibitorLeadsVersion = lastExhibitorLeadsVersion;
        this.hasHostedAppointments = hasHostedAppointments;
        this.lastAppointmentHostsVersion = lastAppointmentHostsVersion;
        this.lastAppointmentEligibleAttendeesVersion = lastAppointmentEligibleAttendeesVersion;
        this.lastAppointmentUnavailableTimeSlotsVersion = lastAppointmentUnavailableTimeSlotsVersion;
        this.lastAppointmentOccupiedTimeSlotsVersion = lastAppointmentOccupiedTimeSlotsVersion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both references become null, and afterwards delete,
        // update, refresh and the relation getters throw DaoException.
        this.daoSession = daoSession;
        // myDao is derived from the same session, so it and daoSession are always set or cleared
        // together here; __throwIfDetached relies on that when it tests only myDao.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id on an attached entity changes which row update, delete and refresh target,
     * but an already cached navMenuItems list still holds the items of the old id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    /**
     * Does not clear the tenant field; only getTenant's key comparison makes the change take
     * effect.
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getVenue() {
        return this.venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getLocality() {
        return this.locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getTimeZoneName() {
        return this.timeZoneName;
    }

    /**
     * No conversion happens here; an invalid name is only turned into a zone when getTimeZone is
     * called.
     */
    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSecondaryImageUrl() {
        return this.secondaryImageUrl;
    }

    public void setSecondaryImageUrl(String secondaryImageUrl) {
        this.secondaryImageUrl = secondaryImageUrl;
    }

    public String getHashtag() {
        return this.hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getTwitterContentUrl() {
        return this.twitterContentUrl;
    }

    public void setTwitterContentUrl(String twitterContentUrl) {
        this.twitterContentUrl = twitterContentUrl;
    }

    public Integer getBrandingColor() {
        return this.brandingColor;
    }

    public void setBrandingColor(Integer brandingColor) {
        this.brandingColor = brandingColor;
    }

    public String getSearchKeywords() {
        return this.searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public String getAuthentication() {
        return this.authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getAuthInstructions() {
        return this.authInstructions;
    }

    public void setAuthInstructions(String authInstructions) {
        this.authInstructions = authInstructions;
    }

    public String getExternalAuthLoginUrl() {
        return this.externalAuthLoginUrl;
    }

    public void setExternalAuthLoginUrl(String externalAuthLoginUrl) {
        this.externalAuthLoginUrl = externalAuthLoginUrl;
    }

    public String getExternalAuthSuccessUrl() {
        return this.externalAuthSuccessUrl;
    }

    public void setExternalAuthSuccessUrl(String externalAuthSuccessUrl) {
        this.externalAuthSuccessUrl = externalAuthSuccessUrl;
    }

    /**
     * May return null as well as true or false.
     */
    public Boolean getHasSessions() {
        return this.hasSessions;
    }

    public void setHasSessions(Boolean hasSessions) {
        this.hasSessions = hasSessions;
    }

    public Boolean getHasExhibitors() {
        return this.hasExhibitors;
    }

    public void setHasExhibitors(Boolean hasExhibitors) {
        this.hasExhibitors = hasExhibitors;
    }

    public Boolean getHasSpeakerArea() {
        return this.hasSpeakerArea;
    }

    public void setHasSpeakerArea(Boolean hasSpeakerArea) {
        this.hasSpeakerArea = hasSpeakerArea;
    }

    public Boolean getHasTwitter() {
        return this.hasTwitter;
    }

    public void setHasTwitter(Boolean hasTwitter) {
        this.hasTwitter = hasTwitter;
    }

    public Boolean getHasConcierge() {
        return this.hasConcierge;
    }

    public void setHasConcierge(Boolean hasConcierge) {
        this.hasConcierge = hasConcierge;
    }

    public String getConciergeEmail() {
        return this.conciergeEmail;
    }

    public void setConciergeEmail(String conciergeEmail) {
        this.conciergeEmail = conciergeEmail;
    }

    public String getConciergeSms() {
        return this.conciergeSms;
    }

    public void setConciergeSms(String conciergeSms) {
        this.conciergeSms = conciergeSms;
    }

    public Boolean getHasAdvertising() {
        return this.hasAdvertising;
    }

    public void setHasAdvertising(Boolean hasAdvertising) {
        this.hasAdvertising = hasAdvertising;
    }

    public String getAdSpaceUrl() {
        return this.adSpaceUrl;
    }

    public void setAdSpaceUrl(String adSpaceUrl) {
        this.adSpaceUrl = adSpaceUrl;
    }

    public Boolean getHasMemberCentric() {
        return this.hasMemberCentric;
    }

    public void setHasMemberCentric(Boolean hasMemberCentric) {
        this.hasMemberCentric = hasMemberCentric;
    }

    public String getMemberCentricAppName() {
        return this.memberCentricAppName;
    }

    public void setMemberCentricAppName(String memberCentricAppName) {
        this.memberCentricAppName = memberCentricAppName;
    }

    public String getMemberCentricPackageId() {
        return this.memberCentricPackageId;
    }

    public void setMemberCentricPackageId(String memberCentricPackageId) {
        this.memberCentricPackageId = memberCentricPackageId;
    }

    public String getMemberCentricTenantCode() {
        return this.memberCentricTenantCode;
    }

    public void setMemberCentricTenantCode(String memberCentricTenantCode) {
        this.memberCentricTenantCode = memberCentricTenantCode;
    }

    public String getMemberCentricLabel() {
        return this.memberCentricLabel;
    }

    public void setMemberCentricLabel(String memberCentricLabel) {
        this.memberCentricLabel = memberCentricLabel;
    }

    public String getMemberCentricIconUrl() {
        return this.memberCentricIconUrl;
    }

    public void setMemberCentricIconUrl(String memberCentricIconUrl) {
        this.memberCentricIconUrl = memberCentricIconUrl;
    }

    public String getMemberCentricPlayStoreUrl() {
        return this.memberCentricPlayStoreUrl;
    }

    public void setMemberCentricPlayStoreUrl(String memberCentricPlayStoreUrl) {
        this.memberCentricPlayStoreUrl = memberCentricPlayStoreUrl;
    }

    public Boolean getHasBeacons() {
        return this.hasBeacons;
    }

    public void setHasBeacons(Boolean hasBeacons) {
        this.hasBeacons = hasBeacons;
    }

    public Double getVenueLatitude() {
        return this.venueLatitude;
    }

    public void setVenueLatitude(Double venueLatitude) {
        this.venueLatitude = venueLatitude;
    }

    public Double getVenueLongitude() {
        return this.venueLongitude;
    }

    public void setVenueLongitude(Double venueLongitude) {
        this.venueLongitude = venueLongitude;
    }

    public Double getVenueRegionRadius() {
        return this.venueRegionRadius;
    }

    public void setVenueRegionRadius(Double venueRegionRadius) {
        this.venueRegionRadius = venueRegionRadius;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getLastVersion() {
        return this.lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getSyncEnabled() {
        return this.syncEnabled;
    }

    public void setSyncEnabled(Boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public String getPreviewCode() {
        return this.previewCode;
    }

    public void setPreviewCode(String previewCode) {
        this.previewCode = previewCode;
    }

    public Boolean getIsPreview() {
        return this.isPreview;
    }

    public void setIsPreview(Boolean isPreview) {
        this.isPreview = isPreview;
    }

    public String getDefaultMap() {
        return this.defaultMap;
    }

    public void setDefaultMap(String defaultMap) {
        this.defaultMap = defaultMap;
    }

    public Boolean getHasSocial() {
        return this.hasSocial;
    }

    public void setHasSocial(Boolean hasSocial) {
        this.hasSocial = hasSocial;
    }

    public Boolean getSocialDirectoryDefault() {
        return this.socialDirectoryDefault;
    }

    public void setSocialDirectoryDefault(Boolean socialDirectoryDefault) {
        this.socialDirectoryDefault = socialDirectoryDefault;
    }

    public Boolean getSocialMessagingDefault() {
        return this.socialMessagingDefault;
    }

    public void setSocialMessagingDefault(Boolean socialMessagingDefault) {
        this.socialMessagingDefault = socialMessagingDefault;
    }

    public Boolean getSocialShowEmailDefault() {
        return this.socialShowEmailDefault;
    }

    public void setSocialShowEmailDefault(Boolean socialShowEmailDefault) {
        this.socialShowEmailDefault = socialShowEmailDefault;
    }

    public String getSocialDirectoryCustom1Label() {
        return this.socialDirectoryCustom1Label;
    }

    public void setSocialDirectoryCustom1Label(String socialDirectoryCustom1Label) {
        this.socialDirectoryCustom1Label = socialDirectoryCustom1Label;
    }

    public String getSocialDirectoryCustom2Label() {
        return this.socialDirectoryCustom2Label;
    }

    public void setSocialDirectoryCustom2Label(String socialDirectoryCustom2Label) {
        this.socialDirectoryCustom2Label = socialDirectoryCustom2Label;
    }

    public String getSessionCustom1Label() {
        return this.sessionCustom1Label;
    }

    public void setSessionCustom1Label(String sessionCustom1Label) {
        this.sessionCustom1Label = sessionCustom1Label;
    }

    public String getSessionCustom2Label() {
        return this.sessionCustom2Label;
    }

    public void setSessionCustom2Label(String sessionCustom2Label) {
        this.sessionCustom2Label = sessionCustom2Label;
    }

    public String getSpeakerCustom1Label() {
        return this.speakerCustom1Label;
    }

    public void setSpeakerCustom1Label(String speakerCustom1Label) {
        this.speakerCustom1Label = speakerCustom1Label;
    }

    public String getSpeakerCustom2Label() {
        return this.speakerCustom2Label;
    }

    public void setSpeakerCustom2Label(String speakerCustom2Label) {
        this.speakerCustom2Label = speakerCustom2Label;
    }

    public String getExhibitorCustom1Label() {
        return this.exhibitorCustom1Label;
    }

    public void setExhibitorCustom1Label(String exhibitorCustom1Label) {
        this.exhibitorCustom1Label = exhibitorCustom1Label;
    }

    public String getExhibitorCustom2Label() {
        return this.exhibitorCustom2Label;
    }

    public void setExhibitorCustom2Label(String exhibitorCustom2Label) {
        this.exhibitorCustom2Label = exhibitorCustom2Label;
    }

    public Boolean getIsSelectedInApi() {
        return this.isSelectedInApi;
    }

    public void setIsSelectedInApi(Boolean isSelectedInApi) {
        this.isSelectedInApi = isSelectedInApi;
    }

    public String getTwitterTimelineType() {
        return this.twitterTimelineType;
    }

    public void setTwitterTimelineType(String twitterTimelineType) {
        this.twitterTimelineType = twitterTimelineType;
    }

    public String getTwitterTimelineKeyword() {
        return this.twitterTimelineKeyword;
    }

    public void setTwitterTimelineKeyword(String twitterTimelineKeyword) {
        this.twitterTimelineKeyword = twitterTimelineKeyword;
    }

    public String getTwitterTimelineResultsType() {
        return this.twitterTimelineResultsType;
    }

    public void setTwitterTimelineResultsType(String twitterTimelineResultsType) {
        this.twitterTimelineResultsType = twitterTimelineResultsType;
    }

    public Boolean getTwitterTimelineIncludeReplies() {
        return this.twitterTimelineIncludeReplies;
    }

    public void setTwitterTimelineIncludeReplies(Boolean twitterTimelineIncludeReplies) {
        this.twitterTimelineIncludeReplies = twitterTimelineIncludeReplies;
    }

    public Boolean getTwitterTimelineIncludeRetweets() {
        return this.twitterTimelineIncludeRetweets;
    }

    public void setTwitterTimelineIncludeRetweets(Boolean twitterTimelineIncludeRetweets) {
        this.twitterTimelineIncludeRetweets = twitterTimelineIncludeRetweets;
    }

    public Integer getSocialTimelinePageSize() {
        return this.socialTimelinePageSize;
    }

    public void setSocialTimelinePageSize(Integer socialTimelinePageSize) {
        this.socialTimelinePageSize = socialTimelinePageSize;
    }

    public String getSocialTimelineCursor() {
        return this.socialTimelineCursor;
    }

    public void setSocialTimelineCursor(String socialTimelineCursor) {
        this.socialTimelineCursor = socialTimelineCursor;
    }

    public String getLastSocialTimelineDiscontinuity() {
        return this.lastSocialTimelineDiscontinuity;
    }

    public void setLastSocialTimelineDiscontinuity(String lastSocialTimelineDiscontinuity) {
        this.lastSocialTimelineDiscontinuity = lastSocialTimelineDiscontinuity;
    }

    public String getLockedMenuInstructions() {
        return this.lockedMenuInstructions;
    }

    public void setLockedMenuInstructions(String lockedMenuInstructions) {
        this.lockedMenuInstructions = lockedMenuInstructions;
    }

    public String getLockedItemInstructions() {
        return this.lockedItemInstructions;
    }

    public void setLockedItemInstructions(String lockedItemInstructions) {
        this.lockedItemInstructions = lockedItemInstructions;
    }

    public String getSessionResourceRequirementId() {
        return this.sessionResourceRequirementId;
    }

    public void setSessionResourceRequirementId(String sessionResourceRequirementId) {
        this.sessionResourceRequirementId = sessionResourceRequirementId;
    }

    public String getSpeakerResourceRequirementId() {
        return this.speakerResourceRequirementId;
    }

    public void setSpeakerResourceRequirementId(String speakerResourceRequirementId) {
        this.speakerResourceRequirementId = speakerResourceRequirementId;
    }

    public String getExhibitorResourceRequirementId() {
        return this.exhibitorResourceRequirementId;
    }

    public void setExhibitorResourceRequirementId(String exhibitorResourceRequirementId) {
        this.exhibitorResourceRequirementId = exhibitorResourceRequirementId;
    }

    public String getSessionResourceAccessInstructions() {
        return this.sessionResourceAccessInstructions;
    }

    public void setSessionResourceAccessInstructions(String sessionResourceAccessInstructions) {
        this.sessionResourceAccessInstructions = sessionResourceAccessInstructions;
    }

    public String getSpeakerResourceAccessInstructions() {
        return this.speakerResourceAccessInstructions;
    }

    public void setSpeakerResourceAccessInstructions(String speakerResourceAccessInstructions) {
        this.speakerResourceAccessInstructions = speakerResourceAccessInstructions;
    }

    public String getExhibitorResourceAccessInstructions() {
        return this.exhibitorResourceAccessInstructions;
    }

    public void setExhibitorResourceAccessInstructions(String exhibitorResourceAccessInstructions) {
        this.exhibitorResourceAccessInstructions = exhibitorResourceAccessInstructions;
    }

    /**
     * Nullable Integer, so unboxing it into an int throws when no value is stored.
     */
    public Integer getCatchUpFrom() {
        return this.catchUpFrom;
    }

    public void setCatchUpFrom(Integer catchUpFrom) {
        this.catchUpFrom = catchUpFrom;
    }

    public String getCaughtUpThrough() {
        return this.caughtUpThrough;
    }

    public void setCaughtUpThrough(String caughtUpThrough) {
        this.caughtUpThrough = caughtUpThrough;
    }

    public String getChildSessionsLabel() {
        return this.childSessionsLabel;
    }

    public void setChildSessionsLabel(String childSessionsLabel) {
        this.childSessionsLabel = childSessionsLabel;
    }

    public String getProfileAccessRoleId() {
        return this.profileAccessRoleId;
    }

    public void setProfileAccessRoleId(String profileAccessRoleId) {
        this.profileAccessRoleId = profileAccessRoleId;
    }

    public String getLastDirectoryVersion() {
        return this.lastDirectoryVersion;
    }

    public void setLastDirectoryVersion(String lastDirectoryVersion) {
        this.lastDirectoryVersion = lastDirectoryVersion;
    }

    public String getThemeIdentifier() {
        return this.themeIdentifier;
    }

    public void setThemeIdentifier(String themeIdentifier) {
        this.themeIdentifier = themeIdentifier;
    }

    public String getSignaturePhotoIdentifier() {
        return this.signaturePhotoIdentifier;
    }

    public void setSignaturePhotoIdentifier(String signaturePhotoIdentifier) {
        this.signaturePhotoIdentifier = signaturePhotoIdentifier;
    }

    public String getTimeDisplay() {
        return this.timeDisplay;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public Boolean getShowExhibitorCustomSorting() {
        return this.showExhibitorCustomSorting;
    }

    public void setShowExhibitorCustomSorting(Boolean showExhibitorCustomSorting) {
        this.showExhibitorCustomSorting = showExhibitorCustomSorting;
    }

    public String getExhibitorCustomSortingLabel() {
        return this.exhibitorCustomSortingLabel;
    }

    public void setExhibitorCustomSortingLabel(String exhibitorCustomSortingLabel) {
        this.exhibitorCustomSortingLabel = exhibitorCustomSortingLabel;
    }

    public Boolean getHideSectionsExhibitorCustomSorting() {
        return this.hideSectionsExhibitorCustomSorting;
    }

    public void setHideSectionsExhibitorCustomSorting(Boolean hideSectionsExhibitorCustomSorting) {
        this.hideSectionsExhibitorCustomSorting = hideSectionsExhibitorCustomSorting;
    }

    public Boolean getHasBusinessCards() {
        return this.hasBusinessCards;
    }

    public void setHasBusinessCards(Boolean hasBusinessCards) {
        this.hasBusinessCards = hasBusinessCards;
    }

    /**
     * Returns text, not a flag, despite the has- prefix.
     */
    public String getHasSessionCheckin() {
        return this.hasSessionCheckin;
    }

    public void setHasSessionCheckin(String hasSessionCheckin) {
        this.hasSessionCheckin = hasSessionCheckin;
    }

    public String getHasLeadGeneration() {
        return this.hasLeadGeneration;
    }

    public void setHasLeadGeneration(String hasLeadGeneration) {
        this.hasLeadGeneration = hasLeadGeneration;
    }

    public String getUserBarcodePayload() {
        return this.userBarcodePayload;
    }

    public void setUserBarcodePayload(String userBarcodePayload) {
        this.userBarcodePayload = userBarcodePayload;
    }

    public String getExhibitorRepresentation() {
        return this.exhibitorRepresentation;
    }

    public void setExhibitorRepresentation(String exhibitorRepresentation) {
        this.exhibitorRepresentation = exhibitorRepresentation;
    }

    public String getLastEventBagVersion() {
        return this.lastEventBagVersion;
    }

    public void setLastEventBagVersion(String lastEventBagVersion) {
        this.lastEventBagVersion = lastEventBagVersion;
    }

    public Boolean getHasGamification() {
        return this.hasGamification;
    }

    public void setHasGamification(Boolean hasGamification) {
        this.hasGamification = hasGamification;
    }

    public String getLastExhibitorLeadsVersion() {
        return this.lastExhibitorLeadsVersion;
    }

    public void setLastExhibitorLeadsVersion(String lastExhibitorLeadsVersion) {
        this.lastExhibitorLeadsVersion = lastExhibitorLeadsVersion;
    }

    public Boolean getHasHostedAppointments() {
        return this.hasHostedAppointments;
    }

    public void setHasHostedAppointments(Boolean hasHostedAppointments) {
        this.hasHostedAppointments = hasHostedAppointments;
    }

    public String getLastAppointmentHostsVersion() {
        return this.lastAppointmentHostsVersion;
    }

    public void setLastAppointmentHostsVersion(String lastAppointmentHostsVersion) {
        this.lastAppointmentHostsVersion = lastAppointmentHostsVersion;
    }

    public String getLastAppointmentEligibleAttendeesVersion() {
        return this.lastAppointmentEligibleAttendeesVersion;
    }

    public void setLastAppointmentEligibleAttendeesVersion(String lastAppointmentEligibleAttendeesVersion) {
        this.lastAppointmentEligibleAttendeesVersion = lastAppointmentEligibleAttendeesVersion;
    }

    public String getLastAppointmentUnavailableTimeSlotsVersion() {
        return this.lastAppointmentUnavailableTimeSlotsVersion;
    }

    public void setLastAppointmentUnavailableTimeSlotsVersion(String lastAppointmentUnavailableTimeSlotsVersion) {
        this.lastAppointmentUnavailableTimeSlotsVersion = lastAppointmentUnavailableTimeSlotsVersion;
    }

    public String getLastAppointmentOccupiedTimeSlotsVersion() {
        return this.lastAppointmentOccupiedTimeSlotsVersion;
    }

    public void setLastAppointmentOccupiedTimeSlotsVersion(String lastAppointmentOccupiedTimeSlotsVersion) {
        this.lastAppointmentOccupiedTimeSlotsVersion = lastAppointmentOccupiedTimeSlotsVersion;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NavMenuItem> getNavMenuItems() {
        // This first check runs without a lock, so once the list is cached, later calls return it
        // without synchronizing.
        if (navMenuItems == null) {
            // Throws DaoException before daoSession is used; without this check a detached entity
            // would fail with a NullPointerException instead.
            __throwIfDetached();
            // The query runs outside the lock, so two threads that both find null may each query
            // the database.
            List<NavMenuItem> navMenuItemsNew = daoSession.getNavMenuItemDao()._queryEvent_NavMenuItems(id);
            synchronized (this) {
                // A second check under the lock keeps a list another thread stored in the meantime
                // and discards this thread's result, so every caller ends up with the same list
                // object.
                if (navMenuItems == null) {
                    navMenuItems = navMenuItemsNew;
                }
            }
        }
        return navMenuItems;
    }

    /** To-one relationship, resolved on first access. */
    public Tenant getTenant() {
        // Reads tenantId once, so the comparison, the load and the stored key all use the same
        // value even if setTenantId runs at the same time.
        Long __key = this.tenantId;
        // Loads when nothing has been resolved yet or when the key changed. Example: the resolved
        // key is 5 and setTenantId(7) was called, so 5 is not equal to 7 and tenant 7 is loaded.
        // If the resolved key is 7 and tenantId is still 7, the cached tenant is returned without
        // a query.
        if (tenant__resolvedKey == null || !tenant__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // load returns null when no row has this key, and that null is cached against a
            // non-null key, so later calls return null without querying again until tenantId
            // changes.
            Tenant tenantNew = daoSession.getTenantDao().load(__key);
            synchronized (this) {
                // The object and its key are written together under the lock so they always stay
                // paired.
                tenant = tenantNew;
                tenant__resolvedKey = __key;
            }
        }
        return tenant;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTenant(Tenant tenant) {
        // Keeps tenant, tenantId and the resolved key consistent in one step. Passing null clears
        // all three. A Tenant whose id is null also leaves the resolved key null, so the next
        // getTenant call does not use the object set here and loads by the null key instead.
        synchronized (this) {
            this.tenant = tenant;
            tenantId = tenant == null ? null : tenant.getId();
            tenant__resolvedKey = tenantId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Deletes the row by this entity's key through the attached EventDao; a detached entity
        // throws DaoException before anything is deleted.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes every column of this object to the row with its id, so each field, whether null
        // or not, overwrites the stored value.
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads every column from the database into this object, replacing any changes that have
        // not been written with update.
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Only myDao is tested; daoSession is assumed to be non-null too, because __setDaoSession
        // always sets both fields from the same argument.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** The event's time zone built from timeZoneName, or null when no name is stored. */
    public TimeZone getTimeZone() {
        // Null and empty names both give null. Whitespace is not trimmed, so a name of only spaces
        // is passed on to TimeZone.getTimeZone.
        if (this.timeZoneName == null || this.timeZoneName.isEmpty()) {
            return null;
        }
        // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a misspelled name
        // yields GMT rather than null. Example: "Europe/Paris" gives the Paris zone, while
        // "Europe/Pariss" gives GMT.
        return TimeZone.getTimeZone(this.timeZoneName);
    }

    @Override
    public String toString() {
        // String concatenation turns a null name or null keywords into the text "null". Example:
        // name "Tech Summit" and keywords "Cloud AI" give "tech summit | cloud ai". Lower-casing
        // uses the device's default locale, so results differ by locale; for example, a Turkish
        // locale maps "I" to a dotless i.
        return (this.name + " | " + this.searchKeywords).toLowerCase(Locale.getDefault());
    }
}
