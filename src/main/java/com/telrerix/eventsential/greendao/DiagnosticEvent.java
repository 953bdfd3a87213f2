/*
 * Holds one diagnostic log row: a Long id, tenant and event ids, a user id string, a message text
 * and the Date it occurred. The constructors build an empty row, a row with only its id, or a full
 * row, and each accessor reads or writes its field directly.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "DIAGNOSTIC_EVENT". All columns are nullable wrapper types.
 */
public class DiagnosticEvent {

    private Long id;
    private Long tenantId;
    private Long eventId;
    private String userId;
    private String message;
    private Date occurredOn;

    public DiagnosticEvent() {
    }

    public DiagnosticEvent(Long id) {
        this.id = id;
    }

    public DiagnosticEvent(Long id, Long tenantId, Long eventId, String userId, String message, Date occurredOn) {
        this.id = id;
        this.tenantId = tenantId;
        this.eventId = eventId;
        this.userId = userId;
        this.message = message;
        this.occurredOn = occurredOn;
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

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getOccurredOn() {
        return this.occurredOn;
    }

    /**
     * Stores the caller's Date object itself, and the getter returns that same mutable object, so
     * changing it afterwards changes this row's value.
     */
    public void setOccurredOn(Date occurredOn) {
        this.occurredOn = occurredOn;
    }
}
