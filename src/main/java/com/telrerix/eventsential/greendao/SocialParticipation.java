/*
 * Stores the approval state, directory, messaging and email-visibility choices and a version
 * string for one event, all as nullable wrappers with no defaults or checks.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for the user's social settings in one event, keyed by event id.
 */
public class SocialParticipation {

    private Long eventId;
    /**
     * Boolean wrappers rather than boolean let each flag be null, which a caller must tell apart
     * from false before unboxing, or auto-unboxing throws a NullPointerException.
     */
    private Boolean isApproved;
    private Boolean directoryOption;
    private Boolean messagingOption;
    private Boolean showEmail;
    /**
     * Kept as an opaque string; nothing here compares or parses it.
     */
    private String version;

    public SocialParticipation() {
    }

    /**
     * Only the key is set; every flag stays null until a setter or the full constructor supplies
     * it.
     */
    public SocialParticipation(Long eventId) {
        this.eventId = eventId;
    }

    public SocialParticipation(Long eventId, Boolean isApproved, Boolean directoryOption, Boolean messagingOption, Boolean showEmail, String version) {
        this.eventId = eventId;
        this.isApproved = isApproved;
        this.directoryOption = directoryOption;
        this.messagingOption = messagingOption;
        this.showEmail = showEmail;
        this.version = version;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns the stored wrapper as is, so null comes back when approval was never set.
     */
    public Boolean getIsApproved() {
        return this.isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public Boolean getDirectoryOption() {
        return this.directoryOption;
    }

    public void setDirectoryOption(Boolean directoryOption) {
        this.directoryOption = directoryOption;
    }

    public Boolean getMessagingOption() {
        return this.messagingOption;
    }

    public void setMessagingOption(Boolean messagingOption) {
        this.messagingOption = messagingOption;
    }

    public Boolean getShowEmail() {
        return this.showEmail;
    }

    public void setShowEmail(Boolean showEmail) {
        this.showEmail = showEmail;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
