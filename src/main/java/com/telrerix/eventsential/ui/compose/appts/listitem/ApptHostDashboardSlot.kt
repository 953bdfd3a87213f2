/*
 * Renders one row of a host's appointment schedule for a single HostApptSlot. ApptHostSlot layers
 * three pieces in one Box: a colored status bar on the left, a content column chosen by the slot's
 * status, and a disclosure chevron on the right. Each status composable shows the start time, the
 * title, a body specific to that status and the end time, with both times drawn by
 * MeetingsBookableSlotTime. Each status also sends taps to one of the caller's callbacks. The
 * previews build the same 09:30–10:00 UTC slot once per status and pass no-op handlers.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Callers supply the time formatter, terminology and branding color, so this row reads only string
 * and drawable resources itself. Which callback fires depends on status. BOOKED, OCCUPIED and
 * CANCELED rows report the appointment id. OPEN and UNAVAILABLE rows report the configuration id,
 * the host id and the slot's times. Only BOOKED receives onPersonClicked.
 */
@Composable
fun ApptHostSlot(
    slot: HostApptSlot,
    onSlotClicked: (slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) -> Unit,
    onAppointmentClicked: (appointmentId: Long) -> Unit,
    onPersonClicked: (personId: String) -> Unit,
    timeFormatter: DateTimeFormatter,
    terminology: ApptTerminology,
    brandingColor: Color,
) {
    // This 16 sets the row's top and bottom padding and also the chevron's size. Horizontal
    // padding is zero, so changing the value moves both the row's height and the icon.
    val edgePaddingHorizontal = 16
    // Children of this Box overlap rather than stack. The content column's 32dp start padding
    // keeps its text clear of the bar, which ends at 12 + 5 = 17dp. Each text's 24dp end padding
    // matches the chevron's footprint: 8dp end padding plus 16dp width.
    Box(
        Modifier
            .padding(horizontal = 0.dp, vertical = edgePaddingHorizontal.dp)
            .fillMaxWidth()
            // Make the row fill down to fit the height of the dynamically-sized text.
            // We need that so the status bar can fill its height.
            .height(IntrinsicSize.Min)
    ) {
        // Because this when produces a value, it must cover every ApptSlotStatus, so a new status
        // will not compile until it gets a color here. Only BOOKED uses the caller's branding
        // color. UNAVAILABLE and OCCUPIED share gray_400, and CANCELED is red.
        val barColor = when (slot.status) {
            ApptSlotStatus.BOOKED -> brandingColor
            ApptSlotStatus.OPEN -> ApptColors.gray_200
            ApptSlotStatus.UNAVAILABLE -> ApptColors.gray_400
            ApptSlotStatus.OCCUPIED -> ApptColors.gray_400
            ApptSlotStatus.CANCELED -> ApptColors.red
        }
        // The 5dp bar sits 12dp in from the start edge. fillMaxHeight stretches it to the row's
        // intrinsic height minus 6dp at top and bottom, so it spans the content column however far
        // the title wraps.
        Box(
            Modifier
                .padding(start = 12.dp, top = 6.dp, bottom = 6.dp)
                .width(5.dp)
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .background(
                    barColor,
                    RoundedCornerShape(4.dp)
                )
        )

        // Each branch passes only the callbacks its status can fire. OPEN and UNAVAILABLE get
        // onSlotClicked, the other three get onAppointmentClicked, and BOOKED also gets
        // onPersonClicked and the branding color.
        when (slot.status) {
            ApptSlotStatus.BOOKED -> {
                BookedSlot(
                    slot = slot,
                    onAppointmentClicked = onAppointmentClicked,
                    onPersonClicked = onPersonClicked,
                    formatter = timeFormatter,
                    terminology = terminology,
                    brandingColor = brandingColor
                )
            }
            ApptSlotStatus.OPEN -> {
                OpenSlot(
                    slot = slot,
                    onSlotClicked = onSlotClicked,
                    formatter = timeFormatter,
                    terminology = terminology
                )
            }
            ApptSlotStatus.UNAVAILABLE -> {
                UnavailableSlot(
                    slot = slot,
                    onSlotClicked = onSlotClicked,
                    formatter = timeFormatter,
                    terminology = terminology
                )
            }
            ApptSlotStatus.OCCUPIED -> {
                OccupiedSlot(
                    slot = slot,
                    onAppointmentClicked = onAppointmentClicked,
                    formatter = timeFormatter,
                    terminology = terminology
                )
            }
            ApptSlotStatus.CANCELED -> {
                CanceledSlot(
                    slot = slot,
                    onAppointmentClicked = onAppointmentClicked,
                    formatter = timeFormatter,
                    terminology = terminology
                )
            }
        }

        // The chevron is drawn last, so it sits above the content column's right edge. It has a
        // null content description and no click handler of its own.
        Icon(
            painter = painterResource(id = R.drawable.ic_disclosure_plain),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(edgePaddingHorizontal.dp)
                .align(Alignment.CenterEnd),
            tint = Color.LightGray
        )
    }
}

/**
 * This is the tallest variant. It puts 32dp gaps after the start time and before the end time,
 * where the other statuses use 16dp, and adds an optional new label, location and attendee block.
 * A tap anywhere in the column calls onAppointmentClicked with appointmentId, and does nothing
 * when that id is null.
 */
@Composable
private fun BookedSlot(
    slot: HostApptSlot,
    onAppointmentClicked: (appointmentId: Long) -> Unit,
    onPersonClicked: (personId: String) -> Unit,
    formatter: DateTimeFormatter,
    terminology: ApptTerminology,
    brandingColor: Color,
) {
    // standardMargin is both the start padding that clears the status bar and the vertical gap
    // around the two time rows.
    val standardMargin = 32

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = standardMargin.dp)
            .clickable { slot.appointmentId?.let { onAppointmentClicked(it) } }
    ) {
        MeetingsBookableSlotTime(formatter, slot.startTime)

        Spacer(Modifier.height(standardMargin.dp))

        // This red label above the title depends only on the slot's own flag. The attendee has a
        // separate flag, which is passed to ApptAttendeeSmall further down.
        if (slot.showNewIndicator) {
            Text(
                text = stringResource(R.string.ApptNewIndicator),
                Modifier.padding(bottom = 2.dp),
                color = ApptColors.red,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Text(
            text = slot.slotTitle,
            Modifier.padding(end = 24.dp),
            color = ApptColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        Spacer(Modifier.height(8.dp))

        // The location line is skipped when location is null, empty or whitespace only. The 8dp
        // spacer before it and the 12dp spacer after it still render, so the gap below the title
        // is the same either way.
        slot.location?.also {
            if (it.isNotBlank()) {
                Text(
                    text = it,
                    Modifier.padding(end = 24.dp),
                    color = ApptColors.secondary,
                    fontSize = 14.sp,
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // With no attendee, both the header and the attendee card are skipped. That leaves the
        // 12dp and 32dp spacers back to back before the end time.
        if (null != slot.attendee) {
            // The header string takes terminology's past-tense verb as its format argument. It is
            // tinted with the branding color, the same color as the BOOKED status bar.
            Text(
                text = stringResource(
                    R.string.ApptHostAttendeeListHeader,
                    terminology.verbTermPast
                ),
                Modifier.padding(bottom = 8.dp),
                color = brandingColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )

            // The person callback fires only when the attendee has a non-null userId. Its lambda
            // reads slot.attendee again at tap time rather than keeping the value checked above.
            // The company-logo callback is bound to the file-level bookedAttendeeInfoClicked.
            ApptAttendeeSmall(
                person = slot.attendee,
                onPersonClicked = { slot.attendee?.userId?.let { onPersonClicked(it) } },
                onCompanyLogoClicked = ::bookedAttendeeInfoClicked,
                terminology = terminology,
                showNewIndicator = slot.attendee.showNewIndicator
            )
        }

        Spacer(Modifier.height(standardMargin.dp))

        MeetingsBookableSlotTime(formatter, slot.endTime)
    }
}

/**
 * A tap calls onSlotClicked with the slot's configuration id, the host's id and the slot's start
 * and end times. When host is null, the tap does nothing. The body is the title in the secondary
 * color followed by one status line.
 */
@Composable
private fun OpenSlot(
    slot: HostApptSlot,
    onSlotClicked: (slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) -> Unit,
    formatter: DateTimeFormatter,
    terminology: ApptTerminology,
) {
    val standardMargin = 32

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = standardMargin.dp)
            .clickable { slot.host?.also { onSlotClicked(slot.hostedAppointmentConfigurationId, it.id, slot.startTime, slot.endTime) } }
    ) {
        MeetingsBookableSlotTime(formatter, slot.startTime)

        Spacer(Modifier.height(16.dp))

        Text(
            text = slot.slotTitle,
            Modifier.padding(end = 24.dp),
            color = ApptColors.secondary,
            fontSize = 16.sp,
        )

        Spacer(Modifier.height(4.dp))

        // The open-status string is formatted with terminology's past-tense verb in lower case.
        // Kotlin's lowercase() uses the root locale, so the casing does not follow the device
        // language.
        Text(
            text = stringResource(
                R.string.ApptHostAppointmentStatusOpen,
                terminology.verbTermPast.lowercase()
            ),
            Modifier.padding(end = 24.dp),
            color = ApptColors.tertiary,
            fontSize = 13.sp,
        )

        Spacer(Modifier.height(16.dp))

        MeetingsBookableSlotTime(formatter, slot.endTime)
    }
}

/**
 * This has the same layout and tap handling as OpenSlot, including calling onSlotClicked when a
 * host is present. Only the status line differs: it is a fixed string with no terminology
 * argument.
 */
@Composable
private fun UnavailableSlot(
    slot: HostApptSlot,
    onSlotClicked: (slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) -> Unit,
    formatter: DateTimeFormatter,
    terminology: ApptTerminology,
) {
    val standardMargin = 32

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = standardMargin.dp)
            .clickable { slot.host?.also { onSlotClicked(slot.hostedAppointmentConfigurationId, it.id, slot.startTime, slot.endTime) } }
    ) {
        MeetingsBookableSlotTime(formatter, slot.startTime)

        Spacer(Modifier.height(16.dp))

        Text(
            text = slot.slotTitle,
            Modifier.padding(end = 24.dp),
            color = ApptColors.secondary,
            fontSize = 16.sp,
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.ApptHostAppointmentStatusUnavailable),
            Modifier.padding(end = 24.dp),
            color = ApptColors.tertiary,
            fontSize = 13.sp,
        )

        Spacer(Modifier.height(16.dp))

        MeetingsBookableSlotTime(formatter, slot.endTime)
    }
}

/**
 * This is laid out like OpenSlot but handles taps like BookedSlot. The column calls
 * onAppointmentClicked with appointmentId and ignores taps when that id is null. It shows no
 * attendee, location or new label, even when the slot carries them.
 */
@Composable
private fun OccupiedSlot(
    slot: HostApptSlot,
    onAppointmentClicked: (appointmentId: Long) -> Unit,
    formatter: DateTimeFormatter,
    terminology: ApptTerminology,
) {
    val standardMargin = 32

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = standardMargin.dp)
            .clickable { slot.appointmentId?.let { onAppointmentClicked(it) } }
    ) {
        MeetingsBookableSlotTime(formatter, slot.startTime)

        Spacer(Modifier.height(16.dp))

        Text(
            text = slot.slotTitle,
            Modifier.padding(end = 24.dp),
            color = ApptColors.secondary,
            fontSize = 16.sp,
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.ApptHostAppointmentStatusOccupied),
            Modifier.padding(end = 24.dp),
            color = ApptColors.tertiary,
            fontSize = 13.sp,
        )

        Spacer(Modifier.height(16.dp))

        MeetingsBookableSlotTime(formatter, slot.endTime)
    }
}

/**
 * Taps are handled the same way as in OccupiedSlot. The status string takes terminology's singular
 * noun, whereas the OPEN status line uses the past-tense verb.
 */
@Composable
private fun CanceledSlot(
    slot: HostApptSlot,
    onAppointmentClicked: (appointmentId: Long) -> Unit,
    formatter: DateTimeFormatter,
    terminology: ApptTerminology,
) {
    val standardMargin = 32

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = standardMargin.dp)
            .clickable { slot.appointmentId?.let { onAppointmentClicked(it) } }
    ) {
        MeetingsBookableSlotTime(formatter, slot.startTime)

        Spacer(Modifier.height(16.dp))

        Text(
            text = slot.slotTitle,
            Modifier.padding(end = 24.dp),
            color = ApptColors.secondary,
            fontSize = 16.sp,
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = stringResource(
                R.string.ApptHostAppointmentStatusCanceled,
                terminology.nounTermSingular
            ),
            Modifier.padding(end = 24.dp),
            color = ApptColors.tertiary,
            fontSize = 13.sp,
        )

        Spacer(Modifier.height(16.dp))

        MeetingsBookableSlotTime(formatter, slot.endTime)
    }
}

/**
 * Draws a time label followed by a horizontal rule, used for both the start and the end of every
 * variant. The time is formatted in the offset the OffsetDateTime already carries, with no
 * conversion to the device zone. For example, the previews' 09:30 UTC start prints as 09:30 in the
 * SHORT style of the default locale, whatever zone the device is in.
 */
@Composable
private fun MeetingsBookableSlotTime(formatter: DateTimeFormatter, time: OffsetDateTime) {
    Row {
        Text(
            time.format(formatter),
            Modifier.align(Alignment.CenterVertically),
            color = ApptColors.secondary,
            fontSize = 16.sp
        )

        // The divider fills the width left over after the text and its 16dp start gap. Centering
        // both children vertically puts the rule level with the middle of the time text.
        HorizontalDivider(
            Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp), color = ApptColors.gray_200
        )
    }
}

//region Previews

@Preview
@Composable
private fun PreviewBooked() {
    // showNewIndicator is set on the registrant after it is created, so the attendee card shows
    // its own new marker alongside the slot-level label enabled below.
    val admin = FakeDataFactory.fakeDisplayRegistrant().apply {
        showNewIndicator = true
    }
    // This preview exercises every optional part of BookedSlot: a long title that wraps against
    // the 24dp end padding, a non-blank location, and an attendee with the new flag set.
    ApptHostSlot(
        slot = HostApptSlot(
            appointmentId = 1L,
            hostedAppointmentConfigurationId = "1",
            slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
            endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
            durationMinutes = 30,
            location = "Across the street at the Burger King",
            locationConfig = ApptLocationConfig.ATTENDEE_DESIGNATED,
            instructions = "Test instructions",
            status = ApptSlotStatus.BOOKED,
            host = FakeDataFactory.fakeDisplayPerson(),
            attendee = admin,
            showNewIndicator = true,
        ),
        onSlotClicked = ::bookedSlotClicked,
        onAppointmentClicked = ::bookedAppointmentClicked,
        onPersonClicked = ::bookedPersonClicked,
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault()),
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * The preview handlers below do nothing, so the previews render without any navigation or data
 * layer.
 */
private fun bookedSlotClicked(slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
    //nothing
}

private fun bookedAppointmentClicked(appointmentId: Long) {
    //nothing
}

/**
 * This receives the person id from onPersonClicked, even though its parameter is named
 * appointmentId.
 */
private fun bookedPersonClicked(appointmentId: String) {
    //nothing
}

private fun bookedAttendeeInfoClicked() {
    //nothing
}

@Preview
@Composable
private fun PreviewOpen() {
    // The attendee and location are set here, but OpenSlot never reads them. The preview therefore
    // shows only the times, the title and the open status line. No composable in this file reads
    // instructions or locationConfig.
    ApptHostSlot(
        slot = HostApptSlot(
            appointmentId = 1L,
            hostedAppointmentConfigurationId = "1",
            slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
            endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
            durationMinutes = 30,
            location = "Booth 17B",
            locationConfig = ApptLocationConfig.ASSIGNED_TO_HOST,
            instructions = null,
            status = ApptSlotStatus.OPEN,
            host = FakeDataFactory.fakeDisplayPerson(),
            attendee = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        ),
        onSlotClicked = ::openSlotClicked,
        onAppointmentClicked = ::openAppointmentClicked,
        onPersonClicked = ::openPersonClicked,
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault()),
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * These no-op handlers match the callback signatures ApptHostSlot expects for the OPEN preview.
 */
private fun openSlotClicked(slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
    //nothing
}

private fun openAppointmentClicked(appointmentId: Long) {
    //nothing
}

private fun openPersonClicked(appointmentId: String) {
    //nothing
}

@Preview
@Composable
private fun PreviewUnavailable() {
    // This preview draws the gray_400 bar and the fixed unavailable text. A tap would reach
    // unavailableSlotClicked because host is set.
    ApptHostSlot(
        slot = HostApptSlot(
            appointmentId = 1L,
            hostedAppointmentConfigurationId = "1",
            slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
            endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
            durationMinutes = 30,
            location = "Booth 17B",
            locationConfig = ApptLocationConfig.ASSIGNED_TO_HOST,
            instructions = null,
            status = ApptSlotStatus.UNAVAILABLE,
            host = FakeDataFactory.fakeDisplayPerson(),
            attendee = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        ),
        onSlotClicked = ::unavailableSlotClicked,
        onAppointmentClicked = ::unavailableAppointmentClicked,
        onPersonClicked = ::unavailablePersonClicked,
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault()),
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * These no-op handlers match the callback signatures ApptHostSlot expects for the UNAVAILABLE
 * preview.
 */
private fun unavailableSlotClicked(slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
    //nothing
}

private fun unavailableAppointmentClicked(appointmentId: Long) {
    //nothing
}

private fun unavailablePersonClicked(appointmentId: String) {
    //nothing
}

@Preview
@Composable
private fun PreviewOccupied() {
    // This preview has the same gray_400 bar as UNAVAILABLE. It differs only in the status text
    // and in routing taps to occupiedAppointmentClicked with id 1.
    ApptHostSlot(
        slot = HostApptSlot(
            appointmentId = 1L,
            hostedAppointmentConfigurationId = "1",
            slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
            endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
            durationMinutes = 30,
            location = "Booth 17B",
            locationConfig = ApptLocationConfig.ASSIGNED_TO_HOST,
            instructions = null,
            status = ApptSlotStatus.OCCUPIED,
            host = FakeDataFactory.fakeDisplayPerson(),
            attendee = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        ),
        onSlotClicked = ::occupiedSlotClicked,
        onAppointmentClicked = ::occupiedAppointmentClicked,
        onPersonClicked = ::occupiedPersonClicked,
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault()),
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * These no-op handlers match the callback signatures ApptHostSlot expects for the OCCUPIED
 * preview.
 */
private fun occupiedSlotClicked(slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
    //nothing
}

private fun occupiedAppointmentClicked(appointmentId: Long) {
    //nothing
}

private fun occupiedPersonClicked(appointmentId: String) {
    //nothing
}

@Preview
@Composable
private fun PreviewCanceled() {
    // This preview draws the red bar and a status line built from the singular noun. A tap reports
    // appointment id 1 to canceledAppointmentClicked.
    ApptHostSlot(
        slot = HostApptSlot(
            appointmentId = 1L,
            hostedAppointmentConfigurationId = "1",
            slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
            endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
            durationMinutes = 30,
            location = "Booth 17B",
            locationConfig = ApptLocationConfig.ASSIGNED_TO_HOST,
            instructions = null,
            status = ApptSlotStatus.CANCELED,
            host = FakeDataFactory.fakeDisplayPerson(),
            attendee = FakeDataFactory.fakeDisplayRegistrant(),
            showNewIndicator = true
        ),
        onSlotClicked = ::canceledSlotClicked,
        onAppointmentClicked = ::canceledAppointmentClicked,
        onPersonClicked = ::canceledPersonClicked,
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault()),
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

/**
 * These no-op handlers match the callback signatures ApptHostSlot expects for the CANCELED
 * preview.
 */
private fun canceledSlotClicked(slotConfigId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
    //nothing
}

private fun canceledAppointmentClicked(appointmentId: Long) {
    //nothing
}

/**
 * This receives a person id under the name appointmentId. ApptHostSlot never passes
 * onPersonClicked to CanceledSlot, so it is not reached from this preview.
 */
private fun canceledPersonClicked(appointmentId: String) {
    //nothing
}
//endregion
