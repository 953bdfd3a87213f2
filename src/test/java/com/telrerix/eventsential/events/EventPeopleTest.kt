/*
 * Robolectric tests for the exhibitor list and detail screens, the speakers list, and the game
 * leaderboard. up() signs in and replaces several tables in event 201's server data: tag groups,
 * tags, tag links, one floor plan, booths, and session and speaker links. Each test then downloads
 * before opening a screen, so this setup is what the screens see. Local effects are checked
 * through Ev.dao. Effects on the server arrive asynchronously, so they are polled with
 * StandIn.awaitUntil. press() and sharedText() cover the confirmation dialog and the share chooser
 * that several menu items go through.
 */
package com.telrerix.eventsential.events

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.google.android.material.tabs.TabLayout
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.ExhibitorContactActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.NoteEntryActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventAgendaApi
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.GameLeaderboardRanking
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.model.GroupedListItem
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** E10–E12, E16: exhibitors list and detail, speakers, the game leaderboard. */
@RunWith(RobolectricTestRunner::class)
class EventPeopleTest {
    /**
     * Assigned by up() and stopped by down() after each test.
     */
    private lateinit var server: EfServer

    /**
     * Login comes before any download so that flagging and view tracking have a token to send
     * with.
     */
    @Before fun up() {
        server = Ev.start(); Ev.login()
        // put replaces the key's whole array, so any rows the server already had under that key
        // are dropped.
        fun rows(key: String, vararg rows: String) =
            server.store().eventData(201).put(key, JSONArray().apply { rows.forEach { put(JSONObject(it)) } })
        rows("tagGroups", """{"id": 2481, "name": "Industry", "itemType": "exhibitor", "sortOrder": 1}""")
        rows("tags", """{"id": 2482, "groupId": 2481, "name": "Software"}""", """{"id": 2483, "groupId": 2481, "name": "Hardware"}""")
        // Exhibitor 2403 is tagged Software and 2402 is tagged Hardware, so the Software filter
        // should leave only 2403.
        rows("exhibitorTags", """{"id": 2484, "exhibitorId": 2403, "tagId": 2482}""", """{"id": 2485, "exhibitorId": 2402, "tagId": 2483}""")
        rows("floorplans", """{"id": 2471, "mapId": "7", "name": "Expo Hall", "type": "Dynamic", "area": "Exhibitors", "url": "https://maps.nps.example/expo/7", "isActive": true}""")
        // Booth 12 belongs to 2401 and booth 21 to 2403, both on map "7". The map URLs asserted
        // later carry these numbers.
        rows("exhibitorBooths", """{"id": 2461, "exhibitorId": 2401, "booth": "12", "mapId": "7"}""", """{"id": 2462, "exhibitorId": 2403, "booth": "21", "mapId": "7"}""")
        // These links give exhibitor 2403 one related session (2102) and one related speaker
        // (2202).
        rows("sessionExhibitors", """{"id": 2441, "sessionId": 2102, "exhibitorId": 2403}""")
        rows("speakerExhibitors", """{"id": 2451, "speakerId": 2202, "exhibitorId": 2403}""")
    }
    @After fun down() = server.stop()

    /**
     * Settles first so the dialog exists, and again after the click so its handler's work is done.
     * The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun press(button: Int) {
        Ev.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        Ev.settle()
    }

    /**
     * The share is expected as an ACTION_CHOOSER whose EXTRA_INTENT holds the text. Either !!
     * fails the test when a piece is missing.
     */
    private fun sharedText(): String {
        val chooser = Ev.next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun exhibitorsAreSearchedFilteredFlaggedMappedAndTheirNotesShared() {
        // The first server exhibitor gets notes, which the share-all-notes step later expects in
        // the shared text.
        server.store().eventData(201).getJSONArray("exhibitors").getJSONObject(0).put("notes", "Ask about bridge sensors")
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_EXHIBITORS).get()
        val view = main.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_EXHIBITORS)!!.requireView()
        val list = view.findViewById<ListView>(R.id.listView)
        // Every row is expected to wrap an Exhibitor. A row of any other kind makes the cast
        // throw.
        fun names() = (0 until list.count).map { ((list.adapter.getItem(it) as GroupedListItem<*>).item as Exhibitor).name }
        assertEquals(listOf("Adatum Software", "Contoso Structures", "Fabrikam Instruments"), names())

        // "survey" appears in none of the three names, yet one exhibitor matches, so the search
        // looks at more fields than the name.
        main.findViewById<SearchView>(R.id.controlPanelSearch).setQuery("survey", false)
        Ev.settle()
        assertEquals(listOf("Fabrikam Instruments"), names())
        // Fields an exhibitor lacks match nothing.
        main.findViewById<SearchView>(R.id.controlPanelSearch).setQuery("null", false)
        Ev.settle()
        assertEquals(emptyList<String>(), names())
        // The query is cleared so that the tag filter below is not narrowed by the search as well.
        main.findViewById<SearchView>(R.id.controlPanelSearch).setQuery("", false)

        val filters = view.findViewById<ListView>(R.id.filterListView)
        // first throws if no filter row is named Software, which fails the test.
        val software = (0 until filters.count).first { (filters.adapter.getItem(it) as FilterListItem).name == "Software" }
        filters.performItemClick(null, software, 0)
        Ev.settle()
        assertEquals(listOf("Adatum Software"), names())
        // Clears the tag filter so the flagging step works on the full list again.
        view.findViewById<View>(R.id.filterClearButton).performClick()
        Ev.settle()

        // The index is taken after clearing the filters, so it refers to the full alphabetical
        // list.
        val contoso = names().indexOf("Contoso Structures")
        // getView builds a detached row for that position, and its toggle flags exhibitor 2401.
        list.adapter.getView(contoso, null, list).findViewById<View>(R.id.exhibitorToggle).performClick()
        // The local flag is written at once, but the server copy arrives later.
        assertEquals(1, Ev.dao.exhibitorDao.load(2401L).interestLevel)
        val token = EFAccountManager.getToken(Ev.app, false)!!.authToken
        var level: Int? = null
        // Polls until the agenda call succeeds. optInt gives 0 when the field is absent, so level
        // stops being null on the first success.
        StandIn.awaitUntil { level = EventAgendaApi.getAgendaItem(Ev.app, token, 2401).takeIf { it.success }?.data?.let { JSONObject(it).optInt("interestLevel") }; level != null }
        assertEquals(1, level)

        main.findViewById<View>(R.id.controlPanelAgendaButton).performClick()
        Ev.settle()
        // The agenda button narrows the list to flagged exhibitors, leaving only 2401.
        assertEquals(listOf("Contoso Structures"), names())
        // With only 2401 listed, the floor-plan item opens Expo Hall highlighting that exhibitor's
        // booth 12.
        shadowOf(main).clickMenuItem(R.id.floorplan)
        val map = Ev.next()!!
        assertEquals(WebViewActivity::class.java.name, map.component!!.className)
        assertEquals("https://maps.nps.example/expo/7?booths=12", map.getStringExtra("URL"))

        shadowOf(main).clickMenuItem(R.id.shareAllNotes)
        // The negative button is followed by a share chooser, which sharedText() then unwraps.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(sharedText().contains("Ask about bridge sensors"))
    }

    @Test
    fun exhibitorDetailShowsItsInfoKeepsNotesOpensItsBoothRelatedItemsAndSendsTheContactForm() {
        Ev.download()
        val screen = Ev.start(ExhibitorDetailActivity::class.java,
            Intent().putExtra("ExhibitorID", 2403L).putExtra("ContextEventID", 201L)).get()
        assertEquals("Adatum Software", screen.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.description).text.contains("Project planning tools"))
        // Opening the detail is expected to post one ExhibitorView record for 2403. It is sent
        // asynchronously, so the test waits.
        StandIn.awaitUntil { server.store().records("ExhibitorView").any { it.optLong("itemID") == 2403L } }
        assertEquals("u1001", server.store().records("ExhibitorView").single().optString("userID"))

        // The first related-session row is 2102, from the sessionExhibitors link set in up().
        screen.findViewById<ViewGroup>(R.id.sessionsItemsContainer).getChildAt(0).performClick()
        assertEquals(2102L, Ev.next()!!.also { assertEquals(SessionDetailActivity::class.java.name, it.component!!.className) }
            .getLongExtra("SessionID", 0))
        screen.findViewById<ViewGroup>(R.id.speakersItemsContainer).getChildAt(0).performClick()
        assertEquals(2202L, Ev.next()!!.also { assertEquals(SpeakerDetailActivity::class.java.name, it.component!!.className) }
            .getLongExtra("SpeakerID", 0))

        screen.findViewById<View>(R.id.notesLink).performClick()
        val notesIntent = Ev.next()!!
        assertEquals(NoteEntryActivity::class.java.name, notesIntent.component!!.className)
        // The note screen is started from the intent it was given, so it edits exhibitor 2403.
        val notes = Ev.start(NoteEntryActivity::class.java, notesIntent)
        notes.get().findViewById<EditText>(R.id.notes).setText("Demo on day two")
        // Notes are saved on pause, so the stored value is checked only after pause().
        notes.pause()
        assertEquals("Demo on day two", Ev.dao.exhibitorDao.load(2403L).notes)

        // For 2403 the highlight uses booth 21 instead of 12.
        shadowOf(screen).clickMenuItem(R.id.floorplanHighlight)
        assertEquals("https://maps.nps.example/expo/7?booths=21", Ev.next()!!.getStringExtra("URL"))

        shadowOf(screen).clickMenuItem(R.id.shareAsText)
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(sharedText().contains("Adatum Software"))

        screen.findViewById<View>(R.id.contactRow).performClick()
        val contact = Ev.follow(Ev.next()!!) as ExhibitorContactActivity
        contact.findViewById<EditText>(R.id.message).setText("Please send pricing")
        contact.findViewById<View>(R.id.send).performClick()
        // Sending the contact form posts a record to the server. The test waits for it, then
        // checks the message in its comments field.
        StandIn.awaitUntil { server.store().records("ExhibitorContact").isNotEmpty() }
        assertEquals("Please send pricing", server.store().records("ExhibitorContact").single().optString("comments"))
        // The contact screen is expected to close after sending and then show the sent toast.
        StandIn.awaitUntil { contact.isFinishing }
        assertEquals(Ev.app.getString(R.string.ExhibitorContactSent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun speakersAreListedAndASpeakerShowsTheirSessions() {
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_SPEAKERS).get()
        val rows = main.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_SPEAKERS)!!.requireView()
            .findViewById<ViewGroup>(R.id.container)
        fun ViewGroup.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Maria Lopez", "Priya Natarajan", "Daniel Okafor"), rows.titles())
        // The subtitle joins the speaker's job title and company with a comma.
        assertEquals("Delivery Lead, Adatum Software", rows.getChildAt(2).findViewById<TextView>(R.id.subtitle).text.toString())

        rows.getChildAt(2).performClick()
        // The third row is expected to be speaker 2202, the one linked to exhibitor 2403.
        val detail = Ev.follow(Ev.next()!!.also { assertEquals(2202L, it.getLongExtra("SpeakerID", 0)) }) as SpeakerDetailActivity
        assertEquals("Daniel Okafor", detail.findViewById<TextView>(R.id.name).text.toString())
        val sessions = detail.findViewById<ViewGroup>(R.id.sessionsContainer)
        // Row 1 is the speaker's second session, expected to be 2102.
        val row = sessions.getChildAt(1)
        assertEquals("Workshop: Practical Project Estimation", row.findViewById<TextView>(R.id.title).text.toString())
        row.performClick()
        val session = Ev.next()!!
        assertEquals(SessionDetailActivity::class.java.name, session.component!!.className)
        assertEquals(2102L, session.getLongExtra("SessionID", 0))
    }

    @Test
    fun theLeaderboardRanksPlayersAndItsTabsShowMyStatsRulesAndPrizes() {
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_LEADERBOARD).get()
        // Rankings are fetched after the screen opens. The test waits until three are stored, then
        // settles so the list shows them.
        StandIn.awaitUntil { Ev.dao.gameLeaderboardRankingDao.count() == 3L }
        Ev.settle()
        assertEquals("Leaderboard sponsored by Fabrikam Instruments", main.findViewById<TextView>(R.id.sponsorText).text.toString())
        // The pages are found by the tag "f" followed by the tab index, which assumes the pager
        // tags its page fragments that way.
        fun page(i: Int) = main.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
        val list = page(0).findViewById<ListView>(R.id.listView)
        assertEquals(listOf("Maria", "Jordan", "Sam"), (0 until list.count).map { (list.adapter.getItem(it) as GameLeaderboardRanking).givenName })
        // The top-ranked player's row is clicked, which opens that player's profile.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val profile = Ev.next()!!
        assertEquals(SocialProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("u1002", profile.getStringExtra("UserID"))

        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // A page's view is read only after its tab is selected and the looper has run.
        fun show(tab: Int): View { tabs.getTabAt(tab)!!.select(); Ev.settle(); return page(tab) }
        val stats = show(1)
        // The signed-in user is expected to rank second with 310 points.
        assertEquals("You are number 2", stats.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("310 pts", stats.findViewById<TextView>(R.id.body).text.toString())
        assertEquals(Ev.app.getString(R.string.GameLeaderboardRulesBody), show(2).findViewById<TextView>(R.id.body).text.toString())
        // The prizes text puts a fixed prefix before the whole sponsor line.
        assertEquals("Prizes provided by Leaderboard sponsored by Fabrikam Instruments",
            show(3).findViewById<TextView>(R.id.body).text.toString())
    }
}
