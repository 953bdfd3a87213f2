package com.telrerix.eventsential.fragment.hl.discussions

/**
 * Forwards both arguments to the fragment unchanged and in order.
 */
class ReplyLikeAction(private val fragment: ThriveDiscussionDetailFragment) : (String, Boolean) -> Unit {
    override fun invoke(p0: String, p1: Boolean) {
        fragment.onReplyLikeClicked(p0, p1)
    }
}
