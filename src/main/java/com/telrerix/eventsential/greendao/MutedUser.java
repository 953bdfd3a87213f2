/*
 * Stores one muted user as a mutable bean keyed by the String userId, with a display name, an
 * active flag and the date it was last updated. The constructors build an empty, key-only or fully
 * populated object, and the accessors assign fields directly.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "MUTED_USER". All columns are nullable wrapper types.
 */
public class MutedUser {

    private String userId;
    private String name;
    private Boolean isActive;
    /**
     * Not set automatically: callers must assign it, and the Date is held by reference rather than
     * copied.
     */
    private Date updatedOn;

    public MutedUser() {
    }

    public MutedUser(String userId) {
        this.userId = userId;
    }

    public MutedUser(String userId, String name, Boolean isActive, Date updatedOn) {
        this.userId = userId;
        this.name = name;
        this.isActive = isActive;
        this.updatedOn = updatedOn;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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
