/*
 * Content-type function that returns null for every item.
 */
package com.telrerix.eventsential.ui.compose.hl

object ThriveFeedNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
