/*
 * Key function that returns null for every item it is given.
 */
package com.telrerix.eventsential.ui.compose.hl

class DefaultItemKey(): (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null

}
