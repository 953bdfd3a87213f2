/*
 * Holds one event's display labels: an eventId plus twelve String fields, each with a getter that
 * returns it and a setter that replaces it. No fallback text is supplied here, so any label not
 * given to a constructor or setter stays null. Callers choosing words for the screen must supply
 * their own default. Three constructors set none, only eventId, or all thirteen fields.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "EVENT_TERMINOLOGY". All columns are nullable wrapper types.
 */
public class EventTerminology {

    /**
     * The only non-String field, and the only one the short constructor sets.
     */
    private Long eventId;
    /**
     * Labels come in pairs, a singular and a collective form, for sessions, speakers, exhibitors
     * and resources. Sub-sessions have only a collective field.
     */
    private String sessionNameSingular;
    private String sessionNameCollective;
    private String subSessionNameCollective;
    private String speakerNameSingular;
    private String speakerNameCollective;
    private String speakerPropertyOrganization;
    private String exhibitorNameSingular;
    private String exhibitorNameCollective;
    private String exhibitorPropertyBooth;
    private String exhibitorPropertyContact;
    private String resourceNameSingular;
    private String resourceNameCollective;

    public EventTerminology() {
    }

    public EventTerminology(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * After eventId, the twelve String arguments are positional in field order. Example: passing
     * (7L, "Talk", "Talks", ...) sets sessionNameSingular to "Talk" and sessionNameCollective to
     * "Talks"; swapping those two compiles and stores each label in the other's field.
     */
    public EventTerminology(Long eventId, String sessionNameSingular, String sessionNameCollective, String subSessionNameCollective, String speakerNameSingular, String speakerNameCollective, String speakerPropertyOrganization, String exhibitorNameSingular, String exhibitorNameCollective, String exhibitorPropertyBooth, String exhibitorPropertyContact, String resourceNameSingular, String resourceNameCollective) {
        this.eventId = eventId;
        this.sessionNameSingular = sessionNameSingular;
        this.sessionNameCollective = sessionNameCollective;
        this.subSessionNameCollective = subSessionNameCollective;
        this.speakerNameSingular = speakerNameSingular;
        this.speakerNameCollective = speakerNameCollective;
        this.speakerPropertyOrganization = speakerPropertyOrganization;
        this.exhibitorNameSingular = exhibitorNameSingular;
        this.exhibitorNameCollective = exhibitorNameCollective;
        this.exhibitorPropertyBooth = exhibitorPropertyBooth;
        this.exhibitorPropertyContact = exhibitorPropertyContact;
        this.resourceNameSingular = resourceNameSingular;
        this.resourceNameCollective = resourceNameCollective;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getSessionNameSingular() {
        return this.sessionNameSingular;
    }

    public void setSessionNameSingular(String sessionNameSingular) {
        this.sessionNameSingular = sessionNameSingular;
    }

    public String getSessionNameCollective() {
        return this.sessionNameCollective;
    }

    /**
     * Setting one form of a pair leaves the other untouched, so updating only one side can leave
     * singular and collective out of step.
     */
    public void setSessionNameCollective(String sessionNameCollective) {
        this.sessionNameCollective = sessionNameCollective;
    }

    public String getSubSessionNameCollective() {
        return this.subSessionNameCollective;
    }

    /**
     * This label has no singular partner field, so code needing a singular sub-session label gets
     * nothing from this entity.
     */
    public void setSubSessionNameCollective(String subSessionNameCollective) {
        this.subSessionNameCollective = subSessionNameCollective;
    }

    public String getSpeakerNameSingular() {
        return this.speakerNameSingular;
    }

    public void setSpeakerNameSingular(String speakerNameSingular) {
        this.speakerNameSingular = speakerNameSingular;
    }

    public String getSpeakerNameCollective() {
        return this.speakerNameCollective;
    }

    public void setSpeakerNameCollective(String speakerNameCollective) {
        this.speakerNameCollective = speakerNameCollective;
    }

    public String getSpeakerPropertyOrganization() {
        return this.speakerPropertyOrganization;
    }

    public void setSpeakerPropertyOrganization(String speakerPropertyOrganization) {
        this.speakerPropertyOrganization = speakerPropertyOrganization;
    }

    public String getExhibitorNameSingular() {
        return this.exhibitorNameSingular;
    }

    public void setExhibitorNameSingular(String exhibitorNameSingular) {
        this.exhibitorNameSingular = exhibitorNameSingular;
    }

    public String getExhibitorNameCollective() {
        return this.exhibitorNameCollective;
    }

    public void setExhibitorNameCollective(String exhibitorNameCollective) {
        this.exhibitorNameCollective = exhibitorNameCollective;
    }

    public String getExhibitorPropertyBooth() {
        return this.exhibitorPropertyBooth;
    }

    public void setExhibitorPropertyBooth(String exhibitorPropertyBooth) {
        this.exhibitorPropertyBooth = exhibitorPropertyBooth;
    }

    public String getExhibitorPropertyContact() {
        return this.exhibitorPropertyContact;
    }

    public void setExhibitorPropertyContact(String exhibitorPropertyContact) {
        this.exhibitorPropertyContact = exhibitorPropertyContact;
    }

    public String getResourceNameSingular() {
        return this.resourceNameSingular;
    }

    public void setResourceNameSingular(String resourceNameSingular) {
        this.resourceNameSingular = resourceNameSingular;
    }

    /**
     * This is the last parameter of the full constructor. Any new label field must be placed in
     * the same position in both the field list and that constructor to keep the argument order
     * matching.
     */
    public String getResourceNameCollective() {
        return this.resourceNameCollective;
    }

    public void setResourceNameCollective(String resourceNameCollective) {
        this.resourceNameCollective = resourceNameCollective;
    }
}
