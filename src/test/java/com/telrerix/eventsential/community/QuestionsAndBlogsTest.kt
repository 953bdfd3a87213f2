/*
 * Exercises the question and blog screens against the community server: recommending, marking a
 * best answer, subscribing, hiding a reported answer, asking, answering and editing, then
 * recommending, deleting, commenting on and writing blog entries. Each test drives screens with
 * the Community and Screens helpers, waits with Screens.until for the server's store to change and
 * asserts on the stored JSON fields. Edit flows share one order: open a menu, pick Edit, take the
 * started intent from next() and launch it, so the edit screen gets the same extras the app
 * passed. question and blog launch the feed first, so the detail screen stands over it.
 */
package com.telrerix.eventsential.community

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogCommentComposeActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogCommentEditActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogComposeActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogDetailActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogEditActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionAnswerComposeActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionAnswerEditActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionComposeActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionDetailActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionEditActivity
import com.telrerix.eventsential.community.Community.MEMBERS
import com.telrerix.eventsential.community.Community.ORG
import com.telrerix.eventsential.community.Community.await
import com.telrerix.eventsential.community.Community.click
import com.telrerix.eventsential.community.Screens.launch
import com.telrerix.eventsential.community.Community.next
import com.telrerix.eventsential.community.Community.type
import com.telrerix.eventsential.util.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A question thread (T8), asking (T9), answering and editing answers (T10, T11) and questions (T12), blog entries (T13–T16). */
@RunWith(RobolectricTestRunner::class)
class QuestionsAndBlogsTest {
    /**
     * Keys of seeded items: credits is the question whose answer is samsAnswer, workshop and
     * firstYear are blog entries, and jordan is the key expected in recommendedBy.
     */
    private val credits = "9a000000-2222-4b3c-8d4e-000000000001"
    private val samsAnswer = "9b000000-2222-4b3c-8d4e-000000000002"
    private val workshop = "b1000000-3333-4c4d-9e5f-000000000001"
    private val firstYear = "b1000000-3333-4c4d-9e5f-000000000002"
    private val jordan = "c7a1e001-4c1d-4d7e-9a01-000000000001"

    @Before
    fun up() = Community.start()

    @After
    fun down() = Community.stop()

    /**
     * Read anew on each use, like the feed test's getter.
     */
    private val store get() = Community.hl.store()

    /** Opens a question from the feed, as a tap on its item does. */
    private fun question(key: String): ThriveQuestionDetailActivity {
        // The feed is left open beneath the detail screen; only the detail screen is returned.
        launch(ThriveFeedActivity::class.java)
        return launch(ThriveQuestionDetailActivity::class.java, "ItemKey" to key, "CommunityKey" to MEMBERS)
    }

    /** Opens a blog entry from the feed, as a tap on its item does. */
    private fun blog(key: String): ThriveBlogDetailActivity {
        launch(ThriveFeedActivity::class.java)
        return launch(ThriveBlogDetailActivity::class.java, "ItemKey" to key, "CommunityKey" to MEMBERS)
    }

    @Test
    fun questionThreadRecommendsAnAnswerMarksItBestAndSubscribes() {
        val detail = question(credits)
        await(detail, "Credits post automatically a week after the event")
        // The store check that follows is on samsAnswer, not credits, so this tap must reach the
        // answer's recommend control.
        click(detail, "Recommendations")
        Screens.until { store.item(samsAnswer).getJSONArray("recommendedBy").toString().contains(jordan) }
        assertTrue(store.item(samsAnswer).getJSONArray("recommendedBy").toString().contains(jordan))

        // The second icon-only button in semantics order opens the answer's menu.
        Screens.tapUnlabelled(detail, 1)
        Screens.pick(detail, "Mark as Best Answer")
        // optString gives "" while no best answer is stored, so until keeps polling.
        Screens.until { store.item(credits).optString("bestAnswer") == samsAnswer }
        assertEquals(samsAnswer, store.item(credits).optString("bestAnswer"))
        await(detail, "Best Answer")

        Screens.open(detail, "More options")
        Screens.pick(detail, "Subscribe")
        await(detail, "You are subscribed to this question.")
        // Subscribing must leave exactly one question push preference row, for credits.
        assertEquals(credits, Community.app.daoSession.thriveQuestionPushPreferencesDao.loadAll().single().questionKey)
    }

    @Test
    fun anAnswerTheUserReportedShowsWhenTapped() {
        // Marks the answer as reported before the screen opens, so the thread hides its text
        // behind a notice.
        SettingsManager.addThriveReportedItemKey(Community.app, ORG, samsAnswer)
        val detail = question(credits)
        await(detail, "You reported this answer")
        // The answer's text stays hidden until the notice is tapped.
        assertFalse(Community.texts(detail).any { it.contains("Credits post automatically") })
        click(detail, "You reported this answer")
        await(detail, "Credits post automatically a week after the event")
    }

    /** A landscape phone with its keyboard open leaves about this much height. */
    @Test
    @Config(qualifiers = "h160dp")
    fun aShortScreenLeavesTheAnswerFieldOnScreen() {
        // Launched directly with the question's title and body as extras, on a screen 160 dp tall.
        val answer = launch(ThriveQuestionAnswerComposeActivity::class.java, "ItemKey" to credits, "CommunityKey" to MEMBERS,
            "Title" to "How do I log CE credits from the annual conference?", "Body" to "Where do I enter the sessions I attended?")
        // The first node that accepts SetText is the answer field.
        val field = Community.nodes(answer).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // A height of zero would mean the layout squeezed the field out.
        assertTrue(field.boundsInRoot.height > 0f)
    }

    @Test
    fun askingAQuestionPostsItToTheCommunity() {
        val compose = launch(ThriveQuestionComposeActivity::class.java, "CommunityKey" to MEMBERS)
        await(compose, "NPS Members Community")
        // Field 0 is the title and field 1 the body.
        type(compose, 0, "Is there a mentor for load rating?")
        type(compose, 1, "I would like a mentor for load rating of steel girders.")
        Screens.open(compose, "Post")
        // keyOf finds the new question's key by its title once the post has reached the store.
        Screens.until { store.keyOf("Is there a mentor for load rating?") != null }
        val asked = store.item(store.keyOf("Is there a mentor for load rating?"))
        assertEquals(MEMBERS, asked.getString("CommunityKey"))
        assertTrue(asked.getString("Content").contains("steel girders"))
    }

    @Test
    fun answeringAQuestionThenEditingTheAnswer() {
        val detail = question(credits)
        await(detail, "Credits post automatically")
        // The answer button.
        Screens.tapNth(detail, "Answer", 0)
        val answer = launch<ThriveQuestionAnswerComposeActivity>(next()!!)
        // The answer screen shows the question's title from the intent's extras.
        await(answer, "How do I log CE credits from the annual conference?")
        type(answer, 0, "The CE log is under My Profile, Continuing Education.")
        Screens.open(answer, "Post")
        Screens.until { store.keyOf("under My Profile") != null }
        val key = store.keyOf("under My Profile")
        // The new answer's ParentKey ties it to the question.
        assertEquals(credits, store.item(key).getString("ParentKey"))

        // Reopened so the thread lists the new answer.
        val again = question(credits)
        await(again, "The CE log is under My Profile, Continuing Education.")
        // The third icon-only button is the new answer's menu, now that the answer is listed.
        Screens.tapUnlabelled(again, 2)
        Screens.pick(again, "Edit")
        val edit = launch<ThriveQuestionAnswerEditActivity>(next()!!)
        type(edit, 0, "The CE log is under My Profile, then Continuing Education.")
        Screens.open(edit, "Save")
        // The stored answer Content must show the edit.
        Screens.until { store.item(key).getString("Content").contains("then Continuing") }
        assertTrue(store.item(key).getString("Content").contains("then Continuing"))
    }

    @Test
    fun editingOwnQuestionSavesTheNewText() {
        val detail = question(credits)
        await(detail, "Credits post automatically")
        Screens.open(detail, "More options")
        Screens.pick(detail, "Edit")
        // The edit screen is started from the intent the Edit pick recorded.
        val edit = launch<ThriveQuestionEditActivity>(next()!!)
        await(edit, "How do I log CE credits from the annual conference?")
        type(edit, 0, "I attended six sessions and a workshop. Where do I enter them?")
        Screens.open(edit, "Save")
        // The question's stored Content takes the new text.
        Screens.until { store.item(credits).getString("Content").contains("and a workshop") }
        assertTrue(store.item(credits).getString("Content").contains("and a workshop"))
    }

    @Test
    fun blogEntryTakesARecommendationAndItsAuthorDeletesIt() {
        val detail = blog(firstYear)
        await(detail, "What joining a committee taught me about running programs.")
        // The first "Recommendations" element is the entry's own, as the store check on firstYear
        // shows.
        Screens.tapNth(detail, "Recommendations", 0)
        Screens.until { store.item(firstYear).getJSONArray("recommendedBy").toString().contains(jordan) }
        assertTrue(store.item(firstYear).getJSONArray("recommendedBy").toString().contains(jordan))

        Screens.open(detail, "More options")
        Screens.pick(detail, "Delete")
        // Delete asks for confirmation in a dialog, and OK confirms it.
        Screens.pick(detail, "OK")
        // store.item gives null once the entry is gone.
        Screens.until { store.item(firstYear) == null }
        assertNull(store.item(firstYear))
    }

    @Test
    fun commentingOnABlogThenEditingAndDeletingTheComment() {
        val detail = blog(workshop)
        await(detail, "Thanks for the slides")
        // The comment button.
        Screens.tapNth(detail, "Comment", 0)
        val compose = launch<ThriveBlogCommentComposeActivity>(next()!!)
        await(compose, "What we learned at the spring workshop")
        type(compose, 0, "Could you share the drone checklist too?")
        Screens.open(compose, "Post")
        Screens.until { store.keyOf("drone checklist") != null }
        val key = store.keyOf("drone checklist")
        // The comment's ItemKey ties it to the blog entry.
        assertEquals(workshop, store.item(key).getString("ItemKey"))

        // Reopened so the entry lists the new comment.
        val again = blog(workshop)
        await(again, "Could you share the drone checklist too?")
        // Sam's comment's menu, then this one's.
        Screens.tapNth(again, "More options", 1)
        Screens.pick(again, "Edit")
        val edit = launch<ThriveBlogCommentEditActivity>(next()!!)
        type(edit, 0, "Could you share the drone checklist and the slides?")
        Screens.open(edit, "Save")
        // The stored CommentBody must show the edit.
        Screens.until { store.item(key).getString("CommentBody").contains("and the slides") }
        assertTrue(store.item(key).getString("CommentBody").contains("and the slides"))

        // Reopened again so the edited comment is listed before it is deleted.
        val last = blog(workshop)
        await(last, "and the slides")
        Screens.tapNth(last, "More options", 1)
        Screens.pick(last, "Delete")
        Screens.pick(last, "OK")
        // The comment is gone from the store once deletion completes.
        Screens.until { store.item(key) == null }
        assertNull(store.item(key))
    }

    @Test
    fun writingABlogEntryPublishesIt() {
        val compose = launch(ThriveBlogComposeActivity::class.java, "CommunityKey" to MEMBERS)
        await(compose, "NPS Members Community")
        // Field 0 is the title and field 1 the text.
        type(compose, 0, "Notes from the bridge night walk")
        type(compose, 1, "Three lit bridges, one dinner and a lot of questions about LEDs.")
        Screens.open(compose, "Post")
        Screens.until { store.keyOf("Notes from the bridge night walk") != null }
        val entry = store.item(store.keyOf("Notes from the bridge night walk"))
        assertEquals(MEMBERS, entry.getString("CommunityKey"))
        // A new entry is stored as published.
        assertTrue(entry.getBoolean("IsPublished"))
    }

    @Test
    fun editingABlogEntryKeepsWhoMayViewIt() {
        val detail = blog(firstYear)
        await(detail, "What joining a committee taught me")
        Screens.open(detail, "More options")
        Screens.pick(detail, "Edit")
        val edit = launch<ThriveBlogEditActivity>(next()!!)
        // The edit screen shows the entry's current view permission.
        await(edit, "Logged-in users")
        // Only field 1, the text, is changed; the title is left as it is.
        type(edit, 1, "What joining two committees taught me about running programs.")
        Screens.open(edit, "Send")
        Screens.until { store.item(firstYear).getString("BlogText").contains("two committees") }
        assertTrue(store.item(firstYear).getString("BlogText").contains("two committees"))
        // Saving the new text keeps the stored ViewPermission of "Authenticated".
        assertEquals("Authenticated", store.item(firstYear).getString("ViewPermission"))
    }
}
