/*
 * Renders one answer in a question thread as a Compose card, driven entirely by its parameters.
 * The caller supplies the liked, reported and like-count state keyed by itemKey, and receives
 * every user action through callbacks. ThriveQuestionAnswer only chooses the frame: a tinted,
 * bordered card with a heading for the best answer, or plain side padding otherwise. It then hands
 * all data unchanged to InnerContent. InnerContent first checks whether itemKey is in the reported
 * list; if so it draws only a collapsed row, otherwise the author header with like and action
 * controls, an HTML notice, the message, image thumbnails, link chips and attachments, each only
 * when it has content. Apart from two remembered scroll positions, this code holds no state of its
 * own, so a tap on like or expand changes the screen only after the caller updates its lists or
 * map and recomposes.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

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
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions
import java.time.Instant

/**
 * Picks the outer frame for one answer and forwards every argument unchanged to InnerContent, so a
 * new parameter must be threaded through both branches below. The outer Box keeps 16dp below each
 * answer and uses IntrinsicSize.Min height, so it sizes to its content's minimum intrinsic height.
 * When isBestAnswer is true, the content sits in a card with a heading and gets its own 16dp side
 * padding inside the card. Otherwise a plain Box supplies the 16dp side padding and InnerContent
 * gets no modifier.
 */
@Composable
fun ThriveQuestionAnswer(
    itemKey: String,
    message: String,
    author: ThrivePerson,
    attachments: List<DocumentAttachmentDto>,
    inlineImages: List<String>,
    inlineLinks: List<Pair<String, String>>,
    hasHtmlContent: Boolean,
    viewOnWebUrl: String?,
    userHasLikedAnswerKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    answerLikeCounts: Map<String, Int>,
    timestamp: Instant,
    now: Instant,
    questionAuthorContactKey: String,
    viewingUserContactKey: String,
    isBestAnswer: Boolean,
    showSignatures: Boolean,
    brandingColor: Color,
    onAuthorClicked: (String) -> Unit,
    onAnswerClicked: (String) -> Unit,
    onEditClicked: (String, String) -> Unit,
    onMarkAsBestAnswerClicked: (String) -> Unit,
    onReportClicked: (String, String, Instant, String) -> Unit,
    onLikeClicked: (String, Boolean) -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
    onExpandAnswerClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(
                bottom = 16.dp
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // The best-answer branch nests two 16dp horizontal paddings: one insets the card from the
        // screen edges and one insets the content from the card border. Content therefore sits
        // 32dp in from each edge, versus 16dp for other answers.
        if(isBestAnswer) {
            // Padding is applied before background and border, so the 20% alpha tint and the 1dp
            // brandingColor border are drawn inside the 16dp margins. The bottom 16dp adds a gap
            // under the card on top of the outer Box's 16dp.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(
                        bottom = 16.dp
                    )
                    .background(brandingColor.copy(alpha = 0.2f), RoundedCornerShape(4.dp))
                    .border(1.dp, brandingColor, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.TopStart,
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Heading above the content, drawn only for the best answer, in brandingColor
                    // to match the card border.
                    Text(
                        text = stringResource(R.string.ThriveQuestionBestAnswer),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                        color = brandingColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 22.sp
                    )
                    // The 8dp bottom padding here keeps content off the card's lower border; for a
                    // collapsed reported answer it adds to that row's own 16dp bottom padding.
                    InnerContent(
                        itemKey = itemKey,
                        message = message,
                        author = author,
                        attachments = attachments,
                        inlineImages = inlineImages,
                        inlineLinks = inlineLinks,
                        hasHtmlContent = hasHtmlContent,
                        viewOnWebUrl = viewOnWebUrl,
                        questionAuthorContactKey = questionAuthorContactKey,
                        viewingUserContactKey = viewingUserContactKey,
                        userHasLikedAnswerKeys = userHasLikedAnswerKeys,
                        userHasReportedItemKeys = userHasReportedItemKeys,
                        answerLikeCounts = answerLikeCounts,
                        timestamp = timestamp,
                        now = now,
                        isBestAnswer = isBestAnswer,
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
                        onExpandAnswerClicked = onExpandAnswerClicked,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(
                                bottom = 8.dp
                            )
                    )
                }
            }
        }
        else {
            // Non-best answers get only the side padding; the collapsed row makes up for it with
            // its own 16dp top padding, because no heading sits above it.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                InnerContent(
                    itemKey = itemKey,
                    message = message,
                    author = author,
                    attachments = attachments,
                    inlineImages = inlineImages,
                    inlineLinks = inlineLinks,
                    hasHtmlContent = hasHtmlContent,
                    viewOnWebUrl = viewOnWebUrl,
                    questionAuthorContactKey = questionAuthorContactKey,
                    viewingUserContactKey = viewingUserContactKey,
                    userHasLikedAnswerKeys = userHasLikedAnswerKeys,
                    userHasReportedItemKeys = userHasReportedItemKeys,
                    answerLikeCounts = answerLikeCounts,
                    timestamp = timestamp,
                    now = now,
                    isBestAnswer = isBestAnswer,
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
                    onExpandAnswerClicked = onExpandAnswerClicked,
                )
            }
        }
    }
}

/**
 * Lays out the body of one answer in a single column, deciding the visibility of each section from
 * the arguments on every recomposition. The reported check comes first and, when it matches,
 * replaces everything else. Otherwise the header row, HTML notice, message, images, links and
 * attachments follow in that fixed order, each skipped when its input is empty. Callbacks are
 * wrapped so they carry itemKey or the tapped item back to the caller.
 */
@Composable
private fun InnerContent(
    itemKey: String,
    message: String,
    author: ThrivePerson,
    attachments: List<DocumentAttachmentDto>,
    inlineImages: List<String>,
    inlineLinks: List<Pair<String, String>>,
    hasHtmlContent: Boolean,
    viewOnWebUrl: String?,
    questionAuthorContactKey: String,
    viewingUserContactKey: String,
    userHasLikedAnswerKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    answerLikeCounts: Map<String, Int>,
    timestamp: Instant,
    now: Instant,
    isBestAnswer: Boolean,
    showSignatures: Boolean,
    brandingColor: Color,
    onAuthorClicked: (String) -> Unit,
    onAnswerClicked: (String) -> Unit,
    onEditClicked: (String, String) -> Unit,
    onMarkAsBestAnswerClicked: (String) -> Unit,
    onReportClicked: (String, String, Instant, String) -> Unit,
    onLikeClicked: (String, Boolean) -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
    onExpandAnswerClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained after the caller's modifier, so padding passed in from the
    // best-answer branch shrinks the width the column fills.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A reported answer is collapsed into a single row that can be tapped to expand it
        if (userHasReportedItemKeys.contains(itemKey)) {
            // Padding flips with isBestAnswer: a plain answer gets 16dp on top, since nothing is
            // above it, and the best-answer card gets 16dp below, since its heading is already on
            // top. The whole row is clickable, and the caller decides what expanding means by
            // reacting to onExpandAnswerClicked(itemKey).
            Row(
                modifier = Modifier
                    .padding(
                        top = if(isBestAnswer) { 0.dp } else { 16.dp },
                        bottom = if(isBestAnswer) { 16.dp } else { 0.dp }
                    )
                    .fillMaxWidth()
                    .clickable { onExpandAnswerClicked(itemKey) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The warning icon has no content description, because the text beside it already
                // states that the content is hidden.
                Icon(
                    painter = painterResource(R.drawable.thrive_warning),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = ThriveColors.red
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The answer-type label is lowercased before it is substituted into the
                // hidden-content title, so it reads as part of the sentence.
                Text(
                    text = stringResource(R.string.ThriveReportHiddenContentTitle, stringResource(R.string.ThriveReportTypeQuestionAnswer).lowercase()),
                    color = ThriveColors.primary,
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic
                )
                Spacer(modifier = Modifier.width(8.dp))
                // getRelativeTimeSpanString measures timestamp against the passed now rather than
                // the clock, so the label only changes when the caller supplies a new now. With
                // SECOND_IN_MILLIS resolution, an answer 3000 seconds old gives text like "50
                // minutes ago" in English.
                val timeAgo = DateUtils.getRelativeTimeSpanString(timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString()
                Text(
                    text = timeAgo,
                    color = ThriveColors.tertiary,
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic,
                )
                // The weighted spacer takes the leftover width, so the expand icon sits at the
                // row's end.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.thrive_replies_expand),
                    contentDescription = stringResource(R.string.ThriveDiscussionExpandReply),
                    modifier = Modifier
                        .size(16.dp),
                    tint = ThriveColors.tertiary
                )
            }
        } else {
            // Header row: photo, name column and flexible spacer, with the like counter and
            // actions pushed to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ThriveUserPhoto(
                    author
                )
                // fillMaxWidth(0.75f) limits the name column to three quarters of the width the
                // row offers it, leaving room for the like counter and action controls after the
                // spacer.
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .fillMaxWidth(0.75f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Name and relative time each keep to one line with an ellipsis, so a long
                        // name is cut rather than wrapped.
                        Text(
                            text = author.uiName,
                            color = ThriveColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Uses the same relative-time call as the collapsed row, so both show
                        // identical text for the same timestamp and now.
                        val timeAgo = DateUtils.getRelativeTimeSpanString(timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS).toString()
                        Text(
                            text = timeAgo,
                            color = ThriveColors.tertiary,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The title-and-company line and its 1dp spacer appear only when
                    // Extensions.isNullOrBlankOrStrNull returns false for uiTitleAndCompany.
                    if(Extensions.isNullOrBlankOrStrNull(author.uiTitleAndCompany).not()) {
                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = author.uiTitleAndCompany,
                            color = ThriveColors.tertiary,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Liked state and count are read from the caller's collections by itemKey; an
                    // answer with no entry in answerLikeCounts shows 0.
                    val userHasLikedItem = (userHasLikedAnswerKeys.contains(itemKey))
                    val likeCount = answerLikeCounts.getOrElse(itemKey) { 0 }
                    // The callback gets the requested new state, not the current one: an answer
                    // already in userHasLikedAnswerKeys sends false, otherwise true. Neither the
                    // icon nor the count changes until the caller updates the list and the map,
                    // since both are read straight from them. minimumInteractiveComponentSize
                    // enlarges the touch target around the 16dp icon and number.
                    Row(
                        modifier = Modifier
                            .minimumInteractiveComponentSize()
                            .clickable { onLikeClicked(itemKey, !userHasLikedItem) },
                        verticalAlignment = Alignment.Top,
                    ) {
                        // contentDescription uses the plural resource chosen by likeCount, so
                        // screen readers hear the count with the matching plural form.
                        Icon(
                            painter = painterResource(if(userHasLikedItem) { R.drawable.thrive_like_on } else { R.drawable.thrive_like }),
                            contentDescription = pluralStringResource(R.plurals.ThriveRecommendations, likeCount),
                            modifier = Modifier.size(16.dp),
                            tint = if(userHasLikedItem) { brandingColor } else { ThriveColors.tertiary }
                        )
                        Text(
                            text = likeCount.toString(),
                            modifier = Modifier.padding(start = 4.dp),
                            color = if(userHasLikedItem) { brandingColor } else { ThriveColors.secondary },
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // author.contactKey can be null, as in the previews; it then never equals
                    // viewingUserContactKey, so editing is not offered.
                    val isOwnAnswer = (viewingUserContactKey == author.contactKey)
                    // Mark-as-best depends only on whether the viewer asked the question, not on
                    // isBestAnswer or on who wrote this answer.
                    val isQuestionAuthor = (viewingUserContactKey == questionAuthorContactKey)
                    // The lambdas close over itemKey, message, author.uiName and timestamp, so
                    // ThriveQuestionAnswerActions can trigger them without arguments;
                    // onEditClicked receives the untrimmed message.
                    ThriveQuestionAnswerActions(
                        canEdit = isOwnAnswer,
                        canMarkAsBestAnswer = isQuestionAuthor,
                        onEditClicked = { onEditClicked(itemKey, message) },
                        onMarkAsBestAnswerClicked = { onMarkAsBestAnswerClicked(itemKey) },
                        onReportClicked = {
                            onReportClicked(
                                itemKey,
                                author.uiName,
                                timestamp,
                                message
                            )
                        }
                    )
                }
            }

            // When hasHtmlContent is true, this notice is shown in addition to the message, not in
            // place of it.
            if (hasHtmlContent) {
                // Padding comes before background and border, so the grey box and its
                // half-transparent brandingColor border stop 16dp short of the end edge and leave
                // 16dp below.
                Column(
                    modifier = Modifier
                        .padding(
                            end = 16.dp,
                            bottom = 16.dp
                        )
                        .background(ThriveColors.gray_050, RoundedCornerShape(4.dp))
                        .border(1.dp, brandingColor.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.ThriveDiscussionReplyContainsHtml),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(
                                top = 8.dp
                            ),
                        color = ThriveColors.secondary,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )
                    val htmlLinkText = stringResource(R.string.ThriveDiscussionReplyContainsHtmlLink)
                    Text(
                        text = htmlLinkText,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(bottom = 8.dp)
                            .clickable {
                                // The link text is always clickable, but a tap reaches
                                // onHyperlinkClicked only when Extensions.isNullOrBlankOrStrNull
                                // returns false for viewOnWebUrl; otherwise the tap does nothing.
                                if (Extensions.isNullOrBlankOrStrNull(viewOnWebUrl).not()) {
                                    onHyperlinkClicked(viewOnWebUrl)
                                }
                            },
                        color = brandingColor,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )
                }
            }

            // The message is checked on its untrimmed value but displayed trimmed, so leading and
            // trailing whitespace and newlines are dropped from what the user sees.
            if (Extensions.isNullOrBlankOrStrNull(message).not()) {
                Text(
                    text = message.trim(),
                    modifier = Modifier.padding(end = 16.dp),
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                )
            }

            // This 8dp gap is always drawn, even when no images, links or attachments follow.
            Spacer(Modifier.height(8.dp))

            // The image and link sections each add another 8dp above their headings, giving 16dp
            // after the message.
            if (inlineImages.any()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.ThriveDiscussionReplyImages),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The row scrolls sideways, so any number of thumbnails stays on one line instead
                // of wrapping.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(end = 16.dp).padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // LocalContext is read inside the loop, and every thumbnail gets its own
                    // request with crossfade enabled.
                    inlineImages.forEach { imageLink ->
                        val context = LocalContext.current
                        val imageRequest = ImageRequest.Builder(context)
                            .data(imageLink)
                            .crossfade(true)
                            .build()
                        // Images are cropped to a 48dp square with 4dp rounded corners, and
                        // placeholderPainter is shown while loading. Tapping an image hands its
                        // URL to onHyperlinkClicked, the same callback used for links.
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .size(48.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .clickable { onHyperlinkClicked(imageLink) },
                            placeholder = placeholderPainter(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            if (inlineLinks.any()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.ThriveDiscussionReplyLinks),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(end = 16.dp).padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each pair holds the target in first and the label in second: the label is
                    // drawn and the target is passed on tap. Because clickable comes after the
                    // padding, the tap area is the text inside the chip's padding, while the
                    // border encloses the padding.
                    inlineLinks.forEach { link ->
                        Text(
                            text = link.second,
                            modifier = Modifier
                                .border(1.dp, ThriveColors.gray_150, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                .clickable { onHyperlinkClicked(link.first) },
                            color = brandingColor,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // A spacer follows every chip, including the last.
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
            // The attachments heading has 16dp above and below it and no extra spacer, unlike the
            // image and link sections.
            if (attachments.any()) {
                Text(
                    text = stringResource(R.string.ThriveDiscussionAttachments),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp
                )
                // The divider colour is darker on the best answer so it stays visible against the
                // tinted card.
                HorizontalDivider(
                    color = if(isBestAnswer) { ThriveColors.gray_300 } else { ThriveColors.gray_100 }
                )

                // The label falls back from fileName to downloadUrl and then to the literal "(no
                // name)". minimumInteractiveComponentSize is applied before the 16dp vertical
                // padding and the click, so each row keeps at least the minimum touch size.
                attachments.forEach { attachment ->
                    Text(
                        text = attachment.fileName ?: attachment.downloadUrl ?: "(no name)",
                        modifier = Modifier
                            .minimumInteractiveComponentSize()
                            .padding(
                                vertical = 16.dp
                            )
                            .clickable {
                                onAttachmentClicked(attachment)
                            }
                            .fillMaxWidth(),
                        color = brandingColor,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )
                    // A divider is drawn between items but not after the last. The check uses
                    // equality, so an earlier item equal to the last one also gets no divider.
                    // last() always has an item to return, since this runs inside the any()
                    // branch.
                    if (attachments.last() != attachment) {
                        HorizontalDivider(
                            color = if(isBestAnswer) { ThriveColors.gray_300 } else { ThriveColors.gray_100 }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of a regular answer. itemKey "1" is in the liked list but answerLikeCounts is empty, so
 * it shows the filled icon with a count of 0. The reported list lacks "1", so the full body
 * renders. The viewer matches the question author, so mark-as-best is offered, while the null
 * author contactKey turns editing off. Two attachments show the divider between them.
 */
@Preview
@Composable
private fun Preview() {
    ThriveQuestionAnswer(
        itemKey = "1",
        message = "This is a test answer",
        author = ThrivePerson(
            contactKey = null,
            givenName = "Firstname",
            familyName = "Lastname",
            displayName = "Firstname Lastname",
            title = "Chief Technology Officer",
            company = "TriOptimum Corporation",
            photoUrl = null,
            profileUrl = null
        ),
        attachments = listOf(
            DocumentAttachmentDto(
                fileName = "Example attachment 1",
                downloadUrl = "https://example.com/fake-download-url-1",
                iconUrl = "https://example.com/fake-icon-url-1"
            ),
            DocumentAttachmentDto(
                fileName = "Example attachment 2",
                downloadUrl = "https://example.com/fake-download-url-2",
                iconUrl = "https://example.com/fake-icon-url-2"
            )
        ),
        inlineImages = listOf(),
        inlineLinks = listOf(),
        hasHtmlContent = false,
        viewOnWebUrl = null,
        userHasLikedAnswerKeys = listOf("1"),
        userHasReportedItemKeys = listOf(""),
        answerLikeCounts = mapOf(),
        timestamp = Instant.now().minusSeconds(3000),
        now = Instant.now(),
        questionAuthorContactKey = "1",
        viewingUserContactKey = "1",
        isBestAnswer = false,
        showSignatures = false,
        brandingColor = ThriveColors.fakeBrandingColor,
        onAuthorClicked = {  },
        onAnswerClicked = {  },
        onEditClicked = { _, _ -> },
        onMarkAsBestAnswerClicked = {  },
        onReportClicked = { _, _, _, _ ->  },
        onLikeClicked = { _, _ ->   },
        onHyperlinkClicked = {  },
        onAttachmentClicked = {  },
        onExpandAnswerClicked = { _ ->  }
    )
}


/**
 * Same data as the regular preview, but with isBestAnswer true and an empty reported list, showing
 * the tinted card, its heading and the darker dividers.
 */
@Preview
@Composable
private fun PreviewBestAnswer() {
    ThriveQuestionAnswer(
        itemKey = "1",
        message = "This is a test answer",
        author = ThrivePerson(
            contactKey = null,
            givenName = "Firstname",
            familyName = "Lastname",
            displayName = "Firstname Lastname",
            title = "Chief Technology Officer",
            company = "TriOptimum Corporation",
            photoUrl = null,
            profileUrl = null
        ),
        attachments = listOf(
            DocumentAttachmentDto(
                fileName = "Example attachment 1",
                downloadUrl = "https://example.com/fake-download-url-1",
                iconUrl = "https://example.com/fake-icon-url-1"
            ),
            DocumentAttachmentDto(
                fileName = "Example attachment 2",
                downloadUrl = "https://example.com/fake-download-url-2",
                iconUrl = "https://example.com/fake-icon-url-2"
            )
        ),
        inlineImages = listOf(),
        inlineLinks = listOf(),
        hasHtmlContent = false,
        viewOnWebUrl = null,
        userHasLikedAnswerKeys = listOf("1"),
        userHasReportedItemKeys = listOf(),
        answerLikeCounts = mapOf(),
        timestamp = Instant.now().minusSeconds(3000),
        now = Instant.now(),
        questionAuthorContactKey = "1",
        viewingUserContactKey = "1",
        isBestAnswer = true,
        showSignatures = false,
        brandingColor = ThriveColors.fakeBrandingColor,
        onAuthorClicked = {  },
        onAnswerClicked = {  },
        onEditClicked = { _, _ -> },
        onMarkAsBestAnswerClicked = {  },
        onReportClicked = { _, _, _, _ ->  },
        onLikeClicked = { _, _ ->   },
        onHyperlinkClicked = {  },
        onAttachmentClicked = {  },
        onExpandAnswerClicked = { _ ->  }
    )
}
