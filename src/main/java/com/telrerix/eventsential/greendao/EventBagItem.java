/*
 * Plain data holder for one row: eleven private fields, each read through a getter that returns
 * the stored reference and replaced through a setter, with no checks, defaults or derived values.
 * Three constructors set no fields, only id, or every field. Any field not passed stays null, so
 * callers must be ready for null from every getter, including the Boolean and Date ones.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "EVENT_BAG_ITEM". All columns are nullable wrapper types.
 */
public class EventBagItem {

    /**
     * Long rather than long, so an entity built with the no-argument constructor has a null id,
     * not 0.
     */
    private Long id;
    private Long eventId;
    private String type;
    private String name;
    private String content;
    private String otherUserId;
    private String otherEmailHash;
    private String notes;
    private Date addedOn;
    /**
     * Unboxing a null from getIsActive or getIsModified into a boolean throws
     * NullPointerException; use Boolean.TRUE.equals(...) when the value may be unset.
     */
    private Boolean isActive;
    private Boolean isModified;

    public EventBagItem() {
    }

    public EventBagItem(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and six of them are String, so swapping two String arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public EventBagItem(Long id, Long eventId, String type, String name, String content, String otherUserId, String otherEmailHash, String notes, Date addedOn, Boolean isActive, Boolean isModified) {
        this.id = id;
        this.eventId = eventId;
        this.type = type;
        this.name = name;
        this.content = content;
        this.otherUserId = otherUserId;
        this.otherEmailHash = otherEmailHash;
        this.notes = notes;
        this.addedOn = addedOn;
        this.isActive = isActive;
        this.isModified = isModified;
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOtherUserId() {
        return this.otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherEmailHash() {
        return this.otherEmailHash;
    }

    public void setOtherEmailHash(String otherEmailHash) {
        this.otherEmailHash = otherEmailHash;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getAddedOn() {
        return this.addedOn;
    }

    /**
     * Stores the caller's Date object itself, so mutating that Date afterwards also changes what
     * getAddedOn returns.
     */
    public void setAddedOn(Date addedOn) {
        this.addedOn = addedOn;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsModified() {
        return this.isModified;
    }

    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
    }
}
