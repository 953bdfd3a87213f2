/*
 * Shows an exhibitor's appointment availability for one chosen day: a tappable logo, a calendar
 * picker, and a rounded card that lists slots under a day heading. All data and the loading flag
 * come from the caller, and every tap goes back out through a callback. The screen keeps only a
 * list scroll state and a coroutine scope. Picking a date scrolls the slot list back to its top
 * before the date is reported. Booking taps from each slot are reshaped before they reach the
 * caller. Private previews render the screen with fake slots under five locales.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.ExhibitorApptSlot
import com.telrerix.eventsential.ui.compose.appts.component.ApptCalendarPicker
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptAttendeeDayHeading
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptExhibitorAvailabilitySlot
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Stateless except for scrolling: slots are drawn in the order given and are not filtered against
 * selectedDate, so the caller must pass the slots for that day. When isLoading is true, a spinner
 * replaces the list.
 */
@Suppress("LongParameterList")
@Composable
fun ApptExhibitorAvailabilityScreen(
    pickableDates: List<LocalDate>,
    unreadDates: List<LocalDate>,
    selectedDate: LocalDate,
    slots: List<ExhibitorApptSlot>,
    exhibitorName: String,
    exhibitorLogoUrl: String?,
    onExhibitorClicked: () -> Unit,
    onPersonClicked: (userId: String) -> Unit,
    onCalendarDateClicked: (date: LocalDate) -> Unit,
    onAutomaticHostBookingClicked: (
        configId: String,
        availableHostIds: List<String>,
        start: OffsetDateTime,
        end: OffsetDateTime
    ) -> Unit,
    onManualHostBookingClicked: (
        configId: String,
        hostId: String,
        start: OffsetDateTime,
        end: OffsetDateTime
    ) -> Unit,
    isLoading: Boolean,
    dateFormatter: DateTimeFormatter,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {

    // Remembered here, above the loading branch, so the scroll position outlives the LazyColumn
    // leaving composition while loading. The date-click handler shares this state so it can reset
    // the list.
    val lazyListState = rememberLazyListState()
    // scrollToItem is a suspend call and needs a coroutine. This scope is bound to the
    // composition, so a scroll still pending is cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            // Exhibitor logo area:
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // ContentScale.Fit keeps the whole logo inside the 128×64 dp box without cropping.
                // For example, a 600×300 image has the same 2:1 ratio and fills the box exactly,
                // while a square logo is drawn 64×64 and centred. The placeholder shows until the
                // image loads. The exhibitor name doubles as the accessibility description. Only
                // the image itself is clickable.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(exhibitorLogoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = exhibitorName,
                    modifier = Modifier
                        .size(width = 128.dp, height = 64.dp)
                        .clickable { onExhibitorClicked() },
                    placeholder = placeholderPainter(),
                    contentScale = ContentScale.Fit
                )
            }

            // Calendar picker
            ApptCalendarPicker(
                pickableDates = pickableDates,
                unreadDates = unreadDates,
                selectedDate = selectedDate,
                onDateClicked = {
                    coroutineScope.launch { lazyListState.scrollToItem(index = 0) }
                    onCalendarDateClicked(it)
                },
                locale = locale,
                terminology = terminology,
                brandingColor = brandingColor,
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            // Slots for the above selected date
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 24.dp),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                ),
                colors = CardColors(
                    containerColor = Color.White,
                    contentColor = ApptColors.primary,
                    disabledContainerColor = ApptColors.gray_200,
                    disabledContentColor = ApptColors.gray_400
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
            ) {
                // While loading, the LazyColumn is not composed at all. Only a 16 dp gap and the
                // branded spinner are shown inside the card.
                if (isLoading) {
                    Spacer(Modifier.height(16.dp))
                    FullWidthSpinner(brandingColor = brandingColor)
                } else {
                    // The day heading is item 0 and the slots follow from index 1. Because of
                    // that, the scrollToItem(0) in the date handler always lands on the heading.
                    LazyColumn(state = lazyListState) {

                        item {
                            // The heading receives every slot's status in list order. For an empty
                            // slot list it gets an empty status list.
                            ApptAttendeeDayHeading(
                                date = selectedDate,
                                slotStatuses = slots.map { slot -> slot.status },
                                dateFormatter = dateFormatter,
                                terminology = terminology,
                                brandingColor = brandingColor
                            )
                        }

                        // Items have no stable key, so they are tracked by position. For automatic
                        // booking, the slot's leading argument is dropped and the host ids come
                        // from this slot's availableHosts. The first preview slot, with two fake
                        // hosts, therefore sends a two-id list. For manual booking, only the
                        // leading argument is dropped, and config, host, start and end pass
                        // through unchanged.
                        items(items = slots) { slot ->
                            ApptExhibitorAvailabilitySlot(
                                slot = slot,
                                onPersonClicked = onPersonClicked,
                                onAutomaticHostBookingClicked = { _, configId, start, end ->
                                    onAutomaticHostBookingClicked(
                                        configId,
                                        slot.availableHosts.map { host -> host.id },
                                        start,
                                        end
                                    )
                                },
                                onManualHostBookingClicked = { _, configId, hostId, start, end ->
                                    onManualHostBookingClicked(configId, hostId, start, end)
                                },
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
 * Each preview sets the locale twice. The annotation drives resource lookup, and the argument
 * drives the date and time formatters built in the shared helper, so both stay in step.
 */
@Preview(showBackground = true, locale = "en-US")
@Composable
private fun PreviewUS() {
    Preview(locale = Locale.US)
}

/**
 * Same content as the other previews; only the locale differs, which changes time formatting such
 * as 12-hour versus 24-hour clocks.
 */
@Preview(showBackground = true, locale = "en-GB")
@Composable
private fun PreviewUK() {
    Preview(locale = Locale.UK)
}

@Preview(showBackground = true, locale = "ja-JP")
@Composable
private fun PreviewJapan() {
    Preview(locale = Locale.JAPAN)
}

@Preview(showBackground = true, locale = "fr-CA")
@Composable
private fun PreviewQuebec() {
    Preview(locale = Locale.CANADA_FRENCH)
}

@Preview(showBackground = true, locale = "de-DE")
@Composable
private fun PreviewGermany() {
    Preview(locale = Locale.GERMANY)
}

@Suppress("LongMethod")
@Composable
private fun Preview(locale: Locale) {

    // Four consecutive days. Index 0 becomes the selected date, and index 1 is marked unread.
    val pickableDates = ArrayList<LocalDate>().apply {
        this.add(LocalDate.of(2024, 3, 14))
        this.add(LocalDate.of(2024, 3, 15))
        this.add(LocalDate.of(2024, 3, 16))
        this.add(LocalDate.of(2024, 3, 17))
    }

    // All four slots fall on the selected day at UTC offset. Each durationMins matches its end
    // minus start; for example, 9:30 to 10:00 gives 30.
    val slots = ArrayList<ExhibitorApptSlot>().apply {

        // An available slot with one host and two alternative hosts, and no attendee.
        this.add(
            element = FakeDataFactory.fakeExhibitorApptSlot(
                start = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(9, 30)), ZoneOffset.UTC),
                end = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(10, 0)), ZoneOffset.UTC),
                durationMins = 30,
                host = FakeDataFactory.fakeDisplayPerson(),
                availableHosts = FakeDataFactory.fakeDisplayPeople(2),
                attendee = null
            )
        )

        // This slot omits host, so it takes the factory's default, and it has a single available
        // host.
        this.add(
            element = FakeDataFactory.fakeExhibitorApptSlot(
                start = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(10, 30)), ZoneOffset.UTC),
                end = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(11, 0)), ZoneOffset.UTC),
                durationMins = 30,
                availableHosts = listOf(FakeDataFactory.fakeDisplayPerson()),
                attendee = null
            )
        )

        // A booked slot carrying an attendee. It starts right where the next slot's 13:15 start
        // meets its end, giving back-to-back quarter hours.
        this.add(
            element = FakeDataFactory.fakeExhibitorApptSlot(
                start = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(13, 0)), ZoneOffset.UTC),
                end = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(13, 15)), ZoneOffset.UTC),
                durationMins = 15,
                status = ApptSlotStatus.BOOKED,
                availableHosts = FakeDataFactory.fakeDisplayPeople(3),
                attendee = FakeDataFactory.fakeDisplayPerson()
            )
        )

        // An occupied slot with no available hosts, so automatic booking from it would send an
        // empty id list.
        this.add(
            element = FakeDataFactory.fakeExhibitorApptSlot(
                start = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(13, 15)), ZoneOffset.UTC),
                end = OffsetDateTime.of(LocalDateTime.of(pickableDates[0], LocalTime.of(13, 30)), ZoneOffset.UTC),
                durationMins = 15,
                status = ApptSlotStatus.OCCUPIED,
                availableHosts = emptyList(),
                attendee = null
            )
        )
    }

    // The pattern "EEEE, MMMM d" gives the full weekday name, the full month name and the day
    // number in the preview locale. The SHORT localized time renders 9:30 as "9:30 AM" under en-US
    // but "09:30" under en-GB.
    ApptExhibitorAvailabilityScreen(
        pickableDates = pickableDates,
        unreadDates = listOf(pickableDates[1]),
        selectedDate = pickableDates[0],
        slots = slots,
        exhibitorName = "LogoIpsum Tech & Co.",
        exhibitorLogoUrl = "https://placekitten.com/600/300",
        onExhibitorClicked = {},
        onPersonClicked = {},
        onCalendarDateClicked = {},
        onAutomaticHostBookingClicked = { _, _, _, _ -> },
        onManualHostBookingClicked = { _, _, _, _ -> },
        isLoading = false,
        dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", locale),
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale),
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}
