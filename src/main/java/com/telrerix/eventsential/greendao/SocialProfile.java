/*
 * Holds one profile seen in an event: identity strings, contact details, two picture URLs, two
 * open slots, a bio, three flags and an update time. It is keyed by a String id, not a Long, and
 * every value is kept exactly as given.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for a social profile seen in an event (for example a timeline poster).
 */
public class SocialProfile {

    /**
     * String key, stored as given with no format check.
     */
    private String id;
    /**
     * Ties the profile to one event; it is a plain Long, so no event object is loaded through it.
     */
    private Long eventId;
    private String type;
    private String userId;
    private String emailAddress;
    /**
     * Stored beside emailAddress but never computed from it here; the two can disagree if only one
     * setter is called.
     */
    private String emailHash;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String websiteUrl;
    private String phoneNumber;
    /**
     * displayPictureUrl and pictureUrl are independent fields; setting one leaves the other
     * unchanged.
     */
    private String displayPictureUrl;
    private String pictureUrl;
    /**
     * Two open-ended string slots stored and returned without interpretation.
     */
    private String custom1;
    private String custom2;
    private String bio;
    private Boolean messagingOption;
    /**
     * isModified is a plain flag; no setter raises it, so code that edits a profile and relies on
     * this flag must set it itself.
     */
    private Boolean isModified;
    private Boolean isActive;
    /**
     * The Date is kept by reference, so later changes to the caller's Date object show through
     * getUpdatedOn.
     */
    private Date updatedOn;

    public SocialProfile() {
    }

    /**
     * Creates a profile with only its key; all other fields, including every flag, stay null.
     */
    public SocialProfile(String id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order; with many adjacent String parameters, a swapped
     * pair compiles without error, so the order must match exactly.
     */
    public SocialProfile(String id, Long eventId, String type, String userId, String emailAddress, String emailHash, String givenName, String familyName, String title, String organization, String websiteUrl, String phoneNumber, String displayPictureUrl, String pictureUrl, String custom1, String custom2, String bio, Boolean messagingOption, Boolean isModified, Boolean isActive, Date updatedOn) {
        this.id = id;
        this.eventId = eventId;
        this.type = type;
        this.userId = userId;
        this.emailAddress = emailAddress;
        this.emailHash = emailHash;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.websiteUrl = websiteUrl;
        this.phoneNumber = phoneNumber;
        this.displayPictureUrl = displayPictureUrl;
        this.pictureUrl = pictureUrl;
        this.custom1 = custom1;
        this.custom2 = custom2;
        this.bio = bio;
        this.messagingOption = messagingOption;
        this.isModified = isModified;
        this.isActive = isActive;
        this.updatedOn = updatedOn;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * type is free text, and no allowed set of values is enforced here.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailHash() {
        return this.emailHash;
    }

    public void setEmailHash(String emailHash) {
        this.emailHash = emailHash;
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

    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayPictureUrl() {
        return this.displayPictureUrl;
    }

    public void setDisplayPictureUrl(String displayPictureUrl) {
        this.displayPictureUrl = displayPictureUrl;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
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

    public String getBio() {
        return this.bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * This messagingOption is separate from SocialParticipation's field of the same name; nothing
     * in this class links the two.
     */
    public Boolean getMessagingOption() {
        return this.messagingOption;
    }

    public void setMessagingOption(Boolean messagingOption) {
        this.messagingOption = messagingOption;
    }

    /**
     * Returns null, not false, when the flag was never set.
     */
    public Boolean getIsModified() {
        return this.isModified;
    }

    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
    }

    /**
     * isActive is stored as given; this class neither filters nor hides inactive profiles.
     */
    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the same Date instance held in the field, not a copy.
     */
    public Date getUpdatedOn() {
        return this.updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }
}
