/*
 * Records that one organization menu item has a home-screen shortcut, keyed by that item's id,
 * with the tenant id and a sort position.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a home-screen shortcut to an organization menu item, keyed by the
 * menu item id.
 */
public class TenantNavMenuItemShortcut {

    /**
     * A plain Long; no menu item object is loaded or checked through it.
     */
    private Long tenantNavMenuItemId;
    private Long tenantId;
    /**
     * Integer wrapper, so an unset order is null, not zero, and a comparator that unboxes it
     * throws a NullPointerException on such an object.
     */
    private Integer sortOrder;

    public TenantNavMenuItemShortcut() {
    }

    public TenantNavMenuItemShortcut(Long tenantNavMenuItemId) {
        this.tenantNavMenuItemId = tenantNavMenuItemId;
    }

    public TenantNavMenuItemShortcut(Long tenantNavMenuItemId, Long tenantId, Integer sortOrder) {
        this.tenantNavMenuItemId = tenantNavMenuItemId;
        this.tenantId = tenantId;
        this.sortOrder = sortOrder;
    }

    public Long getTenantNavMenuItemId() {
        return this.tenantNavMenuItemId;
    }

    public void setTenantNavMenuItemId(Long tenantNavMenuItemId) {
        this.tenantNavMenuItemId = tenantNavMenuItemId;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
