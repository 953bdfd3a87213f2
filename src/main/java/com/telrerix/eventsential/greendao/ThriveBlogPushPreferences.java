/*
 * Holds one row of per-blog push settings as plain mutable fields: a Long row id, the tenant,
 * community and blog keys, a display title, and one Boolean switch. Nothing is validated or
 * derived, so every value read back is exactly what a constructor or setter last stored, including
 * null.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the user's push choice on one Thrive blog.
 */
public class ThriveBlogPushPreferences {

    /**
     * Boxed Long, so it may be null until a value is set; the one-argument constructor fills only
     * this field and leaves the rest null.
     */
    private Long id;
    private Long tenantId;
    private String communityKey;
    private String blogKey;
    private String blogTitle;
    /**
     * Boxed Boolean with three states: true, false, or null when never set; callers that unbox a
     * null value get a NullPointerException.
     */
    private Boolean notifyAllComments;

    public ThriveBlogPushPreferences() {
    }

    public ThriveBlogPushPreferences(Long id) {
        this.id = id;
    }

    public ThriveBlogPushPreferences(Long id, Long tenantId, String communityKey, String blogKey, String blogTitle, Boolean notifyAllComments) {
        this.id = id;
        this.tenantId = tenantId;
        this.communityKey = communityKey;
        this.blogKey = blogKey;
        this.blogTitle = blogTitle;
        this.notifyAllComments = notifyAllComments;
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

    public String getCommunityKey() {
        return this.communityKey;
    }

    public void setCommunityKey(String communityKey) {
        this.communityKey = communityKey;
    }

    public String getBlogKey() {
        return this.blogKey;
    }

    public void setBlogKey(String blogKey) {
        this.blogKey = blogKey;
    }

    public String getBlogTitle() {
        return this.blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    public Boolean getNotifyAllComments() {
        return this.notifyAllComments;
    }

    public void setNotifyAllComments(Boolean notifyAllComments) {
        this.notifyAllComments = notifyAllComments;
    }
}
