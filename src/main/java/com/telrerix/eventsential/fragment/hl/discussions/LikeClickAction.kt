/*
 * Forwards a tap on the post's like button to the fragment.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class LikeClickAction(private val fragment: ThriveDiscussionDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.onLikeClicked()
    }
}
