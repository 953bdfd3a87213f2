/*
 * Renders one bookable host availability slot as a timeline-style row: a branding-colored bar on
 * the start edge, then the start time, title, duration, optional location, a booking button and
 * the end time. Both the text column and the button report the slot's start time through
 * onClicked. The caller supplies the time formatter, the terminology and the branding color. A
 * private helper draws each formatted time followed by a divider line. The preview builds a sample
 * slot and formats times with a short, locale-based style.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import java.util.UUID

/**
 * Holds no state of its own. Both click paths pass only slot.startTime, so the caller must tell
 * slots apart by their start time.
 */
@Composable
fun ApptHostAvailabilitySlot(
  slot: HostApptSlot,
  onClicked: (startTime: OffsetDateTime) -> Unit,
  timeFormatter: DateTimeFormatter,
  terminology: ApptTerminology,
  brandingColor: Color,
) {
  // height(IntrinsicSize.Min) gives this Box a fixed height equal to its content's minimum
  // intrinsic height, so the bar's fillMaxHeight runs the full height of the text column.
  Box(
    modifier =
      Modifier
        .padding(horizontal = 0.dp, vertical = 16.dp)
        .fillMaxWidth()
        .height(IntrinsicSize.Min),
  ) {
    // Branding-colored bar along the start edge
    Box(
      modifier =
        Modifier
          .padding(start = 12.dp, top = 6.dp, bottom = 6.dp)
          .width(5.dp)
          .align(Alignment.CenterStart)
          .fillMaxHeight()
          .background(
            color = brandingColor,
            shape = RoundedCornerShape(4.dp),
          ),
    )
    // The 32dp start padding clears the bar, which is a 12dp inset plus 5dp wide (17dp), leaving a
    // 15dp gap before the text.
    Column(
      modifier =
        Modifier
          .fillMaxWidth()
          .padding(start = 32.dp)
          .clickable {
            // The whole column is clickable, not just the button, and it reports the same start
            // time.
            onClicked(slot.startTime)
          },
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      MeetingsBookableSlotTime(
        formatter = timeFormatter,
        time = slot.startTime,
      )
      // The two 32dp spacers set the start and end time lines apart from the slot details.
      Spacer(Modifier.height(32.dp))
      Text(
        text = slot.slotTitle,
        modifier = Modifier.padding(end = 24.dp),
        color = ApptColors.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
      )
      // The duration resource gets durationMinutes as its format argument; the preview passes 30.
      Text(
        text =
          stringResource(
            R.string.ApptSlotDurationLabel,
            slot.durationMinutes,
          ),
        modifier = Modifier.padding(top = 4.dp, end = 24.dp, bottom = 4.dp),
        color = ApptColors.tertiary,
        fontSize = 14.sp,
      )
      // The location text is shown only when it is non-null and not blank, so an empty or
      // whitespace-only location takes up no space.
      slot.location?.takeIf { it.isNotBlank() }?.let { locationText ->
        Text(
          text =
            locationText,
          modifier = Modifier.padding(top = 6.dp, end = 24.dp, bottom = 4.dp),
          color = ApptColors.secondary,
          fontSize = 15.sp,
        )
      }
      // The button sits inside the clickable column but handles its own taps, and both paths call
      // onClicked with the same argument.
      Button(
        onClick = {
          onClicked(slot.startTime)
        },
        modifier = Modifier.padding(top = 12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = brandingColor),
      ) {
        // The label is built from the terminology's present-tense verb and singular noun, in that
        // argument order.
        Text(
          text =
            stringResource(
              R.string.ApptSlotButtonLabel,
              terminology.verbTermPresent,
              terminology.nounTermSingular,
            ),
          fontSize = 14.sp,
          fontWeight = FontWeight.Medium,
        )
      }
      Spacer(Modifier.height(32.dp))
      // The end time mirrors the start time line at the bottom of the column.
      MeetingsBookableSlotTime(
        formatter = timeFormatter,
        time = slot.endTime,
      )
    }
    // The icon is decorative, so its contentDescription is null. It is centered vertically against
    // the full height of the row.
    Icon(
      painter = painterResource(R.drawable.ic_disclosure_plain),
      contentDescription = null,
      modifier =
        Modifier
          .padding(end = 8.dp)
          .size(16.dp)
          .align(
            Alignment.CenterEnd,
          ),
      tint = Color.LightGray,
    )
  }
}

/**
 * Draws one time line: the formatted time, then a divider.
 */
@Composable
private fun MeetingsBookableSlotTime(
  formatter: DateTimeFormatter,
  time: OffsetDateTime,
) {
  Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // This child's own CenterVertically alignment overrides the Row's Top alignment.
    Text(
      text = time.format(formatter),
      modifier = Modifier.align(Alignment.CenterVertically),
      color = ApptColors.secondary,
      fontSize = 16.sp,
    )
    // The divider is measured after the text, so it fills whatever width the time text leaves.
    HorizontalDivider(
      modifier = Modifier.align(Alignment.CenterVertically).padding(start = 16.dp),
      color = ApptColors.gray_200,
    )
  }
}

@Preview
@Composable
private fun Preview() {
  // The sample runs from 9:30 to 10:00 UTC, which matches durationMinutes = 30.
  val slot =
    HostApptSlot(
      appointmentId = 1L,
      hostedAppointmentConfigurationId = UUID.randomUUID().toString(),
      slotTitle = "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
      startTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 9, 30), ZoneOffset.UTC),
      endTime = OffsetDateTime.of(LocalDateTime.of(2024, 3, 7, 10, 0), ZoneOffset.UTC),
      durationMinutes = 30,
      location = "Booth 17B",
      locationConfig = ApptLocationConfig.ATTENDEE_DESIGNATED,
      instructions = "Here are some example instructions",
      status = ApptSlotStatus.OPEN,
      host = null,
      attendee = null,
      showNewIndicator = true,
    )
  // SHORT localized style with the default locale gives the hour-and-minute form for that locale.
  val formatter =
    DateTimeFormatter
      .ofLocalizedTime(FormatStyle.SHORT)
      .withLocale(Locale.getDefault())
  // The context is read here because ApptTerminology.defaults needs it to build the preview's
  // terminology.
  val context = LocalContext.current
  ApptHostAvailabilitySlot(
    slot = slot,
    onClicked = {},
    timeFormatter = formatter,
    terminology = ApptTerminology.defaults(context),
    brandingColor = ApptColors.fakeBrandingColor,
  )
}
