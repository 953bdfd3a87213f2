/*
 * Handles two broadcast actions: a session reminder and a change in exact-alarm permission. For a
 * reminder, it loads the session and its event through the DAO session and checks that reminders
 * are enabled for that event. It then posts a high-priority notification that opens
 * SessionDetailActivity with EventMainActivity as its parent stack. For the permission change, it
 * hands off to AlarmScheduler.scheduleAll to register every reminder again. Any other action falls
 * through the when and is ignored.
 */
package com.telrerix.eventsential.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.model.Constants
import timber.log.Timber

class AlarmReceiver : BroadcastReceiver()
{

    // region Overrides

    override fun onReceive(ctx: Context, intent: Intent) {

        Timber.v("AlarmReceiver received intent with action ${intent.action}")

        // The reminder action string and the "SessionID" extra must match what
        // AlarmScheduler.getInnerIntentForSession puts into each alarm's intent.
        when (intent.action) {
            "com.telrerix.eventsential.SessionReminder" ->
            {
                // A missing extra yields the default 0, which the check below rejects along with
                // negative ids.
                val sessionId = intent.getLongExtra("SessionID", 0)

                if (sessionId <= 0) {
                    return
                }

                val daoSession = EFApp.instance.daoSession

                val session = daoSession.sessionDao.load(sessionId)
                // isActive is a nullable Boolean, so a null value fails the comparison with true
                // and is treated as inactive.
                if (session == null || session.isActive != true) {

                    Timber.w("Session reminder alarm triggered for session ID $sessionId, but the session couldn't be found or is no longer active")

                    return
                }

                Timber.i("Session reminder alarm triggered for session ${session.name} ($sessionId)")

                // The setting is read per event, so reminders can be muted for one event while
                // still showing for others.
                if (!SettingsManager.getSessionRemindersEnabled(ctx, session.eventId)) {

                    Timber.i("Session reminder alarm triggered for session ${session.name} ($sessionId), but the user has disabled session reminders for that event. Suppressing the notification.")

                    return
                }

                val event = daoSession.eventDao.load(session.eventId)
                if (event == null) {

                    Timber.e("Couldn't load event ${session.eventId}, can't display session reminder for session $sessionId")

                    return
                }

                val notificationBuilder = NotificationCompat.Builder(ctx, "session-reminder")
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentTitle(event.name)
                        .setContentText(ctx.getString(R.string.SessionReminderNotificationMessage).replace("[sessionName]", session.name))
                        .setSmallIcon(R.drawable.ic_stat_sessionreminder)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setChannelId("session-reminder")

                // Both ContextEventID and EventID carry the session's event id, and
                // FromNotification lets the detail screen know how it was opened.
                val notificationIntent = Intent(ctx, SessionDetailActivity::class.java).apply {
                    putExtra("ContextEventID", session.eventId)
                    putExtra("EventID", session.eventId)
                    putExtra("SessionID", session.id)
                    putExtra("FromNotification", true)
                }

                // Building a parent stack means pressing back from the detail screen lands in
                // EventMainActivity instead of leaving the app.
                val resultPendingIntent = TaskStackBuilder.create(ctx).apply {

                    addParentStack(EventMainActivity::class.java)
                    addNextIntent(notificationIntent)

                }.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                notificationBuilder.setContentIntent(resultPendingIntent)

                // The tag and id pair identifies the notification, so each session gets its own
                // slot while a repeat reminder for the same session replaces the earlier one. For
                // example, session 42 gets the tag "S=42".
                NotificationManagerCompat.from(ctx).notify(
                        "S=[sessionId]".replace("[sessionId]", sessionId.toString()),
                        Constants.NOTIFICATION_ID_SESSION_REMINDERS,
                        notificationBuilder.build()
                )
            }

            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> {

                // Reschedule every alarm so they pick up the new exact alarm permission state.

                Timber.d("User granted exact alarms permission, re-scheduling all alarms")

                // A null task id means no task completion is reported back to EFApp.
                AlarmScheduler.scheduleAll(ctx, null)
            }
        }
    }

    // endregion

}
