/*
 * Removes every collapsed reply key the user hasn't reported, so reported replies remain
 * collapsed.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class CollapsedRepliesPruner(private val fragment: ThriveDiscussionDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.collapsedReplyKeys.removeAll(UnreportedReplyKeyFilter(fragment))
    }
}
