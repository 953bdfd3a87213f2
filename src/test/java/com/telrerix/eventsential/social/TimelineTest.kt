/*
 * Robolectric tests of the event timeline screens, each run against the EfServer that
 * StandIn.start returns. setUp starts that server and then calls enterEvent, and tearDown runs
 * StandIn.settle before stopping the server. Every screen is opened with an Intent built by
 * intent, so all of them work in the context of event 201. Results that arrive asynchronously are
 * polled with StandIn.awaitUntil, then checked on the views, in the app's DAO session, or on the
 * server's side through apiPosts and server.store.
 */
package com.telrerix.eventsential.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.ReportContentActivity
import com.telrerix.eventsential.activity.events.SocialLikesActivity
import com.telrerix.eventsential.activity.events.TimelineActivity
import com.telrerix.eventsential.activity.events.TimelineCommentComposeActivity
import com.telrerix.eventsential.activity.events.TimelinePostComposeActivity
import com.telrerix.eventsential.activity.events.TimelinePostDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** The event timeline: feed, compose, detail, like, comment, report, likers. */
@RunWith(RobolectricTestRunner::class)
class TimelineTest {
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    /**
     * Post id shared by the detail, report and likers tests; the detail and likers tests first
     * open the feed and wait until this post is stored locally.
     */
    private val postId = "7c1f2a90-4b7e-4d1a-9f3e-000000000201"

    @Before
    fun setUp() {
        server = StandIn.start()
        enterEvent()
    }

    @After
    fun tearDown() {
        StandIn.settle()
        server.stop()
    }

    /**
     * putExtra returns the same Intent, so callers chain further extras such as EventItemID or
     * PostID onto it.
     */
    private fun intent(cls: Class<*>) = Intent(app, cls).putExtra("ContextEventID", 201L)

    /**
     * Reads only the rows the ListView has laid out as children, not its adapter, and drops rows
     * without an R.id.content TextView; before the first layout it returns an empty list, which is
     * why callers poll it.
     */
    private fun texts(list: ListView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.content)?.text?.toString()
    }

    @Test
    fun feedListsTheEventsPostsAndAnItemsTimelineOnlyItsOwn() {
        val feed = Robolectric.buildActivity(TimelineActivity::class.java, intent(TimelineActivity::class.java)).setup().get()
        val list = feed.findViewById<ListView>(R.id.listView)
        // The feed fills asynchronously, so the check waits until at least one row is shown.
        StandIn.awaitUntil { texts(list).isNotEmpty() }
        // single() fails on zero or several rows, so event 201's feed must show exactly one post.
        assertTrue(texts(list).single().startsWith("Slides for the opening keynote"))

        // The same screen opened with EventItemID 2102 is limited to that item's posts.
        val other = intent(TimelineActivity::class.java).putExtra("EventItemID", 2102L)
        val itemFeed = Robolectric.buildActivity(TimelineActivity::class.java, other).setup().get()
        assertTrue(texts(itemFeed.findViewById(R.id.listView)).isEmpty())
        assertEquals(View.VISIBLE, itemFeed.findViewById<View>(R.id.noItems).visibility)
    }

    @Test
    fun composedPostCarriesItsTextPhotoAndTaggedSession() {
        // Writes 64 bytes, holding the values 0 through 63, under filesDir/images, creating the
        // directory first.
        val file = File(app.filesDir, "images/photo.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64) { it.toByte() }) }
        val authority = app.packageName + ".fileprovider"
        // Creates a FileProvider under the app's .fileprovider authority so that getUriForFile
        // below can turn the file into a content Uri.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(android.content.pm.ProviderInfo().also { it.authority = authority; it.grantUriPermissions = true })
        val i = intent(TimelinePostComposeActivity::class.java).putExtra("EventItemID", 2102L).putExtra("SessionName", "Workshop")
        val activity = Robolectric.buildActivity(TimelinePostComposeActivity::class.java, i).setup().get()
        activity.findViewById<EditText>(R.id.content).setText("Estimates are hard")
        activity.findViewById<View>(R.id.galleryRow).performClick()
        // Tapping the gallery row starts a picker for a result; the test answers it with RESULT_OK
        // and the file's Uri, as a gallery would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, authority, file)))
        shadowOf(activity).clickMenuItem(R.id.post)
        confirm(activity)
        // Posting is asynchronous; the screen finishing marks the end of the send.
        StandIn.awaitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val sent = shadowOf(activity).resultIntent.getStringExtra("PostID")
        // The composer returns the new post's id in PostID; single() fails unless exactly one of
        // item 2102's posts has that id.
        val post = apiPosts(2102L).single { it.post.id == sent }.post
        assertEquals("Estimates are hard", post.content)
        assertNotNull(post.photoUrl)
    }

    @Test
    fun detailLikesThePostAndOpensItsComposedComment() {
        val i = intent(TimelinePostDetailActivity::class.java).putExtra("PostID", postId)
        Robolectric.buildActivity(TimelineActivity::class.java, intent(TimelineActivity::class.java)).setup()
        // Opening the feed stores the post locally, and the detail screen needs that stored copy.
        StandIn.awaitUntil { app.daoSession.timelinePostDao.load(postId) != null }
        val detail = Robolectric.buildActivity(TimelinePostDetailActivity::class.java, i).setup().get()
        detail.findViewById<View>(R.id.like).performClick()
        // The like goes to the server, and the wait ends once the server's copy lists two likes.
        StandIn.awaitUntil { apiPosts().single().likes.size == 2 }
        assertEquals(2, apiPosts().single().likes.size)

        detail.findViewById<View>(R.id.comment).performClick()
        // The intent the detail screen started for a result is used as is, so the comment composer
        // receives the detail screen's own extras.
        val next = shadowOf(detail).nextStartedActivityForResult.intent
        val compose = Robolectric.buildActivity(TimelineCommentComposeActivity::class.java, next).setup().get()
        compose.findViewById<EditText>(R.id.content).setText("Count me in")
        shadowOf(compose).clickMenuItem(R.id.post)
        StandIn.awaitUntil { compose.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(compose).resultCode)
        // The new comment is taken to be the last one in the server's list.
        assertEquals("Count me in", apiPosts().single().comments.last().content)
    }

    @Test
    fun reportSendsTheReasonAndMutesTheAuthor() {
        // UserID names the post's author, the user the mute option acts on.
        val i = intent(ReportContentActivity::class.java).putExtra("id", postId).putExtra("ContentType", "TimelinePost")
            .putExtra("UserID", "u1002").putExtra("Name", "Maria Lopez")
        val activity = Robolectric.buildActivity(ReportContentActivity::class.java, i).setup().get()
        activity.findViewById<View>(R.id.reasonSpam).performClick()
        activity.findViewById<View>(R.id.mute).performClick()
        activity.findViewById<View>(R.id.submit).performClick()
        StandIn.awaitUntil { activity.isFinishing }

        assertEquals("Spam", server.store().records("Report").single().getString("reason"))
        // The mute is checked on the local account rather than on the server's record.
        assertTrue(EFAccountManager.isMutedUserId("u1002"))
    }

    @Test
    fun likersListNamesThePeopleWhoLiked() {
        Robolectric.buildActivity(TimelineActivity::class.java, intent(TimelineActivity::class.java)).setup()
        StandIn.awaitUntil { app.daoSession.timelinePostDao.load(postId) != null }
        // The UserID extra holds the list of liker ids, here a single id.
        val i = intent(SocialLikesActivity::class.java).putStringArrayListExtra("UserID", arrayListOf("u1003"))
        val activity = Robolectric.buildActivity(SocialLikesActivity::class.java, i).setup().get()
        // Relies on the fragment tag and on the ListView being the first child of the fragment's
        // root view; a layout change there breaks the cast.
        val list = (activity.supportFragmentManager.findFragmentByTag("SocialLikesFragment")!!.view as android.view.ViewGroup).getChildAt(0) as ListView
        assertEquals("Sam Chen", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }
}
