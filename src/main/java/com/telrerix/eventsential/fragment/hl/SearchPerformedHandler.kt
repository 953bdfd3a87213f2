/*
 * Passes a search query string unchanged to the fragment's onSearchPerformed.
 */
package com.telrerix.eventsential.fragment.hl

class SearchPerformedHandler(private val fragment: ThriveFeedFragment) :
    (String) -> Unit {
    override fun invoke(query: String) = fragment.onSearchPerformed(query)
}
