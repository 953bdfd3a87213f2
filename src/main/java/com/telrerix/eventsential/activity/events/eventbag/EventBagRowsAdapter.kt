/*
 * A generic RecyclerView adapter whose row text comes from three extractor lambdas, so one row
 * layout serves different record types. The file also has a helper that queries event bag items
 * and attaches that adapter. The caller supplies the list and the lambdas. onBindViewHolder calls
 * each lambda for its row and hands the row's icon to bindStatus. The list is fixed at
 * construction and the adapter offers no way to change it, so callers refresh by setting a new
 * adapter.
 */
package com.telrerix.eventsential.activity.events.eventbag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.dao.EventBagItemDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat

/**
 * The rows of the event bag's check-in and pending lists (listitem_eventbag_item): a name, a time
 * and notes, each hidden when blank, and an optional status icon that [bindStatus] sets.
 */
internal class EventBagRowsAdapter<T>(
    private val items: List<T>,
    private val name: (T) -> String?,
    private val timestamp: (T) -> String?,
    private val notes: (T) -> String?,
    private val bindStatus: (T, ImageView) -> Unit = { _, icon -> icon.hide() }
) : RecyclerView.Adapter<EventBagRowsAdapter.RowHolder>() {

    // Looks up the four views once per inflated row. RecyclerView then reuses the holder for other
    // positions.
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val timestamp: TextView = view.findViewById(R.id.timestamp)
        val notes: TextView = view.findViewById(R.id.notes)
        val uploadStatus: ImageView = view.findViewById(R.id.uploadStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_eventbag_item, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.name.showText(name(item))
        holder.timestamp.showText(timestamp(item))
        // Whitespace-only notes are turned into null here before they reach showText.
        holder.notes.showText(notes(item)?.takeIf { it.isNotBlank() })
        // Called on every bind, because a recycled row may still carry the previous item's icon
        // state. The default hides the icon.
        bindStatus(item, holder.uploadStatus)
    }

    override fun getItemCount(): Int = items.size
}

/**
 * Lists the selected event's active event bag items of [type] ("ExhibitorCheckin",
 * "SessionCheckin"), newest first, in [recyclerView]: name, time in the event's time zone, notes.
 */
internal fun showEventBagCheckins(ctx: Context, recyclerView: RecyclerView, type: String) {
    // Returns without touching the view when no event is selected.
    val event = EFApp.instance.selectedEvent ?: return
    // Only rows of the selected event, of the given type, with IsActive true. They are sorted by
    // AddedOn, newest first.
    val items = EFApp.instance.daoSession.eventBagItemDao.queryBuilder()
        .where(
            EventBagItemDao.Properties.EventId.eq(event.id),
            EventBagItemDao.Properties.Type.eq(type),
            EventBagItemDao.Properties.IsActive.eq(true)
        )
        .orderDesc(EventBagItemDao.Properties.AddedOn)
        .list()
    val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    df.timeZone = Tools.getEventDisplayTimezone(ctx, event)
    // A fresh layout manager on each call, which replaces any earlier one when a screen resumes
    // again.
    recyclerView.layoutManager = LinearLayoutManager(ctx)
    // No bindStatus is passed, so the default hides each row's status icon.
    recyclerView.adapter = EventBagRowsAdapter(items, { it.name }, { it.addedOn?.let(df::format) }, { it.notes })
}
