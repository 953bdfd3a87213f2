/*
 * No-argument callback that finishes the host activity, doing nothing when the fragment has none.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class CloseActivityAction(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.activity?.finish()
    }

}
