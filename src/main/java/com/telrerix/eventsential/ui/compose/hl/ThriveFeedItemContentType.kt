package com.telrerix.eventsential.ui.compose.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

/**
 * Maps an item index to the content type of the item at that index.
 *
 * Generic over the item type, so both the untyped form (a `List<Any?>` with an `(Any?) -> Any?`
 * lookup) and the typed feed form (a list of [ThriveItemType] with a `(ThriveItemType) -> Any?`
 * lookup) build the same class; T is inferred from the arguments.
 * Maps an index to its item's content type; items sharing a type can reuse compositions.
 */
class ThriveFeedItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Same lookup as ThriveFeedItemKey; an index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
