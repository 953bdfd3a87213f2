/*
 * Holds one list entry with two identifiers (a Long key and a String guid), a tenant, a sort
 * position, a type, display text, image links, contact details, an action link and label, access
 * text, timing, visibility and flag fields, plus event and list-definition references held as
 * plain values. It is built empty, with only its key, or with all 35 values in field order. The
 * accessors store and return values unchanged and check nothing between fields.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "CUSTOM_LIST_ITEM". All columns are nullable wrapper types.
 */
public class CustomListItem {

    /**
     * id and itemGuid are set separately; changing one never updates the other.
     */
    private Long id;
    private String itemGuid;
    private Long tenantId;
    /**
     * sortOrder is a nullable Integer, so sorting by it must handle null; unboxing a null to int
     * throws NullPointerException.
     */
    private Integer sortOrder;
    private String itemType;
    private String name;
    private String aboutContent;
    /**
     * startTime and endTime are Dates, which hold instants with no zone; timeZoneName is a
     * separate String, and nothing here applies it to them.
     */
    private Date startTime;
    private Date endTime;
    /**
     * The three image link fields are plain Strings stored as given; none is checked to be a URL.
     */
    private String impressionImageUrl;
    private String detailImageUrl;
    private String logoUrl;
    private String subtitle;
    private String location;
    private String email;
    private String phone;
    private String url;
    /**
     * custom1 and custom2 are free Strings with no meaning fixed in this class.
     */
    private String custom1;
    private String custom2;
    /**
     * listDefinitionId is a String, the same type as CustomListDefinition's key; nothing here
     * checks that such a definition exists.
     */
    private String listDefinitionId;
    private String contentUrl;
    /**
     * actionUrl and actionLabel are set independently, so either can be null while the other is
     * set.
     */
    private String actionUrl;
    private String actionLabel;
    /**
     * lockedItemInstructions and accessRequirements are free text stored as given.
     */
    private String lockedItemInstructions;
    private String accessRequirements;
    /**
     * lastUpdated changes only through setLastUpdated or the full constructor; no other setter
     * touches it.
     */
    private Date lastUpdated;
    private String version;
    private String timeZoneName;
    /**
     * isActive, isFeatured and isGateway may be null, and a null Boolean unboxed to boolean throws
     * NullPointerException.
     */
    private Boolean isActive;
    private Boolean isFeatured;
    /**
     * visibility is a free String; no set of values is checked.
     */
    private String visibility;
    /**
     * relatedItemIds and tags are each a single String; this class does no splitting or parsing of
     * either.
     */
    private String relatedItemIds;
    private String tags;
    /**
     * eventId is nullable like every other field, so an item can be stored with no event.
     */
    private Long eventId;
    private Boolean isGateway;

    /**
     * Leaves all 35 fields null.
     */
    public CustomListItem() {
    }

    /**
     * Sets only id; the other 34 fields stay null.
     */
    public CustomListItem(Long id) {
        this.id = id;
    }

    /**
     * 25 of the 35 arguments are Strings, 16 of them in a row from impressionImageUrl to
     * accessRequirements, so a shifted argument compiles and lands in the wrong field.
     */
    public CustomListItem(Long id, String itemGuid, Long tenantId, Integer sortOrder, String itemType, String name, String aboutContent, Date startTime, Date endTime, String impressionImageUrl, String detailImageUrl, String logoUrl, String subtitle, String location, String email, String phone, String url, String custom1, String custom2, String listDefinitionId, String contentUrl, String actionUrl, String actionLabel, String lockedItemInstructions, String accessRequirements, Date lastUpdated, String version, String timeZoneName, Boolean isActive, Boolean isFeatured, String visibility, String relatedItemIds, String tags, Long eventId, Boolean isGateway) {
        // Each argument is assigned unchanged; no default replaces a null and nothing is trimmed.
        this.id = id;
        this.itemGuid = itemGuid;
        this.tenantId = tenantId;
        this.sortOrder = sortOrder;
        this.itemType = itemType;
        this.name = name;
        this.aboutContent = aboutContent;
        this.startTime = startTime;
        this.endTime = endTime;
        this.impressionImageUrl = impressionImageUrl;
        this.detailImageUrl = detailImageUrl;
        this.logoUrl = logoUrl;
        this.subtitle = subtitle;
        this.location = location;
        this.email = email;
        this.phone = phone;
        this.url = url;
        this.custom1 = custom1;
        this.custom2 = custom2;
        this.listDefinitionId = listDefinitionId;
        this.contentUrl = contentUrl;
        this.actionUrl = actionUrl;
        this.actionLabel = actionLabel;
        this.lockedItemInstructions = lockedItemInstructions;
        this.accessRequirements = accessRequirements;
        this.lastUpdated = lastUpdated;
        this.version = version;
        this.timeZoneName = timeZoneName;
        this.isActive = isActive;
        this.isFeatured = isFeatured;
        this.visibility = visibility;
        this.relatedItemIds = relatedItemIds;
        this.tags = tags;
        this.eventId = eventId;
        this.isGateway = isGateway;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemGuid() {
        return this.itemGuid;
    }

    public void setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getItemType() {
        return this.itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public Date getStartTime() {
        // Returns the stored Date itself, so mutating it changes this item's start time.
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        // Keeps the caller's Date by reference and does not compare it with endTime.
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getImpressionImageUrl() {
        return this.impressionImageUrl;
    }

    public void setImpressionImageUrl(String impressionImageUrl) {
        this.impressionImageUrl = impressionImageUrl;
    }

    public String getDetailImageUrl() {
        return this.detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCustom1() {
        return this.custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getCustom2() {
        return this.custom2;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public String getListDefinitionId() {
        return this.listDefinitionId;
    }

    public void setListDefinitionId(String listDefinitionId) {
        this.listDefinitionId = listDefinitionId;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionLabel() {
        return this.actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public String getLockedItemInstructions() {
        return this.lockedItemInstructions;
    }

    public void setLockedItemInstructions(String lockedItemInstructions) {
        this.lockedItemInstructions = lockedItemInstructions;
    }

    public String getAccessRequirements() {
        return this.accessRequirements;
    }

    public void setAccessRequirements(String accessRequirements) {
        this.accessRequirements = accessRequirements;
    }

    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimeZoneName() {
        // Returned as stored; it is not validated as a zone name.
        return this.timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        // Setting isActive leaves isFeatured, isGateway and visibility as they are.
        this.isActive = isActive;
    }

    public Boolean getIsFeatured() {
        return this.isFeatured;
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getRelatedItemIds() {
        return this.relatedItemIds;
    }

    public void setRelatedItemIds(String relatedItemIds) {
        this.relatedItemIds = relatedItemIds;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        // Changes only eventId; tenantId and listDefinitionId are untouched.
        this.eventId = eventId;
    }

    public Boolean getIsGateway() {
        return this.isGateway;
    }

    public void setIsGateway(Boolean isGateway) {
        // Stores the flag as given, including null.
        this.isGateway = isGateway;
    }
}
