/*
 * Records the selection state of one organization as a mutable bean keyed by the Long tenantId. It
 * carries an active flag, an update date, a modified flag and a flag for whether widget onboarding
 * has been shown. The constructors build an empty, key-only or complete object, and every accessor
 * is a direct read or assignment.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity recording that the user selected an organization. Keyed by tenant id;
 * isModified marks rows still to be sent to the API.
 */
public class SelectedTenant {

    private Long tenantId;
    private Boolean isActive;
    private Date updatedOn;
    /**
     * The other setters do not touch this flag: setIsActive and setUpdatedOn leave it as it was.
     * It changes only through its own setter or the full constructor.
     */
    private Boolean isModified;
    private Boolean hasShownWidgetOnboarding;

    public SelectedTenant() {
    }

    public SelectedTenant(Long tenantId) {
        this.tenantId = tenantId;
    }

    public SelectedTenant(Long tenantId, Boolean isActive, Date updatedOn, Boolean isModified, Boolean hasShownWidgetOnboarding) {
        this.tenantId = tenantId;
        this.isActive = isActive;
        this.updatedOn = updatedOn;
        this.isModified = isModified;
        this.hasShownWidgetOnboarding = hasShownWidgetOnboarding;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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

    public Boolean getIsModified() {
        return this.isModified;
    }

    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
    }

    public Boolean getHasShownWidgetOnboarding() {
        return this.hasShownWidgetOnboarding;
    }

    public void setHasShownWidgetOnboarding(Boolean hasShownWidgetOnboarding) {
        this.hasShownWidgetOnboarding = hasShownWidgetOnboarding;
    }
}
