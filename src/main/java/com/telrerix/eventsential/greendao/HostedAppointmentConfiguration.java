/*
 * Holds one hosted-appointment configuration as plain mutable state, with no logic of its own.
 * Values come in through one of three constructors or through the setters, and go out through the
 * matching getters unchanged. Every field is a wrapper type or a String, so any of them may be
 * null. Nothing here checks ranges or how fields relate to each other, so callers that compare,
 * count or unbox these values must do those checks themselves.
 */
package com.telrerix.eventsential.greendao;

public class HostedAppointmentConfiguration {

    /**
     * This is the only field the one-argument constructor sets; the other twenty fields stay null
     * until a setter or the full constructor supplies them.
     */
    private String id;
    private Long eventId;
    private String name;
    private String nounTermSingular;
    private String nounTermPlural;
    private String verbTermPresent;
    private String verbTermPast;
    /**
     * This is a nullable Boolean, like hostIsExhibitor and hasInvitations. Auto-unboxing a null
     * into a primitive boolean throws NullPointerException, so callers must null-check before
     * using it as a condition.
     */
    private Boolean useArticleAn;
    private String titleLabel;
    private String hostRoleId;
    private String attendeeRoleId;
    private Boolean hostIsExhibitor;
    /**
     * The four bounds and capacity are stored exactly as given. Nothing rejects a minimum above
     * its maximum (for example hostMinimum 5 with hostMaximum 2), a negative value, or a capacity
     * below attendeeMaximum, so any such rule must be enforced by whoever sets or reads them.
     */
    private Integer hostMinimum;
    private Integer hostMaximum;
    private Integer attendeeMinimum;
    private Integer attendeeMaximum;
    private Integer capacity;
    private Boolean hasInvitations;
    private String notificationOption;
    private String location;
    private String instructions;

    /**
     * Leaves all twenty-one fields null; callers fill them afterwards through the setters.
     */
    public HostedAppointmentConfiguration() {
    }

    public HostedAppointmentConfiguration(String id) {
        this.id = id;
    }

    /**
     * Arguments are copied to fields strictly by position. A caller can swap two neighbouring
     * parameters of the same type, such as hostMinimum and hostMaximum or location and
     * instructions, without a compile error. Adding a field means changing this signature and
     * every call site in the same order.
     */
    public HostedAppointmentConfiguration(String id, Long eventId, String name, String nounTermSingular, String nounTermPlural, String verbTermPresent, String verbTermPast, Boolean useArticleAn, String titleLabel, String hostRoleId, String attendeeRoleId, Boolean hostIsExhibitor, Integer hostMinimum, Integer hostMaximum, Integer attendeeMinimum, Integer attendeeMaximum, Integer capacity, Boolean hasInvitations, String notificationOption, String location, String instructions) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.nounTermSingular = nounTermSingular;
        this.nounTermPlural = nounTermPlural;
        this.verbTermPresent = verbTermPresent;
        this.verbTermPast = verbTermPast;
        this.useArticleAn = useArticleAn;
        this.titleLabel = titleLabel;
        this.hostRoleId = hostRoleId;
        this.attendeeRoleId = attendeeRoleId;
        this.hostIsExhibitor = hostIsExhibitor;
        this.hostMinimum = hostMinimum;
        this.hostMaximum = hostMaximum;
        this.attendeeMinimum = attendeeMinimum;
        this.attendeeMaximum = attendeeMaximum;
        this.capacity = capacity;
        this.hasInvitations = hasInvitations;
        this.notificationOption = notificationOption;
        this.location = location;
        this.instructions = instructions;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Replaces the identifier with no check for null or duplicates, so keeping ids unique is up to
     * the code that stores these objects.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getNounTermSingular() {
        return this.nounTermSingular;
    }

    public void setNounTermSingular(String nounTermSingular) {
        this.nounTermSingular = nounTermSingular;
    }

    public String getNounTermPlural() {
        return this.nounTermPlural;
    }

    public void setNounTermPlural(String nounTermPlural) {
        this.nounTermPlural = nounTermPlural;
    }

    public String getVerbTermPresent() {
        return this.verbTermPresent;
    }

    public void setVerbTermPresent(String verbTermPresent) {
        this.verbTermPresent = verbTermPresent;
    }

    public String getVerbTermPast() {
        return this.verbTermPast;
    }

    public void setVerbTermPast(String verbTermPast) {
        this.verbTermPast = verbTermPast;
    }

    /**
     * Returns the stored wrapper as is, possibly null; code choosing an article from this flag has
     * to decide what null means.
     */
    public Boolean getUseArticleAn() {
        return this.useArticleAn;
    }

    public void setUseArticleAn(Boolean useArticleAn) {
        this.useArticleAn = useArticleAn;
    }

    public String getTitleLabel() {
        return this.titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getHostRoleId() {
        return this.hostRoleId;
    }

    public void setHostRoleId(String hostRoleId) {
        this.hostRoleId = hostRoleId;
    }

    public String getAttendeeRoleId() {
        return this.attendeeRoleId;
    }

    public void setAttendeeRoleId(String attendeeRoleId) {
        this.attendeeRoleId = attendeeRoleId;
    }

    public Boolean getHostIsExhibitor() {
        return this.hostIsExhibitor;
    }

    public void setHostIsExhibitor(Boolean hostIsExhibitor) {
        this.hostIsExhibitor = hostIsExhibitor;
    }

    public Integer getHostMinimum() {
        return this.hostMinimum;
    }

    public void setHostMinimum(Integer hostMinimum) {
        this.hostMinimum = hostMinimum;
    }

    public Integer getHostMaximum() {
        return this.hostMaximum;
    }

    public void setHostMaximum(Integer hostMaximum) {
        this.hostMaximum = hostMaximum;
    }

    public Integer getAttendeeMinimum() {
        return this.attendeeMinimum;
    }

    public void setAttendeeMinimum(Integer attendeeMinimum) {
        this.attendeeMinimum = attendeeMinimum;
    }

    public Integer getAttendeeMaximum() {
        return this.attendeeMaximum;
    }

    public void setAttendeeMaximum(Integer attendeeMaximum) {
        this.attendeeMaximum = attendeeMaximum;
    }

    public Integer getCapacity() {
        return this.capacity;
    }

    /**
     * Capacity is not tied to attendeeMaximum or hostMaximum here, so setting one never adjusts
     * the others.
     */
    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Boolean getHasInvitations() {
        return this.hasInvitations;
    }

    public void setHasInvitations(Boolean hasInvitations) {
        this.hasInvitations = hasInvitations;
    }

    public String getNotificationOption() {
        return this.notificationOption;
    }

    public void setNotificationOption(String notificationOption) {
        this.notificationOption = notificationOption;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public void setInstructions(String instructions) {
        // Stores the given reference, null included, and touches no other field; values that
        // callers have already read are not updated.
        this.instructions = instructions;
    }
}
