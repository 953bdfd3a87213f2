package com.telrerix.eventsential.fragment.hl.discussions

import java.time.Instant

/**
 * Forwards all four arguments to the fragment in the same order.
 */
class ReplyReportAction(private val fragment: ThriveDiscussionDetailFragment) : (String, String, Instant, String) -> Unit {
    override fun invoke(p0: String, p1: String, p2: Instant, p3: String) {
        fragment.onReplyReportClicked(p0, p1, p2, p3)
    }
}
