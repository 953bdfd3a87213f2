/*
 * Renders the replies section of a discussion as a white, slightly raised card that shows either a
 * loading spinner or a reply-count heading followed by one ThriveDiscussionReply per root node of
 * the reply tree. Each root's ThriveReply fields are unpacked into separate arguments. Its child
 * subtree, the shared lookup state (liked, reported and collapsed keys, like counts, membership
 * and the reference time) and every click callback are passed on unchanged, so nested rendering is
 * left to ThriveDiscussionReply. This composable keeps no state of its own and reports user
 * actions only through the callbacks. A private preview builds a small two-root tree to show
 * nesting, likes, reports and collapsed threads.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

import io.github.dorratec.kotlintree.TreeNode
import io.github.dorratec.kotlintree.leafOf
import io.github.dorratec.kotlintree.nodeOf

import java.time.Instant

/**
 * Stateless entry point for the replies card. The caller owns every list and map and passes them
 * down to each reply row. The heading takes its number from replyCount, not from the size of
 * replies, so the two can differ. The preview passes replyCount 5 while its tree holds 7 replies.
 * The caller's modifier is applied only to the inner list column, so it has no effect while
 * showLoading is true.
 */
@Composable
fun ThriveDiscussionReplies(
    replies: List<TreeNode<ThriveReply>>,
    replyCount: Int,
    userHasLikedReplyKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    collapsedReplyKeys: List<String>,
    replyLikeCounts: Map<String, Int>,
    userIsMemberOfCommunity: Boolean,
    now: Instant,
    brandingColor: Color,
    showLoading: Boolean,
    showSignatures: Boolean,
    onAuthorClicked: (personKey: String) -> Unit,
    onReplyClicked: (replyKey: String) -> Unit,
    onHideThreadClicked: (itemKey: String) -> Unit,
    onExpandThreadClicked: (itemKey: String) -> Unit,
    onExpandAllClicked: () -> Unit,
    onReportClicked: (itemType: String, itemKey: String, timestamp: Instant, preview: String) -> Unit,
    onLikeClicked: (itemKey: String, shouldLike: Boolean) -> Unit,
    onHyperlinkClicked: (uri: String) -> Unit,
    onAttachmentClicked: (attachment: DocumentAttachmentDto) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The surface and outer column always fill with white and a 2.dp shadow no matter what
    // modifier the caller passes, so the card looks the same in both the loading state and the
    // loaded state.
    Surface(
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        // Stacks the vertical spacers, the heading and the reply list top to bottom. Everything is
        // aligned to the start edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When loading, only the spinner is drawn, with no heading and no rows. This means a
            // stale reply list is never shown next to the spinner.
            if (showLoading) {
                // Equal 16.dp gaps above and below keep the spinner centred vertically in the
                // card. It is tinted with the community branding colour.
                Spacer(Modifier.height(16.dp))
                FullWidthSpinner(brandingColor)
                Spacer(Modifier.height(16.dp))
            } else {
                // The loaded state uses a larger 24.dp top gap, so the heading sits lower than the
                // spinner does.
                Spacer(Modifier.height(24.dp))
                // In pluralStringResource, replyCount is passed twice. The first copy picks the
                // plural form, for example one versus other in English, and the second fills the
                // number into the text. A count of 0 still shows the heading, and if replies is
                // empty no rows follow it.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = pluralStringResource(id = R.plurals.ThriveReplies, replyCount, replyCount),
                    fontWeight = FontWeight.SemiBold,
                    color = ThriveColors.primary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp
                )
                // Gap between the heading and the first root-level reply.
                Spacer(Modifier.height(16.dp))
                // The caller's modifier is chained here, so size or padding changes from outside
                // affect only the reply list and not the whole card.
                Column(
                    modifier = modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only root nodes are iterated here. Each node's children list goes to
                    // ThriveDiscussionReply, which handles the deeper levels. When showSignatures
                    // is false, the message is first passed through Extensions.trimHLSignature.
                    // The literal 0 is a positional argument in the slot that follows now, so it
                    // depends on the parameter order of ThriveDiscussionReply and has to move if
                    // that order changes.
                    replies.forEach { node ->
                        ThriveDiscussionReply(
                            replies = node.children,
                            itemKey = node.value.itemKey,
                            message = if (showSignatures) node.value.message else Extensions.trimHLSignature(node.value.message),
                            author = node.value.author,
                            attachments = node.value.attachments,
                            inlineImages = node.value.inlineImages,
                            inlineLinks = node.value.inlineLinks,
                            hasHtmlContent = node.value.hasHtmlContent,
                            viewOnWebUrl = node.value.viewOnWebUrl,
                            userHasLikedReplyKeys = userHasLikedReplyKeys,
                            userHasReportedItemKeys = userHasReportedItemKeys,
                            collapsedReplyKeys = collapsedReplyKeys,
                            replyLikeCounts = replyLikeCounts,
                            userIsMemberOfCommunity = userIsMemberOfCommunity,
                            timestamp = node.value.timestamp,
                            now = now,
                            0,
                            showSignatures = showSignatures,
                            brandingColor = brandingColor,
                            onAuthorClicked = onAuthorClicked,
                            onReplyClicked = onReplyClicked,
                            onHideThreadClicked = onHideThreadClicked,
                            onExpandThreadClicked = onExpandThreadClicked,
                            onExpandAllClicked = onExpandAllClicked,
                            onReportClicked = onReportClicked,
                            onLikeClicked = onLikeClicked,
                            onHyperlinkClicked = onHyperlinkClicked,
                            onAttachmentClicked = onAttachmentClicked
                        )
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview with fixed sample data and no-op callbacks. It needs no running app state.
 */
@Composable
@Preview
private fun Preview() {
    // Sample tree built with nodeOf, which takes a value and a list of children, and leafOf, which
    // takes only a value. Root 1 has child 2, which has leaves 3 and 4, and also leaf 5. Root 6
    // has leaf 7. Each timestamp is a separate Instant.now() minus a fixed number of seconds. For
    // example, reply 1 is 3000 seconds old and reply 7 is 1800 seconds old. The four trailing
    // positional nulls fill the remaining ThrivePerson constructor slots in order.
    val replies = listOf<TreeNode<ThriveReply>>(
        nodeOf(
            ThriveReply(
                itemKey = "1",
                author = ThrivePerson(
                    contactKey = null,
                    givenName = "First",
                    familyName = "Replier",
                    displayName = "First Replier",
                    null,
                    null,
                    null,
                    null
                ),
                timestamp = Instant.now().minusSeconds(3000),
                message = "This is the first test reply",
                signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
                attachments = emptyList(),
                inlineImages = emptyList(),
                inlineLinks = emptyList(),
                viewOnWebUrl = null,
                hasHtmlContent = false
            ),
            listOf(
                nodeOf(
                    ThriveReply(
                        itemKey = "2",
                        author = ThrivePerson(
                            contactKey = null,
                            givenName = "Another",
                            familyName = "Person",
                            displayName = "Another Person",
                            null,
                            null,
                            null,
                            null
                        ),
                        timestamp = Instant.now().minusSeconds(2500),
                        message = "This is a test reply by another person",
                        signature = "This is a test signature.",
                        attachments = emptyList(),
                        inlineImages = emptyList(),
                        inlineLinks = emptyList(),
                        viewOnWebUrl = null,
                        hasHtmlContent = false
                    ),
                    listOf(
                        leafOf(
                            ThriveReply(
                                itemKey = "3",
                                author = ThrivePerson(
                                    contactKey = null,
                                    givenName = "Another",
                                    familyName = "Person",
                                    displayName = "Another Person",
                                    null,
                                    null,
                                    null,
                                    null
                                ),
                                timestamp = Instant.now().minusSeconds(2500),
                                message = "This is a test reply by another person",
                                signature = "This is a test signature.",
                                attachments = emptyList(),
                                inlineImages = emptyList(),
                                inlineLinks = emptyList(),
                                viewOnWebUrl = null,
                                hasHtmlContent = false
                            )
                        ),
                        leafOf(
                            ThriveReply(
                                itemKey = "4",
                                author = ThrivePerson(
                                    contactKey = "",
                                    givenName = "Someone",
                                    familyName = "Else",
                                    displayName = "Someone Else",
                                    null,
                                    null,
                                    null,
                                    null
                                ),
                                timestamp = Instant.now().minusSeconds(2300),
                                message = "This is another test reply by someone else",
                                signature = null,
                                attachments = emptyList(),
                                inlineImages = emptyList(),
                                inlineLinks = emptyList(),
                                viewOnWebUrl = null,
                                hasHtmlContent = false
                            )
                        )
                    )
                ),
                leafOf(
                    ThriveReply(
                        itemKey = "5",
                        author = ThrivePerson(
                            contactKey = "",
                            givenName = "Someone",
                            familyName = "Else",
                            displayName = "Someone Else",
                            null,
                            null,
                            null,
                            null
                        ),
                        timestamp = Instant.now().minusSeconds(2300),
                        message = "This is another test reply by someone else",
                        signature = null,
                        attachments = emptyList(),
                        inlineImages = emptyList(),
                        inlineLinks = emptyList(),
                        viewOnWebUrl = null,
                        hasHtmlContent = false
                    )
                )
            )
        ),
        nodeOf(
            ThriveReply(
                itemKey = "6",
                author = ThrivePerson(
                    contactKey = "",
                    givenName = "Second",
                    familyName = "Replier",
                    displayName = "Second Replier",
                    null,
                    null,
                    null,
                    null
                ),
                timestamp = Instant.now().minusSeconds(2900),
                message = "Another root-level reply",
                signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
                attachments = emptyList(),
                inlineImages = emptyList(),
                inlineLinks = emptyList(),
                viewOnWebUrl = null,
                hasHtmlContent = false
            ),
            listOf(
                leafOf(
                    ThriveReply(
                        itemKey = "7",
                        author = ThrivePerson(
                            contactKey = "",
                            givenName = "Idunno",
                            familyName = "Someone",
                            displayName = "Idunno Someone",
                            null,
                            null,
                            null,
                            null
                        ),
                        timestamp = Instant.now().minusSeconds(1800),
                        message = "This is a test reply to the second root-level reply",
                        signature = "~ Signature",
                        attachments = emptyList(),
                        inlineImages = emptyList(),
                        inlineLinks = emptyList(),
                        viewOnWebUrl = null,
                        hasHtmlContent = false
                    ),
                )
            )
        ),
    )

    // Flags are set by key so each display state appears at least once. Replies 1 and 5 are liked,
    // 4 is reported, and 2 and 3 are collapsed. Because showSignatures is false, the
    // trimmed-message path runs. The like counts map is empty, and replyCount 5 is passed even
    // though the tree holds 7 replies.
    ThriveDiscussionReplies(
        replies = replies,
        replyCount = 5,
        userHasLikedReplyKeys = listOf("1", "5"),
        userHasReportedItemKeys = listOf("4"),
        collapsedReplyKeys = listOf("2", "3"),
        userIsMemberOfCommunity = true,
        replyLikeCounts = mapOf(),
        brandingColor = ThriveColors.fakeBrandingColor,
        showLoading = false,
        showSignatures = false,
        now = Instant.now(),
        onAuthorClicked = { },
        onReplyClicked = { },
        onHideThreadClicked = { },
        onExpandThreadClicked = { },
        onExpandAllClicked = { },
        onReportClicked = { _, _, _, _ -> },
        onLikeClicked = { _, _ -> },
        onHyperlinkClicked = { },
        onAttachmentClicked = { }
    )
}
