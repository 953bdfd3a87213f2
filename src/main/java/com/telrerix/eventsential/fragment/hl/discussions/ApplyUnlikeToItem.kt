/*
 * Reverses a like in local state, for the discussion post or for a reply, keeping counts from
 * going below zero.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal suspend fun ThriveDiscussionDetailFragment.applyUnlikeToItem(itemKey: String)
{
    if (itemKey == this.item.value?.discussionPostKey)
    {
        this.isLiked.value = false
        this.likesCount.intValue = (this.likesCount.intValue - 1).coerceAtLeast(0)
    }
    else
    {
        this.userHasLikedReplyKeys.remove(itemKey)
        // A reply with no stored count defaults to 1, so it ends at 0.
        val oldCount = this.replyLikeCounts[itemKey] ?: 1
        this.replyLikeCounts[itemKey] = (oldCount - 1).coerceAtLeast(0)
    }
}
