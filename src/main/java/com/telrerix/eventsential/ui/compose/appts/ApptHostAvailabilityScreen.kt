/*
 * Draws a host's availability screen: a header with the host's photo, name, optional title line
 * and company logo, then a date picker, then a card with either a spinner or a scrolling list. The
 * list starts with a day heading built from the selected date and from every slot's status,
 * followed by one row per slot. DayHeadingItem and ApptSlotItem produce these rows and are invoked
 * inside the LazyColumn item scopes. The caller supplies all data and callbacks. The composable
 * keeps only the list scroll state and a coroutine scope, so a date click can reset the list to
 * the top.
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.component.ApptCalendarPicker
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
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
 * Clicks are only forwarded, so the caller owns the selected date, the slots and the loading flag
 * and must update them itself. The heading labels the whole slots list with selectedDate, so slots
 * from another day would appear under the wrong date.
 */
@Composable
fun ApptHostAvailabilityScreen(
    pickableDates: List<LocalDate>,
    unreadDates: List<LocalDate>,
    selectedDate: LocalDate,
    slots: List<HostApptSlot>,
    host: DisplayPerson,
    onHostClicked: () -> Unit,
    onCompanyClicked: () -> Unit,
    onCalendarDateClicked: (LocalDate) -> Unit,
    onSlotClicked: (eventGroupId: String, hostPersonId: String, startDateTimeUtc: OffsetDateTime, endDateTimeUtc: OffsetDateTime) -> Unit,
    isLoading: Boolean,
    dateFormatter: DateTimeFormatter,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // Remembered at the top rather than inside the list branch, so the same state object lasts
    // while the spinner replaces the list, and the date-click handler can reach it.
    val listState = rememberLazyListState()
    // scrollToItem is a suspend call and cannot run directly in a click lambda, so it needs a
    // scope tied to this composable.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both the photo and the name column call onHostClicked, so tapping either area
                // has the same effect.
                PersonPhoto(
                    host,
                    modifier = Modifier.clickable(onClick = { onHostClicked() }),
                    photoSize = 56.dp,
                    fontSize = 24.sp,
                )
                // weight(1f) gives the name column the width left after the 56dp photo and the
                // 96dp logo, which pushes the logo to the row's end.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .weight(1f)
                        .clickable(onClick = { onHostClicked() })
                ) {
                    Text(
                        text = host.uiName,
                        color = ApptColors.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // A blank title line is skipped entirely, so no empty line with 2dp top
                    // padding is added under the name.
                    if (host.uiTitleAndCompany.isNotBlank()) {
                        Text(
                            modifier = Modifier.padding(top = 2.dp),
                            text = host.uiTitleAndCompany,
                            color = ApptColors.secondary,
                            fontSize = 14.sp,
                        )
                    }
                }
                // Coil loads the logo with a crossfade and shows placeholderPainter until it
                // arrives. Fit scales the logo to lie inside the 96x48dp box without cropping.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(host.companyLogoUrl)
                        .crossfade(true).build(),
                    contentDescription = host.companyName,
                    modifier = Modifier
                        .size(width = 96.dp, height = 48.dp)
                        .clickable(onClick = { onCompanyClicked() }),
                    placeholder = placeholderPainter(),
                    contentScale = ContentScale.Fit,
                )
            }
            // The scroll is launched in a coroutine, while onCalendarDateClicked runs at once
            // without waiting for the scroll to finish.
            ApptCalendarPicker(
                pickableDates = pickableDates,
                unreadDates = unreadDates,
                selectedDate = selectedDate,
                onDateClicked = { date: LocalDate ->
                    coroutineScope.launch {
                        // Jumps without animation to item 0, the day heading, so the new day's
                        // list does not open at the previous day's scroll offset.
                        listState.scrollToItem(0)
                    }
                    onCalendarDateClicked(date)
                },
                locale = locale,
                terminology = terminology,
                brandingColor = brandingColor,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // The card fills the remaining height as a white sheet rounded only at the top, and
            // its 16dp elevation casts a shadow against the header above.
            Card(
                modifier = Modifier.fillMaxSize().padding(top = 24.dp),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                colors = CardColors(
                    containerColor = Color.White,
                    contentColor = ApptColors.primary,
                    disabledContainerColor = ApptColors.gray_200,
                    disabledContentColor = ApptColors.gray_400,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 16.dp,
                )
            ) {
                // While loading, only a 16dp gap and the spinner are shown, so neither the heading
                // nor stale slots appear.
                if (isLoading) {
                    Spacer(modifier = Modifier.height(16.dp))
                    FullWidthSpinner(brandingColor)
                } else {
                    // Item 0 is always the heading, even when slots is empty, so the list holds
                    // slots.size + 1 items. For example, two slots give indices 0 to 2.
                    LazyColumn(
                        state = listState,
                    ) {
                        item {
                            // A new DayHeadingItem is built on each recomposition and invoked with
                            // the lazy item scope, this, as its argument.
                            DayHeadingItem(
                                selectedDate = selectedDate,
                                slots = slots,
                                dateFormatter = dateFormatter,
                                terminology = terminology,
                                brandingColor = brandingColor,
                            ).invoke(this)
                        }
                        // Each row receives the whole list and its own index, and ApptSlotItem
                        // looks up the slot itself.
                        items(slots.size) { index ->
                            ApptSlotItem(
                                items = slots,
                                timeFormatter = timeFormatter,
                                terminology = terminology,
                                brandingColor = brandingColor,
                                onSlotClicked = onSlotClicked,
                            ).invoke(this, index)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The callbacks are top-level values, so every preview passes the same no-op lambdas instead of
 * creating new ones.
 */
private val PreviewHostClick: () -> Unit = {}
private val PreviewCompanyClick: () -> Unit = {}
private val PreviewDateClick: (LocalDate) -> Unit = {}
private val PreviewSlotClick: (
    eventGroupId: String,
    hostPersonId: String,
    startDateTimeUtc: OffsetDateTime,
    endDateTimeUtc: OffsetDateTime,
) -> Unit = { _,_,_,_ -> }

/**
 * Shared body for the locale previews, taking the locale from a preview parameter provider or from
 * the wrappers below.
 */
@Preview(showBackground = true)
@Composable
private fun Preview(
    @PreviewParameter(LocaleProvider::class) locale: Locale,
) {
    val dates = arrayListOf(
        LocalDate.of(2024, 3, 14),
        LocalDate.of(2024, 3, 15),
        LocalDate.of(2024, 3, 16),
        LocalDate.of(2024, 3, 17),
    )
    // Two slots, both on the first date and given in UTC: a 30-minute slot at 09:30 with the
    // factory's default status, and a 15-minute BOOKED slot at 13:00.
    val slots = arrayListOf(
        FakeDataFactory.fakeHostApptSlot(
            startTime = OffsetDateTime.of(
                LocalDateTime.of(
                    dates[0],
                    LocalTime.of(9, 30),
                ),
                ZoneOffset.UTC,
            ),
            endTime = OffsetDateTime.of(
                LocalDateTime.of(
                    dates[0],
                    LocalTime.of(10, 0),
                ),
                ZoneOffset.UTC,
            ),
            durationMinutes = 30,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant(),
        ),
        FakeDataFactory.fakeHostApptSlot(
            startTime = OffsetDateTime.of(
                LocalDateTime.of(
                    dates[0],
                    LocalTime.of(13, 0),
                ),
                ZoneOffset.UTC,
            ),
            endTime = OffsetDateTime.of(
                LocalDateTime.of(
                    dates[0],
                    LocalTime.of(13, 15),
                ),
                ZoneOffset.UTC,
            ),
            durationMinutes = 15,
            status = ApptSlotStatus.BOOKED,
            displayRegistrant = FakeDataFactory.fakeDisplayRegistrant(),
        ),
    )
    // The second date is marked unread. Dates use a fixed full-weekday pattern in the given
    // locale, while times use the locale's short style, so the clock format follows each locale.
    ApptHostAvailabilityScreen(
        pickableDates = dates,
        unreadDates = listOf(dates[1]),
        selectedDate = dates[0],
        slots = slots,
        host = FakeDataFactory.fakeDisplayPerson(),
        onHostClicked = PreviewHostClick,
        onCompanyClicked = PreviewCompanyClick,
        onCalendarDateClicked = PreviewDateClick,
        onSlotClicked = PreviewSlotClick,
        isLoading = false,
        dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", locale),
        timeFormatter = DateTimeFormatter
            .ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale),
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor,
    )
}

/**
 * Each wrapper sets the preview's resource locale and passes a Locale to Preview, so resource
 * strings and formatters are rendered together for that locale.
 */
@Preview(showBackground = true, locale = LocaleProvider.US)
@Composable
private fun PreviewUS() {
    Preview(Locale.US)
}

@Preview(showBackground = true, locale = LocaleProvider.UK)
@Composable
private fun PreviewUK() {
    Preview(Locale.UK)
}

@Preview(showBackground = true, locale = LocaleProvider.JAPAN)
@Composable
private fun PreviewJapan() {
    Preview(Locale.JAPAN)
}

@Preview(showBackground = true, locale = LocaleProvider.QUEBEC)
@Composable
private fun PreviewQuebec() {
    Preview(Locale.CANADA_FRENCH)
}

// Preview with German locale.
@Preview(showBackground = true, locale = "de-rDE")
@Composable
private fun PreviewGermany() {
    // Uses a literal locale qualifier where the other wrappers use LocaleProvider constants.
    Preview(Locale.GERMANY)
}
