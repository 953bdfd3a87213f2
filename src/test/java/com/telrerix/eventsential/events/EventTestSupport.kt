package com.telrerix.eventsential.events

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.model.Constants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared steps of the event tests: sign in, download event 201, open its screens. */
object Ev {
    val app get() = EFApp.instance
    val dao get() = app.daoSession

    /** Starts the stand-in. */
    fun start(): standin.ef.EfServer = StandIn.start()

    fun login() = EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null)

    /** Downloads organization 101 and its event 201, selected as the loader leaves it. */
    fun download(): Event {
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
        return dao.eventDao.load(201L).also { it.isSelected = true; dao.eventDao.update(it); app.selectedEvent = it }
    }

    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (System.currentTimeMillis() < end)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().also { settle() }

    /** The event's menu screen showing the item [href], as a push or the loader opens it. */
    fun menu(href: String) = start(EventMainActivity::class.java,
        Intent().putExtra("EventID", 201L).putExtra("ContextEventID", 201L).putExtra("SelectedItemHref", href))

    fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits for the app to start an activity and returns its intent. */
    fun awaitNext(): Intent {
        var i: Intent? = null
        StandIn.awaitUntil { i = next(); i != null }
        return i ?: error("no activity started")
    }

    /** Starts what [intent] names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity =
        start(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
}
