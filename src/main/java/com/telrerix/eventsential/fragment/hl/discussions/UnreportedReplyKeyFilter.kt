/*
 * A predicate that returns true for reply keys the user hasn't reported, used by
 * CollapsedRepliesPruner to choose which keys to remove.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class UnreportedReplyKeyFilter(private val fragment: ThriveDiscussionDetailFragment) :
    (String) -> Boolean {
    override fun invoke(replyKey: String): Boolean {
        return !fragment.userHasReportedItemKeys.contains(replyKey)
    }
}
