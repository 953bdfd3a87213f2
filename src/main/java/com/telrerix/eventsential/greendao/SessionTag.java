/*
 * Holds one pairing of a session id with a tag id under its own id; unlike Tag, it keeps no
 * session reference and resolves no relation.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity linking a session to a tag.
 */
public class SessionTag {

    private Long id;
    private Long sessionId;
    private Long tagId;

    public SessionTag() {
    }

    public SessionTag(Long id) {
        this.id = id;
    }

    /**
     * No equals override exists, so two objects built with the same three ids still compare as
     * different objects.
     */
    public SessionTag(Long id, Long sessionId, Long tagId) {
        this.id = id;
        this.sessionId = sessionId;
        this.tagId = tagId;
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

    public Long getTagId() {
        return this.tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
