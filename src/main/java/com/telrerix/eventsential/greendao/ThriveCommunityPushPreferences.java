/*
 * Holds one row of community-wide push settings: a Long row id, a tenant id, a community key and
 * six independent Boolean switches. The class only stores and returns values and ties no switch to
 * another, so for example notifyAllReplies and notifyRepliesToMyContent may both be true or both
 * false at once.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the user's push choices in one Thrive community.
 */
public class ThriveCommunityPushPreferences {

    private Long id;
    private Long tenantId;
    private String communityKey;
    /**
     * Each of these six Booleans is boxed, so null is a state distinct from false; code that reads
     * one in a plain if must guard against null or it throws on unboxing.
     */
    private Boolean notifyNewThreads;
    private Boolean notifyRepliesToMyContent;
    private Boolean notifyAllReplies;
    private Boolean notifyAnnouncements;
    private Boolean notifyQuestions;
    private Boolean notifyBlogs;

    /**
     * Leaves every field null, including all six switches.
     */
    public ThriveCommunityPushPreferences() {
    }

    public ThriveCommunityPushPreferences(Long id) {
        this.id = id;
    }

    /**
     * Assigns the nine arguments to the fields one to one in declaration order; swapping two
     * Boolean arguments still compiles and silently exchanges those two settings, so callers must
     * follow the parameter list exactly.
     */
    public ThriveCommunityPushPreferences(Long id, Long tenantId, String communityKey, Boolean notifyNewThreads, Boolean notifyRepliesToMyContent, Boolean notifyAllReplies, Boolean notifyAnnouncements, Boolean notifyQuestions, Boolean notifyBlogs) {
        this.id = id;
        this.tenantId = tenantId;
        this.communityKey = communityKey;
        this.notifyNewThreads = notifyNewThreads;
        this.notifyRepliesToMyContent = notifyRepliesToMyContent;
        this.notifyAllReplies = notifyAllReplies;
        this.notifyAnnouncements = notifyAnnouncements;
        this.notifyQuestions = notifyQuestions;
        this.notifyBlogs = notifyBlogs;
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

    public Boolean getNotifyNewThreads() {
        return this.notifyNewThreads;
    }

    public void setNotifyNewThreads(Boolean notifyNewThreads) {
        this.notifyNewThreads = notifyNewThreads;
    }

    public Boolean getNotifyRepliesToMyContent() {
        return this.notifyRepliesToMyContent;
    }

    public void setNotifyRepliesToMyContent(Boolean notifyRepliesToMyContent) {
        this.notifyRepliesToMyContent = notifyRepliesToMyContent;
    }

    public Boolean getNotifyAllReplies() {
        return this.notifyAllReplies;
    }

    public void setNotifyAllReplies(Boolean notifyAllReplies) {
        this.notifyAllReplies = notifyAllReplies;
    }

    public Boolean getNotifyAnnouncements() {
        return this.notifyAnnouncements;
    }

    public void setNotifyAnnouncements(Boolean notifyAnnouncements) {
        this.notifyAnnouncements = notifyAnnouncements;
    }

    public Boolean getNotifyQuestions() {
        return this.notifyQuestions;
    }

    public void setNotifyQuestions(Boolean notifyQuestions) {
        this.notifyQuestions = notifyQuestions;
    }

    public Boolean getNotifyBlogs() {
        return this.notifyBlogs;
    }

    public void setNotifyBlogs(Boolean notifyBlogs) {
        this.notifyBlogs = notifyBlogs;
    }
}
