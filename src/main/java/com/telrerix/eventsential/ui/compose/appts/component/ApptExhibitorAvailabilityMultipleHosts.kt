/*
 * Renders one time slot that several hosts can serve. A header row shows up to three overlapping
 * host photos, the number of available hosts, and a label and arrow that flip with a local
 * expanded flag. When expanded, every host gets its own row with the single-host summary and a
 * booking button. Each button sends the slot's shared ids and times plus that host's id to
 * onHostBookingClicked. The expanded flag is held with remember, so it starts collapsed whenever
 * the composable enters composition.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * appointmentId, hostedAppointmentConfigurationId, startTime and endTime are forwarded unchanged
 * by every host's button, and only the humanAssetId argument varies, taken from host.id; a null
 * appointmentId is passed through as null.
 */
@Composable
fun ApptExhibitorAvailabilityMultipleHosts(
    appointmentId: Long?,
    hostedAppointmentConfigurationId: String,
    startTime: OffsetDateTime,
    endTime: OffsetDateTime,
    hosts: List<DisplayPerson>,
    onPersonClicked: (String) -> Unit,
    onHostBookingClicked: (
        appointmentId: Long?,
        hostedAppointmentConfigurationId: String,
        humanAssetId: String,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime) -> Unit,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // Held with remember rather than rememberSaveable, so the open list collapses again after a
    // configuration change or when the item leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The whole header row toggles the list, so tapping a photo, the count or the label all
        // expand or collapse it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The first three host photos are stacked, each shifted left over the previous one
            hosts.forEachIndexed { index, host ->
                if (index < 3) {
                    // Offsets are index times this value, negated: 0, -10.66 and -21.32 dp for the
                    // three 32 dp photos, and zIndex 0, -1, -2 draws earlier photos above later
                    // ones.
                    val overlap = 10.66

                    PersonPhoto(
                        person = host,
                        modifier = Modifier
                            .offset(x = (((index.toFloat() * overlap) * -1)).dp, y = 0.dp)
                            .zIndex(((0f - index)).toFloat()),
                        photoSize = 32.dp,
                        fontSize = 14.sp
                    )
                }
            }

            // The leftward shift is 0 dp for exactly two hosts and -10 dp for any other count,
            // including one host; weight 1f makes the text take the leftover width and pushes the
            // toggle to the row's end.
            Text(
                text = stringResource(
                    R.string.ApptExhibitorSlotBookingAvailableHosts,
                    hosts.count()),
                modifier = Modifier
                    .offset(x = if (hosts.count() == 2) { 0.dp } else { (-10).dp }, y = 0.dp)
                    .weight(1f),
                color = ApptColors.tertiary,
                fontSize = 13.sp,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Label and icon both read expanded, so they switch together on each header tap.
                Text(
                    text = if (expanded) {
                        stringResource(R.string.ApptExhibitorSlotBookingChooseManuallyHide)
                    } else {
                        stringResource(R.string.ApptExhibitorSlotBookingChooseManually)
                    },
                    color = ApptColors.tertiary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                Icon(
                    painter = if (expanded) {
                        painterResource(R.drawable.skip_up)
                    } else {
                        painterResource(R.drawable.skip_down)
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(20.dp),
                    tint = ApptColors.tertiary
                )
            }
        }

        // Unlike the header, the expanded list is not capped at three and shows a row for every
        // host.
        if (expanded) {

            Spacer(modifier = Modifier.height(8.dp))
            hosts.forEachIndexed { index, host ->
                Column (
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Weight 1f gives the person summary the remaining width after its 16 dp
                        // end padding, leaving the button at its own width.
                        ApptExhibitorAvailabilitySingleHost(
                            person = host,
                            onPersonClicked = onPersonClicked,
                            terminology = terminology,
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .weight(1f)
                        )

                        // The lambda captures this iteration's host, so each button books only its
                        // own host.
                        OutlinedButton(
                            onClick = {

                                onHostBookingClicked(
                                    appointmentId,
                                    hostedAppointmentConfigurationId,
                                    host.id,
                                    startTime,
                                    endTime
                                )

                            },
                            modifier = Modifier.height(40.dp)
                        ) {
                            // Button text comes from the passed terminology and is tinted with the
                            // caller's branding color.
                            Text(
                                text = terminology.verbTermPresent,
                                color = brandingColor
                            )
                        }

                    }

                    // Dividers go only between rows: with four hosts, indices 0 to 2 get one,
                    // giving three dividers and none after the last row.
                    if (index < hosts.count() - 1) {
                        HorizontalDivider(
                            color = ApptColors.gray_150
                        )
                    }
                }
            }

        }

    }


}

@Composable
@PreviewConfigurationDeviceSpecs
private fun Preview() {

    val appointmentId = 1L
    // A fresh random id is made on each composition, which is harmless here because the preview's
    // booking callback ignores it.
    val hostedAppointmentConfigurationId = UUID.randomUUID().toString()
    // Start and end are thirty minutes apart and wrapped at UTC offset, matching the
    // OffsetDateTime parameters.
    val dateTimeStart = LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(9, 30))
    val dateTimeEnd = LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(10, 0))
    val startTime =  OffsetDateTime.of(dateTimeStart, ZoneOffset.UTC)
    val endTime =  OffsetDateTime.of(dateTimeEnd, ZoneOffset.UTC)
    // Four hosts show three stacked photos in the header while the expanded list shows four rows.
    val hosts = FakeDataFactory.fakeDisplayPeople(4)

    // The context is only needed to build the default terminology.
    val context = LocalContext.current

    ApptExhibitorAvailabilityMultipleHosts(
        appointmentId = appointmentId,
        hostedAppointmentConfigurationId = hostedAppointmentConfigurationId,
        startTime = startTime,
        endTime = endTime,
        hosts = hosts,
        onPersonClicked = { },
        onHostBookingClicked = { _: Long?, _: String, _: String, _: OffsetDateTime, _: OffsetDateTime -> },
        terminology = ApptTerminology.defaults(context),
        brandingColor = ApptColors.fakeBrandingColor
    )

}
