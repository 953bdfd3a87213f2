/*
 * Adapts the fragment's add-community handler into a no-argument callback.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class AddCommunityRequest(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onAddCommunityRequested()
    }

}
