/*
 * Draws one slot row for the host availability list. An instance holds the whole slot list, shared
 * formatting and the click callback, and is invoked per index inside a lazy item to draw
 * ApptHostAvailabilitySlot for that slot.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptHostAvailabilitySlot
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

internal class ApptSlotItem(
    private val items: List<HostApptSlot>,
    private val timeFormatter: DateTimeFormatter,
    private val terminology: ApptTerminology,
    private val brandingColor: Color,
    private val onSlotClicked: (eventGroupId: String, hostPersonId: String, startDateTimeUtc: OffsetDateTime, endDateTimeUtc: OffsetDateTime) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must lie within items, and the caller iterates 0 until items.size.
        val slot = items[index]
        // The component's click argument is ignored. The callback receives the configuration id as
        // eventGroupId, and an empty host id when the slot has no host.
        ApptHostAvailabilitySlot(
            slot = slot,
            onClicked = { _ ->
                onSlotClicked(
                    slot.hostedAppointmentConfigurationId,
                    slot.host?.id ?: "",
                    slot.startTime,
                    slot.endTime,
                )
            },
            timeFormatter = timeFormatter,
            terminology = terminology,
            brandingColor = brandingColor
        )
    }
}
