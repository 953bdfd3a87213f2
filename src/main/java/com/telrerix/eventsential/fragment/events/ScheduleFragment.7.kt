package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.LongSparseArray

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Tag
import com.telrerix.eventsential.greendao.TagGroup
import com.telrerix.eventsential.greendao.dao.TagDao
import com.telrerix.eventsential.model.GroupedListItem
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.Locale

import timber.log.Timber

class ScheduleFragment : FilterableListFragment() {
    private var adapter: ScheduleAdapter? = null

    private var parentSelected: Drawable? = null
    private var parentUnselected: Drawable? = null

    /**
     * Items must not be null at construction, because the cast to a non-null List throws. The
     * featured map is keyed by session id and holds the featured tag's name.
     */
    private inner class ScheduleAdapter(context: Context, private val items: ArrayList<GroupedListItem<Any>>?, private val featuredItems: LongSparseArray<String>, ) : ArrayAdapter<GroupedListItem<Any>>(context, 0, items as List<GroupedListItem<Any>>) {
        // Applies the chosen interest level to the session and its child sessions and updates the toggle icon.
        private fun interestLevelListener(sessionId: Long, interestLevel: Int, imgVw: ImageView) =
            DialogInterface.OnClickListener { _, _ ->
                updateSessionSelection(sessionId, interestLevel)
                updateChildSessionsSelection(sessionId, interestLevel)
                // Only level 1 shows as selected; every other level uses the unselected icon.
                imgVw.setImageDrawable(if (interestLevel == 1) parentSelected else parentUnselected)
                // Keeps the level on the view so later reads of the toggle see the current state.
                imgVw.setTag(R.id.scheduleListItemIsSelected, interestLevel)
                imgVw.performHapticFeedback(1)
            }

        fun updateFeaturedItems() {
            if (adapter != null && adapter!!.items != null) {
                // Cleared first so sessions that lost their featured tag don't keep a stale entry.
                featuredItems.clear()
                val tagDao: TagDao = EFApp.Companion.getInstance()!!.getDaoSession()!!.getTagDao()
                // Reads the fragment's current adapter rather than this instance, so the map
                // tracks whichever adapter is showing.
                for (li in adapter!!.items!!) {
                    val session = li.item
                    if (session is Session) {
                        for (st in session.getTags()) {
                            val tag: Tag? = tagDao.load(st.getTagId())
                            // Tag ids with no stored tag are skipped.
                            if (tag != null) {
                                try {
                                    val tg: TagGroup? = tag.getTagGroup()
                                    if (tg != null && tg.getRole() != null) {
                                        // A session is featured by its first tag in a "featured" tag group
                                        if ("featured" == tg.getRole()) {
                                            featuredItems.put(session.getId(), tag.getName())
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A failure on one tag is only logged, and the loop goes on to
                                    // the session's next tag.
                                    Timber.Forest.w(e, "Unable to check tag featured status");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class ScheduleItemViewHolder(
        val toggle: ImageView,
        val lock: ImageView,
        val sessionRelationship: TextView,
        val title: TextView,
        val date: TextView,
        val location: TextView,
        val childSessionCount: TextView,
        val featured: TextView,
        val arrow: ImageView,
        val upNextTime: TextView,
        val upNextLabel: TextView,
        val upNextBar: View,
        val upNextDot: View,
        val upNext: RelativeLayout,
        val backgroundTop: View,
        val backgroundBottom: View,
        val divider: View,
        val sectionHeader: TextView,
        val topPadding: View,
    )

    // Orders by start time, then by trimmed lower-cased name, then by hash code
    private inner class ScheduleItemsComparator : Comparator<Any> {
        override fun compare(lhs: Any, rhs: Any): Int {
            var lhsDate: Date? = null
            var lhsTitle: String? = null
            var rhsDate: Date? = null
            var rhsTitle: String? = null

            if (lhs is Session) {
                lhsDate = lhs.getStartTime()
                // This trim drops every leading and trailing character up to and including space,
                // control characters too, like Java's String.trim.
                lhsTitle = lhs.getName().trim { it <= ' ' }.lowercase(Locale.getDefault())
            } else if (lhs is Appointment) {
                lhsDate = lhs.getStartTime()
                lhsTitle = lhs.getName().trim { it <= ' ' }.lowercase(Locale.getDefault())
            }
            if (rhs is Session) {
                rhsDate = rhs.getStartTime()
                rhsTitle = rhs.getName().trim { it <= ' ' }.lowercase(Locale.getDefault())
            } else if (rhs is Appointment) {
                rhsDate = rhs.getStartTime()
                rhsTitle = rhs.getName().trim { it <= ' ' }.lowercase(Locale.getDefault())
            }

            // If either start time is null or both are equal, ordering falls through to the
            // titles.
            if (lhsDate != null && rhsDate != null && lhsDate != rhsDate) {
                return lhsDate.compareTo(rhsDate)
            } else if (lhsTitle != null && rhsTitle != null) {
                return lhsTitle.compareTo(rhsTitle, ignoreCase = true)
            }
            // Only reached when an item is neither a Session nor an Appointment, since both titles
            // are set otherwise; items with equal hash codes compare as equal.
            return lhs.hashCode().compareTo(rhs.hashCode())
        }
    }

    inner class ScheduleUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (EFApp.Companion.getInstance()!!.getSelectedEvent() == null) return
            val event: Event = EFApp.Companion.getInstance()!!.getSelectedEvent() ?: return
            // A missing id reads as 0.
            val eventId: Long = intent.getLongExtra("EventID", 0)
            // Reloads only for the selected event, and only when "Success" is present and true.
            if (event.getId() != null && eventId == event.getId() && intent.getBooleanExtra(
                    "Success",
                    false,
                )
            ) {
                loadData()
            }
        }
    }
}
