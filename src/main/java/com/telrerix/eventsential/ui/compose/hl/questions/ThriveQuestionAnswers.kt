/*
 * Shows the answers to a question inside a white card, or a spinner while they load. When loaded,
 * it shows a pluralised answer-count heading and then one ThriveQuestionAnswer row per reply, in
 * list order. Each row gets its own reply fields plus the shared like, report and count
 * collections. Every click callback is passed down unchanged, so the caller owns all state and
 * handles every action. The showSignatures flag decides whether each message is sent as stored or
 * through Extensions.trimHLSignature first.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions

import java.time.Instant

/**
 * Holds no state of its own. The liked keys, reported keys and like counts are passed whole to
 * every row instead of being filtered per answer. The caller's modifier goes on the inner list
 * Column, not on the outer Surface.
 */
@Composable
fun ThriveQuestionAnswers(
    answers: List<ThriveReply>,
    bestAnswerKey: String?,
    userHasLikedAnswerKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    answerLikeCounts: Map<String, Int>,
    userIsMemberOfCommunity: Boolean,
    questionAuthorContactKey: String,
    viewingUserContactKey: String,
    now: Instant,
    brandingColor: Color,
    showLoading: Boolean,
    showSignatures: Boolean,
    onAuthorClicked: (contactKey: String) -> Unit,
    onAnswerClicked: (answerKey: String) -> Unit,
    onEditClicked: (replyKey: String, newText: String) -> Unit,
    onMarkAsBestAnswerClicked: (replyKey: String) -> Unit,
    onReportClicked: (memberKey: String, answerKey: String, timestamp: Instant, answerText: String) -> Unit,
    onLikeClicked: (answerKey: String, like: Boolean) -> Unit,
    onHyperlinkClicked: (link: String) -> Unit,
    onAttachmentClicked: (attachment: DocumentAttachmentDto) -> Unit,
    onExpandAnswerClicked: (answerKey: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The card is always white with a 2dp shadow, whatever brandingColor is passed; the branding
    // colour only reaches the spinner and the rows.
    Surface(
        shadowElevation = 2.dp,
        color = Color.White
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Loading replaces both the heading and the list, so any answers passed while
            // showLoading is true are not drawn at all.
            if (showLoading) {
                //// SPINNER
                Spacer(Modifier.height(16.dp))
                // The spinner sits between two 16dp spacers, so the loading card keeps some height
                // even though it shows no text.
                FullWidthSpinner(brandingColor = brandingColor)
                Spacer(Modifier.height(16.dp))
            } else {
                //// LABEL
                val count = answers.size

                Spacer(Modifier.height(24.dp))

                // The count is passed twice: once to pick the plural form and once as the format
                // argument. For example, three answers choose the plural entry for 3 and insert
                // "3". An empty list still shows the heading with 0, followed by an empty list.
                Text(
                    text = pluralStringResource(R.plurals.ThriveAnswers, count, count),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                    color = ThriveColors.primary,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                Spacer(Modifier.height(16.dp))

                //// LIST
                Column(
                    modifier = modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The rows are emitted without key(), so Compose matches them to earlier
                    // compositions by position. Reordering or inserting answers therefore shifts
                    // per-row state to a different reply. The order on screen is exactly the order
                    // of the list.
                    answers.forEach { answer ->

                        // Strip the author's signature from the message unless signatures are shown
                        val replyMessage = if (showSignatures) {
                            answer.message
                        } else {
                            // Only the message text is trimmed here. The reply's separate
                            // signature field is never passed to the row in either branch.
                            Extensions.trimHLSignature(answer.message)
                        }

                        // The null check stops a missing best-answer key from ever matching an
                        // answer key. When bestAnswerKey is null, no row is marked as best.
                        ThriveQuestionAnswer(
                            itemKey = answer.itemKey,
                            message = replyMessage,
                            author = answer.author,
                            attachments = answer.attachments,
                            inlineImages = answer.inlineImages,
                            inlineLinks = answer.inlineLinks,
                            hasHtmlContent = answer.hasHtmlContent,
                            viewOnWebUrl = answer.viewOnWebUrl,

                            userHasLikedAnswerKeys = userHasLikedAnswerKeys,
                            userHasReportedItemKeys = userHasReportedItemKeys,
                            answerLikeCounts = answerLikeCounts,

                            timestamp = answer.timestamp,
                            now = now,
                            questionAuthorContactKey = questionAuthorContactKey,
                            viewingUserContactKey = viewingUserContactKey,
                            isBestAnswer = bestAnswerKey != null && bestAnswerKey == answer.itemKey,
                            showSignatures = showSignatures,
                            brandingColor = brandingColor,
                            onAuthorClicked = onAuthorClicked,
                            onAnswerClicked = onAnswerClicked,
                            onEditClicked = onEditClicked,
                            onMarkAsBestAnswerClicked = onMarkAsBestAnswerClicked,
                            onReportClicked = onReportClicked,
                            onLikeClicked = onLikeClicked,
                            onHyperlinkClicked = onHyperlinkClicked,
                            onAttachmentClicked = onAttachmentClicked,
                            onExpandAnswerClicked = onExpandAnswerClicked
                        )
                    }
                }
            }
        }
    }
}

//----------------------------------------------------------------------
//---------- COMPOSE PREVIEWS ------------
//----------------------------------------------------------------------

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 512)
@Composable
private fun Preview() {

    // All three preview authors have a null contactKey. person2 and person3 share the same names
    // and differ only in title and company, which makes it easy to compare lines with long
    // employer text.
    val person1 = ThrivePerson(
        contactKey = null,
        givenName = "First",
        familyName = "Replier",
        displayName = "First Replier",
        title = "Chief Assurance Associate",
        company = "Northwind Heavy Industries",
        photoUrl = null,
        profileUrl = null
    )

    val person2 = ThrivePerson(
        contactKey = null,
        givenName = "Another",
        familyName = "Person",
        displayName = "Another Person",
        title = "Chief Technology Officer",
        company = "TriOptimum Corporation",
        photoUrl = null,
        profileUrl = null
    )

    val person3 = ThrivePerson(
        contactKey = null,
        givenName = "Another",
        familyName = "Person",
        displayName = "Another Person",
        title = "President and CEO",
        company = "ABC Incorporated, LLC, Ltd, Co.",
        photoUrl = null,
        profileUrl = null
    )

    // The timestamps are offsets from the moment the preview renders: 3000 and 2500 seconds
    // earlier. answer2 and answer3 share the same offset, so their relative times should look the
    // same.
    val answer1 = ThriveReply(
        itemKey = "1",
        message = "This is the first test reply",
        author = person1,
        signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
        timestamp = Instant.now().minusSeconds(3000),
        attachments = listOf(),
        inlineImages = listOf(),
        inlineLinks = listOf(),
        viewOnWebUrl = null,
        hasHtmlContent = false
    )

    val answer2 = ThriveReply(
        itemKey = "2",
        message = "This is a test reply by another person",
        author = person2,
        signature = "This is a test signature.",
        timestamp = Instant.now().minusSeconds(2500),
        attachments = listOf(),
        inlineImages = listOf(),
        inlineLinks = listOf(),
        viewOnWebUrl = null,
        hasHtmlContent = false
    )

    val answer3 = ThriveReply(
        itemKey = "3",
        message = "This is a test reply by another person",
        author = person3,
        signature = "This is a test signature.",
        timestamp = Instant.now().minusSeconds(2500),
        attachments = listOf(),
        inlineImages = listOf(),
        inlineLinks = listOf(),
        viewOnWebUrl = null,
        hasHtmlContent = false
    )

    // With bestAnswerKey "2", only answer2 is marked as best. The liked and reported lists both
    // contain "1", which targets answer1. questionAuthorContactKey and viewingUserContactKey are
    // both "1", so the preview treats the viewer as the question's author. The empty
    // answerLikeCounts map gives no row a count entry. Because showSignatures is false, every
    // message goes through trimHLSignature.
    ThriveQuestionAnswers(
        answers = listOf(answer1, answer2, answer3),
        bestAnswerKey = "2",
        userHasLikedAnswerKeys = listOf("1"),
        userHasReportedItemKeys = listOf("1"),
        answerLikeCounts = mapOf(),
        userIsMemberOfCommunity = true,
        questionAuthorContactKey = "1",
        viewingUserContactKey = "1",
        now = Instant.now(),
        brandingColor = ThriveColors.fakeBrandingColor,
        showLoading = false,
        showSignatures = false,
        onAuthorClicked = {},
        onAnswerClicked = {},
        onEditClicked = { _, _ -> },
        onMarkAsBestAnswerClicked = {},
        onReportClicked = { _, _, _, _ -> },
        onLikeClicked = { _, _ -> },
        onHyperlinkClicked = {},
        onAttachmentClicked = {},
        onExpandAnswerClicked = {}
    )
}
