package com.telrerix.eventsential.ui.compose.hl

/**
 * Returns null for every item.
 */
object ThriveFeedNullKey : (Any?) -> Nothing? {
    /**
     * Nothing? admits only null, so every item yields the same result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
