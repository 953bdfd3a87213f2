/*
 * Renders the read-only detail view of a blog post as a stateless composable. Every value shown
 * and every dialog flag arrives as a parameter, and every user action leaves through a callback,
 * so the caller owns all state and decides when dialogs open or close. Content runs top to bottom
 * inside one vertically scrolling column: an optional subscription banner, then a white card
 * holding the title, community tag, author, HTML body, inline images and related links, then a
 * share/like/comment bar and the comment list. Overlays sit in an outer Box above that column, and
 * the if/else-if chain draws at most one of the loading dialog, post-delete dialog or
 * comment-delete dialog at a time, with loading first. A preview at the end feeds sample data
 * through the same entry point.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveRelatedLink
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions
import de.charlex.compose.material3.HtmlText
import java.time.Instant
import java.util.UUID

/**
 * Takes already-resolved display data, so what is drawn depends only on these arguments. now is
 * passed in rather than read from the clock, so the author's relative time and the comment list
 * are measured against the same instant and stay stable across recompositions until the caller
 * supplies a new one. The dialog flags are checked in priority order further down, so setting
 * several at once shows only the first that applies.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThriveBlogDetailsScreen(
    title: String?,
    body: String?,
    inlineImageUrls: List<String>,
    author: ThrivePerson?,
    relatedLinks: List<ThriveRelatedLink>,
    communityName: String?,
    timestamp: Instant?,
    now: Instant,
    comments: List<ThriveReply>,
    likesCount: Int,
    viewingUserContactKey: String,
    userIsSubscribed: Boolean,
    userHasLikedPost: Boolean,
    canComment: Boolean,
    brandingColor: Color,
    showDeleteDialog: Boolean,
    showCommentDeleteDialog: Boolean,
    showModalLoading: Boolean,
    showShareButton: Boolean,
    onDeleteRequested: () -> Unit,
    onDeleteConfirmed: () -> Unit,
    onDeleteDialogDismissed: () -> Unit,
    onCommentDeleteRequested: (contactKey: String) -> Unit,
    onCommentDeleteConfirmed: () -> Unit,
    onCommentDeleteDialogDismissed: () -> Unit,
    onAuthorClicked: (contactKey: String) -> Unit,
    onCommentButtonClicked: () -> Unit,
    onLikeButtonClicked: () -> Unit,
    onShareButtonClicked: () -> Unit,
    onAttachmentClicked: (attachment: DocumentAttachmentDto) -> Unit,
    onHyperlinkClicked: (url: String) -> Unit,
    onReportClicked: () -> Unit,
    onCommentEditClicked: (replyId: String, text: String?) -> Unit,
    onCommentReportClicked: (contactKey: String, name: String?, timestamp: Instant?, replyId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box lets the dialogs be declared as siblings after the scrolling column and use
    // BoxScope's align; fillMaxSize makes the caller's modifier size the whole screen.
    Box(modifier = modifier.fillMaxSize()) {
        // A single scroll state covers the banner, card, action bar and comments, so the comment
        // list scrolls with the post rather than on its own. The gray background shows around the
        // white card and behind the sections below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThriveColors.gray_100)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner appears only for subscribed users. It is filled with the caller's
            // branding color and uses the inverse text color for contrast on that fill.
            if (userIsSubscribed) {
                Text(
                    text = stringResource(R.string.ThriveBlogSubscribedBanner),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(brandingColor)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    fontSize = 16.sp,
                    color = ThriveColors.primary_inverse
                )
            }
            // The white Surface with a small shadow groups all post content into one card, setting
            // it apart from the action bar and comments drawn on the gray background.
            Surface(
                color = Color.White,
                shadowElevation =  2.dp
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null title is shown as empty text instead of removing the element, so the
                    // Text stays in the layout either way.
                    Text(
                        text = title ?: "",
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ThriveColors.primary,
                        lineHeight = 22.sp
                    )
                    // The community tag row wraps onto new lines when its items exceed the width,
                    // with 8 dp between wrapped lines and 16 dp of space below before the author
                    // block.
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(align = Alignment.CenterVertically)
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                    ) {
                        // FlowRowTagLambda is called with the community name, and the lambda it
                        // returns is invoked at once with this FlowRow scope as receiver. Whatever
                        // it emits is laid out as children of this row, and a null name is handed
                        // through unchanged.
                        FlowRowTagLambda(communityName)(this)
                    }
                    // The whole author block, including the post time, is skipped when there is no
                    // author, so a timestamp without an author is never shown.
                    if (author != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            ThriveUserPhoto(
                                person = author,
                                size = 48.dp,
                                fontSize = 22.sp
                            )
                            Column(
                                modifier = Modifier.padding(start = 8.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = author.uiName,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = ThriveColors.secondary,
                                    lineHeight = 21.sp
                                )
                                // The title-and-company line is omitted whenever
                                // Extensions.isNullOrBlankOrStrNull returns true for it, leaving
                                // only the name and time beside the photo.
                                if (!Extensions.isNullOrBlankOrStrNull(author.uiTitleAndCompany)) {
                                    Text(
                                        text = author.uiTitleAndCompany,
                                        fontSize = 13.sp,
                                        color = ThriveColors.tertiary,
                                        lineHeight = 16.sp
                                    )
                                }
                                // Android's DateUtils phrases the gap between timestamp and the
                                // supplied now, with one-second minimum resolution. In the preview
                                // the post is 5000 seconds old, about 83 minutes, which falls in
                                // the hour range and reads as one hour ago. A timestamp later than
                                // now produces a future phrase instead.
                                if (timestamp != null) {
                                    Text(
                                        text = DateUtils.getRelativeTimeSpanString(
                                            timestamp.toEpochMilli(),
                                            now.toEpochMilli(),
                                            DateUtils.SECOND_IN_MILLIS
                                        ).toString(),
                                        fontSize = 13.sp,
                                        color = ThriveColors.tertiary,
                                        lineHeight = 16.sp
                                    )
                                }
                            }
                        }
                    }
                    // The body is rendered as HTML and trimmed, so leading or trailing whitespace
                    // adds no blank space inside the 16 dp padding. The !! throws on null, so this
                    // branch depends on the preceding check rejecting a null body. Links inside
                    // the HTML are drawn in the branding color with an underline, and taps on them
                    // go to onHyperlinkClicked.
                    if (!Extensions.isNullOrBlankOrStrNull(body)) {
                        HtmlText(
                            text = body!!.trim(),
                            modifier = Modifier.padding(16.dp),
                            fontSize = 16.sp,
                            color = ThriveColors.secondary,
                            urlSpanStyle = SpanStyle(
                                color = brandingColor,
                                textDecoration = TextDecoration.Underline
                            ),
                            lineHeight = 22.sp,
                            onUriClick = onHyperlinkClicked
                        )
                    }
                    // The images header, spacer and strip appear only when at least one URL is
                    // given. The strip scrolls horizontally with its own scroll state, separate
                    // from the page scroll.
                    if (inlineImageUrls.any()) {
                        Text(
                            text = stringResource(id = R.string.ThriveDiscussionImages),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 13.sp,
                            color = ThriveColors.secondary,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The context is read once for the strip and shared by every image
                            // request built below.
                            val context = LocalContext.current
                            // Each URL gets its own request with crossfade enabled. Tapping an
                            // image sends its URL to the same hyperlink callback used for text
                            // links, so the caller decides how an image opens.
                            inlineImageUrls.forEach { url ->
                                val imageRequest = ImageRequest.Builder(context)
                                    .data(url)
                                    .crossfade(true)
                                    .build()
                                // Height is fixed at 128 dp, and matchHeightConstraintsFirst
                                // derives the width from it: 128 × 1.77 = 226.56 dp per slot, of
                                // which the trailing 16 dp padding leaves about 210.56 dp for the
                                // picture. Crop fills that box and cuts off whatever does not fit
                                // the ratio. The post title serves as the content description for
                                // every image.
                                AsyncImage(
                                    model = imageRequest,
                                    contentDescription = title,
                                    modifier = Modifier
                                        .height(128.dp)
                                        .aspectRatio(ratio = 1.77f, matchHeightConstraintsFirst = true) // 16:9
                                        .padding(end = 16.dp, bottom = 0.dp)
                                        .clickable { onHyperlinkClicked(url) }
                                        .background(Color.White)
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                    // Related links form a list with a heading, a divider under the heading, and
                    // dividers only between entries.
                    if (relatedLinks.any()) {
                        Text(
                            text = stringResource(id = R.string.ThriveBlogRelatedLinks),
                            modifier = Modifier.padding(16.dp),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            color = ThriveColors.secondary,
                            lineHeight = 18.sp
                        )
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThriveColors.gray_100
                        )
                        // Each entry shows its raw url as branding-colored text and passes that
                        // same url to onHyperlinkClicked when tapped.
                        relatedLinks.forEach { attachment ->
                            Text(
                                text = attachment.url,
                                modifier = Modifier
                                    .minimumInteractiveComponentSize()
                                    .padding(16.dp)
                                    .clickable { onHyperlinkClicked(attachment.url) }
                                    .fillMaxWidth(),
                                fontSize = 15.sp,
                                color = brandingColor,
                                lineHeight = 20.sp
                            )
                            // The trailing divider is skipped when the entry is equal to the last
                            // element. != compares with equals, so the preview's two links get one
                            // divider between them and none after the second, and any earlier
                            // entry equal to the last one also loses its divider.
                            if (attachment != relatedLinks.last()) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    color = ThriveColors.gray_100
                                )
                            }
                        }
                    }
                }
            }
            // The action bar is removed entirely while the loading dialog is up, so like, share
            // and comment cannot be triggered again during the operation.
            if (!showModalLoading) {
                // Each visible button has weight 1, so the width is split equally among however
                // many are shown. Three buttons get a third each; with share hidden and commenting
                // disabled, the like button takes the whole bar.
                Row(
                    modifier = Modifier
                        .height(54.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (showShareButton) {
                        Box(
                            modifier = Modifier
                                .weight(1.0f)
                                .fillMaxHeight()
                                .clickable { onShareButtonClicked() },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.thrive_share),
                                contentDescription = stringResource(id = R.string.MenuItemShare),
                                modifier = Modifier.size(24.dp),
                                tint = ThriveColors.tertiary
                            )
                        }
                    }
                    // Like is always present. Its icon, tint and count all switch together on
                    // userHasLikedPost. The count also selects a plural string for the content
                    // description, so the spoken label matches the number shown.
                    Row(
                        modifier = Modifier
                            .weight(1.0f)
                            .fillMaxHeight()
                            .clickable { onLikeButtonClicked() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = if (userHasLikedPost) R.drawable.thrive_like_on else R.drawable.thrive_like),
                            contentDescription = pluralStringResource(id = R.plurals.ThriveRecommendations, count = likesCount),
                            modifier = Modifier.size(24.dp),
                            tint = if (userHasLikedPost) brandingColor else ThriveColors.tertiary
                        )
                        Text(
                            text = likesCount.toString(),
                            modifier = Modifier.padding(start = 4.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = if (userHasLikedPost) brandingColor else ThriveColors.tertiary
                        )
                    }
                    // The comment button appears only when canComment is true. It opens nothing
                    // itself and only reports the tap through onCommentButtonClicked.
                    if (canComment) {
                        Box(
                            modifier = Modifier
                                .weight(1.0f)
                                .fillMaxHeight()
                                .clickable { onCommentButtonClicked() },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.thrive_reply_solid),
                                contentDescription = stringResource(R.string.ThriveBlogCommentTitle),
                                modifier = Modifier.size(24.dp),
                                tint = ThriveColors.tertiary
                            )
                        }
                    }
                }
            }
            // The comment list is drawn only when there are comments, inside the same scrolling
            // column, with loading and signatures turned off. The viewing user's contact key and
            // the edit, delete and report callbacks pass straight through, so a delete request
            // from a comment reaches onCommentDeleteRequested, and showCommentDeleteDialog then
            // controls the confirmation below.
            if (comments.any()) {
                ThriveBlogComments(
                    comments = comments,
                    now = now,
                    brandingColor = brandingColor,
                    showLoading = false,
                    showSignatures = false,
                    viewingUserContactKey = viewingUserContactKey,
                    onAuthorClicked = onAuthorClicked,
                    onEditClicked = onCommentEditClicked,
                    onDeleteClicked = onCommentDeleteRequested,
                    onReportClicked = onCommentReportClicked,
                    onHyperlinkClicked = onHyperlinkClicked
                )
            }
        }

        // While loading is set, neither delete dialog is drawn even if its flag is also true.
        if (showModalLoading) {
            // Back press and outside taps are disabled and onDismissRequest is empty, so the user
            // cannot close this dialog. It stays until the caller clears showModalLoading.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        }
        else if (showDeleteDialog) {
            // onDismissRequest does nothing, so a back press or an outside tap leaves the dialog
            // open. It goes away only when the caller clears showDeleteDialog, typically in
            // response to onDeleteConfirmed or onDeleteDialogDismissed.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = onDeleteConfirmed) {
                        Text(text = stringResource(id = R.string.OKBtnTitle), color = brandingColor)
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(onClick = onDeleteDialogDismissed) {
                        Text(text = stringResource(R.string.CancelTitle), color = brandingColor)
                    }
                },
                icon = {
                    Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                },
                title = {
                    Text(text = stringResource(R.string.ThriveDeletePostTitle))
                },
                text = {
                    Text(text = stringResource(R.string.ThriveDeletePostConfirmation))
                },
                containerColor = Color.White
            )
        }
        else if (showCommentDeleteDialog) {
            // This dialog has the same layout as the post-delete dialog but is bound to the
            // comment callbacks. The confirm callback takes no argument, so which comment is meant
            // rests on the contact key reported earlier through onCommentDeleteRequested.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = onCommentDeleteConfirmed) {
                        Text(text = stringResource(id = R.string.OKBtnTitle), color = brandingColor)
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(onClick = onCommentDeleteDialogDismissed) {
                        Text(text = stringResource(R.string.CancelTitle), color = brandingColor)
                    }
                },
                icon = {
                    Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                },
                title = {
                    Text(text = stringResource(R.string.ThriveDeleteCommentTitle))
                },
                text = {
                    Text(text = stringResource(R.string.ThriveDeleteCommentConfirmation))
                },
                containerColor = Color.White
            )
        }
    }
}

/**
 * The preview uses sample data: no inline images, so that section stays hidden; two related links;
 * a post time 5000 seconds in the past; three replies; a subscribed viewer who has not liked the
 * post; and every dialog flag off.
 */
@Preview(name = "Blog Details Screen", showBackground = true)
@Composable
private fun Preview() {
    val inlineImageUrls = listOf<String>()
    // A fresh random contact key is generated each time the preview is built.
    val author = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Firstname",
        familyName = "Lastname",
        displayName = "Firstname Lastname",
        title = "Lead Designer",
        company = "ABC Corporation",
        photoUrl = null,
        profileUrl = null
    )
    // The url fields hold plain labels rather than addresses. The screen shows url as-is, so these
    // appear verbatim, and tapping one hands the label to the no-op hyperlink callback.
    val relatedLinks = listOf(
        ThriveRelatedLink(
            relatedLinkKey = UUID.randomUUID().toString(),
            timestamp = Instant.now(),
            url = "Test Attachment"
        ),
        ThriveRelatedLink(
            relatedLinkKey = UUID.randomUUID().toString(),
            timestamp = Instant.now(),
            url = "Another Attachment"
        ),
    )
    val timestamp = Instant.now().minusSeconds(5000)
    val now = Instant.now()
    // The second and third replies have the same author, time and text and differ only in itemKey.
    // All three authors have null contact keys, while the viewer key passed below is "1".
    val comments = listOf(
        ThriveReply(
            itemKey = "1",
            author = ThrivePerson(
                contactKey = null,
                givenName = "First",
                familyName = "Replier",
                displayName = "First Replier",
                photoUrl = null,
                profileUrl = null
            ),
            timestamp = Instant.now().minusSeconds(3000),
            message = "This is the first test reply",
            signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        ),
        ThriveReply(
            itemKey = "2",
            author = ThrivePerson(
                contactKey = null,
                givenName = "Another",
                familyName = "Person",
                displayName = "Another Person",
                photoUrl = null,
                profileUrl = null
            ),
            timestamp = Instant.now().minusSeconds(2500),
            message = "This is a test reply by another person",
            signature = "This is a test signature.",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        ),
        ThriveReply(
            itemKey = "3",
            author = ThrivePerson(
                contactKey = null,
                givenName = "Another",
                familyName = "Person",
                displayName = "Another Person",
                photoUrl = null,
                profileUrl = null
            ),
            timestamp = Instant.now().minusSeconds(2500),
            message = "This is a test reply by another person",
            signature = "This is a test signature.",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        )
    )
    // A count of one shows the number 1 and selects the plural resource's form for that count in
    // the like button's description.
    val likesCount = 1
    // Every callback is a no-op, so taps in the preview change nothing.
    ThriveBlogDetailsScreen(
        title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus. Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        inlineImageUrls = inlineImageUrls,
        author = author,
        relatedLinks = relatedLinks,
        communityName = "Community Name",
        timestamp = timestamp,
        now = now,
        comments = comments,
        likesCount = likesCount,
        viewingUserContactKey = "1",
        userIsSubscribed = true,
        userHasLikedPost = false,
        canComment = true,
        brandingColor = ThriveColors.fakeBrandingColor,
        showDeleteDialog = false,
        showCommentDeleteDialog = false,
        showModalLoading = false,
        showShareButton = true,
        onDeleteRequested = {},
        onDeleteConfirmed = {},
        onDeleteDialogDismissed = {},
        onCommentDeleteRequested = {},
        onCommentDeleteConfirmed = {},
        onCommentDeleteDialogDismissed = {},
        onAuthorClicked = {},
        onCommentButtonClicked = {},
        onLikeButtonClicked = {},
        onShareButtonClicked = {},
        onAttachmentClicked = {},
        onHyperlinkClicked = {},
        onReportClicked = {},
        onCommentEditClicked = { _, _ -> },
        onCommentReportClicked = { _, _, _, _ -> },
    )
}
