/*
 * Represents one navigation menu item of a tenant as a greenDAO entity with display fields,
 * ordering and access fields, and two foreign keys. tenantId and groupId are resolved lazily into
 * Tenant and TenantNavMenuItemGroup objects through the attached DaoSession. Each resolved object
 * is cached alongside the key it was loaded for, so a changed key causes a reload on the next
 * getter call. setTenant and setGroup write the object, the key and the resolved key together so
 * they stay consistent. delete, update and refresh need the entity attached through
 * __setDaoSession, or they throw DaoException.
 */
package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao;

import org.greenrobot.greendao.DaoException;

public class TenantNavMenuItem {

    private Long id;

    /**
     * Foreign key used by getTenant; changing it with setTenantId makes the next getTenant load
     * the Tenant again.
     */
    private Long tenantId;

    private String name;
    private String icon;
    private String href;
    private String content;

    /**
     * Foreign key used by getGroup, with the same reload-on-change behaviour as tenantId.
     */
    private Long groupId;

    private Long orgItemId;
    private String itemType;
    /**
     * Nullable Integer; this class applies no ordering itself and keeps the value as given.
     */
    private Integer sortOrder;
    private Boolean isEntry;
    private String visibility;
    private String accessRequirements;
    private String listDefinitionId;
    private Boolean isGateway;
    private Boolean isThrive;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TenantNavMenuItemDao myDao;

    /**
     * Cached Tenant from the last load or setTenant; it is only trusted while tenant__resolvedKey
     * equals tenantId.
     */
    private Tenant tenant;

    /**
     * The tenantId value the cached tenant belongs to; null means nothing has been resolved yet.
     */
    private transient Long tenant__resolvedKey;

    /**
     * Cached group, guarded by group__resolvedKey in the same way as tenant.
     */
    private TenantNavMenuItemGroup group;
    private transient Long group__resolvedKey;

    public TenantNavMenuItem() {
    }

    public TenantNavMenuItem(Long id) {
        this.id = id;
    }

    /**
     * Sets the key columns but not the tenant or group objects, so the first getTenant or getGroup
     * call loads them.
     */
    public TenantNavMenuItem(Long id, Long tenantId, String name, String icon, String href, String content,
            Long groupId, Long orgItemId, String itemType, Integer sortOrder, Boolean isEntry, String visibility,
            String accessRequirements, String listDefinitionId, Boolean isGateway, Boolean isThrive) {
        this.id = id;
        this.tenantId = tenantId;
        this.name = name;
        this.icon = icon;
        this.href = href;
        this.content = content;
        this.groupId = groupId;
        this.orgItemId = orgItemId;
        this.itemType = itemType;
        this.sortOrder = sortOrder;
        this.isEntry = isEntry;
        this.visibility = visibility;
        this.accessRequirements = accessRequirements;
        this.listDefinitionId = listDefinitionId;
        this.isGateway = isGateway;
        this.isThrive = isThrive;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which detaches the entity for the active operations
        // and for loads.
        myDao = daoSession != null ? daoSession.getTenantNavMenuItemDao() : null;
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

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getOrgItemId() {
        return this.orgItemId;
    }

    public void setOrgItemId(Long orgItemId) {
        this.orgItemId = orgItemId;
    }

    public String getItemType() {
        return this.itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getIsEntry() {
        return this.isEntry;
    }

    public void setIsEntry(Boolean isEntry) {
        this.isEntry = isEntry;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getAccessRequirements() {
        return this.accessRequirements;
    }

    public void setAccessRequirements(String accessRequirements) {
        this.accessRequirements = accessRequirements;
    }

    public String getListDefinitionId() {
        return this.listDefinitionId;
    }

    public void setListDefinitionId(String listDefinitionId) {
        this.listDefinitionId = listDefinitionId;
    }

    public Boolean getIsGateway() {
        return this.isGateway;
    }

    public void setIsGateway(Boolean isGateway) {
        this.isGateway = isGateway;
    }

    public Boolean getIsThrive() {
        return this.isThrive;
    }

    public void setIsThrive(Boolean isThrive) {
        this.isThrive = isThrive;
    }

    /** To-one relationship, resolved on first access. */
    public Tenant getTenant() {
        Long __key = this.tenantId;
        // Reloads when no key has been resolved yet or the key changed, e.g. resolved 5 and
        // tenantId now 7. When tenantId is null, the resolved key also stays null, so this branch
        // runs on every call.
        if (tenant__resolvedKey == null || !tenant__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // Loads outside the lock, so a concurrent call may load too; each assignment below
            // replaces the cache with a consistent object and key pair.
            Tenant tenantNew = daoSession.getTenantDao().load(__key);
            synchronized (this) {
                // Object and key are assigned together under the lock so another thread never sees
                // a new key with the old Tenant.
                tenant = tenantNew;
                tenant__resolvedKey = __key;
            }
        }
        return tenant;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTenant(Tenant tenant) {
        synchronized (this) {
            this.tenant = tenant;
            // The key is taken from the given Tenant, so a Tenant whose id is still null clears
            // tenantId.
            tenantId = tenant == null ? null : tenant.getId();
            // Marks the relation as resolved so getTenant returns this object without a query;
            // after setTenant(null) the key is null, so the next getTenant goes to the database
            // again.
            tenant__resolvedKey = tenantId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TenantNavMenuItemGroup getGroup() {
        Long __key = this.groupId;
        // Same test as getTenant: a null groupId keeps group__resolvedKey null, so every call
        // takes this branch.
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TenantNavMenuItemGroup groupNew = daoSession
                    .getTenantNavMenuItemGroupDao().load(__key);
            synchronized (this) {
                // Assigned with its key under the lock to keep the pair consistent.
                group = groupNew;
                group__resolvedKey = __key;
            }
        }
        return group;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setGroup(TenantNavMenuItemGroup group) {
        synchronized (this) {
            this.group = group;
            // Derives groupId from the given group; a null group or a group with a null id leaves
            // groupId null.
            groupId = group == null ? null : group.getId();
            group__resolvedKey = groupId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails with DaoException when detached rather than reaching the null myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        // Writes the current column values through the attached TenantNavMenuItemDao; the cached
        // tenant and group objects are not saved by this call.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Reloads the columns from the database through the attached TenantNavMenuItemDao,
        // overwriting unsaved field changes.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
