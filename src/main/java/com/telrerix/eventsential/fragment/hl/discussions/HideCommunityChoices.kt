/*
 * Callback that sets the fragment's showCommunityChoices flag to false.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class HideCommunityChoices(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showCommunityChoices.value = false
    }

}
