package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.collection.LongSparseArray
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.PersonalAppointmentEditActivity
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.util.export.AppointmentExporter
import com.telrerix.eventsential.util.export.NotesExporter
import com.telrerix.eventsential.util.export.SessionExporter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

/**
 * Schedule screen whose options menu adds a personal appointment and shares my schedule, all
 * sessions or all notes. Every date format here is set to the event's display time zone.
 */
class ScheduleFragment : FilterableListFragment() {

    private var adapter: ScheduleAdapter? = null
    /**
     * Roles passed to Extensions.removeHiddenOrLocked, so every export drops hidden or locked
     * sessions in the same way.
     */
    private val userRoles = HashSet<String>()
    private var displayTimeZone: TimeZone? = null
    private val shortTimeFormat: DateFormat?
    private val dfDate: DateFormat
    private val dfTime: DateFormat
    private val dfSectionHeader: SimpleDateFormat
    private val dfSectionHeaderWithYear: SimpleDateFormat
    private val dfExportDate: DateFormat
    private val dfExportTime: DateFormat

    /**
     * Shares the user's schedule: active sessions of the selected event with interest level 1,
     * plus active appointments. Passing null asks for a format first, and the chosen button calls
     * this method again with HTML or PLAINTEXT.
     */
    private fun exportMySchedule(textFormat: TextFormat?) {
        val activity = activity
        if (activity == null) {
            return
        }

        val event = EFApp.instance.selectedEvent
        if (event == null) {
            return
        }

        //Programmatically build the schedule information for the currently logged
        //in user
        val interestedSessions = EFApp.instance.daoSession.sessionDao.queryBuilder()
            .where(
                SessionDao.Properties.EventId.eq(event.id),
                SessionDao.Properties.IsActive.eq(true),
                SessionDao.Properties.InterestLevel.eq(1)
            )
            .list()

        // Only sessions pass through the hidden/locked filter. Appointments are queried just below
        // and exported without it.
        val sessionList = Extensions.removeHiddenOrLocked(interestedSessions, userRoles)
        val appointmentList = EFApp.instance.daoSession.appointmentDao.queryBuilder()
            .where(
                AppointmentDao.Properties.EventId.eq(event.id),
                AppointmentDao.Properties.IsActive.eq(true)
            )
            .list()

        // The empty check runs on the filtered list, so a schedule made only of hidden or locked
        // sessions counts as empty.
        if (sessionList.isEmpty() && appointmentList.isEmpty()) {
            Extensions.toast(
                activity,
                getString(R.string.ScheduleNoItemsPersonal).replace(
                    "[sessions]",
                    EventTerminologyHelper.getSessionName(
                        EFApp.instance, EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                    ).lowercase(Locale.getDefault())
                )
            )
            return
        }

        // A null format shows the dialog and returns. The format-specific call redoes the queries
        // and the empty check before exporting.
        if (textFormat == null) {
            val fm = fragmentManager
            if (fm == null) {
                Extensions.toast(activity, R.string.ErrorFailedToExport)
            } else {
                // All three exports show this dialog under the same tag. The neutral button does
                // nothing and does not dismiss it.
                val dialog = ShareFormatDialog()
                dialog.setListener(object : MultiButtonDialogFragmentListener {
                    override fun onPositiveActionSelected() {
                        exportMySchedule(TextFormat.HTML)
                        dialog.dismiss()
                    }

                    override fun onNegativeActionSelected() {
                        exportMySchedule(TextFormat.PLAINTEXT)
                        dialog.dismiss()
                    }

                    override fun onNeutralActionSelected() {
                        //We won't do anything
                    }

                })

                fm.let { fm ->
                    dialog.show(fm, "YesNoDialogFragment")
                }
            }
            return
        }

        var schedule = StringBuilder()
        val sessionExporter = SessionExporter(activity)
        val appointmentExporter = AppointmentExporter(activity)

        // Sessions and appointments go into one list sorted by ScheduleItemsComparator, so the two
        // kinds come out interleaved rather than in two blocks.
        val scheduleItems = ArrayList<Any>(sessionList)
        scheduleItems.addAll(appointmentList)
        Collections.sort(scheduleItems, ScheduleItemsComparator())

        for (scheduleItem in scheduleItems) {
            // If one item fails, it is logged and skipped, and the rest are still shared.
            try {
                if (scheduleItem is Session) {
                    // The exporter's return value becomes the builder for the next item, so each
                    // item appends to the same text.
                    schedule = sessionExporter.export(
                        scheduleItem, textFormat, schedule, dfExportDate, dfExportTime
                    )
                } else if (scheduleItem is Appointment) {
                    schedule = appointmentExporter.export(
                        scheduleItem, textFormat, schedule, dfExportDate, dfExportTime
                    )
                }
            } catch (ex: Exception) {
                Timber.e("Failed to export schedule item")
            }
        }

        val scheduleStr = schedule.toString()
        Analytics.logEvent_shared_content(null, event, "My Schedule", "summary")

        val shareScheduleIntent = Intent()
        shareScheduleIntent.action = Intent.ACTION_SEND
        // The MIME type follows the chosen format, so receiving apps get a type that matches the
        // text.
        if (textFormat == TextFormat.HTML) {
            shareScheduleIntent.type = "text/html"
        } else {
            shareScheduleIntent.type = "text/plain"
        }
        shareScheduleIntent.putExtra(Intent.EXTRA_TEXT, scheduleStr)

        try {
            startActivity(
                Intent.createChooser(
                    shareScheduleIntent, getString(R.string.MenuItemShareMySchedule)
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to export user's schedule")
            //Share failed, probably because the exported schedule was too large.
            //The activity can be null here, so check before showing the message.
            val act = getActivity()
            if (act != null) {
                Extensions.toast(act, R.string.ErrorExportTooLarge)
            }
        }
    }

    /**
     * Shares every active session of the selected event except hidden or locked ones. A null
     * format follows the same dialog round trip as exportMySchedule.
     */
    private fun exportAllSessions(textFormat: TextFormat?) {
        val activity = activity
        if (activity == null) {
            return
        }

        val event = EFApp.instance.selectedEvent
        if (event == null) {
            return
        }

        //Get  the sessions (but don't include hidden or locked sessions)
        val sessionList = Extensions.removeHiddenOrLocked(
            EFApp.instance.daoSession.sessionDao.queryBuilder()
                .where(
                    SessionDao.Properties.EventId.eq(event.id),
                    SessionDao.Properties.IsActive.eq(true)
                )
                .list(),
            userRoles
        )
        if (sessionList.isEmpty()) {
            Extensions.toast(
                activity,
                getString(R.string.ScheduleNoItemsAll).replace(
                    "[sessions]",
                    EventTerminologyHelper.getSessionName(
                        EFApp.instance, EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                    ).lowercase(Locale.getDefault())
                )
            )
            return
        }

        if (textFormat == null) {
            val fm = fragmentManager
            if (fm == null) {
                Extensions.toast(activity, R.string.ErrorFailedToExport)
            } else {
                val dialog = ShareFormatDialog()
                dialog.setListener(object : MultiButtonDialogFragmentListener {
                    override fun onPositiveActionSelected() {
                        exportAllSessions(TextFormat.HTML)
                        dialog.dismiss()
                    }

                    override fun onNegativeActionSelected() {
                        exportAllSessions(TextFormat.PLAINTEXT)
                        dialog.dismiss()
                    }

                    override fun onNeutralActionSelected() {
                        //We won't do anything
                    }

                })

                fm.let { fm ->
                    dialog.show(fm, "YesNoDialogFragment")
                }
            }
            return
        }

        val sessionExporter = SessionExporter(activity)
        // No builder is passed in, and the whole list is exported in one call.
        val allSessions = sessionExporter.export(
            sessionList, textFormat, null, dfExportDate, dfExportTime
        ).toString()

        Analytics.logEvent_shared_content(null, event, "Full Schedule", "summary")

        val shareAllSessionsIntent = Intent()
        shareAllSessionsIntent.action = Intent.ACTION_SEND
        if (textFormat == TextFormat.HTML) {
            shareAllSessionsIntent.type = "text/html"
        } else {
            shareAllSessionsIntent.type = "text/plain"
        }
        shareAllSessionsIntent.putExtra(Intent.EXTRA_TEXT, allSessions)
        try {
            startActivity(
                Intent.createChooser(
                    shareAllSessionsIntent, getString(R.string.MenuItemShareAllSessions).replace(
                        "[sessions]",
                        EventTerminologyHelper.getSessionName(
                            EFApp.instance, EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                        ).lowercase(Locale.getDefault())
                    )
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to export all sessions")
            //Share failed, probably because the exported schedule was too large.
            //The activity can be null here, so check before showing the message.
            val act = getActivity()
            if (act != null) {
                Extensions.toast(act, R.string.ErrorExportTooLarge)
            }
        }
    }

    /**
     * Shares notes from sessions and exhibitors of the selected event. Unlike the other exports,
     * these queries do not filter on IsActive.
     */
    private fun exportAllNotes(textFormat: TextFormat?) {
        val activity = activity
        if (activity == null) {
            return
        }

        val event = EFApp.instance.selectedEvent
        if (event == null) {
            return
        }

        //Do a query to get all sessions with notes
        val sessionQueryBuilder = EFApp.instance.daoSession.sessionDao.queryBuilder()
        // Null and empty notes are excluded here. Notes made only of whitespace still match.
        val sessionList1 = sessionQueryBuilder
            .where(
                SessionDao.Properties.EventId.eq(event.id),
                SessionDao.Properties.Notes.isNotNull(),
                SessionDao.Properties.Notes.notEq("")
            )
            .list()
        //...and now we filter out any hidden or locked sessions
        val sessionList2 = Extensions.removeHiddenOrLocked(sessionList1, userRoles)

        //Do a query to get all exhibitors with notes
        val exhibitorQueryBuilder = EFApp.instance.daoSession.exhibitorDao.queryBuilder()
        // Exhibitors are not passed through removeHiddenOrLocked. Only sessions are filtered by
        // role.
        val exhibitorList = exhibitorQueryBuilder
            .where(
                ExhibitorDao.Properties.EventId.eq(event.id),
                ExhibitorDao.Properties.Notes.isNotNull(),
                ExhibitorDao.Properties.Notes.notEq("")
            )
            .list()

        if (sessionList2.isEmpty() && exhibitorList.isEmpty()) {
            Extensions.toast(activity, R.string.ErrorEmptyNotebook)
            return
        }

        if (textFormat == null) {
            val fm = fragmentManager
            if (fm == null) {
                Extensions.toast(activity, R.string.ErrorFailedToExport)
            } else {
                val dialog = ShareFormatDialog()
                dialog.setListener(object : MultiButtonDialogFragmentListener {
                    override fun onPositiveActionSelected() {
                        exportAllNotes(TextFormat.HTML)
                        dialog.dismiss()
                    }

                    override fun onNegativeActionSelected() {
                        exportAllNotes(TextFormat.PLAINTEXT)
                        dialog.dismiss()
                    }

                    override fun onNeutralActionSelected() {
                        //We won't do anything
                    }

                })

                fm.let { fm ->
                    dialog.show(fm, "YesNoDialogFragment")
                }
            }
            return
        }

        val notesExporter = NotesExporter(activity)
        val allNotes = notesExporter.exportAllNotes(sessionList2, exhibitorList, textFormat)
            .toString()

        // This is checked again after export because the queries do not exclude whitespace-only
        // notes.
        if (allNotes.isBlank()) {
            Extensions.toast(activity, R.string.ErrorEmptyNotebook)
            return
        }

        Analytics.logEvent_shared_content(null, event, "Notebook", "summary")

        val shareAllNotesIntent = Intent()
        shareAllNotesIntent.action = Intent.ACTION_SEND
        if (textFormat == TextFormat.HTML) {
            shareAllNotesIntent.type = "text/html"
        } else {
            shareAllNotesIntent.type = "text/plain"
        }
        shareAllNotesIntent.putExtra(Intent.EXTRA_TEXT, allNotes)

        try {
            startActivity(
                Intent.createChooser(shareAllNotesIntent, getString(R.string.MenuItemShareAllNotes))
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to export all notes")
            //Share failed, probably because the exported notes were too large.
            //The activity can be null here, so check before showing the message.
            val act = getActivity()
            if (act != null) {
                Extensions.toast(act, R.string.ErrorExportTooLarge)
            }
        }
    }

    /**
     * Puts every formatter in the event's display time zone, so list times and exported times
     * agree. With no selected event, the formatters keep whatever zone they had.
     */
    private fun setTimeZone(ctx: Context) {
        val event = EFApp.instance.selectedEvent
        if (event == null) {
            return
        }

        displayTimeZone = Tools.getEventDisplayTimezone(ctx, event)

        // shortTimeFormat is nullable, so it is only updated when it exists.
        shortTimeFormat?.timeZone = displayTimeZone
        dfDate.timeZone = displayTimeZone
        dfTime.timeZone = displayTimeZone
        dfSectionHeader.timeZone = displayTimeZone
        dfSectionHeaderWithYear.timeZone = displayTimeZone
        dfExportDate.timeZone = displayTimeZone
        dfExportTime.timeZone = displayTimeZone
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule, menu)
        // The menu is handed to the parent before super runs.
        setMenu(menu)

        // Replace the "Share All Sessions" title variable
        var shareAllSessionsMenuItem: MenuItem? = menu.findItem(R.id.shareAllSessions)
        if (shareAllSessionsMenuItem != null) {
            shareAllSessionsMenuItem.title = getString(R.string.MenuItemShareAllSessions).replace(
                "[sessions]",
                EventTerminologyHelper.getSessionName(
                    EFApp.instance, EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                ).lowercase(Locale.getDefault())
            )
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add -> startActivity(
                Intent(activity, PersonalAppointmentEditActivity::class.java)
            )

            // Each share item passes null, so the user is always asked for a format first.
            R.id.shareMySchedule -> exportMySchedule(null)
            R.id.shareAllSessions -> exportAllSessions(null)
            R.id.shareAllNotes -> exportAllNotes(null)
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Every item matched above counts as handled. Anything else goes to the parent.
        return true
    }

    // Updates the display time zone once the selected event's data has been
    // successfully refreshed.
    inner class EventDataUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val event = EFApp.instance.selectedEvent
            if (event == null) {
                return
            }

            // A missing "EventID" extra reads as 0. It is then ignored unless the selected event's
            // id is 0.
            val eventIdBeingUpdated = intent.getLongExtra("EventID", 0)
            if (eventIdBeingUpdated != event.id) {
                //Only proceed when this notification is for the event this fragment is using.
                return
            }

            // A missing "Success" extra counts as a failed update, and nothing changes.
            val success = intent.getBooleanExtra("Success", false)
            if (success) {
                //The data was successfully updated in the local database.
                if (adapter != null) {
                    //The fragment might not have set up the schedule yet, so we need to check
                    setTimeZone(ctx)
                }
            }
        }
    }

    /**
     * List adapter over grouped items of any kind. It also holds selection state and the text
     * shown for locked items.
     */
    private inner class ScheduleAdapter(
        private val ctx: Context,
        private val resource: Int,
        val items: ArrayList<GroupedListItem<Any>>
    ) : ArrayAdapter<GroupedListItem<Any>>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        private val featuredItems = LongSparseArray<String>()
        var lockedItemInstructions: String? = null
        var selectedItemIsAppointment: Boolean = false
        /**
         * Starts at -1 before any item is selected.
         */
        var selectedId: Long = -1L
    }
}
