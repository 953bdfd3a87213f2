/*
 * Holds a list of DashboardItem cards and draws each into one shared dashboard_card layout.
 * onBindViewHolder first resets the recycled views, then picks a binder by itemType: agenda,
 * conversations, timeline post, or highlights for any other type. Agenda and timeline cards read
 * Room-free greendao relations or the item's contentJson, and highlights cards parse contentJson
 * as JSON. Every tap goes through open, which adds the event ids and starts the activity. The
 * items list passed in is the one the adapter edits and reads; only clear notifies the
 * RecyclerView.
 */
package com.telrerix.eventsential.util

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventConversationsActivity
import com.telrerix.eventsential.activity.events.PersonalAppointmentDetailActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.TimelinePostDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeSlotDetailActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.DashboardCardHighlightsItemBinding
import com.telrerix.eventsential.fragment.events.RelatedSessionsFragment
import com.telrerix.eventsential.greendao.DashboardItem
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import java.text.DateFormat
import org.json.JSONObject
import timber.log.Timber

/**
 * The cards of one of the event dashboard's swipeable stacks. Each [DashboardItem] is drawn by its
 * card kind (`Constants.DASHBOARD_ITEM_*`): an agenda entry (a session or appointment of the user's,
 * or the "empty"/"past only" notice), the conversations card, a timeline post, or a highlights
 * card listing the entries of its content. A tap opens what the card shows.
 */
class DashboardStackAdapter(
    private val ctx: Context,
    private val event: Event,
    private val items: ArrayList<DashboardItem>
) : RecyclerView.Adapter<DashboardStackAdapter.CardHolder>() {

    /** The views of one card. */
    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.cardTitle)
        val image: ImageView = view.findViewById(R.id.imageContent)
        val text: TextView = view.findViewById(R.id.textContent)
        val highlights: LinearLayout = view.findViewById(R.id.highlights)
    }

    /**
     * The event's own branding colour is used when set, otherwise the app default. It tints every
     * card title and the highlights avatars.
     */
    private val brandingColor = event.brandingColor ?: ctx.getColor(R.color.DefaultEventBrandingColor)

    /** Adds a card at the end. */
    fun addItem(item: DashboardItem) {
        items.add(item)
    }

    /** Adds a card at [index]; an index out of range throws. */
    fun addItem(item: DashboardItem, index: Int) {
        items.add(index, item)
    }

    /** Removes every card. */
    fun clear() {
        items.clear()
        // All positions are gone, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashboard_card, parent, false))

    /**
     * Holders are recycled, so everything a binder may have turned on is undone first. This hides
     * the image, removes and hides highlight rows, and drops the old click listener; otherwise a
     * card that sets no listener would keep the previous card's tap action.
     */
    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        holder.title.setTextColor(brandingColor)
        holder.image.hide()
        holder.highlights.removeAllViews()
        holder.highlights.hide()
        holder.itemView.setOnClickListener(null)
        // Any exception while drawing, such as a JSONException from malformed contentJson, is
        // logged with the item id, and the card stays as far as it was drawn.
        try {
            when (item.itemType) {
                Constants.DASHBOARD_ITEM_AGENDA -> bindAgenda(holder, item)
                Constants.DASHBOARD_ITEM_CONVERSATIONS -> {
                    holder.title.setText(R.string.DashboardCardTitleConversations)
                    holder.text.showText(ctx.getString(R.string.DashboardCardConversationsText))
                    holder.itemView.setOnClickListener { open(Intent(ctx, EventConversationsActivity::class.java)) }
                }
                Constants.DASHBOARD_ITEM_TIMELINE_POST -> bindTimelinePost(holder, item)
                else -> bindHighlights(holder, item)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to draw dashboard card ${item.id}")
        }
    }

    private fun bindAgenda(holder: CardHolder, item: DashboardItem) {
        holder.title.setText(R.string.DashboardCardTitleAgenda)
        val session = item.session
        val appointment = item.appointment
        // A session wins over an appointment. With neither, the "past_only" marker in contentJson
        // chooses the past-only notice, and anything else chooses the empty-agenda notice.
        when {
            session != null -> {
                // Only non-null lines are joined. A blank location, or the literal text "null", is
                // dropped, so a session with no location shows only its name and time.
                holder.text.showText(listOfNotNull(
                    Tools.fromHtml(session.name)?.toString(),
                    RelatedSessionsFragment.sessionTimeText(ctx, session),
                    session.location?.takeIf { it.isNotBlank() && it != "null" }
                ).joinToString("\n"))
                holder.itemView.setOnClickListener {
                    open(Intent(ctx, SessionDetailActivity::class.java).putExtra("SessionID", session.id))
                }
            }
            appointment != null -> {
                val start = appointment.startTime
                // The start time is formatted in the zone returned for the event rather than the
                // device's default zone, so the card shows the event's clock.
                val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                format.timeZone = Tools.getEventDisplayTimezone(ctx, event)
                holder.text.showText(listOfNotNull(appointment.name, start?.let { format.format(it) }).joinToString("\n"))
                holder.itemView.setOnClickListener {
                    // A hosted meeting opens as the schedule opens it: the host's or the attendee's detail, by its API id.
                    open(if (appointment.appointmentType.equals("HostedAppointment", true)) {
                        // The user counts as host when the appointment's hostUserId equals their
                        // profile id, ignoring case; everyone else gets the attendee detail.
                        val isHost = appointment.hostUserId.equals(EFAccountManager.getMyProfile(ctx)?.id, true)
                        Intent(ctx, if (isHost) HostedAppointmentsHostSlotDetailActivity::class.java else HostedAppointmentsAttendeeSlotDetailActivity::class.java)
                            .putExtra("AppointmentID", appointment.apiId)
                    } else {
                        // Personal appointments are opened by their local id, while hosted ones
                        // above use apiId.
                        Intent(ctx, PersonalAppointmentDetailActivity::class.java).putExtra("AppointmentID", appointment.id)
                    })
                }
            }
            item.contentJson == "past_only" -> holder.text.showText(ctx.getString(R.string.DashboardCardAgendaPastOnly))
            else -> holder.text.showText(ctx.getString(R.string.DashboardCardAgendaEmpty))
        }
    }

    private fun bindTimelinePost(holder: CardHolder, item: DashboardItem) {
        holder.title.setText(R.string.DashboardCardTitleTimeline)
        // A null contentJson parses as an empty object. Without a "post" object the card keeps
        // only its title and gets no tap action.
        val post = JSONObject(item.contentJson ?: "{}").optJSONObject("post") ?: return
        val poster = post.optJSONObject("poster")
        // Given and family name are joined with a space, and whichever part is null is left out.
        val name = listOfNotNull(
            poster?.let { Tools.optString(it, "givenName") },
            poster?.let { Tools.optString(it, "familyName") }
        ).joinToString(" ")
        val content = Tools.optString(post, "content")
        // Blank parts are dropped, so a post with no poster name and content "Hi" shows just "Hi".
        holder.text.showText(listOf(name, content ?: "").filter { it.isNotBlank() }.joinToString("\n"))
        val photoUrl = Tools.optString(post, "photoURL")
        // The image view stays hidden, as reset above, unless the post has a photo URL.
        if (!photoUrl.isNullOrBlank()) {
            holder.image.show()
            PicassoHttp.getInstance(ctx)?.load(photoUrl)?.into(holder.image)
        }
        // Without a post id the card shows the post but cannot be tapped.
        val postId = Tools.optString(post, "id") ?: return
        holder.itemView.setOnClickListener {
            open(Intent(ctx, TimelinePostDetailActivity::class.java).putExtra("PostID", postId))
        }
    }

    /**
     * A card whose content is `{"title", "text", "items": [{"label", "title", "subtitle",
     * "pictureURL", "givenName", "familyName"}]}`, one row per entry; a leaderboard card also lists
     * the entries of the leaderboards shown inside it.
     */
    private fun bindHighlights(holder: CardHolder, item: DashboardItem) {
        val content = JSONObject(item.contentJson ?: "{}")
        holder.title.text = Tools.optString(content, "title") ?: ctx.getString(R.string.DashboardCardTitleHighlights)
        holder.text.showText(Tools.optString(content, "text"))
        // Entries come from this item's "items" array followed by those of each inner item, in
        // order; elements that are not objects are skipped. For example, a card with 2 entries and
        // two inner items of 3 entries each yields 8 rows.
        val entries = (listOf(item) + item.innerItems.orEmpty())
            .mapNotNull { JSONObject(it.contentJson ?: "{}").optJSONArray("items") }
            .flatMap { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it) } }
        // With no entries the highlights container stays hidden from the reset in
        // onBindViewHolder.
        if (entries.isEmpty()) return
        val inflater = LayoutInflater.from(ctx)
        for (i in entries.indices) {
            val entry = entries[i]
            val row = DashboardCardHighlightsItemBinding.inflate(inflater, holder.highlights, false)
            row.label.showText(Tools.optString(entry, "label"))
            row.title.showText(Tools.optString(entry, "title"))
            row.subtitle.showText(Tools.optString(entry, "subtitle"))
            row.avatar.avatarLayout.setAvatar(Tools.optString(entry, "pictureURL"),
                Tools.optString(entry, "givenName"), Tools.optString(entry, "familyName"), brandingColor)
            // The shared row layout carries an icon, a lock and a selection arrow, which dashboard
            // rows never show.
            row.icon.hide()
            row.lock.hide()
            row.selectionArrow.hide()
            // Dividers go only between rows: with 3 entries, rows 0 and 1 get one and the last
            // does not.
            row.divider.showIf(i < entries.size - 1)
            holder.highlights.addView(row.root)
        }
        holder.highlights.show()
    }

    /**
     * Every card passes the event's id under both EventID and ContextEventID.
     */
    private fun open(intent: Intent) {
        intent.putExtra("EventID", event.id)
        intent.putExtra("ContextEventID", event.id)
        // A failure to start the activity, for example when no activity matches, is logged instead
        // of crashing the dashboard.
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "Unable to open dashboard card")
        }
    }
}
