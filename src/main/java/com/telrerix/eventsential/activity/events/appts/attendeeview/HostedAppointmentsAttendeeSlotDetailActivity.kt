/*
 * Shows one hosted-appointment time slot to the signed-in attendee and lets them book it, withdraw
 * from it, hide a canceled booking, open or copy its location, or edit that location. onCreate
 * fixes which slot is meant, either from a stored appointment ID or from configuration, host and
 * time extras, and then sets the Compose content. onResume calls loadData, which re-reads the
 * appointment, configuration, host, attendee and the host's blocked times from the local greenDAO
 * session and rebuilds the slot state that Layout observes. The button callbacks start other
 * activities or call EFAccountManager, and each API callback runs loadData again so the screen
 * reflects the result. appointmentId, hostId, startTime and endTime are shared by all of these
 * steps and can change after a successful booking.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentOccupiedTimeSlotDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentUnavailableTimeSlotDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.model.appts.UnavailableSlot
import com.telrerix.eventsential.ui.compose.appts.ApptAttendeeSlotView
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import timber.log.Timber
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/**
 * Screen state lives in Compose mutableStateOf holders, so assigning their values from loadData or
 * the API callbacks redraws Layout.
 */
class HostedAppointmentsAttendeeSlotDetailActivity : EventBaseActivity() {
    private lateinit var event: Event
    /**
     * Null means no booking is known for this slot. When set, loadData looks the appointment up by
     * this API ID, and a successful booking replaces it with the ID the API returns.
     */
    private var appointmentId: Long? = null
    /**
     * Every lateinit field below is assigned in onCreate before setContent, or onCreate finishes
     * first, so Layout and the callbacks never read them unset.
     */
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var hostId: String
    private lateinit var startTime: OffsetDateTime
    private lateinit var endTime: OffsetDateTime
    /**
     * Only the appointment-ID path of onCreate assigns this; loadData assigns it again on every
     * run, and onResume runs it before the slot is drawn.
     */
    private lateinit var eventZoneOffset: ZoneOffset

    /**
     * Title of the matching nav menu item; null makes the top bar fall back to the slot title and
     * then to the default string.
     */
    private var screenTitle: String? = null

    /**
     * Whether the user arrived here from a notification.
     */
    private var fromNotification = false

    /**
     * The user's own user profile, from the account manager.
     */
    private lateinit var myProfile: UserProfile

    /**
     * The appointment for the user, if the user has already booked it.
     */
    private var appointment: Appointment? = null

    private var hostedAppointmentConfiguration: HostedAppointmentConfiguration? = null

    /**
     * Holds the host's unavailable and occupied times together, rebuilt by loadData on each run
     * and used only to decide whether an unbooked slot is OCCUPIED.
     */
    private val unavailableTimeSlots = ArrayList<UnavailableSlot>()

    /**
     * Generic wording until loadData replaces it with wording from the configuration; the booking
     * and hiding failure toasts take their verb and noun from here.
     */
    private var terminology = ApptTerminology.defaults(null)

    /**
     * Stays null until loadData gets as far as building the slot, and while it is null the
     * Scaffold shows only the top bar.
     */
    private val slot = mutableStateOf<HostApptSlot?>(null)
    private val locale = mutableStateOf(Locale.getDefault())
    /**
     * ofPattern without a locale formats with the JVM default locale, not with the locale state
     * below.
     */
    private val dateFormatter = mutableStateOf(DateTimeFormatter.ofPattern("EEEE, MMMM d"))
    /**
     * Takes the locale value once, when the activity is constructed; later changes to locale would
     * not rebuild this formatter.
     */
    private val timeFormatter = mutableStateOf(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale.value))
    /**
     * Passed to the slot view as the host's message.
     */
    private val cancellationText = mutableStateOf<String?>(null)
    /**
     * Set only after a successful booking, so the view can show the confirmation whose click
     * closes the screen.
     */
    private val isJustBookedSuccessfully = mutableStateOf(false)
    /**
     * True while a booking or hide request is waiting for its callback, and cleared on every path
     * that ends the wait except a successful hide, which closes the screen.
     */
    private val isCommunicating = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)

        // With no selected event there is nothing to scope the queries to, so the screen closes at
        // once.
        event = EFApp.getInstance().selectedEvent ?: run {
            finish()
            return
        }
        val eventId = event.id

        // A missing extra yields 0, and only a positive ID takes the stored-appointment path
        // below.
        val apptId = intent.getLongExtra("AppointmentID", 0L)
        val configId = intent.getStringExtra("ConfigID")
        val hostId = intent.getStringExtra("HostID")
        // The safe cast turns a missing extra or a value of another type into null, which the
        // open-slot path then rejects.
        val intentStartTime = intent.getSerializableExtra("StartTime") as? OffsetDateTime
        val intentEndTime = intent.getSerializableExtra("EndTime") as? OffsetDateTime
        fromNotification = intent.getBooleanExtra("FromNotification", false)

        /* First, grab the user's own profile. It'll be needed in binding. */
        val myProf = EFAccountManager.getMyProfile(this)
        // Layout needs the viewer's own profile to draw them, so a signed-out user is sent back
        // with a login error.
        if (myProf == null) {
            Timber.e("User is not logged in!")
            toast(R.string.ErrorLoginRequired)
            finish()
            return
        }
        myProfile = myProf

        // Two ways in: a known appointment ID supplies configuration, host and times from the
        // stored row, while otherwise the caller must supply all four as extras.
        if (apptId > 0L) {
            run {
                val appointment = EFApp.getInstance().daoSession.appointmentDao.queryBuilder()
                    .where(AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"))
                    .where(AppointmentDao.Properties.EventId.eq(eventId))
                    .where(AppointmentDao.Properties.IsActive.eq(true))
                    .where(AppointmentDao.Properties.ApiId.eq(apptId))
                    .unique()

                // The missing row is only logged on the normal path; from a notification the user
                // is sent to the event's main screen, so backing out does not leave the app.
                if (appointment == null) {
                    if (fromNotification) {
                        toast(R.string.ErrorHostedAppointmentDataMissingFromNotification)
                        val intent = Intent(this, EventMainActivity::class.java)
                        intent.putExtra("EventID", eventId)
                        intent.putExtra("ContextEventID", eventId)
                        startActivity(intent)
                    } else {
                        Timber.e("Failed to load appointment ID $apptId")
                        toast(R.string.ErrorUnableToLoadItem)
                    }
                    finish()
                    return
                }

                appointmentId = appointment.apiId
                hostedAppointmentConfigurationId = appointment.hostedAppointmentConfigurationId
                this.hostId = appointment.hostUserId
                val eventTimeZoneName = event.timeZoneName
                val eventStartInstant = event.startDate.toInstant()
                val eventEndInstant = event.endDate.toInstant()
                // The event's offset is computed from its time zone over its date range and used
                // to turn the stored Dates into OffsetDateTimes.
                eventZoneOffset = Tools.getEventZoneOffset(eventTimeZoneName, eventStartInstant, eventEndInstant)
                startTime = appointment.startTime.toOffsetDateTime(fromOffset = eventZoneOffset, toOffset = eventZoneOffset)
                endTime = appointment.endTime.toOffsetDateTime(fromOffset = eventZoneOffset, toOffset = eventZoneOffset)
                cancellationText.value = appointment.cancellationText
                this.appointment = appointment
            }
        } else {
            // Without a configuration ID neither the configuration nor the nav title can be looked
            // up.
            if (configId == null) {
                Timber.e("Appointment configuration ID is missing!")
                toast(R.string.ErrorUnableToLoadItem)
                finish()
                return
            } else {
                hostedAppointmentConfigurationId = configId
            }

            // Host and both times are all needed to query the host's blocked times and to book.
            if (hostId == null || intentStartTime == null || intentEndTime == null) {
                Timber.e("Intent host ID, start time, and/or end time are missing!")
                toast(R.string.ErrorUnableToLoadItem)
                finish()
                return
            } else {
                // If the lookup below finds no matching booking, appointmentId stays null and the
                // slot is treated as unbooked.
                this.hostId = hostId
                startTime = intentStartTime
                endTime = intentEndTime
                // A slot the user has already booked opens as that booking.
                appointmentId = EFApp.getInstance().daoSession.appointmentDao.queryBuilder()
                    .where(AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"))
                    .where(AppointmentDao.Properties.EventId.eq(eventId))
                    .where(AppointmentDao.Properties.IsActive.eq(true))
                    .where(AppointmentDao.Properties.IsCanceled.eq(false))
                    .where(AppointmentDao.Properties.HostUserId.eq(hostId))
                    .where(AppointmentDao.Properties.AttendeeUserId.eq(myProf.id))
                    .where(AppointmentDao.Properties.StartTime.eq(Date.from(intentStartTime.toInstant())))
                    .limit(1).unique()?.apiId
            }
        }

        // The screen title comes from the first nav item tied to this configuration whose href has
        // the appointment-scheduler prefix.
        val navMenuItems = EFApp.getInstance().daoSession.navMenuItemDao
            .queryBuilder()
            .where(NavMenuItemDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId))
            .list()
        screenTitle = navMenuItems?.find { it.href.startsWith("screen://appointment-scheduler/") }?.title

        // Content is set last, after myProfile and the slot identity are fixed; the slot itself
        // comes later, from loadData in onResume.
        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // The back icon calls onBackPressed, so the notification-aware back handling below also
        // applies to it.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(screenTitle ?: slot.value?.slotTitle ?: stringResource(R.string.ApptScreenTitle)) },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }, content = HostedAppointmentsAttendeeSlotDetailActivityLambdas.backArrowIcon)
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
            contentWindowInsets = WindowInsets.safeDrawing,
            content = { padding ->
                slot.value?.let { slot ->
                    ApptAttendeeSlotView(
                        slot = slot,
                        hostMessage = cancellationText.value,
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
                        onPersonClicked = { userId -> onPersonClicked(userId) },
                        onCompanyClicked = { onHostCompanyClicked() },
                        onBookClicked = { userMessage, location -> onBookClicked(userMessage, location) },
                        onWithdrawClicked = { onWithdrawClicked() },
                        onRemoveFromScheduleClicked = { onRemoveFromScheduleClicked() },
                        onLocationClicked = { onLocationClicked(it) },
                        onEditLocationClicked = { onEditLocationClicked() },
                        onBookedSuccessfullyClicked = { onBookedSuccessfullyClicked() },
                        isJustBookedSuccessfully = isJustBookedSuccessfully.value,
                        isCommunicating = isCommunicating.value,
                        dateFormatter = dateFormatter.value,
                        timeFormatter = timeFormatter.value,
                        locale = locale.value,
                        terminology = terminology,
                        brandingColor = Color(brandingColor),
                        modifier = Modifier.padding(padding)
                    )
                }
            },
        )
    }

    /**
     * Reloading on every resume picks up changes made by the withdraw and edit-location screens
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()

        loadData()
    }

    /**
     * Rebuilds the slot from local storage. An early return leaves the previous slot value, or
     * nothing at all on the first load.
     */
    private fun loadData() {
        val event = EFApp.getInstance().selectedEvent ?: return
        val session = EFApp.getInstance().daoSession

        val eventTimeZoneName = event.timeZoneName
        val eventStartInstant = event.startDate.toInstant()
        val eventEndInstant = event.endDate.toInstant()
        // The offset is recomputed here because the open-slot path of onCreate never set it.
        eventZoneOffset = Tools.getEventZoneOffset(eventTimeZoneName, eventStartInstant, eventEndInstant)

        // Only a known booking is re-read; its host, times and message replace the values from
        // onCreate, so edits made elsewhere show up.
        appointmentId?.let { apptId ->
            val appointment = EFApp.getInstance().daoSession.appointmentDao.queryBuilder()
                .where(AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"))
                .where(AppointmentDao.Properties.EventId.eq(event.id))
                .where(AppointmentDao.Properties.IsActive.eq(true))
                .where(AppointmentDao.Properties.ApiId.eq(apptId))
                .unique()
            // A missing row stops the whole reload, including after a booking whose returned ID is
            // not yet stored locally.
            if (appointment == null) {
                Timber.e("Failed to load appointment ID $apptId")
                return
            } else {
                // Opening the booking marks it seen and writes that back to the database.
                appointment.seen = true
                EFApp.getInstance().daoSession.appointmentDao.update(appointment)
            }
            hostId = appointment.hostUserId
            startTime = appointment.startTime.toOffsetDateTime(fromOffset = eventZoneOffset, toOffset = eventZoneOffset)
            endTime = appointment.endTime.toOffsetDateTime(fromOffset = eventZoneOffset, toOffset = eventZoneOffset)
            cancellationText.value = appointment.cancellationText
            this.appointment = appointment
        }

        // Without the configuration there is no title, wording or location setup, so the slot is
        // not rebuilt.
        val configuration = session.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId))
            .unique()
        if (configuration == null) {
            Timber.e("Failed to load hosted appointment configuration for event ${event.id}")
            return
        }
        hostedAppointmentConfiguration = configuration
        // Terminology is replaced before the slot is built, so later failure toasts use the
        // configured wording.
        terminology = ApptTerminology.fromConfig(this, configuration)

        // No active host row leaves the slot's host null, so the view gets no host and the company
        // click does nothing.
        val host = session.hostedAppointmentHostDao.queryBuilder()
            .where(HostedAppointmentHostDao.Properties.EventId.eq(event.id))
            .where(HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(configuration.id))
            .where(HostedAppointmentHostDao.Properties.IsActive.eq(true))
            .where(HostedAppointmentHostDao.Properties.UserId.eq(hostId))
            .unique()
        // An attendee row is read only for a known booking; limit(1) keeps unique from failing
        // when several rows share the appointment ID.
        val attendee = if (appointmentId != null) {
            session.hostedAppointmentAttendeeDao.queryBuilder()
                .where(HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(appointmentId))
                .limit(1)
                .unique()
        } else {
            null
        }

        // Cleared first so repeated resumes and reloads do not pile up duplicate entries.
        unavailableTimeSlots.clear()
        val unavailableSlots = session.hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
            .where(HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(event.id))
            .where(HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.eq(hostId))
            .where(HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true))
            .list()
        // Each stored row is converted at the event offset so its times compare correctly with
        // startTime and endTime.
        unavailableSlots.forEach { slot -> unavailableTimeSlots.add(UnavailableSlot(slot, eventZoneOffset)) }
        val occupiedSlots = session.hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
            .where(HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(event.id))
            .where(HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.eq(hostId))
            .where(HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true))
            .list()
        // Occupied times go into the same list as unavailable ones, so both make an unbooked slot
        // show as OCCUPIED.
        occupiedSlots.forEach { slot -> unavailableTimeSlots.add(UnavailableSlot(slot, eventZoneOffset)) }

        // Update the current slot
        slot.value = HostApptSlot(
            appointmentId = appointmentId,
            hostedAppointmentConfigurationId = configuration.id,
            slotTitle = appointment?.name ?: configuration.titleLabel,
            startTime = startTime,
            endTime = endTime,
            durationMinutes = ChronoUnit.MINUTES.between(startTime, endTime).toInt(),
            location = appointment?.location,
            locationConfig = ApptLocationConfig.fromString(configuration.location),
            instructions = configuration.instructions,
            status = if (appointment != null) {
                // A known booking is CANCELED or BOOKED whatever the blocked times say.
                if (appointment?.isCanceled == true) ApptSlotStatus.CANCELED else ApptSlotStatus.BOOKED
            } else {
                // Only an exact match counts. Instants are compared so equal moments written with
                // different offsets still match, but overlap alone does not: a 10:00–10:30 slot
                // against a blocked 10:00–11:00 stays OPEN. Duration above is whole minutes, so
                // 10:00 to 10:45 gives 45.
                if (unavailableTimeSlots.any { it.startTime.toInstant() == startTime.toInstant() && it.endTime.toInstant() == endTime.toInstant() })
                    ApptSlotStatus.OCCUPIED
                else
                    ApptSlotStatus.OPEN
            },
            host = host?.let {
                // Host images are requested at a maximum size of 400 for the photo and 600 for the
                // company logo.
                DisplayPerson(
                    id = it.userId,
                    exhibitorId = it.exhibitorId,
                    givenName = it.givenName,
                    familyName = it.familyName,
                    title = it.title,
                    companyName = it.organization,
                    photoUrl = it.photoUrl.withMaxSize(400),
                    companyLogoUrl = it.logoUrl.withMaxSize(600),
                    isBookable = it.isBookable,
                )
            },
            attendee = attendee?.let {
                // Built from the stored attendee row, with its two unnamed positional arguments
                // passed as null.
                DisplayRegistrant(
                    registrantId = it.entryId,
                    userId = it.userId,
                    null,
                    givenName = it.givenName,
                    familyName = it.familyName,
                    title = it.title,
                    companyName = it.organization,
                    photoUrl = it.photoUrl.withMaxSize(400),
                    null,
                )
            },
            showNewIndicator = false
        )
    }

    /**
     * Opens the tapped person's social profile within the selected event.
     */
    private fun onPersonClicked(userId: String) {
        val event = EFApp.getInstance().selectedEvent ?: return
        val intent = Intent(this, SocialProfileActivity::class.java)
        intent.putExtra("UserID", userId)
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Does nothing unless the host is linked to an exhibitor, because the exhibitor screen needs
     * that ID.
     */
    private fun onHostCompanyClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        val host = slot.value?.host ?: return
        val exhibitorId = host.exhibitorId ?: return
        val intent = Intent(this, ExhibitorDetailActivity::class.java)
        intent.putExtra("ExhibitorID", exhibitorId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * The busy flag is set before the time check, so the early return must clear it again.
     */
    private fun onBookClicked(userMessage: String?, location: String?) {
        isCommunicating.value = true
        // Booking is refused once the slot has ended: an end of 10:30 checked at 10:31 shows the
        // "appointment is over" toast.
        if (endTime.toInstant() < Instant.now()) {
            toast(R.string.ApptSlotBookingScreenApptIsOver)
            isCommunicating.value = false
            return
        }

        // The booking goes to the API with the user's message and chosen location; the lambda is
        // the result callback.
        EFAccountManager.bookHostedAppointmentInAPI(
            this,
            hostedAppointmentConfigurationId,
            hostId,
            startTime,
            endTime,
            userMessage,
            location
        ) { success: Boolean, apptId: Long? ->
            try {
                // On success the new ID is kept, so the reload below reads the booked appointment
                // instead of the open slot.
                if (success) {
                    isJustBookedSuccessfully.value = true
                    appointmentId = apptId
                } else {
                    // The failure message is filled with the configured present-tense verb and the
                    // lowercased singular noun.
                    val msg = getString(R.string.ApptSlotBookingScreenFailure, terminology.verbTermPresent, terminology.nounTermSingular.lowercase())
                    toast(msg)
                }
                isCommunicating.value = false

                // Reload the data
                loadData()
            } catch (ex: Exception) {
                // Errors thrown in the callback, including from loadData, are logged and not
                // passed on.
                Timber.e(ex, "Exception caught in onBookClicked callback")
            }
        }
    }

    /**
     * Withdrawal happens on a separate screen that needs a real appointment ID; a null or zero ID
     * falls through to the error below.
     */
    private fun onWithdrawClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        appointmentId?.let { apptId ->
            if (apptId != 0L) {
                val intent = Intent(this, HostedAppointmentsAttendeeWithdrawActivity::class.java)
                intent.putExtra("AppointmentID", apptId)
                intent.putExtra("ContextEventID", event.id)
                startActivity(intent)
                // Returning here skips the error log and toast meant for an invalid ID.
                return
            }
        }

        Timber.e("Couldn't withdraw from appointment because the ID was invalid")
        toast(R.string.ErrorFailedToCommunicateAppointments)
    }

    /**
     * Hides a booking from the user's schedule through the API; success closes the screen, failure
     * shows a toast and reloads.
     */
    private fun onRemoveFromScheduleClicked() {
        appointmentId?.let { apptId ->
            if (apptId != 0L) {
                isCommunicating.value = true
                // The busy flag stays set on success because the screen is finishing anyway.
                EFAccountManager.hideCanceledAppointmentInAPI(this, apptId) { success: Boolean ->
                    try {
                        if (success) {
                            finish()
                        } else {
                            val msg = getString(R.string.ApptSlotBookingHideFromScheduleFailure, terminology.nounTermSingular.lowercase())
                            toast(msg)
                            isCommunicating.value = false

                            // Reload the data
                            loadData()
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex, "Exception caught in onRemoveFromScheduleClicked callback")
                    }
                }
                // Returns as soon as the request is sent, so the invalid-ID error below only runs
                // when no request was made.
                return
            }
        }

        Timber.e("Couldn't hide appointment from schedule because the ID was invalid")
        toast(R.string.ErrorFailedToCommunicateAppointments)
    }

    /**
     * Tapping the success confirmation simply closes the screen.
     */
    private fun onBookedSuccessfullyClicked() {
        finish()
    }

    /**
     * Locations that match Android's web URL pattern open in the in-app web view; any other text
     * is copied to the clipboard with no message shown.
     */
    private fun onLocationClicked(location: String) {
        // Locations failing this check are only logged, with nothing shown to the user.
        if (isNullOrBlankOrStrNull(location)) {
            Timber.e("Could not open location because it's null or blank.")
            return
        }

        try {
            if (Patterns.WEB_URL.matcher(location).matches()) {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("URL", location)
                // The Fit extra is passed to the web view along with the URL.
                intent.putExtra("Fit", true)
                startActivity(intent)
            } else{
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Location", location)
                clipboard.setPrimaryClip(clip)
            }
        } catch (ex: Exception) {
            // Failures in starting the web view or using the clipboard are logged and ignored.
            Timber.e(ex, "Exception caught while attempting to open location")
        }
    }

    /**
     * Editing needs a booking, so the call does nothing while appointmentId is null.
     */
    private fun onEditLocationClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        val appointmentId = appointmentId ?: return
        val intent = Intent(this, HostedAppointmentsAttendeeEditLocationActivity::class.java)
        intent.putExtra("AppointmentID", appointmentId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Back from a notification first opens the event's main screen so the user lands inside the
     * event; in every case this screen then finishes.
     */
    override fun onBackPressed() {
        val eventId = event.id
        if (fromNotification && eventId != null) {
            val intent = Intent(this, EventMainActivity::class.java)
            intent.putExtra("EventID", eventId)
            intent.putExtra("ContextEventID", eventId)
            startActivity(intent)
        }
        finish()
    }
}
