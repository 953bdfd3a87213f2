/*
 * Marks a reply collapsed by adding its item key to the fragment's collapsedReplyKeys collection.
 */
package com.telrerix.eventsential.fragment.hl.discussions

/**
 * Handles collapse reply action.
 */
internal class CollapseReplyHandler(
    private val fragment: ThriveDiscussionDetailFragment
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        fragment.collapsedReplyKeys.add(itemKey)
    }
}
