/*
 * Sends the loaded post's key, subject and body to the fragment's reply handler, and does nothing
 * while no post or key exists.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class ReplyButtonAction(private val fragment: ThriveDiscussionDetailFragment) : () -> Unit {
    override fun invoke() {
        val item = fragment.item.value ?: return
        val pk = item.discussionPostKey ?: return
        val subject = item.subject
        // Uses the markup-free body first, then the body without the original message, then the
        // raw body.
        val body = item.bodyWithoutMarkup ?: item.bodyWithoutOriginalMessage ?: item.body
        fragment.onReplyButtonClicked(pk, subject, body)
    }
}
