/*
 * Draws a read-only event details page in Jetpack Compose from plain values passed in by the
 * caller; it holds no state of its own beyond scroll positions. A white card stacks optional
 * sections in a fixed order: header image, title, date range with zone name, author with relative
 * time, HTML body, image gallery, location, and contact rows. Each optional section is shown only
 * when its input is non-null or non-blank. Every tap is sent outward through a callback, so
 * navigation and intents stay with the caller. The showModalLoading flag swaps the bottom share
 * bar for a blocking progress dialog, and the private preview feeds sample data through the same
 * entry point.
 */
package com.telrerix.eventsential.ui.compose.hl.events

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import de.charlex.compose.material3.HtmlText
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Stateless screen: it renders only the arguments it gets, and each click lambda gets the raw
 * string it was built from (address, email, phone, image URL, link, or the author's contactKey).
 * The now argument is the reference point for the author's relative timestamp, so the caller
 * decides when that text is refreshed. The locale argument is used only for the time zone display
 * name; the dates come from a localized formatter, which picks its own default formatting locale.
 */
@Composable
fun ThriveEventDetailsScreen(
    title: String?,
    body: String?,
    startDateTime: Instant?,
    endDateTime: Instant?,
    timeZone: TimeZone?,
    address: String?,
    contact: ThrivePerson?,
    contactEmail: String?,
    contactPhone: String?,
    imageUrl: String?,
    inlineImageUrls: List<String>,
    author: ThrivePerson?,
    communityName: String?,
    timestamp: Instant?,
    now: Instant,
    locale: Locale,
    brandingColor: Color,
    showModalLoading: Boolean,
    showShareButton: Boolean,
    onAuthorClicked: (authorId: String) -> Unit,
    onAddressClicked: (address: String) -> Unit,
    onContactEmailClicked: (email: String) -> Unit,
    onContactPhoneClicked: (phone: String) -> Unit,
    onShareButtonClicked: () -> Unit,
    onHyperlinkClicked: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer Box lets the loading dialog sit alongside the scrolling content; the content
    // column fills the whole box under it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // A single vertical scroll covers the card and the share bar, so a long body or a long
        // list of contacts scrolls as one page rather than inside nested scrollers.
        Column(
            modifier = Modifier
                .background(ThriveColors.gray_100)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The white surface with a 2dp shadow sets the event card apart from the gray_100 page
            // background, which shows below it around the share bar.
            Surface(
                color = Color.White,
                shadowElevation = 2.dp
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header image appears only when imageUrl passes the
                    // isNullOrBlankOrStrNull check; when it doesn't, no empty 192dp gap is left
                    // and the title moves up to just below the 16dp spacer.
                    if (!imageUrl.isNullOrBlankOrStrNull()) {
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .crossfade(true)
                            .build()
                        // Coil loads the image asynchronously with a crossfade and crops it to
                        // fill a 192dp-high box. Tapping it hands the image URL to
                        // onHyperlinkClicked, the same route the body links use.
                        AsyncImage(
                            model = request,
                            contentDescription = title,
                            modifier = Modifier
                                .height(192.dp)
                                .clickable { onHyperlinkClicked(imageUrl) },
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // This spacer is always emitted, so the title keeps 16dp of top space whether
                    // or not a header image is shown.
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = title ?: "",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 22.sp
                    )
                    // The date line is built only when at least one end of the range is known.
                    // Traced outcomes: both dates give "start - end"; only the start gives just
                    // that date; only the end gives just that date. A " (zone)" suffix is added
                    // only when the caller passed a timeZone.
                    if (startDateTime != null || endDateTime != null) {
                        var dateTimeStr = ""
                        var startTz: Instant? = null
                        var endTz: Instant? = null
                        // The dates are placed in the caller's zone, or in the device zone when
                        // timeZone is null. In that fallback no zone name is appended, because the
                        // suffix check below tests the original timeZone argument, not
                        // validTimeZone.
                        val validTimeZone = timeZone ?: TimeZone.getDefault()

                        // FormatStyle.MEDIUM with ofLocalizedDate yields a date with no time of
                        // day, so two instants on the same calendar day in the chosen zone render
                        // as the same text.
                        if (startDateTime != null) {
                            startTz = startDateTime

                            dateTimeStr = startTz
                                .atZone(validTimeZone.toZoneId())
                                .format(DateTimeFormatter.ofLocalizedDate(
                                    FormatStyle.MEDIUM
                                ))

                            // The separator is added only when an end date will follow, so a lone
                            // start date never ends with a dangling dash.
                            if (endDateTime != null) {
                                dateTimeStr += " - "
                            }
                        }
                        // The end date is appended after any start text and separator, giving one
                        // string such as "<start> - <end>" in the same zone as the start.
                        if (endDateTime != null) {
                            endTz = endDateTime

                            dateTimeStr += endTz
                                .atZone(validTimeZone.toZoneId())
                                .format(DateTimeFormatter.ofLocalizedDate(
                                    FormatStyle.MEDIUM
                                ))

                            // When only the end is known, the end instant stands in as the
                            // reference instant for the zone-name lookup below, so an end-only
                            // event still gets its zone suffix.
                            if (startTz == null) {
                                startTz = endTz
                            }
                        }
                        // startTz is non-null here whenever this block ran, because one of the two
                        // instants was set. The timeZone test alone decides whether the suffix is
                        // shown.
                        if (timeZone != null && startTz != null) {
                            // Daylight time is judged at the reference instant, not at the current
                            // time. For a zone that observes DST, an event starting in summer gets
                            // the daylight short name even when viewed in winter, and the reverse.
                            val isDst = timeZone.inDaylightTime(Date(startTz.toEpochMilli()))
                            val tzDisplayName = timeZone.getDisplayName(isDst, TimeZone.SHORT, locale)
                            dateTimeStr += " ($tzDisplayName)"
                        }
                        Text(
                            text = dateTimeStr,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(
                                    top = 8.dp,
                                    bottom = 12.dp
                                ),
                            color = ThriveColors.secondary,
                            fontSize = 15.sp
                        )
                    }
                    // The author block is dropped entirely when author is null, and with it the
                    // relative timestamp, even if timestamp itself is set.
                    if (author != null) {
                        // The whole row is the tap target. When the author's contactKey is null,
                        // the let block does nothing, so the row still shows a ripple but never
                        // fires onAuthorClicked.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .clickable { author.contactKey?.let(onAuthorClicked) },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // ThriveUserPhoto is drawn as a 36dp avatar, with fontSize 18.sp
                            // passed in for whatever text it renders in place of a photo.
                            ThriveUserPhoto(
                                person = author,
                                size = 36.dp,
                                fontSize = 18.sp
                            )
                            Column(
                                modifier = Modifier.padding(start = 8.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = author.uiName,
                                    color = ThriveColors.secondary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 21.sp
                                )
                                // The relative-time line needs both an author and a timestamp;
                                // without a timestamp only the author's name is shown.
                                if (timestamp != null) {
                                    // The DateUtils span is measured against the caller's now,
                                    // with one-second minimum resolution. In the preview the
                                    // timestamp is 5000 seconds before now, which DateUtils words
                                    // in whole hours, something like "1 hour ago".
                                    val timestampText = DateUtils.getRelativeTimeSpanString(
                                        timestamp.toEpochMilli(),
                                        now.toEpochMilli(),
                                        DateUtils.SECOND_IN_MILLIS
                                    ).toString()

                                    Text(
                                        text = timestampText,
                                        color = ThriveColors.tertiary,
                                        fontSize = 13.sp,
                                        lineHeight = 16.sp
                                    )
                                }
                            }
                        }
                    }
                    // The body goes through HtmlText, so markup in it is rendered rather than
                    // shown as literal tags; it is skipped when isNullOrBlankOrStrNull is true.
                    if (!body.isNullOrBlankOrStrNull()) {
                        val linkSpanStyle = SpanStyle(
                            color = brandingColor,
                            textDecoration = TextDecoration.Underline
                        )
                        // Leading and trailing whitespace is trimmed so stray blank lines do not
                        // add to the 16dp padding. Link spans are underlined in the branding
                        // colour, and tapped URIs go to onHyperlinkClicked.
                        HtmlText(
                            text = body.trim(),
                            modifier = Modifier.padding(16.dp),
                            urlSpanStyle = linkSpanStyle,
                            color = ThriveColors.secondary,
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            onUriClick = onHyperlinkClicked
                        )
                    }
                    // The gallery heading and row appear only when the list has at least one URL;
                    // an empty list produces neither the label nor its spacing.
                    if (inlineImageUrls.any()) {
                        Text(
                            text = stringResource(R.string.ThriveEventImages),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThriveColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The gallery scrolls sideways on its own, inside the page's vertical
                        // scroll, so any number of images fits on one line.
                        Row(
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A separate request is built for each URL in list order. Duplicate
                            // URLs are shown as duplicate tiles, because nothing here removes
                            // them.
                            inlineImageUrls.forEach { inlineImageUrl ->
                                val request = ImageRequest.Builder(LocalContext.current)
                                    .data(inlineImageUrl)
                                    .crossfade(true)
                                    .build()
                                // Each tile is 128dp high, and the aspect ratio is applied with
                                // height first, so the width is 128 × 1.77 ≈ 226.6dp. The 16dp end
                                // padding comes after the sizing, leaving about 210.6dp of drawn
                                // image plus a 16dp gap to the next tile. A tap sends that tile's
                                // own URL to onHyperlinkClicked.
                                AsyncImage(
                                    model = request,
                                    contentDescription = title,
                                    modifier = Modifier
                                        .height(128.dp)
                                        .aspectRatio(1.77f, matchHeightConstraintsFirst = true)
                                        .padding(end = 16.dp)
                                        .clickable { onHyperlinkClicked(inlineImageUrl) }
                                        .background(Color.White)
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                    }
                    // The location section needs an address that passes isNullOrBlankOrStrNull;
                    // the full string, line breaks included, becomes the button text and is also
                    // passed back on tap.
                    if (!address.isNullOrBlankOrStrNull()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.ThriveEventLocationLabel),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 22.sp
                        )
                        // Layout pattern shared by the address, email and phone rows: a text
                        // button on the left, a weighted spacer pushing the branding-tinted icon
                        // to the right edge, and a fixed 24dp spacer after the icon.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextButton(
                                onClick = {
                                    onAddressClicked(address)
                                },
                                modifier = Modifier.padding(horizontal = 4.dp)
                            ) {
                                Text(text = address)
                            }
                            // The weight(1f) spacer takes all the width the button leaves over, so
                            // the icon lines up at the same right edge in every row no matter how
                            // long the text is.
                            Spacer(modifier = Modifier.weight(1f))
                            Icon(
                                painter = painterResource(R.drawable.thrive_event_address),
                                contentDescription = stringResource(R.string.ThriveEventAddressDescription),
                                modifier = Modifier.size(24.dp),
                                tint = brandingColor
                            )
                            Spacer(modifier = Modifier.width(24.dp))
                        }
                    }
                    // Contact details depend on a non-null contact. When contact is null,
                    // contactEmail and contactPhone are not shown even if they are set.
                    if (contact != null) {
                        Spacer(modifier = Modifier.height(24.dp))
                        // The contact's trimmed uiName is passed as a format argument into the
                        // ThriveEventContactHeader string resource, so the wording and where the
                        // name appears come from the resource.
                        Text(
                            text = stringResource(
                                R.string.ThriveEventContactHeader,
                                contact.uiName.trim()
                            ),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 8.dp),
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 22.sp
                        )
                        // The email row shows only for an email that passes
                        // isNullOrBlankOrStrNull; tapping the button sends that exact string to
                        // onContactEmailClicked.
                        if (!contactEmail.isNullOrBlankOrStrNull()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TextButton(
                                    onClick = {
                                        onContactEmailClicked(contactEmail)
                                    },
                                    modifier = Modifier.padding(horizontal = 4.dp)
                                ) {
                                    Text(text = contactEmail)
                                }
                                Spacer(modifier = Modifier.weight(1f))
                                Icon(
                                    painter = painterResource(R.drawable.thrive_event_email),
                                    contentDescription = stringResource(R.string.ThriveEventEmailDescription),
                                    modifier = Modifier.size(24.dp),
                                    tint = brandingColor
                                )
                                Spacer(modifier = Modifier.width(24.dp))
                            }
                            // The divider is drawn inside the email block and only when a phone
                            // row will follow, so it appears only between two rows and never below
                            // a lone one.
                            if (!contactPhone.isNullOrBlankOrStrNull()) {
                                HorizontalDivider(
                                    color = ApptColors.gray_200,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                                )
                            }
                        }
                        // The phone row is checked on its own, so a contact with only a phone
                        // number still gets this row, without a divider above it.
                        if (!contactPhone.isNullOrBlankOrStrNull()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TextButton(
                                    onClick = {
                                        onContactPhoneClicked(contactPhone)
                                    },
                                    modifier = Modifier.padding(horizontal = 4.dp)
                                ) {
                                    Text(text = contactPhone)
                                }
                                Spacer(modifier = Modifier.weight(1f))
                                Icon(
                                    painter = painterResource(R.drawable.thrive_event_phone),
                                    contentDescription = stringResource(R.string.ThriveEventPhoneDescription),
                                    modifier = Modifier.size(24.dp),
                                    tint = brandingColor
                                )
                                Spacer(modifier = Modifier.width(24.dp))
                            }
                        }
                        // Bottom spacing for the contact section, emitted only when a contact
                        // exists; without a contact the card ends directly after the last section
                        // shown.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
            // The share bar is hidden while the loading dialog is up, so the share action cannot
            // be triggered during that time.
            if (!showModalLoading) {
                Row(
                    modifier = Modifier.height(54.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With showShareButton false the 54dp row is still laid out but stays empty.
                    // When shown, the weighted Box spans the row's full width, so the whole strip
                    // is the tap target for onShareButtonClicked.
                    if (showShareButton) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onShareButtonClicked() },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.thrive_share),
                                contentDescription = stringResource(R.string.MenuItemShare),
                                modifier = Modifier.size(24.dp),
                                tint = ThriveColors.tertiary
                            )
                        }
                    }
                }
            }
        }
        // The dialog is present only while showModalLoading is true; the caller closes it by
        // passing false, since the dialog itself never does.
        if (showModalLoading) {
            // The empty onDismissRequest, together with both dismiss flags set to false, means
            // neither the back button nor a tap outside removes the overlay; the screen under it
            // cannot be used until loading ends.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // A 100dp white rounded square is the whole dialog body, with the progress spinner
                // centred in it.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = brandingColor
                    )
                }
            }
        }
    }
}

/**
 * Preview content that runs the real screen with fixed sample values, so layout changes can be
 * checked without a data source.
 */
@Composable
private fun Preview() {
    // Fixed epoch seconds keep the rendered date range stable from one preview run to the next,
    // with the end set after the start.
    val startDateTime = Instant.ofEpochSecond(1742918400)
    val endDateTime = Instant.ofEpochSecond(1743206400)
    val timeZone = TimeZone.getTimeZone(ZoneOffset.UTC)
    // The contact comes from FakeDataFactory with false as its argument, which turns on the
    // contact header and the email and phone rows below it.
    val contact = FakeDataFactory.fakeThrivePerson(false)
    val inlineImageUrls = listOf<String>()
    // A random UUID contactKey gives the author row a non-null key, so its click lambda would call
    // onAuthorClicked.
    val author = ThrivePerson(
        contactKey = UUID.randomUUID().toString(),
        givenName = "Firstname",
        familyName = "Lastname",
        displayName = "${"Firstname"} ${"Lastname"}",
        photoUrl = null,
        profileUrl = null
    )
    // The timestamp is taken 5000 seconds before now, so the relative-time line shows a past span
    // instead of "0 seconds ago".
    val timestamp = Instant.now().minusSeconds(5000)
    val now = Instant.now()
    val locale = Locale.getDefault()

    // imageUrl is null and the inline list is empty here, so this preview leaves out the header
    // image and gallery and shows the title, dates, author, body, address, contact rows and share
    // bar.
    ThriveEventDetailsScreen(
        title = "Event Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus. Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        startDateTime = startDateTime,
        endDateTime = endDateTime,
        timeZone = timeZone,
        address = "Formatted Address\n123 Lorem Ipsum St\nCityname, ST 12345",
        contact = contact,
        contactEmail = "email@example.com",
        contactPhone = "(123) 456-7890",
        imageUrl = null,
        inlineImageUrls = inlineImageUrls,
        author = author,
        communityName = "Community Name",
        timestamp = timestamp,
        now = now,
        locale = locale,
        brandingColor = ThriveColors.fakeBrandingColor,
        showModalLoading = false,
        showShareButton = true,
        onAuthorClicked = {},
        onAddressClicked = {},
        onContactEmailClicked = {},
        onContactPhoneClicked = {},
        onShareButtonClicked = {},
        onHyperlinkClicked = {}
    )
}
