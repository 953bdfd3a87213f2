package com.telrerix.eventsential.model

/**
 * One row of a grouped list: the item it shows and its position in its group. The type may be
 * corrected once the group's end is known.
 */
class GroupedListItem<T>(var type: GroupedListItemType, val item: T)
