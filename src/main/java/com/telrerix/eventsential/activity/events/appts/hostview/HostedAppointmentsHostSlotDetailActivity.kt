/*
 * Shows one appointment slot from the host's side and carries out the host's actions on it.
 * onCreate reads the intent, resolves the slot's configuration, host and times, and decides
 * whether the invitations button is visible. It then hands the Compose tree to Layout. onResume
 * calls loadData, which rebuilds the HostApptSlot state from the local DB each time the screen
 * returns to the foreground, so edits made in child screens appear on return. The click handlers
 * either open another activity or call EFAccountManager and then reload through loadData.
 * isCommunicating stays true while a request is pending.
 */
package com.telrerix.eventsential.activity.events.appts.hostview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Patterns

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentInvitationConfigDao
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
import com.telrerix.eventsential.ui.compose.appts.ApptHostSlotView
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.R

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

import timber.log.Timber

/**
 * Host-side detail screen for a single appointment slot.
 *
 * Opened either with an existing appointment ("AppointmentID"), from which every other detail is
 * loaded from the local DB, or with "ConfigID", "HostID", "StartTime" and "EndTime" for a slot
 * without an appointment.
 */
class HostedAppointmentsHostSlotDetailActivity : EventBaseActivity() {

    /**
     * Null when the screen is opened for a slot that has no appointment. When set, loadData
     * re-reads the appointment by this API id on every resume.
     */
    private var appointmentId: Long? = null
    /**
     * These four are assigned in onCreate before setContent, and again in loadData when an
     * appointment exists, so every handler can read them after onCreate returns normally.
     */
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var hostId: String
    private lateinit var startTime: OffsetDateTime
    private lateinit var endTime: OffsetDateTime

    /**
     * The event selected in EFApp when the screen opened. onBackPressed reads it, while the
     * loaders read the current selection again.
     */
    private lateinit var event: Event
    /**
     * Computed from the event's time zone name and date range, and recomputed on every loadData.
     * Stored appointment times are converted with it.
     */
    private lateinit var eventZoneOffset: ZoneOffset
    /**
     * The appointment row, kept so that loadData can reuse it after re-querying. It stays null for
     * an empty slot.
     */
    private var appointment: Appointment? = null
    /**
     * Holds the default wording until loadData replaces it with the configuration's terms. The
     * failure toast in onRemoveFromScheduleClicked uses its singular noun.
     */
    private var terminology: ApptTerminology = ApptTerminology.defaults(null)

    /** Unavailable and occupied time slots of this slot's host. */
    private val unavailableTimeSlots = ArrayList<UnavailableSlot>()

    /** Id of the unavailability row that blocks this slot, or `null` if nothing blocks it. */
    private var unavailabilityId: Long? = null

    /** The slot shown by [ApptHostSlotView]. */
    private val slot = mutableStateOf<HostApptSlot?>(null)

    /**
     * Keyed by Long. Layout passes a fresh copy of it to the view on each recomposition, so the
     * view never holds the live map.
     */
    private val attendeeMessages = mutableStateMapOf<Long, String>()

    /**
     * The locale is captured once, when the activity is constructed. timeFormatter reads it only
     * at that moment, so a later change to this state does not re-localize the times.
     */
    private val locale = mutableStateOf(Locale.getDefault())
    /**
     * The formatter is built from a fixed pattern without an explicit locale, so day and month
     * names follow the default format locale at construction time.
     */
    private val dateFormatter = mutableStateOf(DateTimeFormatter.ofPattern("EEEE, MMMM d"))
    private val timeFormatter = mutableStateOf(
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale.value)
    )
    /**
     * Set to true just before an EFAccountManager request and reset in that request's callback.
     * The view receives it so it can reflect the pending request.
     */
    private val isCommunicating = mutableStateOf(false)

    /** Whether the host may send invitations for this configuration; see [ApptHostSlotView]. */
    private val showInvitationsButton = mutableStateOf(false)

    /**
     * When true, both leaving the screen and a missing appointment route to EventMainActivity
     * instead of only closing this screen.
     */
    private var fromNotification = false

    /** Used for the top-app-bar title. */
    private var screenTitle: String? = null

    /**
     * Every early return below calls finish() before setContent, so no UI is ever shown for an
     * incomplete setup.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpStatusBar(brandingColor)

        val app = EFApp.getInstance()
        // Without a selected event, the screen closes before setContent.
        event = app.selectedEvent ?: run {
            finish()
            return
        }
        // This must run before the appointment branch, because that branch converts the
        // appointment's start and end times with this offset.
        eventZoneOffset = Tools.getEventZoneOffset(
            event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant()
        )

        // A missing extra reads as 0, so an intent that carries only ConfigID, HostID, StartTime
        // and EndTime takes the else branch.
        val appointmentIdParam = intent.getLongExtra("AppointmentID", 0L)
        val configIdParam = intent.getStringExtra("ConfigID")
        val hostIdParam = intent.getStringExtra("HostID")
        // A wrong-typed or absent extra becomes null through the safe cast, and the else branch
        // then rejects the intent.
        val startTimeParam = intent.getSerializableExtra("StartTime") as? OffsetDateTime
        val endTimeParam = intent.getSerializableExtra("EndTime") as? OffsetDateTime
        fromNotification = intent.getBooleanExtra("FromNotification", false)

        // Only a positive id counts as an appointment. A value of 0 or below is treated as an
        // empty slot.
        if (appointmentIdParam > 0L) {
            appointmentId = appointmentIdParam
            // Matches only active hosted appointments of this event with this API id. unique()
            // yields null when there is no match.
            val appointment = app.daoSession.appointmentDao.queryBuilder()
                .where(
                    AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                    AppointmentDao.Properties.EventId.eq(event.id),
                    AppointmentDao.Properties.IsActive.eq(true),
                    AppointmentDao.Properties.ApiId.eq(appointmentId)
                )
                .unique()
            if (appointment == null) {
                // A notification can point at an appointment that is not in the local DB. In that
                // case the user is sent to the event's main screen instead of just having the
                // screen close.
                if (fromNotification) {
                    this@HostedAppointmentsHostSlotDetailActivity.toast(
                        R.string.ErrorHostedAppointmentDataMissingFromNotification
                    )
                    val intent = Intent(this@HostedAppointmentsHostSlotDetailActivity, EventMainActivity::class.java)
                    intent.putExtra("EventID", event.id)
                    intent.putExtra("ContextEventID", event.id)
                    startActivity(intent)
                    finish()
                    return
                }
                Timber.e("Failed to load appointment ID $appointmentId")
                this@HostedAppointmentsHostSlotDetailActivity.toast(R.string.ErrorUnableToLoadItem)
                finish()
                return
            }
            // Marks the appointment as seen and persists it. The reload in loadData then reads
            // seen as true, so showNewIndicator is false for this appointment from here on.
            appointment.seen = true
            app.daoSession.appointmentDao.update(appointment)
            hostedAppointmentConfigurationId = appointment.hostedAppointmentConfigurationId
            hostId = appointment.hostUserId
            // Both offset arguments are the event offset computed above.
            startTime = appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            endTime = appointment.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            this.appointment = appointment
        } else {
            // All four extras are required for an empty slot. If any one is missing, the screen
            // logs the problem, shows a toast and closes.
            if (configIdParam == null || hostIdParam == null || startTimeParam == null || endTimeParam == null) {
                Timber.e("Required intent information is missing!")
                this@HostedAppointmentsHostSlotDetailActivity.toast(R.string.ErrorUnableToLoadItem)
                finish()
                return
            }
            hostedAppointmentConfigurationId = configIdParam
            hostId = hostIdParam
            startTime = startTimeParam
            endTime = endTimeParam
        }

        val configuration = app.daoSession.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId))
            .unique()
        // The invitations button depends only on the configuration having invitations and on the
        // top-priority matching invitation config.
        if (configuration != null && configuration.hasInvitations == true) {
            // Keeps the invitation configs whose host role id is one of the user's roles for this
            // event, ordered highest priority first.
            val invitationConfigs = app.daoSession.hostedAppointmentInvitationConfigDao.queryBuilder()
                .where(
                    HostedAppointmentInvitationConfigDao.Properties.EventId.eq(event.id),
                    HostedAppointmentInvitationConfigDao.Properties.HostedAppointmentConfigurationId.eq(configuration.id),
                    HostedAppointmentInvitationConfigDao.Properties.HostRoleId.`in`(Tools.getUserRoles(event.id!!))
                )
                .orderDesc(HostedAppointmentInvitationConfigDao.Properties.Priority)
                .list()
            // Only the first config is checked. For example, configs with priority 5 and
            // maxInvitations 0 and priority 1 and maxInvitations 3 leave the button hidden,
            // because the priority 5 config comes first.
            if (invitationConfigs.isNotEmpty() && invitationConfigs.first().maxInvitations > 0) {
                showInvitationsButton.value = true
            }
        }

        // Screen title: look up which nav menu item points at this configuration.
        val navMenuItem = app.daoSession.navMenuItemDao.queryBuilder()
            .where(NavMenuItemDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId))
            .list()
            ?.firstOrNull { it.href.startsWith("screen://my-appointments/") }
        // Stays null when no nav item links to this configuration through that href prefix. The
        // title then falls back to the slot title or the generic string.
        screenTitle = navMenuItem?.title

        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // Content is padded with the Scaffold's inner padding, which accounts for the safeDrawing
        // insets and the top bar.
        Scaffold(
            contentWindowInsets = WindowInsets.safeDrawing,
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = screenTitle ?: slot.value?.slotTitle ?: stringResource(R.string.ApptScreenTitle))
                    },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(
                                modifier = Modifier,
                                painter = painterResource(R.drawable.ic_arrow_back_black_24dp),
                                contentDescription = "Go back"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(brandingColor),
                        scrolledContainerColor = Color(brandingColor),
                        navigationIconContentColor = Color.White,
                        titleContentColor = Color.White,
                        actionIconContentColor = Color.White,
                    )
                )
            },
        ) { innerPadding ->
            val currentSlot = slot.value
            // Until loadData has set slot, only the top bar is drawn. This also holds if loadData
            // returned early because a DB lookup failed.
            if (currentSlot != null) {
                // Every user action is routed back to a private handler of this activity through a
                // method reference. The view itself only renders state.
                ApptHostSlotView(
                    slot = currentSlot,
                    attendeeMessages = attendeeMessages.toMap(),
                    showInvitationsButton = showInvitationsButton.value,
                    isCommunicating = isCommunicating.value,
                    dateFormatter = dateFormatter.value,
                    timeFormatter = timeFormatter.value,
                    locale = locale.value,
                    terminology = terminology,
                    brandingColor = Color(brandingColor),
                    onPersonClicked = this@HostedAppointmentsHostSlotDetailActivity::onPersonClicked,
                    onHostCompanyClicked = this@HostedAppointmentsHostSlotDetailActivity::onHostCompanyClicked,
                    onChangeAvailabilityClicked = this@HostedAppointmentsHostSlotDetailActivity::onChangeAvailabilityClicked,
                    onRemoveAttendeeClicked = this@HostedAppointmentsHostSlotDetailActivity::onRemoveAttendeeClicked,
                    onRemoveFromScheduleClicked = this@HostedAppointmentsHostSlotDetailActivity::onRemoveFromScheduleClicked,
                    onSendInvitationsClicked = this@HostedAppointmentsHostSlotDetailActivity::onSendInvitationsClicked,
                    onLocationClicked = this@HostedAppointmentsHostSlotDetailActivity::onLocationClicked,
                    onEditLocationClicked = this@HostedAppointmentsHostSlotDetailActivity::onEditLocationClicked,
                    modifier = Modifier.padding(innerPadding),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made by the remove-attendee, edit-location
        // and invitation screens after the user returns from them.
        loadData()
    }

    /**
     * Rebuilds slot from the local DB. It also refreshes unavailableTimeSlots and may set
     * unavailabilityId. An early return keeps the previously shown slot.
     */
    private fun loadData() {
        // Uses the current selection rather than the event field.
        val event = EFApp.getInstance().selectedEvent ?: return
        val daoSession = EFApp.getInstance().daoSession
        eventZoneOffset = Tools.getEventZoneOffset(
            event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant()
        )
        if (appointmentId != null) {
            val appointment = daoSession.appointmentDao.queryBuilder()
                .where(
                    AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                    AppointmentDao.Properties.EventId.eq(event.id),
                    AppointmentDao.Properties.IsActive.eq(true),
                    AppointmentDao.Properties.ApiId.eq(appointmentId)
                )
                .unique()
            // If the appointment disappears between resumes, the method stops here and the old
            // slot and fields are left in place.
            if (appointment == null) {
                Timber.e("Failed to load appointment ID $appointmentId")
                return
            }
            hostedAppointmentConfigurationId = appointment.hostedAppointmentConfigurationId
            hostId = appointment.hostUserId
            startTime = appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            endTime = appointment.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            this.appointment = appointment
        }

        val hostedAppointmentConfiguration = daoSession.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId))
            .unique()
        // Without the configuration there is no terminology, location config or title, so no slot
        // is built.
        if (hostedAppointmentConfiguration == null) {
            Timber.e("Failed to load hosted appointment configuration for event ${event.id}")
            return
        }
        terminology = ApptTerminology.fromConfig(this, hostedAppointmentConfiguration)

        val host = daoSession.hostedAppointmentHostDao.queryBuilder()
            .where(
                HostedAppointmentHostDao.Properties.EventId.eq(event.id),
                HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfiguration.id),
                HostedAppointmentHostDao.Properties.IsActive.eq(true),
                HostedAppointmentHostDao.Properties.UserId.eq(hostId)
            )
            .unique()

        // limit(1) makes unique() return the first attendee row of this appointment, even when
        // several exist. It is null for an empty slot.
        val attendee = appointmentId?.let { id ->
            daoSession.hostedAppointmentAttendeeDao.queryBuilder()
                .where(HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(id))
                .limit(1)
                .unique()
        }

        // Collect the host's unavailable and occupied time slots from the local DB.
        unavailableTimeSlots.clear()
        // The in clause is given the single host id, so this reads only this host's active rows
        // for the event.
        val unavailability = daoSession.hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
            .where(
                HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(event.id),
                HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.`in`(hostId),
                HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true)
            )
            .list()
        val occupied = daoSession.hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
            .where(
                HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(event.id),
                HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.`in`(hostId),
                HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true)
            )
            .list()
        // Unavailable and occupied rows are both wrapped as UnavailableSlot in the event offset,
        // so one overlap test covers them both.
        unavailableTimeSlots.addAll(unavailability.map { UnavailableSlot(it, eventZoneOffset) })
        unavailableTimeSlots.addAll(occupied.map { UnavailableSlot(it, eventZoneOffset) })
        // The `all` check below covers only the host's unavailable or occupied slots that overlap
        // this one.
        val timeIsOccupied = unavailableTimeSlots.any { unavailableTimeSlot: UnavailableSlot ->
            Tools.timeSpansOverlap(
                unavailableTimeSlot.startTime.toInstant(),
                unavailableTimeSlot.endTime.toInstant(),
                startTime.toInstant(),
                endTime.toInstant()
            )
        }
        // Only look up the unavailability row matching this slot when every blocking slot is cancelable.
        if (unavailabilityId == null && timeIsOccupied && unavailableTimeSlots.filter { xu: UnavailableSlot ->
                Tools.timeSpansOverlap(xu.startTime.toInstant(), xu.endTime.toInstant(), startTime.toInstant(), endTime.toInstant())
            }.all { xu: UnavailableSlot -> xu.isCancelable }) {
            // Searches only unavailability rows, never occupied ones, and requires an exact start
            // and end match. For a 10:00–10:30 slot, a 10:00–10:30 row yields its id, while a
            // 09:00–11:00 row yields null. singleOrNull also gives null when two rows match.
            val unavailabilityForThisSlot = unavailability.filter { u: HostedAppointmentUnavailableTimeSlot ->
                u.startTime.toInstant() == startTime.toInstant() && u.endTime.toInstant() == endTime.toInstant()
            }.singleOrNull()
            unavailabilityId = unavailabilityForThisSlot?.id
        }

        val appointment = this.appointment
        // The parsed location setting decides below which source supplies the location.
        val config = ApptLocationConfig.fromString(hostedAppointmentConfiguration.location)
        // durationMinutes truncates to whole minutes, so 10:00 to 10:30 gives 30.
        slot.value = HostApptSlot(
            appointmentId = appointment?.apiId,
            hostedAppointmentConfigurationId = hostedAppointmentConfiguration.id,
            slotTitle = appointment?.name ?: hostedAppointmentConfiguration.titleLabel,
            startTime = startTime,
            endTime = endTime,
            durationMinutes = ChronoUnit.MINUTES.between(startTime, endTime).toInt(),
            location = when {
                // For attendee-designated locations only the appointment's value counts, so an
                // empty slot shows no location.
                config == ApptLocationConfig.ATTENDEE_DESIGNATED -> appointment?.location
                // A booked slot falls back to the host's location when the appointment has none.
                appointment != null -> appointment.location ?: host.location
                else -> host.location
            },
            locationConfig = config,
            instructions = hostedAppointmentConfiguration.instructions,
            status = when {
                // The cases are tried in order, so a canceled appointment shows CANCELED rather
                // than BOOKED.
                appointment != null && appointment.isCanceled == true -> ApptSlotStatus.CANCELED
                appointment != null -> ApptSlotStatus.BOOKED
                // A blocked slot is UNAVAILABLE only when a matching unavailability id was found.
                // A slot blocked by an overlapping row with a different span, or by an occupied
                // row, shows as OCCUPIED.
                timeIsOccupied && unavailabilityId != null -> ApptSlotStatus.UNAVAILABLE
                timeIsOccupied -> ApptSlotStatus.OCCUPIED
                else -> ApptSlotStatus.OPEN
            },
            host = DisplayPerson(
                id = host.userId,
                exhibitorId = host.exhibitorId,
                givenName = host.givenName,
                familyName = host.familyName,
                title = host.title,
                companyName = host.organization,
                photoUrl = host.photoUrl.withMaxSize(400),
                companyLogoUrl = host.logoUrl.withMaxSize(600)
            ),
            attendee = if (attendee != null) DisplayRegistrant(
                registrantId = attendee.entryId!!,
                userId = attendee.userId,
                exhibitorId = null,
                givenName = attendee.givenName,
                familyName = attendee.familyName,
                title = attendee.title,
                companyName = attendee.organization,
                photoUrl = attendee.photoUrl.withMaxSize(400),
                companyLogoUrl = null,
            ) else null,
            showNewIndicator = (appointment?.seen == false),
        )
    }

    /**
     * Opens the social profile of the tapped person. The user id comes from the view, so the same
     * handler serves both the host and the attendee.
     */
    private fun onPersonClicked(userId: String) {
        val app = EFApp.getInstance()
        val event = app.selectedEvent ?: return
        val intent = Intent(this, SocialProfileActivity::class.java)
        intent.putExtra("UserID", userId)
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Does nothing when the host has no exhibitor id.
     */
    private fun onHostCompanyClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        val exhibitorId = slot.value?.host?.exhibitorId ?: return
        val intent = Intent(this, ExhibitorDetailActivity::class.java)
        intent.putExtra("ExhibitorID", exhibitorId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Takes one of three paths. With a known unavailability id, the slot is made available again.
     * Without an attendee, a new unavailable slot is created through the API. With an attendee,
     * the remove-attendee screen is opened and told to mark the slot unavailable.
     */
    private fun onChangeAvailabilityClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        isCommunicating.value = true
        if (unavailabilityId != null) {
            // The callback resets unavailabilityId to null before loadData, which lets loadData's
            // lookup run again and find any row that still blocks this slot.
            EFAccountManager.deactivateUnavailableTimeSlotInAPI(this, unavailabilityId!!) { success: Boolean ->
                try {
                    if (success) {
                        val toast = getString(R.string.ApptSlotBookingScreenMarkAsAvailableSuccess)
                        this.toast(toast)
                    } else {
                        val toast = getString(R.string.ApptSlotBookingScreenMarkAsAvailableFailure)
                        this.toast(toast)
                    }
                    isCommunicating.value = false
                    unavailabilityId = null
                    loadData()
                } catch (e: Exception) {
                    Timber.e(
                        e,
                        "Exception caught in onChangeAvailability callback (marking as available)"
                    )
                }
            }
        } else {
            // A slot without an appointment id has no attendees, so it always takes the
            // mark-unavailable path.
            val attendees = if (appointmentId != null) EFApp.getInstance().daoSession
                .hostedAppointmentAttendeeDao.queryBuilder()
                .where(HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(appointmentId))
                .list() else emptyList<HostedAppointmentAttendee>()
            if (attendees.isEmpty()) {
                // No attendee assigned yet - mark as unavailable
                EFAccountManager.createUnavailableTimeSlotInAPI(
                    this,
                    event.id!!,
                    startTime,
                    endTime
                ) { success: Boolean, apiId: Long? ->
                    try {
                        if (success) {
                            val toast =
                                getString(R.string.ApptSlotBookingScreenMarkAsUnavailableSuccess)
                            this.toast(toast)
                        } else {
                            val toast =
                                getString(R.string.ApptSlotBookingScreenMarkAsUnavailableFailure)
                            this.toast(toast)
                        }
                        isCommunicating.value = false
                        unavailabilityId = apiId
                        loadData()
                    } catch (e: Exception) {
                        Timber.e(
                            e,
                            "Exception caught in onChangeAvailability callback (marking as unavailable)"
                        )
                    }
                }
            } else {
                // Attendee assigned - remove attendee and mark as unavailable
                val intent = Intent(this, HostedAppointmentsHostRemoveAttendeeActivity::class.java)
                intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
                intent.putExtra("AppointmentID", appointmentId)
                intent.putExtra("AttendeeID", attendees.first().entryId!!)
                intent.putExtra("ContextEventID", event.id)
                intent.putExtra("MarkAsUnavailable", true)
                startActivity(intent)
                // Reset right away, because no network call is pending in this activity on this
                // path.
                isCommunicating.value = false
            }
        }
    }

    /**
     * The attendee's entry id comes from the view. The remove screen also receives the
     * configuration and appointment ids, and onResume reloads when the user returns.
     */
    private fun onRemoveAttendeeClicked(entryId: Long) {
        val event = EFApp.getInstance().selectedEvent ?: return
        val intent = Intent(this, HostedAppointmentsHostRemoveAttendeeActivity::class.java)
        intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
        intent.putExtra("AppointmentID", appointmentId)
        intent.putExtra("AttendeeID", entryId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    /**
     * Both a null and a 0 appointment id are rejected before any request is sent.
     */
    private fun onRemoveFromScheduleClicked() {
        if (appointmentId != null && appointmentId != 0L) {
            isCommunicating.value = true
            EFAccountManager.hideCanceledAppointmentInAPI(this, appointmentId!!) { success: Boolean ->
                try {
                    if (success) {
                        // On success the screen closes instead of reloading.
                        finish()
                    } else {
                        // The failure text is given the singular noun in lowercase, for example
                        // "Meeting" becomes "meeting".
                        val toast = getString(
                            R.string.ApptSlotBookingHideFromScheduleFailure,
                            terminology.nounTermSingular.lowercase(Locale.ROOT)
                        )
                        this.toast(toast)
                        isCommunicating.value = false
                        loadData()
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Exception caught in onRemoveFromScheduleClicked callback")
                }
            }
        } else {
            Timber.e("Couldn't hide appointment from schedule because the ID was invalid")
            toast(R.string.ErrorFailedToCommunicateAppointments)
        }
    }

    /**
     * Only the configuration id and the context event id go to the recipients screen, so
     * invitations are not tied to this particular slot.
     */
    private fun onSendInvitationsClicked() {
        val eventId = EFApp.getInstance().selectedEvent?.id ?: return
        val intent = Intent(this, HostedAppointmentsHostInvitationRecipientsActivity::class.java)
        intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
        intent.putExtra("ContextEventID", eventId)
        startActivity(intent)
    }

    /**
     * A location that matches Patterns.WEB_URL as a whole opens in WebViewActivity. Any other
     * text, such as "Room B", is copied to the clipboard, and this method shows no message for it.
     */
    private fun onLocationClicked(location: String) {
        if (location.isNullOrBlankOrStrNull()) {
            Timber.e("Could not open location because it's null or blank.")
            return
        }
        try {
            if (Patterns.WEB_URL.matcher(location).matches()) {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("URL", location)
                intent.putExtra("Fit", true)
                startActivity(intent)
            } else {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Location", location)
                clipboard.setPrimaryClip(clip)
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to open location")
        }
    }

    /**
     * Editing is offered only for an existing appointment. The local copy of appointmentId lets
     * the compiler treat it as non-null inside the if block.
     */
    private fun onEditLocationClicked() {
        val event = EFApp.getInstance().selectedEvent ?: return
        val appointmentId = this.appointmentId
        if (appointmentId != null) {
            val intent = Intent(this, HostedAppointmentsHostEditLocationActivity::class.java)
            intent.putExtra("AppointmentID", appointmentId)
            intent.putExtra("ContextEventID", event.id)
            startActivity(intent)
        }
    }

    /**
     * When the screen was opened from a notification, the event's main screen is started before
     * this one closes. Otherwise leaving only closes this screen.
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
