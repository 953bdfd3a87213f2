/*
 * Builds the heading shown above one day of a host's appointment slots, laid out like the attendee
 * heading: the shared DayHeadingDate line, then either a "no slots" line or a slot bar with a
 * summary. Unlike the attendee version it uses the wrappable bar and takes a separate colour for
 * each slot status. brandingColor colours only the summary text.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.compose.appts.component.ApptSlotBarWrappable
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Heading over a host's list of one day's slots: the date, one bar per slot in its status colour
 * (unavailable and occupied share [unavailableColor]) and the booked and open counts, the booked
 * count in [brandingColor].
 */
@Composable
fun ApptHostDayHeading(
    date: LocalDate,
    slotStatuses: List<ApptSlotStatus>,
    dateFormatter: DateTimeFormatter,
    terminology: ApptTerminology,
    brandingColor: Color,
    bookedColor: Color,
    openColor: Color,
    unavailableColor: Color,
    canceledColor: Color
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        DayHeadingDate(date, dateFormatter)
        // The empty message here has no top padding, so it sits directly under the date's 8 dp
        // bottom spacing.
        if (slotStatuses.isEmpty()) {
            Text(
                text = stringResource(R.string.ApptDayHeadingNoSlots),
                color = ApptColors.tertiary,
                fontSize = 14.sp
            )
        } else {
            ApptSlotBarWrappable(
                slots = slotStatuses,
                bookedColor = bookedColor,
                openColor = openColor,
                unavailableColor = unavailableColor,
                canceledColor = canceledColor
            )
            // The argument order differs from the attendee summary: booked count, past-tense verb,
            // then open count, so this string's placeholders must follow that order. Slots with
            // other statuses are counted in neither number.
            Text(
                text = stringResource(
                    R.string.ApptHostDayHeadingSummary,
                    slotStatuses.count { it == ApptSlotStatus.BOOKED },
                    terminology.verbTermPast.lowercase(),
                    slotStatuses.count { it == ApptSlotStatus.OPEN }
                ),
                modifier = Modifier.padding(top = 4.dp),
                color = brandingColor,
                fontSize = 14.sp
            )
        }
    }
}
