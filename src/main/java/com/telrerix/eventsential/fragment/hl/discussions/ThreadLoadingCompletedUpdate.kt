/*
 * Pushes a loaded discussion post and its reply tree into the detail fragment's observable state.
 * Post fields, like state, community membership and the edit option change only when a post is
 * given. The reply tree, reply count and loading flag are updated every time, and the loading flag
 * is cleared last.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.util.Extensions
import io.github.dorratec.kotlintree.TreeNode

class ThreadLoadingCompletedUpdate(
    private val post: DiscussionPostDto?,
    private val fragment: ThriveDiscussionDetailFragment,
    private val newRepliesTree: List<TreeNode<ThriveReply>>,
    private val myProfile: ContactDto?
){
    suspend fun update() {
        post?.let { p ->
            fragment.item.value = p
            // Missing values default to not liked and zero likes.
            fragment.isLiked.value = p.hasRecommended ?: false
            fragment.likesCount.intValue = p.recommendationCount ?: 0

            with(Extensions) {
                // A missing or empty community key counts as not a member, without consulting the
                // cache.
                if(p.communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                    fragment.userIsMemberOfCommunity.value = false
                } else {
                    fragment.userIsMemberOfCommunity.value =
                        HLMyCommunitiesCache.getInstance().get(p.communityKey) != null
                }
            }

            // Only the post's author may edit it
            myProfile?.also { profile ->
                fragment.showEditOption.value = (profile.contactKey == p.contactKey)
            }
        }
        // The existing list is refilled in place rather than replaced, so holders of that list see
        // the new tree.
        fragment.repliesTree.clear()
        fragment.repliesTree.addAll(newRepliesTree)
        // The count is taken from fragment.repliesMap, not from newRepliesTree, so it reflects
        // whatever that map holds at this point.
        fragment.replyCount.intValue = fragment.repliesMap.size
        fragment.showModalLoading.value = false
    }
}
