/*
 * Holds, for one tenant id, whether announcement pushes and private-message pushes are on, as two
 * nullable flags.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for an organization's push notification choices, keyed by tenant id.
 */
public class TenantPushPreferences {

    private Long tenantId;
    /**
     * Each flag is a Boolean wrapper, so null means not set, separate from an explicit false, and
     * unboxing null throws.
     */
    private Boolean announcements;
    private Boolean privateMessages;

    public TenantPushPreferences() {
    }

    /**
     * Only the key is set; both flags stay null until set.
     */
    public TenantPushPreferences(Long tenantId) {
        this.tenantId = tenantId;
    }

    public TenantPushPreferences(Long tenantId, Boolean announcements, Boolean privateMessages) {
        this.tenantId = tenantId;
        this.announcements = announcements;
        this.privateMessages = privateMessages;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Boolean getAnnouncements() {
        return this.announcements;
    }

    public void setAnnouncements(Boolean announcements) {
        this.announcements = announcements;
    }

    /**
     * Returns the wrapper unchanged, null included.
     */
    public Boolean getPrivateMessages() {
        return this.privateMessages;
    }

    public void setPrivateMessages(Boolean privateMessages) {
        this.privateMessages = privateMessages;
    }
}
