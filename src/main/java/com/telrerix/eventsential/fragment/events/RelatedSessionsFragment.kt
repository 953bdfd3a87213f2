package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.widget.FrameLayout
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.fragment.shared.RelatedContentListFragment
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.fragment.shared.showRows
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import java.util.TimeZone

/**
 * Lists the sessions an item is related to, taken from `EFApp.relatedSessionsCache`, in time
 * order; a tap opens the session.
 */
class RelatedSessionsFragment : RelatedContentListFragment() {

    override fun loadData() {
        val activity = activity ?: return
        if (view !is FrameLayout) return
        val sessions = EFApp.instance.relatedSessionsCache.sortedWith(compareBy({ it.startTime }, { it.name }))
        binding.showRows(layoutInflater, sessions.map { session ->
            RelatedRow(Tools.fromHtml(session.name), sessionTimeText(activity, session)) { openSessionDetails(session.id) }
        }, brandingColor)
    }

    companion object {
        /**
         * A session's date and times in the event's display time zone, e.g. "6/3/25, 9:00 AM –
         * 10:00 AM", or null when it has no start time.
         */
        fun sessionTimeText(ctx: Context, session: Session): String? {
            val start = session.startTime ?: return null
            val event = EFApp.instance.selectedEvent
            val zone = if (event != null) Tools.getEventDisplayTimezone(ctx, event) else TimeZone.getDefault()
            val dateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).apply { timeZone = zone }
            val time = DateFormat.getTimeInstance(DateFormat.SHORT).apply { timeZone = zone }
            val end = session.endTime
            return if (end == null) dateTime.format(start) else dateTime.format(start) + " – " + time.format(end)
        }
    }
}
