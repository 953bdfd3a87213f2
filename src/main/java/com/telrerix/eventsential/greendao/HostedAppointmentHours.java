/*
 * Holds one row of hosted appointment hours as a mutable bean. The row has an id, the event it
 * belongs to, a string configuration id, start and end times, and a duration in minutes. Objects
 * are built empty, with only the id, or through the full constructor, whose arguments follow the
 * field order. The getters and setters then read and write the fields directly.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_HOURS". All columns are nullable wrapper types.
 */
public class HostedAppointmentHours {

    private Long id;
    private Long eventId;
    private String hostedAppointmentConfigurationId;
    /**
     * Dates are stored by reference and not copied, so later changes to the caller's Date object
     * show through this entity.
     */
    private Date startTime;
    private Date endTime;
    /**
     * Stored independently of startTime and endTime. Nothing here derives it from them or checks
     * that it agrees. Unboxing an unset value to int throws NullPointerException.
     */
    private Integer durationMinutes;

    public HostedAppointmentHours() {
    }

    public HostedAppointmentHours(Long id) {
        this.id = id;
    }

    public HostedAppointmentHours(Long id, Long eventId, String hostedAppointmentConfigurationId, Date startTime, Date endTime, Integer durationMinutes) {
        this.id = id;
        this.eventId = eventId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationMinutes = durationMinutes;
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

    public String getHostedAppointmentConfigurationId() {
        return this.hostedAppointmentConfigurationId;
    }

    public void setHostedAppointmentConfigurationId(String hostedAppointmentConfigurationId) {
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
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

    public Integer getDurationMinutes() {
        return this.durationMinutes;
    }

    public void setDurationMinutes(Integer durationMinutes) {
        this.durationMinutes = durationMinutes;
    }
}
