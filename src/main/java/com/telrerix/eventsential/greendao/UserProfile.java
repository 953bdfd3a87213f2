/*
 * Holds the profile as thirteen String fields, from id and names through contact details and
 * picture URLs to emailHash. Every value is stored and returned as given, and nothing here derives
 * name from givenName and familyName or emailHash from emailAddress. Each must be set on its own
 * for related fields to agree.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the signed-in user's own profile.
 */
public class UserProfile {

    private String id;
    /**
     * Kept separately from givenName and familyName; setting those two does not change it.
     */
    private String name;
    private String givenName;
    private String familyName;
    private String title;
    private String company;
    private String emailAddress;
    /**
     * pictureUrl and displayPictureUrl are two independent Strings, and neither falls back to the
     * other here.
     */
    private String pictureUrl;
    private String displayPictureUrl;
    private String bio;
    private String websiteUrl;
    private String phoneNumber;
    /**
     * Stored as given; setEmailAddress does not update it.
     */
    private String emailHash;

    public UserProfile() {
    }

    public UserProfile(String id) {
        this.id = id;
    }

    /**
     * Thirteen String arguments with no type to tell them apart, so a swap of any two compiles;
     * for example, passing title and company in reverse stores each in the other field.
     */
    public UserProfile(String id, String name, String givenName, String familyName, String title, String company, String emailAddress, String pictureUrl, String displayPictureUrl, String bio, String websiteUrl, String phoneNumber, String emailHash) {
        this.id = id;
        this.name = name;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.company = company;
        this.emailAddress = emailAddress;
        this.pictureUrl = pictureUrl;
        this.displayPictureUrl = displayPictureUrl;
        this.bio = bio;
        this.websiteUrl = websiteUrl;
        this.phoneNumber = phoneNumber;
        this.emailHash = emailHash;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDisplayPictureUrl() {
        return this.displayPictureUrl;
    }

    public void setDisplayPictureUrl(String displayPictureUrl) {
        this.displayPictureUrl = displayPictureUrl;
    }

    public String getBio() {
        return this.bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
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

    public String getEmailHash() {
        return this.emailHash;
    }

    public void setEmailHash(String emailHash) {
        this.emailHash = emailHash;
    }
}
