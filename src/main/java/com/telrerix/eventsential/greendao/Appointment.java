/*
 * Holds one scheduled record with three identifiers (a Long key, a String client identifier and a
 * Long API id), its times and place, host details, and cancellation and visibility flags. It is
 * built empty, with only its key, or with all 29 values in field order. Its accessors store and
 * return values unchanged and check nothing between fields. toString joins the name, location,
 * host name and host organization with separators, turning each null into an empty string.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for table "APPOINTMENT". All columns are nullable wrapper types.
 */
public class Appointment {

    /**
     * id, clientIdentifier and apiId are set separately; changing one never updates the others.
     */
    private Long id;
    private String clientIdentifier;
    private Long apiId;
    private String appointmentType;
    private Long eventId;
    private String name;
    /**
     * startTime and endTime are separate Dates, with no check that the start comes before the end.
     */
    private Date startTime;
    private Date endTime;
    private String location;
    private String aboutContent;
    private Boolean isActive;
    private Boolean isReadOnly;
    /**
     * version is a String, so any ordering of versions is left to the code that reads it.
     */
    private String version;
    private String notes;
    /**
     * updatedOn and isModified are independent; neither setter touches the other.
     */
    private Date updatedOn;
    /**
     * isModified changes only through its own setter or the full constructor.
     */
    private Boolean isModified;
    private String hostedAppointmentConfigurationId;
    private String hostUserId;
    private String hostGivenName;
    private String hostFamilyName;
    /**
     * hostOrganization and the two host name fields feed toString; hostTitle and hostPhotoUrl do
     * not.
     */
    private String hostOrganization;
    private String hostTitle;
    /**
     * hostPhotoUrl is stored as given and is not checked to be a URL.
     */
    private String hostPhotoUrl;
    private String attendeeUserId;
    /**
     * isCanceled, cancellationText and canceledOn are independent, so a record can be canceled
     * with a null canceledOn, or carry a canceledOn while isCanceled is false.
     */
    private Boolean isCanceled;
    private String cancellationText;
    private Date canceledOn;
    /**
     * isHidden and seen are plain stored flags that this class never reads, not even in toString.
     */
    private Boolean isHidden;
    /**
     * All six Boolean fields can be null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean seen;

    /**
     * Leaves all 29 fields null.
     */
    public Appointment() {
    }

    /**
     * Sets only id; the other 28 fields stay null.
     */
    public Appointment(Long id) {
        this.id = id;
    }

    /**
     * 16 of the 29 arguments are Strings, eight of them in a row from
     * hostedAppointmentConfigurationId to attendeeUserId, so a shifted argument still compiles and
     * lands in the wrong field.
     */
    public Appointment(Long id, String clientIdentifier, Long apiId, String appointmentType, Long eventId, String name, Date startTime, Date endTime, String location, String aboutContent, Boolean isActive, Boolean isReadOnly, String version, String notes, Date updatedOn, Boolean isModified, String hostedAppointmentConfigurationId, String hostUserId, String hostGivenName, String hostFamilyName, String hostOrganization, String hostTitle, String hostPhotoUrl, String attendeeUserId, Boolean isCanceled, String cancellationText, Date canceledOn, Boolean isHidden, Boolean seen) {
        // Each argument is assigned unchanged; no default replaces a null.
        this.id = id;
        this.clientIdentifier = clientIdentifier;
        this.apiId = apiId;
        this.appointmentType = appointmentType;
        this.eventId = eventId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.aboutContent = aboutContent;
        this.isActive = isActive;
        this.isReadOnly = isReadOnly;
        this.version = version;
        this.notes = notes;
        this.updatedOn = updatedOn;
        this.isModified = isModified;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
        this.hostUserId = hostUserId;
        this.hostGivenName = hostGivenName;
        this.hostFamilyName = hostFamilyName;
        this.hostOrganization = hostOrganization;
        this.hostTitle = hostTitle;
        this.hostPhotoUrl = hostPhotoUrl;
        this.attendeeUserId = attendeeUserId;
        this.isCanceled = isCanceled;
        this.cancellationText = cancellationText;
        this.canceledOn = canceledOn;
        this.isHidden = isHidden;
        this.seen = seen;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClientIdentifier() {
        return this.clientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public Long getApiId() {
        return this.apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public String getAppointmentType() {
        return this.appointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartTime() {
        // Returns the stored Date itself, so a caller that mutates it changes this appointment's
        // start.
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

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsReadOnly() {
        return this.isReadOnly;
    }

    public void setIsReadOnly(Boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getUpdatedOn() {
        return this.updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public Boolean getIsModified() {
        return this.isModified;
    }

    public void setIsModified(Boolean isModified) {
        this.isModified = isModified;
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

    public String getHostGivenName() {
        return this.hostGivenName;
    }

    public void setHostGivenName(String hostGivenName) {
        this.hostGivenName = hostGivenName;
    }

    public String getHostFamilyName() {
        return this.hostFamilyName;
    }

    public void setHostFamilyName(String hostFamilyName) {
        this.hostFamilyName = hostFamilyName;
    }

    public String getHostOrganization() {
        return this.hostOrganization;
    }

    public void setHostOrganization(String hostOrganization) {
        this.hostOrganization = hostOrganization;
    }

    public String getHostTitle() {
        return this.hostTitle;
    }

    public void setHostTitle(String hostTitle) {
        this.hostTitle = hostTitle;
    }

    public String getHostPhotoUrl() {
        return this.hostPhotoUrl;
    }

    public void setHostPhotoUrl(String hostPhotoUrl) {
        this.hostPhotoUrl = hostPhotoUrl;
    }

    public String getAttendeeUserId() {
        return this.attendeeUserId;
    }

    public void setAttendeeUserId(String attendeeUserId) {
        this.attendeeUserId = attendeeUserId;
    }

    public Boolean getIsCanceled() {
        return this.isCanceled;
    }

    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public String getCancellationText() {
        return this.cancellationText;
    }

    public void setCancellationText(String cancellationText) {
        this.cancellationText = cancellationText;
    }

    public Date getCanceledOn() {
        return this.canceledOn;
    }

    public void setCanceledOn(Date canceledOn) {
        // setCanceledOn leaves isCanceled and cancellationText as they are.
        this.canceledOn = canceledOn;
    }

    public Boolean getIsHidden() {
        return this.isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    public Boolean getSeen() {
        return this.seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    /** Text searched by the schedule filter. */
    @Override
    public String toString() {
        // Each null part becomes an empty string while the separators stay, e.g. name Keynote,
        // location null, given name G, family name null and organization Org give "Keynote |  | G
        // | Org".
        return (this.name != null ? this.name : "") + " | " + (this.location != null ? this.location : "") + " | " + (this.hostGivenName != null ? this.hostGivenName : "") + " " + (this.hostFamilyName != null ? this.hostFamilyName : "")
                + " | " + (this.hostOrganization != null ? this.hostOrganization : "");
    }
}
