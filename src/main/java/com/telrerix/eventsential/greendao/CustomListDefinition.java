/*
 * Holds one record of a String key, a Long tenant id and a name. It is built empty, with only its
 * key, or with all three in that order, and read or written through accessors that store and
 * return values unchanged.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "CUSTOM_LIST_DEFINITION". All columns are nullable wrapper types.
 */
public class CustomListDefinition {

    private String id;
    private Long tenantId;
    private String name;

    public CustomListDefinition() {
    }

    /**
     * Leaves tenantId and name null.
     */
    public CustomListDefinition(String id) {
        this.id = id;
    }

    public CustomListDefinition(String id, Long tenantId, String name) {
        this.id = id;
        this.tenantId = tenantId;
        this.name = name;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
