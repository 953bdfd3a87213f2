/*
 * Forwards a reported reply's key, author name, timestamp and content to the fragment, keeping
 * that argument order.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import java.time.Instant

class ReplyReportAction(private val fragment: ThriveDiscussionDetailFragment) : (String, String, Instant, String) -> Unit {
    override fun invoke(itemKey: String, authorName: String, timestamp: Instant, content: String) {
        fragment.onReplyReportClicked(itemKey, authorName, timestamp, content)
    }
}
