/*
 * Lets the host of a hosted appointment change where it takes place. onCreate loads the selected
 * event, the signed-in profile, the appointment named by the intent's "AppointmentID", its host
 * record and its attendee record, in that order. If any of these is missing, it logs and returns
 * before content is set. Layout builds a BookedAppointment from these values and passes it to
 * ApptEditLocationScreen, which reports saves to onSaveButtonClicked. That method raises the
 * shared isCommunicating flag, sends the new location through EFAccountManager, and on the
 * callback lowers the flag, shows a toast and closes the screen only on success.
 */
package com.telrerix.eventsential.activity.events.appts.hostview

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
import timber.log.Timber
import java.time.ZoneOffset

/**
 * The lateinit fields are assigned only in onCreate, so Layout and onSaveButtonClicked can read
 * them only after every lookup there has succeeded.
 */
class HostedAppointmentsHostEditLocationActivity : EventBaseActivity() {

    /**
     * Computed from the event's time zone name together with its start and end instants, and
     * passed to BookedAppointment to place the appointment times.
     */
    private lateinit var eventZoneOffset: ZoneOffset
    lateinit var appointment: Appointment
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var myProfile: UserProfile
    /**
     * Private and never reassigned here, so every screen and toast uses the defaults built from
     * null.
     */
    private var terminology = ApptTerminology.defaults(null)
    private lateinit var host: DisplayPerson
    private lateinit var attendeeRecord: HostedAppointmentAttendee
    private lateinit var attendee: DisplayPerson

    /**
     * Compose state, so changing it recomposes Layout, which passes the current value to the
     * screen while a save request is pending.
     */
    private var isCommunicating = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(getBrandingColor())

        // Without a selected event, onCreate returns before any field or content is set.
        val event = EFApp.getInstance().selectedEvent ?: return
        eventZoneOffset = Tools.getEventZoneOffset(
            event.timeZoneName,
            event.startDate.toInstant(),
            event.endDate.toInstant()
        )

        // The 0L default serves as the marker for an absent id and is checked after the login
        // check.
        val appointmentId = intent.getLongExtra("AppointmentID", 0L)

        val myProfile = EFAccountManager.getMyProfile(this)
        if (myProfile == null) {
            Timber.e("User is not logged in!")
            toast(R.string.ErrorLoginRequired)
            finish()
            return
        }
        this.myProfile = myProfile

        // Because the profile is checked first, a signed-out user sees the login error even when
        // the id is also missing.
        if (appointmentId == 0L) {
            Timber.e("Appointment ID is missing!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }

        // Matches the intent id against ApiId and limits the result to an active, uncanceled
        // hosted appointment of this event that is hosted by the signed-in user.
        val appointment = EFApp.getInstance().daoSession.appointmentDao.queryBuilder()
            .where(
                AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                AppointmentDao.Properties.EventId.eq(event.id),
                AppointmentDao.Properties.IsActive.eq(true),
                AppointmentDao.Properties.IsCanceled.notEq(true),
                AppointmentDao.Properties.HostUserId.eq(myProfile.id),
                AppointmentDao.Properties.ApiId.eq(appointmentId)
            )
            .unique()

        // Unlike the checks above, this failure only logs and closes the screen, with no toast.
        if (appointment == null) {
            Timber.e("Failed to load appointment ID $appointmentId")
            finish()
            return
        }
        // Kept in its own field because the host query below filters on it.
        hostedAppointmentConfigurationId = appointment.hostedAppointmentConfigurationId
        this.appointment = appointment

        // The query above already required hostUserId to equal myProfile.id, so this loads the
        // signed-in user's own host entry for the configuration.
        val host = EFApp.getInstance().daoSession.hostedAppointmentHostDao.queryBuilder()
            .where(
                HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId
                    .eq(hostedAppointmentConfigurationId),
                HostedAppointmentHostDao.Properties.EventId.eq(event.id),
                HostedAppointmentHostDao.Properties.UserId.eq(appointment.hostUserId),
                HostedAppointmentHostDao.Properties.IsActive.eq(true)
            ).unique()
        if (host == null) {
            Timber.e("Host ${appointment.hostUserId} wasn't found!")
            finish()
            return
        }
        // The host's photo and logo URLs may be null, so the safe calls leave them null instead of
        // resizing them.
        this.host = DisplayPerson(
            id = host.userId,
            exhibitorId = host.exhibitorId,
            givenName = host.givenName,
            familyName = host.familyName,
            title = host.title,
            companyName = host.organization,
            photoUrl = host.photoUrl?.withMaxSize(400),
            companyLogoUrl = host.logoUrl?.withMaxSize(600)
        )

        // limit(1) passes at most one row to unique(), so only the first attendee record for the
        // appointment is used even if there are several.
        val attendeeRecord = EFApp.getInstance().daoSession.hostedAppointmentAttendeeDao.queryBuilder()
            .where(HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(appointment.apiId))
            .limit(1).unique()
        if (attendeeRecord == null) {
            Timber.e("The attendee record wasn't found!")
            finish()
            return
        }
        this.attendeeRecord = attendeeRecord
        // The attendee is shown as a plain person with no exhibitor or logo, and is marked neither
        // bookable nor blocked.
        this.attendee = DisplayPerson(
            id = attendeeRecord.userId,
            exhibitorId = null,
            givenName = attendeeRecord.givenName,
            familyName = attendeeRecord.familyName,
            title = attendeeRecord.title,
            companyName = attendeeRecord.organization,
            photoUrl = attendeeRecord.photoUrl.withMaxSize(400),
            companyLogoUrl = null,
            isBookable = false,
            isBlocked = false
        )

        // Content is set only after all lookups pass, so Layout never reads an unset lateinit
        // field.
        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // The top bar uses the branding color for both its plain and scrolled states, with white
        // title and icons.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(appointment.name ?:
                        stringResource(R.string.ApptWithdrawScreenTitle)) },
                    navigationIcon = { IconButton(onClick = { finish() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    } },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(getBrandingColor()),
                        scrolledContainerColor = Color(getBrandingColor()),
                        navigationIconContentColor = Color.White,
                        titleContentColor = Color.White,
                        actionIconContentColor = Color.White
                    )
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { padding ->
            val display = BookedAppointment.fromAppointment(appointment, host, attendee,
                eventZoneOffset)
            // The BookedAppointment above is rebuilt on each recomposition, for example whenever
            // isCommunicating changes.
            ApptEditLocationScreen(
                appointment = display,
                //we use the user info from the DB in the User Profile class as DisplayPerson for the current user.
                viewingUser = DisplayPerson(
                    id = myProfile.id,
                    exhibitorId = null,
                    givenName = myProfile.givenName,
                    familyName = myProfile.familyName,
                    title = myProfile.title,
                    companyName = myProfile.company,
                    photoUrl = myProfile.displayPictureUrl.withMaxSize(400),
                    companyLogoUrl = null
                ),
                isCommunicating = isCommunicating.value,
                terminology = terminology,
                brandingColor = Color(getBrandingColor()),
                modifier = Modifier.padding(padding),
                onSaveButtonClicked = ::onSaveButtonClicked
            )
        }
    }

    /**
     * Passed to the screen as onSaveButtonClicked and given the location text the user entered.
     */
    fun onSaveButtonClicked(newLocation: String) {
        // Set before the request starts, so the screen shows the pending state until the callback
        // clears it.
        isCommunicating.value = true
        EFAccountManager.updateHostedAppointmentInAPI(this,
            appointment.apiId, newLocation) { success ->
            try {
                // Cleared before the branch, so the flag resets on both success and failure.
                isCommunicating.value = false
                if (success) {
                    toast(
                        getString(
                            R.string.ApptEditLocationSuccess,
                            terminology.nounTermSingular.lowercase(), //e.g. "appointment"
                        )
                    )
                    // The screen closes only after a successful update, while a failure leaves it
                    // open with its input.
                    finish()
                } else {
                    toast(
                        getString(
                            R.string.ApptEditLocationFailure,
                            terminology.nounTermSingular.lowercase(), //e.g. "appointment"
                        )
                    )
                }
            } catch (ex: Exception) {
                // An exception thrown in the callback, for example while building a toast, is
                // logged and not rethrown.
                Timber.e(ex,"Exception caught in onSaveButtonClicked callback")
            }
        }
    }

}
