package com.telrerix.eventsential.model;

import com.telrerix.eventsential.greendao.TenantNavMenuItem;
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup;

/**
 * One entry of an organization's menu: either a menu item, with whether the user's roles give
 * access to it, or a group header.
 */
public class OrgMenuItemContainer {

    private final TenantNavMenuItem item;
    private final TenantNavMenuItemGroup group;
    private final boolean hasAccess;

    public OrgMenuItemContainer(TenantNavMenuItem item) {
        this(item, true);
    }

    public OrgMenuItemContainer(TenantNavMenuItem item, boolean hasAccess) {
        this.item = item;
        this.group = null;
        this.hasAccess = hasAccess;
    }

    public OrgMenuItemContainer(TenantNavMenuItemGroup group) {
        this.item = null;
        this.group = group;
        this.hasAccess = true;
    }

    public TenantNavMenuItem getItem() {
        return item;
    }

    public TenantNavMenuItemGroup getGroup() {
        return group;
    }

    public boolean hasAccess() {
        return hasAccess;
    }

    public boolean isGroup() {
        return group != null;
    }
}
