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
 * Draws the detail screen from the fragment's state. A null item still draws, with null fields and
 * empty lists.
 */
class ThriveDiscussionDetailContent(private val fragment: ThriveDiscussionDetailFragment) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading the .value and .intValue states here makes the screen recompose when they
        // change. currentDate and every action object are created again on each recomposition.
        // Tags keep only their tag text, and their other fields are null. Sharing is offered only
        // when the link is not null, not blank and not the text "null". Choosing a reply report
        // cause does nothing here.
        ThriveDiscussionDetailsScreen(
            discussionSubject = fragment.item.value?.subject,
            discussionBody = fragment.sanitizedBody.value,
            inlineImageUrls = fragment.inlineImageUrls,
            discussionAuthor = fragment.item.value?.author?.let { ThrivePerson(it) },
            discussionAttachments = fragment.item.value?.attachments ?: listOf(),
            communityName = fragment.item.value?.communityName,
            discussionTags = fragment.item.value?.tags
                ?.map { ThriveItemTag(it.tag, null, null, null) }
                ?: listOf(),
            discussionDatePosted = fragment.item.value?.datePosted,
            currentDate = Instant.now(),
            replyTree = fragment.repliesTree,
            replyCount = fragment.replyCount.intValue,
            discussionLikesCount = fragment.likesCount.intValue,
            isSubscribed = fragment.isSubscribed.value,
            userIsMemberOfCommunity = fragment.userIsMemberOfCommunity.value,
            liked = fragment.isLiked.value,
            userHasLikedReplyKeys = fragment.userHasLikedReplyKeys,
            userHasReportedItemKeys = fragment.userHasReportedItemKeys,
            collapsedReplyKeys = fragment.collapsedReplyKeys,
            replyLikesCountMap = fragment.replyLikeCounts,
            primaryColor = Color(fragment.communityBrandingColor),
            showModalLoading = fragment.showModalLoading.value,
            areSignaturesShown = fragment.areSignaturesShown.value,
            isShareable = !Extensions.isNullOrBlankOrStrNull(fragment.item.value?.linkToDiscussion),
            onReportReplyCause = NoOpStringAction,
            onReplyButtonClicked = ReplyButtonAction(fragment),
            onLikeClicked = LikeClickAction(fragment),
            onShareClicked = ShareClickAction(fragment),
            onAttachmentClicked = AttachmentClickAction(fragment),
            onHyperlinkClicked = HyperlinkClickAction(fragment),
            onSubscribeAction = BooleanAction(fragment),
            onSendReport = StringAction(fragment),
            onSendReplyReport = ReplyStringAction(fragment),
            onSendCommentReply = ReplyTextAction(fragment),
            onThreadCollapsed = CollapsedRepliesPruner(fragment),
            onReplyReportClicked = ReplyReportAction(fragment),
            onReplyLikedClicked = ReplyLikeAction(fragment),
            modifier = Modifier.padding(padding)
        )
    }
}
