/*
 * Robolectric tests for event 201's content screens: the details page and its info pages, related
 * sessions, floor plans, and the about page. Each test first edits the server's data for event 201
 * through data() or addMenuItem. It then calls Ev.download(), so the edits must come before that
 * call to reach the local database. Screens are opened with Ev.menu or Ev.start. Navigation is
 * checked by reading the next started intent from Ev.next(), and Ev.follow launches that intent
 * when the target screen itself is asserted on. A new server is started in up() and stopped in
 * down(), so fixture edits stay within one test.
 */
package com.telrerix.eventsential.events

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventInfoDetailActivity
import com.telrerix.eventsential.activity.events.MapsActivity
import com.telrerix.eventsential.activity.events.RelatedContentListActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.ContentStash
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** E5, E13, E15, E17: event details and info pages, related items, maps, about this app. */
@RunWith(RobolectricTestRunner::class)
class EventContentTest {
    /**
     * Assigned by up() before every test and stopped by down() after it.
     */
    private lateinit var server: EfServer

    @Before fun up() { server = Ev.start() }
    @After fun down() = server.stop()

    /**
     * Tests put rows into this object before Ev.download() and then expect those rows in the
     * screens.
     */
    private fun data() = server.store().eventData(201)

    /**
     * Appends a drawer entry whose href, one of the Constants MENU_ITEM values, picks the screen
     * the menu opens. Nothing checks for duplicates, so a repeated id adds a second entry.
     */
    private fun addMenuItem(id: Long, title: String, href: String) =
        data().getJSONArray("navMenuItems").put(JSONObject().put("id", id).put("title", title).put("icon", "info-circle").put("href", href))

    /**
     * Reads the R.id.title text of each direct child in order. A child without that view makes the
     * text access throw.
     */
    private fun ViewGroup.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun eventDetailsShowTheEventItsDescriptionAndTheInfoPagesNotInTheMenu() {
        // Without this entry the event-details item is not in the menu that Ev.menu opens.
        addMenuItem(2710, "About the Event", Constants.MENU_ITEM_EVENT_DETAILS)
        data().getJSONArray("information").put(JSONObject().put("id", 2502).put("name", "Accessibility")
            .put("informationType", "WYSIWYG").put("aboutContent", "<p>Step-free access at every entrance.</p>").put("isActive", true))
        // Must follow the fixture edits above, because the screens read only what the download
        // stored.
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_EVENT_DETAILS).get()
        // The !! makes the test fail at once if the details fragment was not attached under its
        // tag.
        val view = main.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_EVENT_DETAIL)!!.requireView()
        assertEquals("NPS Annual Conference", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Three days of talks, hands-on workshops and networking for engineers and project leaders.",
            view.findViewById<TextView>(R.id.description).text.toString())
        val info = view.findViewById<ViewGroup>(R.id.eventInfoContainer)
        assertEquals(listOf("Accessibility"), (0 until info.childCount).map { info.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() })
        // The info page's HTML is expected in ContentStash.activeTextBlob rather than in an intent
        // extra, so the test checks it there.
        info.getChildAt(0).performClick()
        val page = Ev.next()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("Accessibility", page.getStringExtra("Title"))
        assertTrue(ContentStash.activeTextBlob!!.contains("Step-free access"))

        // Tapping the description is expected to open the info detail screen with InfoID -1. That
        // screen then shows the event's own description under the description label.
        view.findViewById<TextView>(R.id.description).performClick()
        val about = Ev.follow(Ev.next()!!.also { assertEquals(-1L, it.getLongExtra("InfoID", 0)) }) as EventInfoDetailActivity
        assertEquals(Ev.app.getString(R.string.EventDetailsDescriptionListItemLabel), about.supportActionBar!!.title.toString())
        // The shadow keeps the last HTML passed to loadDataWithBaseURL, so the page content can be
        // checked without rendering it.
        assertTrue(shadowOf(about.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Three days of talks"))
    }

    @Test
    fun relatedSessionsAreListedInTimeOrderAndOpenTheirSession() {
        Ev.download()
        // The list screen takes its rows from this app-level cache rather than from the intent, so
        // the cache is cleared and filled directly.
        Ev.app.relatedSessionsCache.clear()
        // 2103 is added before 2101, but the expected order below starts with 2101's title. The
        // screen must therefore sort by start time, not keep the insertion order.
        Ev.app.relatedSessionsCache.addAll(listOf(2103L, 2101L).map { Ev.dao.sessionDao.load(it) })
        val list = Ev.start(RelatedContentListActivity::class.java,
            Intent().putExtra("ContextEventID", 201L).putExtra("ContentType", "Session")).get()
        val rows = list.findViewById<ViewGroup>(R.id.container)
        assertEquals(listOf("Opening Keynote: Building for the Next Decade", "Panel: Careers in Applied Engineering"), rows.titles())
        // Row 1 is 2103 after sorting, which is why the intent carries SessionID 2103.
        rows.getChildAt(1).performClick()
        val session = Ev.next()!!
        assertEquals(SessionDetailActivity::class.java.name, session.component!!.className)
        assertEquals(2103L, session.getLongExtra("SessionID", 0))
    }

    @Test
    fun mapsListTheEventsFloorPlansAndOpenOneWithTheExhibitorsBooths() {
        addMenuItem(2711, "Maps", Constants.MENU_ITEM_MAPS)
        // One Dynamic plan in the Exhibitors area and one Image plan in the Sessions area. Both
        // are active, so both should be listed.
        data().put("floorplans", org.json.JSONArray()
            .put(JSONObject("""{"id": 2471, "mapId": "7", "name": "Expo Hall", "type": "Dynamic", "area": "Exhibitors", "url": "https://maps.nps.example/expo/7", "isActive": true}"""))
            .put(JSONObject("""{"id": 2472, "mapId": "8", "name": "Conference Level", "type": "Image", "area": "Sessions", "url": "https://localhost:8443/images/level2.png", "isActive": true}""")))
        // Links exhibitor 2401 to booth 12 on mapId "7", the Expo Hall plan.
        data().put("exhibitorBooths", org.json.JSONArray().put(JSONObject("""{"id": 2461, "exhibitorId": 2401, "booth": "12", "mapId": "7"}""")))
        Ev.download()
        // The maps item starts MapsActivity as its own activity rather than a fragment, so its
        // intent is read from Ev.next().
        Ev.menu(Constants.MENU_ITEM_MAPS)
        val mapsIntent = Ev.next()!!
        assertEquals(MapsActivity::class.java.name, mapsIntent.component!!.className)
        val maps = Ev.follow(mapsIntent)
        val rows = maps.findViewById<ViewGroup>(R.id.container)
        // The Image plan was added second but is expected first, so rows are ordered by name.
        assertEquals(listOf("Conference Level", "Expo Hall"), rows.titles())
        rows.getChildAt(0).performClick()
        // An Image plan's URL is passed through unchanged.
        assertEquals("https://localhost:8443/images/level2.png", Ev.next()!!.getStringExtra("URL"))

        // The Exhibitors type and the exhibitor id limit the list to plans that hold a booth for
        // that exhibitor. Only Expo Hall qualifies.
        val booths = Ev.follow(Intent(Ev.app, MapsActivity::class.java).putExtra("ContextEventID", 201L)
            .putExtra("FloorplanType", "Exhibitors").putExtra("ExhibitorID", longArrayOf(2401L)))
        val only = booths.findViewById<ViewGroup>(R.id.container)
        assertEquals(listOf("Expo Hall"), only.titles())
        only.getChildAt(0).performClick()
        val map = Ev.next()!!
        assertEquals(WebViewActivity::class.java.name, map.component!!.className)
        // The Dynamic plan's URL gains a booths query holding booth 12 from the exhibitorBooths
        // row.
        assertEquals("https://maps.nps.example/expo/7?booths=12", map.getStringExtra("URL"))
    }

    @Test
    fun aboutThisAppShowsTheAboutPageWithTheAppVersion() {
        addMenuItem(2712, "About", Constants.MENU_ITEM_ABOUT)
        Ev.download()
        val main = Ev.menu(Constants.MENU_ITEM_ABOUT).get()
        val web = main.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_ABOUT_THIS_APP)!!.requireView()
            .findViewById<WebView>(R.id.webView)
        val loaded = shadowOf(web).lastLoadDataWithBaseURL
        // The asset base URL lets relative links in the about HTML resolve against the bundled
        // about_html files.
        assertEquals("file:///android_asset/about_html/", loaded.baseUrl)
        assertTrue(loaded.data.contains("Version 2025.v2.1 (7200022)"))
        // The action bar takes its title from the menu item's title, "About".
        assertEquals("About", main.supportActionBar!!.title.toString())
    }
}
