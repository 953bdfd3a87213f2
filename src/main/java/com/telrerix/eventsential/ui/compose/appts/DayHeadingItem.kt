package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptAttendeeDayHeading
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Heading for a day's worth of slots.
 *
 * @param selectedDate Day's date being shown
 * @param slots Slots of that day, whose statuses the heading shows
 */
internal class DayHeadingItem(
    private val selectedDate: LocalDate,
    private val slots: List<HostApptSlot>,
    private val dateFormatter: DateTimeFormatter,
    private val terminology: ApptTerminology,
    private val brandingColor: Color,
) {
    /**
     * Passes only the slots' statuses to the heading, not the slots. The list is remapped on each
     * recomposition.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ApptAttendeeDayHeading(
            date = selectedDate,
            slotStatuses = slots.map { it.status },
            dateFormatter = dateFormatter,
            terminology = terminology,
            brandingColor = brandingColor,
        )
    }
}
