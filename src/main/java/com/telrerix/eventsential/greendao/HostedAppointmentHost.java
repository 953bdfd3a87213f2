/*
 * Holds one hosted-appointment host for an event: a userId and person display fields, an
 * exhibitorId and logoUrl, a location, and isBookable and isActive flags. Each of these is
 * independent and nullable. toString builds the same name, title and organization line as
 * HostedAppointmentEligibleAttendee, so a change to the format in one class leaves the two texts
 * out of step unless the other is changed too.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HOSTED_APPOINTMENT_HOST". All columns are nullable wrapper types.
 */
public class HostedAppointmentHost {

    private Long id;
    private Long eventId;
    private String hostedAppointmentConfigurationId;
    private String userId;
    /**
     * The only Long link to an exhibitor, placed after userId among the Strings in the
     * constructor.
     */
    private Long exhibitorId;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String photoUrl;
    private String logoUrl;
    private String location;
    /**
     * Stored independently of isActive, so nothing here prevents a host that is bookable but
     * inactive.
     */
    private Boolean isBookable;
    private Boolean isActive;

    public HostedAppointmentHost() {
    }

    public HostedAppointmentHost(Long id) {
        this.id = id;
    }

    /**
     * Takes fourteen positional arguments, with givenName through location as seven adjacent
     * Strings and the two Booleans last. Transposing isBookable and isActive compiles silently.
     */
    public HostedAppointmentHost(Long id, Long eventId, String hostedAppointmentConfigurationId, String userId, Long exhibitorId, String givenName, String familyName, String title, String organization, String photoUrl, String logoUrl, String location, Boolean isBookable, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.userId = userId;
        this.exhibitorId = exhibitorId;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.photoUrl = photoUrl;
        this.logoUrl = logoUrl;
        this.location = location;
        this.isBookable = isBookable;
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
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

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns null when the flag is unset. Treat null as its own case, since unboxing it throws
     * NullPointerException.
     */
    public Boolean getIsBookable() {
        return this.isBookable;
    }

    public void setIsBookable(Boolean isBookable) {
        this.isBookable = isBookable;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /** Text the host search matches against (case-sensitive). */
    @Override
    public String toString() {
        // Nulls become empty strings, so the result is never null. For example, givenName "Alex",
        // familyName "Lee", title null and organization null give "Alex Lee |  | ". location,
        // logoUrl and exhibitorId are not part of this text, so matching against it cannot find a
        // host by them.
        return (this.givenName != null ? this.givenName : "") + " " + (this.familyName != null ? this.familyName : "") + " | " + (this.title != null ? this.title : "") + " | " + (this.organization != null ? this.organization : "");
    }
}
