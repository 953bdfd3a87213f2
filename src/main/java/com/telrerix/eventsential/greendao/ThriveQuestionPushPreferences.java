/*
 * Holds one row of per-question push settings: a Long row id, tenant and community keys, a
 * question key, its title and one Boolean switch for answers. Every field is a mutable boxed or
 * String value, and none is checked.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the user's push choice on one Thrive question.
 */
public class ThriveQuestionPushPreferences {

    private Long id;
    private Long tenantId;
    private String communityKey;
    /**
     * No check ties this key to communityKey or tenantId; any String, including null or empty, is
     * kept as given.
     */
    private String questionKey;
    private String questionTitle;
    /**
     * Boxed Boolean, so it may be null; the full constructor takes it as its last argument.
     */
    private Boolean notifyAllAnswers;

    public ThriveQuestionPushPreferences() {
    }

    public ThriveQuestionPushPreferences(Long id) {
        this.id = id;
    }

    public ThriveQuestionPushPreferences(Long id, Long tenantId, String communityKey, String questionKey, String questionTitle, Boolean notifyAllAnswers) {
        this.id = id;
        this.tenantId = tenantId;
        this.communityKey = communityKey;
        this.questionKey = questionKey;
        this.questionTitle = questionTitle;
        this.notifyAllAnswers = notifyAllAnswers;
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

    public String getQuestionKey() {
        return this.questionKey;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public String getQuestionTitle() {
        return this.questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public Boolean getNotifyAllAnswers() {
        return this.notifyAllAnswers;
    }

    public void setNotifyAllAnswers(Boolean notifyAllAnswers) {
        this.notifyAllAnswers = notifyAllAnswers;
    }
}
