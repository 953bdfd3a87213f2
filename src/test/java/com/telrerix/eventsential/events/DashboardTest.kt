/*
 * Seeds event 201's dashboard with three items, downloads it, then opens the dashboard menu and
 * checks its cards. The promoted post card shows its title and opens the post detail screen on
 * tap. The agenda and highlights stacks are read through cards, which binds each adapter item to a
 * fresh holder. Marking a session on the server and tapping refresh, once its broadcast arrives,
 * must fill the agenda card.
 */
package com.telrerix.eventsential.events

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.PromotedPostDetailActivity
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.DashboardStackAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** E4: the event dashboard — promoted post, my agenda, highlights — and its refresh. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: EfServer

    @Before fun up() {
        server = Ev.start()
        // contentJson holds the content as a JSON string, or JSON null when there is none, as for
        // the agenda item.
        fun item(id: String, order: Int, content: JSONObject?) = JSONObject().put("id", id).put("sortOrder", order)
            .put("contentJson", content?.toString() ?: JSONObject.NULL)
        // Three items with sortOrder 1 to 3: one promoted post, the agenda with no content, and a
        // speakers highlight holding two entries.
        server.store().eventData(201).put("dashboardItems", JSONArray()
            .put(item("dashboard://org.eventsential.PromotedPosts", 1, JSONObject().put("posts", JSONArray().put(
                JSONObject().put("title", "Early bird").put("blurb", "Register by Friday").put("content", "<p>Save 20%</p>")))))
            .put(item("dashboard://org.eventsential.Agenda", 2, null))
            .put(item("dashboard://org.eventsential.highlights.speakers", 3, JSONObject().put("title", "Featured speakers")
                .put("items", JSONArray().put(JSONObject().put("title", "Maria Lopez")).put(JSONObject().put("title", "Daniel Okafor"))))))
        // Downloads the seeded data into the app before any test runs.
        Ev.download()
    }

    @After fun down() = server.stop()

    /** The title and text of each card of a stack, drawn as the stack draws them. */
    private fun cards(stack: RecyclerView): List<String> {
        val adapter = stack.adapter as DashboardStackAdapter
        return (0 until adapter.itemCount).map {
            // A fresh holder for each card, created against a throwaway FrameLayout parent with
            // view type 0.
            val holder = adapter.createViewHolder(FrameLayout(stack.context), 0)
            adapter.bindViewHolder(holder, it)
            // For example "Featured speakers: /2" means an empty text line and two highlight
            // views.
            holder.title.text.toString() + ": " + holder.text.text + "/" + holder.highlights.childCount
        }
    }

    @Test
    fun theDashboardShowsItsCardsAndRefreshShowsTheDownloadedAgenda() {
        val ctl = Ev.menu(Constants.MENU_ITEM_DASHBOARD)
        val main = ctl.get()
        assertEquals("Early bird", main.findViewById<TextView>(R.id.cardTitle).text.toString())
        main.findViewById<android.view.View>(R.id.card).performClick()
        assertEquals(PromotedPostDetailActivity::class.java.name, Ev.next()!!.component!!.className)
        // The agenda title is replaced by a fixed label so the comparison does not depend on that
        // string's text.
        assertEquals(listOf("My Agenda: " + Ev.app.getString(R.string.DashboardCardAgendaEmpty) + "/0"),
            cards(main.findViewById(R.id.stack2)).map { it.replace(Ev.app.getString(R.string.DashboardCardTitleAgenda), "My Agenda") })
        assertEquals(listOf("Featured speakers: /2"), cards(main.findViewById(R.id.stack3)))

        // Setting interestLevel to 1 on the first session is expected to put it on the agenda.
        server.store().eventData(201).getJSONArray("sessions").getJSONObject(0).put("interestLevel", 1)
        // The refresh tap runs inside awaitBroadcast, which waits for the event details broadcast.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_DETAILS) { shadowOf(main).clickMenuItem(R.id.refresh) }
        Ev.settle()
        val agenda = cards(main.findViewById(R.id.stack2))
        assertEquals(1, agenda.size)
        // The refreshed agenda card is expected to name "Opening Keynote".
        assertEquals(true, agenda[0].contains("Opening Keynote"))
    }
}
