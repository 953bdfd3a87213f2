/*
 * Passes a person string straight to the fragment's person-click handler.
 */
package com.telrerix.eventsential.fragment.hl

internal class PersonClickListener(private val fragment: ThriveFeedFragment) : (String) -> Unit {
    override fun invoke(person: String) {
        fragment.onPersonClicked(person)
    }
}
