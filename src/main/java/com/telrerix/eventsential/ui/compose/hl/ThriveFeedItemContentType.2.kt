package com.telrerix.eventsential.ui.compose.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

/**
 * Maps an index to its item's content type; items sharing a type can reuse compositions.
 */
class ThriveFeedItemContentType(
    private val contentType: (ThriveItemType) -> Any?,
    private val items: List<ThriveItemType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
