/*
 * Adapts the fragment's add-image handler into a no-argument callback.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class AddImageRequest(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onAddImageRequested()
    }

}
