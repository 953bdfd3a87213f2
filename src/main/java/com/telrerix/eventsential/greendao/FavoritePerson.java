/*
 * Records a favorite person keyed by an email hash rather than a numeric id, with an isActive flag
 * and the Date of the last update. Fields are set through the constructors or setters and returned
 * unchanged.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "FAVORITE_PERSON". All columns are nullable wrapper types.
 */
public class FavoritePerson {

    private String emailHash;
    private Boolean isActive;
    private Date updatedOn;

    public FavoritePerson() {
    }

    /**
     * The single-argument form takes emailHash, not a Long id, and leaves isActive and updatedOn
     * null.
     */
    public FavoritePerson(String emailHash) {
        this.emailHash = emailHash;
    }

    public FavoritePerson(String emailHash, Boolean isActive, Date updatedOn) {
        this.emailHash = emailHash;
        this.isActive = isActive;
        this.updatedOn = updatedOn;
    }

    public String getEmailHash() {
        return this.emailHash;
    }

    public void setEmailHash(String emailHash) {
        this.emailHash = emailHash;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Date getUpdatedOn() {
        return this.updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }
}
