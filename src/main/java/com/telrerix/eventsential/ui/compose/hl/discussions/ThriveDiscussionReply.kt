/*
 * Renders one discussion reply and, by calling itself, every reply beneath it as an indented
 * thread. Each call draws one of two things. When its key is in collapsedReplyKeys it draws a
 * one-line summary. Otherwise it draws the full reply: author header, like and action controls, an
 * optional web notice, message text, image thumbnails, link chips, attachments, and then one
 * nested call per child TreeNode with depth raised by one and capped at six. The key lists, like
 * counts, branding color and callbacks pass down the whole tree unchanged, so one set of screen
 * state drives every level. User actions leave only through the callbacks, tagged with the reply's
 * itemKey.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.trimHLSignature
import io.github.dorratec.kotlintree.TreeNode
import io.github.dorratec.kotlintree.leafOf
import io.github.dorratec.kotlintree.nodeOf
import java.time.Instant
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Draws the reply identified by itemKey, then recurses into its children. depth starts at 0 for a
 * top-level reply and controls indentation and the side bar. The key lists decide the state of
 * each reply by simple membership: liked, reported or collapsed. replyLikeCounts supplies the
 * number shown next to the like icon. now is passed in rather than read here, so every relative
 * time in one tree is measured against the same instant.
 */
@Composable
fun ThriveDiscussionReply(
    replies: List<TreeNode<ThriveReply>>,
    itemKey: String,
    message: String,
    author: ThrivePerson,
    attachments: List<DocumentAttachmentDto>,
    inlineImages: List<String>,
    inlineLinks: List<Pair<String, String>>,
    hasHtmlContent: Boolean,
    viewOnWebUrl: String?,
    userHasLikedReplyKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    collapsedReplyKeys: List<String>,
    replyLikeCounts: Map<String, Int>,
    userIsMemberOfCommunity: Boolean,
    timestamp: Instant,
    now: Instant,
    depth: Int,
    showSignatures: Boolean,
    brandingColor: Color,
    onAuthorClicked: (authorId: String) -> Unit,
    onReplyClicked: (itemKey: String) -> Unit,
    onHideThreadClicked: (itemKey: String) -> Unit,
    onExpandThreadClicked: (itemKey: String) -> Unit,
    onExpandAllClicked: () -> Unit,
    onReportClicked: (itemKey: String, authorName: String, timestamp: Instant, message: String) -> Unit,
    onLikeClicked: (itemKey: String, isLiked: Boolean) -> Unit,
    onHyperlinkClicked: (url: String) -> Unit,
    onAttachmentClicked: (dto: DocumentAttachmentDto) -> Unit,
    modifier: Modifier = Modifier
) {
    // Depth at which indentation stops. Children receive (depth + 1).coerceAtMost(indentMax), so a
    // reply deeper than 6 is drawn with depth 6.
    val indentMax = 6
    // Only depths 1 to 5 get the 8dp gap that holds the side bar. Depth 0 has no bar, and depth 6
    // has neither the bar nor the gap.
    val leftPadding = if (depth in 1 until indentMax) 8.dp else 0.dp
    // Each level's Column sits inside its parent's padded Column, so the indentation adds up.
    // Depths 0 to 5 each add 16dp plus leftPadding. Depth 6 adds 0dp, so replies at that depth and
    // any deeper line up with their parent instead of drifting further right.
    val indentSize = if (depth < indentMax) 16.dp else 0.dp

    // IntrinsicSize.Min gives the Box a height taken from its content. Without it, the side bar's
    // fillMaxHeight would have no bounded height to fill and could not match the length of the
    // reply.
    Box(
        modifier = modifier.padding(bottom = 16.dp).fillMaxWidth().height(IntrinsicSize.Min)
    ) {
        // Nested replies get a colored bar on the left that fades with depth
        if (depth in 1 until indentMax) {
            // A reply this user has reported gets a red bar instead of the branding color, at
            // every depth that shows a bar.
            val barColor = if (userHasReportedItemKeys.contains(itemKey)) ThriveColors.red else brandingColor

            // The bar's alpha is 1 - (depth - 1) * 0.5, clamped to 0.25..1. Depth 1 gives 1.0,
            // depth 2 gives 0.5, and depth 3 gives 0.0, which is raised to 0.25. Depths 4 and 5
            // also give 0.25. The color channels are copied from barColor, so only the opacity
            // changes.
            Box(
                modifier = Modifier
                    .padding(start = leftPadding)
                    .width(3.dp)
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .background(
                        color = Color(
                            red = barColor.red,
                            green = barColor.green,
                            blue = barColor.blue,
                            alpha = (1.0f - ((depth - 1) * 0.5f)).coerceIn(0.25f, 1.0f)
                        ),
                        shape = RectangleShape
                    )
            )
        }

        // The collapsed branch never reaches the recursive loop at the end of the else branch.
        // Collapsing a reply therefore hides its entire subtree, not just its own body, until
        // onExpandThreadClicked removes the key.
        if (collapsedReplyKeys.contains(itemKey)) {
            // For collapsed threads, show a one-line summary that expands the thread when tapped
            Row(
                modifier = Modifier.minimumInteractiveComponentSize()
                    .padding(start = leftPadding + 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .clickable { onExpandThreadClicked(itemKey) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A reported reply stays hidden behind a warning summary rather than showing the
                // author's name, so the collapsed row never reveals who wrote the reported
                // content.
                if (userHasReportedItemKeys.contains(itemKey)) {
                    Icon(
                        painter = painterResource(id = R.drawable.thrive_warning),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = ThriveColors.red
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // The lowercased reply-type label is passed as the format argument of the
                    // hidden-content title, so the title reads with the type in the middle of a
                    // sentence.
                    Text(
                        text = stringResource(R.string.ThriveReportTypeDiscussionReply).lowercase().let { replyType ->
                            stringResource(R.string.ThriveReportHiddenContentTitle, replyType)
                        },
                        color = ThriveColors.primary,
                        fontSize = 13.sp,
                        fontStyle = FontStyle.Italic
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // getRelativeTimeSpanString measures timestamp against now with one-second
                    // minimum resolution. For example, a reply 3000 seconds before now reads as 50
                    // minutes ago. The same call appears in all three time labels, so they agree.
                    Text(
                        text = DateUtils.getRelativeTimeSpanString(timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString(),
                        color = ThriveColors.tertiary,
                        fontSize = 13.sp,
                        fontStyle = FontStyle.Italic
                    )

                    // The weighted spacer takes up all the remaining width, which pushes the
                    // expand icon to the far end of the row.
                    Spacer(modifier = Modifier.weight(1.0f))

                    Icon(
                        painter = painterResource(id = R.drawable.thrive_replies_expand),
                        contentDescription = stringResource(R.string.ThriveDiscussionExpandReply),
                        modifier = Modifier.size(16.dp),
                        tint = ThriveColors.tertiary
                    )
                } else {
                    // The plain collapsed summary formats the author's display name into the
                    // string resource, so the user can still tell whose thread is folded.
                    Text(
                        text = stringResource(R.string.ThriveDiscussionCollapsedReply, author.uiName),
                        color = ThriveColors.primary,
                        fontSize = 13.sp,
                        fontStyle = FontStyle.Italic
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    Text(
                        text = DateUtils.getRelativeTimeSpanString(timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString(),
                        color = ThriveColors.tertiary,
                        fontSize = 13.sp,
                        fontStyle = FontStyle.Italic
                    )

                    Spacer(modifier = Modifier.weight(1.0f))

                    Icon(
                        painter = painterResource(id = R.drawable.thrive_replies_expand),
                        contentDescription = stringResource(R.string.ThriveDiscussionExpandReply),
                        modifier = Modifier.size(16.dp),
                        tint = ThriveColors.tertiary
                    )
                }
            }
        } else {
            // Total start padding is leftPadding + indentSize. Depth 0 gives 16dp, depths 1 to 5
            // give 24dp, and depth 6 gives 0dp. Every child reply is composed inside this Column,
            // so it inherits this offset as well.
            Column(
                modifier = Modifier.padding(start = leftPadding + indentSize).fillMaxWidth()
            ) {
                // Header row: photo, then name, time and optional title, then a flexible gap, then
                // the actions aligned to the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // User's photo
                    ThriveUserPhoto(author)

                    // Name and time share one line. The title line below them appears only when
                    // the check on uiTitleAndCompany passes.
                    Column(
                        modifier = Modifier.padding(start = 8.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = author.uiName,
                                color = ThriveColors.secondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            Text(
                                text = DateUtils.getRelativeTimeSpanString(timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString(),
                                color = ThriveColors.tertiary,
                                fontSize = 13.sp
                            )
                        }

                        // The 1dp spacer and the title are added together. When the check fails,
                        // the header keeps just the single name line, with no stray gap.
                        if (!author.uiTitleAndCompany.isNullOrBlankOrStrNull()) {
                            Spacer(modifier = Modifier.height(1.dp))

                            Text(
                                text = author.uiTitleAndCompany,
                                color = ThriveColors.tertiary,
                                fontSize = 13.sp
                            )
                        }
                    }

                    // Pushes the like button and the overflow actions to the end edge whatever the
                    // length of the name.
                    Spacer(modifier = Modifier.weight(1.0f))

                    // The 48dp spacer stands in for the action row. It matches the minimum touch
                    // height that minimumInteractiveComponentSize gives the like button, so the
                    // header keeps the same height whether or not the actions are shown.
                    if (userHasReportedItemKeys.contains(itemKey)) {
                        // If user has reported this item, we hide all actions.
                        Spacer(Modifier.height(48.dp))
                    } else {
                        // Standard actions based on community membership
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Liked state comes only from membership in userHasLikedReplyKeys. The
                            // count is read separately, so the caller has to update both when a
                            // like changes.
                            val userHasLikedThis = userHasLikedReplyKeys.contains(itemKey)
                            // A reply missing from replyLikeCounts shows 0 rather than failing,
                            // and 0 also selects the plural form of the accessibility label.
                            val likeCount = replyLikeCounts[itemKey] ?: 0
                            // The click sends the inverse of the current state. Tapping an unliked
                            // reply calls onLikeClicked(key, true), and tapping a liked one calls
                            // onLikeClicked(key, false).
                            Row(
                                // Like
                                modifier = Modifier.minimumInteractiveComponentSize().clickable { onLikeClicked(itemKey, !userHasLikedThis) }
                            ) {
                                // The liked state switches both the drawable and the tint to the
                                // branding color, and the count text beside it uses the same
                                // color. The content description is a plural chosen by likeCount.
                                Icon(
                                    painter = if (userHasLikedThis) painterResource(id = R.drawable.thrive_like_on) else painterResource(id = R.drawable.thrive_like),
                                    contentDescription = pluralStringResource(R.plurals.ThriveRecommendations, likeCount),
                                    modifier = Modifier.size(16.dp),
                                    tint = if (userHasLikedThis) brandingColor else ThriveColors.tertiary
                                )
                                Text(
                                    text = likeCount.toString(),
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = if (userHasLikedThis) brandingColor else ThriveColors.secondary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }

                        // Every lambda closes over this reply's itemKey, author name, timestamp
                        // and message, so the action component needs no knowledge of the reply.
                        // canReply follows community membership. The view-on-web action does
                        // nothing when the check on viewOnWebUrl fails.
                        ThriveDiscussionReplyActions(
                            canReply = userIsMemberOfCommunity,
                            canReport = !userHasReportedItemKeys.contains(itemKey),
                            onReplyClicked = { onReplyClicked(itemKey) },
                            onHideThreadClicked = { onHideThreadClicked(itemKey) },
                            onExpandAllClicked = { onExpandAllClicked() },
                            onViewOnWebClicked = { if (!viewOnWebUrl.isNullOrBlankOrStrNull()) onHyperlinkClicked(viewOnWebUrl) },
                            onReportClicked = { onReportClicked(itemKey, author.uiName, timestamp, message) }
                        )
                    }
                }

                // Replies with HTML content show a notice with a link to view them on the web.
                if (hasHtmlContent) {
                    // Notice box for HTML replies. It is drawn as a rounded gray fill with a
                    // half-opacity border in the branding color, padded away from the end edge and
                    // from the message below.
                    Column(
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .padding(bottom = 16.dp)
                            .background(
                                color = ThriveColors.gray_050,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = brandingColor.copy(alpha = 0.5f),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveDiscussionReplyContainsHtml),
                            modifier = Modifier.padding(horizontal = 8.dp).padding(top = 8.dp),
                            color = ThriveColors.secondary,
                            fontSize = 15.sp,
                            lineHeight = 20.sp
                        )

                        // The link text calls onHyperlinkClicked only when the check on
                        // viewOnWebUrl passes. Otherwise the tap is ignored while the text still
                        // shows.
                        Text(
                            text = stringResource(R.string.ThriveDiscussionReplyContainsHtmlLink),
                            modifier = Modifier.padding(horizontal = 8.dp).padding(bottom = 8.dp).clickable { if (!viewOnWebUrl.isNullOrBlankOrStrNull()) onHyperlinkClicked(viewOnWebUrl) },
                            color = brandingColor,
                            fontSize = 15.sp,
                            lineHeight = 20.sp
                        )
                    }
                }

                // The message is trimmed before display, so leading or trailing blank lines do not
                // add height. A message that fails the check draws no Text at all, leaving only
                // the spacer below.
                if (!message.isNullOrBlankOrStrNull()) {
                    Text(
                        text = message.trim(),
                        modifier = Modifier.padding(end = 16.dp),
                        color = ThriveColors.secondary,
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                }

                // Fixed gap after the message body, present even when the message is absent. Each
                // optional section below adds its own spacing on top of it.
                Spacer(Modifier.height(8.dp))

                // Image thumbnails appear only when at least one URL is present, so an empty list
                // leaves no heading behind.
                if (inlineImages.any()) {
                    Spacer(Modifier.height(8.dp))

                    Text(
                        text = stringResource(R.string.ThriveDiscussionReplyImages),
                        color = ThriveColors.secondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // The row scrolls horizontally, so any number of 48dp thumbnails fits on one
                    // line. The row keeps its own remembered scroll position.
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.horizontalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .padding(end = 16.dp)
                            .padding(vertical = 8.dp)
                    ) {
                        // Each thumbnail is cropped to a 48dp rounded square and fades in when
                        // loaded, with placeholderPainter shown until then. Tapping it passes the
                        // image URL itself to onHyperlinkClicked.
                        inlineImages.forEach { inlineImageUrl ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(inlineImageUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.padding(end = 16.dp).size(48.dp).clip(RoundedCornerShape(4.0.dp)).clickable { onHyperlinkClicked(inlineImageUrl) },
                                placeholder = placeholderPainter()
                            )
                        }
                    }
                }

                // Link chips use the same heading-plus-scrolling-row layout as the images. Each
                // Pair holds the URL first and the label second.
                if (inlineLinks.any()) {
                    Spacer(Modifier.height(8.dp))

                    Text(
                        text = stringResource(R.string.ThriveDiscussionReplyLinks),
                        color = ThriveColors.secondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )

                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.horizontalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .padding(end = 16.dp)
                            .padding(vertical = 8.dp)
                    ) {
                        // The chip shows link.second on one line, cut off with an ellipsis, and
                        // tapping it opens link.first.
                        inlineLinks.forEach { link ->
                            Text(
                                text = link.second,
                                modifier = Modifier.border(
                                    width = 1.dp,
                                    color = ThriveColors.gray_150,
                                    shape = RoundedCornerShape(4.0.dp)
                                ).padding(horizontal = 8.dp, vertical = 4.dp).clickable { onHyperlinkClicked(link.first) },
                                color = brandingColor,
                                fontSize = 13.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Fixed gap after every chip, including the last one. Because the row
                            // scrolls, that trailing space only extends the scroll range.
                            Spacer(Modifier.width(8.dp))
                        }
                    }
                }

                // The attachments section starts with a heading and a full-width divider, then
                // lists one tappable row per attachment.
                if (attachments.any()) {
                    Text(
                        text = stringResource(R.string.ThriveDiscussionAttachments),
                        modifier = Modifier.padding(vertical = 16.dp),
                        color = ThriveColors.secondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )

                    HorizontalDivider(color = ThriveColors.gray_100)

                    // The displayed name falls back from fileName to downloadUrl and then to a
                    // fixed placeholder, so every row has text. The whole DTO, not the name, goes
                    // to onAttachmentClicked.
                    attachments.forEach { attachment ->
                        val attachmentName = attachment.fileName ?: attachment.downloadUrl ?: "(no name)"
                        // minimumInteractiveComponentSize together with fillMaxWidth makes the
                        // whole row a touch target of at least the minimum height, not just the
                        // text.
                        Text(
                            text = attachmentName,
                            modifier = Modifier.minimumInteractiveComponentSize()
                                .padding(vertical = 16.dp)
                                .clickable { onAttachmentClicked(attachment) }
                                .fillMaxWidth(),
                            color = brandingColor,
                            fontSize = 15.sp,
                            lineHeight = 20.sp
                        )

                        // Don't need a divider below the last item
                        if (attachment != attachments.last()) {
                            // Dividers between rows are inset by 16dp on each side, unlike the
                            // full-width divider under the heading.
                            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = ThriveColors.gray_100)
                        }
                    }
                }

                // Separates this reply's content from the first nested child, or from the next
                // sibling when there are no children.
                Spacer(Modifier.height(16.dp))

                // Only per-reply fields come from child.value. Every shared list, map, color and
                // callback is passed on as received. Signatures are removed from child messages
                // when showSignatures is false, while this reply's own message is used exactly as
                // the caller gave it.
                replies.forEach { child ->
                    ThriveDiscussionReply(
                        replies = child.children,
                        itemKey = child.value.itemKey,
                        message = if (showSignatures) child.value.message else child.value.message.trimHLSignature(),
                        author = child.value.author,
                        attachments = child.value.attachments,
                        inlineImages = child.value.inlineImages,
                        inlineLinks = child.value.inlineLinks,
                        hasHtmlContent = child.value.hasHtmlContent,
                        viewOnWebUrl = child.value.viewOnWebUrl,
                        userHasLikedReplyKeys = userHasLikedReplyKeys,
                        userHasReportedItemKeys = userHasReportedItemKeys,
                        userIsMemberOfCommunity = userIsMemberOfCommunity,
                        timestamp = child.value.timestamp,
                        collapsedReplyKeys = collapsedReplyKeys,
                        replyLikeCounts = replyLikeCounts,
                        now = now,
                        depth = (depth + 1).coerceAtMost(indentMax), // Prevent indenting beyond a certain level.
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

/**
 * Preview with a reply tree several levels deep that exercises each rendering path: a reported
 * top-level reply, a collapsed subtree, the depth cap, an HTML notice, images, links and
 * attachments.
 */
@Composable
@Preview
private fun Preview() {
    // Fake test input data
    val timestamp = Instant.now().minusSeconds(5000)
    // Used as the reference instant for all relative time labels. The reply timestamps are
    // computed separately by asSeconds, so they differ from it by only a tiny fraction of a
    // second.
    val now = Instant.now()

    // Each ThrivePerson here is an author for one reply in the tree below.
    val replyDto0 = ThrivePerson(null, "First", "Replier", "First Replier", "Lead Designer", "ABC Corporation", null, null)
    val replyDto1 = ThrivePerson(null, "Another", "Person", "Another Person", "Lead Designer", "ABC Corporation", null, null)
    val replyDto1a = ThrivePerson(null, "Another", "Person", "Another Person", "Lead Designer", "ABC Corporation", null, null)
    val replyDto1b = ThrivePerson(null, "Another", "Person", "Another Person", "Lead Designer", "ABC Corporation", null, null)
    val replyDto2 = ThrivePerson(null, "Another", "Person", "Another Person", "Lead Designer", "ABC Corporation", null, null)
    val replyDto2a = ThrivePerson("", "Someone", "Else", "Someone Else", "Lead Designer", "ABC Corporation", null, null)
    val replyDto2b = ThrivePerson("", "Second", "Replier", "Second Replier", "Lead Designer", "ABC Corporation", null, null)
    val replyDto2c = ThrivePerson("", "Idunno", "Someone", "Idunno Someone", "Lead Designer", "ABC Corporation", null, null)
    val author = ThrivePerson("", "Firstname", "Lastname", "Firstname Lastname", "Lead Designer", "ABC Corporation", null, null)

    // Returns an instant num seconds before the moment of the call. For example, asSeconds(2500)
    // is about 41 minutes ago.
    fun asSeconds(num: Int) = Instant.now().minusSeconds(num.toLong())

    // The root uses key "1", which is in the reported list, so its header shows the 48dp spacer
    // instead of actions. Key "3" is collapsed, so the Nested 3 reply appears as a summary row,
    // and Nested 4 and the replies under it are never composed. The like counts cover keys 1 to 5,
    // and any other key falls back to 0.
    ThriveDiscussionReply(
        replies = listOf(
            nodeOf(
                ThriveReply("1", replyDto0, asSeconds(3000), "This is the first test reply", "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
                    listOf(), listOf(), listOf(), null, false),
                children = listOf(
                    nodeOf(
                        ThriveReply("2", replyDto1, asSeconds(2500), "Nested 2", "This is a test signature.",
                            listOf(), listOf(), listOf(), null, true),
                        children = listOf(
                            nodeOf(
                                ThriveReply("3", replyDto1a, asSeconds(2500), "Nested 3", "This is a test signature.",
                                    listOf(), listOf(), listOf(), null, true),
                                children = listOf(
                                    nodeOf(
                                        ThriveReply("2", replyDto1b, asSeconds(2500), "Nested 4", "This is a test signature.",
                                            listOf(), listOf(), listOf(), null, false),
                                        children = listOf(
                                            /* Depth of 5 */
                                            nodeOf(
                                                ThriveReply("2", replyDto2, asSeconds(2500), "Nested 5", "This is a test signature.",
                                                    listOf(), listOf(), listOf(), null, true),
                                                children = listOf(
                                                    leafOf(
                                                        ThriveReply("2", replyDto2, asSeconds(2500), "Nested 6", "This is a test signature.",
                                                            listOf(), listOf(), listOf(), null, true)
                                                    )
                                                )
                                            )
                                        )
                                    )
                                )
                            ),
                            leafOf(
                                ThriveReply("4", replyDto2a, asSeconds(2300), "This is another test reply by someone else", null,
                                    listOf(), listOf(), listOf(), null, true)
                            )
                        )
                    ),
                    leafOf(
                        ThriveReply("5", replyDto2a, asSeconds(2300), "This is another test reply by someone else", null,
                            listOf(), listOf(), listOf(), null, false)
                    )
                )
            ),
            nodeOf(
                ThriveReply("6", replyDto2b, asSeconds(2900), "Another root-level reply", "~ \"Lorem ipsum dolor sit amet. - A wise person\"", listOf(), listOf(), listOf(), null, true),
                children = listOf(
                    leafOf(
                        ThriveReply("7", replyDto2c, asSeconds(1800), "This is a test reply to the second root-level reply", "~ Signature",
                            listOf(), listOf(), listOf(), null, true)
                    )
                )
            )
        ),
        itemKey = "1",
        message = "This is the root message.",
        author = author,
        attachments = listOf(
            DocumentAttachmentDto(
                null,
                null,
                "Example attachment 1",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "https://example.com/fake-download-url-1",
                "https://example.com/fake-icon-url-1",
                null,
                5115,
                null
            ),
            DocumentAttachmentDto(
                null,
                null,
                "Example attachment 2",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "https://example.com/fake-download-url-2",
                "https://example.com/fake-icon-url-2",
                null,
                5115,
                null
            )
        ),
        inlineImages = listOf("https://placekitten.com/200/200", "https://placekitten.com/250/250", "https://placekitten.com/300/300"),
        inlineLinks = listOf("https://example.com" to "Example Link", "https://vendor.example" to "Vendor Site", "https://google.com" to "Google (a search engine, maybe you've heard of it)"),
        hasHtmlContent = true,
        viewOnWebUrl = "https://vendor.example",
        userHasLikedReplyKeys = listOf("1", "2", "5"),
        userHasReportedItemKeys = listOf("1"),
        collapsedReplyKeys = listOf("3"),
        userIsMemberOfCommunity = true,
        timestamp = timestamp,
        now = now,
        replyLikeCounts = mapOf("1" to 1, "2" to 2, "3" to 3, "4" to 4, "5" to 5),
        depth = 0,
        showSignatures = true,
        brandingColor = ThriveColors.fakeBrandingColor,
        onAuthorClicked = {},
        onReplyClicked = {},
        onHideThreadClicked = {},
        onExpandThreadClicked = {},
        onExpandAllClicked = {},
        onReportClicked = { _, _, _, _ -> },
        onLikeClicked = { _, _ -> },
        onHyperlinkClicked = {},
        onAttachmentClicked = {}
    )
}
