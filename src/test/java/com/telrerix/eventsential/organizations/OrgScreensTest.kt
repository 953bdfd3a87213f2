/*
 * Drives the organization screens outside the home shell: onboarding confirmation, the loader, My
 * Organizations, adding an org, legacy lists, contact search, conversations, the companion-app
 * page, promotions, custom content, feeds, the web view and access denied. Unlike the other org
 * tests, setUp only starts the server. Each test fetches what it needs itself: catalog for the
 * organization catalog, loadOrg for one org, login for the attendee account. select writes
 * SelectedTenant rows directly, which is how several tests steer where OrgLoaderActivity and
 * MyOrgsActivity lead. Results are checked through the next started intent, the database, or the
 * text shown on screen.
 */
package com.telrerix.eventsential.organizations

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.MyOrgsActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.hl.old.HLOldCommunityActivity
import com.telrerix.eventsential.activity.organizations.OldEventsActivity
import com.telrerix.eventsential.activity.organizations.OnboardingConfirmActivity
import com.telrerix.eventsential.activity.organizations.OrgAddActivity
import com.telrerix.eventsential.activity.organizations.OrgAlertDetailActivity
import com.telrerix.eventsential.activity.organizations.OrgAlertsActivity
import com.telrerix.eventsential.activity.organizations.OrgContactSearchActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoListActivity
import com.telrerix.eventsential.activity.shared.CustomContentListActivity
import com.telrerix.eventsential.activity.shared.CustomListDetailActivity
import com.telrerix.eventsential.activity.shared.FeedActivity
import com.telrerix.eventsential.activity.shared.FeedItemDetailActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.activity.shared.MessagesListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.activity.system.OrgWidgetOnboardingActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.ContentStash
import java.util.Date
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
import standin.ef.EfServer

/** The organization screens around the org home: onboarding, my orgs, legacy screens and content. */
@RunWith(RobolectricTestRunner::class)
class OrgScreensTest {
    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    /**
     * Getters, so both read from the current EFApp.instance on each use.
     */
    private val dao get() = app.daoSession

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() {
        StandIn.settle()
        server.stop()
    }

    /**
     * Fetches the organization catalog and waits for the tenants broadcast.
     */
    private fun catalog() = StandIn.awaitBroadcast(Constants.INTENT_FILTER_TENANTS) { app.fetchOrganizationCatalog(app, null) }
    /**
     * Signs the attendee in and fails the test if the login result is not successful.
     */
    private fun login() = assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
    /**
     * Inserts or replaces one SelectedTenant row per id, so calling it again for an id overwrites
     * any earlier row, such as one a delete has marked inactive.
     */
    private fun select(vararg ids: Long, shown: Boolean = true) = ids.forEach { dao.selectedTenantDao.insertOrReplace(SelectedTenant(it, true, Date(), false, shown)) }
    private fun <T> startedClass(cls: Class<T>) = started().also { assertEquals(cls.name, it.component?.className) }
    /**
     * Sets both tenant extras to the same id, which is the form the org screens are opened with
     * here.
     */
    private fun org(id: Long) = extras("TenantID" to id, "ContextTenantID" to id)

    @Test
    fun confirmingAnOrgSelectsItAndLoadsIt() {
        catalog()
        // Only TenantID is passed; the org's name on screen relies on the catalog fetched just
        // before.
        val a = open(OnboardingConfirmActivity::class.java, extras("TenantID" to 101L))
        assertTrue(shows(a.window.decorView, "Northwind Professional Society"))
        // OK marks org 101 active and hands off to the loader with the same TenantID.
        a.findViewById<View>(R.id.okButton).performClick()
        assertEquals(101L, startedClass(OrgLoaderActivity::class.java).getLongExtra("TenantID", 0))
        assertTrue(dao.selectedTenantDao.load(101L).isActive)
    }

    @Test
    fun loaderDownloadsTheOrgThenOpensItsHome() {
        catalog()
        // Without a SelectedTenant row for 101, the download ends in widget onboarding, yet the
        // nav menu items are already stored.
        open(OrgLoaderActivity::class.java, extras("TenantID" to 101L))
        startedClass(OrgWidgetOnboardingActivity::class.java)
        assertTrue(dao.tenantNavMenuItemDao.loadAll().isNotEmpty())

        // Once 101 is selected, the loader opens the org home flagged JustDownloaded; for org 102
        // it opens the old events list instead.
        select(101L)
        open(OrgLoaderActivity::class.java, extras("TenantID" to 101L))
        assertTrue(startedClass(EngagefullyNextMainActivity::class.java).getBooleanExtra("JustDownloaded", false))
        select(102L)
        open(OrgLoaderActivity::class.java, extras("TenantID" to 102L))
        startedClass(OldEventsActivity::class.java)
    }

    @Test
    fun myOrgsSwitchesAndRemovesOrgs() {
        login()
        loadOrg(); loadOrg(102)
        select(101L, 102L)
        app.selectedOrg = dao.tenantDao.load(101L)
        val a = open(MyOrgsActivity::class.java, org(101L))
        val root = a.window.decorView
        assertTrue(shows(root, "Northwind Professional Society"))
        // The delete action belongs to a long-clickable row, so the search climbs from the org's
        // TextView to its first long-clickable ancestor.
        var row = find(root) { it is android.widget.TextView && it.text == "Harborview Chamber of Commerce" }
        while (!row!!.isLongClickable) row = row.parent as View
        row.performLongClick()
        // Deleting marks 102 inactive at once, but isModified becomes false only later, so the
        // test waits for that before asserting it and checking that the row is gone.
        a.findViewById<View>(R.id.delete).performClick()
        assertFalse(dao.selectedTenantDao.load(102L).isActive)
        StandIn.awaitUntil { dao.selectedTenantDao.load(102L).isModified == false }
        assertEquals(false, dao.selectedTenantDao.load(102L).isModified)
        assertFalse(shows(root, "Harborview Chamber of Commerce"))

        // select overwrites the inactive row, so 102 is listed again, and tapping it opens its old
        // events list with TenantID 102.
        select(102L)
        val b = open(MyOrgsActivity::class.java, org(101L))
        tap(b.window.decorView, "Harborview Chamber of Commerce")
        assertEquals(102L, startedClass(OldEventsActivity::class.java).getLongExtra("TenantID", 0))
    }

    @Test
    fun addingAnOrgFindsItByNameOrPreviewCode() {
        catalog()
        select(101L)
        val a = open(OrgAddActivity::class.java)
        val search = a.findViewById<EditText>(R.id.search)
        // query types a term, submits it through the editor's search action, then waits on a
        // condition that never holds so the lookup has time to finish. The same box accepts a
        // letter code, a numeric code or part of a name.
        fun query(term: String) { search.setText(term); search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); StandIn.awaitUntil(2000) { false } }
        query("NPSCONF1")
        assertTrue(shows(a.window.decorView, "Northwind Professional Society"))
        query("92020002")
        assertTrue(shows(a.window.decorView, "Harborview Chamber of Commerce"))
        // A name search, followed by a tap on the result, opens the loader for 102 and marks 102
        // active.
        query("harbor")
        tap(a.window.decorView, "Harborview Chamber of Commerce")
        assertEquals(102L, startedClass(OrgLoaderActivity::class.java).getLongExtra("TenantID", 0))
        assertTrue(dao.selectedTenantDao.load(102L).isActive)
    }

    @Test
    fun aPreviewCodeAnsweredWhileTheScreenIsStoppedShowsItsOrgOnReturn() {
        catalog()
        select(101L)
        // The controller is kept so the lifecycle can be stepped by hand.
        val screen = Robolectric.buildActivity(OrgAddActivity::class.java, Intent(app, OrgAddActivity::class.java)).setup()
        val search = screen.get().findViewById<EditText>(R.id.search)
        search.setText("92020002")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The screen is stopped while the code lookup is pending. The wait is for the loading
        // dialog to go away, and the org must still appear after start and resume.
        screen.pause().stop()
        StandIn.awaitUntil(3000) { screen.get().supportFragmentManager.findFragmentByTag("LoadingDialogFragment") == null }
        screen.start().resume()
        StandIn.awaitUntil(200) { false }
        assertTrue(shows(screen.get().window.decorView, "Harborview Chamber of Commerce"))
    }

    @Test
    fun oldEventsListOpensTheOrgsEvent() {
        // Org 102 has to be downloaded for its old events list to show event 202.
        loadOrg(102)
        val a = open(OldEventsActivity::class.java, org(102L))
        tap(a.window.decorView, "Harborview Business Expo")
        assertEquals(202L, startedClass(EventSelectionActivity::class.java).getLongExtra("EventID", 0))
    }

    @Test
    fun legacyAlertsListOpensAnAlertAndMarksItSeen() {
        loadOrg(102)
        // Opening the legacy alert detail from the started intent is what marks alert 1311 as
        // seen.
        val a = open(OrgAlertsActivity::class.java, org(102L))
        tap(a.window.decorView, "Expo shuttle schedule")
        val detail = startedClass(OrgAlertDetailActivity::class.java)
        open(OrgAlertDetailActivity::class.java, detail)
        assertTrue(dao.tenantAlertDao.load(1311L).seen)
    }

    @Test
    fun contactSearchReturnsTheChosenMember() {
        login()
        loadOrg()
        val a = open(OrgContactSearchActivity::class.java, org(101L))
        // Typing alone does not search; the search button runs it. The wait is for a partial name
        // to appear before the full name is tapped.
        a.findViewById<EditText>(R.id.searchBox).setText("maria")
        a.findViewById<View>(R.id.search).performClick()
        StandIn.awaitUntil { shows(a.window.decorView, "Maria") }
        tap(a.window.decorView, "Maria Lopez")
        // The chosen member comes back as the activity result's UserID, and the screen finishes.
        assertEquals("u1002", shadowOf(a).resultIntent.getStringExtra("UserID"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun orgConversationsListTheOrgsThreads() {
        login()
        loadOrg()
        // Threads appear only after the screen has opened, so the test waits for the member's name
        // before tapping it.
        val a = open(MessagesListActivity::class.java, org(101L))
        StandIn.awaitUntil { shows(a.window.decorView, "Sam Chen") }
        tap(a.window.decorView, "Sam Chen")
        startedClass(MessagesDetailActivity::class.java)
    }

    @Test
    fun oldCommunityOpensTheCompanionAppsStorePage() {
        loadOrg()
        // The first open uses the tenant as downloaded. The tenant is then given companion-app
        // fields and selectedOrg is reloaded, so the second open sees those fields.
        open(HLOldCommunityActivity::class.java, org(101L))
        dao.tenantDao.load(101L).apply { memberCentricAppName = "NPS Connect"; memberCentricPackageId = "org.nps.connect"; memberCentricIconUrl = "https://localhost:8443/images/mc.png" }.update()
        app.selectedOrg = dao.tenantDao.load(101L)
        val a = open(HLOldCommunityActivity::class.java, org(101L))
        // The badge starts a market intent built from memberCentricPackageId.
        a.findViewById<View>(R.id.googlePlayBadge).performClick()
        assertEquals("market://details?id=org.nps.connect", started().dataString)
    }

    @Test
    fun promotionsListOpensAPromotionOrItsLockNotice() {
        loadOrg()
        dao.customListItemDao.insert(CustomListItem(9001L).apply { tenantId = 101L; itemType = "promotion"; name = "Renew today"; isActive = true; sortOrder = 1 })
        // The second promotion is Locked with a member requirement, so while signed out it opens
        // AccessDeniedActivity; the open promotion opens its detail, titled with its name.
        dao.customListItemDao.insert(CustomListItem(9002L).apply { tenantId = 101L; itemType = "promotion"; name = "Member offer"; isActive = true; sortOrder = 2; visibility = "Locked"; accessRequirements = "member" })
        val a = open(EngagefullyNextPromoListActivity::class.java, org(101L))
        tap(a.window.decorView, "Member offer")
        startedClass(AccessDeniedActivity::class.java)
        tap(a.window.decorView, "Renew today")
        val detail = open(EngagefullyNextPromoDetailActivity::class.java, startedClass(EngagefullyNextPromoDetailActivity::class.java))
        assertEquals("Renew today", detail.supportActionBar?.title)
    }

    @Test
    fun customContentListOpensItemsAndLocksMemberOnes() {
        loadOrg()
        // The list is chosen by the id extra; tapping the locked item opens AccessDeniedActivity
        // with that item's notice as Subtitle.
        val a = open(CustomContentListActivity::class.java, extras("id" to "resources", "Name" to "Member Resources", "ContextTenantID" to 101L))
        tap(a.window.decorView, "Continuing Education Credits")
        assertEquals("Sign in as a member to log credits.", startedClass(AccessDeniedActivity::class.java).getStringExtra("Subtitle"))
        tap(a.window.decorView, "Member Handbook")
        val d = open(CustomListDetailActivity::class.java, startedClass(CustomListDetailActivity::class.java))
        assertTrue(shows(d.window.decorView, "Benefits, dues and committees"))
    }

    @Test
    fun feedListsItsEntriesAndOpensOne() {
        // FeedActivity reads its entries from ContentStash.activeFeedJson, which must be set
        // before the screen opens; the detail's link button starts an intent for the entry's Link.
        ContentStash.activeFeedJson = """[{"Id":"1","Title":"Spring newsletter","Summary":"News","Link":"https://northwind.example.org/n"}]"""
        val a = open(FeedActivity::class.java, extras("id" to 1207L))
        tap(a.window.decorView, "Spring newsletter")
        val d = open(FeedItemDetailActivity::class.java, startedClass(FeedItemDetailActivity::class.java))
        assertTrue(shows(d.window.decorView, "Spring newsletter"))
        d.findViewById<View>(R.id.link).performClick()
        assertEquals("https://northwind.example.org/n", started().dataString)
    }

    @Test
    fun webViewShowsAPageOrHtmlAndAccessDeniedItsNotice() {
        // HTML content is read from ContentStash.activeTextBlob and loaded as data, while a URL
        // extra is loaded as a page; AccessDeniedActivity shows its Subtitle extra.
        ContentStash.activeTextBlob = "<p>Be kind</p>"
        val html = open(WebViewActivity::class.java, extras("ContentType" to "HTML", "Title" to "Conduct"))
        assertTrue(shadowOf(html.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Be kind"))
        val page = open(WebViewActivity::class.java, extras("URL" to "https://northwind.example.org"))
        assertEquals("https://northwind.example.org", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val denied = open(AccessDeniedActivity::class.java, extras("Title" to "Member Resources", "Subtitle" to "Sign in first."))
        assertTrue(shows(denied.window.decorView, "Sign in first."))
    }
}
