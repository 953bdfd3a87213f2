/*
 * Loads an appointment and one attendee entry from the local database, shows them on
 * ApptRemoveParticipantScreen and removes the participant through EFAccountManager. onCreate
 * resolves both records, the configuration wording and a formatted start time; Layout only reads
 * these fields plus isCommunicating. The removal chains callbacks: cancelHostedAppointmentInAPI
 * first, then createUnavailableTimeSlotInAPI when markAsUnavailable is set. onRemoved closes the
 * screen at the end of either path. The lateinit appointment and attendee are set before
 * setContent, so Layout and the handlers can read them.
 */
package com.telrerix.eventsential.activity.events.appts.hostview

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.appts.ApptRemoveParticipantScreen
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import timber.log.Timber

/**
 * A host removes one participant ("AttendeeID", the attendee entry id) from an appointment
 * ("AppointmentID") with an optional message to them. With "MarkAsUnavailable" the freed time
 * slot is then marked unavailable as well.
 */
class HostedAppointmentsHostRemoveAttendeeActivity : EventBaseActivity() {

    /**
     * Set only once onCreate has found both records.
     */
    private lateinit var appointment: Appointment
    private lateinit var attendee: HostedAppointmentAttendee
    private var terminology = ApptTerminology.defaults(null)
    /**
     * Read when the removal succeeds; false when the extra is absent.
     */
    private var markAsUnavailable = false
    /**
     * Formatted once in onCreate and shown as it is.
     */
    private var timeText = ""
    private val isCommunicating = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)

        val event = EFApp.instance.selectedEvent
        // A missing extra reads as 0. The checks below treat 0 as not found and skip the lookup.
        val appointmentId = intent.getLongExtra("AppointmentID", 0L)
        val attendeeId = intent.getLongExtra("AttendeeID", 0L)
        markAsUnavailable = intent.getBooleanExtra("MarkAsUnavailable", false)
        val daoSession = EFApp.instance.daoSession
        // Matches by the appointment's API id, limited to hosted appointments of the selected
        // event, so an id from another event finds nothing.
        val appointment = if (appointmentId > 0L && event != null) {
            daoSession.appointmentDao.queryBuilder()
                .where(
                    AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                    AppointmentDao.Properties.EventId.eq(event.id),
                    AppointmentDao.Properties.ApiId.eq(appointmentId)
                )
                .unique()
        } else null
        // load looks up by primary key, here the attendee entry id. The same entryId is later sent
        // as the participant to cancel.
        val attendee = if (attendeeId > 0L) daoSession.hostedAppointmentAttendeeDao.load(attendeeId) else null
        if (event == null || appointment == null || attendee == null) {
            Timber.e("Required intent information is missing or its records weren't found!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        this.appointment = appointment
        this.attendee = attendee

        // An explicit ConfigID extra wins; otherwise the appointment's own configuration supplies
        // the wording. A missing configuration keeps the defaults.
        val configurationId = intent.getStringExtra("ConfigID") ?: appointment.hostedAppointmentConfigurationId
        daoSession.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(configurationId))
            .unique()
            ?.let { terminology = ApptTerminology.fromConfig(this, it) }

        // Shown in the event's time zone, e.g. "Thursday, March 14, 9:30 AM".
        val eventZoneOffset = Tools.getEventZoneOffset(
            event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant()
        )
        // The date part uses a fixed pattern with the device locale for day and month names. The
        // time uses that locale's short style, such as 9:30 AM or 09:30.
        val locale = Locale.getDefault()
        val start = appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
        timeText = start.format(DateTimeFormatter.ofPattern("EEEE, MMMM d", locale)) + ", " +
            start.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale))

        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // The participant row is rebuilt from attendee on each recomposition, with the entry id in
        // the first slot and empty strings for missing names.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(getString(R.string.ApptRemoveParticipantScreenTitle)) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, getString(R.string.ContentDescriptionGoBack))
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(brandingColor),
                        scrolledContainerColor = Color(brandingColor),
                        navigationIconContentColor = Color.White,
                        titleContentColor = Color.White,
                        actionIconContentColor = Color.White
                    )
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            ApptRemoveParticipantScreen(
                participant = DisplayRegistrant(
                    attendee.entryId,
                    attendee.userId,
                    null,
                    attendee.givenName ?: "",
                    attendee.familyName ?: "",
                    attendee.title,
                    attendee.organization,
                    attendee.photoUrl.withMaxSize(400),
                    null
                ),
                timeText = timeText,
                isCommunicating = isCommunicating.value,
                onRemoveClicked = ::onRemoveClicked,
                onPersonClicked = ::onPersonClicked,
                terminology = terminology,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }

    /**
     * Opens the participant's social profile, passing the selected event as both EventID and
     * ContextEventID. Does nothing if no event is selected.
     */
    private fun onPersonClicked() {
        val event = EFApp.instance.selectedEvent ?: return
        val intent = Intent(this, SocialProfileActivity::class.java)
        intent.putExtra("UserID", attendee.userId)
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Cancels the participant's booking; then, when asked to, blocks the freed slot. The screen
     * closes once the removal succeeded (a failed block only logs), and stays open otherwise.
     */
    private fun onRemoveClicked(message: String) {
        // Stays true through both API calls. It is cleared only when the removal fails or in
        // onRemoved.
        isCommunicating.value = true
        EFAccountManager.cancelHostedAppointmentInAPI(
            this, appointment.apiId, attendee.entryId, message.ifBlank { null }
        ) { success ->
            if (!success) {
                isCommunicating.value = false
                toast(R.string.ApptRemoveParticipantFailure)
                // A failed removal never attempts the slot block.
                return@cancelHostedAppointmentInAPI
            }
            // The event is read again when the callback runs. If it is null by then, the block is
            // skipped and the screen still closes as removed.
            val event = EFApp.instance.selectedEvent
            if (markAsUnavailable && event != null) {
                // The start and end are converted with the same event zone offset used for
                // timeText.
                val eventZoneOffset = Tools.getEventZoneOffset(
                    event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant()
                )
                EFAccountManager.createUnavailableTimeSlotInAPI(
                    this,
                    event.id,
                    appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
                    appointment.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
                ) { blocked, _ ->
                    if (!blocked) {
                        Timber.e("Removed the participant but couldn't mark the slot as unavailable")
                        toast(R.string.ApptSlotBookingScreenMarkAsUnavailableFailure)
                    }
                    // Runs whether or not the block succeeded, because the participant is already
                    // removed. A failed block shows its own toast before the success one.
                    onRemoved()
                }
            } else {
                onRemoved()
            }
        }
    }

    private fun onRemoved() {
        isCommunicating.value = false
        // The singular noun is lowercased before it goes into the success text, e.g. "Meeting"
        // becomes "meeting".
        toast(getString(R.string.ApptRemoveParticipantSuccess, terminology.nounTermSingular.lowercase()))
        finish()
    }
}
