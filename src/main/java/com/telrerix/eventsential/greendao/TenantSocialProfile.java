/*
 * Holds one contact's profile inside an organization: names, job details, picture URL, favorite
 * and known-contact marks, a messaging choice and when their conversation was last viewed. The key
 * is a Long id, separate from the String userId.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for a contact's profile within an organization.
 */
public class TenantSocialProfile {

    private Long id;
    private Long tenantId;
    /**
     * userId is a String while id is a Long; the two are independent, and neither is derived from
     * the other.
     */
    private String userId;
    private String givenName;
    private String familyName;
    private String title;
    private String company;
    private String pictureUrl;
    /**
     * isFavorite and isKnownContact are separate flags; setting one never changes the other.
     */
    private Boolean isFavorite;
    private Boolean isKnownContact;
    /**
     * Stored by reference, so later mutation of the caller's Date changes this value, and
     * getLastViewedConversation hands back the same instance.
     */
    private Date lastViewedConversation;
    /**
     * Null until set and distinct from false, so callers must check for null before unboxing.
     */
    private Boolean messagingOption;

    public TenantSocialProfile() {
    }

    /**
     * Only the id is set; tenantId, userId and all flags start null.
     */
    public TenantSocialProfile(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field order; the run of String arguments from userId through pictureUrl
     * swaps silently if misordered, and the Boolean flags do likewise.
     */
    public TenantSocialProfile(Long id, Long tenantId, String userId, String givenName, String familyName, String title, String company, String pictureUrl, Boolean isFavorite, Boolean isKnownContact, Date lastViewedConversation, Boolean messagingOption) {
        this.id = id;
        this.tenantId = tenantId;
        this.userId = userId;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.company = company;
        this.pictureUrl = pictureUrl;
        this.isFavorite = isFavorite;
        this.isKnownContact = isKnownContact;
        this.lastViewedConversation = lastViewedConversation;
        this.messagingOption = messagingOption;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }

    /**
     * No check on tenantId or userId happens here, so a favorite can be marked on a profile with
     * neither set.
     */
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsKnownContact() {
        return this.isKnownContact;
    }

    public void setIsKnownContact(Boolean isKnownContact) {
        this.isKnownContact = isKnownContact;
    }

    public Date getLastViewedConversation() {
        return this.lastViewedConversation;
    }

    /**
     * Accepts null, which clears the recorded time.
     */
    public void setLastViewedConversation(Date lastViewedConversation) {
        this.lastViewedConversation = lastViewedConversation;
    }

    public Boolean getMessagingOption() {
        return this.messagingOption;
    }

    public void setMessagingOption(Boolean messagingOption) {
        this.messagingOption = messagingOption;
    }
}
