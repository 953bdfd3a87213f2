package com.telrerix.eventsential.ui.compose.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

/**
 * Maps an index to its item's key; keys must be unique in the list.
 */
class ThriveFeedItemKey(
    private val key: (ThriveItemType) -> Any,
    private val items: List<ThriveItemType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
