/*
 * Robolectric tests of push handling: each push is handed to the UAirship push manager as its
 * delivery service would hand it, and the app's notification factory decides what gets posted.
 * signIn starts the server, logs in and loads event 201 before every test, so pushes naming that
 * event or organization 101 can be resolved. deliver returns the one notification a push posted,
 * or null, and opens follows that notification's content intent to the screen it starts. The last
 * two tests change preference switches and then read the channel tags the SDK holds.
 */
package com.telrerix.eventsential.system

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.ProfileActivity
import com.telrerix.eventsential.activity.account.ProfilePreferencesActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.appts.HostedAppointmentNotificationHandlerActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeHostSlotsListActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.TenantPushPreferences
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.model.Constants
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer
import java.time.Duration

/** Pushes handed to the push SDK as they arrive: the notification the app's factory has it post, the screen it opens, and the tags the SDK holds. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun signIn() {
        server = StandIn.start()
        // Setup fails at once if the login is refused.
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        // Loads event 201 and waits for the event-loaded broadcast, so the event is stored before
        // any push refers to it.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
    }

    @After
    fun stop() {
        StandIn.settle()
        server.stop()
    }

    /** Hands a push to the push SDK as its service does on arrival; the notification it posted, or null. */
    private fun deliver(vararg extras: Pair<String, String>): Notification? {
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications already posted are counted first, so that only the ones this push adds are
        // looked at.
        val before = posted.allNotifications.size
        // deliverPush returns a future, and get blocks until the push has been handled.
        UAirship.shared().pushManager.deliverPush(PushMessage(bundleOf(*extras))).get()
        // Null when the push posted nothing, and also when it posted more than one notification.
        return posted.allNotifications.drop(before).singleOrNull()
    }

    /** The screen a posted notification opens (the last of its task stack), after checking its channel exists. */
    private fun Notification?.opens(): Intent {
        // A null receiver fails here through this!!; the notification's channel must also exist on
        // the manager.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(this!!.channelId))
        // A task-stack PendingIntent saves several intents, and the last of them is the screen on
        // top.
        return shadowOf(contentIntent).savedIntents.last()
    }

    @Test
    fun aPrivateMessageFetchesTheConversationAndOpensIt() {
        var posted: Notification? = null
        // The notification is captured inside the wait, which ends on the messages broadcast.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_MESSAGES) {
            posted = deliver("type" to "privateMessage", "eventId" to "201", "senderId" to "u1002",
                PushMessage.EXTRA_ALERT to "Sam Ortiz: Are you joining the workshop?")
        }
        assertTrue(app.daoSession.messageDao.loadAll().any { it.eventId == 201L && it.otherPartyId == "u1002" })
        val shown = posted!!
        // The alert is split at its first ": ", so the part before it becomes the title and the
        // rest becomes the body.
        assertEquals("Sam Ortiz", shown.extras.getString("android.title"))
        assertEquals("Are you joining the workshop?", shown.extras.getString("android.text"))
        val open = shown.opens()
        assertEquals(MessagesDetailActivity::class.java.name, open.component?.className)
        assertEquals("u1002", open.getStringExtra("UserID"))
        assertEquals(201L, open.getLongExtra("ContextEventID", 0))

        // An organization's message shows the sender's picture from the organization's profiles.
        app.daoSession.tenantSocialProfileDao.insert(TenantSocialProfile(null, 101L, "u1003", "Lee", "Chan", null, null,
            "https://localhost:8443/images/lee-chan.png", false, true, null, true))
        val org = deliver("type" to "privateMessage", "organizationId" to "101", "senderId" to "u1003", PushMessage.EXTRA_ALERT to "Lee: Hi")
        assertNotNull(org!!.getLargeIcon())
        // With no event, the organization id reaches the message screen as ContextTenantID.
        assertEquals(101L, org.opens().getLongExtra("ContextTenantID", 0))
        // A sender with neither an event nor an organization still gets a notification.
        assertEquals("u1003", deliver("type" to "privateMessage", "senderId" to "u1003", PushMessage.EXTRA_ALERT to "Lee: Hi").opens().getStringExtra("UserID"))
    }

    @Test
    fun announcementsOpenTheAnnouncementsOfTheirEventOrOrganization() {
        val event = deliver("type" to "announcement", "eventId" to "201", "announcementId" to "2301", PushMessage.EXTRA_ALERT to "Doors open").opens()
        assertEquals(EventMainActivity::class.java.name, event.component?.className)
        // An event announcement opens the event's main screen on its announcements menu item,
        // carrying the announcement id.
        assertEquals(Constants.MENU_ITEM_ANNOUNCEMENTS, event.getStringExtra("SelectedItemHref"))
        assertEquals(2301L, event.getLongExtra("InResponseToAlertId", 0))

        val org = deliver("type" to "org-announce", "organizationId" to "101", PushMessage.EXTRA_ALERT to "Renew").opens()
        assertEquals(EngagefullyNextMainActivity::class.java.name, org.component?.className)
        assertEquals(101L, org.getLongExtra("ContextTenantID", 0))

        // An eventId of 0 posts nothing.
        assertNull(deliver("type" to "announcement", "eventId" to "0"))
    }

    @Test
    fun appointmentPushesOpenTheInvitationOrTheAppointment() {
        // An invitation opens the host's slot list, with the sender passed as HostID.
        val invitation = deliver("type" to "appointmentInvitation", "eventId" to "201", "senderId" to "h1",
            "appointmentConfigurationId" to "5").opens()
        assertEquals(HostedAppointmentsAttendeeHostSlotsListActivity::class.java.name, invitation.component?.className)
        assertEquals("h1", invitation.getStringExtra("HostID"))

        val booking = deliver("type" to "appointmentBooking", "eventId" to "201", "appointmentId" to "77").opens()
        assertEquals(HostedAppointmentNotificationHandlerActivity::class.java.name, booking.component?.className)
        assertEquals(77L, booking.getLongExtra("AppointmentID", 0))
        // Each invitation and booking opens its own host or appointment.
        assertEquals("h2", deliver("type" to "appointmentInvitation", "eventId" to "201", "senderId" to "h2",
            "appointmentConfigurationId" to "5").opens().getStringExtra("HostID"))
        assertEquals(78L, deliver("type" to "appointmentBooking", "eventId" to "201", "appointmentId" to "78").opens().getLongExtra("AppointmentID", 0))

        // A non-numeric appointment id posts nothing.
        assertNull(deliver("type" to "appointmentReminder", "eventId" to "201", "appointmentId" to "x"))
    }

    @Test
    fun communityPushesOpenTheItemAndTheSilentOneEndsTheSession() {
        val thread = deliver("type" to "thrive-discussion", "organizationId" to "101", "discussionPostKey" to "p1",
            "discussionThreadKey" to "t1", PushMessage.EXTRA_ALERT to "New reply").opens()
        assertEquals(ThriveDiscussionDetailActivity::class.java.name, thread.component?.className)
        assertEquals("t1", thread.getStringExtra("ThreadKey"))

        // This push posts no notification but flags the session so that a sign-in prompt is shown.
        assertNull(deliver("type" to "invalidateSession"))
        assertTrue(EFAccountManager.shouldShowReloginPrompt())
    }

    @Test
    fun turningOffAnOrganizationsAnnouncementsDropsItsTagFromTheChannel() {
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        app.selectedOrg = app.daoSession.tenantDao.load(101L)
        // Both switches start on for tenant 101, so both tags exist before one of them is turned
        // off.
        app.daoSession.tenantPushPreferencesDao.insert(TenantPushPreferences(101L, true, true))
        val prefs = Robolectric.buildActivity(ProfilePreferencesActivity::class.java).setup()
        prefs.get().findViewById<CompoundButton>(R.id.swNotifyAnnouncements).isChecked = false
        // The tags are read only after the screen has gone through pause, stop and destroy.
        prefs.pause().stop().destroy()
        val tags = UAirship.shared().channel.tags
        // The messages tag stays, and only the announcements tag that was switched off is gone.
        assertTrue("org_101_messages" in tags)
        assertFalse("org_101_announcements" in tags)
    }

    @Test
    fun openingAnEventGivesItPushPreferencesWhoseSwitchesShowAndDropTheirTag() {
        val main = Robolectric.buildActivity(EventMainActivity::class.java, Intent(app, EventMainActivity::class.java).putExtra("EventID", 201L)).setup()
        // Opening the event adds its announcements and messages tags to the channel.
        assertTrue(UAirship.shared().channel.tags.containsAll(listOf("event_201_announcements", "event_201_messages")))
        val toolbar = main.get().findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.myaccount).isVisible)
        // Triggers the My Account item; the intent it starts is used to open the profile.
        toolbar.menu.performIdentifierAction(R.id.myaccount, 0)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        assertEquals("Event Preferences", profile.findViewById<TextView>(R.id.preferencesTitle).text)
        assertEquals("Choose how this event contacts you.", profile.findViewById<TextView>(R.id.preferencesBody).text)
        assertTrue(profile.findViewById<View>(R.id.preferencesManage).performClick())
        val prefs = Robolectric.buildActivity(ProfilePreferencesActivity::class.java, shadowOf(profile).nextStartedActivity).setup()
        // All three of the event's switches are shown.
        for (id in listOf(R.id.swNotifyAnnouncements, R.id.swNotifyMessages, R.id.swNotifySessions)) {
            assertTrue(prefs.get().findViewById<CompoundButton>(id).isShown)
        }
        prefs.get().findViewById<CompoundButton>(R.id.swNotifyAnnouncements).isChecked = false
        prefs.pause().stop().destroy()
        val tags = UAirship.shared().channel.tags
        assertTrue("event_201_messages" in tags)
        assertFalse("event_201_announcements" in tags)

        // Signed out, the event's toolbar has no way to a profile.
        EFAccountManager.terminateUserSession(app, "test", false)
        // After sign-out, a pause and resume followed by a 20 ms idle let the toolbar menu update.
        main.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertFalse(toolbar.menu.findItem(R.id.myaccount).isVisible)
    }
}
