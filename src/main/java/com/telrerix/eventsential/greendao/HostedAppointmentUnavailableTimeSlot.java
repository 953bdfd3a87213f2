/*
 * Records, as a mutable bean, a time range tied to one user within an event, plus an active flag.
 * Its fields mirror the occupied-time-slot class exactly, yet the two are separate classes, so a
 * value of one cannot be used where the other is expected without copying each field. Construction
 * and the accessors are plain assignments.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_UNAVAILABLE_TIME_SLOT". All columns are nullable wrapper types.
 */
public class HostedAppointmentUnavailableTimeSlot {

    private Long id;
    private Long eventId;
    private String userId;
    /**
     * Held by reference with no copy, so mutating the Date passed to setStartTime or the
     * constructor later changes this slot. Nothing ties startTime to come before endTime.
     */
    private Date startTime;
    private Date endTime;
    private Boolean isActive;

    public HostedAppointmentUnavailableTimeSlot() {
    }

    public HostedAppointmentUnavailableTimeSlot(Long id) {
        this.id = id;
    }

    public HostedAppointmentUnavailableTimeSlot(Long id, Long eventId, String userId, Date startTime, Date endTime, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
