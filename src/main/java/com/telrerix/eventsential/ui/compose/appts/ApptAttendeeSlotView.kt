/*
 * Renders the attendee's detail screen for one appointment slot as a single scrolling column: a
 * host header, a date and time band, then a section chosen by the slot's status. Data flows one
 * way. The caller supplies the slot, the isCommunicating and isJustBookedSuccessfully flags, the
 * formatters and the terminology, and gets user actions back through the on...Clicked callbacks.
 * The only local state is the typed location, the typed message and a location-error flag. An OPEN
 * slot offers booking, a BOOKED slot shows its location and a withdraw link, a CANCELED slot shows
 * any host message and a remove button, and other statuses stop after the duration line.
 */
package com.telrerix.eventsential.ui.compose.appts

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptPersonSmall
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

/**
 * Draws the screen from its arguments only and never changes the slot itself. Every change goes
 * out through a callback, and the caller must pass the updated slot and flags back in. While
 * isCommunicating is true, a spinner replaces the action buttons and the edit and withdraw links
 * are hidden, so those taps cannot repeat during a request. onBookClicked receives the typed
 * message first and the typed location second.
 */
@Composable
fun ApptAttendeeSlotView(
    slot: HostApptSlot,
    hostMessage: String?,
    viewingUser: DisplayPerson,
    onPersonClicked: (String) -> Unit,
    onCompanyClicked: () -> Unit,
    onBookClicked: (String, String) -> Unit,
    onWithdrawClicked: () -> Unit,
    onRemoveFromScheduleClicked: () -> Unit,
    onBookedSuccessfullyClicked: () -> Unit,
    onLocationClicked: (String) -> Unit,
    onEditLocationClicked: () -> Unit,
    isJustBookedSuccessfully: Boolean,
    isCommunicating: Boolean,
    dateFormatter: DateTimeFormatter,
    timeFormatter: DateTimeFormatter,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    val attendee = slot.attendee
    // These three values are held with remember, so they survive recomposition but start over when
    // this view leaves composition. The typed text exists only here until onBookClicked hands it
    // out.
    var userMessage by remember { mutableStateOf("") }
    // Edited only when the slot is OPEN with an attendee-designated location. Otherwise it keeps
    // its initial value, and that value is still passed as the second argument of onBookClicked.
    var userLocation by remember { mutableStateOf("") }
    // Set only inside the Book button's click handler, which clears it at the start of every
    // click. It reflects the last click attempt, not the text currently typed.
    var showLocationError by remember { mutableStateOf(false) }
    val host = slot.host
    // verticalScroll comes before padding, so the 16dp and 24dp insets scroll along with the
    // content instead of staying fixed around it.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .fillMaxSize(),
    ) {
        // With no host, the whole identity block is skipped and the date header sits at the top of
        // the column.
        if (host != null) {
            PersonPhoto(
                person = host,
                modifier = Modifier.padding(bottom = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { onPersonClicked(host.id) },
                photoSize = 72.dp,
                fontSize = 32.sp
            )
            Text(
                text = host.uiName,
                modifier = Modifier.padding(bottom = 2.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { onPersonClicked(host.id) },
                color = ApptColors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // The title and company lines appear only when present and non-blank. Tapping either
            // reports the host's id, as the photo and name do, so only the logo below reaches
            // onCompanyClicked.
            host.title?.let {
                if (it.isNotBlank()) {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 2.dp)
                            .align(Alignment.CenterHorizontally)
                            .clickable { onPersonClicked(host.id) },
                        color = ApptColors.secondary,
                        fontSize = 13.sp
                    )
                }
            }
            host.companyName?.let {
                if (it.isNotBlank()) {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 2.dp)
                            .align(Alignment.CenterHorizontally)
                            .clickable { onPersonClicked(host.id) },
                        color = ApptColors.secondary,
                        fontSize = 13.sp
                    )
                }
            }
            // The logo is shown only for a non-blank URL. The loader shows placeholderPainter
            // while fetching and fades the image in, and ContentScale.Fit keeps the whole logo
            // inside the 160 by 80dp box.
            if (!host.companyLogoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(host.companyLogoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = host.companyName,
                    placeholder = placeholderPainter(),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.padding(vertical = 32.dp)
                        .size(width = 160.dp, height = 80.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable { onCompanyClicked() },
                )
            } else {
                // Without a logo, this 32dp gap keeps the date header from pressing against the
                // host text.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
        // Both checks compare the start time's own calendar date with the device's current date,
        // read by LocalDate.now() in the system default zone.
        val isToday = slot.startTime.toLocalDate() == LocalDate.now()
        val isTomorrow = slot.startTime.toLocalDate() == LocalDate.now().plusDays(1)
        // Today and tomorrow get fixed words. Any other day, past days included, is formatted with
        // dateFormatter; a slot two days out, for example, shows its full formatted date.
        val dateText = if (isToday) stringResource(R.string.ApptSlotBookingScreenToday) else
            if (isTomorrow) stringResource(R.string.ApptSlotBookingScreenTomorrow)
            else slot.startTime.format(dateFormatter)
        // A canceled slot uses its own header string. Both header strings take the chosen date
        // text as their single argument.
        val headerText = if (slot.status == ApptSlotStatus.CANCELED)
            stringResource(R.string.ApptSlotBookingScreenTimeCanceled, dateText)
        else
            stringResource(R.string.ApptSlotBookingScreenTime, dateText)
        Text(
            text = headerText,
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally),
            color = ApptColors.secondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // The start time, a colored status bar and the end time share one row. The bar has
        // weight(1f), so it stretches over whatever width the two time labels leave.
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both ends use timeFormatter on the slot's own times. The day appears only in the
            // header above.
            Text(
                text = slot.startTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp
            )
            // This when has no else branch and its result is assigned to a value. Adding a value
            // to ApptSlotStatus therefore stops compilation until a color is chosen for it.
            val statusColor = when (slot.status) {
                ApptSlotStatus.OCCUPIED -> ApptColors.gray_400
                ApptSlotStatus.UNAVAILABLE -> ApptColors.gray_400
                ApptSlotStatus.OPEN -> brandingColor
                ApptSlotStatus.BOOKED -> brandingColor
                ApptSlotStatus.CANCELED -> ApptColors.red
            }
            Box(
                modifier = Modifier.padding(horizontal = 16.dp)
                    .height(5.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .background(color = statusColor, shape = RoundedCornerShape(4.dp)),
            )
            Text(
                text = slot.endTime.format(timeFormatter),
                color = ApptColors.secondary,
                fontSize = 13.sp
            )
        }
        // The duration comes directly from slot.durationMinutes and is not computed from the start
        // and end times; for example, the preview's half-hour slot passes 30.
        Text(
            text = stringResource(R.string.ApptSlotDurationLabel, slot.durationMinutes),
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .padding(bottom = 32.dp),
            color = ApptColors.tertiary,
            fontSize = 13.sp
        )
        // Only OPEN, BOOKED and CANCELED add content below this point. OCCUPIED and UNAVAILABLE
        // slots end after the duration line.
        if (slot.status == ApptSlotStatus.OPEN) {
            // slot available for booking
            if (host != null && host.isBookable) {
                // The header, instructions and both input fields require a bookable host. With no
                // host or a non-bookable host, an OPEN slot shows only the spinner or the success
                // button, and only when those flags are set.
                Text(
                    text = stringResource(
                        R.string.ApptSlotBookingScreenUnbookedHeader,
                        terminology.verbTermPresent,
                        terminology.nounTermSingular
                    ),
                    color = brandingColor,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
                slot.instructions?.let {
                    if (it.isNotBlank()) {
                        Text(
                            text = it,
                            color = ApptColors.secondary,
                            fontSize = 16.sp,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }
                }
                // The location field appears only when the attendee must designate the location.
                // For other configurations the slot can be booked without anything typed here.
                if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED) {
                    Text(
                        text = stringResource(R.string.ApptSlotBookingScreenChooseLocationHeader),
                        color = ApptColors.secondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(bottom = 2.dp)
                    )
                    // The field accepts text of any length. The 200-character limit is applied by
                    // disabling the Book button below, not by trimming input.
                    TextField(
                        modifier = Modifier.padding(bottom = 2.dp)
                            .height(80.dp)
                            .fillMaxWidth(),
                        value = userLocation,
                        onValueChange = { userLocation = it },
                        placeholder = ApptAttendeeSlotViewLambdas.locationPlaceholder,
                        textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                        trailingIcon = {
                            if (showLocationError) {
                                Icon(
                                    modifier = Modifier,
                                    painter = painterResource(R.drawable.error),
                                    contentDescription = "Validation error",
                                    tint = ApptColors.red
                                )
                            }
                        }
                    )
                    // Keep this limit in step with the 1..200 range used twice in the Book button.
                    // Changing one without the others lets the counter and the button disagree.
                    val characterLimit = 200
                    // Goes negative once the text passes the limit. For example, 205 characters
                    // gives -5, which is passed as both the plural count and the format argument
                    // while the counter turns red.
                    val charactersRemaining = characterLimit - userLocation.length
                    // An empty field shows the required label instead of the counter. This matches
                    // the Book button, which stays disabled at length 0.
                    if (userLocation.isEmpty()) {
                        Text(
                            text = stringResource(R.string.TextFieldRequiredLabel),
                            color = ApptColors.red,
                            fontSize = 13.sp
                        )
                    } else {
                        Text(
                            text = pluralStringResource(
                                R.plurals.TextFieldCharacterLimit,
                                count = charactersRemaining,
                                charactersRemaining
                            ),
                            color = if (userLocation.length > characterLimit) ApptColors.red
                            else ApptColors.tertiary,
                            fontSize = 13.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
                Text(
                    text = stringResource(R.string.ApptSlotBookingScreenAddAMessageHeader),
                    color = ApptColors.secondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 2.dp)
                )
                // The message is optional, with no limit or validation. It is passed exactly as
                // typed, blank included, as the first argument of onBookClicked.
                TextField(
                    modifier = Modifier.padding(bottom = 2.dp)
                        .height(96.dp)
                        .fillMaxWidth(),
                    value = userMessage,
                    onValueChange = { text ->
                        userMessage = text
                    },
                    textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                    placeholder = {
                        Text(
                            text = stringResource(
                                R.string.ApptSlotBookingScreenAddAMessagePlaceholder,
                                terminology.nounTermSingular.lowercase()
                            ),
                            color = ApptColors.tertiary,
                            fontSize = 14.sp
                        )
                    }
                )
            }
            // isCommunicating is checked before isJustBookedSuccessfully, so the spinner wins when
            // both are true. Neither of these two states depends on the host being bookable.
            if (isCommunicating) {
                FullWidthSpinner(brandingColor)
            } else if (isJustBookedSuccessfully) {
                // After a successful booking this green button replaces Book. Tapping it only
                // calls onBookedSuccessfullyClicked and sends no booking data.
                Button(
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                        .fillMaxWidth(),
                    onClick = onBookedSuccessfullyClicked,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ApptColors.green
                    )
                ) {
                    Text(
                        stringResource(
                            R.string.ApptSlotBookingScreenBookedSuccessfullyLabel,
                            terminology.nounTermSingular,
                            terminology.verbTermPast
                        )
                    )
                }
            } else {
                if (host != null && host.isBookable) {
                    // Length 0 or more than 200 disables the button: 1 and 200 are allowed, 201 is
                    // not. Slots whose location is not attendee-designated can always be booked
                    // from here.
                    val isAbleToBook = if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED) {
                        (1..200).contains(userLocation.length)
                    } else {
                        true
                    }
                    // The click handler clears the error flag and rechecks the same length range.
                    // It then either sets the flag, which shows the field's trailing error icon,
                    // or sends the message and location to onBookClicked.
                    Button(
                        modifier = Modifier
                            .padding(vertical = 2.dp)
                            .fillMaxWidth(),
                        enabled = isAbleToBook,
                        onClick = {
                            showLocationError = false
                            if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED && !(1..200).contains(userLocation.length)) {
                                showLocationError = true
                            } else {
                                onBookClicked(userMessage, userLocation)
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = brandingColor
                        )
                    ) {
                        Text(
                            stringResource(
                                R.string.ApptSlotBookingScreenBookButtonLabel,
                                terminology.verbTermPresent,
                                terminology.nounTermSingular
                            )
                        )
                    }
                }
            }
        } else if (slot.status == ApptSlotStatus.BOOKED) {
            // slot is booked to user
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header has weight(1f), which pushes the optional Edit link to the end of the
                // row.
                Text(
                    text = stringResource(R.string.ApptSlotBookingScreenLocationHeader),
                    color = brandingColor,
                    fontSize = 20.sp,
                    modifier = Modifier.weight(1f)
                )
                // Edit is offered only for an attendee-designated location that is already set,
                // and it is hidden while communicating.
                if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED && !slot.location.isNullOrBlank() && !isCommunicating) {
                    Row(
                        modifier = Modifier.clickable { onEditLocationClicked() },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            modifier = Modifier.size(13.dp),
                            painter = painterResource(R.drawable.hosted_appointment_edit),
                            tint = ApptColors.tertiary,
                            contentDescription = stringResource(R.string.MenuItemEdit)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.MenuItemEdit),
                            color = ApptColors.tertiary,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // For attendee-designated locations, the stored location is shown under a heading that
            // names the attendee. Without a stored location, a placeholder line takes its place.
            if (slot.locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED) {
                if (!slot.location.isNullOrBlank()) {
                    // The heading needs the attendee's given name. With no attendee or no given
                    // name, the location text is shown without a heading.
                    attendee?.givenName?.let { givenName ->
                        Text(
                            text = stringResource(
                                R.string.ApptSlotBookingScreenAttendeeDesignatedHostLocationHeader,
                                givenName
                            ),
                            modifier = Modifier.padding(bottom = 2.dp),
                            color = ApptColors.tertiary,
                            fontSize = 16.sp,
                            lineHeight = 21.sp
                        )
                    }
                    // Tapping the location hands its text to onLocationClicked. The location shown
                    // in the non-designated branch below has no click handler.
                    Text(
                        text = slot.location,
                        modifier = Modifier.padding(bottom = 32.dp)
                            .clickable { onLocationClicked(slot.location) },
                        color = ApptColors.secondary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )
                } else {
                    Text(
                        text = stringResource(
                            R.string.ApptSlotBookingScreenAttendeeDesignatedHostLocationPlaceholder,
                            terminology.nounTermSingular.lowercase()
                        ),
                        modifier = Modifier.padding(bottom = 32.dp),
                        color = ApptColors.tertiary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )
                }
            } else {
                // A non-designated location is shown only when set. Otherwise nothing appears
                // here, not even a placeholder.
                if (!slot.location.isNullOrBlank()) {
                    Text(
                        text = slot.location,
                        modifier = Modifier
                            .padding(bottom = 32.dp),
                        color = ApptColors.secondary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )
                }
            }
            // Uses the same layout as the location row: the weighted header pushes the Withdraw
            // link to the end.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(
                        R.string.ApptSlotBookingScreenBookedHeader,
                        terminology.verbTermPast,
                        terminology.nounTermSingular
                    ),
                    color = brandingColor,
                    fontSize = 20.sp,
                    modifier = Modifier.weight(1f)
                )
                // Withdraw is hidden while a request is in flight.
                if (!isCommunicating) {
                    Row(
                        modifier = Modifier.clickable { onWithdrawClicked() },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            modifier = Modifier.size(16.dp),
                            painter = painterResource(R.drawable.close),
                            tint = ApptColors.tertiary,
                            contentDescription = stringResource(R.string.MenuItemWithdraw)
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(R.string.MenuItemWithdraw),
                            color = ApptColors.tertiary,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // Shows viewingUser here, not slot.attendee. Tapping it reports viewingUser's id, and
            // the second callback passed is a no-op.
            ApptPersonSmall(viewingUser, { onPersonClicked(viewingUser.id) }, {}, terminology = terminology)
            Spacer(modifier = Modifier.height(16.dp))
        } else if (slot.status == ApptSlotStatus.CANCELED) {
            // The host's note arrives separately from the slot and appears only when it is
            // non-null and non-blank.
            hostMessage?.let {
                if (hostMessage.isNotBlank()) {
                    // Falls back to a default name string when there is no host or the host has no
                    // given name.
                    val hostName = host?.givenName ?: stringResource(R.string.ApptDefaultHostName)
                    Text(
                        stringResource(R.string.ApptSlotBookingScreenAddedMessageHeader, hostName),
                        fontSize = 15.sp,
                        color = ApptColors.secondary,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(bottom = 2.dp)
                    )
                    Text(
                        hostMessage,
                        fontSize = 16.sp,
                        color = ApptColors.secondary,
                        modifier = Modifier.padding(bottom = 2.dp)
                    )
                }
            }
            // This state has no success variant. The spinner simply replaces the remove button
            // while a request runs.
            if (isCommunicating) {
                FullWidthSpinner(brandingColor)
            } else {
                Button(
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                        .fillMaxWidth(),
                    onClick = onRemoveFromScheduleClicked,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = brandingColor
                    )
                ) {
                    Text(
                        stringResource(R.string.ApptRemoveFromScheduleButtonLabel)
                    )
                }
            }
        }
    }
}

/**
 * Ten previews render the same state at phone, tablet, large phone and landscape sizes, each in
 * light and dark mode.
 */
@Preview(name = "Phone - Light", showBackground = true, device = Devices.PHONE, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Phone - Dark", showBackground = true, device = Devices.PHONE, showSystemUi = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Tablet - Light", showBackground = true, device = Devices.TABLET, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Tablet - Dark", showBackground = true, device = Devices.TABLET, showSystemUi = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Phone Landscape - Light", showBackground = true, device = Devices.PHONE, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO, widthDp = 640, heightDp = 360)
@Preview(name = "Phone Landscape - Dark", showBackground = true, device = Devices.PHONE, showSystemUi = true, uiMode = UI_MODE_NIGHT_YES, widthDp = 640, heightDp = 360)
@Preview(name = "Large Phone - Light", showBackground = true, device = Devices.PIXEL_7_PRO, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Large Phone - Dark", showBackground = true, device = Devices.PIXEL_7_PRO, showSystemUi = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Large Phone Landscape - Light", showBackground = true, device = Devices.PIXEL_7_PRO, showSystemUi = true, uiMode = UI_MODE_NIGHT_NO, widthDp = 1280, heightDp = 720)
@Preview(name = "Large Phone Landscape - Dark", showBackground = true, device = Devices.PIXEL_7_PRO, showSystemUi = true, uiMode = UI_MODE_NIGHT_YES, widthDp = 1280, heightDp = 720)
@Composable
private fun Preview(locale: Locale = Locale.US) {
    // People come from FakeDataFactory. The registrant is the last of two generated and is passed
    // as the slot's displayRegistrant.
    val host = FakeDataFactory.fakeDisplayPeople(1, hasPhoto = true).first()
    val registrant = FakeDataFactory.fakeDisplayRegistrants(2).last()
    // Builds a BOOKED, attendee-designated slot with a location set, so the previews show the
    // location with the Edit and Withdraw links. The instructions and hostMessage are not
    // displayed in this state.
    val slot = FakeDataFactory.fakeHostApptSlot(
        startTime = OffsetDateTime.of(LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(9, 30)), ZoneOffset.UTC),
        endTime = OffsetDateTime.of(LocalDateTime.of(LocalDate.of(2024, 3, 12), LocalTime.of(10, 0)), ZoneOffset.UTC),
        durationMinutes = 30,
        host = host,
        status = ApptSlotStatus.BOOKED,
        location = "Booth 17B",
        locationConfig = ApptLocationConfig.ATTENDEE_DESIGNATED,
        instructions = "Please enter your preferred location when booking.",
        displayRegistrant = registrant
    )
    val hostMessage = "Hello, ${registrant.givenName}. I was pulled into an emergency huddle and need to cancel this meeting. I greatly apologize for the inconvenience, and we'd love to have you book another time with us."
    // The date pattern gives the weekday and full date; a slot that falls today or tomorrow shows
    // the fixed words instead. The time formatter follows the preview's locale argument.
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(
        FormatStyle.SHORT).withLocale(locale)
    // Changing the slot's status above to OPEN or CANCELED previews the booking form or the
    // cancellation message with the same data.
    ApptAttendeeSlotView(
        slot = slot,
        hostMessage = hostMessage,
        viewingUser = FakeDataFactory.fakeDisplayPeople(2).last(),
        onPersonClicked = {},
        onCompanyClicked = {},
        onBookClicked = { _, _ -> },
        onWithdrawClicked = {},
        onRemoveFromScheduleClicked = {},
        onBookedSuccessfullyClicked = {},
        onLocationClicked = {},
        onEditLocationClicked = {},
        isJustBookedSuccessfully = false,
        isCommunicating = false,
        dateFormatter = dateFormatter,
        timeFormatter = timeFormatter,
        locale = locale,
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}
