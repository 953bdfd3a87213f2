/*
 * Renders the detail view of one announcement from plain parameters. It keeps no state of its own
 * apart from scroll positions. A white card holds the title, community and tag chips, an optional
 * author row with relative post time, the HTML body, an image strip and a call-to-action button. A
 * share row sits under the card, and a blocking progress dialog takes its place while
 * showModalLoading is true. Every user action leaves through the callback lambdas, and body links,
 * image taps and the call-to-action button all go to onHyperlinkClicked.
 */
package com.telrerix.eventsential.ui.compose.hl.announcements

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import android.text.format.DateUtils
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUnclickableTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions
import de.charlex.compose.material3.HtmlText
import java.time.Instant
import java.util.UUID

/**
 * The screen is stateless, so the caller redraws it with new arguments to change anything.
 * Nullable text sections are drawn only when Extensions.isNullOrBlankOrStrNull returns false for
 * them. The title is the exception: a null title still renders, as an empty Text. Passing `now`
 * in, instead of reading the clock here, keeps the relative time stable across recompositions and
 * lets the preview fix it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThriveAnnouncementDetailsScreen(
    title: String?,
    body: String?,
    callToActionUrl: String?,
    callToActionLabel: String?,
    imageUrls: List<String>,
    author: ThrivePerson?,
    communityName: String?,
    tags: List<ThriveItemTag>,
    timestamp: Instant?,
    now: Instant,
    brandingColor: Color,
    showModalLoading: Boolean,
    showShareButton: Boolean,
    onAuthorClicked: (String) -> Unit,
    onShareButtonClicked: () -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer Box lets the loading dialog be declared alongside the scrolling column. The
    // caller's modifier is applied only to this Box.
    Box(modifier.fillMaxSize()) {
        // The whole page scrolls as one column. The gray background shows below the card, where
        // the share row sits.
        Column(
            modifier = Modifier
                .background(ThriveColors.gray_100)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The white surface with a 2dp shadow separates the card from the gray page
            // background.
            Surface(color = Color.White, shadowElevation = 2.dp) {
                Column(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Show a section with the title of the announcement
                    Text(
                        text = title ?: "",
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    // Community name and tags
                    FlowRow(
                        horizontalArrangement = Arrangement.Start,
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                        modifier = Modifier
                            .wrapContentHeight(Alignment.CenterVertically)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 16.dp)
                    ) {
                        // Render tag if community has a populated a name
                        if(!Extensions.isNullOrBlankOrStrNull(communityName)) {
                            // FlowRow uses plain Start arrangement with no horizontal spacing, so
                            // the 8dp gaps between chips come from explicit Spacers. Gaps between
                            // wrapped lines come from spacedBy(8.dp).
                            ThriveUnclickableTag(label = communityName, iconId = null, iconColor = null)
                            Spacer(modifier = Modifier.width(8.dp))
                        }

                        // Render all the other tags that have been parsed
                        tags.forEach { tag ->
                            ThriveUnclickableTag(
                                label = tag.label,
                                iconId = tag.iconId,
                                iconColor = tag.iconColor
                            )

                            // The tag is compared with equals against the last element, so no
                            // trailing gap follows the final chip. A list with one tag gets no
                            // spacer at all.
                            if (tag != tags.last()) {
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    }

                    // Author photo, name and relative post time
                    author?.let {
                        // The whole row is clickable. A tap passes the author's contactKey to
                        // onAuthorClicked, and does nothing when contactKey is null.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .clickable { author.contactKey?.let(onAuthorClicked) }
                        ) {
                            // A 36dp photo with an 18sp font for any text inside ThriveUserPhoto.
                            ThriveUserPhoto(person = author, size = 36.dp, fontSize = 18.sp)
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier.padding(start = 8.dp)
                            ) {
                                Text(
                                    text = author.uiName,
                                    color = ThriveColors.secondary,
                                    fontSize = 14.sp,
                                    lineHeight = 21.sp,
                                    fontWeight = FontWeight.Medium
                                )

                                // With a null timestamp, only the author name is shown.
                                // SECOND_IN_MILLIS sets the smallest unit reported, and larger
                                // spans round down to bigger units. For example, the preview's
                                // timestamp is 5000 seconds, about 83 minutes, before now, so it
                                // reads as one hour ago. A timestamp after now produces
                                // future-tense text.
                                timestamp?.let {
                                    Text(
                                        text = DateUtils.getRelativeTimeSpanString(
                                            it.toEpochMilli(),
                                            now.toEpochMilli(),
                                            DateUtils.SECOND_IN_MILLIS
                                        ).toString(),
                                        color = ThriveColors.tertiary,
                                        fontSize = 13.sp,
                                        lineHeight = 16.sp,
                                    )
                                }
                            }
                        }
                    }

                    // Output the body text for the announcement in an HTML text field to allow hyperlinking
                    if(!Extensions.isNullOrBlankOrStrNull(body)) {
                        // The body is drawn as HTML so links work. Tapped URIs go straight to
                        // onHyperlinkClicked, and the 16dp padding applies on all sides.
                        HtmlText(
                            text = body,
                            // Red in the HTML markup is shown in the branding color
                            colorMapping = mapOf(Color.Red to brandingColor),
                            color = ThriveColors.secondary,
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            onUriClick = onHyperlinkClicked,
                            modifier = Modifier.padding(16.dp)
                        )
                    }

                    // Output all the images relevant to the post in a horizontally scrolling list
                    if (imageUrls.any()) {
                        // The strip is skipped entirely for an empty list. Center arrangement
                        // centers the images when they fit the width, and the row scrolls sideways
                        // when their total width is larger.
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 16.dp)
                        ) {
                            // Each image is a fixed 192dp tall, with its width set by the loaded
                            // image and cropped to fit. A tap sends that image's own URL to the
                            // same onHyperlinkClicked callback used for body links. Every image
                            // shares the title as its content description.
                            imageUrls.forEach { imageUrl ->
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(imageUrl)
                                        .crossfade(true)
                                        .build(),
                                    contentDescription = title,
                                    modifier = Modifier
                                        .padding(end = 16.dp)
                                        .height(192.dp)
                                        .clickable { onHyperlinkClicked.invoke(imageUrl) }
                                        .background(Color.White)
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }

                    // If a call to action URL is set, show a button that opens it
                    if (!Extensions.isNullOrBlankOrStrNull(callToActionUrl)) {
                        // This spacer separates the button from whatever section comes before it,
                        // whether body, images or author row.
                        Spacer(modifier = Modifier.height(16.dp))
                        // The `!!` holds only because the enclosing check has already excluded a
                        // null URL. Filled buttonColors give this TextButton a solid
                        // branding-color background instead of the usual transparent one.
                        TextButton(
                            onClick = { onHyperlinkClicked.invoke(callToActionUrl!!) },
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = brandingColor)
                        ) {
                            // When the label fails the same emptiness check, the default label
                            // from string resources is used. Otherwise the caller's label is shown
                            // as given.
                            Text(
                                text = if(Extensions.isNullOrBlankOrStrNull(callToActionLabel))
                                    stringResource(R.string.ThriveAnnouncementDefaultCallToActionLabel)
                                else callToActionLabel!!,
                                color = Color.White,
                                fontSize = 16.sp
                            )
                        }
                    }

                    // This spacer is the card's bottom padding, and it is present whether or not
                    // the button is shown.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // The share row is left out while the loading dialog is up. When showShareButton is
            // false, the row is still drawn at a fixed 54dp height but holds nothing.
            if (!showModalLoading) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.height(54.dp),
                ) {
                    if (showShareButton) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onShareButtonClicked.invoke() }
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.thrive_share),
                                contentDescription = stringResource(R.string.MenuItemShare),
                                tint = ThriveColors.tertiary,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }
            }
        }

        // Both dismiss options are turned off and onDismissRequest is empty. The dialog therefore
        // cannot be closed by the user, and it stays until the caller passes showModalLoading as
        // false.
        if (showModalLoading) {
            Dialog(
                onDismissRequest = {},
                DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
            ) {
                Box(
                    contentAlignment= Alignment.Center,
                    modifier = Modifier
                        .size(100.dp)
                        .background(color = Color.White, shape = RoundedCornerShape(8.dp))
                ) {
                    // The spinner uses the branding color so it matches the call-to-action button.
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        }
    }
}

/**
 * The preview uses an empty image list, so the image strip is skipped. It supplies three icon-less
 * tags and a timestamp 5000 seconds before now.
 */
@Preview
@Composable
private fun Preview() {
    val imageUrls = listOf<String>()
    // A sample person is built with a random UUID string as its first constructor argument.
    val person = ThrivePerson(UUID.randomUUID().toString(), "Firstname", "Lastname", "Firstname Lastname")
    val tags = listOf(
        ThriveItemTag("Optional Tag 1", null, null),
        ThriveItemTag("Optional Tag 2", null, null),
        ThriveItemTag("Optional Tag 3", null, null)
    )

    ThriveAnnouncementDetailsScreen(
        title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus. Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        callToActionUrl = "https://www.vendor.example",
        callToActionLabel = "Call to Action!",
        imageUrls = imageUrls,
        author = person,
        communityName = "Community Name",
        tags = tags,
        timestamp = Instant.now().minusSeconds(5000),
        now = Instant.now(),
        brandingColor = ThriveColors.fakeBrandingColor,
        showModalLoading = false,
        showShareButton = true,
        onAuthorClicked = {},
        onHyperlinkClicked = {},
        onShareButtonClicked = {}
    )
}
