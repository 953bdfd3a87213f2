/*
 * Robolectric tests for the schedule: flagging, the agenda filter, search, parent sessions,
 * sharing, session detail and personal appointments. Each test signs in, may rewrite event 201's
 * server sessions through sessions(), then downloads and opens the schedule or a detail screen. A
 * flag is written locally at once and sent to the server later. serverLevel() polls the server's
 * agenda item so both sides can be asserted. list(), names() and row() read the schedule
 * fragment's ListView, and press() answers the latest AlertDialog.
 */
package com.telrerix.eventsential.events

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.PersonalAppointmentDetailActivity
import com.telrerix.eventsential.activity.events.PersonalAppointmentEditActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.events.StartTimeListener
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventAgendaApi
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.GroupedListItem
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ef.EfServer

/** E7–E9: the schedule (flag, agenda, search, parents, share), session detail, personal appointments. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private lateinit var server: EfServer

    /**
     * Signing in first gives agenda updates and appointment syncs a token to send with.
     */
    @Before fun up() {
        server = Ev.start(); Ev.login()
    }
    @After fun down() = server.stop()

    /**
     * Tests clone and edit entries of this array before downloading.
     */
    private fun sessions() = server.store().eventData(201).getJSONArray("sessions")

    private fun EventMainActivity.list(): ListView = supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_SCHEDULE)!!
        .requireView().findViewById(R.id.listView)

    /**
     * Rows that do not wrap a Session give null here instead of failing. This lets appointments
     * and other rows share the list.
     */
    private fun ListView.names() = (0 until count).map { ((adapter.getItem(it) as GroupedListItem<*>).item as? Session)?.name }

    /**
     * When the name is absent, indexOf gives -1 and getView is asked for position -1. The built
     * row gets its position as its tag before it is returned.
     */
    private fun ListView.row(name: String): View {
        val i = names().indexOf(name)
        return adapter.getView(i, null, this).also { it.tag = i }
    }

    /**
     * Settles before the click so the dialog is showing, and after it so the chosen action has
     * run.
     */
    private fun press(button: Int) {
        Ev.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        Ev.settle()
    }

    /**
     * optInt yields 0 when interestLevel is absent, so the first successful response ends the wait
     * even without the field.
     */
    private fun serverLevel(id: Long): Int? {
        val token = EFAccountManager.getToken(Ev.app, false)!!.authToken
        var level: Int? = null
        StandIn.awaitUntil { level = EventAgendaApi.getAgendaItem(Ev.app, token, id).takeIf { it.success }?.data?.let { JSONObject(it).optInt("interestLevel") }; level != null }
        return level
    }

    @Test
    fun flaggingASessionSendsItAndMyAgendaListsIt() {
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SCHEDULE).get()
        // The downloaded fixture is expected to give four rows.
        assertEquals(4, main.list().count)
        main.list().row("Workshop: Practical Project Estimation").findViewById<View>(R.id.sessionToggle).performClick()
        // The local write is immediate. The server value below comes from an asynchronous sync.
        assertEquals(1, Ev.dao.sessionDao.load(2102L).interestLevel)
        assertEquals(1, serverLevel(2102))

        // The agenda button keeps only flagged sessions.
        main.findViewById<View>(R.id.controlPanelAgendaButton).performClick()
        Ev.settle()
        assertEquals(listOf("Workshop: Practical Project Estimation"), main.list().names())
    }

    @Test
    fun searchNarrowsTheListAndARowOpensItsSession() {
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SCHEDULE).get()
        main.findViewById<SearchView>(R.id.controlPanelSearch).setQuery("keynote", false)
        Ev.settle()
        assertEquals(listOf("Opening Keynote: Building for the Next Decade"), main.list().names())
        // The row view is built through row() so the click carries a real view. Position 0 is the
        // only row left after the search.
        main.list().performItemClick(main.list().row("Opening Keynote: Building for the Next Decade"), 0, 0)
        val detail = Ev.next()!!
        assertEquals(SessionDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2101L, detail.getLongExtra("SessionID", 0))
    }

    @Test
    fun confirmingAParentSessionAddsItsChildren() {
        // The parent is cloned from session 0. childSessionIds is stored as a JSON-looking string,
        // not as a JSON array.
        sessions().put(JSONObject(sessions().getJSONObject(0).toString()).put("id", 2105).put("name", "Tracks")
            .put("relationshipType", "Parent").put("childSessionIds", "[2106,2107]"))
        // Each child is cloned from session 1 and points back to 2105 through parentSessionId.
        for (id in listOf(2106, 2107)) sessions().put(JSONObject(sessions().getJSONObject(1).toString()).put("id", id)
            .put("name", "Track $id").put("parentSessionId", 2105))
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SCHEDULE).get()
        main.list().row("Tracks").findViewById<View>(R.id.sessionToggle).performClick()
        // Flagging a parent shows a confirmation. The positive answer is expected to flag both
        // children too.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(1, 1, 1), listOf(2105L, 2106L, 2107L).map { Ev.dao.sessionDao.load(it).interestLevel })
        // Checking one child on the server shows the children were synced, not only stored
        // locally.
        assertEquals(1, serverLevel(2107))
    }

    @Test
    fun sharingMyScheduleAndMyNotesHandsTheirTextToTheShareSheet() {
        // The third session is flagged and given notes before download. It should be the only one
        // in the shared schedule.
        sessions().getJSONObject(2).put("interestLevel", 1).put("notes", "Ask about internships")
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SCHEDULE).get()
        fun share(item: Int): String {
            shadowOf(main).clickMenuItem(item)
            press(DialogInterface.BUTTON_NEGATIVE)
            val chooser = Ev.next()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getStringExtra(Intent.EXTRA_TEXT)!!
        }
        val schedule = share(R.id.shareMySchedule)
        assertTrue(schedule.contains("Panel: Careers in Applied Engineering"))
        // The keynote is not flagged, so it must be missing from the shared schedule.
        assertFalse(schedule.contains("Opening Keynote"))
        assertTrue(share(R.id.shareAllNotes).contains("Ask about internships"))
    }

    @Test
    fun sessionDetailAddsToTheScheduleKeepsNotesAndOpensItsSpeakers() {
        Ev.download()
        // The controller is kept so that pause() can be driven later to save the notes.
        val ctl = Ev.start(SessionDetailActivity::class.java, Intent().putExtra("SessionID", 2103L).putExtra("ContextEventID", 201L))
        val screen = ctl.get()
        assertEquals("Panel: Careers in Applied Engineering", screen.findViewById<TextView>(R.id.title).text.toString())
        screen.findViewById<Button>(R.id.scheduleButton).performClick()
        assertEquals(1, Ev.dao.sessionDao.load(2103L).interestLevel)
        assertEquals(1, serverLevel(2103))

        screen.findViewById<EditText>(R.id.notes).setText("Bring CV")
        // Notes are written to the database when the screen pauses.
        ctl.pause()
        assertEquals("Bring CV", Ev.dao.sessionDao.load(2103L).notes)

        val speakers = screen.findViewById<LinearLayout>(R.id.speakersContainer)
        assertEquals(3, speakers.childCount)
        speakers.getChildAt(2).performClick()
        val speaker = Ev.next()!!
        assertEquals(SpeakerDetailActivity::class.java.name, speaker.component!!.className)
        // The third speaker row may be either of the other two speakers, so both ids are accepted.
        assertTrue(speaker.getLongExtra("SpeakerID", 0) in listOf(2201L, 2203L))
    }

    @Test
    fun aPersonalAppointmentIsAddedEditedAndDeleted() {
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SCHEDULE).get()
        shadowOf(main).clickMenuItem(R.id.add)
        val edit = Ev.follow(Ev.next()!!) as PersonalAppointmentEditActivity
        edit.findViewById<EditText>(R.id.title).setText("Lunch with Maria")
        edit.findViewById<EditText>(R.id.location).setText("Cafe")
        // The listener is called directly with a start 21 days from now instead of going through a
        // picker dialog.
        StartTimeListener(edit).onDateTimeSelected(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 21) })
        shadowOf(edit).clickMenuItem(R.id.save)
        // Saving is expected to close the edit screen straight away.
        assertTrue(edit.isFinishing)
        val saved = Ev.dao.appointmentDao.loadAll().single()
        // isModified turns false once the new appointment has been synced to the server.
        StandIn.awaitUntil { Ev.dao.appointmentDao.load(saved.id).isModified == false }
        assertEquals(false, Ev.dao.appointmentDao.load(saved.id).isModified)
        Ev.settle()
        // The four downloaded rows plus the new appointment make five.
        assertTrue(main.list().names().size == 5)

        val detail = Ev.start(PersonalAppointmentDetailActivity::class.java,
            Intent().putExtra("AppointmentID", saved.id).putExtra("ContextEventID", 201L)).get()
        detail.findViewById<View>(R.id.edit).performClick()
        val edit2 = Ev.follow(Ev.next()!!) as PersonalAppointmentEditActivity
        assertEquals("Lunch with Maria", edit2.findViewById<EditText>(R.id.title).text.toString())
        edit2.findViewById<EditText>(R.id.title).setText("Lunch with Priya")
        shadowOf(edit2).clickMenuItem(R.id.save)
        // The rename is written locally as soon as save is pressed.
        assertEquals("Lunch with Priya", Ev.dao.appointmentDao.load(saved.id).name)

        detail.findViewById<View>(R.id.delete).performClick()
        // Deleting needs confirmation, then the appointment is kept but marked inactive.
        press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(Ev.dao.appointmentDao.load(saved.id).isActive)
        // The deletion is also synced, which clears isModified again.
        StandIn.awaitUntil { Ev.dao.appointmentDao.load(saved.id).isModified == false }
        assertEquals(false, Ev.dao.appointmentDao.load(saved.id).isModified)
    }
}
