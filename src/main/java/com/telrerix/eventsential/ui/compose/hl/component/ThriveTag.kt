/*
 * Draws small rounded chips that show a label and an optional tinted icon, in a tappable form and
 * a static form. ThriveTag turns a ThriveItemType into a string resource, a drawable and a tint
 * color. It then passes them to ThriveClickableTag or ThriveUnclickableTag, chosen by the
 * clickable flag. Both of those build the same Surface, Row, Image and Text layout. No state is
 * kept: every value comes down as a parameter on each recomposition, and the four previews at the
 * end show each variant in light and dark themes.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Picks the label, icon and icon color from the item type. A null type, or any type not listed
 * below, falls back to staticLabel. The modifier parameter is forwarded to whichever tag is shown.
 */
@Composable
fun ThriveTag(
    type: ThriveItemType?,
    staticLabel: String?,
    clickable: Boolean,
    onClicked : () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = ThriveColors.gray_100,
) {
    // The clickable flag picks one of two parallel when blocks that list the same types with the
    // same labels, drawables and colors; they differ only in whether onClicked is passed on. A
    // mapping changed in one block but not the other makes a type look different depending on
    // clickability. When clickable is false, onClicked is never used.
    if (clickable) {
        when (type) {
            ThriveItemType.Announcement -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeAnnouncement),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_announcement,
                    iconColor = ThriveColors.content_announcement,
                    backgroundColor = backgroundColor,
                )
            }
            // Answer gets its own label but passes null for both icon and color, so its chip shows
            // text only, laid out like the fallback chip.
            ThriveItemType.Answer -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeAnswer),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = null,
                    iconColor = null,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Blog -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeBlog),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_blog,
                    iconColor = ThriveColors.content_blog,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.CalendarEvent -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeEvent),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_event,
                    iconColor = ThriveColors.content_event,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Ideation -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeIdea),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_idea,
                    iconColor = ThriveColors.content_idea,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.LibraryEntry -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeLibraryEntry),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_library,
                    iconColor = ThriveColors.content_library,
                    backgroundColor = backgroundColor,
                )
            }
            // LibraryEntryFile reuses the LibraryEntry drawable and color, so the two types differ
            // on screen only by their label string.
            ThriveItemType.LibraryEntryFile -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeLibraryEntryFile),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_library,
                    iconColor = ThriveColors.content_library,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.MessagePost -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeDiscussion),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_discussion,
                    iconColor = ThriveColors.content_discussion,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Question -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeQuestion),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_question,
                    iconColor = ThriveColors.content_question,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.VolunteerOpportunity -> {
                ThriveClickableTag(
                    label = stringResource(R.string.ThriveItemTypeVolunteerOpportunity),
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = R.drawable.thrive_type_volunteering,
                    iconColor = ThriveColors.content_volunteering,
                    backgroundColor = backgroundColor,
                )
            }
            else -> {
                // If staticLabel is null as well, the label is empty, and the chip still draws its
                // padded background with no text and no icon.
                ThriveClickableTag(
                    label = staticLabel ?: "",
                    modifier = modifier,
                    onClicked = onClicked,
                    iconId = null,
                    iconColor = null,
                    backgroundColor = backgroundColor,
                )
            }
        }
    } else {
        // The non-clickable branch mirrors the clickable one case by case and calls
        // ThriveUnclickableTag, so a new type must be added to both blocks.
        when (type) {
            ThriveItemType.Announcement -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeAnnouncement),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_announcement,
                    iconColor = ThriveColors.content_announcement,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Answer -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeAnswer),
                    modifier = modifier,
                    iconId = null,
                    iconColor = null,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Blog -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeBlog),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_blog,
                    iconColor = ThriveColors.content_blog,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.CalendarEvent -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeEvent),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_event,
                    iconColor = ThriveColors.content_event,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Ideation -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeIdea),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_idea,
                    iconColor = ThriveColors.content_idea,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.LibraryEntry -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeLibraryEntry),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_library,
                    iconColor = ThriveColors.content_library,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.LibraryEntryFile -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeLibraryEntryFile),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_library,
                    iconColor = ThriveColors.content_library,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.MessagePost -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeDiscussion),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_discussion,
                    iconColor = ThriveColors.content_discussion,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.Question -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeQuestion),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_question,
                    iconColor = ThriveColors.content_question,
                    backgroundColor = backgroundColor,
                )
            }
            ThriveItemType.VolunteerOpportunity -> {
                ThriveUnclickableTag(
                    label = stringResource(R.string.ThriveItemTypeVolunteerOpportunity),
                    modifier = modifier,
                    iconId = R.drawable.thrive_type_volunteering,
                    iconColor = ThriveColors.content_volunteering,
                    backgroundColor = backgroundColor,
                )
            }
            else -> {
                ThriveUnclickableTag(
                    label = staticLabel ?: "",
                    modifier = modifier,
                    iconId = null,
                    iconColor = null,
                    backgroundColor = backgroundColor,
                )
            }
        }
    }
}

/**
 * Builds a tappable chip. The caller's modifier goes only on the outer Surface, while the inner
 * Row starts from a fresh Modifier, so caller padding or size wraps the whole chip, including its
 * background.
 */
@Composable
fun ThriveClickableTag(
    label : String,
    onClicked : () -> Unit,
    iconId : Int?,
    iconColor : Color?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = ThriveColors.gray_100,
) {
    // Passing onClick selects the clickable Surface overload, so a tap anywhere inside the 4 dp
    // rounded shape, padding included, calls onClicked.
    Surface(
        onClick = onClicked,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = backgroundColor
    ) {
        // The padding of 8 dp on each side and 2 dp above and below sits inside the Surface, so
        // backgroundColor fills it too. Centering vertically lines the 13 dp icon up with the 13
        // sp text line.
        Row(modifier = Modifier
            .padding(
                horizontal = 8.dp,
                vertical = 2.dp,
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the 8 dp spacer after it are drawn only when iconId is non-null, so an
            // iconColor passed with a null iconId has no visible effect.
            iconId?.let {
                // A SrcAtop tint paints the color only over the drawable's non-transparent pixels,
                // so the icon keeps its shape and takes a single color. A null iconColor falls
                // back to ThriveColors.gray_100.
                val colorFilter = if (iconColor != null) {
                    ColorFilter.tint(iconColor, BlendMode.SrcAtop)
                } else {
                    ColorFilter.tint(ThriveColors.gray_100, BlendMode.SrcAtop)
                }
                // The label also serves as the icon's content description, so accessibility
                // services get the same text from both the icon and the Text beside it.
                Image(
                    painter = painterResource(it),
                    contentDescription = label,
                    modifier = Modifier.size(13.dp),
                    colorFilter = colorFilter,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // With maxLines of 1 and Ellipsis overflow, a label wider than the space the caller
            // allows is cut to one line ending in an ellipsis. The text color is always
            // ThriveColors.secondary, whatever backgroundColor is.
            Text(
                text = label, color = ThriveColors.secondary,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Builds the same chip as ThriveClickableTag, but the Surface gets no onClick, so it does not
 * react to taps and lets them reach whatever lies underneath.
 */
@Composable
fun ThriveUnclickableTag(
    label : String,
    iconId : Int?,
    iconColor : Color?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = ThriveColors.gray_100,
) {
    // The shape, the color and the placement of the caller's modifier match the clickable version,
    // so both variants have the same size and look when given the same arguments.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = backgroundColor,
    ) {
        // The Row aligns to the top, but both the Image and the Text override that with
        // align(CenterVertically), so each is centered just as in the clickable tag. The Spacer
        // keeps top alignment, and that has no visible effect because it has only a width.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 2.dp,
                ),
            verticalAlignment = Alignment.Top,
        ) {
            // As in the clickable tag, the icon and spacer appear only when iconId is non-null,
            // and a null iconColor falls back to ThriveColors.gray_100.
            iconId?.let {
                val colorFilter = if (iconColor != null) {
                    ColorFilter.tint(iconColor, BlendMode.SrcAtop)
                } else {
                    ColorFilter.tint(ThriveColors.gray_100, BlendMode.SrcAtop)
                }
                Image(
                    painter = painterResource(it),
                    contentDescription = label,
                    modifier = Modifier
                        .size(13.dp)
                        .align(Alignment.CenterVertically),
                    colorFilter = colorFilter,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // The text is one line with an ellipsis and a fixed secondary color, the same as the
            // clickable tag, so switching clickable never changes the label's look.
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                color = ThriveColors.secondary,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewClickableNoIcon() {
    // This shows the text-only clickable chip, which is the layout the fallback branch and Answer
    // produce.
    ThriveClickableTag(
        label = "Community Name",
        onClicked = { },
        iconId = null, iconColor = null
    )
}

@PreviewLightDark
@Composable
private fun PreviewClickableWithIcon() {
    // This pairs the discussion drawable with content_discussion, the same pair ThriveTag picks
    // for MessagePost, so it shows a chip with the icon tinted next to its label.
    ThriveClickableTag(
        label = "Discussion",
        onClicked = { }, iconId = R.drawable.thrive_type_discussion, iconColor = ThriveColors.content_discussion
    )
}

@PreviewLightDark
@Composable
private fun PreviewUnclickableNoIcon() {
    // This shows the static text-only chip with the default gray_100 background and no onClick.
    ThriveUnclickableTag(
        label = "Community Name",
        iconId = null, iconColor = null
    )
}

@PreviewLightDark
@Composable
private fun PreviewUnclickableWithIcon() {
    // This shows the static chip with an icon, where each child's own align(CenterVertically)
    // keeps the icon and text centered despite the Row's top alignment.
    ThriveUnclickableTag(
        label = "Discussion",
        iconId = R.drawable.thrive_type_discussion, iconColor = ThriveColors.content_discussion
    )
}
