/*
 * Robolectric tests of the host's side of hosted appointments, run against a server started fresh
 * for each test. Before each test, one account books a slot of config appt-meet with a video link,
 * the returned appointment id is kept in booked, and the host account is then signed in, so every
 * test starts from exactly one booked slot. Each test opens a screen by intent and acts on it
 * through the Compose rule. It then checks either the intent that screen started next or the
 * stored data, polling with until for work that finishes later.
 */
package com.telrerix.eventsential.appts

import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.appts.HostedAppointmentNotificationHandlerActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostEditLocationActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostInvitationRecipientsActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostInvitationSendActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostRemoveAttendeeActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.appts.Appts.appointment
import com.telrerix.eventsential.appts.Appts.dao
import com.telrerix.eventsential.appts.Appts.intent
import com.telrerix.eventsential.appts.Appts.launch
import com.telrerix.eventsential.appts.Appts.started
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ef.EfServer

/**
 * Hosted appointments as their host (Maria) keeps them, after Jordan booked her first slot with a
 * video link: jobs H8–H12 of jobs.md §2.7.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class HostApptsTest {
    /**
     * An empty compose rule launches no activity of its own; it finds the compositions of the
     * activities the tests start themselves.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: EfServer
    /**
     * Stays 0 until setUp stores the id that Appts.book returns; tests pass it as the
     * AppointmentID extra and reload the appointment by it.
     */
    private var booked = 0L

    @Before
    fun setUp() {
        server = StandIn.start()
        Appts.signIn()
        // The booking is made before switching to the host account, so the host's screens open on
        // a slot that is already booked.
        booked = Appts.book("appt-meet", "u1002", 2801, "https://meet.example.com/jr")
        Appts.signInAsMaria()
    }

    @After
    fun tearDown() {
        StandIn.settle()
        server.stop()
    }

    /**
     * With substring = true, a node matches when its text contains t. An assertion on the result
     * fails if more than one node matches.
     */
    private fun text(t: String) = rule.onNodeWithText(t, substring = true)
    /**
     * Polls for up to 15000 ms. Each poll first idles the main looper, because under Robolectric
     * the looper's queued tasks run only when the test idles it, and done() could otherwise never
     * become true.
     */
    private fun until(done: () -> Boolean) = rule.waitUntil(15000) { shadowOf(Looper.getMainLooper()).idle(); done() }
    /**
     * Opens the slot detail for the booked slot by its stored appointment id.
     */
    private fun slotDetail() = intent(HostedAppointmentsHostSlotDetailActivity::class.java).putExtra("AppointmentID", booked)
    /**
     * Opens the slot detail by config, host and time window instead of an appointment id, which is
     * how the open-slot test reaches a slot with no booking.
     */
    private fun openSlotDetail(): android.content.Intent {
        val (start, end) = Appts.slot(2801, 1)
        return intent(HostedAppointmentsHostSlotDetailActivity::class.java)
            .putExtra("ConfigID", "appt-meet").putExtra("HostID", "u1002").putExtra("StartTime", start).putExtra("EndTime", end)
    }

    @Test
    fun dashboardShowsTheDaysSlotsWithWhoBookedThem() {
        // The SelectedItemHref extra opens the main screen on the appointment dashboard for config
        // appt-meet.
        launch<EventMainActivity>(intent(EventMainActivity::class.java).putExtra("SelectedItemHref", "screen://my-appointments/appt-meet"))
        text("1 of 1 meetings booked").assertExists()
        text("Jordan Rivera").assertExists()
        // With one slot booked, three of the day's slots are expected to show as open.
        rule.onAllNodesWithText("Open, not booked", substring = true).assertCountEquals(3)
        text("Speaker Meetings").performClick()
        // started() hands back the intent that the tap started, so the test checks the target
        // screen and the AppointmentID extra without opening it.
        val next = started()
        assertEquals(HostedAppointmentsHostSlotDetailActivity::class.java.name, next.component?.className)
        assertEquals(booked, next.getLongExtra("AppointmentID", 0))
    }

    @Test
    fun theHostsOwnDeviceGetsTheBookingFromTheServer() {
        // Maria's device never saw Jordan book: it has only what the server sends.
        dao.appointmentDao.deleteAll()
        // Both local tables are emptied and the host signs in again, so the booking can only reach
        // the dashboard through what the server sends.
        dao.hostedAppointmentAttendeeDao.deleteAll()
        Appts.signInAsMaria()
        launch<EventMainActivity>(intent(EventMainActivity::class.java).putExtra("SelectedItemHref", "screen://my-appointments/appt-meet"))
        text("Jordan Rivera").assertExists()
        text("Speaker Meetings").performClick()
        assertEquals(booked, started().getLongExtra("AppointmentID", 0))
    }

    @Test
    fun anOpenSlotCanBeMarkedUnavailableAndAvailableAgain() {
        launch<HostedAppointmentsHostSlotDetailActivity>(openSlotDetail())
        text("Cancel Appointment").performClick()
        // On an open slot, Cancel Appointment stores an unavailable-slot row; the wait ends once
        // any row is active.
        until { dao.hostedAppointmentUnavailableTimeSlotDao.loadAll().any { it.isActive } }
        // onFirst is needed because more than one node may show Unavailable. Tapping it reverses
        // the change, and the wait then requires that no row is still active.
        rule.onAllNodesWithText("Unavailable").onFirst().performClick()
        until { dao.hostedAppointmentUnavailableTimeSlotDao.loadAll().none { it.isActive } }
    }

    @Test
    fun removingTheAttendeeCancelsTheMeeting() {
        launch<HostedAppointmentsHostSlotDetailActivity>(slotDetail())
        text("Remove").performClick()
        val next = started()
        assertEquals(HostedAppointmentsHostRemoveAttendeeActivity::class.java.name, next.component?.className)
        launch<HostedAppointmentsHostRemoveAttendeeActivity>(next)
        // Requiring a click action picks the button, not some other node with the same text.
        rule.onNode(hasText("Remove Participant") and hasClickAction()).performClick()
        // The comparison with true also covers a null isCanceled while the change is still
        // pending.
        until { appointment(booked).isCanceled == true }
    }

    @Test
    fun theHostOpensTheVideoLinkAndEditsTheLocation() {
        launch<HostedAppointmentsHostSlotDetailActivity>(slotDetail())
        text("https://meet.example.com/jr").performClick()
        // Tapping the link starts an intent that carries the link in its URL extra.
        assertEquals("https://meet.example.com/jr", started().getStringExtra("URL"))
        text("Edit").performClick()
        val next = started()
        assertEquals(HostedAppointmentsHostEditLocationActivity::class.java.name, next.component?.className)
        launch<HostedAppointmentsHostEditLocationActivity>(next)
        // Replaces the text of the first editable field on the edit screen.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Speaker Lounge")
        text("Update Meeting Location").performClick()
        until { appointment(booked).location == "Speaker Lounge" }
    }

    @Test
    fun invitationsGoToTheChosenEligibleAttendees() {
        // ActivityScenario is used here so each screen can be closed before the next one is
        // launched.
        val detail = ActivityScenario.launch<HostedAppointmentsHostSlotDetailActivity>(openSlotDetail())
        text("Invitations").performClick()
        val recipients = started()
        assertEquals(HostedAppointmentsHostInvitationRecipientsActivity::class.java.name, recipients.component?.className)
        detail.close()
        val picker = ActivityScenario.launch<HostedAppointmentsHostInvitationRecipientsActivity>(recipients)
        text("Sam Chen").performClick()
        text("Send Invitations").performClick()
        val send = started()
        // Choosing a single attendee yields a one-element array of registrant ids.
        assertArrayEquals(longArrayOf(3102), send.getLongArrayExtra("Recipients"))
        // The picker is closed because the send screen also shows Send Invitations. With both
        // open, text() would match two nodes and the click would fail.
        picker.close()
        val activity = launch<HostedAppointmentsHostInvitationSendActivity>(send)
        text("Send Invitations").performClick()
        // Sending finishes the screen; after that, exactly one invitation row must exist,
        // addressed to registrant 3102.
        until { activity.isFinishing }
        assertEquals(3102L, dao.hostedAppointmentInvitationDao.loadAll().single().recipientRegistrantId)
    }

    @Test
    fun aNotificationOpensTheHostViewOfAStoredMeeting() {
        // The handler receives the appointment id and event 201. It forwards to the host's slot
        // detail with FromNotification set to true.
        ActivityScenario.launch<HostedAppointmentNotificationHandlerActivity>(intent(HostedAppointmentNotificationHandlerActivity::class.java)
            .putExtra("AppointmentID", booked).putExtra("EventID", 201L))
        val next = started()
        assertEquals(HostedAppointmentsHostSlotDetailActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("FromNotification", false))
    }
}
