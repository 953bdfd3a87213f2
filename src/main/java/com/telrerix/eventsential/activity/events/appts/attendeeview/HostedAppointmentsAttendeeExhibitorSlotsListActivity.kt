/*
 * Shows an attendee the open appointment slots that one exhibitor's hosts offer on a chosen day,
 * and sends a tapped slot to a detail screen for booking. onCreate checks that the user is logged
 * in and finds the exhibitor from the intent extras, then sets the Compose layout, which reads the
 * class's Compose state fields. onResume and date taps both call loadData, which runs on an IO
 * coroutine behind a mutex. loadData reads the configuration, hosts, hours and busy periods from
 * the local greenDAO database, works out the range of pickable dates, and cuts each hours block on
 * the selected date into fixed-length slots. Each slot lists only the bookable hosts who have no
 * busy period that matches it exactly.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentHost
import com.telrerix.eventsential.greendao.HostedAppointmentHours
import com.telrerix.eventsential.greendao.HostedAppointmentOccupiedTimeSlot
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHoursDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentOccupiedTimeSlotDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentUnavailableTimeSlotDao
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.ExhibitorApptSlot
import com.telrerix.eventsential.model.appts.UnavailableSlot
import com.telrerix.eventsential.ui.compose.appts.ApptExhibitorAvailabilityScreen
import com.telrerix.eventsential.util.DateRange
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.Query
import org.greenrobot.greendao.query.QueryBuilder
import timber.log.Timber
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class HostedAppointmentsAttendeeExhibitorSlotsListActivity : EventBaseActivity() {

    /**
     * Found in onCreate from the event and exhibitor ids. If it can't be found, onCreate finishes
     * the activity before setContent, so Layout can always read it.
     */
    private lateinit var exhibitor: Exhibitor

    /**
     * Built once by buildQueriesIfNecessary with placeholder values and reused on every load.
     * loadData sets its four parameters by position.
     */
    private var qryHosts: Query<HostedAppointmentHost>? = null

    /**
     * Id of the logged-in profile. It feeds the hosts query's UserId.notEq condition, so the
     * attendee never appears among the hosts offered to them.
     */
    private lateinit var myUserId: String

    private var hostedAppointmentConfiguration: HostedAppointmentConfiguration? = null
    /**
     * Copied from the ConfigID extra in onCreate, in the same branch that also requires a positive
     * ExhibitorID.
     */
    private lateinit var hostedAppointmentConfigurationId: String
    private var exhibitorId: Long = 0

    /**
     * Generic wording until loadData replaces it with terminology built from the loaded
     * configuration.
     */
    private var terminology: ApptTerminology = ApptTerminology.Companion.defaults(null)

    private var qryHours: Query<HostedAppointmentHours>? = null
    private var qryUnavailableSlots: Query<HostedAppointmentUnavailableTimeSlot>? = null
    private var qryOccupiedSlots: Query<HostedAppointmentOccupiedTimeSlot>? = null

    private val hosts = ArrayList<HostedAppointmentHost>()
    private val hours = ArrayList<HostedAppointmentHours>()
    /**
     * Holds both the unavailable and the occupied time slots of the hosts, converted to the event
     * offset. A host is dropped from a slot when one of these entries has the same start, end and
     * user.
     */
    private val unavailableTimeSlots = ArrayList<UnavailableSlot>()
    /**
     * Makes loads run one at a time. onResume and date taps can start overlapping coroutines, and
     * without the lock both would clear and refill the same lists at once.
     */
    private val loadMutex = Mutex()
    /**
     * Lets the clamp-to-range default date apply only on the first load, so a date the user picked
     * survives later reloads from onResume.
     */
    private var hasSetDefaultDate = false

    /**
     * Every date from the first hours start to the last hours end, inclusive, in the event offset.
     * The screen offers only these dates.
     */
    private val pickableDates = mutableStateListOf<LocalDate>()
    private val unreadDates = mutableStateListOf<LocalDate>()
    /**
     * Read inside the coroutine to choose which hours blocks become slots, so it must be set
     * before loadData is called.
     */
    val selectedDate = mutableStateOf(LocalDate.now())

    /**
     * Rebuilt from scratch on each load, for the selected date only.
     */
    private val slots = mutableStateListOf<ExhibitorApptSlot>()
    val isLoading = mutableStateOf(false)

    /**
     * Captured once when the activity is created. Both formatters are built from it and are not
     * rebuilt if the device locale changes while the screen is open.
     */
    private val locale: MutableState<Locale> = mutableStateOf(Locale.getDefault())
    private val dateFormatter = mutableStateOf(DateTimeFormatter.ofPattern("EEEE, MMMM d", locale.value))
    private val timeFormatter = mutableStateOf(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale.value))

    /**
     * Set at the start of every loadData, before the coroutine starts. Every UTC database time is
     * shifted to this offset.
     */
    private lateinit var eventZoneOffset: ZoneOffset

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)

        val selectedEvent = EFApp.instance.selectedEvent ?: return
        val config = intent.getStringExtra("ConfigID")
        val exhibitorId = intent.getLongExtra("ExhibitorID", 0)

        // A missing profile ends the activity at once, and the return leaves onCreate so nothing
        // below runs.
        myUserId = EFAccountManager.getMyProfile(this)?.id
            ?: run {
                Timber.Forest.e("User is not logged in!")
                toast(this, R.string.ErrorLoginRequired)
                finish()
                return
            }

        // The lookup runs only with a non-null ConfigID and a positive ExhibitorID, and it must
        // match both the selected event and the id. Any failed check or null result falls to the
        // run block, which finishes the activity.
        this.exhibitor =
            (if (config == null || exhibitorId <= 0) null
            else EFApp.instance.daoSession.exhibitorDao.queryBuilder().where(
                ExhibitorDao.Properties.EventId.eq(selectedEvent.id),
                ExhibitorDao.Properties.Id.eq(exhibitorId)
            ).unique().also {
                // Runs on the query result even when that result is null, so these fields are
                // filled whenever the extras pass the check.
                this.hostedAppointmentConfigurationId = config
                this.exhibitorId = exhibitorId
            }) ?: run {
                Timber.Forest.e("Required intent information is missing!")
                toast(this, R.string.ErrorUnableToLoadItem)
                finish()
                return
            }

        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // The top bar uses the branding colour and shows the exhibitor name with a back button
        // that finishes. The content hands the state lists and this activity's click handlers to
        // the availability screen, which redraws when slots, selectedDate or isLoading change.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(exhibitor.name) },
                    navigationIcon = { IconButton(
                        onClick = { finish() },
                        content = HostedAppointmentsAttendeeExhibitorSlotsListActivityLambdas.backArrowIcon
                    ) },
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
                ApptExhibitorAvailabilityScreen(
                    pickableDates, unreadDates, selectedDate.value, slots,
                    exhibitor.name,
                    exhibitor.logoUrl.withMaxSize(600),
                    ::onExhibitorClicked,
                    ::onPersonClicked,
                    ::onCalendarDateClicked,
                    ::onAutomaticHostBookingClicked,
                    ::onManualHostBookingClicked,
                    isLoading.value,
                    dateFormatter.value,
                    timeFormatter.value,
                    locale.value,
                    terminology,
                    Color(brandingColor),
                    Modifier.padding(padding)
                )
            }
        )
    }

    /**
     * Reloading on every resume picks up database changes made while another screen was in front,
     * such as a booking made from the detail screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        val selectedEvent = EFApp.instance.selectedEvent ?: return
        val daoSession = EFApp.instance.daoSession
        // The offset used for every conversion below, computed from the event's time zone and its
        // start and end.
        eventZoneOffset = Tools.getEventZoneOffset(
            selectedEvent.timeZoneName,
            selectedEvent.startDate.toInstant(),
            selectedEvent.endDate.toInstant()
        )
        // Today is the date in the event offset, not the device zone, so the default date and the
        // range clamping follow the event calendar.
        val today = LocalDateTime.ofInstant(Instant.now(), eventZoneOffset).toLocalDate()
        val now = Instant.now()

        isLoading.value = true
        // Switches on global greenDAO logging of SQL and bound values for the queries that follow.
        QueryBuilder.LOG_SQL = true
        QueryBuilder.LOG_VALUES = true
        // The work runs on the IO dispatcher under loadMutex. UI state that needs the main thread,
        // isLoading and selectedDate, is written through withContext(Dispatchers.Main).
        CoroutineScope(Dispatchers.IO).launch { loadMutex.withLock {
            buildQueriesIfNecessary()

            // Without the configuration no slots can be built. The spinner is cleared and the
            // coroutine returns before any list is cleared, so the previous lists stay as they
            // were.
            val configuration = daoSession.hostedAppointmentConfigurationDao.queryBuilder()
                .where(HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId))
                .unique()
                ?.also { hostedAppointmentConfiguration = it }
                ?: run {
                    Timber.Forest.e("Failed to load hosted appointment configuration for event ${selectedEvent.id}")
                    withContext(Dispatchers.Main) { isLoading.value = false }
                    return@launch
                }
            terminology = ApptTerminology.fromConfig(this@HostedAppointmentsAttendeeExhibitorSlotsListActivity, configuration)

            hosts.clear()
            // forCurrentThread gives a query instance that can run on this IO thread, since a
            // built greenDAO query belongs to the thread that built it. Parameters 0 to 3 follow
            // the order of the where conditions: event, configuration, exhibitor, and the user id
            // to exclude.
            qryHosts?.forCurrentThread()?.setParameter(0, selectedEvent.id)
                ?.setParameter(1, hostedAppointmentConfigurationId)
                ?.setParameter(2, exhibitorId)
                ?.setParameter(3, myUserId)
                ?.let { hosts.addAll(it.list()) }

            hours.clear()
            // Hours come back ordered by start time, which the min and max date steps below rely
            // on.
            qryHours?.forCurrentThread()?.setParameter(0, selectedEvent.id)
                ?.setParameter(1, hostedAppointmentConfigurationId)
                ?.let { hours.addAll(it.list()) }

            unavailableTimeSlots.clear()
            val hostUserIds = hosts.map { it.userId }
            // This local val shadows the field of the same name, which is why the field is reached
            // through the qualified this below.
            val unavailableTimeSlots = daoSession.hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(selectedEvent.id),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.`in`(hostUserIds),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true)
                )
                .list()
            this@HostedAppointmentsAttendeeExhibitorSlotsListActivity.unavailableTimeSlots.addAll(unavailableTimeSlots
                .map {
                    UnavailableSlot(it, eventZoneOffset)
                })
            val occupiedSlots = daoSession.hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(selectedEvent.id),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.`in`(hostUserIds),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true)
                )
                .list()
            // Occupied slots go into the same list, so booked times and blocked times exclude a
            // host in the same way.
            this@HostedAppointmentsAttendeeExhibitorSlotsListActivity.unavailableTimeSlots.addAll(occupiedSlots
                .map { UnavailableSlot(it, eventZoneOffset) })

            // Get the first and last dates in the hours range and use them to set the pickable dates.
            val minDate = hours.firstOrNull()?.startTime?.let { toOffsetDateTime(it, ZoneOffset.UTC, eventZoneOffset)?.toLocalDate() } ?: today
            // Hours are sorted by start, not by end, and the last element's end is used as the end
            // of the range. For example, blocks starting on days D and D+2 give pickable dates D,
            // D+1 and D+2. With no hours, both ends are today and only today can be picked.
            val maxDate = hours.lastOrNull()?.endTime?.let { toOffsetDateTime(it, ZoneOffset.UTC, eventZoneOffset)?.toLocalDate() } ?: today
            pickableDates.clear()
            pickableDates.addAll(DateRange(minDate, maxDate).toList())

            // Default to today, kept within the range of pickable dates.
            if (!hasSetDefaultDate) {
                withContext(Dispatchers.Main) {
                    // For example, if today is after maxDate, the last pickable date is shown.
                    selectedDate.value = when {
                        today.isBefore(minDate) -> minDate
                        today.isAfter(maxDate) -> maxDate
                        else -> today
                    }
                }
                hasSetDefaultDate = true
            }

            if (this@HostedAppointmentsAttendeeExhibitorSlotsListActivity.unavailableTimeSlots.any()) {
                Timber.Forest.d("Unavailable time slots:")
                this@HostedAppointmentsAttendeeExhibitorSlotsListActivity.unavailableTimeSlots.forEach { Timber.Forest.d("${it.userId}: ${it.startTime.format(timeFormatter.value)}") }
            }

            // Add slots according to the hours and unavailable time slots data.
            slots.clear()
            // A block belongs to the selected date by its start in the event offset, so a block
            // that runs past midnight stays with the day it starts.
            for (hr in hours.filter { toOffsetDateTime(it.startTime, ZoneOffset.UTC, eventZoneOffset).toLocalDate().isEqual(selectedDate.value) }) {
                // The hoursStartTime will be converted to the first slot's start time, and scanning will go from there.
                var slotStartTime = toOffsetDateTime(hr.startTime, ZoneOffset.UTC, eventZoneOffset)
                val hrEnd = toOffsetDateTime(hr.endTime, ZoneOffset.UTC, eventZoneOffset)
                // Stops a block at 199 slots. A zero duration would otherwise loop forever,
                // because the start would never advance.
                var safetyCounter = 0
                // For example, a 09:00 to 10:00 block with 20-minute slots gives slots at 09:00,
                // 09:20 and 09:40. At 10:00 the start is no longer before the end, and the loop
                // stops.
                while (slotStartTime.isBefore(hrEnd) && ++safetyCounter < 200) {
                    val slotEndTime = slotStartTime.plusMinutes(hr.durationMinutes!!.toLong())
                    // Keep only the bookable hosts with no unavailable time slot matching this one exactly.
                    val unbookedHosts = hosts
                        .filter { h -> h.isBookable == true && !this@HostedAppointmentsAttendeeExhibitorSlotsListActivity.unavailableTimeSlots.any { uts ->
                            uts.startTime.toInstant() == slotStartTime.toInstant()
                                && uts.endTime.toInstant() == slotEndTime.toInstant()
                                && uts.userId == h.userId
                        } }
                    // A slot that is running now is still kept, because only its end must be in
                    // the future. A slot with no remaining host is left out.
                    if (slotEndTime.toInstant().isAfter(now) && unbookedHosts.isNotEmpty())
                        // Each open slot carries the configuration id and title, and lists the
                        // remaining hosts as display people with resized images.
                        slots.add(
                            ExhibitorApptSlot(
                                null,
                                configuration.id,
                                configuration.titleLabel,
                                slotStartTime,
                                slotEndTime,
                                hr.durationMinutes!!,
                                null,
                                ApptSlotStatus.OPEN,
                                null,
                                unbookedHosts.map { h -> DisplayPerson(
                                    h.userId,
                                    h.exhibitorId,
                                    h.givenName,
                                    h.familyName,
                                    h.title,
                                    h.organization,
                                    h.photoUrl.withMaxSize(400),
                                    h.logoUrl.withMaxSize(600),
                                    true
                                ) },
                                null
                            )
                        )

                    // Slots sit back to back: each one starts where the previous one ended.
                    slotStartTime = slotEndTime
                }
            }

            // Refresh the UI
            withContext(Dispatchers.Main) {
                // The lists were filled on the IO thread; only the loading flag is set here on the
                // main thread.
                isLoading.value = false
            }
        } }
    }

    /**
     * Builds each query only once. The eq(0L) and eq("") values are placeholders that loadData
     * overwrites with setParameter before each run.
     */
    private fun buildQueriesIfNecessary() {
        val daoSession = EFApp.instance.daoSession

        // Only active hosts match, and they are sorted by family name and then given name.
        if (qryHosts == null)
            qryHosts = daoSession.hostedAppointmentHostDao.queryBuilder().where(
                HostedAppointmentHostDao.Properties.EventId.eq(0L),
                HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(""),
                HostedAppointmentHostDao.Properties.ExhibitorId.eq(0L),
                HostedAppointmentHostDao.Properties.UserId.notEq(""),
                HostedAppointmentHostDao.Properties.IsActive.eq(true)
            )
                .orderAsc(HostedAppointmentHostDao.Properties.FamilyName, HostedAppointmentHostDao.Properties.GivenName)
                .build()

        if (qryHours == null)
            qryHours = daoSession.hostedAppointmentHoursDao.queryBuilder().where(
                HostedAppointmentHoursDao.Properties.EventId.eq(0L),
                HostedAppointmentHoursDao.Properties.HostedAppointmentConfigurationId.eq("")
            )
                .orderAsc(HostedAppointmentHoursDao.Properties.StartTime)
                .build()

        if (qryUnavailableSlots == null)
            qryUnavailableSlots =
                daoSession.hostedAppointmentUnavailableTimeSlotDao.queryBuilder().where(
                    HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(0L),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.`in`(""),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true)
                )
                    .orderAsc(HostedAppointmentUnavailableTimeSlotDao.Properties.StartTime)
                    .build()

        if (qryOccupiedSlots == null)
            qryOccupiedSlots = daoSession.hostedAppointmentOccupiedTimeSlotDao.queryBuilder().where(
                HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(0L),
                HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.`in`(""),
                HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true)
            )
                .orderAsc(HostedAppointmentOccupiedTimeSlotDao.Properties.StartTime)
                .build()
    }

    /**
     * Opens the slot detail screen with the configuration and host ids, and passes the two times
     * as Serializable extras.
     */
    private fun onSlotClicked(configId: String, hostId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
        val intent = Intent(this, HostedAppointmentsAttendeeSlotDetailActivity::class.java)

        intent.putExtra("ConfigID", configId)
        intent.putExtra("HostID", hostId)
        intent.putExtra("StartTime", startTime)
        intent.putExtra("EndTime", endTime)

        startActivity(intent)
    }

    /**
     * Tapping the date already shown does nothing. Another date starts a full reload, which also
     * recomputes the pickable range but leaves the default date alone.
     */
    internal fun onCalendarDateClicked(date: LocalDate) {
        if (selectedDate.value.isEqual(date)) return

        selectedDate.value = date

        loadData()
    }

    /**
     * Opens the exhibitor's detail page in the context of the selected event.
     */
    internal fun onExhibitorClicked() {
        val event = EFApp.instance.selectedEvent ?: return

        val intent = Intent(this, ExhibitorDetailActivity::class.java)

        intent.putExtra("ExhibitorID", exhibitorId)
        intent.putExtra("ContextEventID", event.id)

        startActivity(intent)
    }

    /**
     * Opens the host's profile, passing the selected event both as its event and as its context.
     */
    internal fun onPersonClicked(userId: String) {
        val event = EFApp.instance.selectedEvent ?: return

        val intent = Intent(this, SocialProfileActivity::class.java)

        intent.putExtra("UserID", userId)
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)

        startActivity(intent)
    }

    /**
     * Picks one of the eligible hosts at random and books through the same path as a manual
     * choice. An empty list makes random() throw.
     */
    internal fun onAutomaticHostBookingClicked(configId: String, eligibleHostIds: List<String>, startTime: OffsetDateTime, endTime: OffsetDateTime) {
        onSlotClicked(configId, eligibleHostIds.random(), startTime, endTime)
    }

    internal fun onManualHostBookingClicked(configId: String, hostId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) = onSlotClicked(configId, hostId, startTime, endTime)
}
