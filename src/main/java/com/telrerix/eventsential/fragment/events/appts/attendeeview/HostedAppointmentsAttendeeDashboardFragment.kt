/*
 * Shows an attendee which hosts, or which exhibitors, they can meet under one hosted-appointment
 * configuration, reading everything from the local greenDAO database. The configuration id arrives
 * as the "id" argument. onCreate loads the configuration and its terminology, and onCreateView
 * mounts a Compose screen that reads the fragment's snapshot-state fields. onActivityCreated hooks
 * control-panel events that flip filter flags and then call loadData. loadData also runs on every
 * resume; it recomputes counts, booked sets and the filtered host list, and fills either the
 * exhibitor list or the host list. Clicks open slot-list activities, and a menu provider shows an
 * invitations item whose icon tryUpdateMenu keeps current.
 */
package com.telrerix.eventsential.fragment.events.appts.attendeeview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeExhibitorSlotsListActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeHostSlotsListActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeInvitationsListActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentAppointmentAttendeeDashboardBinding
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentHost
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHoursDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentInvitationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentOccupiedTimeSlotDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentUnavailableTimeSlotDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayExhibitor
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.UnavailableSlot
import com.telrerix.eventsential.ui.compose.appts.ApptAttendeeDashboardScreen
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools

import java.time.Instant
import java.time.temporal.ChronoUnit

import timber.log.Timber

class HostedAppointmentsAttendeeDashboardFragment : FilterableListFragment() {
    /**
     * Non-null only between a successful inflate in onCreateView and onDestroyView; the binding
     * getter throws outside that window, and it stays null when onCreateView returns the bare
     * placeholder view.
     */
    private var _binding: FragmentAppointmentAttendeeDashboardBinding? = null
    private val binding get() = _binding!!

    /**
     * Read from the "id" argument; while it is null or unset, loadData does nothing.
     */
    private var hostedAppointmentConfigurationId: String? = null
    /**
     * Captured in onCreateMenu so that tryUpdateMenu, which can also run from loadData, can reach
     * the invitations item later.
     */
    private var optionsMenu: Menu? = null
    /**
     * Loaded once in onCreate and replaced on each successful loadData; the control-panel option
     * list and tryUpdateMenu both read it.
     */
    private var hostedAppointmentConfiguration: HostedAppointmentConfiguration? = null
    /**
     * Default wording until a configuration is found; the Compose screen and the control-panel
     * labels use it.
     */
    private var terminology = ApptTerminology.defaults(null)

    /**
     * Snapshot-state lists and ints, so changing them in loadData recomposes the screen;
     * bookingLimit starts null but loadData always sets a number, 0 when the configuration has no
     * maximum.
     */
    private val displayHosts = mutableStateListOf<DisplayPerson>()
    private val displayExhibitors = mutableStateListOf<DisplayExhibitor>()
    private val currentlyBooked = mutableIntStateOf(0)
    private val bookingQuota = mutableIntStateOf(0)
    private val bookingLimit = mutableStateOf<Int?>(null)
    /**
     * Plain sets, not observed state: loadData refills them in place, and the screen sees their
     * contents whenever it next recomposes.
     */
    private val meetingsBookedWithHosts = mutableSetOf<String>()
    private val meetingsBookedWithExhibitors = mutableSetOf<Long>()

    /**
     * Kept as state because the screen switches between host and exhibitor lists on it; the other
     * two flags only steer loadData.
     */
    private val filterGroupByExhibitor = mutableStateOf(false)
    private var filterAvailableToday = false
    private var filterBookedMeetings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key "id" is the same one openInvitationsList uses when it starts the invitations
        // screen.
        arguments?.let {
            hostedAppointmentConfigurationId = it.getString("id")
        }
        // Tied to this fragment's lifecycle, so the menu items exist only while the fragment is
        // resumed and are removed after that.
        requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED)
        if (!hostedAppointmentConfigurationId.isNullOrBlank()) {
            // greenDAO unique() returns null when no row matches and throws when more than one
            // does.
            hostedAppointmentConfiguration = EFApp.getInstance().daoSession.hostedAppointmentConfigurationDao
                .queryBuilder()
                .where(HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId))
                .unique()
            if (hostedAppointmentConfiguration == null) {
                Timber.e("Failed to load hosted appointment configuration ${hostedAppointmentConfigurationId}")
            } else {
                // The null check just above guarantees the configuration here.
                terminology = ApptTerminology.fromConfig(EFApp.getInstance(), hostedAppointmentConfiguration!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a container there is nothing to attach to, so an empty view is returned and
        // binding is never set.
        if (container == null) {
            return View(activity)
        }

        _binding = FragmentAppointmentAttendeeDashboardBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.composeView.apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The state values are read inside the composition, so later writes from loadData
                // recompose it; the function references route list clicks back to onHostClicked
                // and onExhibitorClicked.
                ApptAttendeeDashboardScreen(
                    displayHosts,
                    displayExhibitors,
                    meetingsBookedWithHosts,
                    meetingsBookedWithExhibitors,
                    ::onHostClicked,
                    ::onExhibitorClicked,
                    currentlyBooked.intValue,
                    bookingQuota.intValue,
                    bookingLimit.value,
                    filterGroupByExhibitor.value,
                    terminology,
                    Color(brandingColor)
                )
            }
        }

        // Inherited helpers that take the freshly inflated root, so they must run after inflate.
        assignFilterPanelViews(view)
        setUpFilterControls()

        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Configures the control panel with a callback keyed by string event codes; every branch
        // except FilterPanelToggled ends in a full reload.
        activity?.let { activity ->
            controlPanel?.configure(controlPanel@{ eventCode, extra ->
                when (eventCode) {
                    "EventDataChanged" -> {
                        // Refreshes the screen after the event's stored data changes.
                        loadData()
                    }
                    "FilterPanelToggled" -> {
                        // Only opens or closes the panel; the data is left as it is.
                        if (filterPanelOpen) {
                            closeFilterPanel()
                        } else {
                            openFilterPanel()
                        }
                    }
                    "FilterRemoved" -> {
                        (extra as? Long)?.let { filterTypeId ->
                            filterPanelAdapter?.selectedItems?.remove(filterTypeId)
                            // extra is expected to be the filter type id as a Long; anything else
                            // skips the removal, but the list is still reloaded.
                            filterPanelAdapter?.notifyDataSetChanged()
                        }
                        loadData()
                    }
                    "ApptsAvailableToday" -> {
                        // Each press toggles the flag, so pressing twice returns to the unfiltered
                        // list.
                        filterAvailableToday = !filterAvailableToday
                        loadData()
                    }
                    "ApptsBookedMeetings" -> {
                        filterBookedMeetings = !filterBookedMeetings
                        loadData()
                    }
                    "ApptsGroupByExhibitor" -> {
                        // The screen recomposes on this change, and loadData then fills the list
                        // that matches the new mode.
                        filterGroupByExhibitor.value = !filterGroupByExhibitor.value
                        loadData()
                    }
                    else -> {
                        // Unknown codes are logged and still trigger a reload.
                        Timber.e("Received unrecognized event from control panel ($eventCode)")
                        loadData()
                    }
                }
            }, brandingColor, true, false,
                false, null, null,
                if (hostedAppointmentConfiguration?.hostIsExhibitor == true) {
                    // Each pair is an event code and its label; the codes are the ones handled in
                    // the when block above.
                    arrayListOf(
                        "ApptsGroupByExhibitor" to getString(
                            R.string.ListGroupByLabel,
                            EventTerminologyHelper.getExhibitorName(
                                activity,
                                EventTerminologyHelper.TerminologyStyle.SINGULAR
                            )
                        ),
                        "ApptsAvailableToday" to getString(R.string.ListAvailableTodayLabel),
                        "ApptsBookedMeetings" to getString(
                            R.string.ListBookedAppointmentsLabel,
                            terminology.verbTermPast,
                            terminology.nounTermPlural
                        )
                    )
                } else {
                    arrayListOf(
                        "ApptsAvailableToday" to getString(R.string.ListAvailableTodayLabel),
                        "ApptsBookedMeetings" to getString(
                            R.string.ListBookedAppointmentsLabel,
                            terminology.verbTermPast,
                            terminology.nounTermPlural
                        )
                    )
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view is gone, so the binding is dropped and the fragment does not keep it alive.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps counts and booked marks current after returning from the
        // slot-list or invitations screens.
        loadData()
    }

    override fun loadData() {
        // Each level of let returns silently when there is no activity, no selected event, no
        // configuration id or no signed-in profile id.
        super.loadData()
        activity?.let { context ->
            EFApp.getInstance().selectedEvent?.let { selectedEvent ->
                val daoSession = EFApp.getInstance().daoSession
                // One zone offset, derived from the event's time zone and date range, is used for
                // every time conversion below.
                hostedAppointmentConfigurationId?.let { configurationId ->
                    val zoneOffset = Tools.getEventZoneOffset(
                        selectedEvent.timeZoneName,
                        selectedEvent.startDate.toInstant(),
                        selectedEvent.endDate.toInstant()
                    )
                    // nowInstant is taken once, so every past-slot check in this run compares
                    // against the same moment.
                    EFAccountManager.getMyProfile(context)?.id?.let { myUserId ->
                        val nowInstant = Instant.now()

                        val configuration = daoSession.hostedAppointmentConfigurationDao
                            .queryBuilder()
                            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(configurationId))
                            .unique()
                        // This return leaves loadData entirely, because let is inline, and the
                        // display lists keep their previous contents.
                        if (configuration == null) {
                            Timber.e("Failed to load hosted appointment configuration for event ${selectedEvent.id}")
                            // Nothing on screen changes when the configuration row is missing.
                            return
                        } else {
                            hostedAppointmentConfiguration = configuration
                            // Refreshing the terminology here does not change the control-panel
                            // labels built in onActivityCreated.
                            terminology = ApptTerminology.fromConfig(context, configuration)
                            // Must come after the configuration field is set, since tryUpdateMenu
                            // returns early while it is null.
                            tryUpdateMenu()
                            // Missing minimum and maximum both become 0.
                            bookingQuota.intValue = configuration.attendeeMinimum ?: 0
                            bookingLimit.value = configuration.attendeeMaximum ?: 0

                            // This counts active, non-canceled, non-hidden hosted appointments for
                            // this configuration in the event where the current user is the attendee.
                            currentlyBooked.intValue = daoSession.appointmentDao.queryBuilder()
                                .where(
                                    AppointmentDao.Properties.EventId.eq(selectedEvent.id),
                                    AppointmentDao.Properties.AttendeeUserId.eq(myUserId),
                                    AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(
                                        configuration.id
                                    ),
                                    AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                                    AppointmentDao.Properties.IsActive.eq(true),
                                    AppointmentDao.Properties.IsCanceled.eq(false),
                                    AppointmentDao.Properties.IsHidden.eq(false)
                                ).count().toInt()

                            // Find the logical list of hosts to start with. Start with everyone in the event and then
                            // apply filters to narrow that down.
                            val potentialHosts = daoSession.hostedAppointmentHostDao.queryBuilder()
                                .where(
                                    HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(
                                        configurationId
                                    ),
                                    HostedAppointmentHostDao.Properties.EventId.eq(selectedEvent.id),
                                    HostedAppointmentHostDao.Properties.IsActive.eq(true),
                                    HostedAppointmentHostDao.Properties.UserId.notEq(myUserId)
                                ).list()

                            // The hosts, and their exhibitors, that the user has an active booking
                            // with; the screen marks them as booked.
                            val bookedHostIds = daoSession.appointmentDao.queryBuilder()
                                .where(
                                    AppointmentDao.Properties.EventId.eq(selectedEvent.id),
                                    AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(configurationId),
                                    AppointmentDao.Properties.AttendeeUserId.eq(myUserId),
                                    AppointmentDao.Properties.IsActive.eq(true),
                                    AppointmentDao.Properties.IsCanceled.eq(false)
                                ).list().mapNotNull { it.hostUserId }
                            // Cleared before refilling, so the sets hold only bookings from this
                            // query. Unlike the count above, that query does not filter on
                            // appointment type or hidden state.
                            meetingsBookedWithHosts.clear()
                            meetingsBookedWithHosts.addAll(bookedHostIds)
                            meetingsBookedWithExhibitors.clear()
                            // Built from all potential hosts rather than the filtered list, so an
                            // exhibitor is marked booked whatever filters are on; for example, a
                            // booking with host "u1" whose exhibitorId is 7 puts 7 in the set, and
                            // hosts without an exhibitor id add nothing.
                            meetingsBookedWithExhibitors.addAll(potentialHosts.filter { it.userId in bookedHostIds }.mapNotNull { it.exhibitorId })

                            // Starts as the search result, then each enabled filter replaces its
                            // contents, so the filters combine as AND.
                            val relevantHosts = mutableListOf<HostedAppointmentHost>()

                            // Filter by free text search
                            val searchText = controlPanel?.activeSearch?.trim()?.toString()
                            // A null or blank search keeps every potential host.
                            if (searchText.isNullOrBlank()) {
                                relevantHosts.addAll(potentialHosts)
                            }
                            else {
                                // Case-sensitive substring match of the trimmed search text
                                // against each host's toString() output.
                                relevantHosts.addAll(potentialHosts.filter { host ->
                                    host.toString().contains(searchText)
                                })
                            }

                            // Filter for hosts with some availability today
                            if (filterAvailableToday) {
                                // Collects hosts with at least one open slot today that has not
                                // yet ended; each host is added at most once, because the loops
                                // break right after adding.
                                val hostsWithAvailability = mutableListOf<HostedAppointmentHost>()

                                // Unavailable and occupied slots for the whole event and every
                                // user; the per-host match happens later through userId.
                                val unavailableTimes = daoSession
                                    .hostedAppointmentUnavailableTimeSlotDao.queryBuilder()
                                    .where(
                                        HostedAppointmentUnavailableTimeSlotDao.Properties.EventId.eq(
                                            selectedEvent.id
                                        ),
                                        HostedAppointmentUnavailableTimeSlotDao.Properties.IsActive.eq(
                                            true
                                        )
                                    )
                                    .orderAsc(HostedAppointmentUnavailableTimeSlotDao.Properties.StartTime)
                                    .list()
                                val occupiedTimes = daoSession
                                    .hostedAppointmentOccupiedTimeSlotDao.queryBuilder()
                                    .where(
                                        HostedAppointmentOccupiedTimeSlotDao.Properties.EventId.eq(
                                            selectedEvent.id
                                        ),
                                        HostedAppointmentOccupiedTimeSlotDao.Properties.IsActive.eq(
                                            true
                                        )
                                    )
                                    .orderAsc(HostedAppointmentOccupiedTimeSlotDao.Properties.StartTime)
                                    .list()

                                // Both kinds are wrapped as UnavailableSlot with the event offset,
                                // so they can be compared uniformly against generated slots.
                                val allTimesUnavailable = mutableListOf<UnavailableSlot>()
                                allTimesUnavailable.addAll(unavailableTimes.map { unavailable ->
                                    UnavailableSlot(
                                        unavailable,
                                        zoneOffset
                                    )
                                })
                                allTimesUnavailable.addAll(occupiedTimes.map { occupied ->
                                    UnavailableSlot(occupied, zoneOffset)
                                })

                                // Hours belong to the configuration, not to a host, so every host
                                // is walked over the same hours.
                                val selectedEventHours = daoSession
                                    .hostedAppointmentHoursDao.queryBuilder()
                                    .where(
                                        HostedAppointmentHoursDao.Properties.EventId.eq(selectedEvent.id),
                                        HostedAppointmentHoursDao.Properties.HostedAppointmentConfigurationId.eq(
                                            configurationId
                                        )
                                    )
                                    .orderAsc(HostedAppointmentHoursDao.Properties.StartTime).list()
                                // Keeps hours that start on today's date in the event's offset;
                                // for example, at 23:30Z with an offset of +02:00, "today" is
                                // already the next calendar day.
                                val todaysHours = selectedEventHours.filter {
                                    it.startTime.toOffsetDateTime(
                                        zoneOffset,
                                        zoneOffset
                                    ).toLocalDate()
                                        .isEqual(Instant.now().atOffset(zoneOffset).toLocalDate())
                                }

                                // Walk through time slots at appropriate intervals for each host to whittle down the
                                // list of available ones.
                                potentialHostLoop@ for (potentialHost in relevantHosts) {
                                    // Slots step by durationMinutes from the record's start while
                                    // the start is before the end; 09:00–10:00 at 20 minutes gives
                                    // 09:00, 09:20 and 09:40, and at 25 minutes the last slot,
                                    // 09:50–10:15, runs past the end.
                                    hoursLoop@ for (hoursRecord in todaysHours) {
                                        val slotStart = hoursRecord.startTime.toOffsetDateTime(zoneOffset, zoneOffset)
                                        val slotEnd = hoursRecord.endTime.toOffsetDateTime(zoneOffset, zoneOffset)
                                        var slot = slotStart
                                        while (slot.isBefore(slotEnd)) {
                                            val nextSlot =
                                                slot.plus(hoursRecord.durationMinutes.toLong(), ChronoUnit.MINUTES)

                                            // Skip slots that exactly match an unavailable or occupied slot of
                                            // this host.
                                            val foundOverlap = allTimesUnavailable.any { overlap ->
                                                !(
                                                        (overlap.userId != potentialHost.userId) ||
                                                                (overlap.startTime.toInstant() != (slot.toInstant())) ||
                                                                (overlap.endTime.toInstant() != (nextSlot.toInstant()))
                                                        )
                                            }
                                            // The slot must advance before continue, or the while
                                            // loop would test the same slot again.
                                            if (foundOverlap) {
                                                slot = nextSlot
                                                continue
                                            }

                                            // Check if the slot is in the past
                                            if (nextSlot.toInstant().isAfter(nowInstant)) {
                                                // A slot counts if it ends after now, so one already
                                                // in progress counts; at 09:30 the 09:20–09:40 slot
                                                // qualifies.
                                                hostsWithAvailability.add(potentialHost)
                                            }

                                            // Reached right after the add, so the first open slot
                                            // ends the search for this host.
                                            if (hostsWithAvailability.contains(potentialHost)) {
                                                // There's at least one valid opening for this host, so there's no need to do
                                                // more checking
                                                Timber.d(
                                                    "Found an opening for host ${potentialHost.givenName} ${potentialHost.familyName}, so skipping the rest of the loop"
                                                )
                                                // Leaves both the while loop and the hours loop,
                                                // moving on to the next host.
                                                break@hoursLoop
                                            }

                                            slot = nextSlot
                                        }

                                        if (hostsWithAvailability.contains(potentialHost)) {
                                            // There's at least one valid opening for this host, so there's no need to do
                                            // more checking
                                            break@hoursLoop
                                        }
                                    }
                                }
                                // Hosts with no hours today, or only blocked or past slots, drop
                                // out; the order of relevantHosts is kept.
                                relevantHosts.clear()
                                relevantHosts.addAll(hostsWithAvailability)
                                Timber.d("Done with filtering hosts by today's availability")
                            }

                            // Filter for booked meetings (historical and/or future)
                            if (filterBookedMeetings) {
                                // Unlike the count above, this query does not exclude hidden
                                // appointments. It is limited to the current user as attendee.
                                val meetingsBooked = daoSession.appointmentDao.queryBuilder()
                                    .where(
                                        AppointmentDao.Properties.AttendeeUserId.eq(myUserId),
                                        AppointmentDao.Properties.IsCanceled.eq(false),
                                        AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(
                                            configurationId
                                        ),
                                        AppointmentDao.Properties.EventId.eq(
                                            selectedEvent.id
                                        ),
                                        AppointmentDao.Properties.IsActive.eq(true),
                                        AppointmentDao.Properties.AppointmentType.eq("HostedAppointment")
                                    )
                                    .list()
                                // A meeting without a host user id adds null, which matches no
                                // host here.
                                val relevantHostUserIds =
                                    meetingsBooked.map { meeting -> meeting.hostUserId }
                                // Applied after the search and availability filters, so a host
                                // must pass all of them, and the list order is kept.
                                val bookedMeetingHosts =
                                    relevantHosts.filter { host -> relevantHostUserIds.contains(host.userId) }
                                relevantHosts.clear()
                                relevantHosts.addAll(bookedMeetingHosts)
                            }

                            if (filterGroupByExhibitor.value) {
                                // Only the first 999 hosts contribute exhibitor ids to the IN
                                // clause. Repeated ids yield a single exhibitor, and the result
                                // order comes from the query, not from host order.
                                val relevantExhibitors = daoSession.exhibitorDao.queryBuilder()
                                    .where(
                                        ExhibitorDao.Properties.EventId.eq(selectedEvent.id),
                                        ExhibitorDao.Properties.IsActive.eq(true),
                                        ExhibitorDao.Properties.Id.`in`(relevantHosts.take(999).mapNotNull { host -> host.exhibitorId })
                                    )
                                    .list()

                                // Only in grouped mode is the user told that hosts beyond 999 were
                                // left out.
                                if (relevantHosts.size > 999) {
                                    context.toast(R.string.ApptAttendeeTooManyHostsToDisplay)
                                }

                                // Only the exhibitor list is replaced here; the host list keeps
                                // whatever it held, and the screen chooses the list by the
                                // grouping flag.
                                displayExhibitors.clear()
                                displayExhibitors.addAll(relevantExhibitors.map { ex ->
                                    DisplayExhibitor(
                                        ex.id,
                                        ex.getName(),
                                        ex.logoUrl.withMaxSize(600)
                                    )
                                })
                            } else {
                                // Ungrouped mode replaces only the host list; logo URLs pass
                                // through withMaxSize with 600, photos with 400.
                                displayHosts.clear()
                                displayHosts.addAll(relevantHosts.map { host ->
                                    DisplayPerson(
                                        host.userId,
                                        host.exhibitorId,
                                        host.givenName,
                                        host.familyName,
                                        host.title,
                                        host.organization,
                                        host.photoUrl.withMaxSize(400),
                                        host.logoUrl.withMaxSize(600)
                                    )
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or no event is selected; it is the selected event
     * inside the inner let.
     */
    private fun onHostClicked(userId: String) {
        activity?.let {
            EFApp.getInstance().selectedEvent?.let {
                val intent = Intent(
                    activity, HostedAppointmentsAttendeeHostSlotsListActivity::class.java
                )
                // The slot list receives the host, the configuration and the event through these
                // extras.
                intent.putExtra("HostID", userId)
                intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
                intent.putExtra("ContextEventID", it.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Same flow as onHostClicked, except it passes the exhibitor's Long id under "ExhibitorID" and
     * opens the exhibitor slot list.
     */
    private fun onExhibitorClicked(exhibitorId: Long) {
        activity?.let {
            EFApp.getInstance().selectedEvent?.let {
                val intent = Intent(
                    activity, HostedAppointmentsAttendeeExhibitorSlotsListActivity::class.java
                )
                intent.putExtra("ExhibitorID", exhibitorId)
                intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
                intent.putExtra("ContextEventID", it.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Registered in onCreate. onCreateMenu stores the menu and then calls tryUpdateMenu, because
     * loadData may already have run before the menu existed.
     */
    private val menuProvider: MenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.hosted_appointments_attendee_dashboard, menu)
            optionsMenu = menu

            tryUpdateMenu()
        }

        override fun onMenuItemSelected(item: MenuItem): Boolean {
            // Reports the event as handled only for the invitations item; the inner return returns
            // from onMenuItemSelected.
            return when (item.itemId) {
                R.id.invitations -> {
                    openInvitationsList()
                    return true
                }
                else -> false
            }
        }
    }

    /**
     * Passes the configuration id under "id", the same key this fragment reads from its arguments.
     */
    private fun openInvitationsList() {
        activity?.let {
            EFApp.getInstance().selectedEvent?.let {
                val intent = Intent(
                    activity, HostedAppointmentsAttendeeInvitationsListActivity::class.java
                )
                intent.putExtra("id", hostedAppointmentConfigurationId)
                intent.putExtra("ContextEventID", it.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Called from onCreateMenu and from loadData in either order, so it quietly does nothing while
     * the configuration, menu, profile id or activity is missing.
     */
    private fun tryUpdateMenu() {
        activity?.let { activity ->
            EFApp.getInstance().selectedEvent?.let { selectedEvent ->
                EFApp.getInstance().daoSession.also { daoSession ->
                    if (hostedAppointmentConfiguration == null) {
                        // Exits tryUpdateMenu itself, since the enclosing lets and also are
                        // inline.
                        return
                    }

                    EFAccountManager.getMyProfile(activity)?.id?.let {
                        optionsMenu?.findItem(R.id.invitations)?.let { invitationMenu ->
                            if (!hostedAppointmentConfiguration!!.hasInvitations) {
                                invitationMenu.isVisible = false
                                invitationMenu.isEnabled = false
                                return
                            } else {
                                invitationMenu.isVisible = true
                                invitationMenu.isEnabled = true
                            }

                            // Unseen invitations to the current user are those whose Seen flag is
                            // null or false; greenDAO ANDs this whereOr group with the where
                            // conditions.
                            val invitations =
                                daoSession.hostedAppointmentInvitationDao.queryBuilder()
                                    .where(
                                        HostedAppointmentInvitationDao.Properties.EventId.eq(
                                            selectedEvent.id
                                        ),
                                        HostedAppointmentInvitationDao.Properties.HostedAppointmentConfigurationId.eq(
                                            hostedAppointmentConfiguration!!.id
                                        ),
                                        HostedAppointmentInvitationDao.Properties.IsActive.eq(true),
                                        HostedAppointmentInvitationDao.Properties.RecipientUserId.eq(
                                            it
                                        )
                                    )
                                    .whereOr(
                                        HostedAppointmentInvitationDao.Properties.Seen.isNull(),
                                        HostedAppointmentInvitationDao.Properties.Seen.eq(false)
                                    )
                                    .list()
                            // Any active hosted appointment of the current user with a host in this
                            // configuration counts. An unseen invitation from that host
                            // then does not mark the icon unread.
                            val acceptedInvitations =
                                daoSession.appointmentDao.queryBuilder()
                                    .where(
                                        AppointmentDao.Properties.EventId.eq(selectedEvent.id),
                                        AppointmentDao.Properties.AttendeeUserId.eq(it),
                                        AppointmentDao.Properties.IsActive.eq(true),
                                        AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                                        AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(
                                            hostedAppointmentConfiguration!!.id
                                        ),
                                        AppointmentDao.Properties.HostUserId.isNotNull()
                                    )
                                    .list()
                            // Host user ids of the user's active hosted appointments, used to
                            // ignore unseen invitations from hosts already met through an
                            // appointment.
                            val acceptedHostUserIds =
                                acceptedInvitations.map { invitation -> invitation.hostUserId }
                            // The first unseen invitation whose host has no such appointment sets
                            // the unread icon and returns; for example, with unseen invitations
                            // from A and B and an appointment with A only, B triggers it.
                            for (invitation in invitations) {
                                if (!acceptedHostUserIds.contains(invitation.hostUserId)) {
                                    invitationMenu.icon =
                                        AppCompatResources.getDrawable(
                                            activity,
                                            R.drawable.appointments_invitations_unread
                                        )
                                    return
                                }
                            }
                            // Reached when there are no unseen invitations or all of them come
                            // from hosts already booked.
                            invitationMenu.icon = AppCompatResources.getDrawable(
                                activity,
                                R.drawable.appointments_invitations
                            )
                        }
                    }
                }
            }
        }
    }
}
