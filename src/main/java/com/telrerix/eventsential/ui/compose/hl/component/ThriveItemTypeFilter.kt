/*
 * Draws a filter chip for a Thrive item type. ThriveItemTypeFilter maps the type to a label, an
 * icon and a tint colour, then passes them to ThriveFilter. ThriveFilter draws a white rounded
 * Surface holding the optional icon, the label and a trailing clear glyph. A tap anywhere on the
 * chip reports the chip's own type, so one handler can serve a whole row of chips.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveItemTypeFilter(
    type: ThriveItemType,
    onClicked: (ThriveItemType) -> Unit
) {

    // Any type outside these eight falls to the else branch and gets an empty label, so the chip
    // shows no text.
    val label: String = when (type) {
        ThriveItemType.MessagePost -> stringResource(id = R.string.ThriveFilterLabelDiscussion)
        ThriveItemType.Announcement -> stringResource(id = R.string.ThriveFilterLabelAnnouncement)
        ThriveItemType.CalendarEvent -> stringResource(id = R.string.ThriveFilterLabelEvent)
        ThriveItemType.LibraryEntry -> stringResource(id = R.string.ThriveFilterLabelLibraryEntry)
        ThriveItemType.LibraryEntryFile -> stringResource(id = R.string.ThriveFilterLabelLibraryEntryFile)
        ThriveItemType.Blog -> stringResource(id = R.string.ThriveFilterLabelBlog)
        ThriveItemType.Question -> stringResource(id = R.string.ThriveFilterLabelQuestion)
        ThriveItemType.VolunteerOpportunity -> stringResource(id = R.string.ThriveFilterLabelVolunteerOpportunity)
        else -> ""
    }

    // LibraryEntry and LibraryEntryFile share one drawable. A null painter makes ThriveFilter skip
    // both the icon and the 10dp spacer after it.
    val painter: Painter? = when (type) {
        ThriveItemType.MessagePost -> painterResource(id = R.drawable.thrive_type_discussion)
        ThriveItemType.Announcement -> painterResource(id = R.drawable.thrive_type_announcement)
        ThriveItemType.CalendarEvent -> painterResource(id = R.drawable.thrive_type_event)
        ThriveItemType.LibraryEntry -> painterResource(id = R.drawable.thrive_type_library)
        ThriveItemType.LibraryEntryFile -> painterResource(id = R.drawable.thrive_type_library)
        ThriveItemType.Blog -> painterResource(id = R.drawable.thrive_type_blog)
        ThriveItemType.Question -> painterResource(id = R.drawable.thrive_type_question)
        ThriveItemType.VolunteerOpportunity -> painterResource(id = R.drawable.thrive_type_volunteering)
        else -> null
    }

    // LibraryEntry and LibraryEntryFile also share a colour. A null colour does not hide the icon;
    // ThriveFilter then tints it gray_100.
    val color: Color? = when (type) {
        ThriveItemType.MessagePost -> ThriveColors.content_discussion
        ThriveItemType.Announcement -> ThriveColors.content_announcement
        ThriveItemType.CalendarEvent -> ThriveColors.content_event
        ThriveItemType.LibraryEntry -> ThriveColors.content_library
        ThriveItemType.LibraryEntryFile -> ThriveColors.content_library
        ThriveItemType.Blog -> ThriveColors.content_blog
        ThriveItemType.Question -> ThriveColors.content_question
        ThriveItemType.VolunteerOpportunity -> ThriveColors.content_volunteering
        else -> null
    }

    // The lambda binds type, so ThriveFilter's no-argument click reaches the caller as
    // onClicked(type). The 8dp end padding sits outside the Surface and spaces neighbouring chips
    // apart.
    ThriveFilter(
        label = label,
        onClicked = { onClicked(type) },
        icon = painter,
        iconColor = color,
        modifier = Modifier.padding(end = 8.dp),
    )

}

/**
 * The chip is laid out as icon (when given), label, a 4dp gap and a clear glyph. A caller can pass
 * a null icon to show a text-only chip.
 */
@Composable
fun ThriveFilter(
    label: String,
    onClicked: () -> Unit,
    icon: Painter?,
    iconColor: Color?,
    modifier: Modifier = Modifier) {

    val shape = RoundedCornerShape(4.dp)

    // The Surface owns the only click handler, so a tap on the icon, the text or the clear glyph
    // fires the same onClicked.
    Surface(
        onClick = onClicked,
        modifier = modifier,
        shape = shape,
        color = Color.White,
    ) {

        // The two padding calls add together. The row gets 12dp at the start, 4dp at the end and
        // 8dp above and below.
        Row(
            modifier = Modifier
                .padding(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {

            icon?.let {
                // Without an icon colour the icon is tinted gray.
                val iconFilter: ColorFilter =
                    iconColor?.let {
                        // SrcAtop paints the tint only where the painter is opaque. The drawable's
                        // shape is kept and its own colours are replaced, e.g. content_blog for
                        // Blog.
                        ColorFilter.tint(
                            color = iconColor,
                            blendMode = BlendMode.SrcAtop,
                        )
                    } ?:
                    ColorFilter.tint(
                        color = ThriveColors.gray_100,
                        blendMode = BlendMode.SrcAtop,
                    )

                // The label doubles as the icon's content description, so screen readers announce
                // it alongside the Text.
                Image(
                    painter = icon,
                    contentDescription = label,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),

                    //TODO Colour icon in image resource instead of fudging it here.
                    colorFilter = iconFilter,
                )
                Spacer(modifier = Modifier.width(10.dp))
            }

            // The label colour is fixed to secondary for every type; only the icon takes the
            // per-type colour.
            Text(
                text = label,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = ThriveColors.secondary,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.width(4.dp))

            val clearFilter = ColorFilter.tint(
                color = ThriveColors.tertiary,
                blendMode = BlendMode.SrcAtop,
            )
            // A null description keeps this glyph out of accessibility. Because it has no click
            // handler of its own, tapping it triggers the Surface's onClick.
            Image(
                imageVector = Icons.Default.Clear,
                contentDescription = null,
                Modifier
                    .padding(2.dp)
                    .size(13.dp),
                colorFilter = clearFilter,
            )
        }

    }
}

/**
 * Previews the MessagePost chip with a no-op click, showing the discussion label, icon and colour.
 */
@Preview
@Composable
private fun Preview() {

    ThriveItemTypeFilter(
        type = ThriveItemType.MessagePost,
        onClicked = {},
    )

}
