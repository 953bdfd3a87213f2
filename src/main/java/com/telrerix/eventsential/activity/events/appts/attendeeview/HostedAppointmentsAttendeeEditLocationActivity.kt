/*
 * Lets the signed-in attendee of a hosted appointment change that appointment's location. onCreate
 * reads the appointment ID from the intent, then loads the appointment, its host and the user's
 * own attendee record from the local greenDAO session, closing the screen at the first lookup that
 * fails. Layout reads the lateinit fields, so setContent runs only once every one of those lookups
 * has succeeded. Layout shows a branded top bar above ApptEditLocationScreen. A save goes through
 * EFAccountManager, and the shared isCommunicating state is passed to the screen while the request
 * is in flight.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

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
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.BookedAppointment
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.appts.ApptEditLocationScreen
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import java.time.ZoneOffset
import timber.log.Timber

class HostedAppointmentsAttendeeEditLocationActivity : EventBaseActivity() {

    /**
     * Assigned in onCreate before setContent; read by both Layout and onSaveButtonClicked, whose
     * request uses its apiId.
     */
    lateinit var appointment: Appointment
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var attendee: DisplayPerson
    private lateinit var myAttendeeRecord: HostedAppointmentAttendee
    private lateinit var host: DisplayPerson
    private lateinit var myProfile: UserProfile
    /**
     * Derived from the event's time zone name together with its start and end dates, and used to
     * build the BookedAppointment shown on screen.
     */
    private lateinit var eventZoneOffset: ZoneOffset
    /**
     * Held as Compose state so that Layout recomposes when a save starts or finishes.
     */
    private val isCommunicating = mutableStateOf(false)
    /**
     * Nothing in this class reassigns it, so the screen and the toasts use the defaults built from
     * null.
     */
    private var terminology: ApptTerminology = ApptTerminology.defaults(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)
        // With no selected event there is nothing to scope the queries to, so setup stops here.
        val selectedEvent = EFApp.instance.selectedEvent ?: return
        eventZoneOffset = Tools.getEventZoneOffset(selectedEvent.timeZoneName, selectedEvent.startDate.toInstant(), selectedEvent.endDate.toInstant())

        // A missing extra reads as 0, which the check below treats as no ID.
        val appointmentID = intent.getLongExtra("AppointmentID", 0)
        // This check runs before the ID check, so a logged-out user sees the login error even when
        // the ID is also missing.
        myProfile = EFAccountManager.getMyProfile(this) ?: run {
            Timber.e("User is not logged in!")
            toast(R.string.ErrorLoginRequired)
            finish()
            return
        }
        if (appointmentID == 0L) {
            Timber.e("Appointment ID is missing!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        // Matches only an active, non-canceled hosted appointment of the selected event with this
        // API ID. greenDAO's unique() returns null when nothing matches and throws when more than
        // one row matches.
        val staticAppt = EFApp.instance.daoSession.appointmentDao
            .queryBuilder()
            .where(
                AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                AppointmentDao.Properties.EventId.eq(selectedEvent.id),
                AppointmentDao.Properties.IsActive.eq(true),
                AppointmentDao.Properties.IsCanceled.notEq(true),
                AppointmentDao.Properties.ApiId.eq(appointmentID)
            )
            .unique()
        if (staticAppt == null) {
            Timber.e("Failed to load appointment ID $appointmentID")
            finish()
            return
        }

        // The host lookup below keys on this user ID, so a blank value ends setup before that
        // query runs.
        if (staticAppt.hostUserId.isNullOrBlank()) {
            Timber.e("Appointment ID $appointmentID has no host!")
            finish()
            return
        }

        // This configuration ID scopes the host query together with the event and the host's user
        // ID.
        hostedAppointmentConfigurationId = staticAppt.hostedAppointmentConfigurationId
        appointment = staticAppt
        val staticHost = EFApp.instance.daoSession.hostedAppointmentHostDao
            .queryBuilder()
            .where(
                HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId),
                HostedAppointmentHostDao.Properties.EventId.eq(selectedEvent.id),
                HostedAppointmentHostDao.Properties.UserId.eq(staticAppt.hostUserId),
                HostedAppointmentHostDao.Properties.IsActive.eq(true)
            ).unique()
        if (staticHost == null) {
            Timber.e("Host ${staticAppt.hostUserId} wasn't found!")
            finish()
            return
        }
        host = DisplayPerson(
            staticHost.userId, staticHost.exhibitorId, staticHost.givenName, staticHost.familyName,
            staticHost.title, staticHost.organization, staticHost.photoUrl?.withMaxSize(400),
            staticHost.logoUrl?.withMaxSize(600)
        )

        // The attendee row is matched on the appointment's apiId and the signed-in user's id only,
        // with no event or active filter.
        val staticMyAttendee = EFApp.instance.daoSession.hostedAppointmentAttendeeDao
            .queryBuilder()
            .where(
                HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(staticAppt.apiId),
                HostedAppointmentAttendeeDao.Properties.UserId.eq(myProfile.id)
            )
            .unique()
        if (staticMyAttendee == null) {
            Timber.e("The current user's attendee record wasn't found!")
            finish()
            return
        }
        myAttendeeRecord = staticMyAttendee
        attendee = DisplayPerson(
            staticMyAttendee.userId, null, staticMyAttendee.givenName, staticMyAttendee.familyName,
            staticMyAttendee.title, staticMyAttendee.organization,
            staticMyAttendee.photoUrl.withMaxSize(400), null, false, false
        )

        // Reached only after appointment, host, attendee, myProfile and eventZoneOffset are all
        // assigned. Layout reads each of them.
        setContent {
            Layout()
        }
    }

    /**
     * Builds the screen from the fields set in onCreate. The title falls back to the
     * ApptWithdrawScreenTitle string when the appointment has no name, and the back button simply
     * finishes the activity. BookedAppointment and the viewing user's DisplayPerson are rebuilt on
     * every recomposition. Reading isCommunicating.value here is what ties recomposition to save
     * progress.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(appointment.name ?: stringResource(R.string.ApptWithdrawScreenTitle))
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }, content = HostedAppointmentsAttendeeEditLocationActivityLambdas.backArrowIcon)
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
            ApptEditLocationScreen(
                appointment = BookedAppointment.fromAppointment(
                    appointment = appointment,
                    host = host,
                    attendee = attendee,
                    eventZoneOffset = eventZoneOffset
                ),
                viewingUser = DisplayPerson(myProfile.id, null, myProfile.givenName,
                    myProfile.familyName, myProfile.title,
                    myProfile.company, myProfile.displayPictureUrl.withMaxSize(400), null),
                onSaveButtonClicked = this::onSaveButtonClicked,
                isCommunicating = isCommunicating.value,
                terminology = terminology,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(innerPadding)
            )
        }
    }

    /**
     * Sends the new location for this appointment's apiId. isCommunicating is set before the
     * request and cleared first in the callback, whatever the outcome. On success the screen
     * toasts a message built from the lowercased singular noun term and closes. On failure it
     * toasts a failure message and stays open so the user can try again.
     */
    fun onSaveButtonClicked(newLocation: String) {
        isCommunicating.value = true
        EFAccountManager.updateHostedAppointmentInAPI(
            context = this@HostedAppointmentsAttendeeEditLocationActivity,
            appointmentId = appointment.apiId,
            location = newLocation
        ) { successful ->
            try {
                // This is cleared before anything else in the callback that could throw, so the
                // screen never stays marked as communicating after a reply.
                isCommunicating.value = false
                if (successful) {
                    this@HostedAppointmentsAttendeeEditLocationActivity.toast(
                        getString(
                            R.string.ApptEditLocationSuccess,
                            terminology.nounTermSingular.lowercase()
                        )
                    )

                    // Exit the screen
                    finish()
                } else {
                    this@HostedAppointmentsAttendeeEditLocationActivity.toast(
                        getString(
                            R.string.ApptEditLocationFailure,
                            terminology.nounTermSingular.lowercase()
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions from the toast or finish are logged and not rethrown, so the callback
                // returns normally and the activity stays as it was.
                Timber.e(e, "Exception caught in onSaveButtonClicked callback")
            }
        }
    }
}
