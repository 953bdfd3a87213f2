/*
 * Builds the heading shown above one day of an attendee's appointment slots. The date line comes
 * from DayHeadingDate, which ApptHostDayHeading also calls, so both headings format the date with
 * the caller's formatter and the same text style. Below the date the heading shows either a single
 * "no slots" line or, when there are slots, a one-line slot bar and a count summary.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.compose.appts.component.ApptSlotBarSingleLine
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Heading over an attendee's list of one day's slots: the date, one bar per slot (the user's own
 * bookings in [brandingColor]) and how many slots are still open.
 */
@Composable
fun ApptAttendeeDayHeading(
    date: LocalDate,
    slotStatuses: List<ApptSlotStatus>,
    dateFormatter: DateTimeFormatter,
    terminology: ApptTerminology,
    brandingColor: Color
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        DayHeadingDate(date, dateFormatter)
        // An empty list skips the bar and both counts.
        if (slotStatuses.isEmpty()) {
            Text(
                text = stringResource(R.string.ApptDayHeadingNoSlots),
                modifier = Modifier.padding(top = 4.dp),
                color = ApptColors.tertiary,
                fontSize = 14.sp
            )
        } else {
            ApptSlotBarSingleLine(slots = slotStatuses, brandingColor = brandingColor, emptyColor = ApptColors.gray_200)
            // Only OPEN and BOOKED slots are counted, passed as open count, then booked count,
            // then the past-tense verb. Slots with any other status appear in the bar but in
            // neither number. For OPEN, BOOKED, OPEN the string gets 2 and 1.
            Text(
                text = stringResource(
                    R.string.ApptAttendeeDayHeadingSummary,
                    slotStatuses.count { it == ApptSlotStatus.OPEN },
                    slotStatuses.count { it == ApptSlotStatus.BOOKED },
                    terminology.verbTermPast.lowercase()
                ),
                modifier = Modifier.padding(top = 4.dp),
                color = ApptColors.secondary,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * The day's date in the heading style shared by the attendee and host headings.
 */
@Composable
internal fun DayHeadingDate(date: LocalDate, dateFormatter: DateTimeFormatter) {
    // The pattern and the locale both come from the formatter the caller passes.
    Text(
        text = date.format(dateFormatter),
        modifier = Modifier.padding(bottom = 8.dp),
        color = ApptColors.primary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium
    )
}
