/*
 * Groups a tenant with its events, navigation menu items and groups, custom list definitions,
 * identity sources, user roles and community settings. Every field starts null except
 * bolognaContentIsOmitted, which defaults to false.
 */
package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.CustomListDefinition
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantNavMenuItem
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup

class TenantDto {
    var tenant: Tenant? = null
    var events: List<Event?>? = null
    var menuItems: List<TenantNavMenuItem?>? = null
    var menuItemGroups: List<TenantNavMenuItemGroup?>? = null
    var customListDefinitions: List<CustomListDefinition?>? = null
    var identitySources: List<IdentitySource?>? = null
    /**
     * Role names are kept in a Set, so duplicates collapse to one entry.
     */
    var userRoles: Set<String?>? = null
    var bolognaContentIsOmitted: Boolean = false
    var thriveConfiguration: ThriveConfigurationDto? = null
}
