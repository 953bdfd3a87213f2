/*
 * Holds a nullable id and the tenant id linked to it, as plain fields with no validation; the
 * three constructors set neither, only the id, or both, and setters accept null.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a home-screen widget; id is the AppWidgetManager widget id.
 */
public class Widget {

    private Long id;
    private Long tenantId;

    public Widget() {
    }

    public Widget(Long id) {
        this.id = id;
    }

    public Widget(Long id, Long tenantId) {
        this.id = id;
        this.tenantId = tenantId;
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
}
