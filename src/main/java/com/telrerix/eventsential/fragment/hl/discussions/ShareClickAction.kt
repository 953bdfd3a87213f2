/*
 * Forwards a share-button tap to the fragment's share handler.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class ShareClickAction(private val fragment: ThriveDiscussionDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.onShareClicked()
    }
}
