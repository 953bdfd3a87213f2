package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.TimeZone
import org.json.JSONArray
import timber.log.Timber

class ScheduleFragment : FilterableListFragment() {
    private lateinit var displayTimeZone: TimeZone
    private lateinit var dfDate: DateFormat
    private lateinit var dfTime: DateFormat
    private lateinit var dfSectionHeader: SimpleDateFormat
    private lateinit var dfSectionHeaderWithYear: SimpleDateFormat
    private var shortTimeFormat: DateFormat? = null
    private var selected: Drawable? = null
    private var unselected: Drawable? = null
    private var parentSelected: Drawable? = null
    private var parentUnselected: Drawable? = null
    private var lockSelected: Drawable? = null
    private var lockUnselected: Drawable? = null
    private var hostedAppointmentSelected: Drawable? = null
    private var hostedAppointmentUnselected: Drawable? = null
    private var disclosureDrawable: Drawable? = null
    private var disclosureDrawableFilled: Drawable? = null
    private val userRoles = HashSet<String>()
    private var upNextPosition = -1
    private val childSessionsLabel = EventTerminologyHelper.getSubSessionNameCollective(EFApp.instance)
    private lateinit var childSessionsLabelLowercase: String
    private var shouldShowYear: Boolean = false
    private var isPickerMode = false
    private var myUserId: String? = null

    private lateinit var selectedChildCounts: LongSparseArray<Int>
    private lateinit var parentSessionNames: LongSparseArray<String>
    private lateinit var appointmentAttendees: ArrayList<HostedAppointmentAttendee>

    private inner class ScheduleAdapter(
            private val ctx: Context,
            private val resource: Int,
            private val featuredItems: LongSparseArray<String>,
            private val inflater: LayoutInflater,
            var lockedItemInstructions: String?,
            private var selectedId: Long
    ) : ArrayAdapter<GroupedListItem<Any>>(ctx, resource) {
        // Any failure in getItem yields an empty FrameLayout and is logged, instead of throwing
        // out of the list's layout pass.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item: GroupedListItem<Any>?
            try {
                item = getItem(position)
            } catch (e: NullPointerException) {
                Timber.e("List item was null (position: $position)")
                return FrameLayout(ctx)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return FrameLayout(ctx)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return FrameLayout(ctx)
            }

            // An item that is neither a Session nor an Appointment gets only its group background
            // and the up-next state.
            val session = if (item?.item is Session) item.item as Session else null
            val appointment = if (item?.item is Appointment) item.item as Appointment else null

            val listItemView: FrameLayout
            if (convertView == null) {
                listItemView = FrameLayout(getContext())
                inflater.inflate(resource, listItemView, true)
            } else {
                // A recycled view that is not a FrameLayout cannot carry this row layout, so an
                // empty frame is returned instead of reusing it.
                listItemView = convertView as? FrameLayout ?: return FrameLayout(ctx)
            }

            // The null check comes after the view is obtained, so a null item discards the
            // recycled view and returns a fresh empty frame.
            if (item == null) {
                return FrameLayout(ctx)
            }

            // Set up view holder
            val holder: ScheduleItemViewHolder
            val toggle: ImageView
            val lock: ImageView
            val sessionRelationship: TextView
            val title: TextView
            val date: TextView
            val location: TextView
            val childSessionCount: TextView
            val featured: TextView
            val arrow: ImageView
            val upNextTime: TextView
            val upNextLabel: TextView
            val upNextBar: View
            val upNextDot: View
            val upNext: RelativeLayout
            val backgroundTop: View
            val backgroundBottom: View
            val divider: View
            val sectionHeader: TextView
            val topPadding: View

            // The holder is cached under R.id.viewHolder, so the findViewById lookups and the
            // branding tint on the featured badge and arrow run only when a row is first built,
            // not on each rebind.
            if (listItemView.getTag(R.id.viewHolder) != null) {
                holder = listItemView.getTag(R.id.viewHolder) as ScheduleItemViewHolder
                toggle = holder.toggle
                lock = holder.lock
                sessionRelationship = holder.sessionRelationship
                title = holder.title
                date = holder.date
                location = holder.location
                childSessionCount = holder.childSessionCount
                featured = holder.featured
                arrow = holder.arrow
                upNextTime = holder.upNextTime
                upNextLabel = holder.upNextLabel
                upNextBar = holder.upNextBar
                upNextDot = holder.upNextDot
                upNext = holder.upNext
                backgroundTop = holder.backgroundTop
                backgroundBottom = holder.backgroundBottom
                divider = holder.divider
                sectionHeader = holder.sectionHeader
                topPadding = holder.topPadding
            } else {
                toggle = listItemView.findViewById(R.id.sessionToggle)
                lock = listItemView.findViewById(R.id.lock)
                sessionRelationship = listItemView.findViewById(R.id.sessionRelationship)
                title = listItemView.findViewById(R.id.sessionName)
                date = listItemView.findViewById(R.id.sessionDate)
                location = listItemView.findViewById(R.id.sessionLocation)
                childSessionCount = listItemView.findViewById(R.id.childSessionCount)
                featured = listItemView.findViewById(R.id.featured)
                featured.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
                featured.setTextColor(brandingColor)
                arrow = listItemView.findViewById(R.id.selectionArrow)
                arrow.setImageDrawable(disclosureDrawable)
                upNextTime = listItemView.findViewById(R.id.upNextTime)
                upNextLabel = listItemView.findViewById(R.id.upNextLabel)
                upNextBar = listItemView.findViewById(R.id.upNextBar)
                upNextDot = listItemView.findViewById(R.id.upNextDot)
                upNext = listItemView.findViewById(R.id.upNext)
                backgroundTop = listItemView.findViewById(R.id.backgroundTop)
                backgroundBottom = listItemView.findViewById(R.id.backgroundBottom)
                divider = listItemView.findViewById(R.id.divider)
                sectionHeader = listItemView.findViewById(R.id.sectionHeader)
                topPadding = listItemView.findViewById(R.id.topPadding)
                holder = ScheduleItemViewHolder(
                        toggle,
                        lock,
                        sessionRelationship,
                        title,
                        date,
                        location,
                        childSessionCount,
                        featured,
                        arrow,
                        upNextTime,
                        upNextLabel,
                        upNextBar,
                        upNextDot,
                        upNext,
                        backgroundTop,
                        backgroundBottom,
                        divider,
                        sectionHeader,
                        topPadding)
                listItemView.setTag(R.id.viewHolder, holder)
            }

            // The row's background and divider depend on its position within its group.
            Tools.setGroupedListItemViews(
                    item.type,
                    backgroundTop,
                    backgroundBottom,
                    divider,
                    topPadding)

            if (session != null) {
                val childSessionName = session.name
                // The parent test is a case-sensitive match on "Parent", unlike the
                // case-insensitive visibility and appointment-type checks.
                val isParent = session.relationshipType != null && session.relationshipType == "Parent"
                var isLocked = false

                // The lock is hidden first because a recycled row may still show a previous row's
                // lock. It is shown again only when isLocked holds.
                Extensions.hide(lock)

                // A locked item stays locked unless the user holds one of its required roles
                if (!session.visibility.isNullOrBlank() && session.visibility.equals("Locked", true)) {
                    if (!session.accessRequirements.isNullOrBlank()) {
                        isLocked = true

                        try {
                            // accessRequirements is a JSON array of role names, and any one match
                            // unlocks the row. For example, ["Staff","VIP"] with userRoles {VIP}
                            // unlocks at index 1 and stops scanning.
                            val accessRoles = JSONArray(session.accessRequirements)
                            var i = 0
                            while (i < accessRoles.length()) {
                                val requiredRole = Tools.optString(accessRoles, i)
                                if (userRoles.contains(requiredRole)) {
                                    isLocked = false
                                    break
                                }
                                ++i
                            }
                        } catch (e: Exception) {
                            Timber.e(
                                    e,
                                    "Failed to check user roles against restricted item " + session.name)
                        }
                    }
                }

                if (isLocked) {
                    Extensions.show(lock)

                    // The session's own instructions win when not blank; otherwise the
                    // adapter-wide default is used, which may itself be null.
                    val lockedItemInstructions =
                            if (session.lockedItemInstructions.isNullOrBlank()) this.lockedItemInstructions else session.lockedItemInstructions

                    // The locked flag and instructions are stored on the row view. Unlocked rows
                    // clear both so stale values from a recycled row do not remain.
                    listItemView.setTag(R.id.locked, true)
                    listItemView.setTag(R.id.instructions, lockedItemInstructions)
                } else {
                    listItemView.setTag(R.id.locked, false)
                    listItemView.setTag(R.id.instructions, null)
                }

                if (isParent) {
                    var isIndeterminate = session.interestLevel == null || session.interestLevel != 1
                    // Elvis binds tighter than <=, so this reads (count ?: 0) <= 0. A parent shows
                    // as unselected only when its own interestLevel is not 1 and none of its
                    // children are selected. With interestLevel 0 and 2 selected children, it
                    // shows parentSelected.
                    if (isIndeterminate && selectedChildCounts[session.id] ?: 0 <= 0) {
                        toggle.setImageDrawable(parentUnselected)
                        if (isLocked) {
                            lock.setImageDrawable(lockUnselected)
                        }
                    } else {
                        isIndeterminate = false
                    }

                    if (!isIndeterminate) {
                        toggle.setImageDrawable(parentSelected)
                        if (isLocked) {
                            lock.setImageDrawable(lockSelected)
                        }
                    }
                } else if (session.interestLevel == null || session.interestLevel != 1) {
                    toggle.setImageDrawable(unselected)
                    if (isLocked) {
                        lock.setImageDrawable(lockUnselected)
                    }
                } else {
                    toggle.setImageDrawable(selected)
                    if (isLocked) {
                        lock.setImageDrawable(lockSelected)
                    }
                }

                // The click handlers read the id and interest level from these tags, not from the
                // captured session. That way a recycled toggle acts on the row it is currently
                // bound to, and the handlers can record their own updates in the tags.
                toggle.setTag(R.id.scheduleListItemId, session.id)
                toggle.setTag(R.id.scheduleListItemIsSelected, session.interestLevel)

                Extensions.show(toggle)

                if (!isPickerMode) {
                    if (isParent) {
                        toggle.setOnClickListener { v ->
                            try {
                                val activity = activity
                                if (activity != null) {
                                    val id = v.getTag(R.id.scheduleListItemId) as Long
                                    val selected = v.getTag(R.id.scheduleListItemIsSelected) as Int

                                    // Only a current value of 0 turns the parent on; 1 or any
                                    // other value maps to 0. The message and button text choose
                                    // "Remove" only when the current value is exactly 1.
                                    val newInterest = if (selected == 0) 1 else 0
                                    val childSelectionMsgTxt = if (selected == 1) {
                                        resources.getString(R.string.RemoveChildSessions)
                                    } else {
                                        resources.getString(R.string.AddChildSessions)
                                    }

                                    val childSelectionMsgTxt2 =
                                            childSelectionMsgTxt.replace("[sub-sessions]", childSessionsLabelLowercase)
                                    val childSelectionMsgTxt3 = childSelectionMsgTxt2.replace(
                                            "[parentSessionName]", childSessionName)

                                    val btnText = if (selected == 1) R.string.Remove else R.string.Add

                                    val imgVw = v as ImageView
                                    val builder = AlertDialog.Builder(activity)
                                    builder.setMessage(childSelectionMsgTxt3)
                                    builder.setNegativeButton(R.string.Cancel) { _, _ -> }
                                    // A parent's change is applied only when the dialog is
                                    // confirmed. The drawable and the tag are updated inside this
                                    // callback, so Cancel leaves both as they were.
                                    builder.setPositiveButton(btnText) { _, _ ->
                                        updateSessionSelection(id, newInterest)
                                        imgVw.setImageDrawable(if (newInterest == 1) parentSelected else parentUnselected)
                                        imgVw.setTag(R.id.scheduleListItemIsSelected, newInterest)
                                    }
                                    builder.show()
                                }
                            } catch (e: Exception) {
                                Timber.e(
                                        e,
                                        "Exception caught while attempting to update session selection")
                            }
                        }
                    } else {
                        toggle.setOnClickListener { v ->
                            try {
                                val id = v.getTag(R.id.scheduleListItemId) as Long
                                val selected = v.getTag(R.id.scheduleListItemIsSelected) as Int
                                // A non-parent toggles at once, with no dialog: 1 becomes 0, and
                                // anything else becomes 1.
                                val newInterest = if (selected == 1) 0 else 1
                                this@ScheduleFragment.updateSessionSelection(
                                        id, newInterest)
                                (v as ImageView).setImageDrawable(if (newInterest == 1) this@ScheduleFragment.selected else unselected)
                                v.setTag(R.id.scheduleListItemIsSelected, newInterest)
                                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            } catch (e: Exception) {
                                Timber.e(
                                        e,
                                        "Exception caught while attempting to update session selection")
                            }
                        }
                    }
                }
            } else if (appointment != null) {
                // Only appointments whose type is "HostedAppointment" (any case) show a toggle.
                // Its drawable reflects cancellation, not selection.
                if (appointment.appointmentType != null &&
                        appointment.appointmentType.equals("HostedAppointment", true)) {
                    if (appointment.isCanceled == true) {
                        toggle.setImageDrawable(hostedAppointmentUnselected)
                    } else {
                        toggle.setImageDrawable(hostedAppointmentSelected)
                    }

                    Extensions.show(toggle)
                } else {
                    Extensions.makeInvisible(toggle)
                }

                // The listener is cleared because a recycled row may still hold a session's toggle
                // listener.
                toggle.setOnClickListener(null)

                Extensions.hide(lock)
                listItemView.setTag(R.id.locked, false)
            }

            if (session != null) {
                // Only the first or only item of a group shows a date header. It uses the start
                // time plus its time zone label, and includes the year when shouldShowYear is set.
                if (item.type == GroupedListItemType.FIRST_IN_GROUP ||
                        item.type == GroupedListItemType.ONLY_ITEM_IN_GROUP) {
                    val sectionHeaderText: String = if (shouldShowYear) {
                        dfSectionHeaderWithYear.format(session.startTime) + " " + Tools.getTimeZoneLabel(
                                displayTimeZone, session.startTime)
                    } else {
                        dfSectionHeader.format(session.startTime) + " " + Tools.getTimeZoneLabel(
                                displayTimeZone, session.startTime)
                    }

                    Extensions.showText(sectionHeader, sectionHeaderText)
                } else {
                    Extensions.hide(sectionHeader)
                }

                Extensions.showText(title, session.name)

                val parentSessionName = parentSessionNames.get(session.parentSessionId)

                if (parentSessionName != null && !parentSessionName.isBlank()) {
                    val text =
                            getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", parentSessionName)
                    Extensions.showText(sessionRelationship, text)
                    // Child rows get the secondary text colour and parent rows the branding
                    // colour. Each branch sets the colour, because a recycled row keeps whichever
                    // one was set last.
                    ContextCompat.getColor(ctx, R.color.MaterialSecondaryTextColor).let { sessionRelationship.setTextColor(it) }
                } else if (session.relationshipType == "Parent") {
                    val text = childSessionsLabel
                    Extensions.showText(sessionRelationship, text)
                    sessionRelationship.setTextColor(brandingColor)
                } else {
                    Extensions.hide(sessionRelationship)
                }

                val dateText = dfDate.format(session.startTime)
                val startTime = dfTime.format(session.startTime)
                val endTime = dfTime.format(session.endTime)
                // "&ndash;" is an HTML entity, so the string goes through Tools.fromHtml to render
                // as a dash. The time zone label is taken from the start time only.
                val dateTextWithTimes =
                        dateText + " " + startTime + " &ndash; " + endTime + " " + Tools.getTimeZoneLabel(displayTimeZone, session.startTime)

                date.text = Tools.fromHtml(dateTextWithTimes)
                Extensions.showText(location, session.location)

                if (session.relationshipType == "Parent") {
                    // The child total is queried from the database each time the row binds. It
                    // counts active children of this parent, and removeHidden(userRoles) drops
                    // those the user may not see. The selected count comes from
                    // selectedChildCounts, defaulting to 0. For example, 3 selected of 5 visible
                    // fills the placeholders with 3 and 5.
                    val childSessions = EFApp.instance.daoSession.sessionDao
                            .queryBuilder()
                            .where(
                                    SessionDao.Properties.ParentSessionId.eq(session.id),
                                    SessionDao.Properties.IsActive.eq(true))
                            .orderAsc(SessionDao.Properties.StartTime, SessionDao.Properties.Name)
                            .list()

                    val childSessionsCount = childSessions.removeHidden(userRoles).size.toString()

                    Extensions.show(childSessionCount)

                    var txt = getString(R.string.ChildSessionsSelected)
                    txt = txt.replace("[selectedChildrenCount]", (selectedChildCounts[session.id] ?: 0).toString())
                    txt = txt.replace("[totalChildrenCount]", childSessionsCount)
                    txt = txt.replace("[sub-sessions]", childSessionsLabelLowercase)

                    childSessionCount.text = txt
                } else {
                    Extensions.hide(childSessionCount)
                }
            } else if (appointment != null) {
                if (item.type == GroupedListItemType.FIRST_IN_GROUP ||
                        item.type == GroupedListItemType.ONLY_ITEM_IN_GROUP) {
                    val sectionHeaderText: String = if (shouldShowYear) {
                        dfSectionHeaderWithYear.format(appointment.startTime) + " " + Tools.getTimeZoneLabel(
                                displayTimeZone, appointment.startTime)
                    } else {
                        dfSectionHeader.format(appointment.startTime) + " " + Tools.getTimeZoneLabel(
                                displayTimeZone, appointment.startTime)
                    }

                    Extensions.showText(sectionHeader, sectionHeaderText)
                } else {
                    Extensions.hide(sectionHeader)
                }

                Extensions.showText(title, appointment.name)

                if (appointment.appointmentType != null &&
                        appointment.appointmentType.equals("HostedAppointment", true)) {
                    // Kotlin's ignoreCase equals treats two nulls as equal, so a null hostUserId
                    // matches a null myUserId and takes the host branch.
                    if (appointment.hostUserId.equals(myUserId, true)) {
                        // Attendees are matched on appointmentId against the appointment's apiId,
                        // and the first match is used.
                        val attendee = appointmentAttendees.firstOrNull { a ->
                            a.appointmentId == appointment.apiId
                        }

                        if (attendee != null) {
                            val text: String
                            // An organization that is the literal string "null" is treated the
                            // same as a missing one.
                            if (!attendee.organization.isNullOrBlank() && attendee.organization != "null") {
                                text = getString(R.string.ScheduleAppointmentHostedWith,
                                        appointment.name,
                                        attendee.givenName + " " + attendee.familyName,
                                        attendee.organization)
                            } else {
                                text = getString(R.string.ScheduleAppointmentHostedWithNoOrganization,
                                        appointment.name,
                                        attendee.givenName + " " + attendee.familyName)
                            }

                            if (appointment.isCanceled == true) {
                                Extensions.showText(title, getString(R.string.ScheduleAppointmentCanceled, text))
                            } else {
                                Extensions.showText(title, text)
                            }
                        } else {
                            // A hosted appointment whose attendee is not found keeps its plain
                            // name.
                            Extensions.showText(title, appointment.name)
                        }
                    } else {
                        val text: String
                        if (!appointment.hostOrganization.isNullOrBlank()) {
                            text = getString(R.string.ScheduleAppointmentHostedWith,
                                    appointment.name,
                                    appointment.hostGivenName + " " + appointment.hostFamilyName,
                                    appointment.hostOrganization)
                        } else {
                            text = getString(R.string.ScheduleAppointmentHostedWithNoOrganization,
                                    appointment.name,
                                    appointment.hostGivenName + " " + appointment.hostFamilyName)
                        }

                        if (appointment.isCanceled == true) {
                            Extensions.showText(title, getString(R.string.ScheduleAppointmentCanceled, text))
                        } else {
                            Extensions.showText(title, text)
                        }
                    }
                }

                val dateText = dfDate.format(appointment.startTime)
                val startTime = dfTime.format(appointment.startTime)
                val endTime = dfTime.format(appointment.endTime)
                val dateTextWithTimes =
                        dateText + " " + startTime + " &ndash; " + endTime + " " + Tools.getTimeZoneLabel(displayTimeZone, appointment.startTime)

                date.text = Tools.fromHtml(dateTextWithTimes)
                Extensions.showText(location, appointment.location)

                Extensions.hide(sessionRelationship)
                Extensions.hide(childSessionCount)
            }

            // The "up next" marker appears on one row only, at upNextPosition, and shows the
            // current time. It takes the branding tint only while an event is selected.
            if (upNextPosition == position) {
                if (EFApp.instance.selectedEvent != null) {
                    val brandingColor = brandingColor
                    upNextTime.setTextColor(brandingColor)
                    upNextLabel.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
                    upNextBar.setBackgroundColor(brandingColor)
                    upNextDot.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
                }

                upNextTime.text = shortTimeFormat?.format(Date())
                Extensions.show(upNext)
            } else {
                Extensions.hide(upNext)
            }

            if (session != null) {
                // The featured badge comes from featuredItems keyed by session id; appointments
                // never show it.
                val featuredTxt = featuredItems.get(session.id)
                if (featuredTxt != null) {
                    Extensions.show(featured)
                    featured.text = featuredItems.get(session.id)
                } else {
                    Extensions.hide(featured)
                }
            } else {
                Extensions.hide(featured)
            }

            // The filled arrow marks the selected row in tablet mode. Sessions and appointments
            // are both compared against the same selectedId.
            if (EFApp.instance.isTabletMode && session != null && session.id != null && session.id == selectedId) {
                arrow.setImageDrawable(disclosureDrawableFilled)
            } else if (EFApp.instance.isTabletMode && appointment != null && appointment.id != null &&
                    appointment.id == selectedId) {
                arrow.setImageDrawable(disclosureDrawableFilled)
            } else {
                arrow.setImageDrawable(disclosureDrawable)
            }

            if (session != null) {
                // Session rows null the appointment tags so a recycled appointment row's values do
                // not carry over.
                listItemView.setTag(R.id.scheduleListItemId, session.id)
                listItemView.setTag(R.id.scheduleListItemName, session.name)
                listItemView.setTag(R.id.scheduleListItemAppointmentType, null)
                listItemView.setTag(R.id.scheduleListItemAppointmentApiId, null)
                listItemView.setTag(R.id.scheduleListItemAppointmentUserIsHost, null)
            } else if (appointment != null) {
                listItemView.setTag(R.id.scheduleListItemId, appointment.id)
                listItemView.setTag(
                        R.id.scheduleListItemAppointmentType,
                        appointment.appointmentType ?: "PrivateAppointment")
                listItemView.setTag(R.id.scheduleListItemAppointmentApiId, appointment.apiId)
                listItemView.setTag(
                        R.id.scheduleListItemAppointmentUserIsHost,
                        appointment.hostUserId.equals(myUserId, true))
            }

            return listItemView
        }
    }
}
