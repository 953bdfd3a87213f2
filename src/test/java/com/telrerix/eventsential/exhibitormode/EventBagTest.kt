/*
 * Drives the event bag screens of event 201 against a local EfServer that is started before each
 * test and stopped after it. fillBag signs in and uploads four scans through ContactlessApi. It
 * then runs a bag update and stores one more scan only in the local table. Each test therefore
 * starts from two sent business cards, one sent check-in of each kind and one unsent exhibitor
 * check-in. The tests open the summary fragment and the four lists, and check their rows against
 * these seeds, the local DAO rows and the server's copy of the bag.
 */
package com.telrerix.eventsential.exhibitormode

import android.content.Intent
import android.content.pm.ProviderInfo
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.eventbag.EventBagBusinessCardEditActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagBusinessCardsActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagExhibitorCheckinsActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagPendingActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagSessionCheckinsActivity
import com.telrerix.eventsential.activity.events.qrscanning.QRScanConfirmActivity
import com.telrerix.eventsential.api.ef.ContactlessApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.events.Ev
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.social.confirm
import com.telrerix.eventsential.social.enterEvent
import java.io.File
import java.util.Date
import java.util.UUID
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import standin.ef.EfServer

/** B1-B3: the event bag summary, business cards, check-in lists and scans waiting to be sent. */
@RunWith(RobolectricTestRunner::class)
class EventBagTest {
    /**
     * Assigned in setUp and stopped in tearDown, so every test has its own server.
     */
    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun setUp() {
        server = Ev.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds an unsent barcode scan for event 201, where user or item names what was scanned. The
     * pending list shows the label and notes as a row's name and notes. Each call takes a new
     * random UUID as its first argument, so no two scans share an id.
     */
    private fun scan(type: String, user: String?, item: String?, label: String?, notes: String?) = ContactlessInteraction(UUID.randomUUID().toString(),
        201L, null, user, item, null, type, "BarcodeScan", label, notes, Date(), "unsent", null, null)

    /** Signs in and fills the bag: two business cards and a check-in of each kind sent, one exhibitor check-in not yet sent. */
    private fun fillBag() {
        enterEvent()
        // This is the token of the account enterEvent signed in; the !! fails the test when no
        // token is stored.
        val token = EFAccountManager.getToken(app, false)!!.authToken
        // One call uploads the cards for u1002 (with notes) and u1003, exhibitor check-in 2401 and
        // session check-in 2101. Later assertions read u1002 as Maria Lopez and u1003 as Sam Chen.
        assertTrue(ContactlessApi.sendContactlessInteractions(app, token, 201L, listOf(scan("BusinessCard", "u1002", null, null, "Bridge expert"),
            scan("BusinessCard", "u1003", null, null, null), scan("ExhibitorCheckin", null, "2401", null, "Ask about internships"),
            scan("SessionCheckin", null, "2101", null, null))).success)
        // Its success is asserted before the next insert. The scan added after it is expected only
        // in the pending list and never among the exhibitor check-ins.
        assertTrue(EFAccountManager.updateEventBag(app, 201L, null, emptyList()).success)
        // This scan exists only locally with status unsent; it gives the pending badge its 1 and
        // the pending list its single row.
        app.daoSession.contactlessInteractionDao.insert(scan("ExhibitorCheckin", null, "2402", "Fabrikam Instruments", "Left a card"))
    }

    /**
     * Ev.settle() is called before each child is read. The index counts attached child views,
     * which matches the adapter position only while every row is laid out.
     */
    private fun RecyclerView.row(i: Int): View = also { Ev.settle() }.getChildAt(i)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun summaryCountsEachKindAndOpensItsList() {
        // Adds an Event Bag entry (id 2730, href MENU_ITEM_EVENT_BAG) to event 201's served menu
        // before fillBag signs in, so the menu the app receives afterwards can open the bag.
        server.store().eventData(201).getJSONArray("navMenuItems")
            .put(JSONObject().put("id", 2730).put("title", "Event Bag").put("icon", "briefcase").put("href", Constants.MENU_ITEM_EVENT_BAG))
        fillBag()
        val main = Ev.menu(Constants.MENU_ITEM_EVENT_BAG).get()
        // requireView throws if the tagged fragment has no view yet.
        val bag = main.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_EVENT_BAG)!!.requireView()
        // From the seeds, the two cards give 2 and the sent exhibitor and session check-ins give 1
        // each. The local unsent scan gives the pending badge 1, and it does not raise the
        // exhibitor badge to 2.
        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.businessCardsBadge, R.id.exhibitorCheckinsBadge, R.id.sessionCheckinsBadge, R.id.pendingBadge).map { bag.text(it) })
        assertEquals(listOf("Exhibitor Check-ins", "Session Check-ins"), listOf(R.id.exhibitorCheckinsLabel, R.id.sessionCheckinsLabel).map { bag.text(it) })

        val rows = listOf(R.id.businessCardsRow to EventBagBusinessCardsActivity::class.java, R.id.exhibitorCheckinsRow to EventBagExhibitorCheckinsActivity::class.java,
            R.id.sessionCheckinsRow to EventBagSessionCheckinsActivity::class.java, R.id.pendingRow to EventBagPendingActivity::class.java)
        // Each row is clicked in turn, and the next started intent must name exactly its paired
        // activity class.
        for ((row, screen) in rows) {
            bag.findViewById<View>(row).performClick()
            assertEquals(screen.name, Ev.next()!!.component!!.className)
        }
    }

    @Test
    fun businessCardsAreListedSharedEditedAndDeletedAndTheDeletionReachesTheServer() {
        fillBag()
        val cards = Ev.start(EventBagBusinessCardsActivity::class.java).get()
        val list = cards.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is Sam Chen and row 1 is Maria Lopez; later steps delete Sam through this view and
        // edit row 1.
        val sam = list.row(0)
        assertEquals(listOf("Sam Chen", "Maria Lopez"), listOf(sam, list.row(1)).map { it.text(R.id.name) })
        assertEquals(listOf("Account Executive", "Adatum Software", "sam.chen@example.com", "+1 312 555 0177"),
            listOf(R.id.title, R.id.company, R.id.email, R.id.phone).map { sam.text(it) })

        // The email row opens a mailto: URI. The phone row uses ACTION_DIAL and keeps the stored
        // number's spaces in the tel: URI.
        sam.findViewById<View>(R.id.emailRow).performClick()
        assertEquals("mailto:sam.chen@example.com", Ev.next()!!.dataString)
        sam.findViewById<View>(R.id.phoneRow).performClick()
        Ev.next()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:+1 312 555 0177", it.data.toString()) }

        // Opens the card's overflow popup, takes the latest popup created and calls its listener
        // with the item directly, as a tap on that item would.
        fun menuItem(card: View, id: Int) {
            card.findViewById<View>(R.id.contextMenu).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
        }
        menuItem(sam, R.id.addToContacts)
        Ev.next()!!.let { assertEquals(ContactsContract.Intents.Insert.ACTION, it.action); assertEquals("Sam Chen", it.getStringExtra(ContactsContract.Intents.Insert.NAME)) }
        menuItem(sam, R.id.exportAsText)
        // The text export lists name, title, company, phone and email in that order, each on its
        // own line with a trailing newline. The started intent carries the share intent in
        // EXTRA_INTENT.
        assertEquals("Sam Chen\nAccount Executive\nAdatum Software\n+1 312 555 0177\nsam.chen@example.com\n",
            Ev.next()!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The app's FileProvider, attached as at the process's start, drops roots cached in an earlier test's data dir.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().also { it.authority = app.packageName + ".fileprovider"; it.grantUriPermissions = true })
        // The CSV export shares a content URI whose last path segment names the file under
        // filesDir/share; the test reads that file directly.
        shadowOf(cards).clickMenuItem(R.id.exportAsCsv)
        val uri = Ev.next()!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val csv = File(File(app.filesDir, "share"), uri.lastPathSegment!!).readText()
        // The CSV is the failure message and must contain both surnames and Maria's notes.
        assertTrue(csv, csv.contains("Chen") && csv.contains("Lopez") && csv.contains("Bridge expert"))

        // Row 1 is Maria, the u1002 card, so the edit screen must show the notes uploaded in
        // fillBag.
        menuItem(list.row(1), R.id.editNotes)
        val edit = Ev.follow(Ev.next()!!) as EventBagBusinessCardEditActivity
        val notes = edit.findViewById<EditText>(R.id.notes)
        assertEquals("Bridge expert", notes.text.toString())
        notes.setText("Follow up on the bridge retrofit")
        edit.findViewById<View>(R.id.save).performClick()
        // Save has already written the new notes to the local row; single also checks that there
        // is exactly one Maria.
        val maria = app.daoSession.eventBagItemDao.loadAll().single { it.name == "Maria Lopez" }
        assertEquals("Follow up on the bridge retrofit", maria.notes)
        val token = EFAccountManager.getToken(app, false)!!.authToken
        // Reads the server's bag for event 201 and returns the item whose id equals the given
        // local id, so the local and server ids must match. single fails on zero or several
        // matches.
        fun apiItem(id: Long) = JSONObject(ContactlessApi.getMoreEventBagItems(app, token, 201L, null, null).data!!).getJSONArray("items")
            .let { items -> (0 until items.length()).map { items.getJSONObject(it) }.single { it.getLong("id") == id } }
        fun apiNotes() = apiItem(maria.id).optString("notes")
        // Polls the server copy until it shows the new notes; the assertion repeats the check so
        // that a timeout reports the value.
        com.telrerix.eventsential.StandIn.awaitUntil { apiNotes() == "Follow up on the bridge retrofit" }
        assertEquals("Follow up on the bridge retrofit", apiNotes())

        // Deleting asks for confirmation, and confirm(cards) answers it before the list is read
        // again.
        menuItem(sam, R.id.delete)
        confirm(cards)
        Ev.settle()
        assertEquals(listOf("Maria Lopez"), (0 until list.adapter!!.itemCount).map { list.row(it).text(R.id.name) })
        val deleted = app.daoSession.eventBagItemDao.loadAll().single { it.name == "Sam Chen" }
        // Sam's row stays in the table: isActive false keeps it out of the list, and isModified
        // true marks the change as not yet sent.
        assertEquals(listOf(false, true), listOf(deleted.isActive, deleted.isModified))

        // The next scan's bag update sends the deletion, and the card stays deleted.
        val next = Ev.start(QRScanConfirmActivity::class.java, Intent().putExtra("type", "session").putExtra("id", "2101")).get()
        // After the session check-in is submitted, the wait ends once Sam's row is no longer
        // modified. The row must then still be inactive both locally and on the server.
        next.findViewById<View>(R.id.submit).performClick()
        com.telrerix.eventsential.StandIn.awaitUntil { app.daoSession.eventBagItemDao.load(deleted.id).isModified == false }
        assertEquals(false, app.daoSession.eventBagItemDao.load(deleted.id).isActive)
        assertFalse(apiItem(deleted.id).getBoolean("isActive"))
    }

    @Test
    fun checkInListsAndPendingScansShowTheirItems() {
        fillBag()
        val exhibitors = Ev.start(EventBagExhibitorCheckinsActivity::class.java).get()
        assertEquals("Exhibitor Check-ins", exhibitors.supportActionBar!!.title.toString())
        // Only the sent check-in 2401 is listed, shown by its booth name and the notes from
        // fillBag. The unsent 2402 scan is left out, so the count is 1.
        val booth = exhibitors.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals(listOf("Contoso Structures", "Ask about internships"), listOf(booth.text(R.id.name), booth.text(R.id.notes)))
        assertEquals(1, exhibitors.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        val sessions = Ev.start(EventBagSessionCheckinsActivity::class.java).get()
        assertEquals("Session Check-ins", sessions.supportActionBar!!.title.toString())
        // Session 2101 appears under its full session name; it was sent without notes, so the
        // notes view is GONE rather than empty.
        val session = sessions.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("Opening Keynote: Building for the Next Decade", session.text(R.id.name))
        assertEquals(View.GONE, session.findViewById<View>(R.id.notes).visibility)

        val pending = Ev.start(EventBagPendingActivity::class.java).get()
        assertEquals("Waiting to Send", pending.supportActionBar!!.title.toString())
        val list = pending.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        // This is the locally inserted scan, shown by its label and notes. The icon is compared by
        // the resource id the drawable was created from.
        val scan = list.row(0)
        assertEquals(listOf("Fabrikam Instruments", "Left a card"), listOf(scan.text(R.id.name), scan.text(R.id.notes)))
        assertEquals(R.drawable.cloud_upload, shadowOf(scan.findViewById<android.widget.ImageView>(R.id.uploadStatus).drawable).createdFromResId)
    }
}
