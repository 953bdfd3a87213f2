/*
 * Records one person attached to a hosted appointment at an event, with their userId, display
 * fields and two flags, isCanceled and isHidden. The identifying field is entryId, not id, and
 * appointmentId links the entry to its appointment, so one appointment can have many instances.
 * Values flow in through the constructors or setters and out through the getters unchanged.
 * Neither flag is derived from the other, so an entry may be canceled, hidden, both or neither.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_ATTENDEE". All columns are nullable wrapper types.
 */
public class HostedAppointmentAttendee {

    private Long entryId;
    private Long eventId;
    private Long appointmentId;
    private String userId;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String photoUrl;
    private Boolean isCanceled;
    private Boolean isHidden;

    public HostedAppointmentAttendee() {
    }

    /**
     * Sets only entryId, and the other ten fields start null.
     */
    public HostedAppointmentAttendee(Long entryId) {
        this.entryId = entryId;
    }

    /**
     * entryId, eventId and appointmentId are three adjacent Longs. Passing them in the wrong order
     * compiles and attaches the entry to the wrong appointment or event.
     */
    public HostedAppointmentAttendee(Long entryId, Long eventId, Long appointmentId, String userId, String givenName, String familyName, String title, String organization, String photoUrl, Boolean isCanceled, Boolean isHidden) {
        this.entryId = entryId;
        this.eventId = eventId;
        this.appointmentId = appointmentId;
        this.userId = userId;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.photoUrl = photoUrl;
        this.isCanceled = isCanceled;
        this.isHidden = isHidden;
    }

    public Long getEntryId() {
        return this.entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getAppointmentId() {
        return this.appointmentId;
    }

    public void setAppointmentId(Long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Boolean getIsCanceled() {
        return this.isCanceled;
    }

    /**
     * Null leaves cancellation unknown rather than false, and unboxing getIsCanceled in that state
     * throws NullPointerException.
     */
    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public Boolean getIsHidden() {
        return this.isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }
}
