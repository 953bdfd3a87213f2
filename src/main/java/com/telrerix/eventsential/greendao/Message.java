/*
 * Holds one message as a mutable bean keyed by a String id. It stores the other party's id, tenant
 * and event ids, a direction flag, the text, a send date, a separate numeric timestamp and a read
 * flag. Objects are built empty, by id, or with all nine values in field order, and each accessor
 * is a direct field read or write.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "MESSAGE". All columns are nullable wrapper types.
 */
public class Message {

    private String id;
    private String otherPartyId;
    private Long tenantId;
    private Long eventId;
    /**
     * otherPartyId is the only party field, so the message's direction comes from this flag alone.
     * A null value gives no direction.
     */
    private Boolean isOutgoing;
    private String content;
    private Date sentOn;
    /**
     * Stored alongside sentOn but set separately. Nothing here derives one from the other, so the
     * two can disagree, or either can be null.
     */
    private Long timestamp;
    private Boolean isRead;

    public Message() {
    }

    public Message(String id) {
        this.id = id;
    }

    public Message(String id, String otherPartyId, Long tenantId, Long eventId, Boolean isOutgoing, String content, Date sentOn, Long timestamp, Boolean isRead) {
        this.id = id;
        this.otherPartyId = otherPartyId;
        this.tenantId = tenantId;
        this.eventId = eventId;
        this.isOutgoing = isOutgoing;
        this.content = content;
        this.sentOn = sentOn;
        this.timestamp = timestamp;
        this.isRead = isRead;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOtherPartyId() {
        return this.otherPartyId;
    }

    public void setOtherPartyId(String otherPartyId) {
        this.otherPartyId = otherPartyId;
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

    public Boolean getIsOutgoing() {
        return this.isOutgoing;
    }

    public void setIsOutgoing(Boolean isOutgoing) {
        this.isOutgoing = isOutgoing;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getSentOn() {
        return this.sentOn;
    }

    public void setSentOn(Date sentOn) {
        this.sentOn = sentOn;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
}
