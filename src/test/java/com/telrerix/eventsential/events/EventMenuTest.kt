/*
 * Robolectric tests for EventMainActivity's drawer menu and the screens its items open. up()
 * downloads event 201 before each test, so every test starts with the event stored locally.
 * Fragment items are found by tag with shown(), and the drawer list is read through menuList().
 * The tests check that some items swap fragments in place and others start activities. They also
 * check that a new intent can switch the item, that the last item comes back on a fresh start, and
 * that the unread-announcement badge tracks the seen flags.
 */
package com.telrerix.eventsential.events

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.TimelineActivity
import com.telrerix.eventsential.model.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ef.EfServer

/** The event menu (EventMainActivity) and the screen:// items it opens. */
@RunWith(RobolectricTestRunner::class)
class EventMenuTest {
    private lateinit var server: EfServer

    @Before fun up() { server = Ev.start(); Ev.download() }
    @After fun down() = server.stop()

    /**
     * Returns null when no fragment with that tag is attached.
     */
    private fun EventMainActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag)
    private fun EventMainActivity.menuList() =
        findViewById<DrawerLayout>(R.id.drawerLayout).let { it.getChildAt(it.childCount - 1) as ListView }

    @Test
    fun menuItemsOpenTheirScreensInPlaceOrAsActivities() {
        val ctl = Ev.menu(Constants.MENU_ITEM_SCHEDULE)
        val main = ctl.get()
        assertNotNull(main.shown(Constants.FRAGMENT_SCHEDULE))
        val menu = main.menuList()
        val hrefs = (0 until menu.count).map { (menu.adapter.getItem(it) as com.telrerix.eventsential.greendao.NavMenuItem).href }
        // The downloaded menu is expected not to contain the directory item.
        assertFalse(Constants.MENU_ITEM_DIRECTORY in hrefs)

        // The row is clicked by position with a null view. If the href were missing, indexOf would
        // give -1.
        menu.performItemClick(null, hrefs.indexOf("screen://info/2501"), 0)
        // The fragment swap is not applied at once, so the main looper is run before checking.
        Ev.settle()
        assertNotNull(main.shown(Constants.FRAGMENT_INFO))
        // The info page's name becomes the action bar title.
        assertEquals("Venue & Parking", main.supportActionBar!!.title)

        menu.performItemClick(null, hrefs.indexOf(Constants.MENU_ITEM_TIMELINE), 0)
        val timeline = Ev.next()!!
        assertEquals(TimelineActivity::class.java.name, timeline.component!!.className)
        assertEquals(201L, timeline.getLongExtra("ContextEventID", 0))

        // newIntent delivers the extra to the running activity. This checks the switch happens
        // without starting a new one.
        ctl.newIntent(Intent().putExtra("SelectedItemHref", Constants.MENU_ITEM_LEADERBOARD))
        Ev.settle()
        assertNotNull(main.shown(Constants.FRAGMENT_LEADERBOARD))
    }

    @Test
    fun theMenuReopensTheLastItemAndCountsUnreadAnnouncementsUntilOneIsOpened() {
        // The first activity is destroyed after showing exhibitors. The new start below carries no
        // SelectedItemHref, so showing exhibitors again means the last item outlives the activity.
        Ev.menu(Constants.MENU_ITEM_EXHIBITORS).pause().stop().destroy()
        val main = Ev.start(EventMainActivity::class.java, Intent().putExtra("EventID", 201L)).get()
        assertNotNull(main.shown(Constants.FRAGMENT_EXHIBITORS))
        val menu = main.menuList()
        fun badge(): TextView {
            val i = (0 until menu.count).first { (menu.adapter.getItem(it) as com.telrerix.eventsential.greendao.NavMenuItem).href == Constants.MENU_ITEM_ANNOUNCEMENTS }
            // getView builds a fresh row each call, so the badge reflects the adapter's current
            // state rather than an old view.
            return menu.adapter.getView(i, null, menu).findViewById(R.id.badge)
        }
        // The downloaded data holds one unread announcement.
        assertEquals("1", badge().text.toString())
        assertEquals(android.view.View.VISIBLE, badge().visibility)

        // A second start that answers alert 2601 is expected to mark that alert seen in the
        // database.
        Ev.start(EventMainActivity::class.java, Intent().putExtra("EventID", 201L).putExtra("InResponseToAlertId", 2601L)
            .putExtra("SelectedItemHref", Constants.MENU_ITEM_ANNOUNCEMENTS))
        assertTrue(Ev.dao.alertDao.load(2601L).seen)
        // The first activity's count is refreshed by hand before its badge is read again.
        main.calculateUnreadAlerts()
        assertEquals(android.view.View.GONE, badge().visibility)
    }
}
