/*
 * Holds one captured lead for an exhibitor at an event: the event and exhibitor ids, contact and
 * postal fields, free-text notes, custom1 and custom2, a Date originatedOn and a Boolean
 * isModified flag. Values enter through one of three constructors or the setters and leave through
 * the getters unchanged, with no validation, trimming or defaulting, so any field can be null. No
 * field is tied to any other, so keeping eventId and exhibitorId consistent with each other is up
 * to the caller.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "EXHIBITOR_LEAD". All columns are nullable wrapper types.
 */
public class ExhibitorLead {

    private Long id;
    private Long eventId;
    private Long exhibitorId;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String phoneNumber;
    private String emailAddress;
    private String websiteUrl;
    private String custom1;
    private String custom2;
    private String address1;
    private String address2;
    private String city;
    private String region;
    private String postalCode;
    private String country;
    private String notes;
    /**
     * The getter returns the same Date object that is stored here, so a caller who mutates that
     * Date also changes this lead.
     */
    private Date originatedOn;
    /**
     * Null is a third state here, distinct from false, and unboxing getIsModified into a boolean
     * throws NullPointerException when the flag was never set.
     */
    private Boolean isModified;

    public ExhibitorLead() {
    }

    /**
     * Sets only id, and the other twenty fields stay null until they are set.
     */
    public ExhibitorLead(Long id) {
        this.id = id;
    }

    /**
     * Takes all 21 fields positionally in declaration order, and sixteen of them are consecutive
     * String parameters. A transposed pair, say city and region, compiles and runs without error
     * and shows up only in the stored data.
     */
    public ExhibitorLead(Long id, Long eventId, Long exhibitorId, String givenName, String familyName, String title, String organization, String phoneNumber, String emailAddress, String websiteUrl, String custom1, String custom2, String address1, String address2, String city, String region, String postalCode, String country, String notes, Date originatedOn, Boolean isModified) {
        this.id = id;
        this.eventId = eventId;
        this.exhibitorId = exhibitorId;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.phoneNumber = phoneNumber;
        this.emailAddress = emailAddress;
        this.websiteUrl = websiteUrl;
        this.custom1 = custom1;
        this.custom2 = custom2;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.region = region;
        this.postalCode = postalCode;
        this.country = country;
        this.notes = notes;
        this.originatedOn = originatedOn;
        this.isModified = isModified;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Replaces the id without any check, so two leads in memory can end up holding the same id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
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

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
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

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getOriginatedOn() {
        return this.originatedOn;
    }

    /**
     * Keeps the caller's Date instance rather than a copy, so later changes to that Date show
     * through getOriginatedOn.
     */
    public void setOriginatedOn(Date originatedOn) {
        this.originatedOn = originatedOn;
    }

    public Boolean getIsModified() {
        return this.isModified;
    }

    /**
     * Accepts null, which leaves the flag in a third state beside true and false.
     */
    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
    }
}
