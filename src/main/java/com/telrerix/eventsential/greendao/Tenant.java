/*
 * Holds one tenant's configuration as a greenDAO entity: display text, image URLs, a branding
 * colour, many boxed feature flags, timeline settings, version strings and help content, all set
 * through the constructors or plain setters. Once a DaoSession is attached with __setDaoSession,
 * the entity can delete, update and refresh itself through its own TenantDao. It can also lazily
 * load and cache its list of Event rows. A detached entity throws DaoException from those
 * operations, and from getEvents when no list is cached. toString gives a lower-cased "name |
 * searchKeywords" string.
 */
package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.TenantDao;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.DaoException;

/**
 * Fields are boxed types, so any of them may be null, including the flags; unboxing a null Boolean
 * or Integer into a primitive throws NullPointerException, so callers should test with
 * Boolean.TRUE.equals or a null check.
 */
public class Tenant {

    /**
     * Primary key; getEvents passes it to _queryTenant_Events, so it should be set before the
     * event list is first loaded.
     */
    private Long id;

    /**
     * Read by toString together with searchKeywords; a null here shows up as the text "null" in
     * that string.
     */
    private String name;

    private String iconUrl;
    private String logoUrl;
    private String inverseLogoUrl;
    /**
     * Nullable Integer; no range or format is checked here, it is stored exactly as given.
     */
    private Integer brandingColor;
    /**
     * Second half of the toString text, after the " | " separator.
     */
    private String searchKeywords;
    /**
     * Like the other flags, this has three states (true, false, null), and nothing here maps null
     * to false.
     */
    private Boolean isComplete;
    private Boolean isActive;
    private Boolean isPreview;
    private String previewCode;
    /**
     * The setter stores and the getter returns the same Date object with no copy, so changing it
     * outside also changes this entity's value.
     */
    private Date lastUpdated;
    private Boolean hasBologna;
    private Boolean hasAdvertising;
    private Boolean hasTwitter;
    private Boolean hasThrive;
    private Boolean hasEvents;
    private Boolean hasConversations;
    private String twitterTimelineType;
    private String twitterTimelineKeyword;
    private String twitterTimelineResultsType;
    private Boolean twitterTimelineIncludeReplies;
    private Boolean twitterTimelineIncludeRetweets;
    private Boolean hasMemberCentric;
    private String memberCentricAppName;
    private String memberCentricPackageId;
    private String memberCentricTenantCode;
    private String memberCentricLabel;
    private String memberCentricIconUrl;
    private String memberCentricPlayStoreUrl;
    private String alertsLatestVersion;
    private Boolean isBranded;
    private String appIconIdentifier;
    /**
     * The three version fields are plain strings; nothing here parses or compares them, so any
     * ordering rule lives with their callers.
     */
    private String latestLocalContentVersion;
    private String latestServerContentVersion;
    private String changesAfterVersion;
    private String lockedMenuInstructions;
    private Boolean userHasIdentities;
    private String abbreviation;
    private String aboutContent;
    /**
     * Stored as given, with no lower or upper bound enforced here, and it may be null.
     */
    private Integer maxEvents;
    private Boolean displayPastEvents;
    /**
     * Kept as one opaque string; this class does not split or validate it.
     */
    private String homeScreenSections;
    private String aboutThePlatform;
    private String eventHelpContent;
    private String bolognaHelpContent;
    private Boolean usePlainLoginBackground;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TenantDao myDao;

    /**
     * Cache for the to-many relation: null means not yet loaded (or reset), otherwise it holds the
     * list getEvents returned. Unlike daoSession and myDao it is not transient.
     */
    private List<Event> events;

    /**
     * Leaves every field null, including id and the DAO references, so the entity starts detached.
     */
    public Tenant() {
    }

    /**
     * Sets only the key; all other columns stay null until set or until refresh reloads them on an
     * attached entity.
     */
    public Tenant(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name, with no validation; nulls are accepted
     * for every column. The DAO references and the events cache are left null.
     */
    public Tenant(Long id, String name, String iconUrl, String logoUrl,
            String inverseLogoUrl, Integer brandingColor, String searchKeywords,
            Boolean isComplete, Boolean isActive, Boolean isPreview, String previewCode,
            Date lastUpdated, Boolean hasBologna, Boolean hasAdvertising, Boolean hasTwitter,
            Boolean hasThrive, Boolean hasEvents, Boolean hasConversations, String twitterTimelineType,
            String twitterTimelineKeyword, String twitterTimelineResultsType, Boolean twitterTimelineIncludeReplies,
            Boolean twitterTimelineIncludeRetweets, Boolean hasMemberCentric, String memberCentricAppName,
            String memberCentricPackageId, String memberCentricTenantCode, String memberCentricLabel,
            String memberCentricIconUrl, String memberCentricPlayStoreUrl, String alertsLatestVersion,
            Boolean isBranded, String appIconIdentifier, String latestLocalContentVersion,
            String latestServerContentVersion, String changesAfterVersion, String lockedMenuInstructions,
            Boolean userHasIdentities, String abbreviation, String aboutContent, Integer maxEvents,
            Boolean displayPastEvents, String homeScreenSections, String aboutThePlatform, String eventHelpContent,
            String bolognaHelpContent, Boolean usePlainLoginBackground) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.logoUrl = logoUrl;
        this.inverseLogoUrl = inverseLogoUrl;
        this.brandingColor = brandingColor;
        this.searchKeywords = searchKeywords;
        this.isComplete = isComplete;
        this.isActive = isActive;
        this.isPreview = isPreview;
        this.previewCode = previewCode;
        this.lastUpdated = lastUpdated;
        this.hasBologna = hasBologna;
        this.hasAdvertising = hasAdvertising;
        this.hasTwitter = hasTwitter;
        this.hasThrive = hasThrive;
        this.hasEvents = hasEvents;
        this.hasConversations = hasConversations;
        this.twitterTimelineType = twitterTimelineType;
        this.twitterTimelineKeyword = twitterTimelineKeyword;
        this.twitterTimelineResultsType = twitterTimelineResultsType;
        this.twitterTimelineIncludeReplies = twitterTimelineIncludeReplies;
        this.twitterTimelineIncludeRetweets = twitterTimelineIncludeRetweets;
        this.hasMemberCentric = hasMemberCentric;
        this.memberCentricAppName = memberCentricAppName;
        this.memberCentricPackageId = memberCentricPackageId;
        this.memberCentricTenantCode = memberCentricTenantCode;
        this.memberCentricLabel = memberCentricLabel;
        this.memberCentricIconUrl = memberCentricIconUrl;
        this.memberCentricPlayStoreUrl = memberCentricPlayStoreUrl;
        this.alertsLatestVersion = alertsLatestVersion;
        this.isBranded = isBranded;
        this.appIconIdentifier = appIconIdentifier;
        this.latestLocalContentVersion = latestLocalContentVersion;
        this.latestServerContentVersion = latestServerContentVersion;
        this.changesAfterVersion = changesAfterVersion;
        this.lockedMenuInstructions = lockedMenuInstructions;
        this.userHasIdentities = userHasIdentities;
        this.abbreviation = abbreviation;
        this.aboutContent = aboutContent;
        this.maxEvents = maxEvents;
        this.displayPastEvents = displayPastEvents;
        this.homeScreenSections = homeScreenSections;
        this.aboutThePlatform = aboutThePlatform;
        this.eventHelpContent = eventHelpContent;
        this.bolognaHelpContent = bolognaHelpContent;
        this.usePlainLoginBackground = usePlainLoginBackground;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for relation lookups such as getEvents.
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update, refresh and an
        // uncached getEvents throw DaoException.
        myDao = daoSession != null ? daoSession.getTenantDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getInverseLogoUrl() {
        return this.inverseLogoUrl;
    }

    public void setInverseLogoUrl(String inverseLogoUrl) {
        this.inverseLogoUrl = inverseLogoUrl;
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

    public Boolean getIsComplete() {
        return this.isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsPreview() {
        return this.isPreview;
    }

    public void setIsPreview(Boolean isPreview) {
        this.isPreview = isPreview;
    }

    public String getPreviewCode() {
        return this.previewCode;
    }

    public void setPreviewCode(String previewCode) {
        this.previewCode = previewCode;
    }

    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getHasBologna() {
        return this.hasBologna;
    }

    public void setHasBologna(Boolean hasBologna) {
        this.hasBologna = hasBologna;
    }

    public Boolean getHasAdvertising() {
        return this.hasAdvertising;
    }

    public void setHasAdvertising(Boolean hasAdvertising) {
        this.hasAdvertising = hasAdvertising;
    }

    public Boolean getHasTwitter() {
        return this.hasTwitter;
    }

    public void setHasTwitter(Boolean hasTwitter) {
        this.hasTwitter = hasTwitter;
    }

    public Boolean getHasThrive() {
        return this.hasThrive;
    }

    public void setHasThrive(Boolean hasThrive) {
        this.hasThrive = hasThrive;
    }

    public Boolean getHasEvents() {
        return this.hasEvents;
    }

    public void setHasEvents(Boolean hasEvents) {
        this.hasEvents = hasEvents;
    }

    public Boolean getHasConversations() {
        return this.hasConversations;
    }

    public void setHasConversations(Boolean hasConversations) {
        this.hasConversations = hasConversations;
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

    public String getAlertsLatestVersion() {
        return this.alertsLatestVersion;
    }

    public void setAlertsLatestVersion(String alertsLatestVersion) {
        this.alertsLatestVersion = alertsLatestVersion;
    }

    public Boolean getIsBranded() {
        return this.isBranded;
    }

    public void setIsBranded(Boolean isBranded) {
        this.isBranded = isBranded;
    }

    public String getAppIconIdentifier() {
        return this.appIconIdentifier;
    }

    public void setAppIconIdentifier(String appIconIdentifier) {
        this.appIconIdentifier = appIconIdentifier;
    }

    public String getLatestLocalContentVersion() {
        return this.latestLocalContentVersion;
    }

    public void setLatestLocalContentVersion(String latestLocalContentVersion) {
        this.latestLocalContentVersion = latestLocalContentVersion;
    }

    public String getLatestServerContentVersion() {
        return this.latestServerContentVersion;
    }

    public void setLatestServerContentVersion(String latestServerContentVersion) {
        this.latestServerContentVersion = latestServerContentVersion;
    }

    public String getChangesAfterVersion() {
        return this.changesAfterVersion;
    }

    public void setChangesAfterVersion(String changesAfterVersion) {
        this.changesAfterVersion = changesAfterVersion;
    }

    public String getLockedMenuInstructions() {
        return this.lockedMenuInstructions;
    }

    public void setLockedMenuInstructions(String lockedMenuInstructions) {
        this.lockedMenuInstructions = lockedMenuInstructions;
    }

    public Boolean getUserHasIdentities() {
        return this.userHasIdentities;
    }

    public void setUserHasIdentities(Boolean userHasIdentities) {
        this.userHasIdentities = userHasIdentities;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public Integer getMaxEvents() {
        return this.maxEvents;
    }

    public void setMaxEvents(Integer maxEvents) {
        this.maxEvents = maxEvents;
    }

    public Boolean getDisplayPastEvents() {
        return this.displayPastEvents;
    }

    public void setDisplayPastEvents(Boolean displayPastEvents) {
        this.displayPastEvents = displayPastEvents;
    }

    public String getHomeScreenSections() {
        return this.homeScreenSections;
    }

    public void setHomeScreenSections(String homeSreenSections) {
        this.homeScreenSections = homeSreenSections;
    }

    public String getAboutThePlatform() {
        return this.aboutThePlatform;
    }

    public void setAboutThePlatform(String aboutThePlatform) {
        this.aboutThePlatform = aboutThePlatform;
    }

    public String getEventHelpContent() {
        return this.eventHelpContent;
    }

    public void setEventHelpContent(String eventHelpContent) {
        this.eventHelpContent = eventHelpContent;
    }

    public String getBolognaHelpContent() {
        return this.bolognaHelpContent;
    }

    public void setBolognaHelpContent(String bolognaHelpContent) {
        this.bolognaHelpContent = bolognaHelpContent;
    }

    public Boolean getUsePlainLoginBackground() {
        return this.usePlainLoginBackground;
    }

    public void setUsePlainLoginBackground(Boolean usePlainLoginBackground) {
        this.usePlainLoginBackground = usePlainLoginBackground;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Event> getEvents() {
        // Fast path with no lock: once a list is cached it is returned directly, even if the
        // entity has since been detached.
        if (events == null) {
            // The detach check runs only when a load is needed, so the query below never runs
            // without a session.
            __throwIfDetached();
            // The query runs outside the lock, so two threads can both query; only the first
            // result to reach the lock is kept.
            List<Event> eventsNew = daoSession.getEventDao()._queryTenant_Events(id);
            // Locks on this entity, the same monitor resetEvents uses, so a reset cannot
            // interleave with the assignment below.
            synchronized (this) {
                // Second check keeps a list another thread stored meanwhile, so later callers keep
                // seeing a single list instance until resetEvents.
                if (events == null) {
                    events = eventsNew;
                }
            }
        }
        // Returns the cached list itself, so every caller shares that one instance.
        return events;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        // Clearing the cache only; the next getEvents runs the query again and therefore needs the
        // entity to be attached at that time.
        events = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked first so a detached entity fails with a clear DaoException instead of a
        // NullPointerException from myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        // Writes the current field values through the attached TenantDao; the events list is not
        // written by this call.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Reloads the columns from the database into this object through the attached TenantDao,
        // overwriting unsaved field changes.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // myDao is null both for an entity that was never attached and for one given a null
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public String toString(){
        // Builds the text and lower-cases it with the device's default locale, e.g. name "Main
        // Hall" and keywords "Expo" give "main hall | expo"; a null part becomes "null".
        // Lower-casing follows that locale's rules, so results can differ between locales, for
        // example for "I" in Turkish.
        return (this.name + " | " + this.searchKeywords).toLowerCase(Locale.getDefault());
    }
}
