/*
 * Holds an event speaker's id, full name, split first and last names, title, company, photo URL
 * and active flag. It adds getGivenName and getFamilyName, the getter names SocialProfile and
 * TenantSocialProfile also use, which read firstName and lastName.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for an event speaker.
 */
public class Speaker {

    private Long id;
    /**
     * name is stored alongside firstName and lastName, not built from them, so changing either
     * part leaves name as it was.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String title;
    private String company;
    private String photoUrl;
    /**
     * Null here is distinct from false; unboxing an unset flag throws.
     */
    private Boolean isActive;

    public Speaker() {
    }

    /**
     * Only the id is set; every name field and the flag start null.
     */
    public Speaker(Long id) {
        this.id = id;
    }

    public Speaker(Long id, String name, String firstName, String lastName, String title, String company, String photoUrl, Boolean isActive) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.company = company;
        this.photoUrl = photoUrl;
        this.isActive = isActive;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return this.firstName;
    }

    /**
     * Also changes what getGivenName returns, since both read this field.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    /**
     * Also changes what getFamilyName returns, since both read this field.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /** Same value as getFirstName(); not a separate column. */
    public String getGivenName() {
        return this.firstName;
    }

    /** Same value as getLastName(); not a separate column. */
    public String getFamilyName() {
        return this.lastName;
    }
}
