/*
 * Holds one external identity link as a mutable bean keyed by a String id. It stores tenant and
 * source ids, an active flag, a link method string, an email address and an auth identifier.
 * Objects are built empty, by id, or from all seven values in field order, and the accessors store
 * exactly what they are given.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for an external identity linked to the user in one organization.
 * linkMethod is "Authentication" or "EmailLookup".
 */
public class OrgExternalIdentity {

    private String id;
    private Long tenantId;
    private Long sourceId;
    private Boolean isActive;
    /**
     * A plain String, so the two values named in the class comment are not enforced. A misspelled
     * or differently cased value is stored as is, and String.equals comparisons against it are
     * case-sensitive.
     */
    private String linkMethod;
    /**
     * Stored independently of authIdentifier, and either may be null. Nothing here requires the
     * field that matches linkMethod to be filled.
     */
    private String emailAddress;
    private String authIdentifier;

    public OrgExternalIdentity() {
    }

    public OrgExternalIdentity(String id) {
        this.id = id;
    }

    public OrgExternalIdentity(String id, Long tenantId, Long sourceId, Boolean isActive, String linkMethod, String emailAddress, String authIdentifier) {
        this.id = id;
        this.tenantId = tenantId;
        this.sourceId = sourceId;
        this.isActive = isActive;
        this.linkMethod = linkMethod;
        this.emailAddress = emailAddress;
        this.authIdentifier = authIdentifier;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getLinkMethod() {
        return this.linkMethod;
    }

    public void setLinkMethod(String linkMethod) {
        this.linkMethod = linkMethod;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getAuthIdentifier() {
        return this.authIdentifier;
    }

    public void setAuthIdentifier(String authIdentifier) {
        this.authIdentifier = authIdentifier;
    }
}
