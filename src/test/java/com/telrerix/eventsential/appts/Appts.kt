package com.telrerix.eventsential.appts

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.model.Constants
import java.time.OffsetDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Event 201's hosted appointments as a signed-in user sees them (data: stubs/ef-data/events.json). */
object Appts {
    val app get() = EFApp.instance
    val dao get() = app.daoSession

    /** Signs in and loads event 201 as the app does when the event opens. */
    fun signIn(email: String = "attendee@example.com", password: String = "Attendee2025!") {
        assertTrue(EFAccountManager.login(app, email, password, null).success)
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
        app.selectedEvent = dao.eventDao.load(201L)
    }

    fun signInAsMaria() = signIn("maria.lopez@example.com", "Speaker2025!")

    /** Slot [n] of an hours block, in the event's offset (America/Chicago in winter or summer). */
    fun slot(hoursId: Long, n: Int = 0): Pair<OffsetDateTime, OffsetDateTime> {
        val hours = dao.hostedAppointmentHoursDao.load(hoursId)
        val zone = java.time.ZoneId.of("America/Chicago").rules.getOffset(hours.startTime.toInstant())
        val start = hours.startTime.toInstant().atOffset(zone).plusMinutes(n * hours.durationMinutes.toLong())
        return start to start.plusMinutes(hours.durationMinutes.toLong())
    }

    /** Books slot [n] through the app's account manager; returns the appointment's API id. */
    fun book(config: String, host: String, hoursId: Long, location: String?, n: Int = 0): Long {
        var result: Pair<Boolean, Long?>? = null
        val (start, end) = slot(hoursId, n)
        EFAccountManager.bookHostedAppointmentInAPI(app, config, host, start, end, null, location) { ok, id -> result = ok to id }
        StandIn.awaitUntil { result != null }
        assertTrue(result!!.first)
        return result!!.second!!
    }

    fun appointment(apiId: Long) = dao.appointmentDao.loadAll().single { it.apiId == apiId }

    /** Launches an activity from [intent] as the system would and returns it. */
    inline fun <reified A : Activity> launch(intent: Intent): A {
        var activity: A? = null
        ActivityScenario.launch<A>(intent).onActivity { activity = it }
        return activity!!
    }

    fun intent(target: Class<*>) = Intent(app, target).putExtra("ContextEventID", 201L)

    /** The next activity the app started (Robolectric records it instead of starting it). */
    fun started(): Intent = shadowOf(app).nextStartedActivity
}
