/*
 * Holds one record keyed by a String, with an event id and an item id, String references to
 * another user, item and email hash, type, medium, label, notes and status text, and three
 * timestamps. It is built empty, with its key, or with all 14 values in field order. Its accessors
 * store and return values unchanged and check nothing between fields.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "CONTACTLESS_INTERACTION". All columns are nullable wrapper types.
 */
public class ContactlessInteraction {

    /**
     * The key is a String, so the id-only constructor takes a String rather than a Long.
     */
    private String id;
    private Long eventId;
    private Long activeItemId;
    private String otherUserId;
    private String otherItemId;
    /**
     * Stored as given; this class neither computes nor checks the hash.
     */
    private String otherEmailHash;
    private String type;
    private String medium;
    private String label;
    private String notes;
    private Date occurredOn;
    /**
     * status, like type and medium, is a free String; no set of allowed values is checked here.
     */
    private String status;
    /**
     * occurredOn, startedEditingOn and sentOn are separate Dates, each kept by reference, with no
     * ordering checked between them.
     */
    private Date startedEditingOn;
    private Date sentOn;

    /**
     * Leaves all 14 fields null.
     */
    public ContactlessInteraction() {
    }

    public ContactlessInteraction(String id) {
        this.id = id;
    }

    /**
     * Nine of the 14 arguments are Strings, seven of them in a row from otherUserId to notes, so a
     * shifted argument compiles and lands in the wrong field.
     */
    public ContactlessInteraction(String id, Long eventId, Long activeItemId, String otherUserId, String otherItemId, String otherEmailHash, String type, String medium, String label, String notes, Date occurredOn, String status, Date startedEditingOn, Date sentOn) {
        this.id = id;
        this.eventId = eventId;
        this.activeItemId = activeItemId;
        this.otherUserId = otherUserId;
        this.otherItemId = otherItemId;
        this.otherEmailHash = otherEmailHash;
        this.type = type;
        this.medium = medium;
        this.label = label;
        this.notes = notes;
        this.occurredOn = occurredOn;
        this.status = status;
        this.startedEditingOn = startedEditingOn;
        this.sentOn = sentOn;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getActiveItemId() {
        return this.activeItemId;
    }

    public void setActiveItemId(Long activeItemId) {
        this.activeItemId = activeItemId;
    }

    public String getOtherUserId() {
        return this.otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherItemId() {
        return this.otherItemId;
    }

    public void setOtherItemId(String otherItemId) {
        this.otherItemId = otherItemId;
    }

    public String getOtherEmailHash() {
        return this.otherEmailHash;
    }

    public void setOtherEmailHash(String otherEmailHash) {
        this.otherEmailHash = otherEmailHash;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedium() {
        return this.medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getOccurredOn() {
        return this.occurredOn;
    }

    public void setOccurredOn(Date occurredOn) {
        this.occurredOn = occurredOn;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Changing status does not touch sentOn or startedEditingOn.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStartedEditingOn() {
        return this.startedEditingOn;
    }

    public void setStartedEditingOn(Date startedEditingOn) {
        this.startedEditingOn = startedEditingOn;
    }

    public Date getSentOn() {
        return this.sentOn;
    }

    public void setSentOn(Date sentOn) {
        this.sentOn = sentOn;
    }
}
