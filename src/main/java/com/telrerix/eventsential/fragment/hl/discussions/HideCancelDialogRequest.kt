/*
 * Adapts the fragment's hideCancelDialog method into a no-argument callback.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class HideCancelDialogRequest(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.hideCancelDialog()
    }

}
