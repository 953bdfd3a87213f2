/*
 * Holds one row of per-thread push settings: a Long row id, tenant and community keys, a thread
 * key, the thread title and one Boolean switch. It has the same shape as the per-blog and
 * per-question entities and differs only in which key, title and switch it names. Values pass
 * through unchanged, including null.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the user's push choice on one Thrive discussion thread.
 */
public class ThriveDiscussionThreadPushPreferences {

    private Long id;
    private Long tenantId;
    private String communityKey;
    private String discussionThreadKey;
    /**
     * Plain String kept alongside the key; nothing in this class refreshes it, so it holds
     * whatever was last set.
     */
    private String discussionTitle;
    /**
     * Boxed Boolean, so null means unset and is not the same as false; unboxing a null value
     * throws a NullPointerException.
     */
    private Boolean notifyAllReplies;

    public ThriveDiscussionThreadPushPreferences() {
    }

    public ThriveDiscussionThreadPushPreferences(Long id) {
        this.id = id;
    }

    public ThriveDiscussionThreadPushPreferences(Long id, Long tenantId, String communityKey, String discussionThreadKey, String discussionTitle, Boolean notifyAllReplies) {
        this.id = id;
        this.tenantId = tenantId;
        this.communityKey = communityKey;
        this.discussionThreadKey = discussionThreadKey;
        this.discussionTitle = discussionTitle;
        this.notifyAllReplies = notifyAllReplies;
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

    public String getDiscussionThreadKey() {
        return this.discussionThreadKey;
    }

    public void setDiscussionThreadKey(String discussionThreadKey) {
        this.discussionThreadKey = discussionThreadKey;
    }

    public String getDiscussionTitle() {
        return this.discussionTitle;
    }

    public void setDiscussionTitle(String discussionTitle) {
        this.discussionTitle = discussionTitle;
    }

    public Boolean getNotifyAllReplies() {
        return this.notifyAllReplies;
    }

    public void setNotifyAllReplies(Boolean notifyAllReplies) {
        this.notifyAllReplies = notifyAllReplies;
    }
}
