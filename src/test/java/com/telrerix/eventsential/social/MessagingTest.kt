/*
 * Tests the private messaging screens under Robolectric against EfServer: event conversations with
 * the recipient picker, org conversations, one message thread, contact search and a social
 * profile. setUp signs the attendee in through enterEvent, which loads org 101 and event 201 and
 * selects both. setUp then waits until at least three directory entries are stored, the people
 * these screens list. Lists are read through the R.id.name text of each laid-out row. Results from
 * the picker and the search screen are read with shadowOf, and the picker's result is passed back
 * to the conversations screen by hand.
 */
package com.telrerix.eventsential.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventConversationsActivity
import com.telrerix.eventsential.activity.events.EventMessageComposePickerActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.organizations.OrgContactSearchActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.activity.shared.MessagesListActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.PrivateMessagingApi
import com.telrerix.eventsential.model.Constants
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
import standin.ef.EfServer

/** Private messages: event and org conversations, a thread, finding people; a social profile. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun setUp() {
        server = StandIn.start()
        enterEvent()
        // The app meets the event's people in its directory, downloaded with the event (none of them opened the timeline here).
        StandIn.awaitUntil { app.daoSession.eventDirectoryEntryDao.count() >= 3 }
    }

    @After
    fun tearDown() {
        StandIn.settle()
        server.stop()
    }

    /**
     * Reads only the rows currently laid out as children of the ListView, not every adapter item.
     */
    private fun names(list: ListView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    /**
     * Index of name among the laid-out rows; when the name is missing, the test fails and the
     * message lists the names that were seen.
     */
    private fun rowOf(list: ListView, name: String) = names(list).indexOf(name).also { assertTrue("$name in ${names(list)}", it >= 0) }

    @Test
    fun eventConversationsListThreadsAndStartAChatWithAPickedRecipient() {
        val conv = Robolectric.buildActivity(EventConversationsActivity::class.java,
            Intent(app, EventConversationsActivity::class.java).putExtra("ContextEventID", 201L)).setup().get()
        val list = conv.findViewById<ListView>(R.id.listView)
        StandIn.awaitUntil { names(list).isNotEmpty() }
        assertEquals(listOf("Maria Lopez"), names(list))

        conv.findViewById<View>(R.id.compose).performClick()
        // Compose starts the picker for a result. The test builds the picker from that intent,
        // picks a row, and delivers the picker's result back to the conversations screen, which
        // then opens a thread with the picked UserID.
        val pick = shadowOf(conv).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(EventMessageComposePickerActivity::class.java, pick).setup().get()
        val people = picker.findViewById<ListView>(R.id.listView)
        val row = rowOf(people, "Sam Chen")
        people.performItemClick(people.getChildAt(row), row, 0)
        shadowOf(conv).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val chat = shadowOf(conv).nextStartedActivity
        assertEquals(MessagesDetailActivity::class.java.name, chat.component!!.className)
        assertEquals("u1003", chat.getStringExtra("UserID"))
    }

    @Test
    fun orgConversationsListTheOrgsThreads() {
        val i = Intent(app, MessagesListActivity::class.java).putExtra("ContextTenantID", 101L)
        val activity = Robolectric.buildActivity(MessagesListActivity::class.java, i).setup().get()
        val list = activity.findViewById<ListView>(R.id.listView)
        StandIn.awaitUntil { list.childCount > 0 }
        assertEquals(listOf("Sam Chen"), names(list))
    }

    @Test
    fun threadShowsMessagesPollsForNewOnesAndSends() {
        // Event messages are fetched first so the thread opens with the existing message already
        // stored.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_MESSAGES) { app.fetchEventMessages(app, 201L) }
        val i = Intent(app, MessagesDetailActivity::class.java).putExtra("UserID", "u1002").putExtra("EventID", 201L)
        val controller = Robolectric.buildActivity(MessagesDetailActivity::class.java, i).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.listView)
        // Counts only visible received-message views, so rows without a visible received message
        // add nothing.
        fun shown() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.receivedMessage)?.takeIf { v -> v.visibility == View.VISIBLE }?.text?.toString() }
        StandIn.awaitUntil { shown().isNotEmpty() }
        assertTrue(shown().single().startsWith("Hi Jordan"))

        // The other member sends a message with their own token directly through
        // PrivateMessagingApi. Pausing and resuming the thread makes it show that message as the
        // second received one.
        val maria = server.store().loginAs("maria.lopez@example.com").getJSONObject("token").getString("authToken")
        PrivateMessagingApi.sendMessage(app, maria, UUID.randomUUID().toString(), null, 201L, "u1001", "Room 204 at 3:30")
        controller.pause().resume()
        StandIn.awaitUntil { shown().size == 2 }
        assertEquals("Room 204 at 3:30", shown().last())

        activity.findViewById<EditText>(R.id.messageInput).setText("See you there")
        activity.findViewById<View>(R.id.send).performClick()
        // The sent message is checked against the API's thread: three messages once it arrives,
        // and it is the first one returned.
        StandIn.awaitUntil { EFAccountManager.getEventMessageThread(app, 201L, "u1002", null, null, null).data!!.messages.size == 3 }
        assertEquals("See you there", EFAccountManager.getEventMessageThread(app, 201L, "u1002", null, null, null).data!!.messages.first().content)
    }

    @Test
    fun contactSearchFindsAnOrgMemberToMessage() {
        val i = Intent(app, OrgContactSearchActivity::class.java).putExtra("ContextTenantID", 101L)
        val activity = Robolectric.buildActivity(OrgContactSearchActivity::class.java, i).setup().get()
        activity.findViewById<EditText>(R.id.searchBox).setText("chen")
        activity.findViewById<View>(R.id.search).performClick()
        val list = activity.findViewById<ListView>(R.id.listView)
        StandIn.awaitUntil { list.childCount > 0 }
        // Clicking the member's row puts that member's UserID in the search screen's result
        // intent.
        list.performItemClick(list.getChildAt(rowOf(list, "Sam Chen")), 0, 0)
        assertEquals("u1003", shadowOf(activity).resultIntent.getStringExtra("UserID"))
    }

    @Test
    fun socialProfileShowsThePersonAndOpensAChat() {
        val i = Intent(app, SocialProfileActivity::class.java).putExtra("UserID", "u1002").putExtra("EventID", 201L)
        val activity = Robolectric.buildActivity(SocialProfileActivity::class.java, i).setup().get()
        assertEquals("Maria Lopez", activity.findViewById<TextView>(R.id.name).text.toString())
        // Send message starts a screen for the same UserID the profile was opened with.
        activity.findViewById<View>(R.id.sendMessage).performClick()
        assertEquals("u1002", shadowOf(activity).nextStartedActivity.getStringExtra("UserID"))
    }
}
