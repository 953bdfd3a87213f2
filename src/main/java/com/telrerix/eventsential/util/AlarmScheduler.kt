/*
 * Keeps one AlarmManager alarm for each upcoming, active session with interest level 1. Each alarm
 * is keyed by a random request code stored on the session row, so rescheduling replaces an alarm
 * instead of adding another, and cancelOne can rebuild the same PendingIntent. scheduleAll clears
 * the codes of ended sessions, assigns codes to eligible sessions that lack one, persists them,
 * then calls scheduleOne for every eligible session. scheduleOne tries an exact alarm ten minutes
 * before the start and falls back to an inexact one twenty minutes before.
 */
package com.telrerix.eventsential.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.SessionDao
import kotlin.random.Random
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.TimeZone
import java.util.UUID

object AlarmScheduler
{
   // The task report sits outside the try, so a non-null taskId is marked finished even when
   // scheduling threw.
   fun scheduleAll(ctx: Context, taskId: UUID?) {
      try {

         Timber.v("Scheduling alarms for all selected upcoming sessions")

         val alarmMgr = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

         var canScheduleExactAlarms = true
         // Below Android 12 (S) exact alarms need no permission check, so the flag stays true.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            canScheduleExactAlarms = alarmMgr.canScheduleExactAlarms()
         }

         val daoSession = EFApp.instance.daoSession
         val sessionDao = daoSession.sessionDao

         val now = Date()

         // Null out the request codes held by sessions that have already ended.
         val staleRequestCodeHolders = sessionDao.queryBuilder()
            .where(
               SessionDao.Properties.EndTime.lt(now),
               SessionDao.Properties.ReminderRequestCode.isNotNull()
            )
            .list()

         // Only the stored code is cleared; no AlarmManager cancel is issued for these sessions.
         for (nonconformingSession in staleRequestCodeHolders) {
            nonconformingSession.reminderRequestCode = null
         }

         sessionDao.updateInTx(staleRequestCodeHolders)

         Timber.v("Cleared ${staleRequestCodeHolders.count()} obsolete session reminder alarm request codes")

         // Generate request codes, consistent with what we have already.
         val alreadyUsedRequestCodes = HashSet<Int?>().apply {
            // Collected once and handed to generateRequestCode, so it does not query the database
            // again for each session.
            addAll(sessionDao.queryBuilder()
               .where(SessionDao.Properties.ReminderRequestCode.isNotNull())
               .list()
               .map({ x -> x.reminderRequestCode }))
         }

         // Select the sessions we should generate alarms for.
         val sessionsToAlarmize = sessionDao.queryBuilder()
            .where(
               SessionDao.Properties.StartTime.gt(now),
               SessionDao.Properties.IsActive.eq(true),
               SessionDao.Properties.InterestLevel.eq(1),
               SessionDao.Properties.ReminderRequestCode.isNull()
            )
            .list()

         // Sessions that already hold a code keep it, so their alarm keeps the same identity and
         // is replaced rather than duplicated.
         for (session in sessionsToAlarmize) {
            session.reminderRequestCode = generateRequestCode(session, alreadyUsedRequestCodes)
         }

         // Stored, so the next run finds the same codes and replaces these alarms instead of adding more.
         sessionDao.updateInTx(sessionsToAlarmize)

         // Generate alarms for all applicable sessions.
         val allApplicableSessions = sessionDao.queryBuilder()
            .where(
               SessionDao.Properties.StartTime.gt(now),
               SessionDao.Properties.IsActive.eq(true),
               SessionDao.Properties.InterestLevel.eq(1)
            )
            .list()

         // Every session here now holds a code, either from the loop above or from an earlier run,
         // so scheduleOne normally skips its own code generation despite the null set.
         for (session in allApplicableSessions) {

            scheduleOne(ctx, session, canScheduleExactAlarms, alarmMgr, null)
         }

      } catch (ex: Exception) {

         Timber.e(ex, "Exception caught while trying to schedule alarms for all sessions")
      }

      taskId?.let {
         EFApp.instance.updateTaskFinished(it)
      }
   }

   // A null alarmMgr is resolved from the context, and a null existingRequestCodes makes
   // generateRequestCode read the codes from the database.
   fun scheduleOne(
      ctx: Context,
      session: Session,
      canScheduleExactAlarms: Boolean,
      alarmMgr: AlarmManager?,
      existingRequestCodes: Set<Int?>?
   ) {
      try {

         if (session.startTime < Date()) {

            Timber.d("Session ${session.name} has already started, so we won't schedule a reminder for it.")

            return
         }

         Timber.v("Attempting to make new scheduled alarm for session ${session.name}")

         if (session.reminderRequestCode == null) {

            // This session doesn't have a code set. Generate one.
            val generatedCode = generateRequestCode(session, existingRequestCodes)

            session.reminderRequestCode = generatedCode;

            // Saved immediately, so cancelOne and later runs rebuild a PendingIntent with the same
            // request code.
            EFApp.instance.daoSession.sessionDao.update(session)

            Timber.d("Session ${session.name} didn't have a request code, so it was assigned a new one ($generatedCode)")
         }

         val scheduledAlarms = alarmMgr ?: ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

         val pendingIntent = getPendingIntentForSession(ctx, session)

         // Minutes are subtracted from epoch milliseconds, so the time zone does not change the
         // result. For example, a 14:00 start gives 13:50 here and 13:40 for the inexact time.
         val triggerTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {

            timeInMillis = session.startTime.time

            // Schedule reminder 10 minutes before the session begins
            add(Calendar.MINUTE, -10)
         }.timeInMillis

         // Fall back to inexact alarms if exact alarms can't be scheduled.
         val inexactReminderTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {

            // Grab the session start time again
            timeInMillis = session.startTime.time

            // Inexact reminder time, 20 minutes before the session starts.
            add(Calendar.MINUTE, -20)
         }.timeInMillis

         // A SecurityException, for instance when the permission was withdrawn after the check
         // above, falls through to the inexact alarm below.
         if (canScheduleExactAlarms) {

            try {
               scheduledAlarms.setExactAndAllowWhileIdle(
                  AlarmManager.RTC_WAKEUP,
                  triggerTime,
                  pendingIntent
               )

               Timber.v("Scheduled exact alarm for session ${session.name} at ${Date(triggerTime)}")

              return

            } catch (ex: SecurityException) {

               Timber.e("Tried to set an exact alarm, but received a SecurityException. Trying to schedule an inexact alarm instead...")

            }
         }

         // Use the inexact reminder time that we generated before.
         scheduledAlarms.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            inexactReminderTime,
            pendingIntent
         )

         Timber.v("Scheduled inexact alarm for session ${session.name} at ${Date(inexactReminderTime)}")

      } catch (ex: Exception) {

         Timber.e(ex, "Exception caught while trying to schedule an alarm for session ${session.name}")
      }
   }

   // Cancels the alarm of every session holding a code, but leaves the stored codes in place.
   fun cancelAll(ctx: Context) {
      try
      {
         Timber.v("Attempting to cancel all existing alarms")

         val alarmMgr = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

         val sessionDao = EFApp.instance.daoSession.sessionDao

         val allScheduledSessions = sessionDao.queryBuilder()
            .where(SessionDao.Properties.ReminderRequestCode.isNotNull())
            .list()

         for (session in allScheduledSessions) {

            cancelOne(ctx, session, alarmMgr)
         }

      } catch (ex: Exception) {

         Timber.e(ex, "Exception caught while trying to cancel all existing alarms")
      }
   }

   // Pass 'null' for alarmMgr to have the system AlarmManager looked up.
   fun cancelOne(ctx: Context, session: Session, alarmMgr: AlarmManager?) {
      // Without a code no PendingIntent can be built, and the !! in getPendingIntentForSession
      // would throw.
      if (session.reminderRequestCode == null) {

         Timber.v("Session ${session.name} doesn't have a request code set, so no need to cancel it.")

         return
      }

      try {

         Timber.v("Attempting to cancel scheduled alarm for session ${session.name}")

         val scheduledAlarms = alarmMgr ?: ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

         // AlarmManager matches the PendingIntent by request code and intent action and component;
         // extras are not compared.
         scheduledAlarms.cancel(getPendingIntentForSession(ctx, session))

      } catch (ex: Exception) {

         Timber.e(ex, "Exception caught while trying to cancel an alarm for session ${session.name}")
      }
   }

   // Callers must ensure reminderRequestCode is non-null. FLAG_UPDATE_CURRENT refreshes the extras
   // of an existing matching PendingIntent instead of creating a second one.
   private fun getPendingIntentForSession(ctx: Context, session: Session): PendingIntent {
      val sessionAlarmIntent = getInnerIntentForSession(ctx, session)

      return PendingIntent.getBroadcast(
         ctx,
         session.reminderRequestCode!!,
         sessionAlarmIntent,
         PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
   }

   private fun getInnerIntentForSession(ctx: Context, session: Session): Intent {
      return Intent(ctx, AlarmReceiver::class.java).apply {
         action = "com.telrerix.eventsential.SessionReminder"
         putExtra("SessionID", session.id)
      }
   }

   // The loop draws again until the code is absent from the set. Passing null loads the codes from
   // the database, while an empty set is used as it is.
   private fun generateRequestCode(session: Session, existingCodeHolders: Set<Int?>?): Int {
      val distinctRequestCodes = HashSet<Int?>().apply {

         existingCodeHolders?.let {
            addAll(it)
         } ?: run {
            addAll(EFApp.instance.daoSession.sessionDao.queryBuilder()
               .where(SessionDao.Properties.ReminderRequestCode.isNotNull())
               .list()
               .map({ sess -> sess.reminderRequestCode}))
         }
      }

      var generatedCode = 0

      do {
         // The upper bound is exclusive, so codes fall between 10000 and 2147483646.
         generatedCode = Random.nextInt(10000, Integer.MAX_VALUE)
      } while (distinctRequestCodes.contains(generatedCode))

      Timber.v("Generated request code $generatedCode for session ${session.name}")

      return generatedCode
   }
}
