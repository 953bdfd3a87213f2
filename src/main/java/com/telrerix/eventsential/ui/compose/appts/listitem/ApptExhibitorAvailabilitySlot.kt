/*
 * Renders one bookable exhibitor availability slot as a vertical card with a thin branding-colored
 * bar on its left edge. The card shows, from top to bottom: the start time, the title, the
 * duration, an optional location, a host section, a booking button and the end time. The host
 * section shows either one host or a list of hosts to choose from, depending on the slot's
 * assigned and available hosts. No state is kept here: every click passes the slot's identifiers
 * and times back to the caller through the given callbacks. The two previews build sample slots
 * that reach each branch of the host section.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.ExhibitorApptSlot
import com.telrerix.eventsential.ui.compose.appts.component.ApptExhibitorAvailabilityMultipleHosts
import com.telrerix.eventsential.ui.compose.appts.component.ApptExhibitorAvailabilitySingleHost
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.UUID

/**
 * Lays out a single slot and reads only the fields of `slot`. The automatic booking callback gets
 * no booking id, while the manual callback gets the id of the host picked in the multiple-host
 * list. The time formatter is applied to both the start time and the end time.
 */
@Composable
fun ApptExhibitorAvailabilitySlot(
    slot: ExhibitorApptSlot,
    onPersonClicked: (bookingId: String) -> Unit,
    onAutomaticHostBookingClicked: (
        appointmentId: Long?,
        hostedAppointmentConfigurationId: String,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
    ) -> Unit,
    onManualHostBookingClicked: (
        appointmentId: Long?,
        hostedAppointmentConfigurationId: String,
        bookingId: String,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
    ) -> Unit,
    timeFormatter: DateTimeFormatter,
    terminology: ApptTerminology,
    brandingColor: Color,
) {
    // IntrinsicSize.Min makes this Box as tall as the Column's content, which gives the side bar's
    // fillMaxHeight a bounded height to fill. Without it, the bar would not match the card's
    // height.
    Box(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    ) {
        // Colored side bar
        Box(
            modifier = Modifier
                .padding(start = 12.dp, top = 6.dp, bottom = 6.dp)
                .width(5.dp)
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .background(
                    color = brandingColor,
                    shape = RoundedCornerShape(4.dp),
                )
        )
        // The 32dp start padding keeps the text clear of the side bar, which takes up 12dp of
        // padding plus 5dp of width.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp)
        ) {
            // The start time row here is matched by the end time row at the bottom of the card.
            MeetingsBookableSlotTime(timeFormatter, slot.startTime)

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = slot.slotTitle,
                modifier = Modifier.padding(end = 24.dp),
                color = ApptColors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )

            // The duration is read from `durationMinutes`, not worked out from the start and end
            // times, so nothing here checks that the two agree. In the previews, 30 minutes does
            // match 09:30 to 10:00.
            val durationText = stringResource(R.string.ApptSlotDurationLabel, slot.durationMinutes)
            Text(
                text = durationText,
                modifier = Modifier.padding(top = 4.dp, end = 24.dp, bottom = 4.dp),
                color = ApptColors.tertiary,
                fontSize = 12.sp,
            )

            // When the location is null, neither the text nor its padding is drawn.
            slot.location?.let { location ->
                Text(
                    text = location,
                    modifier = Modifier.padding(top = 6.dp, end = 24.dp, bottom = 4.dp),
                    color = ApptColors.secondary,
                    fontSize = 15.sp,
                )
            }

            // An assigned host always wins, even when there are several available hosts. Otherwise
            // a host is chosen only when exactly one is available. For example, no assigned host
            // and four available hosts gives null here, and the multiple-host branch below runs
            // instead.
            val singleHost = slot.assignedHost ?: if (slot.availableHosts.size == 1) {
                slot.availableHosts.first()
            } else {
                null
            }
            // When a single host exists, `let` returns Unit, which is not null, so the elvis
            // branch is skipped. The multiple-host list is shown only when there is no single host
            // and the available list is not empty. With no assigned host and zero available hosts,
            // no host section is drawn at all.
            singleHost?.let { host ->
                ApptExhibitorAvailabilitySingleHost(
                    person = host,
                    onPersonClicked = onPersonClicked,
                    terminology = terminology,
                    modifier = Modifier.padding(top = 8.dp, end = 16.dp),
                )
            } ?: slot.availableHosts.takeIf { it.isNotEmpty() }?.let { availableHosts ->
                ApptExhibitorAvailabilityMultipleHosts(
                    appointmentId = slot.appointmentId,
                    hostedAppointmentConfigurationId = slot.hostedAppointmentConfigurationId,
                    startTime = slot.startTime,
                    endTime = slot.endTime,
                    hosts = availableHosts,
                    onPersonClicked = onPersonClicked,
                    onHostBookingClicked = onManualHostBookingClicked,
                    terminology = terminology,
                    brandingColor = brandingColor,
                    modifier = Modifier.padding(top = 8.dp, end = 16.dp),
                )
            }

            // The booking button is drawn for every slot, whatever its status or host section. It
            // sends the slot's appointment id (which may be null), its configuration id and its
            // start and end times.
            Button(
                onClick = {
                    onAutomaticHostBookingClicked(
                        slot.appointmentId,
                        slot.hostedAppointmentConfigurationId,
                        slot.startTime,
                        slot.endTime,
                    )
                },
                modifier = Modifier
                    .padding(top = 12.dp, end = 16.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = brandingColor,
                )
            ) {
                // The label is built from a string resource filled with the terminology's
                // present-tense verb and singular noun.
                Text(
                    text = stringResource(R.string.ApptSlotButtonLabel, terminology.verbTermPresent, terminology.nounTermSingular),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // This spacer mirrors the one after the start time, so the two time rows frame the
            // card's content evenly.
            Spacer(modifier = Modifier.height(32.dp))
            MeetingsBookableSlotTime(timeFormatter, slot.endTime)
        }
    }
}

/**
 * Draws a time label followed by a gray divider that takes up the rest of the row. Both are
 * centered vertically, so the line runs level with the middle of the text.
 */
@Composable
private fun MeetingsBookableSlotTime(
    formatter: DateTimeFormatter,
    time: OffsetDateTime,
) {
    Row {
        Text(
            text = time.format(formatter),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = ApptColors.secondary,
            fontSize = 16.sp,
        )
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp),
            color = ApptColors.gray_200,
        )
    }
}

/**
 * Preview with an assigned host and also three available hosts. Because the assigned host takes
 * precedence, only the single-host view is drawn.
 */
@Preview
@Composable
private fun PreviewSingleHost() {
    val slot = ExhibitorApptSlot(
        appointmentId = null,
        hostedAppointmentConfigurationId = UUID.randomUUID().toString(),
        startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
        endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
        status = ApptSlotStatus.OPEN,
        slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
        durationMinutes = 30,
        location = "Booth 17B",
        assignedHost = FakeDataFactory.fakeDisplayPerson(),
        availableHosts = FakeDataFactory.fakeDisplayPeople(3),
        attendee = null,
    )

    // Builds a short localized time format in the device's default locale. The format uses the
    // time's own offset, so 09:30 UTC is shown as 09:30 in that locale's style.
    val formatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(Locale.getDefault())

    val context = LocalContext.current

    ApptExhibitorAvailabilitySlot(
        slot = slot,
        onPersonClicked = {},
        onAutomaticHostBookingClicked = { _, _, _, _ -> },
        onManualHostBookingClicked = { _, _, _, _, _ -> },
        timeFormatter = formatter,
        terminology = ApptTerminology.defaults(context),
        brandingColor = ApptColors.fakeBrandingColor,
    )
}

/**
 * Preview with no assigned host and four available hosts, which leads to the multiple-host list
 * with its manual booking callback.
 */
@Preview
@Composable
private fun PreviewMultipleAvailableHosts() {
    val slot = ExhibitorApptSlot(
        appointmentId = null,
        hostedAppointmentConfigurationId = UUID.randomUUID().toString(),
        startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
        endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
        status = ApptSlotStatus.OPEN,
        slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
        durationMinutes = 30,
        location = "Booth 17B",
        assignedHost = null,
        availableHosts = FakeDataFactory.fakeDisplayPeople(4),
        attendee = null,
    )

    // Uses the same short localized time format as the single-host preview, so the two previews
    // differ only in their host data.
    val formatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(Locale.getDefault())

    val context = LocalContext.current

    ApptExhibitorAvailabilitySlot(
        slot = slot,
        onPersonClicked = {},
        onAutomaticHostBookingClicked = { _, _, _, _ -> },
        onManualHostBookingClicked = { _, _, _, _, _ -> },
        timeFormatter = formatter,
        terminology = ApptTerminology.defaults(context),
        brandingColor = ApptColors.fakeBrandingColor,
    )
}
