/*
 * Maps an index to key(items[index]); items must be non-null.
 */
package com.telrerix.eventsential.ui.compose.hl

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items!![index])
}
