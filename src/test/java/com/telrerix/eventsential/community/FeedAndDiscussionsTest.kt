/*
 * Robolectric tests of a discussion thread, of starting a discussion with and without an attached
 * file, of replying, and of signing out. Each test starts signed in through Community.start() and
 * stops both servers afterwards. Screens are driven through their texts with the Community and
 * Screens helpers. Results are read back from the community server's store (item, keyOf, records),
 * from the greenDAO subscription table, or from the intents the screens start.
 */
package com.telrerix.eventsential.community

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionComposeActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionReplyActivity
import com.telrerix.eventsential.activity.hl.system.HLOAuthLogoutActivity
import com.telrerix.eventsential.activity.hl.system.ThriveReportContentActivity
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.community.Community.MEMBERS
import com.telrerix.eventsential.community.Community.ORG
import com.telrerix.eventsential.community.Community.SITE
import com.telrerix.eventsential.community.Community.app
import com.telrerix.eventsential.community.Community.await
import com.telrerix.eventsential.community.Community.click
import com.telrerix.eventsential.community.Screens.launch
import com.telrerix.eventsential.community.Community.next
import com.telrerix.eventsential.community.Community.type
import java.io.File
import java.net.URL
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

/** A discussion thread (T4), starting (T5) and replying to (T6) a discussion, with an attachment, and signing out (T22). */
@RunWith(RobolectricTestRunner::class)
class FeedAndDiscussionsTest {
    /**
     * Key of the thread that the detail and reply tests open; it is also the parent and thread key
     * expected on a reply.
     */
    private val welcome = "7d000000-1111-4a2b-9c3d-000000000001"
    /**
     * The key the server records for the signed-in user, as the recommendation and author checks
     * show.
     */
    private val jordan = "c7a1e001-4c1d-4d7e-9a01-000000000001"

    @Before
    fun up() = Community.start()

    @After
    fun down() = Community.stop()

    /**
     * Returns the recommendedBy array as JSON text, so callers check for a key with a substring
     * match.
     */
    private fun recommenders(key: String) = Community.hl.store().item(key).getJSONArray("recommendedBy").toString()

    /** Opens a thread from the feed, as a tap on its item does. */
    private fun thread(key: String): ThriveDiscussionDetailActivity {
        // The feed is started first and its activity is not kept. The detail screen then gets the
        // thread key as both ItemKey and ThreadKey.
        launch(ThriveFeedActivity::class.java)
        return launch(ThriveDiscussionDetailActivity::class.java, "ItemKey" to key, "ThreadKey" to key, "CommunityKey" to MEMBERS)
    }

    @Test
    fun threadShowsRepliesTakesARecommendationSubscribesAndOpensTheReport() {
        val detail = thread(welcome)
        await(detail, "Sam here, bridge inspector in Milwaukee.")
        // click takes the last node whose whole text is 1, the recommendation count, and climbs to
        // its clickable parent.
        click(detail, "1")
        Screens.until { recommenders(welcome).contains(jordan) }
        assertTrue(recommenders(welcome).contains(jordan))
        // Once the server has the recommendation, the count shown must rise to 2.
        await(detail, "2")

        Screens.open(detail, "More options")
        Screens.pick(detail, "Subscribe")
        await(detail, "You are subscribed to this discussion.")
        // single() requires that subscribing created exactly one preference row.
        val prefs = app.daoSession.thriveDiscussionThreadPushPreferencesDao.loadAll().single()
        assertEquals(welcome, prefs.discussionThreadKey)
        assertTrue(prefs.notifyAllReplies)

        Screens.open(detail, "More options")
        Screens.pick(detail, "Report User")
        // Report User starts the report screen for the thread's own key.
        val report = next()!!
        assertEquals(ThriveReportContentActivity::class.java.name, report.component!!.className)
        assertEquals(welcome, report.getStringExtra("ItemKey"))
    }

    @Test
    fun startingADiscussionPostsItToTheChosenCommunity() {
        // The feed's compose button with the members' community chosen.
        val compose = launch(ThriveDiscussionComposeActivity::class.java, "CommunityKey" to MEMBERS)
        await(compose, "NPS Members Community")
        // Field 0 is the title and field 1 the body, in the order of the screen's editable nodes.
        type(compose, 0, "Site visit checklist")
        type(compose, 1, "Which items do you check first on a site visit?")
        Screens.open(compose, "Post")
        // keyOf stays null until the server holds a post with this text.
        Screens.until { Community.hl.store().keyOf("Site visit checklist") != null }
        val post = Community.hl.store().item(Community.hl.store().keyOf("Site visit checklist"))
        assertEquals(MEMBERS, post.getString("CommunityKey"))
        assertTrue(post.getString("Body").contains("Which items do you check first"))
        assertEquals(jordan, post.getString("author"))
    }

    @Test
    fun aDiscussionToACommunityWithALibraryCarriesAnAttachedFile() {
        // A small file in the cache directory, shared below through the app's FileProvider
        // authority, packageName plus .fileprovider.
        val file = File(app.cacheDir, "checklist.pdf").apply { writeText("%PDF-1.4 site visit checklist") }
        // The feed's compose button with all communities shown: the community is picked on the screen.
        val compose = launch(ThriveDiscussionComposeActivity::class.java)
        await(compose, "Add Community")
        Screens.open(compose, "Add Community")
        Screens.pick(compose, "NPS Members Community")
        click(compose, "Attachments")
        click(compose, "Files")
        click(compose, "Add File")
        // Add File starts an activity for a result. The test answers it with RESULT_OK and the
        // file's content Uri, as a file picker would.
        val picker = shadowOf(compose).nextStartedActivityForResult.intent
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)))
        await(compose, "checklist.pdf")
        type(compose, 0, "Site visit checklist")
        type(compose, 1, "The checklist we use on site visits is attached.")
        Screens.open(compose, "Post")
        Screens.until { Community.hl.store().keyOf("Site visit checklist") != null }

        // Reads the post back from the server's API with the stored access token. Its first
        // attachment must carry the file's name and byte length.
        val c = URL("$SITE/higherlogic/external/api/v2.0/Discussions/GetDiscussionPost?discussionPostKey=" + Community.hl.store().keyOf("Site visit checklist")).openConnection()
        c.setRequestProperty("Authorization", "Bearer ${Community.token.accessToken}")
        val attached = JSONObject(c.getInputStream().readBytes().decodeToString()).getJSONArray("Attachments").getJSONObject(0)
        assertEquals("checklist.pdf", attached.getString("FileName"))
        assertEquals(file.length(), attached.getLong("FileSizeInBytes"))
    }

    @Test
    fun replyingToAThreadAddsTheReplyUnderItsPost() {
        val detail = thread(welcome)
        await(detail, "Sam here")
        // The reply button.
        click(detail, "Reply")
        // The Reply tap opens the reply screen, which the test then launches from that intent.
        val intent = next()!!
        assertEquals(ThriveDiscussionReplyActivity::class.java.name, intent.component!!.className)
        val reply = launch<ThriveDiscussionReplyActivity>(intent)
        await(reply, "Welcome to the members community")
        type(reply, 0, "Jordan here, program manager at Fabrikam.")
        Screens.open(reply, "Send")
        Screens.until { Community.hl.store().keyOf("Jordan here, program manager") != null }
        val posted = Community.hl.store().item(Community.hl.store().keyOf("Jordan here, program manager"))
        // The reply is stored with the thread as both its parent and its thread key.
        assertEquals(welcome, posted.getString("parent"))
        assertEquals(welcome, posted.getString("DiscussionThreadKey"))
        // Sending finishes the reply screen.
        assertTrue(reply.isFinishing)
    }

    @Test
    fun signingOutForgetsTheTokenAndEndsTheBrowserSession() {
        val feed = launch(ThriveFeedActivity::class.java)
        // Waits for the menu button before opening it.
        await(feed, "More options")
        Screens.open(feed, "More options")
        Screens.pick(feed, "Log Out")
        val intent = next()!!
        // The logout intent carries the organization as TenantID.
        assertEquals(ORG, intent.getLongExtra("TenantID", 0))
        launch<HLOAuthLogoutActivity>(intent)
        // The token is gone as soon as the logout screen has run.
        assertFalse(HLOAuthMgr.getInstance().hasToken(app, ORG))
        val browser = next()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.startsWith("https://localhost:8444/higherlogic/external/oauth/connect/endsession"))
        // The test fetches the end-session URL itself, as the browser would, and the server must
        // then record exactly one EndSession.
        URL(browser.dataString).readBytes()
        assertEquals(1, Community.hl.store().records("EndSession").size)
    }
}
