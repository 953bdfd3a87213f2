/*
 * Draws a small rounded tag with a one-line label and a clear icon, and the whole tag calls the
 * caller's callback when tapped. A clickable Surface supplies the shape, background and click
 * handling. Inside it, a Row lays out the text and then the icon, and every color can be
 * overridden per use.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Shows one sample tag with a no-op callback for the design-time previews.
 */
@Composable
@ThriveComponentPreviews
private fun Preview() {
    ThriveRemovableTag(label = "Community Name", onClicked = {})
}

@Composable
fun ThriveRemovableTag(
    label: String,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
    labelColor: Color = ThriveColors.secondary,
    iconColor: Color = ThriveColors.tertiary,
    backgroundColor: Color = ThriveColors.gray_100,
) {
    val chipShape = RoundedCornerShape(4.dp)

    // Passing onClick to Surface makes the whole chip the touch target, not just the icon, and
    // minimumInteractiveComponentSize enlarges the touch area to the Material minimum even when
    // the visible chip is smaller.
    Surface(
        onClick = onClicked,
        modifier = modifier.minimumInteractiveComponentSize(),
        shape = chipShape,
        color = backgroundColor,
    ) {

        // The two positional arguments set 8.dp horizontal and 4.dp vertical padding.
        Row(
            modifier = Modifier.padding(
                8.dp,
                4.dp
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A long label is cut to one line with an ellipsis, so the tag keeps a fixed height.
            Text(
                label,
                color = labelColor,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The icon reuses the label as its content description, and the SrcAtop tint recolors
            // only its drawn pixels with iconColor.
            Image(
                imageVector = Icons.Default.Clear,
                contentDescription = label,
                colorFilter = ColorFilter.tint(iconColor, blendMode = BlendMode.SrcAtop),
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(13.dp)
            )
        }
    }
}
