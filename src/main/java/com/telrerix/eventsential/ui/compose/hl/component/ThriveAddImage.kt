/*
 * Draws a 48dp square tap target with a dashed, slightly rounded outline behind a centered plus
 * icon, and calls onClicked when it is tapped. The border and icon colors are parameters that
 * default to white. The two previews render the default colors and a variant using theme colors.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * The caller's modifier is applied first, so any padding or offset it adds sits outside the 48dp
 * box and its dashed border.
 */
@Composable
fun ThriveAddImage(
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
    iconColor: Color = Color.White,
    borderColor: Color = Color.White
) {
    // drawBehind paints the border before the Box content, so the icon is drawn on top of it.
    Box(
        modifier = modifier
            .size(48.dp)
            .drawBehind {
                // The stroke width is converted from dp, but the dash and gap lengths are raw
                // pixels. At density 2, for example, the line is 2px wide with 8px dashes and 8px
                // gaps.
                val stroke = Stroke(
                    width = 1.dp.toPx(),
                    // Create dashed line effect
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f)
                )
                // Draw the rectangle (rounded slightly)
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(4.dp.toPx()),
                    style = stroke
                )
            }
            .clickable(onClick = onClicked),
        content = {
            Image(
                imageVector = Icons.Default.Add,
                contentDescription = stringResource(R.string.ThriveDiscussionComposeAddImage),
                // Fixed 13.dp icon centered in the box
                modifier = Modifier
                    .size(13.dp)
                    .align(Alignment.Center),
                // Tints the icon with iconColor
                colorFilter = ColorFilter.tint(
                    color = iconColor,
                    blendMode = BlendMode.SrcAtop
                )

            )
        }
    )
}

@Preview
@Composable
private fun Preview() {
    ThriveAddImage(
        onClicked = {}
    )
}

/**
 * Renders the component with ThriveColors values instead of the white defaults.
 */
@Preview
@Composable
private fun PreviewInverse() {
    ThriveAddImage(
        onClicked = {},
        iconColor = ThriveColors.secondary,
        borderColor = ThriveColors.tertiary
    )
}
