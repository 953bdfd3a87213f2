/*
 * Robolectric tests of the community screens for an announcement, an event, reporting a question,
 * notification settings and thread subscriptions. Each test starts from Community.start(), which
 * clears the community caches, brings up both servers, selects organization ORG and signs in. Each
 * test ends with Community.stop(). Screens are read with await and texts and driven with click,
 * type and the Screens helpers. Results are checked in the next started intent, the servers'
 * stores, the greenDAO tables or SettingsManager.
 */
package com.telrerix.eventsential.community

import android.content.Intent
import com.telrerix.eventsential.activity.hl.announcements.ThriveAnnouncementDetailActivity
import com.telrerix.eventsential.activity.hl.events.ThriveEventDetailActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionDetailActivity
import com.telrerix.eventsential.activity.hl.system.ThriveNotificationSettingsActivity
import com.telrerix.eventsential.activity.hl.system.ThriveReportContentActivity
import com.telrerix.eventsential.activity.hl.system.ThriveSubscribedDiscussionThreadsActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.community.Community.FORUM
import com.telrerix.eventsential.community.Community.MEMBERS
import com.telrerix.eventsential.community.Community.ORG
import com.telrerix.eventsential.community.Community.app
import com.telrerix.eventsential.community.Community.await
import com.telrerix.eventsential.community.Community.click
import com.telrerix.eventsential.community.Screens.launch
import com.telrerix.eventsential.community.Community.next
import com.telrerix.eventsential.community.Community.texts
import com.telrerix.eventsential.community.Community.type
import com.telrerix.eventsential.greendao.ThriveDiscussionThreadPushPreferences
import com.telrerix.eventsential.util.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An announcement (T17) and an event (T18), reporting content (T19), notification settings (T20) and subscriptions (T21). */
@RunWith(RobolectricTestRunner::class)
class CommunitySettingsTest {
    /**
     * Key of the question that gets reported; the test passes it as ItemKey, then expects it in
     * the server's report record and in the locally kept reported keys.
     */
    private val fem = "9a000000-2222-4b3c-8d4e-000000000002"

    @Before
    fun up() = Community.start()

    @After
    fun down() = Community.stop()

    @Test
    fun announcementOpensItsLinkSignedInThroughAOneTimeToken() {
        // The ItemKey and CommunityKey extras select the announcement and the community it belongs
        // to.
        val detail = launch(ThriveAnnouncementDetailActivity::class.java, "ItemKey" to "a1000000-4444-4d5e-8f60-000000000001", "CommunityKey" to MEMBERS)
        await(detail, "Early registration closes Friday.")
        Screens.open(detail, "Register now")
        var opened: Intent? = null
        // next() removes each started intent as it returns it, so the first one seen is kept in
        // opened instead of calling next() again.
        Screens.until { opened = opened ?: next(); opened != null }
        val web = opened!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val url = web.getStringExtra("URL")!!
        // The link is opened through a one-time sign-on token URL on the site, not at its target
        // directly.
        assertTrue(url, url.startsWith("https://localhost:8444/HigherLogic/Security/Sso/Token?token="))
        // Community.authorize reads the Location header without following it, so this checks where
        // the token URL redirects.
        assertEquals("https://localhost:8444/events/annual", Community.authorize(url))
    }

    @Test
    fun eventShowsWhereAndOpensTheMap() {
        val detail = launch(ThriveEventDetailActivity::class.java, "ItemKey" to "e1000000-5555-4e6f-9071-000000000001", "CommunityKey" to MEMBERS)
        await(detail, "Chapter meetup: bridges at night")
        await(detail, "301 N Water St")
        // The map intent puts the full address, form-encoded, into its q parameter: each space
        // becomes + and each comma becomes %2C.
        click(detail, "Riverwalk Pavilion, 301 N Water St, Milwaukee, WI 53202")
        val map = next()!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("https://maps.google.com/maps?q=Riverwalk+Pavilion%2C+301+N+Water+St%2C+Milwaukee%2C+WI+53202", map.dataString)
    }

    @Test
    fun reportingAQuestionSendsTheReportAndHidesTheItem() {
        // Besides the community token from setUp, this test logs in to the EF account and requires
        // that login to succeed.
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        val detail = launch(ThriveQuestionDetailActivity::class.java, "ItemKey" to fem, "CommunityKey" to FORUM)
        await(detail, "Whatever your reviewers can check")
        Screens.open(detail, "More options")
        Screens.pick(detail, "Report")
        // The report screen is launched from the intent that picking Report started.
        val report = launch<ThriveReportContentActivity>(next()!!)
        await(report, "Which FEM package do you use for small bridges?")
        // The chosen violation type reaches the server as TypeOfViolation.
        click(report, "Spam")
        type(report, 0, "Advertises a vendor.")
        Screens.open(report, "Send")
        // The wait ends on the first report record; single() then requires that exactly one was
        // sent.
        Screens.until { Community.ef.store().records("ThriveReport").isNotEmpty() }
        val sent = Community.ef.store().records("ThriveReport").single()
        assertEquals(fem, sent.getString("ItemKey"))
        assertEquals("Spam", sent.getString("TypeOfViolation"))
        // The reported key is kept locally per organization, which is what the test name ties to
        // hiding the item.
        assertTrue(SettingsManager.getThriveReportedItemKeys(app, ORG).contains(fem))
    }

    @Test
    fun notificationSettingsTurnOffNewPostsForEveryCommunity() {
        val settings = launch(ThriveNotificationSettingsActivity::class.java)
        await(settings, "New Posts (On)")
        // Index 0 taps the first of the screen's Disable All controls.
        Screens.tapNth(settings, "Disable All", 0)
        await(settings, "New Posts (Off)")
        val saved = app.daoSession.thriveCommunityPushPreferencesDao.loadAll()
        // One preference row is expected per community. New threads are off in every row, while
        // announcements stay on.
        assertEquals(setOf(MEMBERS, FORUM), saved.map { it.communityKey }.toSet())
        assertTrue(saved.none { it.notifyNewThreads })
        assertTrue(saved.all { it.notifyAnnouncements })
    }

    @Test
    fun subscribedThreadsListTheSubscriptionAndUnsubscribe() {
        val dao = app.daoSession.thriveDiscussionThreadPushPreferencesDao
        // Inserts a subscription row directly, with a null id. Its final true is the flag that the
        // end of the test expects to be cleared.
        dao.insert(ThriveDiscussionThreadPushPreferences(null, ORG, MEMBERS, "7d000000-1111-4a2b-9c3d-000000000005", "Mentoring program kickoff notes", true))
        val list = launch(ThriveSubscribedDiscussionThreadsActivity::class.java)
        await(list, "Mentoring program kickoff notes")
        click(list, "Stop receiving notifications")
        // After unsubscribing, the thread leaves the list, but its single row remains with
        // notifyAllReplies false.
        assertFalse(texts(list).any { it.contains("Mentoring program kickoff notes") })
        assertFalse(dao.loadAll().single().notifyAllReplies)
    }
}
