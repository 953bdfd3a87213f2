/*
 * Describes one handout tied to a session by sessionId: a name, aboutContent text, a file URL, a
 * sortOrder, and isGateway and isActive flags. All values pass through the constructors and
 * setters unchanged. The class only stores sortOrder and the two flags; it neither orders handouts
 * nor acts on the flags.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "HANDOUT". All columns are nullable wrapper types.
 */
public class Handout {

    private Long id;
    /**
     * Links the handout to a session rather than an event, and this class has no eventId field.
     */
    private Long sessionId;
    private String name;
    private String aboutContent;
    private String fileUrl;
    /**
     * Nullable Integer, so sorting handouts by the natural order of getSortOrder throws
     * NullPointerException if any sortOrder is unset.
     */
    private Integer sortOrder;
    private Boolean isGateway;
    private Boolean isActive;

    public Handout() {
    }

    public Handout(Long id) {
        this.id = id;
    }

    /**
     * isGateway comes before isActive, and both are positional Booleans, so swapping them
     * compiles.
     */
    public Handout(Long id, Long sessionId, String name, String aboutContent, String fileUrl, Integer sortOrder, Boolean isGateway, Boolean isActive) {
        this.id = id;
        this.sessionId = sessionId;
        this.name = name;
        this.aboutContent = aboutContent;
        this.fileUrl = fileUrl;
        this.sortOrder = sortOrder;
        this.isGateway = isGateway;
        this.isActive = isActive;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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
