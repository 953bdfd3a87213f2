/*
 * Expands a reply by removing its key from collapsedReplyKeys.
 */
package com.telrerix.eventsential.fragment.hl.discussions

/**
 * Handles expand reply action.
 */
internal class ExpandReplyHandler(
    private val fragment: ThriveDiscussionDetailFragment
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        // Removes every equal entry, not just the first one.
        fragment.collapsedReplyKeys.removeAll { it == itemKey }
    }
}
