/*
 * Holds one invitation configuration row as a mutable bean keyed by a String id, unlike the Long
 * ids of the invitation and hours rows. It links an event, an appointment configuration id and a
 * host role id, and carries two integer settings. The three constructors build an empty, id-only
 * or fully populated object, and the accessors touch the fields directly.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_INVITATION_CONFIG". All columns are nullable wrapper types.
 */
public class HostedAppointmentInvitationConfig {

    private String id;
    private Long eventId;
    private String hostedAppointmentConfigurationId;
    private String hostRoleId;
    /**
     * No range or ordering is enforced here. Sorting by priority, and where a null value sorts, is
     * left to callers.
     */
    private Integer priority;
    /**
     * Null when unset, and unboxing to int then throws NullPointerException. Zero or negative
     * values are accepted as given.
     */
    private Integer maxInvitations;

    public HostedAppointmentInvitationConfig() {
    }

    public HostedAppointmentInvitationConfig(String id) {
        this.id = id;
    }

    public HostedAppointmentInvitationConfig(String id, Long eventId, String hostedAppointmentConfigurationId, String hostRoleId, Integer priority, Integer maxInvitations) {
        this.id = id;
        this.eventId = eventId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.hostRoleId = hostRoleId;
        this.priority = priority;
        this.maxInvitations = maxInvitations;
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

    public String getHostedAppointmentConfigurationId() {
        return this.hostedAppointmentConfigurationId;
    }

    public void setHostedAppointmentConfigurationId(String hostedAppointmentConfigurationId) {
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
    }

    public String getHostRoleId() {
        return this.hostRoleId;
    }

    public void setHostRoleId(String hostRoleId) {
        this.hostRoleId = hostRoleId;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getMaxInvitations() {
        return this.maxInvitations;
    }

    public void setMaxInvitations(Integer maxInvitations) {
        this.maxInvitations = maxInvitations;
    }
}
