/*
 * Drives the community feed and a discussion's detail and edit screens under Robolectric, checking
 * what each screen shows and what the server's store holds afterwards. Community.start runs before
 * each test and Community.stop after it. Small helpers build on the Community and Screens helpers:
 * shows matches on-screen text, list finds the scrolling feed, post submits a discussion over
 * HTTP, search fires the keyboard action and pull fakes a drag. Screens.launch ends finished
 * screens before starting the next one, so tests finish screens they leave and then launch the
 * next.
 */
package com.telrerix.eventsential.community

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionEditActivity
import com.telrerix.eventsential.activity.hl.system.ThriveNotificationSettingsActivity
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.community.Community.MEMBERS
import com.telrerix.eventsential.community.Community.SITE
import com.telrerix.eventsential.community.Community.app
import com.telrerix.eventsential.community.Community.await
import com.telrerix.eventsential.community.Community.click
import com.telrerix.eventsential.community.Community.next
import com.telrerix.eventsential.community.Community.nodes
import com.telrerix.eventsential.community.Community.settle
import com.telrerix.eventsential.community.Community.texts
import com.telrerix.eventsential.community.Community.type
import com.telrerix.eventsential.community.Screens.launch
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.annotation.Config

/** The community activity feed (searching, filtering, choosing a community, paging, recommending, refreshing, the notification banner) and editing a discussion post. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    /**
     * Keys and titles of seeded items; the detail screen opened with mentoring shows
     * mentoringTitle, and recommendations are expected to add jordan to recommendedBy.
     */
    private val jordan = "c7a1e001-4c1d-4d7e-9a01-000000000001"
    private val mentoring = "7d000000-1111-4a2b-9c3d-000000000005"
    private val mentoringTitle = "Mentoring program kickoff notes"
    private val blogTitle = "A program manager's first year in the society"
    private val forumTitle = "Load testing timber pedestrian bridges"

    @Before
    fun up() = Community.start()

    @After
    fun down() = Community.stop()

    /**
     * A getter, so each read asks Community.hl for the store again instead of holding one across
     * start and stop.
     */
    private val store get() = Community.hl.store()

    /**
     * Substring match over all texts, so a title also counts when it sits inside a longer string.
     */
    private fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    /** The feed's list (the one that scrolls up and down). */
    private fun list(feed: Activity) = nodes(feed).first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }

    /** Posts a discussion to the members' community as the signed-in contact, as the compose screen does. */
    private fun post(subject: String) {
        // Reading responseCode sends the request; the assertion fails the test on any status other
        // than 200.
        val c = URL("$SITE/higherlogic/external/api/v2.0/Discussions/SubmitDiscussionPost").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer ${Community.token.accessToken}")
        c.setRequestProperty("Content-Type", "application/json")
        // post("Fresh") sends CommunityKey MEMBERS, Subject "Fresh" and Body "<p>Fresh</p>".
        c.outputStream.write(JSONObject().put("CommunityKey", MEMBERS).put("Subject", subject).put("Body", "<p>$subject</p>").toString().toByteArray())
        assertEquals(200, c.responseCode)
    }

    /** Types [query] into the search field and presses the keyboard's search key. */
    private fun search(feed: Activity, query: String) {
        // Field 0 is taken to be the search field.
        type(feed, 0, query)
        // Fires the first node's keyboard action directly; the !! throws if that action carries no
        // handler.
        nodes(feed).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!()
        settle(1500)
    }

    /** A screen tall enough to lay out the whole seeded feed at once. */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun searchFiltersAndCommunityNarrowTheFeed() {
        val feed = launch(ThriveFeedActivity::class.java)
        await(feed, mentoringTitle)
        assertTrue(shows(feed, blogTitle) && shows(feed, forumTitle))

        search(feed, "kickoff")
        // Waits until the blog entry drops out, then checks that only the kickoff thread is left.
        settle { !shows(feed, blogTitle) }
        assertTrue(shows(feed, mentoringTitle))
        assertFalse(shows(feed, blogTitle) || shows(feed, forumTitle))
        click(feed, "Clear search")
        await(feed, blogTitle)

        // The filter menu opens in its own window, so Screens.open and Screens.pick are used
        // rather than click.
        Screens.open(feed, "Filter")
        Screens.pick(feed, "Discussions")
        settle { !shows(feed, blogTitle) }
        assertTrue(shows(feed, mentoringTitle) && shows(feed, forumTitle))
        assertFalse(shows(feed, blogTitle))
        // A second tap on "Discussions" must bring the full feed back, which the await on the blog
        // title checks.
        click(feed, "Discussions")
        await(feed, blogTitle)

        click(feed, "All Communities")
        click(feed, "Structural Engineering Forum")
        settle { !shows(feed, mentoringTitle) }
        assertTrue(shows(feed, forumTitle))
        assertFalse(shows(feed, mentoringTitle))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Zero padding keeps titles distinct as substrings; without it "Paging post 1" would also
        // match posts 10 to 19.
        for (i in 1..30) post("Paging post %02d".format(i))
        val feed = launch(ThriveFeedActivity::class.java)
        await(feed, "Paging post 30")
        // The first page holds the 25 newest posts; the seeded thread comes on the second.
        var steps = 0
        // steps++ compares before incrementing, so at most 100 scrolls of 500 px run before the
        // final assertion decides.
        while (!shows(feed, mentoringTitle) && steps++ < 100) {
            list(feed).config[SemanticsActions.ScrollBy].action!!(0f, 500f)
            settle(200)
        }
        assertTrue(shows(feed, mentoringTitle))
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun recommendingFromTheFeedAndPullingToRefresh() {
        val feed = launch(ThriveFeedActivity::class.java)
        await(feed, mentoringTitle)
        post("Fresh from the field")
        settle(500)
        // Without a refresh the open feed does not pick up a post made after it loaded.
        assertFalse(shows(feed, "Fresh from the field"))
        pull(feed)
        await(feed, "Fresh from the field")

        search(feed, "kickoff")
        settle { !shows(feed, blogTitle) }
        // An exact "1" must be absent before recommending, so the later check proves the count
        // came from this tap.
        assertFalse(texts(feed).contains("1"))
        click(feed, "Recommendations")
        // Polls the server store until the thread's recommendedBy holds jordan.
        Screens.until { store.item(mentoring).getJSONArray("recommendedBy").toString().contains(jordan) }
        assertTrue(store.item(mentoring).getJSONArray("recommendedBy").toString().contains(jordan))
        assertTrue(texts(feed).containsAll(listOf("Recommendation", "1")))
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun aRecommendationInTheThreadShowsOnTheFeedOnReturn() {
        // Built directly to keep the controller, since pause and resume are needed later and
        // Screens.launch returns only the activity.
        val feed = Robolectric.buildActivity(ThriveFeedActivity::class.java).setup()
        await(feed.get(), mentoringTitle)
        search(feed.get(), "kickoff")
        settle { !shows(feed.get(), blogTitle) }
        val detail = launch(ThriveDiscussionDetailActivity::class.java, "ItemKey" to mentoring, "ThreadKey" to mentoring, "CommunityKey" to MEMBERS)
        await(detail, mentoringTitle)
        // Taps the element showing "0", the thread's recommendation count before recommending.
        click(detail, "0")
        // Waits for the shared HLDataFeedCache entry, which the feed reads, to record the
        // recommendation.
        Screens.until { HLDataFeedCache.instance.get(mentoring)?.hasRecommended == true }
        detail.finish()
        // Pausing and resuming the feed stands in for returning to it, which makes it show the
        // cached count.
        feed.pause().resume()
        settle(1500)
        assertTrue(texts(feed.get()).containsAll(listOf("Recommendation", "1")))
    }

    /** Drags the feed's list down from its top, as a pull to refresh does. */
    private fun pull(feed: Activity) {
        val bounds = list(feed).boundsInWindow
        val x = bounds.center.x
        // Starts 20 px below the list's top edge, at its horizontal centre.
        val y = bounds.top + 20
        val root = feed.window.decorView
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..20) {
            // Each of the 20 moves goes 40 px further down, 16 ms apart, reaching 800 px below the
            // start; settling between moves lets each one be handled.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0))
            settle(20)
        }
        // Lifts 800 px down at t plus 336 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y + 800, 0))
        settle(1500)
    }

    /** Screens the test has left are finished, as a person leaving them would, so that one screen at a time asks for frames. */
    @Test
    fun notificationBannerShowsOnceAndOpensTheSettings() {
        val banner = "You'll get notifications for your communities"
        val feed = launch(ThriveFeedActivity::class.java)
        await(feed, banner)
        // single() throws unless exactly one push preference row exists, and it must be for
        // MEMBERS.
        assertEquals(MEMBERS, app.daoSession.thriveCommunityPushPreferencesDao.loadAll().single().communityKey)
        click(feed, "Open notification settings")
        // The tap must have started the notification settings screen.
        assertEquals(ThriveNotificationSettingsActivity::class.java.name, next()!!.component!!.className)
        assertFalse(shows(feed, banner))
        // Finished so the next launch destroys it first.
        feed.finish()

        // Once the defaults are saved, the banner is not offered again.
        val again = launch(ThriveFeedActivity::class.java)
        await(again, blogTitle)
        // Gives the banner time to appear before asserting it does not.
        settle(1500)
        assertFalse(shows(again, banner))
    }

    @Test
    fun editingAPostSavesItsNewBody() {
        val feed = launch(ThriveFeedActivity::class.java)
        val detail = launch(ThriveDiscussionDetailActivity::class.java, "ItemKey" to mentoring, "ThreadKey" to mentoring, "CommunityKey" to MEMBERS)
        await(detail, mentoringTitle)
        // Finished now so the next launch destroys it.
        feed.finish()
        Screens.open(detail, "More options")
        Screens.pick(detail, "Edit")
        // The Edit pick has already recorded its intent, so the detail screen can end before the
        // edit screen starts from it.
        detail.finish()
        val edit = launch<ThriveDiscussionEditActivity>(next()!!)
        await(edit, mentoringTitle)
        type(edit, 0, "Kickoff moved to Thursday.")
        Screens.open(edit, "Post")
        // The stored Body must equal the typed text exactly, with nothing wrapped around it.
        Screens.until { store.item(mentoring).getString("Body") == "Kickoff moved to Thursday." }
        assertEquals("Kickoff moved to Thursday.", store.item(mentoring).getString("Body"))
        // After posting, the edit screen finishes itself.
        assertTrue(edit.isFinishing)
    }
}
