/*
 * Renders one collapsed feed entry as a Compose row. When the user has reported the entry, the row
 * shows a hidden-content notice; otherwise it shows an avatar beside the title, type and community
 * tags, plus a counter strip for message posts. ThriveDataFeedItemCollapsed is the public entry
 * point, and the private RepliesWidget, LikesWidget and TimestampWidget draw the strip. Each tap
 * is passed back to the caller's lambdas together with the item and its type. Every click path
 * first checks the item and community keys with isNullOrBlankOrStrNullOrEmptyGuid, so an entry
 * without usable keys still draws but ignores taps.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.hl.component.ThriveTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUnclickableTag
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.CustomDateUtils
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import java.time.Instant
import java.util.UUID

/**
 * Stateless: every value shown arrives as a parameter and every interaction leaves through a
 * callback, so the caller owns the data and decides what a tap does. The whole row is white and
 * acts as one clickable surface, while the replies and likes rows inside it carry their own
 * clickable modifiers, so taps landing on them go to their own handlers.
 */
@Composable
fun ThriveDataFeedItemCollapsed(
    item: DataFeedItemDto,
    itemKey: String?,
    communityKey: String?,
    threadKey: String?,
    title: String?,
    imageUrl: String?,
    type: ThriveItemType?,
    communityName: String?,
    tags: List<ThriveItemTag>,
    postTimestamp: Instant?,
    lastReplyTimestamp: Instant?,
    repliesCount: Int?,
    likesCount: Int?,
    userHasLiked: Boolean?,
    userHasReplied: Boolean?,
    userHasReported: Boolean,
    brandingColor: Color,
    onItemClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onImageClicked: () -> Unit,
    onRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onAttachmentsClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onLikesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    modifier: Modifier = Modifier
) {
    // A tap on the row only reaches onItemClicked when both keys pass the
    // isNullOrBlankOrStrNullOrEmptyGuid check.
    Row(
        modifier = modifier
            .background(color = Color.White)
            .clickable(
                onClick = {
                    if (!itemKey.isNullOrBlankOrStrNullOrEmptyGuid() && !communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        // onItemClicked takes a non-null ThriveItemType, so a null type drops the
                        // tap even when both keys pass.
                        if (type != null) {
                            onItemClicked(item, type)
                        }
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A reported entry replaces all of its content, avatar and counters included, with a
        // warning block. The 96.dp start padding lines this text up where the title would start in
        // the normal layout: 16.dp avatar padding, plus the 64.dp avatar, plus 16.dp text padding,
        // gives 96.dp.
        if(userHasReported) {
            Column(
                modifier = Modifier
                    .padding(start = 96.dp, end = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Warning icon and heading sit on one vertically centred line, with a 16.dp icon
                // and 8.dp of space before the text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.thrive_warning),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp),
                        tint = ThriveColors.red
                    )
                    // The heading string receives the item type, converted with toString(), as its
                    // format argument.
                    Text(
                        modifier = Modifier
                            .padding(start = 8.dp),
                        text = stringResource(R.string.ThriveReportHiddenContentTitle, type.toString()),
                        color = ThriveColors.primary,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )
                }
                // The 4.dp gap above and 12.dp gap below the description give the notice the same
                // top and bottom rhythm as the title block in the normal layout.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.ThriveReportHiddenContentDescription),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    lineHeight = 17.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The divider closes the notice just as the divider at the bottom of the normal
                // layout does, so a reported entry stays separated from its neighbours in the
                // feed.
                HorizontalDivider(color = ThriveColors.gray_125)
            }
        }
        else {
            // With a usable URL the avatar loads through Coil. Otherwise the same placeholder
            // painter fills a slot of identical 64.dp size and 16.dp padding, so the text column
            // does not shift between the two cases.
            if (!imageUrl.isNullOrBlankOrStrNull()) {
                val context = LocalContext.current
                // Crossfade is off, so the loaded image replaces the placeholder at once instead
                // of fading in.
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(false)
                    .build()
                // Clipping comes before the border, so the image is cut to a circle and the 1.dp
                // ring is drawn on that same circle. ContentScale.Fit keeps the whole picture
                // inside the bounds, so a non-square source can leave empty bands within the
                // circle.
                AsyncImage(
                    model = request,
                    contentDescription = title,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                        .size(64.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = ThriveColors.user_photo_border,
                            shape = CircleShape
                        ),
                    placeholder = placeholderPainter(),
                    contentScale = ContentScale.Fit
                )
            } else {
                // The fallback is drawn through Icon, which applies a tint to the painter by
                // default, and it is clipped to a rounded square rather than the circle used for
                // loaded images.
                Icon(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                        .size(64.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    painter = placeholderPainter(),
                    contentDescription = null
                )
            }
            // The outer column has no horizontal padding, so the divider at its bottom reaches the
            // row's end edge, while the inner column indents only the text and tags by 16.dp.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // All texts, tags and counters share this 16.dp horizontal inset.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (!title.isNullOrBlankOrStrNull()) {
                        Text(
                            text = title.toString(),
                            color = ThriveColors.primary,
                            fontSize = 15.sp,
                            lineHeight = 20.sp
                        )
                    }
                    // The tag line sits 8.dp below the title; when the title is skipped, it
                    // becomes the first visible line of the column.
                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The type tag is always drawn and is not interactive, because clickable
                        // is false and onClicked is empty, even when type is null.
                        ThriveTag(
                            type = type,
                            staticLabel = null, onClicked = {},
                            clickable = false
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The community tag appears only for a usable name, but the 8.dp spacer
                        // before it is emitted either way.
                        if (!communityName.isNullOrBlankOrStrNull()) {
                            ThriveUnclickableTag(
                                label = communityName.toString(), iconId = null, iconColor = null
                            )
                        }
                    }
                    // The counter strip is end-aligned. Message posts get replies, likes and the
                    // post time here; every other type gets a 24.dp-tall spacer that still
                    // reserves vertical room.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The equality check against a non-null constant smart-casts type to
                        // non-null inside this branch, which is what lets the lambdas below pass
                        // it to the two-argument callbacks.
                        if (type == ThriveItemType.MessagePost) {
                            // The item and community keys are passed down so the widget can repeat
                            // the same key check before forwarding its own tap.
                            RepliesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                repliesCount = repliesCount,
                                lastReplyTimestamp = lastReplyTimestamp,
                                onClicked = {
                                    onRepliesClicked(item, type)
                                }
                            )
                            // The branding colour marks the liked state, so this widget's look
                            // follows the caller's theme.
                            LikesWidget(
                                itemKey = itemKey,
                                communityKey = communityKey,
                                likesCount = likesCount,
                                userHasLiked = userHasLiked,
                                onClicked = {
                                    onLikesClicked(item, type)
                                },
                                brandingColor = brandingColor
                            )
                            // TimestampWidget has no container of its own, so its icon and text
                            // land directly in this Row; it emits nothing when the post time is
                            // null.
                            TimestampWidget(
                                postTimestamp = postTimestamp
                            )
                        }
                        else {
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }
                }
                // The divider sits outside the padded inner column, so it starts after the avatar
                // and spans to the right edge.
                HorizontalDivider(color = ThriveColors.gray_125)
            }
        }
    }
}

/**
 * Shows the reply count, with the relative age of the last reply when one is known.
 * minimumInteractiveComponentSize enlarges the touch target to the Material minimum even though
 * the visible icon is only 16.dp.
 */
@Composable
private fun RepliesWidget(
    itemKey: String?,
    communityKey: String?,
    repliesCount: Int?,
    lastReplyTimestamp: Instant?,
    onClicked: () -> Unit
) {
    // The click is forwarded only when both keys pass isNullOrBlankOrStrNullOrEmptyGuid, mirroring
    // the row-level check.
    Row(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .clickable(
                onClick = {
                    if (!itemKey.isNullOrBlankOrStrNullOrEmptyGuid() && !communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        onClicked()
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Worked cases: repliesCount 3 with a last-reply time gives "3 (t)", where t is the
        // CustomDateUtils short relative string for that instant's epoch milliseconds. A null
        // count with a null time gives "0", and a null count with a time gives "0 (t)".
        val repliesText = if(lastReplyTimestamp != null) {
            val timeString = CustomDateUtils.getExtraShortRelativeTimeSpanString(lastReplyTimestamp.toEpochMilli())
            "${repliesCount ?: 0} ($timeString)"
        }
        else {
            (repliesCount ?: 0).toString()
        }
        // The plural quantity and its format argument both treat a null count as 0, so the spoken
        // description matches the visible number.
        Icon(
            painter = painterResource(R.drawable.thrive_replies),
            contentDescription = pluralStringResource(R.plurals.ThriveReplies, repliesCount ?: 0, repliesCount ?: 0),
            modifier = Modifier
                .size(16.dp),
            tint = ThriveColors.secondary
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp),
            text = repliesText,
            color = ThriveColors.secondary,
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun AttachmentsWidget(
    itemKey: String?,
    communityKey: String?,
    attachmentsCount: Int?,
    onClicked: () -> Unit
) {
}

/**
 * Likes display: the icon, its tint and the count colour all switch together on whether the user
 * has liked the item. The widget only reports taps through onClicked and holds no toggle state
 * itself.
 */
@Composable
private fun LikesWidget(
    itemKey: String?,
    communityKey: String?,
    likesCount: Int?,
    userHasLiked: Boolean?,
    onClicked: () -> Unit,
    brandingColor: Color
) {
    Row(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .clickable(
                onClick = {
                    if (!itemKey.isNullOrBlankOrStrNullOrEmptyGuid() && !communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        onClicked()
                    }
                }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null userHasLiked counts as not liked, so comparing with true collapses the three
        // possible values into two.
        val userHasLikedBoolean = userHasLiked == true
        // The liked state uses a different drawable as well as the branding tint, so it stays
        // distinguishable even if the branding colour is close to the secondary colour.
        Icon(
            painter = if (userHasLikedBoolean) painterResource(R.drawable.thrive_like_on) else painterResource(R.drawable.thrive_like),
            contentDescription = pluralStringResource(R.plurals.ThriveRecommendations, likesCount ?: 0),
            modifier = Modifier
                .size(16.dp),
            tint = if(userHasLikedBoolean) brandingColor else ThriveColors.secondary
        )
        // A null likesCount shows as "0".
        Text(
            modifier = Modifier
                .padding(start = 4.dp),
            text = (likesCount ?: 0).toString(),
            color = if(userHasLikedBoolean) brandingColor else ThriveColors.secondary,
            fontSize = 13.sp
        )
    }
}

/**
 * Emits a clock icon and the post's relative age with no wrapping layout of its own, relying on
 * the calling Row for arrangement.
 */
@Composable
private fun TimestampWidget(postTimestamp: Instant?) {
    // Without a post time, neither the icon nor the text is emitted, so the strip ends after the
    // likes widget.
    if(postTimestamp != null) {
        Icon(
            painter = painterResource(R.drawable.thrive_feed_timestamp),
            contentDescription = stringResource(R.string.ThriveFeedTimestamp),
            tint = ThriveColors.secondary,
            modifier = Modifier
                .size(16.dp)
        )
        // The age text comes from CustomDateUtils, which is given the instant in epoch
        // milliseconds, the same conversion used for the last-reply time.
        Text(
            modifier = Modifier
                .padding(start = 4.dp),
            text = CustomDateUtils.getExtraShortRelativeTimeSpanString(postTimestamp.toEpochMilli()),
            color = ThriveColors.secondary,
            fontSize = 13.sp
        )
    }
}

/**
 * Sample MessagePost with an image URL, three replies and one like, so all three strip widgets
 * render. Random UUID keys make the key checks pass, and the timestamps are fixed offsets of 400 s
 * and 230 s before now.
 */
@PreviewOnlyFeed
@Composable
private fun Preview() {
    ThriveDataFeedItemCollapsed(
        item = DataFeedItemDto(),
        itemKey = UUID.randomUUID().toString(),
        communityKey = UUID.randomUUID().toString(),
        threadKey = UUID.randomUUID().toString(),
        title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        imageUrl = "https://placekitten.com/800/400",
        type = ThriveItemType.MessagePost,
        communityName = "Test Community",
        tags = listOf(),
        postTimestamp = Instant.now().minusSeconds(400),
        lastReplyTimestamp = Instant.now().minusSeconds(230),
        repliesCount = 3,
        likesCount = 1,
        userHasLiked = false,
        userHasReplied = false,
        userHasReported = false,
        brandingColor = ThriveColors.fakeBrandingColor,
        onItemClicked = { _, _ -> },
        onImageClicked = {},
        onRepliesClicked = { _, _ -> },
        onAttachmentsClicked = { _, _ -> },
        onLikesClicked = { _, _ -> }
    )
}

/**
 * Same sample values as Preview except userHasReported is true, so only the warning notice and
 * divider render.
 */
@PreviewOnlyFeed
@Composable
private fun PreviewReported() {
    ThriveDataFeedItemCollapsed(
        item = DataFeedItemDto(),
        itemKey = UUID.randomUUID().toString(),
        communityKey = UUID.randomUUID().toString(),
        threadKey = UUID.randomUUID().toString(),
        title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        imageUrl = "https://placekitten.com/800/400",
        type = ThriveItemType.MessagePost,
        communityName = "Test Community",
        tags = listOf(),
        postTimestamp = Instant.now().minusSeconds(400),
        lastReplyTimestamp = Instant.now().minusSeconds(230),
        repliesCount = 3,
        likesCount = 1,
        userHasLiked = false,
        userHasReplied = false,
        userHasReported = true,
        brandingColor = ThriveColors.fakeBrandingColor,
        onItemClicked = { _, _ -> },
        onImageClicked = {},
        onRepliesClicked = { _, _ -> },
        onAttachmentsClicked = { _, _ -> },
        onLikesClicked = { _, _ -> }
    )
}
