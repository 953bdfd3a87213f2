/*
 * Drives the attendee side of hosted appointments for event 201 under Robolectric, against a
 * server started for each test. The compose rule only finds nodes in activities launched through
 * ActivityScenario. Most tests first book a slot with Appts.book, so the screen opens on existing
 * data, and then launch one screen with extras such as ConfigID, HostID, StartTime or
 * AppointmentID. Results are read from the intent Robolectric records in place of the next launch,
 * or from the local DAO after polling with until. The h1400dp qualifier gives each screen a
 * 1400dp-tall display, so more of a list fits at once.
 */
package com.telrerix.eventsential.appts

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeEditLocationActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeExhibitorSlotsListActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeHostSlotsListActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeInvitationsListActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeSlotDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeWithdrawActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.appts.Appts.appointment
import com.telrerix.eventsential.appts.Appts.book
import com.telrerix.eventsential.appts.Appts.dao
import com.telrerix.eventsential.appts.Appts.intent
import com.telrerix.eventsential.appts.Appts.launch
import com.telrerix.eventsential.appts.Appts.started
import com.telrerix.eventsential.StandIn
import java.net.URL
import org.junit.After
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

/** Hosted appointments as an attendee (Jordan) books them: jobs H1–H7 of jobs.md §2.7. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class AttendeeApptsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: EfServer

    @Before
    fun setUp() {
        server = StandIn.start()
        Appts.signIn()
    }

    @After
    fun tearDown() {
        // No screens are closed here; the test waits for background work to settle before stopping
        // the server.
        StandIn.settle()
        server.stop()
    }

    /**
     * Substring matching lets a short label such as "3 open" match inside a longer text.
     */
    private fun text(t: String) = rule.onNodeWithText(t, substring = true)
    private fun first(t: String) = rule.onAllNodesWithText(t, substring = true).onFirst()
    /**
     * Each poll idles the main looper before checking, so posted UI updates land; after 15 seconds
     * the rule's waitUntil fails with a timeout.
     */
    private fun until(done: () -> Boolean) = rule.waitUntil(15000) { shadowOf(Looper.getMainLooper()).idle(); done() }
    /** Waits for [t]: the slots screen fills its list on a background thread. */
    private fun shown(t: String) = until { rule.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun dashboardListsTheHostsMarksThoseBookedAndOpensTheirSlots() {
        // A video link booked as the place makes the dashboard count one booked meeting for this
        // host.
        book("appt-meet", "u1002", 2801, "https://meet.example.com/jr")
        // SelectedItemHref opens EventMainActivity straight on the scheduler for configuration
        // appt-meet.
        ActivityScenario.launch<EventMainActivity>(intent(EventMainActivity::class.java)
            .putExtra("SelectedItemHref", "screen://appointment-scheduler/appt-meet"))
        text("1 of 1 meetings booked").assertExists()
        text("Meeting booked").assertExists()
        text("Maria Lopez").performClick()
        // Robolectric records the slots list intent instead of launching it; HostID must carry the
        // host's user id.
        val next = started()
        assertEquals(HostedAppointmentsAttendeeHostSlotsListActivity::class.java.name, next.component?.className)
        assertEquals("u1002", next.getStringExtra("HostID"))
    }

    @Test
    fun hostSlotsListOffersTheFreeSlotsOfTheChosenDay() {
        // Slot 0 of hours block 2801 is booked, so the first day is expected to show "3 open".
        book("appt-meet", "u1002", 2801, "Room 1")
        ActivityScenario.launch<HostedAppointmentsAttendeeHostSlotsListActivity>(intent(HostedAppointmentsAttendeeHostSlotsListActivity::class.java)
            .putExtra("ConfigID", "appt-meet").putExtra("HostID", "u1002"))
        shown("3 open")
        // The second day of the host's hours, by its weekday and date on the calendar strip.
        val day = Appts.slot(2802).first
        // The day is matched by both its short US weekday name and its day of month, since either
        // alone could hit another cell on the strip.
        rule.onNode(hasText(day.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US)) and hasText("${day.dayOfMonth}")).performClick()
        shown("2 open")
        first("Book Meeting").performClick()
        val next = started()
        assertEquals(HostedAppointmentsAttendeeSlotDetailActivity::class.java.name, next.component?.className)
        // StartTime must equal slot 0 of block 2802; OffsetDateTime equality compares the offset
        // too, so Appts.slot has to produce the same offset the screen sends.
        assertEquals(Appts.slot(2802).first, next.getSerializableExtra("StartTime"))
    }

    @Test
    fun exhibitorSlotsOfferEachTimeWithItsFreeHosts() {
        // Exhibitor 2403 under appt-expo lists each time together with the hosts still free at it.
        ActivityScenario.launch<HostedAppointmentsAttendeeExhibitorSlotsListActivity>(intent(HostedAppointmentsAttendeeExhibitorSlotsListActivity::class.java)
            .putExtra("ConfigID", "appt-expo").putExtra("ExhibitorID", 2403L))
        shown("3 open")
        first("2 available hosts").assertExists()
        first("Book Demo").performClick()
        val next = started()
        assertEquals(HostedAppointmentsAttendeeSlotDetailActivity::class.java.name, next.component?.className)
        // The slot can go to either free host, so either id is accepted.
        assertTrue(next.getStringExtra("HostID") in setOf("u1003", "u1005"))
    }

    @Test
    fun bookingAnOpenSlotSendsItWithTheChosenPlace() {
        // Slot 1 starts one durationMinutes after the block's start: with 30-minute slots, it
        // begins 30 minutes in and ends 60 minutes in.
        val (start, end) = Appts.slot(2801, 1)
        ActivityScenario.launch<HostedAppointmentsAttendeeSlotDetailActivity>(intent(HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            .putExtra("ConfigID", "appt-meet").putExtra("HostID", "u1002").putExtra("StartTime", start).putExtra("EndTime", end))
        text("Maria Lopez").assertExists()
        // The first text field on the screen takes the location.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Room 7")
        text("Book Meeting").performClick()
        until { dao.appointmentDao.loadAll().any { it.location == "Room 7" } }
        text("Booked Meeting").assertExists()
        // Instants are compared, so an offset difference alone cannot fail this; single() also
        // requires that just one appointment exists.
        assertEquals(start.toInstant(), dao.appointmentDao.loadAll().single().startTime.toInstant())
    }

    @Test
    fun aBookedVideoLinkOpensInTheBrowserBesideTheParticipants() {
        // book returns the appointment's API id, and the detail screen is opened by that id.
        val id = book("appt-meet", "u1002", 2801, "https://meet.example.com/jr")
        ActivityScenario.launch<HostedAppointmentsAttendeeSlotDetailActivity>(intent(HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            .putExtra("AppointmentID", id))
        text("Maria Lopez").assertExists()
        text("Jordan Rivera").assertExists()
        // Tapping the link starts WebViewActivity with the link as its URL extra.
        text("https://meet.example.com/jr").performClick()
        val next = started()
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertEquals("https://meet.example.com/jr", next.getStringExtra("URL"))
    }

    @Test
    fun aCanceledMeetingCanBeHiddenFromTheSchedule() {
        val id = book("appt-meet", "u1002", 2801, "Room 1")
        var canceled = false
        // The cancel uses the entryId of the only attendee row and a message, and the test waits
        // for its callback to report success.
        com.telrerix.eventsential.api.ef.EFAccountManager.cancelHostedAppointmentInAPI(Appts.app, id,
            dao.hostedAppointmentAttendeeDao.loadAll().single().entryId, "Sorry") { canceled = it }
        StandIn.awaitUntil { canceled }
        // The launch helper returns the activity itself, needed to watch isFinishing.
        val activity = launch<HostedAppointmentsAttendeeSlotDetailActivity>(intent(HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            .putExtra("AppointmentID", id))
        text("Remove from Schedule").performClick()
        until { activity.isFinishing }
        assertTrue(appointment(id).isHidden)
    }

    @Test
    fun withdrawingCancelsTheBookingWithTheServerAndFreesTheSlot() {
        val id = book("appt-meet", "u1002", 2801, "Room 1")
        // The booked slot, opened by its time, is the booking.
        val (start, end) = Appts.slot(2801)
        // Opening the host's slot at the booked time shows the existing booking.
        ActivityScenario.launch<HostedAppointmentsAttendeeSlotDetailActivity>(intent(HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            .putExtra("ConfigID", "appt-meet").putExtra("HostID", "u1002").putExtra("StartTime", start).putExtra("EndTime", end))
        first("Withdraw").performClick()
        val next = started()
        assertEquals(HostedAppointmentsAttendeeWithdrawActivity::class.java.name, next.component?.className)
        // The recorded intent is launched unchanged, so the withdraw screen gets the extras the
        // detail screen put in it.
        ActivityScenario.launch<HostedAppointmentsAttendeeWithdrawActivity>(next)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Something came up")
        text("Withdraw from").performClick()
        // isCanceled is compared with true because it can be null before the cancel arrives.
        until { appointment(id).isCanceled == true }
        assertEquals("Something came up", appointment(id).cancellationText)
        ActivityScenario.launch<HostedAppointmentsAttendeeHostSlotsListActivity>(intent(HostedAppointmentsAttendeeHostSlotsListActivity::class.java)
            .putExtra("ConfigID", "appt-meet").putExtra("HostID", "u1002"))
        // One booking left three slots open on that day; freeing it shows four.
        shown("4 open")
    }

    @Test
    fun aBookingAtTheHostsOwnPlaceCanBeWithdrawnToo() {
        // A null location books the meeting at the host's own place.
        val id = book("appt-expo", "u1003", 2803, null)
        ActivityScenario.launch<HostedAppointmentsAttendeeSlotDetailActivity>(intent(HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            .putExtra("AppointmentID", id))
        first("Withdraw").performClick()
        assertEquals(HostedAppointmentsAttendeeWithdrawActivity::class.java.name, started().component?.className)
    }

    @Test
    fun editingTheLocationSendsTheNewPlace() {
        val id = book("appt-meet", "u1002", 2801, "Room 1")
        ActivityScenario.launch<HostedAppointmentsAttendeeEditLocationActivity>(intent(HostedAppointmentsAttendeeEditLocationActivity::class.java)
            .putExtra("AppointmentID", id))
        // Text replacement overwrites the booked "Room 1" instead of appending to it.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Room 9")
        text("Update Meeting Location").performClick()
        until { appointment(id).location == "Room 9" }
    }

    @Test
    fun invitationsListShowsWhoInvitedMeAndOpensTheirSlots() {
        // Logs in as the host inside the server's store for an auth token, then posts an
        // invitation to registrant 3101 straight through ApiCore.
        val maria = server.store().loginAs("maria.lopez@example.com").getJSONObject("token").getString("authToken")
        val body = """{"hostedAppointmentConfigurationID":"appt-meet","recipientRegistrantIDs":[3101],"message":"Let's talk bridges"}"""
        assertTrue(ApiCore.doPost(Appts.app, URL(Appts.app.getString(com.telrerix.eventsential.R.string.API_ROOT) + "/HostedAppointments/Invitations"), maria, body).success)
        // Signing in again fetches event 201 once more, after the invitation exists.
        Appts.signIn()
        ActivityScenario.launch<HostedAppointmentsAttendeeInvitationsListActivity>(intent(HostedAppointmentsAttendeeInvitationsListActivity::class.java)
            .putExtra("id", "appt-meet"))
        text("Let's talk bridges").assertExists()
        text("Maria Lopez").performClick()
        val next = started()
        assertEquals(HostedAppointmentsAttendeeHostSlotsListActivity::class.java.name, next.component?.className)
        assertEquals("u1002", next.getStringExtra("HostID"))
        // Opening the inviter's slots must mark the invitation as seen; single() requires that
        // only one invitation is stored.
        assertTrue(dao.hostedAppointmentInvitationDao.loadAll().single().seen)
    }
}
