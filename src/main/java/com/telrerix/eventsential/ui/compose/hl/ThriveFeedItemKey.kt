package com.telrerix.eventsential.ui.compose.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

/**
 * Maps an item index to the key of the item at that index.
 *
 * Generic over the item type, so both the untyped form (a `List<Any?>` with an `(Any?) -> Any?`
 * key) and the typed feed form (a list of [ThriveItemType] with a `(ThriveItemType) -> Any` key)
 * build the same class; T is inferred from the arguments.
 * Maps an index to its item's key; keys must be unique in the list.
 */
class ThriveFeedItemKey<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Reads the list at call time; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
