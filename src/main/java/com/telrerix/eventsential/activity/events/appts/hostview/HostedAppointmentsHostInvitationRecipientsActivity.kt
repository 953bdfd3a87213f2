/*
 * Lets a host choose which eligible attendees to invite under one hosted appointment
 * configuration, then passes the choice to HostedAppointmentsHostInvitationSendActivity. onCreate
 * checks the intent and the selected event, loads both configurations from greenDAO, and finishes
 * early if any is missing. It then wires the filter and control panels and binds a Compose screen
 * to snapshot state lists and counters. loadData rebuilds the attendee list, the already-invited
 * and already-booked sets and the invitation counts; the control panel callback and onResume both
 * call it. Clicking a row toggles its selection and recalculates the counts, and the send button
 * forwards the selected IDs.
 */
package com.telrerix.eventsential.activity.events.appts.hostview

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.FilterableListActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityAppointmentHostInvitationRecipientsBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentEligibleAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentInvitationConfig
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentEligibleAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentInvitationConfigDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentInvitationDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.appts.ApptInvitationsSendListScreen
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools

import java.util.ArrayList
import java.util.Comparator

import kotlin.math.max

import timber.log.Timber

class HostedAppointmentsHostInvitationRecipientsActivity : FilterableListActivity() {
    private lateinit var binding: ActivityAppointmentHostInvitationRecipientsBinding

    /**
     * These lateinit fields are assigned only in onCreate, after their null checks pass; loadData
     * reads hostedAppointmentConfigurationId and event.
     */
    private lateinit var hostedAppointmentConfiguration: HostedAppointmentConfiguration
    private lateinit var hostedAppointmentInvitationConfiguration: HostedAppointmentInvitationConfig
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var event: Event
    private lateinit var terminology: ApptTerminology

    /**
     * Starts false, so every active attendee is listed; each "ApptsHideAlreadyBooked" event from
     * the control panel flips it and reloads.
     */
    private var hideAlreadyBooked: Boolean = false

    /**
     * These snapshot lists are read by the Compose screen, so changing their contents recomposes
     * it; loadData and onResume clear and refill them in place rather than replacing them.
     */
    private val listItems = mutableStateListOf<HostedAppointmentEligibleAttendee>()
    /**
     * Holds the registrant IDs the host has ticked; onItemClicked toggles entries and onResume
     * empties it.
     */
    private val selectedRecipientRegistrantIds = mutableStateListOf<Long>()
    private val registrantIdsWithSentInvitations = mutableStateListOf<Long>()
    private val userIdsWithBookedMeetings = mutableStateListOf<String>()

    /**
     * Three linked counters. The total comes from the invitation config's maxInvitations; the
     * other two are derived in calculateInvitationsRemaining.
     */
    private var invitationsRemaining = mutableIntStateOf(0)
    private var invitationsMaximumSelectable = mutableIntStateOf(0)
    private var invitationsTotalAllowed = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =
            ActivityAppointmentHostInvitationRecipientsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        setControlPanel(binding.controlPanel.controlPanel)

        val selectedEvent = EFApp.instance.selectedEvent
        // The "ConfigID" extra is required; without it or a selected event, the screen shows an
        // error and closes.
        val hostedAppointmentConfigurationId = intent.getStringExtra("ConfigID")
        if (hostedAppointmentConfigurationId == null ||
            selectedEvent == null
        ) {
            Timber.e("Required intent information is missing!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        } else {
            this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId
            this.event = selectedEvent
        }

        // Matches by both event ID and configuration ID; unique() gives null when no row matches,
        // which ends the activity.
        val hostedAppointmentConfiguration = EFApp.instance.daoSession
            .hostedAppointmentConfigurationDao.queryBuilder()
            .where(
                HostedAppointmentConfigurationDao.Properties.EventId.eq(selectedEvent.id),
                HostedAppointmentConfigurationDao.Properties.Id.eq(hostedAppointmentConfigurationId)
            ).unique()

        if (hostedAppointmentConfiguration == null) {
            Timber.e("Failed to load hosted appointment configuration!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        } else {
            this.hostedAppointmentConfiguration = hostedAppointmentConfiguration
            this.terminology = ApptTerminology.fromConfig(this, hostedAppointmentConfiguration)
        }

        // Keeps only invitation configs whose HostRoleId is one of the user's roles for this
        // event, sorts them by Priority descending and takes the first. A user with no matching
        // role gets null and the screen closes.
        val hostedAppointmentInvitationConfiguration = EFApp.instance.daoSession
            .hostedAppointmentInvitationConfigDao
            .queryBuilder()
            .where(
                HostedAppointmentInvitationConfigDao.Properties.EventId.eq(selectedEvent.id),
                HostedAppointmentInvitationConfigDao.Properties.HostedAppointmentConfigurationId.eq(
                    hostedAppointmentConfigurationId
                ),
                HostedAppointmentInvitationConfigDao.Properties.HostRoleId.`in`(Tools.getUserRoles(this.event.id))
            )
            .orderDesc(HostedAppointmentInvitationConfigDao.Properties.Priority)
            .list()
            .take(1)
            .firstOrNull()

        if (hostedAppointmentInvitationConfiguration == null) {
            Timber.e("Failed to load hosted appointment invitation configuration!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        } else {
            this.hostedAppointmentInvitationConfiguration = hostedAppointmentInvitationConfiguration
            // This is the cap on invitations; the selectable and remaining counts are computed
            // from it.
            invitationsTotalAllowed.intValue = hostedAppointmentInvitationConfiguration.maxInvitations
        }

        val actionBar = setUpActionBar(binding.toolbar.toolbar, brandingColor, false)
        actionBar?.title = getString(
            R.string.ApptInvitationsSendScreenTitle,
            terminology.nounTermSingular
        )

        // Filter Panel Handling
        binding.filterPanel.apply {
            assignFilterPanelViews(
                binding.controlPanel.controlPanel,
                filterPanelContent,
                filterListView,
                filterCloseButton,
                filterClearButton,
                filterTopBar
            )
        }
        setUpFilterControls()

        // Control Panel Handling
        val controlPanel = getControlPanel()
        controlPanel?.also {
            // Every key ends in loadData, including unrecognized ones, which are also logged. The
            // hide toggle flips its flag before reloading so the new filter applies.
            it.configure(
                { key: String, _: Any? ->
                    if (key == "EventDataChanged") {
                        loadData()
                    } else if (key == "ApptsHideAlreadyBooked") {
                        hideAlreadyBooked = !hideAlreadyBooked
                        loadData()
                    } else {
                        Timber.e("Received unrecognized event from control panel ($key)")
                        loadData()
                    }
                },
                brandingColor,
                true,
                false,
                false,
                customToggles = arrayListOf(
                    Pair(
                        "ApptsHideAlreadyBooked",
                        getString(R.string.ListHideAlreadyBookedLabel, terminology.verbTermPast)
                    )
                )
            )
        }

        // The lambda reads the state lists and intValue properties, so any change to them
        // recomposes the screen with fresh values.
        binding.composeView.setContent {
            ApptInvitationsSendListScreen(
                items = listItems.map {
                    DisplayRegistrant(
                        it.registrantId,
                        it.userId,
                        null,
                        it.givenName,
                        it.familyName,
                        it.title,
                        it.organization,
                        it.photoUrl.withMaxSize(400),
                        null
                    )
                },
                selectedItems = selectedRecipientRegistrantIds,
                registrantsAlreadyInvited = registrantIdsWithSentInvitations,
                userIdsAlreadyBooked = userIdsWithBookedMeetings,
                onItemClick = ::onItemClicked,
                onSendClick = ::onSendButtonClicked,
                remainingInvites = invitationsRemaining.intValue,
                maxSelectable = invitationsMaximumSelectable.intValue,
                maxInvites = invitationsTotalAllowed.intValue,
                terminology = terminology,
                brandingColor = Color(brandingColor)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen, for example from the send screen, starts with no selection;
        // loadData then recalculates the counts from that empty selection.
        selectedRecipientRegistrantIds.clear()
        loadData()
    }

    private fun loadData() {
        // With no profile or profile ID it returns early, leaving the previous list and counts on
        // screen.
        val myUserProfile = EFAccountManager.getMyProfile(this) ?: return
        val myUserId = myUserProfile.id ?: return

        // Loads the active eligible attendees for this configuration and event into an ArrayList
        // so they can be filtered, sorted and pruned in place.
        val dbItems = EFApp.instance.daoSession
            .hostedAppointmentEligibleAttendeeDao
            .queryBuilder()
            .where(
                HostedAppointmentEligibleAttendeeDao.Properties.HostedAppointmentConfigurationId.eq(
                    hostedAppointmentConfigurationId
                ),
                HostedAppointmentEligibleAttendeeDao.Properties.EventId.eq(event.id),
                HostedAppointmentEligibleAttendeeDao.Properties.IsActive.eq(true)
            )
            .list()
            .toCollection(ArrayList())

        // Search
        val listFilter = getControlPanel()?.getActiveSearch()
        // A null or blank search skips filtering. Otherwise it keeps entities whose toString()
        // contains the search text, ignoring case; the non-null assertion holds because of this
        // check.
        if (listFilter.isNullOrBlank().not()) {
            val filteredList = dbItems.filter {
                it.toString().contains(listFilter!!, ignoreCase = true)
            }
            dbItems.clear()
            dbItems.addAll(filteredList)
        }

        // Sorting
        dbItems.sortWith(RecipientsComparator())

        // Populate list of registrants who have already been sent an invitation
        val sentInvitations = EFApp.instance.daoSession.hostedAppointmentInvitationDao
            .queryBuilder()
            .where(
                HostedAppointmentInvitationDao.Properties.EventId.eq(event.id),
                HostedAppointmentInvitationDao.Properties.HostedAppointmentConfigurationId.eq(
                    hostedAppointmentConfigurationId
                ),
                HostedAppointmentInvitationDao.Properties.HostUserId.eq(myUserId)
            )
            .list()
        // Invitations this host has already sent under this configuration; their recipient IDs
        // drive the "already invited" marks and lower the selectable count.
        registrantIdsWithSentInvitations.clear()
        registrantIdsWithSentInvitations.addAll(sentInvitations.map { it.recipientRegistrantId })

        // Update list of userids with booked appointments that can't be re-invited
        val myAppointments = EFApp.instance.daoSession.appointmentDao.queryBuilder()
            .where(
                AppointmentDao.Properties.EventId.eq(event.id),
                AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(
                    hostedAppointmentConfigurationId
                ),
                AppointmentDao.Properties.HostUserId.eq(myUserId),
            )
            .list().map { it.apiId }

        // Two steps: the apiIds of appointments this host owns under this configuration, then the
        // user IDs on their attendee records that are not marked canceled.
        val myAttendeeRecords = EFApp.instance.daoSession.hostedAppointmentAttendeeDao.queryBuilder()
            .where(
                HostedAppointmentAttendeeDao.Properties.IsCanceled.notEq(true),
                HostedAppointmentAttendeeDao.Properties.AppointmentId.`in`(myAppointments)
            ).list()
            .map { it.userId }

        userIdsWithBookedMeetings.clear()
        userIdsWithBookedMeetings.addAll(myAttendeeRecords)

        // When hiding, it drops attendees in either set: booked ones matched by userId, and
        // already-invited ones matched by registrantId.
        if (hideAlreadyBooked) {
            dbItems.removeIf {
                it.userId in myAttendeeRecords
            }
            dbItems.removeIf {
                it.registrantId in registrantIdsWithSentInvitations
            }
        }

        // Runs after registrantIdsWithSentInvitations has been refreshed, so the counts use the
        // current sent total.
        calculateInvitationsRemaining()

        listItems.clear()
        listItems.addAll(dbItems)
    }

    private fun calculateInvitationsRemaining() {
        // Each result is floored at zero. For example, 10 allowed with 3 already sent gives 7
        // selectable; with 2 selected, 5 remain. With 10 allowed and 12 sent, both counts are 0.
        invitationsMaximumSelectable.intValue = max(
            invitationsTotalAllowed.intValue - registrantIdsWithSentInvitations.size,
            0
        )
        invitationsRemaining.intValue = max(
            invitationsMaximumSelectable.intValue - selectedRecipientRegistrantIds.size,
            0
        )
    }

    /**
     * Sorts by family name, then given name, ignoring case in both, and breaks remaining ties by
     * hashCode. For example, "smith, Anna" comes before "Smith, bob", because the family names
     * match ignoring case and "Anna" sorts before "bob". Two entries whose hashCodes are equal
     * compare as 0.
     */
    private inner class RecipientsComparator : Comparator<HostedAppointmentEligibleAttendee> {
        override fun compare(
            o1: HostedAppointmentEligibleAttendee,
            o2: HostedAppointmentEligibleAttendee
        ): Int {
            return if (!o1.familyName.equals(o2.familyName, ignoreCase = true)) {
                o1.familyName.compareTo(o2.familyName, ignoreCase = true)
            } else if (!o1.givenName.equals(o2.givenName, ignoreCase = true)) {
                o1.givenName.compareTo(o2.givenName, ignoreCase = true)
            } else {
                o1.hashCode().compareTo(o2.hashCode())
            }
        }
    }

    // Event Handlers
    private fun onItemClicked(id: Long) {
        // Toggles the ID in or out of the selection; calculateInvitationsRemaining then updates
        // the remaining count shown on screen.
        if (selectedRecipientRegistrantIds.contains(id)) {
            selectedRecipientRegistrantIds.remove(id)
        } else {
            selectedRecipientRegistrantIds.add(id)
        }

        calculateInvitationsRemaining()
    }

    private fun onSendButtonClicked() {
        // Copies the current selection into a LongArray for the "Recipients" extra; "ConfigID" and
        // the "Remaining" count go with it.
        val recipients = selectedRecipientRegistrantIds.toLongArray()
        val intent = Intent(
            this@HostedAppointmentsHostInvitationRecipientsActivity,
            HostedAppointmentsHostInvitationSendActivity::class.java
        )
        intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
        intent.putExtra("Recipients", recipients)
        intent.putExtra("Remaining", invitationsRemaining.intValue)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow closes this screen; all other items go to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
