package com.telrerix.eventsential.ui.compose.hl

/**
 * Maps an item index to the key of the item at that index.
 */
class ThriveFeedItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Reads the list at call time; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
