/*
 * Shows the signed-in attendee's received invitations for one appointment configuration, built
 * from the local database. onCreate checks the intent extra, the signed-in profile and the
 * selected event, stores the ids and loads the configuration's wording, then sets up Compose.
 * onResume then calls loadData, which fills the observable invitations list that Layout reads.
 * Tapping a row goes through onInvitationClicked, which writes the seen flag to the database and
 * opens the host slots screen. The lateinit ids must be set before loadData runs, and the
 * isInitialized check in onResume ensures this.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.HostedAppointmentInvitation
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentInvitationDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptReceivedInvitation
import com.telrerix.eventsential.ui.compose.theme.ApptColors
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize

import timber.log.Timber

/**
 * The invitations to book that hosts of one configuration (extra "id") sent the signed-in
 * attendee, newest first. Opening one marks it seen and shows that host's free slots.
 */
class HostedAppointmentsAttendeeInvitationsListActivity : EventBaseActivity() {

    /** One received invitation with the host who sent it. */
    private class ReceivedInvitation(val invitation: HostedAppointmentInvitation, val host: DisplayPerson)

    /**
     * Set only after onCreate's checks pass; loadData and onInvitationClicked read it.
     */
    private lateinit var hostedAppointmentConfigurationId: String
    private lateinit var myUserId: String
    /**
     * Starts from the defaults and is replaced in onCreate only when the configuration row is
     * found, so a missing row still gives a working screen with default wording.
     */
    private var terminology = ApptTerminology.defaults(null)
    /**
     * Resolved once in onCreate; Layout only reads it.
     */
    private var screenTitle = ""

    /**
     * Snapshot-state list: Layout reads it, so clearing and refilling it in loadData recomposes
     * the screen. Changing a field of an element, such as seen, does not by itself trigger
     * recomposition; the reload on resume does.
     */
    private val invitations = mutableStateListOf<ReceivedInvitation>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)
        screenTitle = getString(R.string.ApptAttendeeInvitationsScreenTitle)

        val configurationId = intent.getStringExtra("id")
        val userId = EFAccountManager.getMyProfile(this)?.id
        // Any one of these missing ends the screen before the lateinit fields are set. A blank id
        // such as " " fails isNullOrBlank just like a missing extra.
        if (configurationId.isNullOrBlank() || userId == null || EFApp.instance.selectedEvent == null) {
            Timber.e("Required intent information is missing!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        hostedAppointmentConfigurationId = configurationId
        myUserId = userId
        // unique() gives null when no configuration has this id, and then terminology keeps its
        // defaults.
        EFApp.instance.daoSession.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(configurationId))
            .unique()
            ?.let { terminology = ApptTerminology.fromConfig(this, it) }

        // Nothing is loaded here; onResume, which runs after onCreate, performs the first
        // loadData.
        setContent {
            Layout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on return so invitations opened meanwhile lose their unread dot.
        if (this::myUserId.isInitialized) {
            loadData()
        }
    }

    /**
     * Active invitations to the signed-in user for this configuration whose host is still an
     * active host here.
     */
    private fun loadData() {
        // Returns without touching the list if no event is selected, so the previous contents stay
        // shown.
        val event = EFApp.instance.selectedEvent ?: return
        val daoSession = EFApp.instance.daoSession
        // Newest first by descending Id. That order carries into the list because mapNotNull keeps
        // the order of its input.
        val received = daoSession.hostedAppointmentInvitationDao.queryBuilder()
            .where(
                HostedAppointmentInvitationDao.Properties.EventId.eq(event.id),
                HostedAppointmentInvitationDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId),
                HostedAppointmentInvitationDao.Properties.RecipientUserId.eq(myUserId),
                HostedAppointmentInvitationDao.Properties.IsActive.eq(true)
            )
            .orderDesc(HostedAppointmentInvitationDao.Properties.Id)
            .list()
        // Clearing and then adding all at once replaces the previous load, so each resume does not
        // append duplicates.
        invitations.clear()
        // Runs one host query per invitation. An invitation whose sender has no active host row
        // for this event and configuration maps to null and is dropped: three received, with one
        // host deactivated, show two rows. Missing names become empty strings, and a null
        // isBookable counts as bookable.
        invitations.addAll(received.mapNotNull { invitation ->
            daoSession.hostedAppointmentHostDao.queryBuilder()
                .where(
                    HostedAppointmentHostDao.Properties.EventId.eq(event.id),
                    HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId),
                    HostedAppointmentHostDao.Properties.UserId.eq(invitation.hostUserId),
                    HostedAppointmentHostDao.Properties.IsActive.eq(true)
                )
                .limit(1)
                .unique()
                ?.let { host ->
                    ReceivedInvitation(
                        invitation,
                        DisplayPerson(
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
                    )
                }
        })
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // Layout reads invitations, so each loadData switches between the empty message and the
        // list as needed.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(screenTitle) },
                    navigationIcon = {
                        IconButton(
                            onClick = { finish() },
                            content = HostedAppointmentsAttendeeInvitationsListActivityLambdas.backArrowIcon
                        )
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
            if (invitations.isEmpty()) {
                // Shown while the list is empty, either because loadData found no invitation with
                // an active host or because it has not filled the list yet.
                Text(
                    text = getString(R.string.ApptAttendeeInvitationsNoItems),
                    modifier = Modifier.padding(innerPadding).padding(16.dp),
                    color = ApptColors.tertiary,
                    fontSize = 16.sp
                )
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                    // A row counts as unread while seen is false or null. A divider follows every
                    // row, including the last.
                    items(invitations) { item ->
                        ApptReceivedInvitation(
                            host = item.host,
                            message = item.invitation.message,
                            isUnread = item.invitation.seen != true,
                            onClicked = { onInvitationClicked(item.invitation) },
                            terminology = terminology,
                            brandingColor = Color(brandingColor)
                        )
                        HorizontalDivider(color = ApptColors.gray_200)
                    }
                }
            }
        }
    }

    /** Marks the invitation seen and opens the inviting host's free slots. */
    private fun onInvitationClicked(invitation: HostedAppointmentInvitation) {
        val event = EFApp.instance.selectedEvent ?: return
        // Writes only when the flag changes, so reopening a seen invitation causes no database
        // update. The in-memory object changes too, and the dot goes away once onResume reloads.
        if (invitation.seen != true) {
            invitation.seen = true
            EFApp.instance.daoSession.hostedAppointmentInvitationDao.update(invitation)
        }
        // The host slots screen gets the sender's user id, this configuration and the event as
        // extras, and is started without expecting a result.
        val intent = Intent(this, HostedAppointmentsAttendeeHostSlotsListActivity::class.java)
        intent.putExtra("HostID", invitation.hostUserId)
        intent.putExtra("ConfigID", hostedAppointmentConfigurationId)
        intent.putExtra("ContextEventID", event.id)
        startActivity(intent)
    }
}
