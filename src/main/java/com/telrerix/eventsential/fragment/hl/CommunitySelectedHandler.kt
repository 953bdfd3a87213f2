/*
 * Passes a selected community string unchanged to the fragment's onCommunitySelected.
 */
package com.telrerix.eventsential.fragment.hl

class CommunitySelectedHandler(private val fragment: ThriveFeedFragment) :
    (String) -> Unit {
    override fun invoke(community: String) = fragment.onCommunitySelected(community)
}
