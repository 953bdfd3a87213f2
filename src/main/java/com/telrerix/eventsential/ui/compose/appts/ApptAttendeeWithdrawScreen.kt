/*
 * Renders a scrollable screen where an attendee reviews one booked appointment and withdraws from
 * it, optionally adding a message. A single composable stacks the host details, the day and
 * location line, the start and end times, the duration, a free-text reason field and the withdraw
 * action from top to bottom. The only state it holds is the reason text, which it hands upward
 * through onWithdrawClicked; the withdrawal itself is left to the caller. The caller sets
 * isCommunicating to swap the button for a spinner while a request is running, and a private
 * preview renders the screen from fake data.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.BookedAppointment
import com.telrerix.eventsential.model.appts.DisplayPerson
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
import java.time.format.TextStyle
import java.util.Locale

/**
 * Apart from the typed reason, the screen holds no state. Every interaction goes out through a
 * callback: host taps pass host.id to onPersonClicked, logo taps call onCompanyClicked with no
 * argument, and the button passes the reason text.
 */
@Composable
fun ApptAttendeeWithdrawScreen(
    appointment: BookedAppointment,
    viewingUser: DisplayPerson,
    onPersonClicked: (String) -> Unit,
    onCompanyClicked: () -> Unit,
    onWithdrawClicked: (String) -> Unit,
    isCommunicating: Boolean,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // The padding sits after verticalScroll in the chain, so it scrolls along with the content
    // instead of staying fixed at the edges.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //The host.
        PersonPhoto(
            person = appointment.host,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // The photo, name, title and company text all open the same host profile, so a
                    // tap anywhere in the host block reaches onPersonClicked with the host's id.
                    onPersonClicked(appointment.host.id)
                },
            photoSize = 72.dp,
            fontSize = 32.sp
        )
        Text(
            modifier = Modifier
                .padding(bottom = 2.dp)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    onPersonClicked(appointment.host.id)
                },
            text = appointment.host.uiName,
            color = ApptColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        //Host title?
        appointment.host.title?.let { title ->
            if (title.isNotBlank()) {
                // The title is drawn only when it is non-null and not blank, so a whitespace-only
                // title takes no row and adds no padding.
                Text(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            onPersonClicked(appointment.host.id)
                        },
                    text = title,
                    color = ApptColors.secondary,
                    fontSize = 13.sp
                )
            }
        }

        //Host company?
        appointment.host.companyName?.let { companyName ->
            if (companyName.isNotBlank()) {
                // The company name follows the same non-null, non-blank rule as the title, but
                // tapping it still opens the host, not the company.
                Text(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            onPersonClicked(appointment.host.id)
                        },
                    text = companyName,
                    color = ApptColors.secondary,
                    fontSize = 13.sp
                )
            }
        }

        //Host company logo?
        appointment.host.companyLogoUrl?.let { logoUrl ->
            if (logoUrl.isNotBlank()) {
                // The data value is the same URL already checked as non-blank. The placeholder
                // painter shows until the load finishes, and the image then crossfades in. The
                // company name serves as the content description and may be null.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(appointment.host.companyLogoUrl)
                        .crossfade(true)
                        .build(),
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .size(160.dp, 80.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            onCompanyClicked()
                        },
                    contentDescription = appointment.host.companyName,
                    contentScale = ContentScale.Fit,
                    placeholder = placeholderPainter()
                )
            }
        }

        // Separates the host block from the timing block.
        Spacer(
            modifier = Modifier
                .height(32.dp)
        )

        //Time and location.
        val startDate = appointment.startTime.toLocalDate()
        // The Today and Tomorrow labels compare the appointment's calendar date with the current date.
        // On 31 December, tomorrow's dayOfYear is 1, so an appointment on 1 January reads
        // "Tomorrow".
        val day = if (startDate == LocalDate.now()) {
            // startDate is the calendar date in the appointment's own offset, while
            // LocalDate.now() uses the device's default zone, and each branch calls it again.
            stringResource(id = R.string.ApptSlotBookingScreenToday)
        }
        else if (startDate == LocalDate.now().plusDays(1)) {
            stringResource(id = R.string.ApptSlotBookingScreenTomorrow)
        }
        else {
            // Neither today nor tomorrow, so this shows the full standalone weekday name in the
            // given locale, such as "Tuesday" under Locale.US.
            appointment.startTime.dayOfWeek.getDisplayName(TextStyle.FULL_STANDALONE, locale)
        }

        // The canceled wording is chosen only when both checks pass: the viewing user takes part
        // in the appointment and its status is CANCELED. In every other case the normal wording
        // appears. Both strings get the same two format arguments, day then location.
        val timeAndLocation = if (
            appointment.involvesUser(viewingUser.id) &&
            appointment.status == ApptSlotStatus.CANCELED
        ) {
            stringResource(
                id = R.string.ApptSlotBookingScreenTimeAndLocationCanceled,
                day, appointment.location
            )
        }
        else {
            stringResource(
                id = R.string.ApptSlotBookingScreenTimeAndLocation,
                day, appointment.location
            )
        }

        // Centered on its own, while the times row below uses the full width.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            text = timeAndLocation,
            color = ApptColors.secondary,
            fontSize = 16.sp
        )

        //Times.
        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 4.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The start time uses the caller's formatter, so the clock style follows the caller,
            // not this screen.
            Text(
                text = appointment.startTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp
            )

            // weight(1f) gives the bar all the row width left over after the two time labels, so
            // it stretches between them. The result is a 5dp branding-colored bar with rounded
            // ends.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .height(5.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .background(
                        brandingColor,
                        shape = RoundedCornerShape(4.dp)
                    )
            )

            // The end time is formatted the same way as the start, which keeps the two labels
            // consistent on either side of the bar.
            Text(
                text = appointment.endTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp
            )
        }

        //Duration.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 32.dp),
            text = stringResource(R.string.ApptSlotDurationLabel, appointment.durationMinutes),
            color = ApptColors.tertiary,
            fontSize = 13.sp
        )

        //Withdraw reason.
        Text(
            modifier = Modifier
                .padding(bottom = 8.dp),
            text = stringResource(R.string.ApptSendInvitationsAddAMessageHeader),
            color = ApptColors.secondary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )

        // The reason starts empty, so withdrawing without typing sends "". remember keeps the text
        // across recompositions but, unlike rememberSaveable, not across activity recreation.
        var reason by remember { mutableStateOf("") }

        // The placeholder reuses the header string, so an empty field repeats the prompt shown
        // above it.
        TextField(
            value = reason,
            onValueChange = {
                reason = it
            },
            modifier = Modifier
                .padding(bottom = 8.dp)
                .height(132.dp)
                .fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
            placeholder = {
                Text(
                    text = stringResource(R.string.ApptSendInvitationsAddAMessageHeader)
                )
            }
        )

        // Together with the button's own 16dp vertical padding, this sets the gap below the text
        // field.
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        //Withdraw button.
        if (isCommunicating) {
            // While a request is running, the spinner replaces the button, so no second withdraw
            // click can be sent. The reason field above stays editable.
            FullWidthSpinner(brandingColor)
        }
        else {
            // Sends the reason exactly as typed, with no trimming or blank check.
            Button(
                onClick = {
                    onWithdrawClicked(reason)
                },
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = brandingColor
                )
            ) {
                // The label is built from the caller's terminology, so the button names the
                // appointment using the configured singular noun.
                Text(
                    text = stringResource(
                        id = R.string.ApptSlotBookingScreenWithdrawButtonLabel,
                        terminology.nounTermSingular
                    ),
                )
            }
        }
    }
}

/**
 * Renders a booked, non-canceled appointment, so the normal time-and-location wording and the
 * enabled button both appear.
 */
@Preview(showBackground = true)
@Composable
private fun Preview(locale: Locale = Locale.US) {
    // The host and the viewer come from separate FakeDataFactory calls, first of one and last of
    // two.
    val host = FakeDataFactory.fakeDisplayPeople(1).first()
    val viewingUser = FakeDataFactory.fakeDisplayPeople(2).last()
    // Start and end give a 09:30 to 10:00 UTC slot, which matches the 30 minutes passed as the
    // duration argument below.
    val startTime = OffsetDateTime.of(
        LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(9, 30)),
        ZoneOffset.UTC
    )
    // Shares the start's date and offset, so the slot does not cross midnight.
    val endTime = OffsetDateTime.of(
        LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(10, 0)),
        ZoneOffset.UTC
    )
    // BOOKED status with viewingUser as the attendee keeps the canceled branch out of the preview.
    val appointment = FakeDataFactory.fakeBookedAppt(
        1L,
        startTime,
        endTime,
        30,
        host,
        ApptSlotStatus.BOOKED,
        viewingUser,
    )

    // The SHORT localized style in Locale.US gives labels like "9:30 AM".
    val timeFormatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(locale)

    // The callbacks do nothing, and isCommunicating is false, so the preview shows the button
    // rather than the spinner.
    ApptAttendeeWithdrawScreen(
        appointment = appointment,
        viewingUser = viewingUser,
        onPersonClicked = {},
        onCompanyClicked = {},
        onWithdrawClicked = {},
        isCommunicating = false,
        timeFormatter = timeFormatter,
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}
