/*
 * Checks the reminder a starred session gets. Starring session 2101 of event 201 must schedule
 * exactly one alarm, and its lead time depends on whether exact alarms may be scheduled. Firing
 * that alarm must post a notification that opens the session. Each test first loads event 201 and
 * waits for its loaded broadcast, so the session rows exist before starKeynote reads them. The
 * second test follows one alarm through a permission change, unstarring, starring again and a
 * per-event switch that silences it.
 */
package com.telrerix.eventsential.system

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import standin.ef.EfServer

/** Reminder alarms for starred sessions and the notification their receiver posts. */
@RunWith(RobolectricTestRunner::class)
class SessionReminderTest {

    private lateinit var server: EfServer
    /**
     * These are getters, not stored values, so every read goes through the application instance of
     * the running test.
     */
    private val app get() = EFApp.instance
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The row is reloaded on each read, and the expected trigger times are computed from its
     * startTime.
     */
    private val keynote get() = app.daoSession.sessionDao.load(2101L)

    @Before
    fun loadEvent() {
        server = StandIn.start()
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
    }

    @After
    fun stop() {
        StandIn.settle()
        server.stop()
    }

    /** Stars the keynote as the schedule does and waits for its alarm. */
    private fun starKeynote(): ShadowAlarmManager.ScheduledAlarm {
        app.updateSessionFlag(2101L, 201L, 1)
        // The alarm appears asynchronously after the flag change, so this polls for it. single()
        // then fails the test if more than one alarm was scheduled.
        StandIn.awaitUntil { alarms.scheduledAlarms.isNotEmpty() }
        return alarms.scheduledAlarms.single()
    }

    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm) {
        alarms.fireAlarm(alarm)
        // Idling the main looper runs the work the fired alarm posts, so any notification exists
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStarredSessionRemindsTenMinutesBeforeAndTheReminderOpensIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarm = starKeynote()
        // With exact alarms allowed, a start at 10:00 gives a trigger at 9:50, which is 600000 ms
        // earlier.
        assertEquals(keynote.startTime.time - 10 * 60000, alarm.triggerAtMs)

        fire(alarm)
        val posted = notifications.getNotification("S=2101", 999993)
        assertNotNull(posted)
        assertEquals("Opening Keynote: Building for the Next Decade is starting soon.", posted.extras.getString("android.text"))
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(posted.channelId))
        val open = shadowOf(posted.contentIntent).savedIntents.last()
        assertEquals(SessionDetailActivity::class.java.name, open.component?.className)
        assertEquals(2101L, open.getLongExtra("SessionID", 0))
        assertTrue(open.getBooleanExtra("FromNotification", false))
    }

    @Test
    fun grantingExactAlarmsReschedulesTurnedOffRemindersStaySilentAndUnstarringCancels() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // Without exact alarms the lead is 20 minutes, so a start at 10:00 gives 9:40.
        assertEquals(keynote.startTime.time - 20 * 60000, starKeynote().triggerAtMs)

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The permission-state broadcast makes the app reschedule. single() below shows that the
        // 10-minute alarm replaced the 20-minute one rather than joining it.
        app.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(keynote.startTime.time - 10 * 60000, alarm.triggerAtMs)

        app.updateSessionFlag(2101L, 201L, 0)
        // This is checked without waiting, so unstarring must cancel the alarm before
        // updateSessionFlag returns.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        val again = starKeynote()
        // Reminders are switched off after the alarm is scheduled, so the alarm still fires and
        // the setting must be read when it does.
        SettingsManager.setSessionRemindersEnabled(app, 201L, false)
        fire(again)
        assertNull(notifications.getNotification("S=2101", 999993))
    }
}
