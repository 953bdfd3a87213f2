/*
 * Renders a host's detail view of one appointment slot as a single scrolling column. From top to
 * bottom it shows an optional host header, the date and time range with a status-coloured bar, an
 * action area chosen by the slot status, the location, and either the booked attendee or an empty
 * state. The view holds no state of its own. Every action leaves through the callback lambdas, and
 * the caller's isCommunicating flag swaps the action area for a spinner and hides the
 * remove-attendee link. A private preview composable builds a fake slot and calls the view with
 * no-op callbacks.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptAttendeeSmall
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Draws the host-side screen for one slot from the slot data and the display settings the caller
 * passes in. attendeeMessages is looked up by the attendee's registrantId. onLocationClicked
 * receives the location text itself. onRemoveAttendeeClicked receives the attendee's registrantId.
 */
@Composable
fun ApptHostSlotView(
    slot: HostApptSlot,
    attendeeMessages: Map<Long, String>,
    onPersonClicked: (String) -> Unit,
    onHostCompanyClicked: () -> Unit,
    onChangeAvailabilityClicked: () -> Unit,
    onRemoveAttendeeClicked: (Long) -> Unit,
    onRemoveFromScheduleClicked: () -> Unit,
    onSendInvitationsClicked: () -> Unit,
    onLocationClicked: (String) -> Unit,
    onEditLocationClicked: () -> Unit,
    showInvitationsButton: Boolean,
    isCommunicating: Boolean,
    dateFormatter: DateTimeFormatter,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {

    // verticalScroll comes before padding in the chain, so the 16/24 dp insets sit inside the
    // scrolled content and scroll with it instead of staying fixed at the edges.
    Column(
        modifier = modifier
            .verticalScroll(
                rememberScrollState()
            )
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp
            )
            .fillMaxSize()
    ) { // Content column

        // Copied into a local val so that the later null checks smart-cast it to non-null inside
        // the attendee section and the location header.
        val attendee = slot.attendee

        // When the slot has no host, the whole header block is skipped and the date line becomes
        // the first item. Inside the block, slot.host is smart-cast to non-null, which is why its
        // id and fields are read without safe calls.
        if (slot.host != null) {
            // Host headshot
            PersonPhoto(
                person = slot.host,
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { onPersonClicked(slot.host.id) }
            )

            // Host screen message
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Host name and the formatted "my appointment" string sit side by side, centred as
                // a pair. The second text uses brandingColor, while the name uses the fixed
                // primary colour.
                Text(
                    text = slot.host.uiName,
                    fontWeight = FontWeight.Medium,
                    color = ApptColors.primary,
                    fontSize = 16.sp
                )
                // Fixed 8 dp gap, so the two texts never touch however long the host name is.
                Spacer(Modifier.width(8.dp))

                // ApptSlotBookingScreenMyAppointment takes one argument, the singular noun from
                // terminology, so custom terms such as a different word for appointment flow into
                // this label.
                Text(
                    text = stringResource(
                        R.string.ApptSlotBookingScreenMyAppointment,
                        terminology.nounTermSingular
                    ),
                    fontWeight = FontWeight.Medium,
                    color = brandingColor,
                    fontSize = 15.sp
                )
            } // message layout

            // Optional host title
            val title = slot.host.title
            // Both null and whitespace-only titles are hidden. No space is reserved for them, so
            // the company line moves up.
            if (!title.isNullOrBlank()) {
                Text(
                    text = title,
                    color = ApptColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .align(Alignment.CenterHorizontally),
                )
            } // end title

            // Optional host company name
            val companyName = slot.host.companyName
            // Same rule as the title: a null or blank company name adds no line and no padding.
            if (!companyName.isNullOrBlank()) {
                Text(
                    text = companyName,
                    color = ApptColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .align(Alignment.CenterHorizontally),
                )
            } // end company name

            // The local copy is only used for the blank check. The request below reads
            // slot.host.companyLogoUrl again, which holds the same value.
            val companyLogoUrl = slot.host.companyLogoUrl
            // With a logo, the image box is 160 by 80 dp with 32 dp above and below, and tapping
            // it calls onHostCompanyClicked. contentDescription falls back to a null companyName
            // when there is none.
            if (!companyLogoUrl.isNullOrBlank()) {
                // Company logo
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(slot.host.companyLogoUrl)
                        .crossfade(true)
                        .build(),
                    placeholder = placeholderPainter(),
                    contentDescription = companyName,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .padding(vertical = 32.dp)
                        .size(
                            width = 160.dp,
                            height = 80.dp
                        )
                        .align(Alignment.CenterHorizontally)
                        .clickable { onHostCompanyClicked() }
                )
            } else {
                // Without a logo, a single 32 dp gap still separates the host block from the date,
                // so the layout does not jump up against the company text.
                Spacer(Modifier.height(32.dp))
            }
        } // end host-specific content

        // Appt date.  Note: no end date is shown.
        val apptDay = slot.startTime.toLocalDate()
        // Picks a relative word before falling back to the formatter. For example, if the device
        // date is the 11th, a slot starting on the 11th shows the Today string, one on the 12th
        // shows Tomorrow, and one on the 14th shows dateFormatter output. The date comes from
        // startTime.toLocalDate, that is, the calendar day in the slot's own offset.
        val apptDate =
            if (apptDay == LocalDate.now()) {
                // Full dates are compared, so the year counts too.
                stringResource(R.string.ApptSlotBookingScreenToday)
            } else if (apptDay == LocalDate.now().plusDays(1)) {
                // plusDays(1) rolls over month and year ends, so the last day of a month followed
                // by the first of the next still counts as tomorrow.
                stringResource(R.string.ApptSlotBookingScreenTomorrow)
            } else {
                // Only the start time is formatted here. The caller's dateFormatter decides
                // whether weekday, month or year appear.
                slot.startTime.format(dateFormatter)
            }
        // Canceled slots use a separate string resource with the same date argument, so the
        // cancellation shows in the date line as well as in the red bar below.
        val apptDateTimeText = if (slot.status == ApptSlotStatus.CANCELED) {
            // The relative or formatted day is passed as the only format argument of
            // ApptSlotBookingScreenTimeCanceled.
            stringResource(R.string.ApptSlotBookingScreenTimeCanceled, apptDate)
        } else {
            // Every other status uses ApptSlotBookingScreenTime with the same single argument.
            stringResource(R.string.ApptSlotBookingScreenTime, apptDate)
        }

        // Centre-aligned both as a child and as text, so a long localized date that wraps stays
        // centred on every line.
        Text(
            text = apptDateTimeText,
            color = ApptColors.secondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        // Start time, status bar and end time share one row. The bar takes whatever width the two
        // time labels leave.
        Row(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    bottom = 4.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the clock time is shown here, formatted with timeFormatter. With the preview's
            // US short format, a 9:30 start reads 9:30 AM.
            Text(
                text = slot.startTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp,
            )

            // Status bar, horizontally between times
            val statusBarColor = when (slot.status) {
                // This when is an expression, so it must cover every ApptSlotStatus value. Adding
                // a new status to the enum stops compilation here until it gets a colour.
                // Unavailable and occupied share the darker gray. Booked uses the branding colour.
                ApptSlotStatus.OPEN -> ApptColors.gray_200
                ApptSlotStatus.UNAVAILABLE, ApptSlotStatus.OCCUPIED -> ApptColors.gray_400
                ApptSlotStatus.BOOKED -> brandingColor
                ApptSlotStatus.CANCELED -> ApptColors.red
            }
            // weight(1f) sizes the bar to the space between the two times, after 16 dp on each
            // side. The 5 dp height with 4 dp rounded corners draws a thin pill.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .height(5.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .background(
                        color = statusBarColor,
                        shape = RoundedCornerShape(4.dp)
                    )
            )

            // The end time comes from slot.endTime and is not derived from durationMinutes, so the
            // two can disagree if the data does.
            Text(
                text = slot.endTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp,
            )
        } // time row

        // Duration (minutes only)
        Text(
            text = stringResource(
                R.string.ApptSlotDurationLabel,
                slot.durationMinutes
            ),
            color = ApptColors.tertiary,
            fontSize = 13.sp,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    bottom = 32.dp
                )
        )

        // Exactly one branch of this chain runs. While isCommunicating is true, the spinner
        // replaces every status action, so no button can be tapped again until the caller clears
        // the flag. Otherwise the status picks the action.
        if (isCommunicating) {  // Modify button
            FullWidthSpinner(brandingColor = brandingColor)

        } else if (slot.status == ApptSlotStatus.OPEN || slot.status == ApptSlotStatus.BOOKED) {
            // OPEN and BOOKED share this button. It calls onChangeAvailabilityClicked and is
            // labelled with ApptSlotBookingCancelButtonLabel.
            Button(onClick = { onChangeAvailabilityClicked() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = brandingColor
                ),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
            ) {
                // The label is the same for open and booked slots. Only the surrounding attendee
                // section differs between them.
                Text(stringResource(R.string.ApptSlotBookingCancelButtonLabel))
            }

        } else if (slot.status == ApptSlotStatus.UNAVAILABLE) {
            // ApptSlotBookingScreenUnavailableButtonHostHelpText takes four arguments in a fixed
            // order: noun, verb, noun, noun, all lowercased. The order must match the placeholders
            // in the string resource, or the terms land in the wrong places.
            Text(
                text = stringResource(
                    R.string.ApptSlotBookingScreenUnavailableButtonHostHelpText,
                    terminology.nounTermSingular.lowercase(),
                    terminology.verbTermPresent.lowercase(),
                    terminology.nounTermSingular.lowercase(),
                    terminology.nounTermSingular.lowercase()
                ),
                color = ApptColors.secondary,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            // The same callback as the open and booked case, under a different label. The caller
            // must tell the directions apart from the slot status.
            Button(onClick = { onChangeAvailabilityClicked() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = brandingColor
                ),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
            ) {
                // ApptSlotBookingUnavailableButtonLabel is shown only for unavailable slots.
                Text(stringResource(R.string.ApptSlotBookingUnavailableButtonLabel))
            }

        } else if (slot.status == ApptSlotStatus.OCCUPIED) {
            // Occupied slots get a disabled button that only displays text. Its onClick is never
            // called while enabled is false, and the gray container comes from
            // disabledContainerColor.
            Button(onClick = { /* Button is disabled */ },
                enabled = false,
                colors = ButtonDefaults.buttonColors(
                    disabledContainerColor = ApptColors.gray_300
                ),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
            ) {
                // The label is formatted with the singular noun term, in its original case and not
                // lowercased.
                Text(
                    stringResource(
                        R.string.ApptSlotBookingScreenOccupiedButtonLabel,
                        terminology.nounTermSingular
                    )
                )
            }

        } else if (slot.status == ApptSlotStatus.CANCELED) {
            // Canceled slots offer only removal, in red, calling onRemoveFromScheduleClicked
            // instead of the availability callback.
            Button(onClick = { onRemoveFromScheduleClicked() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = ApptColors.red
                ),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
            ) {
                // The noun is passed unchanged here too, unlike the lowercased help text above.
                Text(
                    stringResource(
                        R.string.ApptSlotBookingScreenRemoveFromScheduleButtonLabel,
                        terminology.nounTermSingular
                    )
                )
            }
        }
        // Added after whichever branch ran, including the spinner, so the location section always
        // starts 32 dp below the action area.
        Spacer(Modifier.height(32.dp))

        // The location header is always drawn, even when no location text or placeholder follows
        // it, such as a host-set config with a blank location.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) pushes the optional edit link to the right edge of the row.
            Text(
                text = stringResource(R.string.ApptSlotBookingScreenLocationHeader),
                color = brandingColor,
                fontSize = 20.sp,
                modifier = Modifier.weight(1f)
            )
            // The edit link shows only for attendee-designated slots that already have a location.
            // The same two-part condition gates the clickable location below and the remove link,
            // so the three stay consistent only if they are edited together.
            if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED &&
                !slot.location.isNullOrBlank()
            ) {
                // The whole icon-and-label row is the tap target for onEditLocationClicked, not
                // just the icon.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.clickable { onEditLocationClicked() }
                ) {
                    // The icon and the text both use MenuItemEdit, so a screen reader announces
                    // the same word for each.
                    Icon(
                        painter = painterResource(
                            id = R.drawable.hosted_appointment_edit
                        ),
                        contentDescription = stringResource(
                            R.string.MenuItemEdit
                        ),
                        tint = ApptColors.tertiary,
                        modifier = Modifier.size(13.dp)
                    )
                    // A 6 dp gap between the 13 dp icon and the label.
                    Spacer(Modifier.width(6.dp))
                    // The trailing comma inside stringResource is only Kotlin syntax. The resource
                    // takes no arguments.
                    Text(
                        text = stringResource(
                            R.string.MenuItemEdit,
                        ),
                        color = ApptColors.tertiary,
                        fontSize = 13.sp,
                    )
                }
            }
        } // location header

        // There are three outcomes. Attendee-designated with a location shows a tappable location.
        // Attendee-designated without one shows a placeholder. Any other config shows the location
        // as plain text when it is non-blank, and shows nothing otherwise.
        if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED &&
            !slot.location.isNullOrBlank()
        ) {
            // Location header
            if (attendee != null && !attendee.givenName.isNullOrBlank()) {
                // This header needs both an attendee and a non-blank givenName, which it embeds.
                // Otherwise the location appears with no header line.
                Text(
                    text = stringResource(
                        R.string.ApptSlotBookingScreenAttendeeDesignatedHostLocationHeader,
                        attendee.givenName
                    ),
                    fontSize = 16.sp,
                    lineHeight = 21.sp,
                    color = ApptColors.tertiary,
                    modifier = Modifier.padding(bottom = 2.dp)
                )
            } // location header

            // slot.location is non-null here because of the isNullOrBlank check in the branch
            // condition. Tapping passes the raw text to onLocationClicked.
            Text(
                text = slot.location,
                fontSize = 17.sp,
                lineHeight = 22.sp,
                color = ApptColors.secondary,
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .clickable { onLocationClicked(slot.location) }
            )
        } else if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED) {
            // Location placeholder
            Text(
                text = stringResource(
                    R.string.ApptSlotBookingScreenAttendeeDesignatedHostLocationPlaceholder,
                    terminology.nounTermSingular.lowercase()
                ),
                fontSize = 17.sp,
                lineHeight = 22.sp,
                color = ApptColors.tertiary,
                modifier = Modifier.padding(bottom = 32.dp)
            )
        } else if (!slot.location.isNullOrBlank()) {
            // Location
            Text(
                text = slot.location,
                fontSize = 17.sp,
                lineHeight = 22.sp,
                color = ApptColors.secondary,
                modifier = Modifier.padding(bottom = 32.dp)
            )
        } // end location config

        // Attendee present: header, attendee entry and optional message. Attendee null: the
        // no-participants title and possibly the invitations button.
        if (attendee != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The participant header takes the spare width, so the remove link sits at the
                // right.
                Text(
                    text = stringResource(R.string.ApptSlotBookingParticipantHeader),
                    color = brandingColor,
                    fontSize = 20.sp,
                    modifier = Modifier.weight(1f)
                )

                // Removal is offered only when the attendee supplied the location, which requires
                // attendee-designated and non-blank, and while not communicating. Both a null and
                // a blank location hide it.
                if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED &&
                    !slot.location.isNullOrBlank() &&
                    !isCommunicating
                ) {
                    // The click passes attendee.registrantId. That is the same key used for
                    // attendeeMessages, so the caller can match a removal to its message.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.clickable { onRemoveAttendeeClicked(attendee.registrantId) }
                    ) {
                        // The close icon is 16 dp, slightly larger than the 13 dp edit icon, with
                        // a 2 dp gap to its label.
                        Icon(
                            painter = painterResource(id = R.drawable.close),
                            contentDescription = stringResource(R.string.MenuItemRemove),
                            tint = ApptColors.tertiary,
                            modifier = Modifier.size(16.dp)
                        )
                        // A 2 dp gap between the close icon and the Remove label.
                        Spacer(Modifier.width(2.dp))
                        // The visible label reuses MenuItemRemove, the same text as the icon's
                        // content description.
                        Text(
                            text = stringResource(R.string.MenuItemRemove),
                            color = ApptColors.tertiary,
                            fontSize = 13.sp,
                        )
                    }
                }
            } // participant header

            // Groups the attendee entry with its message, so the message's 60 dp start inset is
            // measured from the same left edge.
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Attendee
                    ApptAttendeeSmall(
                        person = attendee,
                        onPersonClicked = {},
                        onCompanyLogoClicked = {},
                        terminology = terminology,
                        modifier = Modifier.weight(1f)
                    )

                } // end row

                // Appointment Invitee Reason Message
                if (attendeeMessages.containsKey(attendee.registrantId)) {
                    // Map get returns a nullable String even after containsKey. A key mapped to a
                    // blank or empty message is treated like no message and adds nothing, not even
                    // the spacer.
                    val message = attendeeMessages[attendee.registrantId]
                    if (!message.isNullOrBlank()) {
                        // This gap appears only when there is a message to show.
                        Spacer(Modifier.height(16.dp))

                        // The header formats ApptInvitationMessageHeader with the attendee's
                        // givenName. Without a name, the message body appears alone, with the same
                        // insets.
                        if (!attendee.givenName.isNullOrBlank()) {
                            Text(
                                text = stringResource(
                                    R.string.ApptInvitationMessageHeader,
                                    attendee.givenName
                                ),
                                fontWeight = FontWeight.Medium,
                                color = ApptColors.secondary,
                                fontSize = 15.sp,
                                modifier = Modifier.padding(
                                    start = 60.dp,
                                    end = 16.dp
                                )
                            )
                            // An 8 dp gap between the header and the message body, present only
                            // when the header is drawn.
                            Spacer(Modifier.height(8.dp))
                        }

                        // The message body is shown as given, with a 60 dp start and 16 dp end
                        // inset.
                        Text(
                            text = message,
                            color = ApptColors.secondary,
                            fontSize = 16.sp,
                            modifier = Modifier.padding(
                                start = 60.dp,
                                end = 16.dp
                            )
                        )
                    }
                } // invitee reason message
            } // column

            // Trailing space so the attendee block does not end flush with the bottom of the
            // scroll area.
            Spacer(Modifier.height(32.dp))

        } else { // No-one booked the appt

            // Shown for any status once no attendee is present, including canceled or unavailable
            // slots.
            Text(
                text = stringResource(R.string.ApptHostNoParticipantsTitle),
                color = brandingColor,
                fontSize = 20.sp,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // Both conditions are required. For example, an OPEN slot with showInvitationsButton
            // false, as in the preview, shows only the title.
            if (slot.status == ApptSlotStatus.OPEN && showInvitationsButton) {
                // The button calls onSendInvitationsClicked and uses the branding colour.
                Button(onClick = { onSendInvitationsClicked() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = brandingColor
                    ),
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth()
                ) {
                    // The label is ApptInvitationsButtonLabel.
                    Text(stringResource(R.string.ApptInvitationsButtonLabel))
                }
            } // show invitations

        } // no-one booked the appt

    } // Content column
} // ApptHostSlotView

/**
 * A private composable with default arguments only. It renders the screen for one fixed OPEN slot
 * with an attendee-designated location.
 */
@Composable
private fun Preview(
    locale: Locale = Locale.US
) {
    // The slot runs 9:30 to 10:00 in UTC with durationMinutes 30, so the bar, the times and the
    // duration label agree. Whether an attendee or host appears depends on what FakeDataFactory
    // fills in.
    val fakeSlot = FakeDataFactory.fakeHostApptSlot(
        startTime = OffsetDateTime.of(
            LocalDate.of(2024, 3, 12).atTime(9, 30),
            ZoneOffset.UTC
        ),
        endTime = OffsetDateTime.of(
            LocalDate.of(2024, 3, 12).atTime(10, 0),
            ZoneOffset.UTC
        ),
        durationMinutes = 30,
        status = ApptSlotStatus.OPEN,
        location = "This is a test location",
        locationConfig = ApptLocationConfig.ATTENDEE_DESIGNATED,
    )

    // The message is keyed by registrant id 1L. It appears only if the fake slot's attendee has
    // exactly that registrantId.
    val messageMap = hashMapOf(
        1L to
                "Hi, Adeline! I'm looking to talk about what your app can do for us in terms of member engagement. Looking forward to our meeting."
    )

    // This pattern carries no explicit locale, so weekday and month names follow the JVM default
    // locale rather than the locale parameter.
    val dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")
    // The short localized time style with the given locale. Under Locale.US, 9:30 renders as 9:30
    // AM.
    val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(locale)

    // Every callback is a no-op, isCommunicating is false and invitations are hidden, so the
    // status action and the attendee-designated location branches are the parts exercised.
    ApptHostSlotView(
        slot = fakeSlot,
        attendeeMessages = messageMap,
        dateFormatter = dateFormatter,
        timeFormatter = timeFormatter,
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        onPersonClicked = {},
        onHostCompanyClicked = {},
        onChangeAvailabilityClicked = {},
        onRemoveAttendeeClicked = {},
        onRemoveFromScheduleClicked = {},
        onSendInvitationsClicked = {},
        onLocationClicked = {},
        onEditLocationClicked = {},
        showInvitationsButton = false,
        isCommunicating = false,
        brandingColor = ApptColors.fakeBrandingColor
    )

} // Preview
