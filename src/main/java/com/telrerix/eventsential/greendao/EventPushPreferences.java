/*
 * Holds per-event push settings as an eventId plus two Boolean flags, each read and replaced
 * through plain accessors. The single-argument constructor sets only eventId, leaving both flags
 * null rather than false.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "EVENT_PUSH_PREFERENCES". All columns are nullable wrapper types.
 */
public class EventPushPreferences {

    private Long eventId;
    /**
     * A null flag means unset, not false; unboxing it into boolean throws NullPointerException.
     */
    private Boolean announcements;
    private Boolean privateMessages;

    public EventPushPreferences() {
    }

    public EventPushPreferences(Long eventId) {
        this.eventId = eventId;
    }

    public EventPushPreferences(Long eventId, Boolean announcements, Boolean privateMessages) {
        this.eventId = eventId;
        this.announcements = announcements;
        this.privateMessages = privateMessages;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Boolean getAnnouncements() {
        return this.announcements;
    }

    public void setAnnouncements(Boolean announcements) {
        this.announcements = announcements;
    }

    public Boolean getPrivateMessages() {
        return this.privateMessages;
    }

    public void setPrivateMessages(Boolean privateMessages) {
        this.privateMessages = privateMessages;
    }
}
