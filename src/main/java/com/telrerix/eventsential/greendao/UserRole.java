/*
 * Holds one role assignment as four nullable fields: a numeric id, tenant id and event id, and a
 * role id kept as a String rather than a number. No field is validated, so any of them may be null
 * after construction or a setter call.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a role the user holds in an organization or event.
 */
public class UserRole {

    private Long id;
    private Long tenantId;
    private Long eventId;
    private String roleId;

    public UserRole() {
    }

    public UserRole(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in field order: id, tenantId, eventId, roleId.
     */
    public UserRole(Long id, Long tenantId, Long eventId, String roleId) {
        this.id = id;
        this.tenantId = tenantId;
        this.eventId = eventId;
        this.roleId = roleId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
