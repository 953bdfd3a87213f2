/*
 * Renders the blog detail screen as the Scaffold content lambda, reading the fragment's current
 * blog, comments, likes, subscription and dialog state each time it is invoked and handing it to
 * ThriveBlogDetailsScreen. Every user interaction is passed as an action object that wraps the
 * same fragment, so the actions, not this class, change the fragment's state that later
 * invocations read.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogDetailsScreen

import java.time.Instant

/**
 * Scaffold content of the blog detail screen, bound to ThriveBlogDetailFragment's state.
 */
internal class ThriveBlogDetailScreenContent(
    private val fragment: ThriveBlogDetailFragment,
) : @Composable (PaddingValues) -> Unit {

    /**
     * Padding from the enclosing Scaffold is applied only through the modifier passed to the
     * screen.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The blog can be null, for example before it has loaded, so title, author, community
        // name, timestamp and comment permission all pass through as null.
        val blog = fragment.blog.value
        // Commenting needs two things: the blog's permission must not map to NoComments, and the
        // viewing user must be a community member. Example: a member viewing a NoComments post
        // gets false. Instant.now() is taken on each invocation, so relative times move only when
        // this runs again. ShareAction is wired, but showShareButton is false, and author clicks
        // do nothing.
        ThriveBlogDetailsScreen(
            title = blog?.blogTitle,
            body = fragment.sanitizedBody.value,
            inlineImageUrls = fragment.inlineImageUrls,
            author = blog?.author?.let { ThrivePerson(it) },
            relatedLinks = fragment.relatedLinks,
            communityName = blog?.community?.communityName,
            timestamp = blog?.publishedOn,
            now = Instant.now(),
            comments = fragment.comments,
            likesCount = fragment.likesCount.intValue,
            viewingUserContactKey = fragment.viewingUserContactKey.value,
            userIsSubscribed = fragment.isSubscribed.value,
            userHasLikedPost = fragment.isLiked.value,
            canComment = ThriveBlogCommentPermissions.fromApiValue(blog?.commentPermission) !=
                    ThriveBlogCommentPermissions.NoComments && fragment.userIsMemberOfCommunity.value,
            brandingColor = Color(fragment.communityBrandingColor),
            showDeleteDialog = fragment.showDeletePrompt.value,
            showCommentDeleteDialog = fragment.showCommentDeletePrompt.value,
            showModalLoading = fragment.showModalLoading.value,
            showShareButton = false,
            onDeleteRequested = ShowDeleteDialogAction(fragment),
            onDeleteConfirmed = DeleteBlogAction(fragment),
            onDeleteDialogDismissed = HideDeleteDialogAction(fragment),
            onCommentDeleteRequested = CommentDeleteRequestAction(fragment),
            onCommentDeleteConfirmed = DeleteCommentAction(fragment),
            onCommentDeleteDialogDismissed = HideCommentDeleteDialogAction(fragment),
            onAuthorClicked = NoOpStringAction(),
            onCommentButtonClicked = CommentButtonAction(fragment),
            onLikeButtonClicked = LikeAction(fragment),
            onShareButtonClicked = ShareAction(fragment),
            onAttachmentClicked = AttachmentAction(fragment),
            onHyperlinkClicked = HyperlinkAction(fragment),
            onReportClicked = PostReportAction(fragment),
            onCommentEditClicked = CommentEditAction(fragment),
            onCommentReportClicked = CommentReportAction(fragment),
            modifier = Modifier.padding(innerPadding),
        )
    }
}
