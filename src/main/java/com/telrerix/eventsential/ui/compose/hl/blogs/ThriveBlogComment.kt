/*
 * Renders one reply on a blog post as a Compose layout. A header row shows the author photo, name,
 * relative time, an optional title line and an actions menu. Below it come an optional notice with
 * a link to the web view when the reply has HTML content, then the trimmed message, then
 * horizontally scrolling rows of image thumbnails and link chips. Every tap is passed up through
 * the callback lambdas, so the composable keeps no state beyond its scroll positions. A preview
 * builds a sample author and renders it with no images or links.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import java.time.Instant

/**
 * The caller supplies both timestamp and now, so the relative time is computed against the
 * caller's clock rather than read here. itemKey identifies the reply in the edit, delete and
 * report callbacks. In inlineLinks, first is the URL to open and second is the label to show.
 */
@Composable
fun ThriveBlogComment(
    itemKey: String,
    message: String,
    author: ThrivePerson,
    inlineImages: List<String>,
    inlineLinks: List<Pair<String, String>>,
    hasHtmlContent: Boolean,
    viewOnWebUrl: String?,
    timestamp: Instant,
    now: Instant,
    viewingUserContactKey: String,
    showSignatures: Boolean,
    brandingColor: Color,
    onAuthorClicked: (String) -> Unit,
    onEditClicked: (String, String) -> Unit,
    onDeleteClicked:(String) -> Unit,
    onReportClicked: (String, String, Instant, String) -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min sizes the box to its content's minimum intrinsic height, and the 16dp
    // bottom padding sets the gap between consecutive replies.
    Box(
        modifier = modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart) {

        Column(
            modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                //User photo
                ThriveUserPhoto(
                    person = author,
                )
                // This column takes 85% of the width still free after the photo, which leaves room
                // at the end of the row for the weighted spacer and the actions menu.
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .fillMaxWidth(0.85f),
                ) {
                    // The name and relative time are each limited to one line and ellipsized, so a
                    // long name cannot push the time onto a second line.
                    Row(
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = author.uiName,
                            color = ThriveColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(Modifier.width(4.dp))
                        //Use DateUtils.getRelativeTimeSpanString for basic timespans
                        val relativeTime = DateUtils.getRelativeTimeSpanString(
                            timestamp.toEpochMilli(),
                            now.toEpochMilli(),
                            DateUtils.SECOND_IN_MILLIS,
                            ).toString()

                        Text(
                            text = relativeTime,
                            color = ThriveColors.tertiary,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // The title/company line and its 1dp spacer are added only when this check is
                    // false, so authors without that text get a two-line header.
                    if (!author.uiTitleAndCompany.isNullOrBlankOrStrNull()) {
                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = author.uiTitleAndCompany,
                            color = ThriveColors.tertiary,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                //Menu
                Spacer(Modifier.weight(1f))
                // Only the author of the reply gets the edit and delete actions. The report action
                // is always wired. Each lambda closes over itemKey, so the caller learns which
                // reply was acted on.
                val isAuthor = viewingUserContactKey == author.contactKey
                ThriveBlogCommentActions(
                    showEditActions = isAuthor,
                    onEditClicked = { onEditClicked(itemKey, message)},
                    onDeleteClicked = { onDeleteClicked(itemKey) },
                    onReportClicked = { onReportClicked(itemKey, author.uiName, timestamp, message)},
                )
            }

            if (hasHtmlContent) {
                 // Padding comes before background and border in the chain, so the grey fill and
                 // the half-transparent branding border are drawn inside the 16dp end and bottom
                 // margins.
                 Column(
                     modifier = Modifier
                         .padding(end = 16.dp)
                         .padding(bottom = 16.dp)
                         .background(ThriveColors.gray_050, RoundedCornerShape(4.dp))
                         .border(1.dp, brandingColor.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                         .fillMaxWidth()) {
                     // This is the explanatory notice. It is shown with the secondary text colour
                     // and has no click handler.
                     Text(
                         modifier = Modifier
                             .padding(horizontal = 8.dp)
                             .padding(top = 8.dp),
                         text = stringResource(R.string.ThriveDiscussionReplyContainsHtml),
                         color = ThriveColors.secondary,
                         fontSize = 15.sp,
                         lineHeight = 20.sp,
                     )
                     // The link text is always shown in the branding colour, but a tap only
                     // forwards viewOnWebUrl when it passes the check. Otherwise the tap does
                     // nothing.
                     Text(
                         modifier = Modifier
                             .padding(horizontal = 8.dp)
                             .padding(bottom = 8.dp)
                             .clickable {
                                 if (!viewOnWebUrl.isNullOrBlankOrStrNull()) {
                                     // The !! depends on the guard above having ruled out a
                                     // missing URL.
                                     onHyperlinkClicked(viewOnWebUrl!!)
                                 }
                             },
                         text = stringResource(R.string.ThriveDiscussionReplyContainsHtmlLink),
                         color = brandingColor,
                         fontSize = 15.sp,
                         lineHeight = 20.sp,
                     )
                 }
            }

            //Message
            if (!message.isNullOrBlankOrStrNull()) {
                // Trimming keeps leading and trailing whitespace or newlines in the message from
                // adding blank space above or below the text.
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(end = 16.dp),
                    text = message.trim(),
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                )
            }

            //Spacer below message
            Spacer(Modifier.height(8.dp))

            //Inline Images
            if (inlineImages.any()){
                // This adds to the unconditional 8dp spacer above, giving 16dp between the message
                // and the images heading.
                Spacer(Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.ThriveDiscussionReplyImages),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )

                //Display inline images
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each URL becomes a 48dp square thumbnail, cropped to fill and clipped to 4dp
                    // corners before clickable, so the touch ripple follows the rounded shape. A
                    // tap passes the image URL itself to onHyperlinkClicked, the same callback the
                    // links and the web-view notice use.
                    inlineImages.forEach {imageUrl ->
                        AsyncImage(
                            model =
                            ImageRequest.Builder(LocalContext.current)
                                .data(imageUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            placeholder = placeholderPainter(),
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .size(48.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .clickable {
                                    onHyperlinkClicked(imageUrl)
                                },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }

            // When there are both images and links, this section follows the images, again with an
            // 8dp spacer and a small heading.
            if (inlineLinks.any()) {
                //Inline links
                Spacer(Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.ThriveDiscussionReplyLinks),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,)

                //Display inline links
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    inlineLinks.forEach {
                        // Each chip shows the label in pair.second and opens the URL in
                        // pair.first. The border is applied before the padding, so the padding
                        // sits inside the outline. Because clickable comes after the padding, the
                        // tap area is the inner text region only.
                        Text(
                            modifier = Modifier
                                .border(width = 1.dp, color = ThriveColors.gray_150, shape = RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                .clickable {
                                    // The lambda's it is the current Pair from the outer forEach,
                                    // so each chip opens its own URL.
                                    onHyperlinkClicked(it.first)
                                },
                            text = it.second,
                            color = brandingColor,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // This 8dp gap follows every chip, including the last one.
                        Spacer(Modifier.width(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Renders a static sample reply with fixed inputs so the layout can be inspected without live
 * data.
 */
@Composable
@Preview
private fun Preview() {
    // contactKey is null here, so it never equals the viewer key "1" passed below, and the preview
    // shows the menu without edit actions.
    val author = ThrivePerson(
        contactKey = null,
        givenName = "Firstname",
        familyName = "Lastname",
        displayName = "Firstname Lastname",
        title = "Chief Technology Officer",
        company = "TriOptimum Corporation",
        photoUrl = null,
        profileUrl = null,
    )

    // Both lists are empty, so the preview skips the image and link sections and ends after the
    // spacer below the message.
    val images = listOf<String>()
    val links = listOf<Pair<String,String>>()
    // Placing the reply 3000 s in the past gives a relative time of 50 minutes, which exercises
    // the minutes wording.
    val postTimestamp = Instant.now().minusSeconds(3000)

    // Every callback is a no-op, so taps in the preview have no effect.
    ThriveBlogComment(
        itemKey = "1",
        message = "This is a test answer",
        author = author,
        inlineImages = images,
        inlineLinks = links,
        hasHtmlContent = false,
        viewOnWebUrl = null,
        timestamp = postTimestamp,
        now = Instant.now(),
        viewingUserContactKey = "1",
        showSignatures = false,
        brandingColor = ThriveColors.fakeBrandingColor,
        onAuthorClicked = { },
        onEditClicked = { _, _ -> },
        onDeleteClicked = { },
        onReportClicked = {_, _, _, _ -> },
        onHyperlinkClicked = { },
    )
}
