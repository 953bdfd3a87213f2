package com.telrerix.eventsential.model

/**
 * Where an item sits in its group of a grouped list, which decides its rounded background and
 * divider.
 */
enum class GroupedListItemType {
    FIRST_IN_GROUP,
    MIDDLE_OF_GROUP,
    LAST_IN_GROUP,
    ONLY_ITEM_IN_GROUP
}
