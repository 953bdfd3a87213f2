/*
 * Renders the discussion detail screen entirely from state held by the fragment. Each composition
 * reads the fragment's observable values, counters and key collections, so changes there trigger
 * recomposition. Every user action on the screen is routed back through small handler objects that
 * call fragment methods. Before a post is loaded, its title, author, community and timestamp
 * arrive as null, and its attachments and tags arrive as empty lists.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.discussions.ThriveDiscussionDetailsScreen
import com.telrerix.eventsential.util.Extensions

import java.time.Instant

/**
 * Holds only the fragment reference and caches nothing, so everything shown is read fresh on each
 * composition.
 */
class ThriveDiscussionDetailContent(private val fragment: ThriveDiscussionDetailFragment) {
    /**
     * The operator invoke lets an instance be called like a composable lambda that takes the
     * surrounding layout's padding.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Tags keep only their tag text, and the other two ThriveItemTag fields are null.
        // Instant.now() is captured once per composition, so relative times move on only when the
        // screen recomposes. The share button shows only when Extensions.isNullOrBlankOrStrNull
        // returns false for the post's link. The handler objects are created anew on every
        // composition.
        ThriveDiscussionDetailsScreen(
            title = fragment.item.value?.subject,
            body = fragment.sanitizedBody.value,
            inlineImageUrls = fragment.inlineImageUrls,
            author = fragment.item.value?.author?.let { ThrivePerson(it) },
            attachments = fragment.item.value?.attachments ?: listOf(),
            communityName = fragment.item.value?.communityName,
            tags = fragment.item.value?.tags
                ?.map { ThriveItemTag(it.tag, null, null) }
                ?: listOf(),
            timestamp = fragment.item.value?.datePosted,
            now = Instant.now(),
            replies = fragment.repliesTree,
            replyCount = fragment.replyCount.intValue,
            likesCount = fragment.likesCount.intValue,
            userIsSubscribed = fragment.isSubscribed.value,
            userIsMemberOfCommunity = fragment.userIsMemberOfCommunity.value,
            userHasLikedPost = fragment.isLiked.value,
            userHasLikedReplyKeys = fragment.userHasLikedReplyKeys,
            userHasReportedItemKeys = fragment.userHasReportedItemKeys,
            collapsedReplyKeys = fragment.collapsedReplyKeys,
            replyLikeCounts = fragment.replyLikeCounts,
            brandingColor = Color(fragment.communityBrandingColor),
            showModalLoading = fragment.showModalLoading.value,
            showSignatures = fragment.areSignaturesShown.value,
            showShareButton = !Extensions.isNullOrBlankOrStrNull(fragment.item.value?.linkToDiscussion),
            onAuthorClicked = NoOpStringAction,
            onReplyButtonClicked = ReplyButtonAction(fragment),
            onLikeButtonClicked = LikeClickAction(fragment),
            onShareButtonClicked = ShareClickAction(fragment),
            onAttachmentClicked = AttachmentClickAction(fragment),
            onHyperlinkClicked = HyperlinkClickAction(fragment),
            onSignaturesVisibilityChanged = SignaturesShownChanged(fragment),
            onReplyToReplyClicked = ReplyClickHandler(fragment),
            onReplyHideThreadClicked = CollapseReplyHandler(fragment),
            onReplyExpandThreadClicked = ExpandReplyHandler(fragment),
            onReplyExpandAllClicked = CollapsedRepliesPruner(fragment),
            onReplyReportClicked = ReplyReportAction(fragment),
            onReplyLikeButtonClicked = ReplyLikeAction(fragment),
            modifier = Modifier.padding(padding)
        )
    }
}
