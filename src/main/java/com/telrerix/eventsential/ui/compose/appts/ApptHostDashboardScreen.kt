/*
 * Renders a host's appointment dashboard: an optional quota heading, a calendar strip of pickable
 * dates, and a card below that shows either a spinner or a scrolling list of one day's slots.
 * Apart from list scroll position, the screen holds no state; every value arrives as a parameter
 * and every tap leaves through a callback, so the caller owns the selected date, the loading flag
 * and the slot data. The private preview builds fixed fake slots over four dates and renders the
 * screen under five locales to compare date and time formatting.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.component.ApptCalendarPicker
import com.telrerix.eventsential.ui.compose.appts.component.ApptQuotaHeading
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptHostDayHeading
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptHostSlot
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.ArrayList
import java.util.Locale

@Suppress("SameParameterValue")
@Composable
fun ApptHostDashboardScreen(
    pickableDates: List<LocalDate>,
    unreadDates: List<LocalDate>,
    selectedDate: LocalDate,
    slots: List<HostApptSlot>,
    onCalendarDateClicked: (date: LocalDate) -> Unit,
    onSlotClicked: (
        slotId: String,
        editPolicy: String,
        start: OffsetDateTime,
        end: OffsetDateTime
    ) -> Unit,
    onAppointmentClicked: (appointmentId: Long) -> Unit,
    onPersonClicked: (userIdWithEuid: String) -> Unit,
    currentlyBooked: Int,
    bookingQuota: Int,
    bookingLimit: Int?,
    isLoading: Boolean,
    dateFormatter: DateTimeFormatter,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color
) {
    // Plain Int turned into dp at each use; it sets the picker's side padding, the card's top
    // corner radius and the card's elevation together, so changing it alters all three.
    val spacing = 16
    // Remembered at function level rather than inside the list, so the scroll position survives
    // while the spinner temporarily replaces the LazyColumn, and the list reopens where it was.
    val lazyListState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // A quota of zero or less hides the heading and leaves a 24dp gap instead, so the
            // calendar never sits flush against the top; e.g. bookingQuota = 0 shows only the
            // spacer.
            if (bookingQuota > 0) {
                ApptQuotaHeading(
                    currentlyBooked = currentlyBooked,
                    bookingQuota = bookingQuota,
                    bookingLimit = bookingLimit,
                    terminology = terminology,
                    brandingColor = brandingColor
                )
            } else {
                Spacer(modifier = Modifier.height(24.dp))
            }
            // The highlighted day comes only from selectedDate; taps are forwarded to
            // onCalendarDateClicked, and the caller must pass the new date back for the selection
            // to move.
            ApptCalendarPicker(
                pickableDates = pickableDates,
                unreadDates = unreadDates,
                selectedDate = selectedDate,
                onDateClicked = onCalendarDateClicked,
                locale = locale,
                terminology = terminology,
                brandingColor = brandingColor,
                modifier = Modifier
                    .padding(start = spacing.dp, end = spacing.dp)
            )
            // Fills the remaining height with rounded top corners and square bottom ones, so it
            // reads as a sheet rising from the bottom edge; its container colours are fixed and do
            // not follow brandingColor.
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 24.dp),
                shape = RoundedCornerShape(
                    topStart = spacing.dp,
                    topEnd = spacing.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                colors = CardColors(
                    containerColor = Color.White,
                    contentColor = ApptColors.primary,
                    disabledContainerColor = ApptColors.gray_200,
                    disabledContentColor = ApptColors.gray_400
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = spacing.dp)
            ) {
                // While loading, the spinner replaces the whole list, including the day heading.
                if (isLoading) {
                    Spacer(modifier = Modifier.height(16.dp))
                    FullWidthSpinner(brandingColor = brandingColor)
                } else {
                    LazyColumn(
                        modifier = Modifier.padding(bottom = 16.dp),
                        state = lazyListState
                    ) {
                        // The heading is always the first row, even when slots is empty, and it is
                        // given the status of every slot passed in; nothing here filters slots by
                        // selectedDate, so the caller decides which slots belong to the shown day.
                        // The five colours are positional, so their roles follow
                        // ApptHostDayHeading's parameter order.
                        item {
                            ApptHostDayHeading(
                                selectedDate,
                                slots.map { slot -> slot.status },
                                dateFormatter,
                                terminology,
                                brandingColor,
                                brandingColor,
                                ApptColors.gray_200,
                                ApptColors.gray_400,
                                ApptColors.red
                            )
                        }
                        // One row per slot in the order given, with no sorting; all four callbacks
                        // are passed to each row unchanged.
                        items(slots) { slot ->
                            ApptHostSlot(
                                slot = slot,
                                onSlotClicked = onSlotClicked,
                                onAppointmentClicked = onAppointmentClicked,
                                onPersonClicked = onPersonClicked,
                                timeFormatter = timeFormatter,
                                terminology = terminology,
                                brandingColor = brandingColor
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sample data: four consecutive dates from 14 to 17 March 2024 and nine slots in UTC, three on the
 * first date, one on the second, five on the third and none on the fourth. The third argument of
 * each slot is its length in minutes and matches end minus start.
 */
@Composable
private fun Preview(locale: Locale) {
    val dates = ArrayList<LocalDate>()
    dates.add(
        LocalDate.of(2024, 3, 14)
    )
    dates.add(
        LocalDate.of(2024, 3, 15)
    )
    dates.add(
        LocalDate.of(2024, 3, 16)
    )
    dates.add(
        LocalDate.of(2024, 3, 17)
    )

    val slots = ArrayList<HostApptSlot>()

    // No status is given here, so the factory's default applies; 9:30 to 10:00 gives the 30 passed
    // after it.
    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(9, 30)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(10, 0)), ZoneOffset.UTC),
            30,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    // BOOKED with showNewIndicator set, to show the new-booking marker beside a plain booked slot.
    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(13, 0)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(13, 15)), ZoneOffset.UTC),
            15,
            status = ApptSlotStatus.BOOKED,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(13, 15)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[0], LocalTime.of(13, 30)), ZoneOffset.UTC),
            15,
            status = ApptSlotStatus.OCCUPIED,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[1], LocalTime.of(12, 30)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[1], LocalTime.of(13, 0)), ZoneOffset.UTC),
            30,
            status = ApptSlotStatus.BOOKED,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        )
    )

    // The third date mixes UNAVAILABLE, default and BOOKED slots back to back, e.g. 9:30, 10:00
    // and 10:30, to show adjacent slots of different status.
    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(9, 30)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(10, 0)), ZoneOffset.UTC),
            30,
            status = ApptSlotStatus.UNAVAILABLE,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(10, 0)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(10, 30)), ZoneOffset.UTC),
            30,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(10, 30)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(11, 0)), ZoneOffset.UTC),
            30,
            status = ApptSlotStatus.BOOKED,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(13, 0)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(13, 15)), ZoneOffset.UTC),
            15,
            status = ApptSlotStatus.UNAVAILABLE,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    slots.add(
        FakeDataFactory.fakeHostApptSlot(
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(13, 15)), ZoneOffset.UTC),
            OffsetDateTime.of(LocalDateTime.of(dates[2], LocalTime.of(13, 30)), ZoneOffset.UTC),
            15,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant()
        )
    )

    // A quota of 5 is above zero, so the quota heading appears, showing 3 booked with a limit of
    // 10; only the first date is marked unread. With Locale.US the date pattern renders 14 March
    // 2024 as "Thursday, March 14", and the short localized time renders 9:30 as "9:30 AM".
    ApptHostDashboardScreen(
        pickableDates = dates,
        unreadDates = listOf(dates[0]),
        selectedDate = dates[0],
        slots = slots,
        onCalendarDateClicked = { _ -> },
        onSlotClicked = { _, _, _, _ -> },
        onAppointmentClicked = { _ -> },
        onPersonClicked = { _ -> },
        currentlyBooked = 3,
        bookingQuota = 5,
        bookingLimit = 10,
        isLoading = false,
        dateFormatter = DateTimeFormatter.ofPattern(
            "EEEE, MMMM d",
            locale
        ),
        timeFormatter = DateTimeFormatter.ofLocalizedTime(
            FormatStyle.SHORT
        ).withLocale(locale),
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * Each preview differs only in the locale handed to the shared Preview, which drives the calendar,
 * the date pattern's weekday and month names, and the short time format.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewUS() {
    val locale = Locale.US
    Preview(locale)
}

@Preview(showBackground = true)
@Composable
private fun PreviewUK() {
    val locale = Locale.UK
    Preview(locale)
}

@Preview(showBackground = true)
@Composable
private fun PreviewJapan() {
    val locale = Locale.JAPAN
    Preview(locale)
}

@Preview(showBackground = true)
@Composable
private fun PreviewQuebec() {
    val locale = Locale.CANADA_FRENCH
    Preview(locale)
}

@Preview(showBackground = true)
@Composable
private fun PreviewGermany() {
    val locale = Locale.GERMANY
    Preview(locale)
}
