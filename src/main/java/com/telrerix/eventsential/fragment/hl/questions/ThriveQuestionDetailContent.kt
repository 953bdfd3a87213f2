/*
 * Builds the composable body for the question detail screen, taking the scaffold's inner padding
 * as its parameter. On each composition it reads the fragment's question, answer, like, report and
 * membership values, reshapes a few of them, and passes everything to ThriveQuestionDetailsScreen.
 * Click callbacks are either fragment method references or small handler objects built around the
 * fragment. The share button is hidden, and author clicks go to
 * ThriveQuestionDetailFragmentIgnoreString.
 */
package com.telrerix.eventsential.fragment.hl.questions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionDetailsScreen
import java.time.Instant

/**
 * Composable content for the Thrive question detail screen.
 * Collects state from the fragment and delegates to the stateless UI layer.
 */
fun questionDetailContent(fragment: ThriveQuestionDetailFragment) = @Composable {
    // The author shown is chosen in order. If an author exists, it is wrapped in ThrivePerson.
    // Otherwise, if only a creator exists, a fixed "Anonymous User" person with null remaining
    // fields is shown. If neither exists, the author is null. The padding lambda parameter is
    // applied through the modifier at the end of the call.
    innerPadding: PaddingValues ->
    ThriveQuestionDetailsScreen(
        title = fragment.question.value?.title,
        body = fragment.sanitizedBody.value,
        author = fragment.question.value?.author?.let { ThrivePerson(it) }
            ?: fragment.question.value?.creator?.let {
                // Questions without a visible author are shown as anonymous
                ThrivePerson(
                    null,
                    "Anonymous",
                    "User",
                    "Anonymous User",
                    null,
                    null
                )
            },
        inlineImageUrls = fragment.inlineImageUrls,
        attachments = fragment.question.value?.attachments ?: emptyList(),
        communityName = fragment.question.value?.community?.communityName,
        tags = fragment.question.value?.tags?.takeIf {
            // An empty tag list and a null tag list both end as emptyList. Each remaining tag
            // keeps only its tag text, and the other two ThriveItemTag fields are set to null.
            it.isNotEmpty()
        }?.map { tag -> ThriveItemTag(tag.tag, null, null) }
            ?: emptyList(),
        timestamp = fragment.question.value?.publishedOn,
        now = Instant.now(),
        answers = fragment.answers,
        bestAnswerKey = fragment.bestAnswerKey.value,
        likesCount = fragment.likesCount.value,
        questionAuthorContactKey = if (fragment.question.value?.author != null) {
            // The contact key follows the same precedence as the displayed author. When the author
            // exists, its key is used, or "" if that key is null.
            fragment.question.value?.author?.contactKey ?: ""
        } else {
            // With no author, the creator's key is passed even though the screen shows that person
            // as anonymous. The value is "" when there is no creator or no key.
            fragment.question.value?.creator?.contactKey ?: ""
        },
        viewingUserContactKey = fragment.viewingUserContactKey.value,
        userIsSubscribed = fragment.isSubscribed.value,
        userIsMemberOfCommunity = fragment.userIsMemberOfCommunity.value,
        userHasLikedPost = fragment.isLiked.value,
        userHasLikedAnswerKeys = fragment.userHasLikedAnswerKeys,
        userHasReportedItemKeys = fragment.userHasReportedItemKeys,
        answerLikeCounts = fragment.answerLikeCounts,
        brandingColor = Color(fragment.communityBrandingColor),
        showModalLoading = fragment.showModalLoading.value,
        showShareButton = false,
        onAuthorClicked = ThriveQuestionDetailFragmentIgnoreString,
        onAnswerButtonClicked = ThriveQuestionDetailFragmentAnswerClick(fragment),
        onLikeButtonClicked = ThriveQuestionDetailFragmentLikeClick(fragment),
        onShareButtonClicked = ThriveQuestionDetailFragmentShareClick(fragment),
        onAttachmentClicked = fragment::onAttachmentClicked,
        onHyperlinkClicked = fragment::onHyperlinkClicked,
        onAnswerEditClicked = fragment::onAnswerEditClicked,
        onAnswerMarkAsBestAnswerClicked = fragment::onAnswerMarkAsBestAnswerClicked,
        onAnswerReportClicked = fragment::onAnswerReportClicked,
        onAnswerLikeButtonClicked = fragment::onAnswerLikeClicked,
        onAnswerExpandClicked = ThriveQuestionDetailFragmentRemoveReport(fragment),
        modifier = Modifier.padding(innerPadding)
    )
}
