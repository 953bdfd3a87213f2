/*
 * Exercises the Events tab of the organization home under Robolectric. Each test opens
 * EngagefullyNextMainActivity on the events item, drives its search box and taps rows, then checks
 * which activity the next started intent targets. setUp starts the EfServer and downloads org 101
 * through loadOrg before any test body runs, because the tab lists that org's events. tearDown
 * calls StandIn.settle before stopping the server. A tap on an event's row leads to
 * EventSelectionActivity, EventLoaderActivity or EventMainActivity, depending on whether the event
 * is selected and whether its details have been fetched.
 */
package com.telrerix.eventsential.organizations

import android.widget.SearchView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.AccountLoginAccessCodeActivity
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.model.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** The Events tab of the organization home. */
@RunWith(RobolectricTestRunner::class)
class OrgEventsTest {
    /**
     * Assigned in setUp from StandIn.start and stopped in tearDown, so each test gets its own
     * server.
     */
    private lateinit var server: EfServer
    /**
     * A getter, so each use reads the current EFApp.instance rather than one captured when the
     * test object was built.
     */
    private val app get() = EFApp.instance

    @Before
    fun setUp() {
        server = StandIn.start()
        loadOrg()
    }

    @After
    fun tearDown() {
        StandIn.settle()
        server.stop()
    }

    /**
     * Opens the org shell as a fresh download leaves it, with SelectedItemId set to R.id.events so
     * the shell starts on the Events tab instead of Home; TenantID and ContextTenantID both name
     * org 101.
     */
    private fun eventsTab() = open(EngagefullyNextMainActivity::class.java,
        extras("TenantID" to 101L, "ContextTenantID" to 101L, "JustDownloaded" to true, "SelectedItemId" to R.id.events))

    /**
     * Pops the next started intent through started(), which fails if nothing starts, asserts that
     * its component is cls, and returns the intent so its extras can be read.
     */
    private fun <T> startedClass(cls: Class<T>) = started().also { assertEquals(cls.name, it.component?.className) }

    @Test
    fun listsSearchesAndOpensTheOrgsEvents() {
        val a = eventsTab()
        val root = a.window.decorView
        val search = a.findViewById<SearchView>(R.id.search)
        assertTrue(shows(root, "NPS Annual Conference"))
        // The false argument sets the query without submitting it; "zzz" matches nothing, so the
        // event's row disappears.
        search.setQuery("zzz", false)
        assertFalse(shows(root, "NPS Annual Conference"))
        // The row comes back for this query even though the word is not in the event's title, so
        // the filter matches more than the title.
        search.setQuery("milwaukee", false)
        tap(root, "NPS Annual Conference")
        // An event that is not yet selected opens EventSelectionActivity with EventID 201.
        assertEquals(201L, startedClass(EventSelectionActivity::class.java).getLongExtra("EventID", 0))

        // Marking event 201 selected and writing it back changes where the same tap leads: now it
        // goes to the loader, which gets ContextEventID instead of EventID.
        val event = app.daoSession.eventDao.load(201L).apply { isSelected = true }
        event.update()
        tap(root, "NPS Annual Conference")
        val loader = startedClass(EventLoaderActivity::class.java)
        assertEquals(201L, loader.getLongExtra("ContextEventID", 0))

        // Once event 201's details are fetched (the awaited broadcast is the event-loaded one),
        // the third tap skips the loader and goes straight to EventMainActivity.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) { app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test") }
        tap(root, "NPS Annual Conference")
        val main = startedClass(EventMainActivity::class.java)
        // Building the main activity from the started intent checks that it does not finish itself
        // during start-up with those extras.
        assertFalse(Robolectric.buildActivity(EventMainActivity::class.java, main).setup().get().isFinishing)
    }

    @Test
    fun aPreviewCodeAddsItsEventAndAnUnknownOneIsRefused() {
        val a = eventsTab()
        val search = a.findViewById<SearchView>(R.id.search)
        // Submitting (true) the preview code resolves it to event 202; both that event and a
        // selected-tenant row for its org 102 are stored.
        search.setQuery("HBXEXPO2", true)
        assertEquals(202L, startedClass(EventSelectionActivity::class.java).getLongExtra("EventID", 0))
        assertNotNull(app.daoSession.eventDao.load(202L))
        assertNotNull(app.daoSession.selectedTenantDao.load(102L))

        // The access-code button opens the access-code login screen.
        a.findViewById<android.view.View>(R.id.accessCode).performClick()
        startedClass(AccountLoginAccessCodeActivity::class.java)

        // The unknown code is tried on a fresh tab instance, and the refusal appears only as a
        // toast, so the test waits on ShadowToast before comparing the toast's text with the error
        // string.
        eventsTab().findViewById<SearchView>(R.id.search).setQuery("ZZZZZZZZ", true)
        StandIn.awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.ErrorUnableToLoadPreviewEvent), ShadowToast.getTextOfLatestToast())
    }
}
