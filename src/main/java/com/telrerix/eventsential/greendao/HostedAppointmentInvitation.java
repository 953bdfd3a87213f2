/*
 * Carries one appointment invitation as a mutable bean: the event and configuration it belongs to,
 * host and recipient user ids, a numeric recipient registrant id, two flags and a free-text
 * message. Instances come from the no-argument, id-only or full constructor. The full constructor
 * takes its nine arguments in field order, so swapping the two adjacent String user ids still
 * compiles without error. Every accessor reads or writes its field directly with no validation.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_INVITATION". All columns are nullable wrapper types.
 */
public class HostedAppointmentInvitation {

    private Long id;
    private Long eventId;
    private String hostedAppointmentConfigurationId;
    private String hostUserId;
    private String recipientUserId;
    /**
     * Numeric, unlike the String recipientUserId. The two are set separately and nothing here
     * keeps them consistent.
     */
    private Long recipientRegistrantId;
    /**
     * Boolean wrappers may be null, for example after the id-only constructor. Auto-unboxing such
     * as if (inv.getIsActive()) then throws NullPointerException, while Boolean.TRUE.equals(...)
     * treats null as false.
     */
    private Boolean isActive;
    private Boolean seen;
    private String message;

    public HostedAppointmentInvitation() {
    }

    public HostedAppointmentInvitation(Long id) {
        this.id = id;
    }

    public HostedAppointmentInvitation(Long id, Long eventId, String hostedAppointmentConfigurationId, String hostUserId, String recipientUserId, Long recipientRegistrantId, Boolean isActive, Boolean seen, String message) {
        this.id = id;
        this.eventId = eventId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.hostUserId = hostUserId;
        this.recipientUserId = recipientUserId;
        this.recipientRegistrantId = recipientRegistrantId;
        this.isActive = isActive;
        this.seen = seen;
        this.message = message;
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

    public String getHostUserId() {
        return this.hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getRecipientUserId() {
        return this.recipientUserId;
    }

    public void setRecipientUserId(String recipientUserId) {
        this.recipientUserId = recipientUserId;
    }

    public Long getRecipientRegistrantId() {
        return this.recipientRegistrantId;
    }

    public void setRecipientRegistrantId(Long recipientRegistrantId) {
        this.recipientRegistrantId = recipientRegistrantId;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getSeen() {
        return this.seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
