/*
 * Signs in with the exhibitor account before each test, grants the camera permission and runs the
 * exhibitor screens of event 201 against a local EfServer. seedLeads uploads lead scans for booth
 * 2403, so the list and detail tests start with leads. The badge-scan test instead creates its
 * lead through scannerFromEventMenu and scan. Each test then checks the screen against local DAO
 * rows or against the interactions the server recorded.
 */
package com.telrerix.eventsential.exhibitormode

import android.content.Intent
import android.content.pm.ProviderInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.exhibitormode.ExhibitorModeLeadDetailActivity
import com.telrerix.eventsential.activity.events.exhibitormode.ExhibitorModeLeadListActivity
import com.telrerix.eventsential.activity.events.exhibitormode.ExhibitorModeLeadNoteEntryActivity
import com.telrerix.eventsential.activity.events.exhibitormode.ExhibitorModeQRScanActivity
import com.telrerix.eventsential.api.ef.ContactlessApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.social.enterEvent
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import standin.ef.EfServer

/** Exhibitor staff: badge scans with the recent-leads strip, the leads list, a lead and its notes. */
@RunWith(RobolectricTestRunner::class)
class ExhibitorModeTest {
    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun setUp() {
        server = StandIn.start()
        enterEvent("sam.chen@example.com", "Exhibitor2025!")
        // The permission is granted on the application's shadow, so the scanner activities see the
        // camera as allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // settle is called while the server is still up, and only then is the server stopped.
        StandIn.settle()
        server.stop()
    }

    /**
     * Every exhibitor screen in this test is started with ContextEventID 201.
     */
    private fun intent(cls: Class<*>) = Intent(app, cls).putExtra("ContextEventID", 201L)

    /** Leads of the stand-in: Sam's booth scanned these people's badges. */
    private fun seedLeads(vararg people: String) {
        val token = EFAccountManager.getToken(app, false)!!.authToken
        // Each person id becomes an ExhibitorLead scan for event 201 and is used both as the user
        // id and as the label. The third argument, 2403, is the booth id that the badge-scan test
        // expects as activeItemID. All scans go up in one call, whose success is asserted.
        val scans = people.map { ContactlessInteraction(UUID.randomUUID().toString(), 201L, 2403L, it, null, null,
            "ExhibitorLead", "BarcodeScan", it, null, Date(), "unsent", null, null) }
        assertTrue(ContactlessApi.sendContactlessInteractions(app, token, 201L, scans).success)
    }

    /**
     * Reads the name of each attached row in display order, so only rows that are laid out are
     * seen.
     */
    private fun names(list: ListView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun badgeScanIsSentForTheBoothAndJoinsTheRecentLeads() {
        val activity = scannerFromEventMenu<ExhibitorModeQRScanActivity>("Scan Badges")
        // scanToggle is clicked before the code is handed in.
        activity.findViewById<View>(R.id.scanToggle).performClick()
        scan(activity, JORDAN)

        // The local scan stores Jordan's user id u1001. The server copy, once it arrives, carries
        // booth 2403 as activeItemID.
        assertEquals("u1001", app.daoSession.contactlessInteractionDao.loadAll().single().otherUserId)
        StandIn.awaitUntil { server.store().records("Interaction").isNotEmpty() }
        assertEquals(2403L, server.store().records("Interaction").single().getLong("activeItemID"))
        val strip = activity.findViewById<View>(R.id.recentLead1).findViewById<TextView>(R.id.name)
        // Waits until the first recent-lead slot is shown with text, which must then name the
        // scanned person.
        StandIn.awaitUntil { strip.isShown && strip.text.isNotEmpty() }
        assertEquals("Jordan Rivera", strip.text.toString())
    }

    @Test
    fun leadListRefreshesSearchesSortsAndExportsCsv() {
        seedLeads("u1002", "u1001")
        val activity = Robolectric.buildActivity(ExhibitorModeLeadListActivity::class.java, intent(ExhibitorModeLeadListActivity::class.java)).setup().get()
        val list = activity.findViewById<ListView>(R.id.listView)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The seeds u1002 and u1001 must appear as Maria Lopez and Jordan Rivera, in either order.
        StandIn.awaitUntil { list.childCount == 2 }
        assertEquals(setOf("Jordan Rivera", "Maria Lopez"), names(list).toSet())

        activity.findViewById<View>(R.id.sortContainer).performClick()
        val sort = ShadowPopupMenu.getLatestPopupMenu()
        // Sorting by organization puts Maria before Jordan; the main looper is idled before the
        // rows are read.
        shadowOf(sort).onMenuItemClickListener.onMenuItemClick(sort.menu.findItem(R.id.sortByOrganization))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Maria Lopez", "Jordan Rivera"), names(list))

        val search = activity.findViewById<EditText>(R.id.search)
        search.setText("fabrikam")
        // The query is submitted through the IME search action, and the lowercase "fabrikam"
        // leaves only Jordan Rivera.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Jordan Rivera"), names(list))

        // The app's FileProvider, attached as at the process's start, drops roots cached in an earlier test's data dir.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().also { it.authority = app.packageName + ".fileprovider"; it.grantUriPermissions = true })
        // Export All shares a content URI whose last segment names the CSV under filesDir/share;
        // both surnames must be in it.
        shadowOf(activity).clickMenuItem(R.id.exportAll)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val csv = File(File(app.filesDir, "share"), uri.lastPathSegment!!).readText()
        assertTrue(csv, csv.contains("Lopez") && csv.contains("Rivera"))
    }

    @Test
    fun leadDetailShowsTheLeadAndItsNotesAreAutosaved() {
        seedLeads("u1001")
        // Pulls the leads into the local table while waiting for the broadcast named here.
        // Afterwards exactly one lead row exists, the one for u1001.
        StandIn.awaitBroadcast("RD_Palermo_ExhibitorLeadsUpdated") { app.updateContactlessInteractions(app, 201L, null, emptyList(), true) }
        val lead = app.daoSession.exhibitorLeadDao.loadAll().single()
        // The detail screen looks the lead up by its local id, with ContentType Lead.
        val i = intent(ExhibitorModeLeadDetailActivity::class.java).putExtra("ContentType", "Lead").putExtra("id", lead.id)
        val detail = Robolectric.buildActivity(ExhibitorModeLeadDetailActivity::class.java, i).setup().get()
        assertEquals("Jordan Rivera", detail.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("+1 414 555 0100", detail.findViewById<TextView>(R.id.phone).text.toString())

        detail.findViewById<View>(R.id.notesContainer).performClick()
        // Tapping the notes starts an activity, and the test builds that intent as the note
        // editor.
        val notes = Robolectric.buildActivity(ExhibitorModeLeadNoteEntryActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        notes.findViewById<EditText>(R.id.notes).setText("Wants a demo")
        // Nothing is saved by hand: the main looper is idled across 10 seconds of its clock, and
        // the typed note must be stored afterwards.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        // refresh rereads the entity from the database, because load can return an instance the
        // session already holds.
        val saved = app.daoSession.exhibitorLeadDao.load(lead.id).also { app.daoSession.exhibitorLeadDao.refresh(it) }
        assertEquals("Wants a demo", saved.notes)
        assertTrue(saved.isModified)
    }
}
