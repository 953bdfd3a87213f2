/*
 * Holds one pairing of a session id with an exhibitor id under its own id, as plain mutable fields
 * with no checks and no relation loading.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity linking a session to an exhibitor.
 */
public class SessionExhibitor {

    private Long id;
    private Long sessionId;
    private Long exhibitorId;

    public SessionExhibitor() {
    }

    /**
     * Leaves sessionId and exhibitorId null, so the object carries a key but no pairing until both
     * setters run.
     */
    public SessionExhibitor(Long id) {
        this.id = id;
    }

    public SessionExhibitor(Long id, Long sessionId, Long exhibitorId) {
        this.id = id;
        this.sessionId = sessionId;
        this.exhibitorId = exhibitorId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }
}
