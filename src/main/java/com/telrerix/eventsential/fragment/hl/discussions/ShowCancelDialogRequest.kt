/*
 * Adapts the fragment's showCancelDialog method into a no-argument callback.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class ShowCancelDialogRequest(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showCancelDialog()
    }

}
