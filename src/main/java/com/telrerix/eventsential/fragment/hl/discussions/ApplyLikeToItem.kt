/*
 * Records a like in local state, on the discussion post itself or on one of its replies.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal suspend fun ThriveDiscussionDetailFragment.applyLikeToItem(itemKey: String)
{
    if (itemKey == this.item.value?.discussionPostKey)
    {
        this.isLiked.value = true
        // Floors the result at 1, so a stale count of -3 becomes 1.
        this.likesCount.intValue = (this.likesCount.intValue + 1).coerceAtLeast(1)
    }
    else
    {
        this.userHasLikedReplyKeys.add(itemKey)
        val oldCount = this.replyLikeCounts[itemKey] ?: 0
        this.replyLikeCounts[itemKey] = oldCount + 1
    }
}
