/*
 * Draws a row of appointment slots as equal-width bar segments on a single line, coloring booked
 * slots with the branding color and every other status with the empty color. Each status in the
 * list becomes one Box in a full-width Row, in list order. Because every segment gets the same
 * weight, adding slots makes the segments thinner rather than wrapping them to a new line.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptSlotBarSingleLine(
    slots: List<ApptSlotStatus>,
    slotShape: Shape = RoundedCornerShape(4.dp),
    brandingColor: Color,
    emptyColor: Color = Color.LightGray,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each list entry emits exactly one segment, so an empty list draws no segments at all.
        for (status in slots) {
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = 1.dp,
                        vertical = 1.dp,
                    )
                    .height(5.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        color = when (status) {
                            // Only BOOKED takes the branding color; OPEN and any other status all
                            // fall to emptyColor.
                            ApptSlotStatus.BOOKED -> brandingColor
                            else -> emptyColor
                        },
                        shape = slotShape,
                    )
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // Renders four booked segments followed by three empty ones.
    ApptSlotBarSingleLine(
        slots = listOf(
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.OPEN,
            ApptSlotStatus.OPEN,
            ApptSlotStatus.OPEN,
        ),
        brandingColor = ApptColors.fakeBrandingColor,
    )
}
