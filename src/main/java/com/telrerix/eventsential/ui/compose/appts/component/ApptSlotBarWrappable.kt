/*
 * Draws appointment slots as fixed-size bars in a FlowRow that wraps onto further centered lines
 * when the width runs out. Each status maps to one of four optional colors, and UNAVAILABLE and
 * OCCUPIED share unavailableColor. A slot is drawn only when the color for its status was passed,
 * so a caller hides a status by leaving its color null. Drawn bars keep the order of the input
 * list, and skipped slots leave no gap.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ApptSlotBarWrappable(
    slots: List<ApptSlotStatus>,
    bookedColor: Color? = null,
    openColor: Color? = null,
    unavailableColor: Color? = null,
    canceledColor: Color? = null,
    slotShape: Shape = RoundedCornerShape(4.dp),
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalArrangement = Arrangement.Center,
    ) {
        // Each iteration emits either one Box or nothing, depending on the guard below.
        for (status in slots) {
            // Only slots whose status has a color assigned are drawn
            if (
                (status == ApptSlotStatus.OPEN && openColor != null)
                || (status == ApptSlotStatus.BOOKED && bookedColor != null)
                || (listOf(ApptSlotStatus.UNAVAILABLE, ApptSlotStatus.OCCUPIED).contains(status) && unavailableColor != null)
                || (status == ApptSlotStatus.CANCELED && canceledColor != null)
            ) {
                // As an expression, this when must cover every ApptSlotStatus. A new status
                // therefore needs both a branch here and a condition in the guard above, or its
                // slots will never be drawn.
                val backgroundColor = when (status) {
                    ApptSlotStatus.OPEN -> openColor ?: ApptColors.gray_200
                    ApptSlotStatus.BOOKED -> bookedColor ?: ApptColors.gray_200
                    // OCCUPIED is treated the same as UNAVAILABLE for coloring.
                    ApptSlotStatus.UNAVAILABLE, ApptSlotStatus.OCCUPIED -> unavailableColor ?: ApptColors.gray_400
                    ApptSlotStatus.CANCELED -> canceledColor ?: ApptColors.red
                }
                Box(
                    modifier = Modifier
                        .padding(
                            horizontal = 1.dp,
                            vertical = 1.dp,
                        )
                        .size(width = 24.dp, height = 5.dp)
                        .background(
                            color = backgroundColor,
                            shape = slotShape,
                        )
                )
            }
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // Passes all four colors, so all ten slots appear. Canceled uses the same gray as unavailable
    // here, so those two look alike.
    ApptSlotBarWrappable(
        slots = listOf(
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.OPEN,
            ApptSlotStatus.OCCUPIED,
            ApptSlotStatus.OPEN,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.OPEN,
            ApptSlotStatus.BOOKED,
            ApptSlotStatus.UNAVAILABLE,
            ApptSlotStatus.CANCELED,
        ),
        bookedColor = ApptColors.fakeBrandingColor,
        openColor = ApptColors.gray_200,
        unavailableColor = ApptColors.gray_400,
        canceledColor = ApptColors.gray_400,
    )
}
