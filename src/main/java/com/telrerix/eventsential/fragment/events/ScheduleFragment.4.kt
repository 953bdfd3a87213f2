package com.telrerix.eventsential.fragment.events

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.PersonalAppointmentDetailActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeSlotDetailActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.fragment.system.AccessDeniedFragment
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Tag
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionTagDao
import com.telrerix.eventsential.greendao.dao.TagGroupDao
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.removeHidden
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

class ScheduleFragment : FilterableListFragment() {
    private val userRoles = HashSet<String>()
    private lateinit var displayTimeZone: TimeZone
    private val shortTimeFormat: DateFormat? = DateFormat.getTimeInstance(DateFormat.SHORT)
    private var shouldShowJumpControlsTop: Boolean = true
    private var shouldShowJumpControlsBottom: Boolean = true

    private fun loadTags() {
        val activity = activity
        activity?.let {
            // Returns before the list is cleared, so with no selected event the existing filter
            // rows stay as they were.
            val eventId: Long = EFApp.getInstance().selectedEvent?.id ?: return
            // The list is rebuilt from scratch on every load: state toggles first, then one
            // heading per tag group followed by that group's tags.
            filterListItems.clear()

            addStateTogglesToFilterList()

            val daoSession = EFApp.getInstance().daoSession
            val tagGroups = daoSession.tagGroupDao.queryBuilder()
                    .where(TagGroupDao.Properties.EventId.eq(eventId), TagGroupDao.Properties.ItemType.eq("session"))
                    .orderAsc(TagGroupDao.Properties.SortOrder)
                    .list()
            for (group in tagGroups) {
                if (group.tags.size > 0) {
                    // Tags sort by sortLabel when it has non-whitespace text, otherwise by name,
                    // ignoring case. For example, a tag with sortLabel "a" sorts before one named
                    // "B" that has no sortLabel.
                    group.tags!!.sortWith { t1: Tag, t2: Tag ->
                        val x = if (t1.sortLabel.isNullOrBlank()) t1.name else t1.sortLabel
                        val y = if (t2.sortLabel.isNullOrBlank()) t2.name else t2.sortLabel
                        x.compareTo(y, true)
                    }

                    // Include only tags used by at least one active session.
                    val tagsWithoutSessions = ArrayList<Tag>()
                    for (tag in group.tags) {
                        // Counts the session-tag links for this tag whose session is active. A tag
                        // linked only to inactive sessions counts zero and is dropped.
                        val sessionTagQuery = daoSession.sessionTagDao.queryBuilder().where(SessionTagDao.Properties.TagId.eq(tag.id))
                        sessionTagQuery.join(SessionTagDao.Properties.SessionId, Session::class.java, SessionDao.Properties.Id).where(SessionDao.Properties.IsActive.eq(true))
                        if (sessionTagQuery.count() == 0.toLong()) {
                            tagsWithoutSessions.add(tag)
                        }
                    }
                    // Removal happens after the loop because removing from group.tags while
                    // iterating it would fail. This also changes group.tags itself, not a copy.
                    group.tags.removeAll(tagsWithoutSessions)
                    // A group whose tags were all removed gets no heading row at all.
                    if (group.tags.isEmpty()) {
                        continue
                    }
                    // Heading rows carry no tag or group id; only item rows carry both ids.
                    filterListItems.add(FilterListItem(group.name, FilterListItem.RowType.HEADING, null, null, null))
                    for (tag in group.tags) {
                        filterListItems.add(FilterListItem(tag.name, FilterListItem.RowType.ITEM, null, tag.id, tag.groupId))
                    }
                }
            }

            // The adapter is created only once; later loads refresh the existing adapter instead
            // of creating another.
            if (filterPanelAdapter == null) {
                createFilterPanelAdapter(activity, filterListItems)
            } else {
                filterPanelAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun updateJumpControlsVisibility() {
        val activity = activity
        activity?.let {
            if (shouldShowJumpControlsTop) {
                // Acts only when the control is hidden, so repeated calls neither restart the
                // animation nor refresh the time text. The text is the current short time, then
                // the time zone label on a second line.
                if (binding!!.jumpToNowTop.visibility == View.GONE) {
                    binding!!.jumpToNowTopText.text = """${shortTimeFormat?.format(Date())}
${Tools.getTimeZoneLabel(displayTimeZone, Date())}"""
                    binding!!.jumpToNowTop.show()

                    // Slides in from 80 dp to the right while fading from transparent to opaque,
                    // together over 500 ms.
                    val animX = ObjectAnimator.ofFloat(binding!!.jumpToNowTop, View.TRANSLATION_X, Tools.convertDipsIntoPx(activity, 80).toFloat(), 0f)
                    val animAlpha = ObjectAnimator.ofFloat(binding!!.jumpToNowTop, View.ALPHA, 0f, 1f)
                    val animSet = AnimatorSet()
                    animSet.playTogether(animX, animAlpha)
                    animSet.duration = 500
                    animSet.start()
                }
            } else {
                // Hides only a visible control, so an already hidden one is left alone.
                if (binding!!.jumpToNowTop.visibility == View.VISIBLE) {
                    binding!!.jumpToNowTop.hide()
                }
            }
            if (shouldShowJumpControlsBottom) {
                if (binding!!.jumpToNowBottom.visibility == View.GONE) {
                    binding!!.jumpToNowBottomText.text = """${shortTimeFormat?.format(Date())}
${Tools.getTimeZoneLabel(displayTimeZone, Date())}"""
                    binding!!.jumpToNowBottom.show()

                    val animX = ObjectAnimator.ofFloat(binding!!.jumpToNowBottom, View.TRANSLATION_X, Tools.convertDipsIntoPx(activity, 80).toFloat(), 0f)
                    val animAlpha = ObjectAnimator.ofFloat(binding!!.jumpToNowBottom, View.ALPHA, 0f, 1f)
                    val animSet = AnimatorSet()
                    animSet.playTogether(animX, animAlpha)
                    animSet.duration = 500
                    animSet.start()
                }
            } else {
                if (binding!!.jumpToNowBottom.visibility == View.VISIBLE) {
                    binding!!.jumpToNowBottom.hide()
                }
            }
        }
    }

    private fun openSessionDetails(sessionId: Long) {
        val event = EFApp.getInstance().selectedEvent
        if (event != null) {
            // If normal mode, use a new activity + fragment to present details.
            if (!EFApp.getInstance().isTabletMode) {
                val intent = Intent(activity, SessionDetailActivity::class.java)
                intent.putExtra("SessionID", sessionId)
                intent.putExtra("ContextEventID", event.id)
                startActivity(intent)
            } else {
                // Tablet mode, so present details in an alternate fragment in the list view.
                var detailFragment = fragmentManager?.findFragmentByTag("SessionDetailFragment") as? SessionDetailFragment
                if (detailFragment != null) {
                    // Subsequent sessions. Pass intent data to existing fragment.
                    detailFragment.setSessionId(sessionId)
                    detailFragment.loadDetails()
                } else {
                    // First time through. Create new fragment.
                    detailFragment = SessionDetailFragment()
                    val args = Bundle()
                    args.putLong("SessionID", sessionId)
                    args.putLong("ContextEventID", event.id)
                    detailFragment.arguments = args

                    // The tag here must match the findFragmentByTag lookup above, or every
                    // selection would add a new fragment.
                    fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "SessionDetailFragment")?.commit()
                }
            }
        }
    }

    private fun openAccessDeniedUI(title: String, instructions: String) {
        if (!EFApp.getInstance().isTabletMode) {
            val intent = Intent(activity, AccessDeniedActivity::class.java)
            intent.putExtra("Title", title)
            intent.putExtra("Subtitle", instructions)
            startActivity(intent)
        } else {
            val detailFragment = AccessDeniedFragment()
            val args = Bundle()
            args.putString("Title", title)
            args.putString("Subtitle", instructions)
            detailFragment.arguments = args

            // Replacing the detail stub removes any session or appointment detail fragment in it.
            // The next selection then builds a fresh one.
            fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "AccessDeniedFragment")?.commit()
        }
    }

    private fun openPrivateAppointmentDetails(appointmentId: Long) {
        val event = EFApp.getInstance().selectedEvent
        if (event != null) {
            if (!EFApp.getInstance().isTabletMode) {
                val intent = Intent(activity, PersonalAppointmentDetailActivity::class.java)
                intent.putExtra("AppointmentID", appointmentId)
                intent.putExtra("ContextEventID", event.id)
                startActivity(intent)
            } else {
                // Uses a different tag from session details, so an appointment detail fragment is
                // never reused to show a session.
                var detailFragment = fragmentManager?.findFragmentByTag("AppointmentDetailFragment") as? PersonalAppointmentDetailFragment
                if (detailFragment != null) {
                    detailFragment.setAppointmentId(appointmentId)
                    detailFragment.loadDetails()
                } else {
                    detailFragment = PersonalAppointmentDetailFragment()
                    val args = Bundle()
                    args.putLong("AppointmentID", appointmentId)
                    detailFragment.arguments = args

                    fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "AppointmentDetailFragment")?.commit()

                }
            }
        }
    }

    /**
     * Always opens a separate activity, in tablet mode as well, and never uses the detail stub.
     */
    private fun openHostedAppointmentDetails(eventApiId: Long, userIsHost: Boolean) {
        // Without a selected event nothing is opened.
        val event = EFApp.getInstance().selectedEvent ?: return

        if (userIsHost) {
            val intent = Intent(activity, HostedAppointmentsHostSlotDetailActivity::class.java)
            intent.putExtra("AppointmentID", eventApiId)
            intent.putExtra("ContextEventID", event.id)
            startActivity(intent)
        } else {
            val intent = Intent(activity, HostedAppointmentsAttendeeSlotDetailActivity::class.java)
            intent.putExtra("AppointmentID", eventApiId)
            intent.putExtra("ContextEventID", event.id)
            startActivity(intent)
        }
    }

    private fun updateSessionSelection(sessionId: Long, interestLevel: Int) {
        val event = EFApp.getInstance().selectedEvent
        event?.let {
            EFApp.getInstance().updateSessionFlag(sessionId, event.id, interestLevel)
        }
    }

    private fun updateChildSessionsSelection(parentSessionId: Long, interestLevel: Int) {
        val event = EFApp.getInstance().selectedEvent
        event?.let {
            // Only active children of the parent are updated.
            val childSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder().where(SessionDao.Properties.ParentSessionId.eq(parentSessionId), SessionDao.Properties.IsActive.eq(true)).list()
            // Children hidden for the roles in userRoles are left out of the bulk update.
            val visibleChildSessions = childSessions.removeHidden(this.userRoles)
            EFApp.getInstance().bulkUpdateSessionFlags(visibleChildSessions, parentSessionId, event.id, interestLevel)
        }
    }

    override fun onSearchPressed() {
        controlPanel?.expandSearch()
    }

}
