/*
 * Renders a form for changing a booked appointment's location text. The form has a scrolling area
 * that introduces the other party above a text field, and a pinned bottom bar that shows either a
 * spinner or a save button. The edited text lives only in state remembered here, seeded from the
 * appointment's stored location. The caller receives the text through the save callback and must
 * persist it and drive isCommunicating. Validation is length-based only: empty text is flagged as
 * required, and text over the limit turns the counter red; both cases disable saving.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.BookedAppointment
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

@Composable
fun ApptEditLocationScreen(
    appointment: BookedAppointment,
    viewingUser: DisplayPerson,
    onSaveButtonClicked: (String) -> Unit,
    isCommunicating: Boolean,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // Host status is decided by comparing ids, not object identity, so a separate DisplayPerson
    // instance for the same user still counts as the host.
    val isHost = viewingUser.id == appointment.host.id
    // remember has no key, so the initial value is read only on first composition; a later
    // appointment with a different location will not reset text already in the field.
    var userLocation by remember { mutableStateOf(appointment.location) }

    Column(modifier = modifier.fillMaxSize()) {
        // weight(1f) gives this scrolling column all height left over by the bottom bar, keeping
        // the save button pinned at the bottom while long content scrolls.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .weight(1f)
        ) {
            Text(
                text = appointment.slotTitle,
                color = ApptColors.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
            )

            // Three cases apply here and in the photo and info blocks below: a host with an
            // attendee sees the attendee, a non-host sees the host, and a host with no attendee
            // sees no subtitle, photo or info text at all.
            if (isHost && appointment.attendee != null) {
                // The !! on attendee relies on the null check in the enclosing condition.
                Text(
                    text = stringResource(
                        R.string.ApptEditLocationAsHostSubtitle,
                        terminology.verbTermPast,
                        appointment.attendee!!.uiName,
                    ),
                    modifier = Modifier.padding(top = 4.dp),
                    color = ApptColors.secondary,
                    fontSize = 16.sp,
                )
            } else if (!isHost) {
                Text(
                    text = stringResource(
                        R.string.ApptEditLocationAsAttendeeSubtitle,
                        terminology.verbTermPast,
                        appointment.host.uiName,
                    ),
                    modifier = Modifier.padding(top = 4.dp),
                    color = ApptColors.secondary,
                    fontSize = 16.sp,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            if (isHost && appointment.attendee != null) {
                PersonPhoto(appointment.attendee!!, photoSize = 48.dp, fontSize = 22.sp)
            } else if (!isHost) {
                PersonPhoto(appointment.host, photoSize = 48.dp, fontSize = 22.sp)
            }

            Spacer(modifier = Modifier.height(24.dp))

            if (isHost && appointment.attendee != null) {
                Text(
                    text = stringResource(R.string.ApptEditLocationInfoText, appointment.attendee!!.givenName),
                    color = ApptColors.secondary,
                    fontSize = 16.sp,
                )
            } else if (!isHost) {
                Text(
                    text = stringResource(R.string.ApptEditLocationInfoText, appointment.host.givenName),
                    color = ApptColors.secondary,
                    fontSize = 16.sp,
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = stringResource(R.string.ApptEditLocationInputHeader),
                modifier = Modifier.padding(bottom = 8.dp),
                color = ApptColors.secondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )

            TextField(
                value = userLocation,
                onValueChange = { userLocation = it },
                modifier = Modifier
                    .height(132.dp)
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                placeholder = { Text(text = stringResource(R.string.ApptEditLocationInputHeader)) },
            )

            // The hint under the field swaps between a required label and a remaining-character
            // counter, based on the same length the save button checks.
            val length = userLocation.length
            if (length == 0) {
                Text(
                    text = stringResource(R.string.TextFieldRequiredLabel),
                    color = ApptColors.red,
                    fontSize = 13.sp,
                )
            } else {
                // remaining goes negative past the limit; for example, 180 characters gives 20 and
                // 205 gives -5, and the counter switches to red once length exceeds
                // kInputCharLimit.
                val remaining = kInputCharLimit - length
                Text(
                    text = pluralStringResource(R.plurals.TextFieldCharacterLimit, remaining, remaining),
                    color = if (length <= kInputCharLimit) ApptColors.tertiary else ApptColors.red,
                    fontSize = 13.sp,
                )
            }
        }

        Column(
            modifier = Modifier
                .background(ApptColors.gray_150)
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth(),
        ) {
            // While communicating, the button is replaced rather than disabled, so no second save
            // can be started until the caller clears the flag.
            if (isCommunicating) {
                FullWidthSpinner(brandingColor)
            } else {
                val length = userLocation.length
                // Valid means 1 to kInputCharLimit characters inclusive: 0 and 201 both fail, and
                // 200 passes. Whitespace-only text counts toward the length and passes.
                val isValid = length in 1..kInputCharLimit

                // The raw field text is passed on untrimmed; the callback decides what to do with
                // it.
                Button(
                    onClick = {
                        onSaveButtonClicked(userLocation)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isValid,
                    colors = ButtonDefaults.buttonColors(containerColor = brandingColor),
                ) {
                    Text(
                        text = stringResource(R.string.ApptEditLocationSubmitButton, terminology.nounTermSingular),
                    )
                }
            }
        }
    }
}

// Maximum number of characters allowed in the location field
private const val kInputCharLimit = 200

/**
 * Preview showing the screen with fake people and a fake booked appointment, not communicating,
 * using default terminology built from the current context.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // first() of a one-person list and last() of a two-person list are used to pick two people for
    // the appointment.
    val person1 = FakeDataFactory.fakeDisplayPeople(1).first()
    val person2 = FakeDataFactory.fakeDisplayPeople(2).last()
    // Both times use UTC, and the finish is 30 minutes after the start.
    val start = OffsetDateTime.of(LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(9, 30)),
        ZoneOffset.UTC)
    val finish = OffsetDateTime.of(LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(10, 0)),
        ZoneOffset.UTC)
    // The viewing user is person2, so whether the host or attendee layout appears depends on
    // whether person2's id matches the fake appointment's host.
    ApptEditLocationScreen(FakeDataFactory.fakeBookedAppt(1, start, finish, 30, person1, ApptSlotStatus.BOOKED, person2),
        viewingUser = person2,
        onSaveButtonClicked = {},
        isCommunicating = false,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor)
}
