/*
 * Holds a named, colored group of organization menu items under its own id, together with the
 * owning tenant id, as plain fields.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a group of organization menu items. groupColor is a hex color string.
 */
public class TenantNavMenuItemGroup {

    private Long id;
    private Long tenantId;
    private String name;
    /**
     * Kept as a string; nothing here checks its hex format, so an invalid color is stored
     * unchanged.
     */
    private String groupColor;

    public TenantNavMenuItemGroup() {
    }

    /**
     * Leaves tenantId, name and groupColor null until they are set.
     */
    public TenantNavMenuItemGroup(Long id) {
        this.id = id;
    }

    public TenantNavMenuItemGroup(Long id, Long tenantId, String name, String groupColor) {
        this.id = id;
        this.tenantId = tenantId;
        this.name = name;
        this.groupColor = groupColor;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupColor() {
        return this.groupColor;
    }

    /**
     * Accepts null and any text alike; no default color is substituted.
     */
    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }
}
