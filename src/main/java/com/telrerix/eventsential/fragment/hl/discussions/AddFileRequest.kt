/*
 * Adapts the fragment's add-file handler into a no-argument callback.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class AddFileRequest(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onAddFileRequested()
    }

}
