/*
 * Holds one record of a Long key, an event id, a title and text, a timestamp and three Boolean
 * flags. It is built empty, with its key, or with all eight values in field order, and its
 * accessors store and return values unchanged.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "ALERT". All columns are nullable wrapper types.
 */
public class Alert {

    private Long id;
    private Long eventId;
    private String title;
    private String text;
    /**
     * The Date is kept by reference, so a later change to the caller's Date object changes this
     * field too.
     */
    private Date datestamp;
    /**
     * The flags can be null, and unboxing a null Boolean into a boolean throws
     * NullPointerException.
     */
    private Boolean isUrgent;
    private Boolean seen;
    private Boolean isActive;

    public Alert() {
    }

    public Alert(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional: title and text are both Strings and the flags are all Booleans, so
     * swapped arguments compile and land in the wrong fields.
     */
    public Alert(Long id, Long eventId, String title, String text, Date datestamp, Boolean isUrgent, Boolean seen, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.title = title;
        this.text = text;
        this.datestamp = datestamp;
        this.isUrgent = isUrgent;
        this.seen = seen;
        this.isActive = isActive;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDatestamp() {
        return this.datestamp;
    }

    public void setDatestamp(Date datestamp) {
        this.datestamp = datestamp;
    }

    public Boolean getIsUrgent() {
        return this.isUrgent;
    }

    public void setIsUrgent(Boolean isUrgent) {
        this.isUrgent = isUrgent;
    }

    public Boolean getSeen() {
        return this.seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
