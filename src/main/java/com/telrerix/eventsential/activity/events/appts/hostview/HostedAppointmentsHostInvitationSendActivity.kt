/*
 * Builds a confirmation screen from intent extras and the local database, then sends invitations
 * through the API on request. onCreate checks the extras, loads the configuration for its wording
 * and resolves the picked registrant ids into DisplayRegistrant rows; Layout passes these to
 * ApptInvitationsSendConfirmScreen. Pressing send runs onSendClicked, which calls sendInvitations
 * on the IO dispatcher and returns to the main thread to report the outcome. isCommunicating is
 * the only Compose state and stays true while a request is in flight.
 */
package com.telrerix.eventsential.activity.events.appts.hostview

import android.content.Context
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
import androidx.lifecycle.lifecycleScope

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.HostedAppointmentInvitation
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentEligibleAttendeeDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.appts.ApptInvitationsSendConfirmScreen
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * A host confirms and sends invitations to book with them, for one configuration ("ConfigID"),
 * to the registrants picked on the recipients screen ("Recipients", registrant ids), with an
 * optional message. "Remaining" is how many invitations the host has left after these.
 */
class HostedAppointmentsHostInvitationSendActivity : EventBaseActivity() {

    private lateinit var hostedAppointmentConfigurationId: String
    private var terminology = ApptTerminology.defaults(null)
    /**
     * Kept in the order of the Recipients extra. Registrants without an eligible-attendee row for
     * this event and configuration are left out.
     */
    private var recipients: List<DisplayRegistrant> = emptyList()
    private var remaining = 0
    /**
     * Example: Remaining 3 with 2 recipient ids gives maxInvites 5, the allowance before this
     * send. It is counted from the ids in the extra, not from how many recipients resolved.
     */
    private var maxInvites = 0
    /**
     * Compose state, so setting it recomposes the confirm screen.
     */
    private val isCommunicating = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)

        val event = EFApp.instance.selectedEvent
        val configurationId = intent.getStringExtra("ConfigID")
        val registrantIds = intent.getLongArrayExtra("Recipients")
        // An empty id array counts as missing, so the screen never opens with nobody to invite.
        if (event == null || configurationId == null || registrantIds == null || registrantIds.isEmpty()) {
            Timber.e("Required intent information is missing!")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        hostedAppointmentConfigurationId = configurationId
        // Defaults to 0 when the extra is absent.
        remaining = intent.getIntExtra("Remaining", 0)
        maxInvites = remaining + registrantIds.size

        val daoSession = EFApp.instance.daoSession
        val configuration = daoSession.hostedAppointmentConfigurationDao.queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.Id.eq(configurationId))
            .unique()
        // Unlike the invitations list, this screen closes when the configuration is missing.
        if (configuration == null) {
            Timber.e("Failed to load hosted appointment configuration $configurationId")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        terminology = ApptTerminology.fromConfig(this, configuration)

        // Kept in the order the host picked them.
        val attendees = daoSession.hostedAppointmentEligibleAttendeeDao.queryBuilder()
            .where(
                HostedAppointmentEligibleAttendeeDao.Properties.EventId.eq(event.id),
                HostedAppointmentEligibleAttendeeDao.Properties.HostedAppointmentConfigurationId.eq(configurationId),
                HostedAppointmentEligibleAttendeeDao.Properties.RegistrantId.`in`(registrantIds.toList())
            )
            .list()
            .associateBy { it.registrantId }
        // Walking registrantIds, rather than the unordered query result, keeps the host's pick
        // order. An id repeated in the extra maps to the same row twice. If two rows share a
        // registrant id, associateBy keeps the last one.
        recipients = registrantIds.toList().mapNotNull { attendees[it] }.map {
            // Missing names become empty strings.
            DisplayRegistrant(
                it.registrantId,
                it.userId,
                null,
                it.givenName ?: "",
                it.familyName ?: "",
                it.title,
                it.organization,
                it.photoUrl.withMaxSize(400),
                null
            )
        }

        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(getString(R.string.ApptInvitationsSendScreenTitle, terminology.nounTermSingular)) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, getString(R.string.ContentDescriptionGoBack))
                        }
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
            ApptInvitationsSendConfirmScreen(
                recipients = recipients,
                remainingInvites = remaining,
                maxInvites = maxInvites,
                isCommunicating = isCommunicating.value,
                onSendClicked = ::onSendClicked,
                terminology = terminology,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(innerPadding)
            )
        }
    }

    /**
     * Sends the invitations; on success they are stored locally (so the recipients screen shows
     * them as sent) and the screen closes, on failure it stays open to try again.
     */
    private fun onSendClicked(message: String) {
        val event = EFApp.instance.selectedEvent ?: return
        // Set before the coroutine starts and reset on the main thread on either outcome, so the
        // confirm screen can show progress for the whole request.
        isCommunicating.value = true
        // lifecycleScope cancels the work if the activity is destroyed, and then no toast or
        // finish follows.
        lifecycleScope.launch(Dispatchers.IO) {
            val success = try {
                // A blank or whitespace-only message is sent as null. Any exception, including a
                // JSON error while reading the reply, counts as a failure.
                sendInvitations(this@HostedAppointmentsHostInvitationSendActivity, event.id, message.ifBlank { null })
            } catch (e: Exception) {
                Timber.e(e, "Failed to send hosted appointment invitations")
                false
            }
            // The toasts and finish must run on the main thread, so the result is handed back
            // here.
            withContext(Dispatchers.Main) {
                isCommunicating.value = false
                if (success) {
                    toast(R.string.ApptInvitationsSendSuccess)
                    finish()
                } else {
                    toast(R.string.ApptInvitationsSendFailure)
                }
            }
        }
    }

    /**
     * POSTs the invitations to the EF API (HostedAppointments/Invitations) and stores the ones the
     * answer lists (a JSON array of invitations with "id" and "recipientRegistrantID"). Runs off
     * the main thread.
     */
    private fun sendInvitations(context: Context, eventId: Long, message: String?): Boolean {
        // With no token or no signed-in profile, this returns false without calling the API, and
        // onSendClicked reports a failure.
        val token = EFAccountManager.getToken(context, true) ?: return false
        val myUserId = EFAccountManager.getMyProfile(context)?.id ?: return false
        // org.json removes a key whose value is null, so a null message leaves "message" out of
        // the body.
        val body = JSONObject()
            .put("hostedAppointmentConfigurationID", hostedAppointmentConfigurationId)
            .put("recipientRegistrantIDs", JSONArray(recipients.map { it.registrantId }))
            .put("message", message)
        val url = URL(context.getString(R.string.API_ROOT) + "/HostedAppointments/Invitations")
        val response = ApiCore.doPost(context, url, token.authToken, body.toString())
        // A failed response stores nothing.
        if (!response.success) {
            return false
        }
        // A successful response with no data is read as an empty array. Nothing is stored and the
        // send still counts as a success.
        val sent = JSONArray(response.data ?: "[]")
        val invitations = (0 until sent.length()).map { i ->
            val json = sent.getJSONObject(i)
            // getLong throws when the key is missing. The exception reaches onSendClicked before
            // anything is stored, because the insert comes only after the whole list is built.
            val registrantId = json.getLong("recipientRegistrantID")
            // The host is the signed-in user. The recipient's user id is looked up among the shown
            // recipients by registrant id, and is null for a registrant id that is not among them.
            HostedAppointmentInvitation(
                json.getLong("id"),
                eventId,
                hostedAppointmentConfigurationId,
                myUserId,
                recipients.firstOrNull { it.registrantId == registrantId }?.userId,
                registrantId,
                true,
                false,
                message
            )
        }
        // Stores all of them in one transaction; a row whose id is already stored is replaced
        // instead of duplicated.
        EFApp.instance.daoSession.hostedAppointmentInvitationDao.insertOrReplaceInTx(invitations)
        return true
    }
}
