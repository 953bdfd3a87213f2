/*
 * Builds the host's schedule for one day from local database tables only and passes it to a
 * Compose screen through mutable state fields. loadData is the one loading path: on an IO
 * coroutine it reads the configuration, the host record, the hours, the appointments and the
 * unavailable and occupied blocks. It then cuts the chosen day's hours into slots of fixed length,
 * gives each one a status through buildSlot, and writes all the state in one step on the main
 * thread. Picking a date stores it in selectedDate and loads again, and so does onResume. Each new
 * load cancels the job of the previous one, so only the newest load is meant to publish its
 * result.
 */
package com.telrerix.eventsential.fragment.events.appts.hostview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentHost
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHoursDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentOccupiedTimeSlotDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentUnavailableTimeSlotDao
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.model.appts.UnavailableSlot
import com.telrerix.eventsential.ui.compose.appts.ApptHostDashboardScreen
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools

import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The host's own appointment schedule for one configuration (argument "id"): progress towards the
 * host's booking quota, a date picker over the configuration's hours, and that day's slots, each
 * booked, open, unavailable, occupied or canceled. Tapping a slot or an appointment opens the
 * host's slot detail screen.
 */
class HostedAppointmentsHostDashboardFragment : BaseFragment() {

    /**
     * Read once from the arguments in onCreate; loadData does nothing while it is null.
     */
    private var hostedAppointmentConfigurationId: String? = null

    /** Compose state read by the screen; each load replaces the contents. */
    private val pickableDates = mutableStateListOf<LocalDate>()
    private val unreadDates = mutableStateListOf<LocalDate>()
    private val selectedDate = mutableStateOf(LocalDate.now())
    private val slots = mutableStateListOf<HostApptSlot>()
    /**
     * Count of the host's appointments in this configuration that are not canceled, across all
     * days, not just the selected one.
     */
    private val currentlyBooked = mutableIntStateOf(0)
    /**
     * Taken from configuration.hostMinimum, 0 when that is null.
     */
    private val bookingQuota = mutableIntStateOf(0)
    private val bookingLimit = mutableStateOf<Int?>(null)
    private val isLoading = mutableStateOf(false)
    /**
     * Holds the defaults until the first successful load replaces them with the configuration's
     * wording.
     */
    private val terminology = mutableStateOf(ApptTerminology.defaults(null))

    /** The first load picks today, or the first date with hours; later loads keep the pick. */
    private var hasSetDefaultDate = false

    /** The load in progress, if any; a newer load replaces it. */
    private var loadJob: Job? = null

    private val locale = Locale.getDefault()
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", locale)
    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostedAppointmentConfigurationId = arguments?.getString("id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The state fields are read inside setContent, so the screen recomposes whenever
                // loadData or a date tap writes to them.
                ApptHostDashboardScreen(
                    pickableDates = pickableDates,
                    unreadDates = unreadDates,
                    selectedDate = selectedDate.value,
                    slots = slots,
                    onCalendarDateClicked = ::onCalendarDateClicked,
                    onSlotClicked = ::onSlotClicked,
                    onAppointmentClicked = ::onAppointmentClicked,
                    onPersonClicked = ::onPersonClicked,
                    currentlyBooked = currentlyBooked.intValue,
                    bookingQuota = bookingQuota.intValue,
                    bookingLimit = bookingLimit.value,
                    isLoading = isLoading.value,
                    dateFormatter = dateFormatter,
                    timeFormatter = timeFormatter,
                    locale = locale,
                    terminology = terminology.value,
                    brandingColor = Color(brandingColor)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Changes made in the slot detail screen show up on return.
        loadData()
    }

    /**
     * Rebuilds the selected day's slots from the local database in the background. Nothing
     * happens without a selected event, a configuration id, a signed-in user or a host record
     * for that user in the configuration.
     */
    override fun loadData() {
        super.loadData()
        val context = context ?: return
        val event = EFApp.getInstance().selectedEvent ?: return
        val configurationId = hostedAppointmentConfigurationId ?: return
        val myUserId = EFAccountManager.getMyProfile(context)?.id ?: return
        val daoSession = EFApp.getInstance().daoSession
        // The offset is computed once per load from the event's time zone and date span; every
        // timestamp below is converted with it, so days and slot boundaries follow event time, not
        // device time.
        val eventZoneOffset = Tools.getEventZoneOffset(
            event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant()
        )
        val today = Instant.now().atOffset(eventZoneOffset).toLocalDate()

        isLoading.value = true
        // A canceled job stops at its next suspension, at the latest when it tries to switch to
        // the main thread, so a quick series of date taps publishes only the last load.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            val configuration = daoSession.hostedAppointmentConfigurationDao.queryBuilder()
                .where(HostedAppointmentConfigurationDao.Properties.Id.eq(configurationId))
                .unique()
            val host: HostedAppointmentHost? = daoSession.hostedAppointmentHostDao.queryBuilder()
                .where(
                    HostedAppointmentHostDao.Properties.EventId.eq(event.id),
                    HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(configurationId),
                    HostedAppointmentHostDao.Properties.UserId.eq(myUserId),
                    HostedAppointmentHostDao.Properties.IsActive.eq(true)
                )
                .limit(1)
                .unique()
            // With either missing, the previous slots stay on screen and only the loading flag is
            // cleared.
            if (configuration == null || host == null) {
                Timber.e("Failed to load hosted appointment configuration $configurationId or its host $myUserId")
                withContext(Dispatchers.Main) { isLoading.value = false }
                return@launch
            }
            val newTerminology = ApptTerminology.fromConfig(context, configuration)
            val locationConfig = ApptLocationConfig.fromString(configuration.location)

            val hours = daoSession.hostedAppointmentHoursDao.queryBuilder()
                .where(
                    HostedAppointmentHoursDao.Properties.EventId.eq(event.id),
                    HostedAppointmentHoursDao.Properties.HostedAppointmentConfigurationId.eq(configurationId)
                )
                .orderAsc(HostedAppointmentHoursDao.Properties.StartTime)
                .list()
            // All of my hosted appointments in this configuration, hidden ones excluded.
            val appointments = daoSession.appointmentDao.queryBuilder()
                .where(
                    AppointmentDao.Properties.EventId.eq(event.id),
                    AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                    AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(configurationId),
                    AppointmentDao.Properties.HostUserId.eq(myUserId),
                    AppointmentDao.Properties.IsActive.eq(true)
                )
                .list()
                .filter { it.isHidden != true }
            // Unavailable and occupied blocks are read for the host across the whole event, not
            // only this configuration; buildSlot gives them different statuses.
            val unavailability = daoSession.hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(event.id),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.UserId.eq(myUserId),
                    HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(true)
                )
                .list()
                .map { UnavailableSlot(it, eventZoneOffset) }
            val occupied = daoSession.hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
                .where(
                    HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(event.id),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.UserId.eq(myUserId),
                    HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(true)
                )
                .list()
                .map { UnavailableSlot(it, eventZoneOffset) }

            // Pickable dates are the distinct event-zone days on which an hours block starts, in
            // ascending order; a block that crosses midnight counts only for the day it starts.
            val dates = hours
                .map { it.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset).toLocalDate() }
                .distinct()
                .sorted()
            // Only appointments whose seen flag is exactly false mark their day; a null flag does
            // not.
            val newUnreadDates = appointments
                .filter { it.seen == false }
                .map { it.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset).toLocalDate() }
                .distinct()
            // With hours on days D1 and D3 and today D2, the first load picks D3; with today after
            // D3 it picks D3, the last date; with no hours, or hours today, it picks today. Later
            // loads keep selectedDate, which onCalendarDateClicked sets before loading.
            val day = if (hasSetDefaultDate) selectedDate.value
                else if (dates.isEmpty() || dates.contains(today)) today
                else dates.firstOrNull { it.isAfter(today) } ?: dates.last()

            // One value shared by every slot of this load; the host counts as bookable unless
            // isBookable is exactly false.
            val hostPerson = DisplayPerson(
                host.userId,
                host.exhibitorId,
                host.givenName ?: "",
                host.familyName ?: "",
                host.title,
                host.organization,
                host.photoUrl.withMaxSize(400),
                host.logoUrl.withMaxSize(600),
                host.isBookable != false
            )

            val newSlots = ArrayList<HostApptSlot>()
            hours
                .filter { it.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset).toLocalDate() == day }
                .forEach { block ->
                    val blockEnd = block.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
                    // A null duration counts as 0, so the block produces no slots.
                    val duration = block.durationMinutes ?: 0
                    var slotStart = block.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
                    // Slots run back to back from the block's start; a zero duration yields none.
                    while (duration > 0 && slotStart.isBefore(blockEnd)) {
                        // The last slot can run past the block's end: a block from 9:00 to 10:00
                        // with 25 minutes gives 9:00, 9:25 and 9:50, the last ending at 10:15.
                        val slotEnd = slotStart.plusMinutes(duration.toLong())
                        newSlots.add(
                            buildSlot(
                                slotStart, slotEnd, appointments, unavailability, occupied,
                                configuration.id, configuration.titleLabel ?: configuration.name ?: "",
                                host.location, locationConfig, configuration.instructions, hostPerson
                            )
                        )
                        slotStart = slotEnd
                    }
                }
            // Appointments that no longer line up with the hours (e.g. the hours changed) are
            // still listed on their day.
            appointments
                .filter { appt ->
                    appt.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset).toLocalDate() == day &&
                        newSlots.none { it.appointmentId == appt.apiId }
                }
                .forEach { appt ->
                    newSlots.add(
                        buildSlot(
                            appt.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
                            appt.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
                            listOf(appt), unavailability, occupied,
                            configuration.id, configuration.titleLabel ?: configuration.name ?: "",
                            host.location, locationConfig, configuration.instructions, hostPerson
                        )
                    )
                }
            // Sorting puts these extra slots in place among the slots built from the hours.
            newSlots.sortBy { it.startTime.toInstant() }

            val booked = appointments.count { it.isCanceled != true }

            // Compose state is written only here, on the main thread, after all queries have
            // finished.
            withContext(Dispatchers.Main) {
                terminology.value = newTerminology
                bookingQuota.intValue = configuration.hostMinimum ?: 0
                bookingLimit.value = configuration.hostMaximum
                currentlyBooked.intValue = booked
                pickableDates.clear()
                // The chosen day is added when it has no hours, for example today, so the picker
                // can still show it as selected.
                pickableDates.addAll(if (dates.contains(day)) dates else (dates + day).sorted())
                unreadDates.clear()
                unreadDates.addAll(newUnreadDates)
                selectedDate.value = day
                // After the first successful load, later loads keep the selected date instead of
                // choosing a default.
                hasSetDefaultDate = true
                slots.clear()
                slots.addAll(newSlots)
                isLoading.value = false
            }
        }
    }

    /**
     * One slot of the host's day. An appointment at exactly this time makes it BOOKED (CANCELED
     * once canceled); otherwise a block the host set at exactly this time makes it UNAVAILABLE,
     * any other overlap OCCUPIED, and no overlap OPEN.
     */
    private fun buildSlot(
        start: OffsetDateTime,
        end: OffsetDateTime,
        appointments: List<Appointment>,
        unavailability: List<UnavailableSlot>,
        occupied: List<UnavailableSlot>,
        configurationId: String,
        title: String,
        hostLocation: String?,
        locationConfig: ApptLocationConfig,
        instructions: String?,
        host: DisplayPerson
    ): HostApptSlot {
        // Only an exact match of start and end counts; sorting on isCanceled == true puts false
        // before true, so a live appointment wins over a canceled one at the same time.
        val appointment = appointments
            .filter { it.startTime.toInstant() == start.toInstant() && it.endTime.toInstant() == end.toInstant() }
            .sortedBy { it.isCanceled == true }
            .firstOrNull()
        val overlaps = { list: List<UnavailableSlot> ->
            list.any {
                Tools.timeSpansOverlap(it.startTime.toInstant(), it.endTime.toInstant(), start.toInstant(), end.toInstant())
            }
        }
        val status = when {
            appointment != null && appointment.isCanceled == true -> ApptSlotStatus.CANCELED
            appointment != null -> ApptSlotStatus.BOOKED
            // An unavailable block with exactly this span gives UNAVAILABLE; a partial overlap
            // with one, or any overlap with an occupied block, gives OCCUPIED.
            unavailability.any { it.startTime.toInstant() == start.toInstant() && it.endTime.toInstant() == end.toInstant() } ->
                ApptSlotStatus.UNAVAILABLE
            overlaps(unavailability) || overlaps(occupied) -> ApptSlotStatus.OCCUPIED
            else -> ApptSlotStatus.OPEN
        }
        // Runs one query for each slot that has an appointment and takes the first attendee found.
        val attendee = appointment?.apiId?.let { apiId ->
            EFApp.getInstance().daoSession.hostedAppointmentAttendeeDao.queryBuilder()
                .where(HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(apiId))
                .limit(1)
                .unique()
        }
        return HostApptSlot(
            appointment?.apiId,
            configurationId,
            appointment?.name ?: title,
            start,
            end,
            ChronoUnit.MINUTES.between(start, end).toInt(),
            when {
                // For attendee-designated locations the host's location is never used, so a slot
                // without an appointment has no location.
                locationConfig == ApptLocationConfig.ATTENDEE_DESIGNATED -> appointment?.location
                appointment != null -> appointment.location ?: hostLocation
                else -> hostLocation
            },
            locationConfig,
            instructions,
            status,
            host,
            attendee?.let {
                DisplayRegistrant(
                    it.entryId,
                    it.userId,
                    null,
                    it.givenName ?: "",
                    it.familyName ?: "",
                    it.title,
                    it.organization,
                    it.photoUrl.withMaxSize(400),
                    null
                )
            },
            appointment?.seen == false
        )
    }

    private fun onCalendarDateClicked(date: LocalDate) {
        // Tapping the date already shown does not load again.
        if (date == selectedDate.value) {
            return
        }
        selectedDate.value = date
        // Set so that the load keeps the tapped date instead of picking the default one.
        hasSetDefaultDate = true
        loadData()
    }

    private fun onSlotClicked(configId: String, hostUserId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) {
        val event = EFApp.getInstance().selectedEvent ?: return
        val intent = Intent(activity ?: return, HostedAppointmentsHostSlotDetailActivity::class.java)
        intent.putExtra("ConfigID", configId)
        intent.putExtra("HostID", hostUserId)
        // The times travel as Serializable extras holding their offset.
        intent.putExtra("StartTime", startTime)
        intent.putExtra("EndTime", endTime)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    private fun onAppointmentClicked(appointmentId: Long) {
        val event = EFApp.getInstance().selectedEvent ?: return
        val intent = Intent(activity ?: return, HostedAppointmentsHostSlotDetailActivity::class.java)
        intent.putExtra("AppointmentID", appointmentId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }

    private fun onPersonClicked(userId: String) {
        val event = EFApp.getInstance().selectedEvent ?: return
        val intent = Intent(activity ?: return, SocialProfileActivity::class.java)
        intent.putExtra("UserID", userId)
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }
}
