/*
 * Renders a clickable "add" chip: a transparent Surface takes the click and sets the touch size,
 * and it wraps a Row that draws a dashed rounded outline behind a plus icon and a text label. The
 * label, icon and outline colors are parameters that all default to white. The two previews show
 * the default colors and a variant that uses theme colors.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveAddTag(
    label: String,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
    labelColor: Color = Color.White,
    iconColor: Color = Color.White,
    borderColor: Color = Color.White
) {
    // This 4dp radius matches the 4dp CornerRadius of the dashed outline, so the Surface's clip
    // and ripple follow the drawn border, and changing one radius without the other makes them
    // disagree.
    val chipShape = RoundedCornerShape(4.dp)
    Surface(
        onClick = onClicked,
        modifier = modifier.minimumInteractiveComponentSize(),
        shape = chipShape,
        color = Color.Transparent,
    ) {
        Row(
            modifier = Modifier
                // Dashed rounded border drawn behind the content
                .drawBehind {
                    // drawBehind comes before padding in the chain, so the outline covers the
                    // Row's full bounds, including the 8dp and 4dp padding. The dash array 8,8
                    // with phase 0 gives 8px dashes with 8px gaps, measured in pixels rather than
                    // dp.
                    drawRoundRect(
                        color = borderColor,
                        cornerRadius = CornerRadius(4.dp.toPx()),
                        style = Stroke(
                            width = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(
                                    8.toFloat(),
                                    8.toFloat()
                                ), 0f
                            )
                        )
                    )
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label also serves as the icon's content description for accessibility.
            Image(
                imageVector = Icons.Default.Add,
                contentDescription = label,
                modifier = Modifier.size(13.dp),
                colorFilter = ColorFilter.tint(iconColor, BlendMode.SrcAtop)
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = label,
                color = labelColor,
                fontSize = 13.sp
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    ThriveAddTag("Community Name", onClicked = {})
}

@Composable
@Preview
private fun PreviewInverse() {
    // Overrides all three colors with ThriveColors values to preview the chip off its white
    // defaults.
    ThriveAddTag(
        "Community Name",
        onClicked = {},
        labelColor = ThriveColors.primary,
        iconColor = ThriveColors.secondary,
        borderColor = ThriveColors.tertiary
    )
}
