/*
 * Renders one feed entry as an expanded card: a heading, an optional last-reply line, a row of
 * tags, and then either the post's image, body, author block and counters, or, when the viewer has
 * reported the item, a warning heading and an italic notice in their place. The main composable
 * receives every display value already extracted from the item. It hands the raw item and its type
 * back through the click callbacks. The three private counter widgets share one pattern: a
 * clickable icon-and-number row whose callback fires only when the keys it receives pass a
 * validity check. Two previews feed the card fixed sample values, one unreported and one reported.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import java.time.Instant
import java.util.UUID

/**
 * Keeps no state of its own: every value it shows arrives as a parameter, and clicks go to the
 * caller's lambdas. The `now` parameter is the reference instant for both relative timestamps.
 * Nothing here reads the clock, so the "ago" texts change only when the caller passes a new `now`.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThriveDataFeedItemExpanded(
    item: DataFeedItemDto,
    itemKey: String?,
    communityKey: String?,
    threadKey: String?,
    title: String?,
    body: String?,
    imageUrl: String?,
    author: ThrivePerson?,
    itemType: ThriveItemType,
    communityName: String?,
    tags: List<ThriveItemTag>,
    postTimestamp: Instant?,
    lastReplyTimestamp: Instant?,
    lastReplyAuthor: ThrivePerson?,
    now: Instant,
    repliesCount: Int?,
    attachmentsCount: Int?,
    likesCount: Int?,
    userHasLiked: Boolean?,
    userHasReplied: Boolean?,
    userHasReported: Boolean,
    brandingColor: Color,
    onItemClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onImageClicked: () -> Unit,
    onAuthorClicked: (String) -> Unit,
    onRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onAttachmentsClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onLikesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card is clickable, but a tap is dropped unless itemKey passes the
    // isNullOrBlankOrStrNullOrEmptyGuid check. An item without a usable key therefore renders
    // normally yet does nothing when tapped. Zero tonal elevation adds no color tint, so the
    // surface stays plain white, while the 2dp shadow still lifts it from the list behind.
    Surface(
        modifier = modifier.clickable {
            if (!isNullOrBlankOrStrNullOrEmptyGuid(itemKey)) {
                // Hands back the original item together with its type, so the caller can route by
                // type without deriving it again.
                onItemClicked(item, itemType)
            }
        },
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 2.dp,
    ) {
        // Only vertical padding is set here; each child adds its own 16dp horizontal inset
        // instead. This is what lets the image below span the full card width from edge to edge.
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
        ) {
            // When the viewer has reported the item, a warning heading replaces the title. The
            // same flag later hides the last-reply line and replaces the image, body and footer
            // with a notice. The tag row stays visible in both states.
            if (userHasReported) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // No content description is given because the heading text beside the icon
                    // already carries the meaning.
                    Icon(
                        painter = painterResource(R.drawable.thrive_warning),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = ThriveColors.red,
                    )
                    // The item type's toString() result is inserted into the localized heading, so
                    // the wording depends on how ThriveItemType renders as text. Size, line height
                    // and weight match the normal title, so the top of the card keeps the same
                    // metrics when content is hidden.
                    Text(
                        text = stringResource(R.string.ThriveReportHiddenContentTitle, itemType.toString()),
                        modifier = Modifier.padding(start = 8.dp),
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            else {
                //Title
                if (!isNullOrBlankOrStrNull(title)) {
                    // Shown only when the title passes the helper check. With no title, the next
                    // visible element starts right under the column's top padding.
                    Text(
                        text = title!!,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // Needs both a timestamp and an author, and is skipped for reported items. The
            // relative text is computed against `now` at one-second resolution. For example, a
            // reply 66 seconds before `now` gives 66 / 60 = 1 whole minute, shown in English as "1
            // minute ago". The author's uiName fills the format string's second argument.
            if (!userHasReported && lastReplyTimestamp != null && lastReplyAuthor != null) {
                //Last reply
                Text(
                    text = stringResource(
                        R.string.ThriveLastReplyTimestamp,
                        DateUtils.getRelativeTimeSpanString(
                            lastReplyTimestamp.toEpochMilli(),
                            now.toEpochMilli(),
                            DateUtils.SECOND_IN_MILLIS,
                        ).toString(),
                        lastReplyAuthor.uiName
                    ),
                    modifier = Modifier.padding(top = 2.dp, start = 16.dp, end = 16.dp),
                    color = ThriveColors.tertiary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
            }
            // Tags wrap onto extra lines when they overflow the width, with 8dp between lines. The
            // 16dp bottom padding separates them from the notice or image below. The tag content
            // comes from ThriveDataFeedItemExpandedTags, built from the item type, community name
            // and tag list. Its Content() runs with that object as receiver inside the FlowRow's
            // scope, so whatever it emits becomes the flow's children.
            FlowRow(
                modifier = Modifier
                    .wrapContentHeight(align = Alignment.CenterVertically)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp,
                    alignment = Alignment.Top,
                ),
            ) {
                //Tags
                with(ThriveDataFeedItemExpandedTags(itemType, communityName, tags)) { Content() }
            }
            // For reported items only this italic notice fills the content area. The image, body,
            // author block and counters are not composed at all.
            if (userHasReported) {
                Text(
                    text = stringResource(R.string.ThriveReportHiddenContentDescription),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                    fontStyle = FontStyle.Italic,
                )
            }
            else {
                // The image and its trailing 16dp spacer appear together, so a post without an
                // image leaves no empty gap above the body.
                if (!isNullOrBlankOrStrNull(imageUrl)) {
                    // Coil loads the URL asynchronously. With crossfade off, the loaded image
                    // replaces the placeholder painter at once. Fit scaling at full width shows
                    // the whole image at its own aspect ratio without cropping. The title doubles
                    // as the accessibility description and is null when there is no title.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .crossfade(false)
                            .build(),
                        contentDescription = title,
                        modifier = Modifier
                            .fillMaxWidth(),
                        placeholder = placeholderPainter(),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
                //Body
                if (!isNullOrBlankOrStrNull(body)) {
                    // The body carries its own bottom padding. When the body is absent, the footer
                    // sits directly below the image spacer or the tag row.
                    Text(
                        text = body!!,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp),
                        color = ThriveColors.secondary,
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                    )
                }
                // Footer: the author block sits on the left, and the weighted spacer pushes the
                // counters to the right edge.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Groups the photo with the name and time so they stay together while the
                    // spacer absorbs the free width.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        //Author photo
                        if (author != null) {
                            // Skipped when there is no author. The text column below keeps its 8dp
                            // start padding regardless.
                            ThriveUserPhoto(author)
                        }
                        // The name stacks above the post time, and each line appears independently
                        // of the other.
                        Column(
                            modifier = Modifier
                                .padding(start = 8.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            //Author name
                            if (author != null) {
                                Text(
                                    text = author.uiName,
                                    color = ThriveColors.secondary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                            //Post timestamp
                            if (postTimestamp != null) {
                                // Formatted the same way as the last-reply line. For a post 400
                                // seconds before `now`, the whole-minute count is 400 / 60 = 6, so
                                // English shows "6 minutes ago".
                                Text(
                                    text = DateUtils.getRelativeTimeSpanString(
                                        postTimestamp.toEpochMilli(),
                                        now.toEpochMilli(),
                                        DateUtils.SECOND_IN_MILLIS,
                                    ).toString(),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                    // weight(1f) with fill takes all the width left in the footer row, which is
                    // what right-aligns the counters. It works here because the Spacer sits
                    // directly in the outer Row's scope.
                    Spacer(modifier = Modifier.weight(1f, fill = true))
                    // Which counters appear depends only on the item type. Message posts and
                    // questions show replies, attachments and likes. Blogs show replies and likes.
                    // Every other type shows none, leaving the author block alone in the row.
                    when (itemType) {
                        // Counters run in the order replies, attachments, likes. Each widget gets
                        // a lambda that closes over the item and its type, so the widgets
                        // themselves never see the item.
                        ThriveItemType.MessagePost,
                        ThriveItemType.Question -> {
                            //Replies
                            RepliesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                itemType = itemType,
                                repliesCount = repliesCount,
                                onClicked = { onRepliesClicked(item, itemType) },
                            )
                            //Attachments
                            AttachmentsWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                attachmentsCount = attachmentsCount,
                                onClicked = { onAttachmentsClicked(item, itemType) },
                            )
                            //Likes
                            LikesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                itemType = itemType,
                                likesCount = likesCount,
                                userHasLiked = userHasLiked,
                                onClicked = { onLikesClicked(item, itemType) },
                                brandingColor = brandingColor,
                            )
                        }

                        // Blogs get the same replies and likes counters but no attachments
                        // counter.
                        ThriveItemType.Blog -> {
                            //Replies
                            RepliesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                itemType = itemType,
                                repliesCount = repliesCount,
                                onClicked = { onRepliesClicked(item, itemType) },
                            )
                            //Likes
                            LikesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                itemType = itemType,
                                likesCount = likesCount,
                                userHasLiked = userHasLiked,
                                onClicked = { onLikesClicked(item, itemType) },
                                brandingColor = brandingColor,
                            )
                        }

                        else -> {
                            //Do nothing
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reply counter. A null count is displayed as 0 and also selects the plural form for 0.
 */
@Composable
private fun RepliesWidget(
    itemKey: String?,
    communityKey: String?,
    itemType: ThriveItemType,
    repliesCount: Int?,
    onClicked: () -> Unit,
) {
    // minimumInteractiveComponentSize enlarges the row to Material's minimum touch target, so the
    // 16dp icon and short number stay easy to tap. The same enlargement spaces adjacent counters
    // apart without explicit padding.
    Row(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .clickable {
                // A tap is ignored unless both itemKey and communityKey pass the check. So a
                // missing community key disables the counters, while the card click, which checks
                // only itemKey, still works.
                if (!isNullOrBlankOrStrNullOrEmptyGuid(itemKey)
                    && !isNullOrBlankOrStrNullOrEmptyGuid(communityKey)
                ) {
                    onClicked()
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The count picks the plural form and is also passed as the format argument, so a screen
        // reader hears the number with the matching word. With 3 replies, the quantity for 3 is
        // chosen and 3 is filled in.
        Icon(
            painter = painterResource(R.drawable.thrive_replies),
            contentDescription = pluralStringResource(R.plurals.ThriveReplies, repliesCount ?: 0, repliesCount ?: 0),
            modifier = Modifier.size(16.dp),
            tint = ThriveColors.secondary,
        )
        // Shows the raw count, with null shown as "0". No abbreviation is applied, so large counts
        // widen the row.
        Text(
            text = "${repliesCount ?: 0}",
            modifier = Modifier.padding(start = 4.dp),
            color = ThriveColors.secondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Attachment counter. It uses the same layout and key-gated click as the reply counter but takes
 * no item type.
 */
@Composable
private fun AttachmentsWidget(
    itemKey: String?,
    communityKey: String?,
    attachmentsCount: Int?,
    onClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .clickable {
                if (!isNullOrBlankOrStrNullOrEmptyGuid(itemKey)
                    && !isNullOrBlankOrStrNullOrEmptyGuid(communityKey)
                ) {
                    onClicked()
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The count, or 0 when null, selects the plural form of the description.
        Icon(
            painter = painterResource(R.drawable.thrive_attachments),
            contentDescription = pluralStringResource(R.plurals.ThriveAttachments, attachmentsCount
                ?: 0),
            modifier = Modifier.size(16.dp),
            tint = ThriveColors.secondary,
        )
        // Same styling as the other counters, so all three numbers line up visually.
        Text(
            text = "${attachmentsCount ?: 0}",
            modifier = Modifier.padding(start = 4.dp),
            color = ThriveColors.secondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Like counter. It also reflects whether the current user has liked the item, through both icon
 * and color.
 */
@Composable
private fun LikesWidget(
    itemKey: String?,
    communityKey: String?,
    itemType: ThriveItemType?,
    likesCount: Int?,
    userHasLiked: Boolean?,
    onClicked: () -> Unit,
    brandingColor: Color,
) {
    Row(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .clickable {
                // Besides both keys, this click also requires a non-null item type, since the type
                // parameter here is nullable.
                if (!isNullOrBlankOrStrNullOrEmptyGuid(itemKey)
                    && !isNullOrBlankOrStrNullOrEmptyGuid(communityKey)
                    && itemType != null
                ) {
                    onClicked()
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only an explicit true counts as liked. Null and false both show the plain like drawable
        // in the secondary color. True switches to the "on" drawable and tints it with the
        // branding color.
        Icon(
            painter = if (userHasLiked == true) {
                painterResource(R.drawable.thrive_like_on)
            }
            else {
                painterResource(R.drawable.thrive_like)
            },
            contentDescription = pluralStringResource(
                id = R.plurals.ThriveRecommendations,
                count = likesCount ?: 0,
            ),
            modifier = Modifier.size(16.dp),
            tint = if (userHasLiked == true) brandingColor else ThriveColors.secondary,
        )
        // The number follows the same color rule as the icon, so the two always match.
        Text(
            text = "${likesCount ?: 0}",
            modifier = Modifier.padding(start = 4.dp),
            color = if (userHasLiked == true) brandingColor else ThriveColors.secondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Preview of an unreported message post at 360 by 480dp. All values are fixed locally, so the
 * layout can be checked without live data.
 */
@Preview(
    name = "Thrive Message - Post",
    showSystemUi = false,
    showBackground = false,
    group = "Message Post",
    widthDp = 360,
    heightDp = 480,
)
@Composable
private fun Preview() {
    // Serves only as the object the callbacks would receive, and every callback below is empty.
    val item = DataFeedItemDto()!!
    val itemKey = UUID.randomUUID().toString()
    val communityKey = UUID.randomUUID().toString()
    val threadKey = UUID.randomUUID().toString()
    val title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit"
    val body = "At posuere vitae nam feugiat. Nulla in etiam in fermentum faucibus arcu suspendisse ac."
    // A null URL skips the image block and its spacer in this preview.
    val imageUrl = null
    val author = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Post",
        familyName = "Author",
        displayName = "Post Author",
        photoUrl = "https://example.com/image.jpg",
        profileUrl = "https://example.com/profile/",
    )!!
    // MessagePost selects the branch that shows all three counters.
    val itemType = ThriveItemType.MessagePost
    val communityName = "Community Name"
    val tags = listOf(
        ThriveItemTag("Optional Tag", null, null),
        ThriveItemTag("Optional Tag", null, null),
    )
    // Timestamps are offsets from the current time: 400 seconds gives "6 minutes ago" and, on the
    // next line, 66 seconds gives "1 minute ago".
    val postTimestamp = Instant.now().minusSeconds(400)
    val lastReplyTimestamp = Instant.now().minusSeconds(66)
    val lastReplyAuthor = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Reply",
        familyName = "Author",
        displayName = "Reply Author",
        photoUrl = "https://example.com/image-2.jpg",
        profileUrl = "https://example.com/profile-2/",
    )!!
    // Captured after the timestamps, so the real offsets are at least 400 and 66 seconds. That
    // keeps the whole-minute counts at 6 and 1.
    val now = Instant.now()
    val repliesCount = 3
    val attachmentsCount = 2
    val likesCount = 1
    val userHasLiked = false
    val userHasReplied = false
    // False lets the title, last-reply line, body, author block and counters all render.
    val userHasReported = false
    val brandingColor = ThriveColors.fakeBrandingColor

    // All callbacks are empty lambdas, so taps in the preview have no effect.
    ThriveDataFeedItemExpanded(
        item = item,
        itemKey = itemKey,
        communityKey = communityKey,
        threadKey = threadKey,
        title = title,
        body = body,
        imageUrl = imageUrl,
        author = author,
        itemType = itemType,
        communityName = communityName,
        tags = tags,
        postTimestamp = postTimestamp,
        lastReplyTimestamp = lastReplyTimestamp,
        lastReplyAuthor = lastReplyAuthor,
        now = now,
        repliesCount = repliesCount,
        attachmentsCount = attachmentsCount,
        likesCount = likesCount,
        userHasLiked = userHasLiked,
        userHasReplied = userHasReplied,
        userHasReported = userHasReported,
        brandingColor = brandingColor,
        onItemClicked = { _, _ -> },
        onImageClicked = {},
        onAuthorClicked = { _ -> },
        onRepliesClicked = { _, _ -> },
        onAttachmentsClicked = { _, _ -> },
        onLikesClicked = { _, _ -> },
    )
}

/**
 * Uses the same sample data as the preview above with only the reported flag flipped. Both sit in
 * the same group so the two states can be compared side by side.
 */
@Preview(
    name = "Thrive Message - Post (Reported)",
    showSystemUi = false,
    showBackground = false,
    group = "Message Post",
    widthDp = 360,
    heightDp = 480,
)
@Composable
private fun PreviewReported() {
    val item = DataFeedItemDto()!!
    val itemKey = UUID.randomUUID().toString()
    val communityKey = UUID.randomUUID().toString()
    val threadKey = UUID.randomUUID().toString()
    val title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit"
    val body = "At posuere vitae nam feugiat. Nulla in etiam in fermentum faucibus arcu suspendisse ac."
    val imageUrl = null
    val author = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Post",
        familyName = "Author",
        displayName = "Post Author",
        photoUrl = "https://example.com/image.jpg",
        profileUrl = "https://example.com/profile/",
    )!!
    val itemType = ThriveItemType.MessagePost
    val communityName = "Community Name"
    val tags = listOf(
        ThriveItemTag("Optional Tag", null, null),
        ThriveItemTag("Optional Tag", null, null),
    )
    val postTimestamp = Instant.now().minusSeconds(400)
    val lastReplyTimestamp = Instant.now().minusSeconds(66)
    val lastReplyAuthor = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Reply",
        familyName = "Author",
        displayName = "Reply Author",
        photoUrl = "https://example.com/image-2.jpg",
        profileUrl = "https://example.com/profile-2/",
    )!!
    val now = Instant.now()
    val repliesCount = 3
    val attachmentsCount = 2
    val likesCount = 1
    val userHasLiked = false
    val userHasReplied = false
    // True hides the title, last reply, body, author block and counters. The warning heading and
    // italic notice appear instead, and the tag row remains.
    val userHasReported = true
    val brandingColor = ThriveColors.fakeBrandingColor

    ThriveDataFeedItemExpanded(
        item = item,
        itemKey = itemKey,
        communityKey = communityKey,
        threadKey = threadKey,
        title = title,
        body = body,
        imageUrl = imageUrl,
        author = author,
        itemType = itemType,
        communityName = communityName,
        tags = tags,
        postTimestamp = postTimestamp,
        lastReplyTimestamp = lastReplyTimestamp,
        lastReplyAuthor = lastReplyAuthor,
        now = now,
        repliesCount = repliesCount,
        attachmentsCount = attachmentsCount,
        likesCount = likesCount,
        userHasLiked = userHasLiked,
        userHasReplied = userHasReplied,
        userHasReported = userHasReported,
        brandingColor = brandingColor,
        onItemClicked = { _, _ -> },
        onImageClicked = {},
        onAuthorClicked = { _ -> },
        onRepliesClicked = { _, _ -> },
        onAttachmentsClicked = { _, _ -> },
        onLikesClicked = { _, _ -> },
    )
}
