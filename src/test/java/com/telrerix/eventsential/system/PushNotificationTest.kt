package com.telrerix.eventsential.system

import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.appts.HostedAppointmentNotificationHandlerActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeHostSlotsListActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.EFAirshipNotificationFactory
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.NotificationResult
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** Pushes handed to the app's notification factory as the push SDK hands them: the notification and the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun signIn() {
        server = StandIn.start()
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
    }

    @After
    fun stop() {
        StandIn.settle()
        server.stop()
    }

    /** The push SDK builds a notification on a worker thread (a sender's picture is downloaded there). */
    private fun deliver(vararg extras: Pair<String, String>): NotificationResult {
        val factory = EFAirshipNotificationFactory(app, AirshipConfigOptions())
        val worker = Executors.newSingleThreadExecutor()
        try {
            return worker.submit(Callable {
                factory.onCreateNotification(app, factory.onCreateNotificationArguments(app, PushMessage(bundleOf(*extras))))
            }).get()
        } finally {
            worker.shutdown()
        }
    }

    /** The screen a posted notification opens (the last of its task stack), after checking its channel exists. */
    private fun NotificationResult.opens(): Intent {
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId))
        return shadowOf(notification.contentIntent).savedIntents.last()
    }

    @Test
    fun aPrivateMessageFetchesTheConversationAndOpensIt() {
        var result: NotificationResult? = null
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_MESSAGES) {
            result = deliver("type" to "privateMessage", "eventId" to "201", "senderId" to "u1002",
                PushMessage.EXTRA_ALERT to "Sam Ortiz: Are you joining the workshop?")
        }
        assertTrue(app.daoSession.messageDao.loadAll().any { it.eventId == 201L && it.otherPartyId == "u1002" })
        val shown = result!!.notification
        assertEquals("Sam Ortiz", shown.extras.getString("android.title"))
        assertEquals("Are you joining the workshop?", shown.extras.getString("android.text"))
        val open = result!!.opens()
        assertEquals(MessagesDetailActivity::class.java.name, open.component?.className)
        assertEquals("u1002", open.getStringExtra("UserID"))
        assertEquals(201L, open.getLongExtra("ContextEventID", 0))

        // An organization's message shows the sender's picture from the organization's profiles.
        app.daoSession.tenantSocialProfileDao.insert(TenantSocialProfile(null, 101L, "u1003", "Lee", "Chan", null, null,
            "https://localhost:8443/images/lee-chan.png", false, true, null, true))
        val org = deliver("type" to "privateMessage", "organizationId" to "101", "senderId" to "u1003", PushMessage.EXTRA_ALERT to "Lee: Hi")
        assertNotNull(org.notification.getLargeIcon())
        assertEquals(101L, org.opens().getLongExtra("ContextTenantID", 0))
    }

    @Test
    fun announcementsOpenTheAnnouncementsOfTheirEventOrOrganization() {
        val event = deliver("type" to "announcement", "eventId" to "201", "announcementId" to "2301", PushMessage.EXTRA_ALERT to "Doors open").opens()
        assertEquals(EventMainActivity::class.java.name, event.component?.className)
        assertEquals(Constants.MENU_ITEM_ANNOUNCEMENTS, event.getStringExtra("SelectedItemHref"))
        assertEquals(2301L, event.getLongExtra("InResponseToAlertId", 0))

        val org = deliver("type" to "org-announce", "organizationId" to "101", PushMessage.EXTRA_ALERT to "Renew").opens()
        assertEquals(EngagefullyNextMainActivity::class.java.name, org.component?.className)
        assertEquals(101L, org.getLongExtra("ContextTenantID", 0))

        assertEquals(NotificationResult.CANCEL, deliver("type" to "announcement", "eventId" to "0").status)
    }

    @Test
    fun appointmentPushesOpenTheInvitationOrTheAppointment() {
        val invitation = deliver("type" to "appointmentInvitation", "eventId" to "201", "senderId" to "h1",
            "appointmentConfigurationId" to "5").opens()
        assertEquals(HostedAppointmentsAttendeeHostSlotsListActivity::class.java.name, invitation.component?.className)
        assertEquals("h1", invitation.getStringExtra("HostID"))

        val booking = deliver("type" to "appointmentBooking", "eventId" to "201", "appointmentId" to "77").opens()
        assertEquals(HostedAppointmentNotificationHandlerActivity::class.java.name, booking.component?.className)
        assertEquals(77L, booking.getLongExtra("AppointmentID", 0))

        assertEquals(NotificationResult.CANCEL, deliver("type" to "appointmentReminder", "eventId" to "201", "appointmentId" to "x").status)
    }

    @Test
    fun communityPushesOpenTheItemAndTheSilentOneEndsTheSession() {
        val thread = deliver("type" to "thrive-discussion", "organizationId" to "101", "discussionPostKey" to "p1",
            "discussionThreadKey" to "t1", PushMessage.EXTRA_ALERT to "New reply").opens()
        assertEquals(ThriveDiscussionDetailActivity::class.java.name, thread.component?.className)
        assertEquals("t1", thread.getStringExtra("ThreadKey"))

        assertEquals(NotificationResult.CANCEL, deliver("type" to "invalidateSession").status)
        assertTrue(EFAccountManager.shouldShowReloginPrompt())
    }
}
