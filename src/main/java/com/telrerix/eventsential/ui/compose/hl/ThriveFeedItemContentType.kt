package com.telrerix.eventsential.ui.compose.hl

/**
 * Maps an item index to the content type of the item at that index.
 */
class ThriveFeedItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Same lookup as ThriveFeedItemKey; an index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
