/*
 * Holds one piece of event information as a mutable bean: a name, a type string, about text, a
 * content URL, extracted content and two flags. Instances come from the empty, id-only or
 * nine-argument constructor, whose arguments follow the field order. The accessors copy nothing
 * and validate nothing.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "INFORMATION". All columns are nullable wrapper types.
 */
public class Information {

    private Long id;
    private Long eventId;
    private String name;
    /**
     * Kept as free text rather than an enum, so any value, including null or an unrecognized type,
     * is stored as given.
     */
    private String informationType;
    private String aboutContent;
    private String contentUrl;
    /**
     * Set independently of contentUrl. Nothing here fetches the URL or keeps this text in step
     * with it.
     */
    private String extractedContent;
    /**
     * Like isActive, this is a nullable wrapper, and unboxing an unset value throws
     * NullPointerException. A test such as Boolean.TRUE.equals(info.getIsGateway()) treats null as
     * false.
     */
    private Boolean isGateway;
    private Boolean isActive;

    public Information() {
    }

    public Information(Long id) {
        this.id = id;
    }

    public Information(Long id, Long eventId, String name, String informationType, String aboutContent, String contentUrl, String extractedContent, Boolean isGateway, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.informationType = informationType;
        this.aboutContent = aboutContent;
        this.contentUrl = contentUrl;
        this.extractedContent = extractedContent;
        this.isGateway = isGateway;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInformationType() {
        return this.informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getExtractedContent() {
        return this.extractedContent;
    }

    public void setExtractedContent(String extractedContent) {
        this.extractedContent = extractedContent;
    }

    public Boolean getIsGateway() {
        return this.isGateway;
    }

    public void setIsGateway(Boolean isGateway) {
        this.isGateway = isGateway;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
