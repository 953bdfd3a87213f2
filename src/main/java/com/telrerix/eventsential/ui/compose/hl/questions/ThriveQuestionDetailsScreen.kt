/*
 * Shows the detail view of one question: an optional subscribed banner, a white elevated card, an
 * action bar, the answers list, and a blocking loading dialog on top. The card holds the title,
 * community and tags, the author block, the HTML body, inline images and attachments. The function
 * holds no state of its own. Every value it shows comes in as a parameter, and every tap goes out
 * through a callback. The caller must update its own state, such as like counts, liked keys or the
 * loading flag, and recompose for any change to appear. The `now` parameter drives every relative
 * time on the screen.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions
import de.charlex.compose.material3.HtmlText
import java.time.Instant
import java.util.UUID

/**
 * Stateless screen composable. Answer-related inputs (liked keys, reported keys, like counts, best
 * answer key) are matched against answer item keys inside ThriveQuestionAnswers. The two contact
 * keys are only forwarded there and are not used on the question itself. Callbacks that take no
 * argument leave it to the caller to decide what the tap means; for example, like versus unlike
 * depends on the caller's own `userHasLikedPost`.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThriveQuestionDetailsScreen(
    title: String?,
    body: String?,
    inlineImageUrls: List<String>,
    author: ThrivePerson?,
    attachments: List<DocumentAttachmentDto>,
    communityName: String?,
    tags: List<ThriveItemTag>,
    timestamp: Instant?,
    now: Instant,
    answers: List<ThriveReply>,
    bestAnswerKey: String?,
    likesCount: Int,
    questionAuthorContactKey: String,
    viewingUserContactKey: String,
    userIsSubscribed: Boolean,
    userIsMemberOfCommunity: Boolean,
    userHasLikedPost: Boolean,
    userHasLikedAnswerKeys: List<String>,
    userHasReportedItemKeys: List<String>,
    answerLikeCounts: Map<String, Int>,
    brandingColor: Color,
    showModalLoading: Boolean,
    showShareButton: Boolean,
    onAuthorClicked: (String) -> Unit,
    onAnswerButtonClicked: () -> Unit,
    onLikeButtonClicked: () -> Unit,
    onShareButtonClicked: () -> Unit,
    onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    onAnswerEditClicked: (String, String) -> Unit,
    onAnswerMarkAsBestAnswerClicked: (String) -> Unit,
    onAnswerReportClicked: (String, String, Instant, String) -> Unit,
    onAnswerLikeButtonClicked: (String, Boolean) -> Unit,
    onAnswerExpandClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // The root Box exists so the loading Dialog can be declared as a sibling after the scrolling
    // Column. The Column stays composed under the dialog.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        ) {
        // Remembered so the vertical scroll position survives recomposition, for example when like
        // counts or the loading flag change.
        val scrollState = rememberScrollState()

        // The whole page scrolls as one column. The gray_100 background shows around the white
        // card, behind the action bar and behind the answers.
        Column(
            modifier = Modifier
                .background(ThriveColors.gray_100)
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            ) {
            // The banner appears only when subscribed. The background is applied before padding,
            // so the branding colour also fills the 16dp/8dp padded area edge to edge.
            if (userIsSubscribed) {
                Text(
                    modifier = Modifier
                        .background(brandingColor)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.ThriveQuestionSubscribedBanner),
                    color = ThriveColors.primary_inverse,
                    fontSize = 16.sp
                    )
            }

            // The white surface with a 2dp shadow groups all question content apart from the
            // action bar and answers below it.
            Surface(
                color = Color.White,
                shadowElevation = 2.dp,
                ) {
                // Only top padding is set here. Bottom spacing comes from whichever child section
                // is last, such as the body, images or attachment rows.
                Column(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    ) {
                    // A null title is rendered as an empty string, so the Text is still composed
                    // rather than removed.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = title ?: "",
                        color = ThriveColors.primary,
                        lineHeight = 22.sp,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        )

                    // FlowRow wraps the community name and tags onto extra lines when they do not
                    // fit. Wrapped lines are spaced 8dp apart vertically, and no horizontal
                    // spacing is set between items.
                    FlowRow(
                        modifier = Modifier
                            .wrapContentHeight(Alignment.CenterVertically)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                        ) {
                        // The community name, when present, always comes first, followed by the
                        // tags in list order. With no community and no tags the row is empty but
                        // keeps its 8dp top and 16dp bottom padding.
                        if (communityName != null) {
                            Text(
                                text = communityName,
                                color = ThriveColors.tertiary,
                                fontSize = 13.sp,
                                )
                        }

                        // Only each tag's label is shown; the other tag fields are not used on
                        // this screen.
                        tags.forEach { tag ->
                            Text(
                                text = tag.label,
                                color = ThriveColors.tertiary,
                                fontSize = 13.sp,
                                )
                        }
                    }

                    // The whole author block is skipped when author is null. Because the timestamp
                    // is drawn inside this block, a question with a timestamp but no author shows
                    // no time.
                    if (author != null) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            ) {
                            ThriveUserPhoto(author, Modifier, 48.dp, 22.sp)

                            Column(
                                modifier = Modifier.padding(start = 8.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                ) {
                                Text(
                                    text = author.uiName,
                                    lineHeight = 21.sp,
                                    color = ThriveColors.secondary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    )

                                // The title/company line is omitted whenever
                                // Extensions.isNullOrBlankOrStrNull returns true for it.
                                if (!Extensions.isNullOrBlankOrStrNull(author.uiTitleAndCompany)) {
                                    Text(
                                        text = author.uiTitleAndCompany,
                                        lineHeight = 16.sp,
                                        color = ThriveColors.tertiary,
                                        fontSize = 13.sp,
                                        )
                                }

                                if (timestamp != null) {
                                    // Produces a localized relative phrase measured from `now`,
                                    // with one-second resolution. For example, the preview's
                                    // timestamp 5000 s before now is 83 minutes, which is shown as
                                    // 1 hour ago. A timestamp after `now` gives a future phrase
                                    // instead.
                                    val timestampText = DateUtils.getRelativeTimeSpanString(
                                        timestamp.toEpochMilli(),
                                        now.toEpochMilli(),
                                        DateUtils.SECOND_IN_MILLIS
                                        )

                                    Text(
                                        text = timestampText.toString(),
                                        lineHeight = 16.sp,
                                        color = ThriveColors.tertiary,
                                        fontSize = 13.sp,
                                        )
                                }
                            }
                        }
                    }

                    // The body is trimmed and rendered as HTML. Link spans take the branding
                    // colour with an underline, and tapped URIs go to onHyperlinkClicked. The `?:
                    // ""` is needed because the compiler cannot smart-cast `body` through the
                    // Extensions check.
                    if (!Extensions.isNullOrBlankOrStrNull(body)) {
                        HtmlText(
                            modifier = Modifier
                                .padding(16.dp),
                            text = body?.trim() ?: "",
                            urlSpanStyle = SpanStyle(
                                color = brandingColor,
                                textDecoration = TextDecoration.Underline,
                                ),
                            color = ThriveColors.secondary,
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            onUriClick = onHyperlinkClicked
                            )
                    }

                    // The "Images" heading and the image row appear only when at least one URL is
                    // given.
                    if (inlineImageUrls.any()) {
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp),
                            text = stringResource(R.string.ThriveDiscussionImages),
                            color = ThriveColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                            )
                        Spacer(Modifier.height(8.dp))

                        // This separate scroll state shadows the outer vertical one and belongs to
                        // the horizontal image strip only. It is remembered inside the `if`, so
                        // the strip's position resets if the image list becomes empty and later
                        // refills.
                        val scrollState = rememberScrollState()
                        // With Center arrangement, a few images that fit are centred. When their
                        // total width exceeds the row, the row scrolls horizontally instead.
                        Row(
                            modifier = Modifier
                                .horizontalScroll(scrollState)
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                            ) {
                            inlineImageUrls.forEach { url ->
                                val context = LocalContext.current
                                // A Coil request with crossfade is built per URL on every
                                // composition of this row.
                                val imageRequest = ImageRequest.Builder(context)
                                    .data(url)
                                    .crossfade(true)
                                    .build()

                                // Each tile is 128dp tall, and aspectRatio with height-first
                                // matching makes it 128 × 1.77 ≈ 226.6dp wide. The 16dp end
                                // padding comes out of that width, leaving about 210.6dp of
                                // picture, and crops it to fill.
                                AsyncImage(
                                    model = imageRequest,
                                    modifier = Modifier
                                        .height(128.dp)
                                        .aspectRatio(1.77f, true)
                                        .padding(end = 16.dp)
                                        .clickable {
                                            // Tapping an image reports its URL through the same
                                            // callback as body links, so the caller handles both
                                            // the same way. Every image uses the question title as
                                            // its content description.
                                            onHyperlinkClicked(url)
                                        }
                                        .background(
                                            color = Color.White
                                            )
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentDescription = title,
                                    contentScale = ContentScale.Crop,
                                    )
                            }
                        }
                    }

                    // The attachments heading, a divider and one row per attachment appear only
                    // when the list is non-empty.
                    if (attachments.any()) {
                        Text(
                            modifier = Modifier
                                .padding(16.dp),
                            text = stringResource(R.string.ThriveDiscussionAttachments),
                            color = ThriveColors.secondary,
                            fontSize = 13.sp,
                            lineHeight = 18.sp,
                            fontWeight = FontWeight.Medium
                            )
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThriveColors.gray_100
                            )

                        attachments.forEach {
                            // The label falls back from file name to download URL to the literal
                            // "(no name)". For example, an attachment with a null fileName and a
                            // URL shows the URL.
                            val attachmentText = it.fileName
                                ?: it.downloadUrl
                                ?: "(no name)"

                            // Each row is at least the minimum interactive size. Because clickable
                            // comes after the 16dp padding, only the area inside that padding
                            // reacts to taps. The whole DTO is passed to onAttachmentClicked.
                            Text(
                                modifier = Modifier
                                    .minimumInteractiveComponentSize()
                                    .padding(16.dp)
                                    .clickable { onAttachmentClicked(it) }
                                    .fillMaxWidth(),
                                text = attachmentText,
                                color = brandingColor,
                                fontSize = 15.sp,
                                lineHeight = 20.sp,
                                )

                            // A divider is drawn between rows but not after the last one. The test
                            // uses equality with `last()`, so any earlier entry that equals the
                            // last one also gets no divider.
                            if (it != attachments.last()) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    color = ThriveColors.gray_100
                                    )
                            }
                        }
                    }
                }
            }

            // The action bar is removed while the loading dialog is up, so no like, share or reply
            // taps can be sent during it.
            if (!showModalLoading) {
                Row(
                    modifier = Modifier.height(54.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    ) {
                    // Every visible action takes weight 1f, so the actions split the bar's width
                    // equally. For example, on a 360dp width, share + like + reply get 120dp each,
                    // and like alone fills the full width.
                    if (showShareButton) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onShareButtonClicked() },
                            contentAlignment = Alignment.Center
                            ) {
                            Icon(
                                modifier = Modifier.size(24.dp),
                                painter = painterResource(R.drawable.thrive_share),
                                contentDescription = stringResource(R.string.MenuItemShare),
                                tint = ThriveColors.tertiary,
                                )
                        }
                    }

                    // The like action is always shown. When the post is liked, it uses the filled
                    // icon and the branding colour for both icon and count. Its accessibility text
                    // is the plural string chosen by likesCount, for example the singular form for
                    // 1.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable { onLikeButtonClicked() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                        ) {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            painter = if (userHasLikedPost) painterResource(R.drawable.thrive_like_on)
                                else painterResource(R.drawable.thrive_like),
                            contentDescription = pluralStringResource(R.plurals.ThriveRecommendations, likesCount),
                            tint = if (userHasLikedPost) brandingColor else ThriveColors.tertiary
                            )
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp),
                            text = likesCount.toString(),
                            color = if (userHasLikedPost) brandingColor else ThriveColors.tertiary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            )
                    }

                    // The reply action is offered only to community members. Non-members see share
                    // (if enabled) and like only.
                    if (userIsMemberOfCommunity) {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onAnswerButtonClicked() },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                            ) {
                            Icon(
                                modifier = Modifier.size(24.dp),
                                painter = painterResource(R.drawable.thrive_reply_solid),
                                contentDescription = stringResource(R.string.ThriveQuestionReplyTitle),
                                tint = ThriveColors.tertiary,
                                )
                        }
                    }
                }
            }

            // The answers section is drawn only when there is at least one answer. All arguments
            // are positional, so their order must match ThriveQuestionAnswers' signature. The two
            // `false` literals and the empty lambda fill parameters whose meaning is set there.
            if (answers.any()) {
                ThriveQuestionAnswers(
                    answers,
                    bestAnswerKey,
                    userHasLikedAnswerKeys,
                    userHasReportedItemKeys,
                    answerLikeCounts,
                    userIsMemberOfCommunity,
                    questionAuthorContactKey,
                    viewingUserContactKey,
                    now,
                    brandingColor,
                    false,
                    false,
                    onAuthorClicked,
                    { },
                    onAnswerEditClicked,
                    onAnswerMarkAsBestAnswerClicked,
                    onAnswerReportClicked,
                    onAnswerLikeButtonClicked,
                    onHyperlinkClicked,
                    onAttachmentClicked,
                    onAnswerExpandClicked,
                    )
            }
        }

        // While showModalLoading is true, a dialog is shown that cannot be dismissed by back press
        // or outside taps. Its onDismissRequest is a no-op, so only the caller setting the flag to
        // false removes it.
        if (showModalLoading) {
            Dialog(
                onDismissRequest = { /* Do nothing */ },
                properties = DialogProperties(false, false),
                ) {
                // A 100dp white rounded box holds a spinner in the branding colour.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center,
                    ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        }
    }
}

// region Previews
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // Sample data exercises most sections. Subscribed shows the banner. The timestamp renders as 1
    // hour ago. Two attachments get one divider between them. An empty image list hides the strip.
    // bestAnswerKey "2" matches the second reply. Equal contact keys "1" show the screen as the
    // question author would see it. Author keys are random UUIDs, so they change on every preview
    // render.
    ThriveQuestionDetailsScreen(
        title = "Question, Hendrerit Fames eu Risus Amet Pellentesque Nibh Diam Senectus",
        body = "Tristique amet lacus aliquam adipiscing morbi et. Natoque amet ullamcorper vel ullamcorper a cursus aliquet morbi sit. At lacus ullamcorper proin tristique nibh fermentum lorem nisl in. Scelerisque pellentesque blandit faucibus sed mauris lorem in. Ipsum aliquam porttitor diam aenean amet nec adipiscing. Molestie dolor consectetur fermentum mattis.\n" +
                "\n" +
                "Magna turpis eu ultricies in et. In vulputate faucibus nunc non pellentesque nunc purus. Sagittis eget volutpat viverra amet. Nulla orci mattis ultricies sem quis in velit.",
        inlineImageUrls = emptyList(),
        author = ThrivePerson(
            UUID.randomUUID().toString(),
            "Firstname",
            "Lastname",
            "Firstname Lastname",
            "Lead Designer",
            "ABC Corporation",
            null,
            null,
            ),
        attachments = listOf(
            DocumentAttachmentDto(
                key = UUID.randomUUID().toString(),
                fileName = "Test Attachment",
                downloadUrl = "https://example.com/1/",
                ),
            DocumentAttachmentDto(
                key = UUID.randomUUID().toString(),
                fileName = "Another Attachment",
                downloadUrl = "https://example.com/2/",
                ),
            ),
        communityName = "Community Name",
        tags = listOf(
            ThriveItemTag("Optional Tag 1", null, null),
            ThriveItemTag("Optional Tag 2", null, null),
            ThriveItemTag("Optional Tag 3", null, null),
            ),
        timestamp = Instant.now().minusSeconds(5000),
        now = Instant.now(),
        answers = listOf(
            ThriveReply(
                itemKey = "1",
                author = ThrivePerson(
                    UUID.randomUUID().toString(),
                    "First",
                    "Replier",
                    "First Replier",
                    "Lead Designer",
                    "ABC Corporation",
                    null,
                    null,
                    ),
                timestamp = Instant.now().minusSeconds(3000),
                message = "This is the first test reply",
                signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
                inlineLinks = emptyList(),
                inlineImages = emptyList(),
                viewOnWebUrl = null,
                hasHtmlContent = false
            ),
            ThriveReply(
                itemKey = "2",
                author = ThrivePerson(
                    UUID.randomUUID().toString(),
                    "Another",
                    "Person",
                    "Another Person",
                    "Lead Designer",
                    "ABC Corporation",
                    null,
                    null,
                    ),
                timestamp = Instant.now().minusSeconds(2500),
                message = "This is a test reply by another person",
                signature = "This is a test signature.",
                inlineLinks = emptyList(),
                inlineImages = emptyList(),
                viewOnWebUrl = null,
                hasHtmlContent = false
                ),
            ThriveReply(
                itemKey = "3",
                author = ThrivePerson(
                    UUID.randomUUID().toString(),
                    "Someone",
                    "Else",
                    "Someone Else",
                    "Lead Designer",
                    "ABC Corporation",
                    null,
                    null,
                    ),
                timestamp = Instant.now().minusSeconds(2300),
                message = "This is another test reply by someone else",
                signature = null,
                inlineLinks = emptyList(),
                inlineImages = emptyList(),
                viewOnWebUrl = null,
                hasHtmlContent = false
                ),
            ),
        bestAnswerKey = "2",
        likesCount = 1,
        questionAuthorContactKey = "1",
        viewingUserContactKey = "1",
        userIsSubscribed = true,
        userIsMemberOfCommunity = true,
        userHasLikedPost = false,
        userHasLikedAnswerKeys = listOf("1"),
        userHasReportedItemKeys = listOf("1"),
        answerLikeCounts = emptyMap(),
        brandingColor = ThriveColors.fakeBrandingColor,
        showModalLoading = false,
        showShareButton = true,
        onAuthorClicked = { },
        onAnswerButtonClicked = { },
        onLikeButtonClicked = { },
        onShareButtonClicked = { },
        onAttachmentClicked = { },
        onHyperlinkClicked = { },
        onAnswerEditClicked = { _, _ -> },
        onAnswerMarkAsBestAnswerClicked = { },
        onAnswerReportClicked = { _, _, _, _ -> },
        onAnswerLikeButtonClicked = { _, _ -> },
        onAnswerExpandClicked = { },
        )
}
// endregion
