/*
 * Shows an attendee the open appointment slots of one host, one day at a time, and opens a slot
 * detail screen when a slot is picked. onCreate checks the event ID, the login, the intent extras,
 * the host record and that the host is not the current user, and closes the screen when any of
 * these checks fails. When extras or the host are missing and the screen was launched from a
 * notification, it opens the event's main screen first. After that it sets a Compose layout that
 * reads the state fields. Each onResume and each new calendar date runs loadData, which reads the
 * configuration, availability hours and the host's busy ranges from greenDAO on an IO coroutine,
 * then rebuilds the pickable dates and the open slots for the selected date. A mutex keeps these
 * loads from interleaving, and the prepared queries are built once and then re-bound with new
 * parameters.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentHost
import com.telrerix.eventsential.greendao.HostedAppointmentHours
import com.telrerix.eventsential.greendao.HostedAppointmentOccupiedTimeSlot
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.DaoSession
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHoursDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentOccupiedTimeSlotDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentUnavailableTimeSlotDao
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.model.appts.UnavailableSlot
import com.telrerix.eventsential.ui.compose.appts.ApptHostAvailabilityScreen
import com.telrerix.eventsential.util.DateRange
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.Query
import timber.log.Timber

/**
 * Extends EventBaseActivity, which supplies brandingColor and setUpStatusBar used below.
 */
class HostedAppointmentsAttendeeHostSlotsListActivity : EventBaseActivity() {
    /**
     * Active host row matched on configuration, host user ID and event, assigned in onCreate;
     * Layout, loadData and the click handlers read it, and they only run once onCreate has reached
     * setContent.
     */
    private lateinit var host: HostedAppointmentHost
    /**
     * Offset of the event's time zone, recomputed at the start of every loadData from the event's
     * zone name and its start and end instants; stored hour and slot times are converted into it
     * before dates are compared.
     */
    private lateinit var eventZoneOffset: ZoneOffset
    private lateinit var hostId: String
    private lateinit var myUserId: String
    /**
     * Makes the initial date choice happen once per activity instance, so reloads after onResume
     * keep the date the user picked.
     */
    private var hasSetDefaultDate = false
    private var hostedAppointmentConfigurationId: String? = null
    private var hostedAppointmentConfiguration: HostedAppointmentConfiguration? =
        null
    /**
     * Prepared greenDAO queries, built on the first load by buildQueriesIfNecessary and re-bound
     * with setParameter on each later load.
     */
    private var qryHours: Query<HostedAppointmentHours>? = null
    private var qryUnavailableSlots: Query<HostedAppointmentUnavailableTimeSlot>? =
        null
    private var qryOccupiedSlots: Query<HostedAppointmentOccupiedTimeSlot>? = null
    private var qryAppointments: Query<Appointment>? = null
    private var terminology: ApptTerminology =
        ApptTerminology.defaults(null)

    /**
     * Serializes loadData coroutines, so a date click arriving during a resume load waits instead
     * of clearing the shared lists while they are being filled.
     */
    private val loadMutex = Mutex()
    /**
     * Availability blocks for the configuration in ascending start-time order, filled and read
     * only inside loadMutex.
     */
    private val hours = ArrayList<HostedAppointmentHours>()
    /**
     * Busy ranges merged from unavailable slots, occupied slots and non-canceled appointments;
     * used only to hide slots whose bounds match one of them.
     */
    private val unavailableTimeSlots = ArrayList<UnavailableSlot>()

    /**
     * Dates offered by the calendar, from the date of the first availability block to the date of
     * the last.
     */
    private val pickableDates = mutableStateListOf<LocalDate>()
    private val unreadDates = mutableStateListOf<LocalDate>()
    /**
     * Date whose slots are shown; it starts as the device's current date and is replaced on the
     * first load by the event's today or by the earliest block date.
     */
    private val selectedDate = mutableStateOf(LocalDate.now())
    /**
     * Open slots for selectedDate, cleared and rebuilt on every load.
     */
    private val slots = mutableStateListOf<HostApptSlot>()
    private val isLoading = mutableStateOf(false)
    private val locale = mutableStateOf(Locale.getDefault())
    /**
     * Pattern for date headings: full weekday name, full month name and day number, built once
     * with the default locale.
     */
    private val dateFormatter = mutableStateOf(
        DateTimeFormatter.ofPattern("EEEE, MMMM d", locale.value)
    )
    /**
     * Short localized time style for slot start and end times.
     */
    private val timeFormatter = mutableStateOf(
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale.value)
    )

    /**
     * Checks run in a fixed order: event ID, login, presence of extras, host lookup, host versus
     * self. Each failure shows a toast and returns before setContent, so Layout never runs without
     * host being set.
     */
    public override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setUpStatusBar(brandingColor)

        // With no selected event the method returns before any check and before setContent.
        val myEvent = EFApp.getInstance().selectedEvent
            ?: return
        val myGDAO: DaoSession = EFApp.getInstance().daoSession

        getIntent().let { myIntent ->
            val configId = myIntent.getStringExtra("ConfigID")
            val hostIdExtra = myIntent.getStringExtra("HostID")
            // A missing EventID reads as 0, which skips the event match check below.
            val eventId = myIntent.getLongExtra("EventID", 0)
            val fromNotification = myIntent.getBooleanExtra("FromNotification", false)

            if (eventId > 0L && eventId != myEvent.id) {
                Timber.e("User is in the wrong event (expected event ID $eventId")
                toast(R.string.ApptAttendeeInvitationNotificationFromDifferentEvent)
                finish()
                return@onCreate
            }

            // The return inside also leaves onCreate when the profile or its ID is null, so the !!
            // that follows only ever sees a non-null ID.
            myUserId = EFAccountManager.getMyProfile(this)?.id.also {
                if (it == null) {
                    Timber.e("User is not logged in!")
                    toast(R.string.ErrorLoginRequired)
                    finish()
                    return@onCreate
                }
            }!!

            // When launched from a notification, the user is sent to the event's main screen
            // instead of simply closing this one.
            if (configId == null || hostIdExtra == null) {
                if (fromNotification) {
                    toast(R.string.ErrorHostedAppointmentDataMissingFromNotification)
                    val nextIntent = Intent(this, EventMainActivity::class.java)
                    nextIntent.putExtra("EventID", myEvent.id!!)
                    nextIntent.putExtra("ContextEventID", myEvent.id!!)
                    startActivity(nextIntent)
                    finish()
                    return@onCreate
                } else {
                    Timber.e("Required intent information is missing!")
                    toast(R.string.ErrorUnableToLoadItem)
                    finish()
                    return@onCreate
                }
            }

            // unique() yields null when no row matches and throws when more than one active row
            // matches; in either case host stays unset and the check below handles it.
            try {
                hostedAppointmentConfigurationId = configId
                hostId = hostIdExtra
                myGDAO.hostedAppointmentHostDao.queryBuilder()
                    .where(
                        HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(
                            hostedAppointmentConfigurationId
                        ),
                        HostedAppointmentHostDao.Properties.UserId.eq(
                            hostId
                        ),
                        HostedAppointmentHostDao.Properties.EventId.eq(myEvent.id),
                        HostedAppointmentHostDao.Properties.IsActive.eq(true)
                    )
                    .unique()
                    ?.let { host = it }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to load the host record")
            }

            // isInitialized is the way to tell whether the lookup assigned host, since reading an
            // unassigned lateinit would throw.
            if (!this::host.isInitialized) {
                if (fromNotification) {
                    toast(R.string.ErrorHostedAppointmentDataMissingFromNotification)
                    val nextIntent = Intent(this, EventMainActivity::class.java)
                    nextIntent.putExtra("EventID", myEvent.id!!)
                    nextIntent.putExtra("ContextEventID", myEvent.id!!)
                    startActivity(nextIntent)
                    finish()
                    return@onCreate
                } else {
                    Timber.e("Required intent information is missing!")
                    toast(R.string.ErrorUnableToLoadItem)
                    finish()
                    return@onCreate
                }
            }

            // If I am the host, then I shouldn't be looking at my own schedule this way.
            if (host.userId == myUserId) {
                Timber.e("User and host are the same user, which isn't a supported use case.")
                toast(R.string.ErrorHostProfileMatchesCurrentAttendeeUser)
                finish()
                return@onCreate
            }
        }

        // Reached only after every check has passed, so host is initialized whenever Layout runs.
        setContent {
            Layout()
        }
    }

    /**
     * The title shows the host's given and family name. Reading each state's value here makes
     * Compose recompose when loadData changes the date, slots or loading flag.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = "${host.givenName} ${host.familyName}"
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }, content = HostedAppointmentsAttendeeHostSlotsListActivityLambdas.backArrowIcon)
                    },
                    colors =
                        TopAppBarDefaults.topAppBarColors(
                            containerColor = Color(brandingColor),
                            scrolledContainerColor = Color(brandingColor),
                            navigationIconContentColor = Color.White,
                            titleContentColor = Color.White,
                            actionIconContentColor = Color.White
                        )
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { padding ->
            ApptHostAvailabilityScreen(
                pickableDates = pickableDates,
                unreadDates = unreadDates,
                selectedDate = selectedDate.value,
                slots = slots,
                host = DisplayPerson(
                    id = host.userId,
                    exhibitorId = host.exhibitorId,
                    givenName = host.givenName,
                    familyName = host.familyName,
                    title = host.title,
                    companyName = host.organization,
                    photoUrl = host.photoUrl.withMaxSize(400),
                    companyLogoUrl = host.logoUrl.withMaxSize(600),
                    isBookable = host.isBookable
                ),
                onHostClicked = { onHostClicked() },
                onCompanyClicked = { onHostCompanyClicked() },
                onCalendarDateClicked = { date ->
                    onCalendarDateClicked(date)
                },
                onSlotClicked = { configId, hostId, startTime, endTime ->
                    onSlotClicked(configId, hostId, startTime, endTime)
                },
                isLoading = isLoading.value,
                dateFormatter = dateFormatter.value,
                timeFormatter = timeFormatter.value,
                locale = locale.value,
                terminology = terminology,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(padding),
            )
        }
    }

    /**
     * Loads on every resume, including the first one right after onCreate, so data changed while
     * another screen was in front is read again.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }


    /**
     * Computes the event offset and today on the calling thread, then does all database work on an
     * IO coroutine under loadMutex, clearing isLoading on the main thread when the configuration
     * is missing or the slots are built.
     */
    private fun loadData() {
        //Load Event data
        val myEvent = EFApp.getInstance().selectedEvent
            ?: return
        val myGDAO: DaoSession = EFApp.getInstance().daoSession
        eventZoneOffset = Tools.getEventZoneOffset(
            myEvent.timeZoneName,
            myEvent.startDate.toInstant(),
            myEvent.endDate.toInstant()
        )
        // Today is taken in the event's offset rather than the device's zone, so a device in
        // another zone still sees the event's current date.
        val todayEpochDay = LocalDateTime.ofInstant(Instant.now(), eventZoneOffset)
        val today = todayEpochDay.toLocalDate()
        // now stays an Instant; slot ends are compared with it as instants, so the offset plays no
        // part there.
        val now = Instant.now()

        // Set before the coroutine starts, so the loading indicator shows while the load waits for
        // the mutex.
        isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch { loadMutex.withLock {
            // Load the Query objects if not yet loaded
            buildQueriesIfNecessary()

            // Get the event configuration
            val configuration = myGDAO.hostedAppointmentConfigurationDao.queryBuilder()
                .where(
                    HostedAppointmentConfigurationDao.Properties.Id
                        .eq(hostedAppointmentConfigurationId)
                )
                .unique()

            // Without a configuration no list is cleared, so the slots from the previous load stay
            // on screen.
            if (configuration == null) {
                Timber.e("Failed to load hosted appointment configuration for event ${myEvent.id}")
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                }
                return@launch
            }
            hostedAppointmentConfiguration = configuration

            // Build the terminology class
            terminology = ApptTerminology.fromConfig(this@HostedAppointmentsAttendeeHostSlotsListActivity, configuration)

            // Load the general availability hours for this configuration. The query filters
            // by event and configuration only, not by host.
            hours.clear()
            // forCurrentThread gives a query instance usable on this IO thread; parameter indices
            // follow the where order set in buildQueriesIfNecessary, 0 being the event ID and 1
            // the configuration ID.
            qryHours?.forCurrentThread()
                ?.setParameter(0, myEvent.id)
                ?.setParameter(1, hostedAppointmentConfigurationId)
                ?.list()?.let { hours.addAll(it) }

            // Load the unavailable time slots and occupied time slots for this host into a combined list.
            // For our purposes, we don't care what they are unavailable/occupied for, just that they are.
            unavailableTimeSlots.clear()
            // Here parameter 1 is the host's user ID; the IsActive condition was fixed when the
            // query was built.
            qryUnavailableSlots?.forCurrentThread()
                ?.setParameter(0, myEvent.id)
                ?.setParameter(1, host.userId)
                ?.list()?.let { unavailableTimeSlots.addAll(it.map { unavailable -> UnavailableSlot(unavailable, eventZoneOffset)}) }

            qryOccupiedSlots?.forCurrentThread()
                ?.setParameter(0, myEvent.id)
                ?.setParameter(1, host.userId)
                ?.list()?.let { unavailableTimeSlots.addAll(it.map { occupied -> UnavailableSlot(occupied, eventZoneOffset)}) }

            // Add the host's existing appointments, canceled ones aside, to the same list.
            qryAppointments?.forCurrentThread()
                ?.setParameter(0, myEvent.id)
                ?.setParameter(1, host.userId)
                ?.list()?.let { unavailableTimeSlots.addAll(it.map { appt -> UnavailableSlot(appt, eventZoneOffset, false)}) }

            // Determine the earliest and latest dates for when hours are available
            // if none are available, then the default used is today
            val earliestDate = hours.firstOrNull()?.startTime
                ?.toOffsetDateTime(ZoneOffset.UTC, eventZoneOffset)
                ?.toLocalDate() ?: today
            // Hours are in start-time order, so latestDate comes from the end of the block that
            // starts last. With no hours both ends fall back to today and the calendar offers only
            // that date.
            val latestDate = hours.lastOrNull()?.endTime
                ?.toOffsetDateTime(ZoneOffset.UTC, eventZoneOffset)
                ?.toLocalDate() ?: today
            // Build the list of all dates from the earliest to the latest date
            pickableDates.clear()
            pickableDates.addAll(DateRange(earliestDate, latestDate).toList())

            // Example: blocks span day 3 to day 5 of the event and today is day 1, so day 3 is
            // selected; if today were day 4, today is kept. Later loads skip this so the user's
            // choice survives.
            if (!hasSetDefaultDate) {
                withContext(Dispatchers.Main) {
                    selectedDate.value =
                        if (today.isBefore(earliestDate) || today.isAfter(latestDate)) earliestDate else today
                }
                hasSetDefaultDate = true
            }

            // Slots fill each block of hours on the selected date, one slot per the
            // block's duration

            slots.clear()
            hours
                .filter {
                    // Only blocks whose start falls on the selected date count; a block running
                    // past midnight belongs to the date it starts on.
                    it.startTime.toOffsetDateTime(ZoneOffset.UTC, eventZoneOffset)
                        .toLocalDate().isEqual(selectedDate.value)
                }
                .forEach { day ->
                    val dayStart = day.startTime.toOffsetDateTime(ZoneOffset.UTC, eventZoneOffset)
                    val dayEnd = day.endTime.toOffsetDateTime(ZoneOffset.UTC, eventZoneOffset)
                    var slotStart = dayStart
                    // Caps each block at 199 slots: the counter is incremented before the check,
                    // so the 200th pass fails it.
                    var loopSafeguardCounter = 0
                    while (slotStart.isBefore(dayEnd) && ++loopSafeguardCounter < 200) {
                        // Example: a 09:00 to 10:00 block with durationMinutes 20 yields starts at
                        // 09:00, 09:20 and 09:40; the next start, 10:00, is not before dayEnd and
                        // ends the loop. A null duration throws here.
                        val slotEnd = slotStart.plusMinutes(day.durationMinutes!!.toLong())
                        // A slot whose end is still after now stays listed even when it has
                        // already started; only slots already over are dropped.
                        if (slotEnd.toInstant().isAfter(now)) {
                            // Only a busy entry with exactly the same start and end instants hides
                            // a slot; busy ranges with other bounds leave it open.
                            if(unavailableTimeSlots.find {
                                    it.startTime.toInstant() == slotStart.toInstant()
                                            && it.endTime.toInstant() == slotEnd.toInstant()
                                } == null)
                            {
                                // The location is null when the configuration's location equals
                                // AttendeeDesignated, otherwise it is the host's location.
                                slots.add(
                                    HostApptSlot(
                                        appointmentId = null,
                                        hostedAppointmentConfigurationId = configuration.id!!,
                                        slotTitle = configuration.titleLabel!!,
                                        startTime = slotStart,
                                        endTime = slotEnd,
                                        durationMinutes = day.durationMinutes!!,
                                        location = if (configuration.location == "AttendeeDesignated") null else host.location,
                                        locationConfig = ApptLocationConfig.fromString(
                                            configuration.location
                                        ),
                                        instructions = configuration.instructions,
                                        status = ApptSlotStatus.OPEN,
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
                                        null,
                                        false
                                    )
                                )
                            }
                        }
                        // Advances by the full duration, so slots within a block follow each other
                        // back to back without overlap.
                        slotStart = slotStart.plusMinutes(day.durationMinutes!!.toLong())
                    }
                }
            // isLoading is Compose state read by Layout, so it is reset on the main thread.
            withContext(Dispatchers.Main) {
                isLoading.value = false
            }
        } }
    }

    /**
     * Builds each query only when its field is null, so later loads reuse it. The eq values given
     * here are replaced on every load through setParameter at indices 0 and 1, while IsActive and
     * IsCanceled stay as built.
     */
    private fun buildQueriesIfNecessary() {
        val myGDAO: DaoSession = EFApp.getInstance().daoSession
        if (qryHours == null) {
            qryHours = myGDAO.hostedAppointmentHoursDao.queryBuilder()
                .where(
                    HostedAppointmentHoursDao.Properties.EventId.eq(0L),
                    HostedAppointmentHoursDao.Properties
                        .HostedAppointmentConfigurationId.eq("")
                )
                .orderAsc(HostedAppointmentHoursDao.Properties.StartTime)
                .build()
        }

        if (qryUnavailableSlots == null) {
            qryUnavailableSlots = myGDAO.hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(0L),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.eq(""),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true),
                )
                .orderAsc(HostedAppointmentUnavailableTimeSlotDao.Properties.StartTime)
                .build()
        }

        if (qryOccupiedSlots == null) {
            qryOccupiedSlots = myGDAO.hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(0L),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.eq(""),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true),
                )
                .orderAsc(HostedAppointmentOccupiedTimeSlotDao.Properties.StartTime)
                .build()
        }

        // Only active, non-canceled appointments that have this host as HostUserId count as busy
        // time.
        if (qryAppointments == null) {
            qryAppointments = myGDAO.appointmentDao.queryBuilder()
                .where(
                    AppointmentDao.Properties.EventId.eq(0L),
                    AppointmentDao.Properties.HostUserId.eq(""),
                    AppointmentDao.Properties.IsActive.eq(true),
                    AppointmentDao.Properties.IsCanceled.eq(false),
                )
                .orderAsc(AppointmentDao.Properties.StartTime)
                .build()
        }
    }

    /**
     * Sets the date before loadData so the slot filter reads the new value; picking the date
     * already shown does nothing.
     */
    fun onCalendarDateClicked(date: LocalDate) {
        if(selectedDate.value.isEqual(date))
        {
            // Don't refresh if the user is already looking at that date
            return
        }

        selectedDate.value = date
        loadData()
    }

    /**
     * OffsetDateTime is Serializable, so the start and end times travel as Serializable extras
     * next to the ConfigID and HostID keys.
     */
    fun onSlotClicked(configId: String, hostId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
        val nextIntent = Intent(this, HostedAppointmentsAttendeeSlotDetailActivity::class.java)
        nextIntent.putExtra(
            "ConfigID", configId
        )
        nextIntent.putExtra(
            "HostID", hostId
        )
        nextIntent.putExtra(
            "StartTime", startTime
        )
        nextIntent.putExtra(
            "EndTime", endTime
        )
        startActivity(nextIntent)
    }

    /**
     * Opens the host's social profile in the context of the selected event; does nothing when no
     * event is selected.
     */
    fun onHostClicked() {
        val myEvent = EFApp.getInstance().selectedEvent
            ?: return
        val nextIntent = Intent(this, SocialProfileActivity::class.java)
        nextIntent.putExtra("UserID", host.userId)
        nextIntent.putExtra("EventID", myEvent.id!!)
        nextIntent.putExtra("ContextEventID", myEvent.id!!)
        startActivity(nextIntent)
    }

    /**
     * Needs both an exhibitor ID on the host and a selected event; if either is missing the tap
     * has no effect.
     */
    fun onHostCompanyClicked() {
        val myEvent = EFApp.getInstance().selectedEvent
        val exhibitorId = host.exhibitorId ?: return
        if(myEvent != null) {
            val nextIntent = Intent(this, ExhibitorDetailActivity::class.java)
            nextIntent.putExtra("ExhibitorID", exhibitorId)
            nextIntent.putExtra(
                "ContextEventID",
                myEvent.id!!
            )
            startActivity(nextIntent)
        }
    }
}
