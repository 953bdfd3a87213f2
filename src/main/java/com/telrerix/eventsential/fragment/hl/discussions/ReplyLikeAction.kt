/*
 * Forwards a reply's key and whether it is being liked or unliked to the fragment.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class ReplyLikeAction(private val fragment: ThriveDiscussionDetailFragment) : (String, Boolean) -> Unit {
    override fun invoke(itemKey: String, isLiking: Boolean) {
        fragment.onReplyLikeClicked(itemKey, isLiking)
    }
}
