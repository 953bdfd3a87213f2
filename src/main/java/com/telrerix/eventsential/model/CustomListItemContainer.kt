package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.CustomListItem

/**
 * A custom list item (such as a promotion) and whether the user's roles give access to it.
 */
class CustomListItemContainer(val item: CustomListItem, val hasAccess: Boolean)
