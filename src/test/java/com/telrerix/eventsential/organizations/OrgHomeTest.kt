/*
 * Covers the organization home shell EngagefullyNextMainActivity: its bottom bar, the fragment
 * shown in R.id.mainContent, the Home sections, the Alerts and Menu tabs, an alert link, the
 * account-link prompt and the update bar. Every test starts from org 101, which setUp downloads.
 * Each test opens the shell through launch, which passes the extras of a fresh download plus any
 * the test adds, such as SelectedItemId to choose the starting tab. Checks go through the shared
 * helpers: tap clicks the clickable ancestor of a shown text, started pops the next started
 * intent, and tab() reads the current fragment.
 */
package com.telrerix.eventsential.organizations

import android.content.Intent
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.MyAccountActivity
import com.telrerix.eventsential.activity.account.MyOrgsActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextAlertDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoDetailActivity
import com.telrerix.eventsential.activity.shared.CustomContentListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextAlertsFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextCommunityFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextEventsFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextHomeFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMenuGridFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMenuListFragment
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ef.EfServer

/** The organization home (EngagefullyNextMainActivity): shell, Home, Alerts and Menu tabs. */
@RunWith(RobolectricTestRunner::class)
class OrgHomeTest {
    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    /**
     * Like app, a getter, so it reads the session of the current EFApp.instance each time.
     */
    private val dao get() = app.daoSession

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

    /** The org shell as OrgLoaderActivity opens it after a download, with [more] extras. */
    private fun launch(vararg more: Pair<String, Any?>) = open(EngagefullyNextMainActivity::class.java,
        extras("TenantID" to 101L, "ContextTenantID" to 101L, "JustDownloaded" to true, *more))

    /**
     * The fragment currently placed in R.id.mainContent; the tests use it to tell which tab is
     * showing.
     */
    private fun EngagefullyNextMainActivity.tab() = supportFragmentManager.findFragmentById(R.id.mainContent)

    @Test
    fun shellShowsTheTabsAndHomeAndCreatesDefaultShortcuts() {
        // With no SelectedItemId extra, the shell selects Home.
        val a = launch()
        val bar = a.findViewById<BottomNavigationView>(R.id.bottomBar)
        assertEquals(R.id.home, bar.selectedItemId)
        assertTrue(a.tab() is EngagefullyNextHomeFragment)
        // After launch, the shortcut rows sorted by sortOrder point to menu items 1201 and then
        // 1202. A push-preferences row exists for org 101, and org 101 is recorded as the last
        // viewed tenant.
        assertEquals(listOf(1201L, 1202L), dao.tenantNavMenuItemShortcutDao.loadAll().sortedBy { it.sortOrder }.map { it.tenantNavMenuItemId })
        assertNotNull(dao.tenantPushPreferencesDao.load(101L))
        assertEquals(101L, SettingsManager.getLastViewedTenant(a))
        // Each bottom-bar id is paired with one fragment class; the loop selects the id, checks
        // the fragment, and names the id in the failure message.
        for ((id, type) in listOf(R.id.events to EngagefullyNextEventsFragment::class, R.id.alerts to EngagefullyNextAlertsFragment::class,
                R.id.community to EngagefullyNextCommunityFragment::class, R.id.menu to EngagefullyNextMenuGridFragment::class)) {
            a.selectNavigationItem(id)
            assertTrue("$id", type.isInstance(a.tab()))
        }
        // switchMenuStyle(true) replaces the grid menu with the list menu.
        a.switchMenuStyle(true)
        assertTrue(a.tab() is EngagefullyNextMenuListFragment)

        // An organization without year-round content has no such home.
        loadOrg(102)
        // selectedOrg is cleared so the shell for org 102 starts with no org carried over from
        // 101.
        app.selectedOrg = null
        val other = open(EngagefullyNextMainActivity::class.java, extras("TenantID" to 102L, "ContextTenantID" to 102L))
        assertTrue(other.isFinishing)
    }

    @Test
    fun homeShowsItsSectionsAndOpensTheirItems() {
        // Home sections come from the tenant's pipe-separated homeScreenSections in that order; a
        // promotion row is inserted so the Promotions section has something to show.
        dao.tenantDao.load(101L).apply { homeScreenSections = "Promotions|Shortcuts|Alerts|Events" }.update()
        dao.customListItemDao.insert(CustomListItem(9001L).apply { tenantId = 101L; itemType = "promotion"; name = "Renew today"; isActive = true; sortOrder = 1 })
        val a = launch()
        val root = a.window.decorView
        // An event's card shows its logo, dates and an upcoming / now / past pill, not its name.
        for (t in listOf("Renew today", "Events", "Announcements", "Early registration closes Friday", "Upcoming")) assertTrue(t, shows(root, t))

        // Each tap starts a screen and started pops its intent, so every assertion sees only the
        // intent from the tap just before it.
        tap(root, "Renew today")
        assertEquals(EngagefullyNextPromoDetailActivity::class.java.name, started().component?.className)
        tap(root, "Early registration closes Friday")
        assertEquals(1301L, started().getLongExtra("AlertID", 0))
        // The event card is reached through its Upcoming pill, because the card does not show the
        // event's name.
        tap(root, "Upcoming")
        val event = started()
        assertEquals(EventSelectionActivity::class.java.name, event.component?.className)
        assertEquals(201L, event.getLongExtra("EventID", 0))
        // Announcements heads the alerts section; tapping it switches the shell to the Alerts tab
        // in place instead of starting a screen.
        tap(root, "Announcements")
        assertTrue(a.tab() is EngagefullyNextAlertsFragment)
    }

    @Test
    fun alertsTabListsUnreadAlertsAndOpensOne() {
        // SelectedItemId makes the shell start on the Alerts tab.
        val a = launch("SelectedItemId" to R.id.alerts)
        val root = a.window.decorView
        assertTrue(shows(root, "New mentoring cohort"))
        // The unread control filters the list to unread alerts; idling the main looper lets the
        // list lay out again before it is searched.
        a.findViewById<android.view.View>(R.id.unread).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the list laid out again
        assertTrue(shows(root, "Early registration closes Friday"))
        tap(root, "Early registration closes Friday")
        val detail = started()
        assertEquals(1301L, detail.getLongExtra("AlertID", 0))
        // Opening the detail activity from the started intent is what marks alert 1301 as seen.
        open(EngagefullyNextAlertDetailActivity::class.java, detail)
        assertTrue(dao.tenantAlertDao.load(1301L).seen)
        // The tab is selected again to rebuild the list, and applying the unread filter once more
        // hides the alert that is now seen.
        a.selectNavigationItem(R.id.alerts)
        a.findViewById<android.view.View>(R.id.unread).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shows(root, "Early registration closes Friday"))
    }

    @Test
    @Config(qualifiers = "h1400dp") // the whole menu grid on screen
    fun menuOpensEachKindOfItemAndLocksMemberItems() {
        // Each kind of menu item starts a different screen. HTML content passes its body through
        // ContentStash.activeTextBlob rather than through the intent, a link passes URL, My
        // Organizations opens MyOrgsActivity, and a members-only item opens AccessDeniedActivity
        // while the user is signed out.
        val a = launch("SelectedItemId" to R.id.menu)
        val root = a.window.decorView
        tap(root, "Code of Conduct")
        assertEquals("HTML", started().getStringExtra("ContentType"))
        assertTrue(ContentStash.activeTextBlob!!.contains("Be respectful"))
        tap(root, "Society Website")
        assertEquals("https://northwind.example.org", started().getStringExtra("URL"))
        tap(root, "My Organizations")
        assertEquals(MyOrgsActivity::class.java.name, started().component?.className)
        tap(root, "Member Resources")
        assertEquals(AccessDeniedActivity::class.java.name, started().component?.className)

        // After signing in, loadOrg downloads org 101 again, and the menu tab is selected again
        // and idled so the rebuilt grid opens the members' item as CustomContentListActivity with
        // list id resources.
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        loadOrg()
        a.selectNavigationItem(R.id.menu)
        shadowOf(Looper.getMainLooper()).idle()
        tap(root, "Member Resources")
        val list = started()
        assertEquals(CustomContentListActivity::class.java.name, list.component?.className)
        assertEquals("resources", list.getStringExtra("id"))
    }

    @Test
    fun alertLinkOpensTheAlertOverTheAlertsTab() {
        // InResponseToAlertId makes the shell start on Alerts and open alert 1302 on top of it.
        val a = launch("InResponseToAlertId" to 1302L)
        assertTrue(a.tab() is EngagefullyNextAlertsFragment)
        assertEquals(1302L, started().getLongExtra("AlertID", 0))
    }

    @Test
    fun aDownloadOffersToLinkTheOrgAccountOnceAndItsSetUpOpensMyAccount() {
        // A member with no NPS identity linked yet (the attendee's is linked already).
        assertTrue(EFAccountManager.login(app, "maria.lopez@example.com", "Speaker2025!", null).success)
        // The prompt appears as a YesNoDialogFragment after launch, so the test waits for that
        // tag. The prompt is recorded as shown for tenant 101.
        val a = launch()
        StandIn.awaitUntil { a.supportFragmentManager.findFragmentByTag("YesNoDialogFragment") != null }
        assertNotNull(a.supportFragmentManager.findFragmentByTag("YesNoDialogFragment"))
        assertTrue(SettingsManager.hasShownOrgAccountLinkPrompt(a, 101L))
        // "Set up" opens My Account, which the community's bar has no tab for.
        com.telrerix.eventsential.social.confirm(a)
        // confirm, called just before, presses the dialog's positive button; the test then checks
        // that MyAccountActivity started.
        assertEquals(MyAccountActivity::class.java.name, started().component?.className)
        // On the second launch the prompt is not shown again; the awaitUntil whose condition never
        // holds gives queued work time to run before the dialog's absence is checked.
        val again = launch()
        StandIn.awaitUntil(1000) { false }
        assertNull(again.supportFragmentManager.findFragmentByTag("YesNoDialogFragment"))
    }

    @Test
    fun updateBarOpensThePlayStorePage() {
        // Resetting the last-check time to 0 makes the update bar appear on launch. Clicking it
        // starts a VIEW intent for the app's store page, limited to the store package, and moves
        // the check time past 0.
        SettingsManager.setLastCheckedForAppUpdates(app, 0)
        val a = launch()
        a.findViewById<android.view.View>(R.id.button).performClick()
        val store = started()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.telrerix.engagefully.express", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertTrue(SettingsManager.getLastCheckedForAppUpdates(a) > 0)
    }
}
