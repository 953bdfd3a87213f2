package com.telrerix.eventsential.model

/**
 * One row of a list's filter panel: a tag group heading or a tag that can be selected, with the
 * tag's ID and the ID of its group.
 */
class FilterListItem(
    val name: String?,
    val rowType: RowType,
    val subtitle: String?,
    val tagId: Long?,
    val tagGroupId: Long?
) {
    /** The kind of filter row. */
    enum class RowType {
        HEADING,
        ITEM
    }
}
