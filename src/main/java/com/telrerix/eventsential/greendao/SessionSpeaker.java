/*
 * Holds one pairing of a session id with a speaker id under its own id, as plain mutable fields;
 * nothing here checks that either id exists.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity linking a session to a speaker.
 */
public class SessionSpeaker {

    private Long id;
    private Long sessionId;
    private Long speakerId;

    public SessionSpeaker() {
    }

    public SessionSpeaker(Long id) {
        this.id = id;
    }

    /**
     * Arguments are stored as given, so a null for either link id yields a pairing with one side
     * missing.
     */
    public SessionSpeaker(Long id, Long sessionId, Long speakerId) {
        this.id = id;
        this.sessionId = sessionId;
        this.speakerId = speakerId;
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

    public Long getSpeakerId() {
        return this.speakerId;
    }

    public void setSpeakerId(Long speakerId) {
        this.speakerId = speakerId;
    }
}
