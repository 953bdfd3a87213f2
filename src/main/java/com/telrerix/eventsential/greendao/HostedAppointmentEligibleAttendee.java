/*
 * Describes one registrant who may be invited to a hosted appointment: registrant and user ids,
 * the configuration id they belong to, display fields and an isActive flag. Besides plain getters
 * and setters, toString joins the name, title and organization into a single line. Any change to
 * that line's format changes what a search over it can match.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_ELIGIBLE_ATTENDEE". All columns are nullable wrapper types.
 */
public class HostedAppointmentEligibleAttendee {

    private Long id;
    private Long eventId;
    /**
     * This id is a String, unlike the Long ids around it; HostedAppointmentHost carries the same
     * String field.
     */
    private String hostedAppointmentConfigurationId;
    private Long registrantId;
    private String userId;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String photoUrl;
    private Boolean isActive;

    public HostedAppointmentEligibleAttendee() {
    }

    public HostedAppointmentEligibleAttendee(Long id) {
        this.id = id;
    }

    /**
     * id, eventId, hostedAppointmentConfigurationId and registrantId lead the list, followed by
     * six adjacent Strings for the person and then the Boolean. A transposed pair of Strings
     * compiles silently.
     */
    public HostedAppointmentEligibleAttendee(Long id, Long eventId, String hostedAppointmentConfigurationId, Long registrantId, String userId, String givenName, String familyName, String title, String organization, String photoUrl, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.registrantId = registrantId;
        this.userId = userId;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.photoUrl = photoUrl;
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

    public String getHostedAppointmentConfigurationId() {
        return this.hostedAppointmentConfigurationId;
    }

    public void setHostedAppointmentConfigurationId(String hostedAppointmentConfigurationId) {
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
    }

    public Long getRegistrantId() {
        return this.registrantId;
    }

    public void setRegistrantId(Long registrantId) {
        this.registrantId = registrantId;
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

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /** Text the recipients search matches against (case-insensitive there). */
    @Override
    public String toString() {
        // Each null field becomes an empty string, so the result is never null and always keeps
        // its separators. For example, givenName "Alex", familyName null, title "CTO" and
        // organization null give "Alex  | CTO | ", and all four null give "  |  | ". userId,
        // photoUrl and the ids play no part in this text.
        return (this.givenName != null ? this.givenName : "") + " " + (this.familyName != null ? this.familyName : "") + " | " + (this.title != null ? this.title : "") + " | " + (this.organization != null ? this.organization : "");
    }
}
