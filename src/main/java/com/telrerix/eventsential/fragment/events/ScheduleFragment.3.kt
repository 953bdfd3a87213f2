package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.text.Html
import androidx.collection.LongSparseArray
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.SessionSpeaker
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionSpeakerDao
import com.telrerix.eventsential.greendao.dao.SessionTagDao
import com.telrerix.eventsential.greendao.dao.SpeakerDao
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import org.greenrobot.greendao.query.Query
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONArray
import timber.log.Timber
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class ScheduleFragment : FilterableListFragment() {

    private var adapter: ScheduleAdapter? = null
    private var getHostedAppointmentAttendees: Query<HostedAppointmentAttendee>? = null

    private val scheduleItems: ArrayList<GroupedListItem<Any>> = arrayListOf()
    private val userRoles = hashSetOf<String>()

    private var upNextPosition: Int = -1
    private var shouldShowJumpControlsTop: Boolean = true
    private var shouldShowJumpControlsBottom: Boolean = true

    private val selectedChildCounts = LongSparseArray<Int>()
    private val parentSessionNames = LongSparseArray<String>()
    private val sessionSpeakerNames = LongSparseArray<String>()
    private val appointmentConfigurations = arrayListOf<HostedAppointmentConfiguration>()
    private val appointmentAttendees = arrayListOf<HostedAppointmentAttendee>()


    private val dfDate = DateFormat.getDateInstance()
    private var shouldShowYear = false

    private var myUserId: String? = null

    // Loads the sessions and appointments of the selected event, applies the active filters,
    // tags and search text, groups the items by date and picks the empty-state message.
    override fun loadData() {
        // Returns without changing the list if the fragment is detached or no event is selected.
        val activity: FragmentActivity = this.getActivity() ?: return
        val activeEvent = EFApp.getInstance().selectedEvent ?: return
        val activeEventId = activeEvent.id

        val context: Context = activity
        this.setTimeZone(context)
        this.shouldShowYear = Tools.shouldShowYear(activeEvent)

        //Get the user's roles
        userRoles.clear()
        // Throws if the selected event has no id.
        val myRoles = Tools.getUserRoles(activeEventId!!)
        this.userRoles.addAll(myRoles)

        val sessionDao = EFApp.getInstance().daoSession.sessionDao
        val appointmentDao = EFApp.getInstance().daoSession.appointmentDao

        //Get the hosted appointment attendees
        val profile = EFAccountManager.getMyProfile(context)
        this.myUserId = profile?.id
        // Attendees are reloaded only for a signed-in user at an event with hosted appointments.
        // They feed the attendee-name search.
        if (!this.myUserId.isNullOrBlank() && activeEvent.hasHostedAppointments == true) {
            this.appointmentAttendees.clear()
            val apptAttendees = this.getHostedAppointmentAttendees
                ?.forCurrentThread()
                ?.setParameter(0, activeEventId)
                ?.list()
            if (apptAttendees != null) {
                this.appointmentAttendees.addAll(apptAttendees)
            }
        }

        //Handle any filters that are in use
        val filterAdapter = this.getFilterPanelAdapter()
        if (filterAdapter == null) {
            Timber.e("FilterPanelAdapter was null")
            return
        }
        this.getControlPanel()?.setActiveFilters(filterAdapter.selectedItems.values.toList())
        val selectedEntries = filterAdapter.selectedItems.entries
        val distinctTagGroups = hashMapOf<Long, ArrayList<Long>>()
        /*we need to group selected tags by their groups so that only those with the same group name
         are or-ed together (items should have 1 of the tags, not all of them) */
        for (i in selectedEntries) {
            val id = i.key
            val tagItem = i.value
            val tagGroupId = tagItem.tagGroupId
            // A selected entry with no tag group adds no tag condition, but it still counts in
            // selectedEntries, which decides the top-level-parent rule further down.
            if (tagGroupId != null) {
                if (distinctTagGroups.containsKey(tagGroupId)) {
                    distinctTagGroups[tagGroupId]?.add(id)
                } else {
                    distinctTagGroups[tagGroupId] = arrayListOf(id)
                }
            }
        }

        //Get all of the sessions
        val sessions = sessionDao
                .queryBuilder()
                .where(SessionDao.Properties.EventId.eq(activeEventId),
                        SessionDao.Properties.IsActive.eq(true))
                .list()
        this.parentSessionNames.clear()
        for (session in sessions) {
            if (session.relationshipType == "Parent") {
                this.parentSessionNames.put(session.id, session.name)
            }
        }
        this.selectedChildCounts.clear()
        for (session in sessions) {
            if (!session.childSessionIds.isNullOrBlank()) {
                val children = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
                        .where(SessionDao.Properties.ParentSessionId.eq(session.id), SessionDao.Properties.IsActive.eq(true))
                        .list()
                val goodToGoChildren = Extensions.removeHidden(children, userRoles)
                // The count covers only active children the user's roles may see that have
                // interestLevel 1.
                selectedChildCounts.put(session.id, goodToGoChildren.count { x -> x.interestLevel == 1 })
            }
        }

        //Get their speakers
        this.sessionSpeakerNames.clear()
        val sessionIds = arrayListOf<Long>()
        val sessionPages = sessions.chunked(999)
        for (page in sessionPages) {
            sessionIds.addAll(page.map { x -> x.id })
        }
        val sessionSpeakers = arrayListOf<SessionSpeaker>()
        // Each page becomes one IN (...) list, and 999 keeps it within SQLite's long-standing
        // default limit of bound parameters per statement.
        val sessionSpeakerPages = sessionIds.chunked(999)
        for (page in sessionSpeakerPages) {
            val pageOfSpeakers = EFApp.getInstance().daoSession.sessionSpeakerDao.queryBuilder()
                    .where(SessionSpeakerDao.Properties.SessionId.`in`(page))
                    .list()
            sessionSpeakers.addAll(pageOfSpeakers)
        }
        val speakers = arrayListOf<Speaker>()
        // Speaker ids are paged from the session-speaker links, so one page holds at most 999
        // speaker ids in its IN list.
        val speakerPages = sessionSpeakers.chunked(999)
        for (page in speakerPages) {
            val pageOfSpeakers = EFApp.getInstance().daoSession.speakerDao.queryBuilder()
                    .where(SpeakerDao.Properties.Id.`in`(page.map { x -> x.speakerId }))
                    .list()
            speakers.addAll(pageOfSpeakers)
        }
        for (session in sessions) {
            val ssIds = sessionSpeakers
                    .filter { x -> x.sessionId == session.id }
                    .map { x -> x.speakerId }
            val sSpeakers = speakers.filter { x -> ssIds.contains(x.id) }
            // Names are joined with a single space, e.g. "Ann Lee Bo Kim". A session with no
            // speakers gives an empty string and is not stored.
            val speakerNames = sSpeakers.joinToString(separator = " ", transform = { x -> "${x.givenName} ${x.familyName}" })
            if (!speakerNames.isNullOrBlank()) {
                this.sessionSpeakerNames.put(session.id, speakerNames)
            }
        }

        //Filter based on the state of various settings
        var queryBuilder: QueryBuilder<Session>
        val queryApptBuilder = appointmentDao
                .queryBuilder()
                .where(AppointmentDao.Properties.EventId.eq(activeEventId),
                        AppointmentDao.Properties.IsActive.eq(true))
                .whereOr(AppointmentDao.Properties.IsHidden.isNull(),
                        AppointmentDao.Properties.IsHidden.eq(false))
        var hasSelectedAppts = false
        for (config in this.appointmentConfigurations) {
            if (this.getControlPanel()?.getCustomState("ApptsConfigId-" + config.id) == true) {
                queryApptBuilder.where(AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(config.id))
                hasSelectedAppts = true
            }
        }
        // Agenda mode (first == 1) lists only sessions with interestLevel 1 and never parent
        // sessions.
        if (this.getControlPanel()?.agendaState?.first == 1) {
            queryBuilder = sessionDao
                    .queryBuilder()
                    .where(SessionDao.Properties.EventId.eq(activeEventId),
                                SessionDao.Properties.InterestLevel.eq(1), //show only selected items here
                                SessionDao.Properties.IsActive.eq(true),
                                SessionDao.Properties.RelationshipType.notEq("Parent")) //Agenda shouldn't show parent sessions
        } else {
            queryBuilder = sessionDao
                    .queryBuilder()
                    .where(SessionDao.Properties.EventId.eq(activeEventId),
                            SessionDao.Properties.IsActive.eq(true))
        }
        // While any appointment configuration is selected, sessions are limited to rows with a
        // null Id.
        if (hasSelectedAppts) {
            queryBuilder.where(SessionDao.Properties.Id.isNull())
        }
        if (this.getControlPanel()?.agendaState?.first == 0) {
            // When browsing everything with no search and no selected entries, only top-level
            // sessions are listed. A parent id of null or 0 both mean top level. Search or filters
            // let child sessions appear directly.
            if (this.getControlPanel()?.activeSearch.isNullOrBlank() && selectedEntries.isEmpty()) {
                //find top-level parents
                queryBuilder.whereOr(SessionDao.Properties.ParentSessionId.isNull(),
                        SessionDao.Properties.ParentSessionId.eq(0L))
            }
        }
        val notesToggleState = this.getControlPanel()?.notesToggleState ?: false
        if (notesToggleState) {
            // In SQL, NULL <> '' is not true, so rows with null notes are dropped here as well as
            // rows with empty notes.
            queryBuilder.where(SessionDao.Properties.Notes.notEq(""))
                queryApptBuilder.where(AppointmentDao.Properties.Notes.notEq(""))
        }

        //Ok, build our list of items
        val tagGroupTagIds = distinctTagGroups.entries
        val whereConditions = arrayListOf<WhereCondition>()
        //Add the distinct set of conditions
        for (entry in tagGroupTagIds) {
            val tagIds = entry.value
            val orConditions = arrayListOf<WhereCondition>()
            tagIds.forEach { i ->
                //Convert the tagIds into session ids and look for an inclusive or
                val scIn = WhereCondition.StringCondition("${SessionDao.Properties.Id.columnName} IN (SELECT ${SessionTagDao.Properties.SessionId.columnName} FROM SESSION_TAG WHERE ${SessionTagDao.Properties.TagId.columnName} = $i)")
                orConditions.add(scIn)
            }
            when {
                // greenDAO's or() needs two conditions plus varargs, so one, two and three-or-more
                // conditions are built separately. No conditions means no tag filter at all.
                orConditions.size == 1 -> whereConditions.add(orConditions[0])
                orConditions.size == 2 -> whereConditions.add(queryBuilder.or(orConditions[0], orConditions[1]))
                orConditions.size >= 3 -> whereConditions.add(queryBuilder.or(orConditions[0], orConditions[1], *orConditions.drop(2).toTypedArray()))
            }
        }
        when {
            whereConditions.size == 1 -> {
                queryBuilder.where(whereConditions[0])
                queryApptBuilder.where(whereConditions[0])
            }
            whereConditions.size >= 2 -> {
                // The per-group conditions are AND-ed, and the same conditions are applied to the
                // appointment query.
                queryBuilder.where(whereConditions[0], *whereConditions.drop(1).toTypedArray())
                queryApptBuilder.where(whereConditions[0], *whereConditions.drop(1).toTypedArray())
            }
        }

        val filtered = queryBuilder.list()
        val output = ArrayList<Any>(filtered)

        //Exclude any items that should not be visible
        val excluded = arrayListOf<Any>()
        for (item in output) {
            val session = item as? Session
            if (session == null) {
                Timber.e("Could not cast schedule item to session")
                continue
            }
            // Only sessions marked "Hidden" (case-insensitive) are checked against roles. Any
            // other visibility value, or a Hidden session with no access requirements, stays in
            // the list.
            if (session.visibility.isNullOrBlank() || !session.visibility.equals("Hidden", ignoreCase = true)) {
                continue
            }
            if (session.accessRequirements.isNullOrBlank())
                continue
            try {
                // The requirements are a JSON array of role names. One matching role grants
                // visibility. An empty array excludes the session.
                val requirements = JSONArray(session.accessRequirements)
                var granted = false
                for (i in 0 until requirements.length()) {
                    val role = Tools.optString(requirements, i)
                    Timber.v("Item ${session.name} is visible to role $role")
                    if (userRoles.contains(role)) {
                        Timber.v("User belongs to role $role, so granting visibility to ${session.name}")
                        granted = true
                        break
                    }
                }
                if (!granted) {
                    excluded.add(item)
                }
            } catch (e: Exception) {
                // If the requirements cannot be parsed, the session is logged and kept visible.
                Timber.e(e, "Failed to check user roles against restricted item ${session.name}")
            }
        }
        output.removeAll(excluded)

        val allFiltersInUse = this.getControlPanel()?.activeFilters
        // Appointments are only merged in when no filter is active. Because they are added after
        // the role check, that check never applies to them.
        if (allFiltersInUse.isNullOrEmpty()) {
            output.addAll(queryApptBuilder.list())
        }

        //Apply any search criteria
        val takeLast = arrayListOf<Any>()
        val searchToken = this.getControlPanel()?.activeSearch?.trim()
        if (!searchToken.isNullOrBlank()) {
            // Each text is matched against both the raw token and its HTML-escaped form, so "A &
            // B" also finds stored text "A &amp; B".
            val escaped = Html.escapeHtml(searchToken)
            for (item in output) {
                val result = if (item is Session) {
                    val firstResult: Boolean = item.toString().contains(searchToken, true) || item.toString().contains(escaped, true)
                    if (firstResult) {
                        true
                    }
                    else {
                        //Is there a speaker name that matches?
                        val speaker = this.sessionSpeakerNames[item.id]
                        if (speaker != null && (speaker.contains(searchToken, true) || speaker.contains(escaped, true))) {
                            true
                        }
                        else {
                            false
                        }
                    }
                } else {
                    // Everything in output that is not a Session came from the appointment query.
                    val i = item as Appointment
                    val firstResult: Boolean = item.toString().contains(searchToken, true) || item.toString().contains(escaped, true)
                    if (firstResult) {
                        true
                    } else {
                        // A host match needs both host names to be non-null. A match on either
                        // name is then enough.
                        val hostNameMatch = (i.hostGivenName != null && i.hostFamilyName != null && (
                                i.hostGivenName.contains(searchToken, true) ||
                                        i.hostFamilyName.contains(searchToken, true) ||
                                        i.hostGivenName.contains(escaped, true) ||
                                        i.hostFamilyName.contains(escaped, true)))
                        if (hostNameMatch) {
                            true
                        } else {
                            if (this.appointmentAttendees.isNotEmpty()) {
                                var attendeeMatch = false
                                for (attendee in this.appointmentAttendees) {
                                    // Attendees are tied to an appointment through appointmentId
                                    // compared with the appointment's apiId.
                                    if (attendee.appointmentId != item.apiId)
                                        continue
                                    else if (attendee.givenName == null || attendee.familyName == null) {
                                        continue
                                    }

                                    attendeeMatch = attendee.givenName.contains(searchToken, true) || attendee.familyName.contains(searchToken, true)  || attendee.givenName.contains(escaped, true) || attendee.familyName.contains(escaped, true)
                                    if (attendeeMatch)
                                        break
                                }
                                if (attendeeMatch) {
                                    true
                                }
                                else {
                                    false
                                }
                            } else {
                                false
                            }
                        }


                    }
                }

                if (result) takeLast.add(item) //items that match the above filters just get added back in
            }
        } else {
            takeLast.addAll(output)
        }

        //Filter out hidden hosted appointments
        val hiddenApptIds  = if (this.myUserId.isNullOrBlank() || activeEvent.hasHostedAppointments != true) {
            listOf<String>()
        }
        else {
            EFApp.getInstance().daoSession.appointmentDao
                    .queryBuilder()
                    .where(
                            AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                            AppointmentDao.Properties.EventId.eq(activeEvent.id),
                            AppointmentDao.Properties.HostUserId.eq(this.myUserId),
                            AppointmentDao.Properties.IsHidden.eq(true))
                    .list()
                    .map { x -> x.apiId }
        }
        takeLast.removeAll { x -> x is Appointment && hiddenApptIds.contains(x.apiId) }

        //Filter out hidden hosted appointment attendees
        val hiddenApptAttendeeIds  = if (this.myUserId.isNullOrBlank() || activeEvent.hasHostedAppointments != true) {
            listOf<Int>()
        }
        else {
            EFApp.getInstance().daoSession.hostedAppointmentAttendeeDao
                .queryBuilder()
                .where(
                    HostedAppointmentAttendeeDao.Properties.EventId.eq(activeEvent.id),
                    HostedAppointmentAttendeeDao.Properties.UserId.eq(this.myUserId),
                    HostedAppointmentAttendeeDao.Properties.IsHidden.eq(true))
                .list()
                .map { x -> x.appointmentId }
        }
        takeLast.removeAll { x -> x is Appointment && hiddenApptAttendeeIds.contains(x.apiId) }

        // Grouping below only compares each item with the one before it, so the list must be
        // sorted first. Otherwise the same date could start several groups.
        takeLast.sortWith(ScheduleItemsComparator())
        this.scheduleItems.clear()

        var last: String? = null
        for (item in takeLast)
        {
            //have to establish the date of this item differently based on it type
            val sessionItem = item as? Session
            val apptItem = item as? Appointment
            val date = when {
                sessionItem != null -> this.dfDate.format(sessionItem.startTime)
                apptItem != null -> this.dfDate.format(apptItem.startTime)
                else -> null
            }
            // A new group starts whenever the formatted date changes from the previous item. Items
            // with no date form a group together.
            if (!(Tools.areBothNullOrEqual(last, date)))
            {
                // Before a new group starts, the previous group is closed off.
                Tools.terminatePreviousGroupIfNecessary(this.scheduleItems)

                this.scheduleItems.add(GroupedListItem(GroupedListItemType.FIRST_IN_GROUP, item))
            }
            else
            {
                this.scheduleItems.add(GroupedListItem(GroupedListItemType.MIDDLE_OF_GROUP, item))
            }
            last = date
        }

        //A group is not yet terminated at this point
        Tools.terminatePreviousGroupIfNecessary(this.scheduleItems)

        //update the adapter
        if (this.adapter == null || this.reinitAdapter) {
            // The selected id is kept across adapter re-creation. -1 means nothing was selected.
            val selectedId = this.adapter?.selectedId ?: -1L
            this.adapter = ScheduleAdapter(
                    context,
                    R.layout.listitem_schedule,
                    this.scheduleItems
            )
            this.adapter?.selectedId = selectedId
            this.adapter?.updateFeaturedItems()
            this.adapter?.lockedItemInstructions = activeEvent.lockedItemInstructions
            this.binding.listView.adapter = this.adapter
            this.reinitAdapter = false
        }
        else {
            this.adapter?.updateFeaturedItems()
            this.adapter?.notifyDataSetChanged()
        }

        // The empty message is chosen in priority order: search, then filters, then notes with
        // agenda, then notes, then agenda, then everything. Each message replaces "[sessions]"
        // with the event's lowercase collective session term.
        if (this.scheduleItems.size <= 0) {
            if (!this.getControlPanel()?.activeSearch.isNullOrBlank()) {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoResults)
                    .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            else if (!this.getControlPanel()?.activeFilters.isNullOrEmpty()) {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoResultsMultipleCriteria)
                    .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            else if (this.getControlPanel()?.notesToggleState == true && this.getControlPanel()?.agendaState?.first == 1) {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoResultsMultipleCriteria)
                        .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            else if (this.getControlPanel()?.notesToggleState == true) {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoItemsNotes)
                    .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            else if (this.getControlPanel()?.agendaState?.first == 1) {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoItemsPersonal)
                    .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            else {
                this.binding.noItems.text = this.getString(R.string.ScheduleNoItemsAll)
                    .replace("[sessions]", EventTerminologyHelper.getSessionName(context, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            Extensions.hide(this.binding.listView)
            Extensions.show(this.binding.noItems)
            this.adapter?.notifyDataSetChanged()
        }
        else {
            // Reset, so that a list with no future item shows no jump controls.
            this.upNextPosition = -1
            val now = Date()

            for (scheduleItem in this.scheduleItems) {
                val item = scheduleItem.item
                //determine the item's date
                val sessionItem = item as? Session
                val apptItem = item as? Appointment
                val date = when {
                    sessionItem != null -> sessionItem.startTime
                    apptItem != null -> apptItem.startTime
                    else -> null
                }

                // "Up next" is the first item in list order whose start time is after now. Items
                // without a start time are skipped.
                if (date?.after(now) == true) {
                    this.upNextPosition = this.scheduleItems.indexOf(scheduleItem)
                    break
                }

            }
            val visFirst = this.binding.listView.firstVisiblePosition
            val visLast = this.binding.listView.lastVisiblePosition
            // The jump control points toward "up next": none if it is absent or already on screen,
            // bottom if it is below the visible range, top if it is above.
            if (this.upNextPosition == -1) {
                this.shouldShowJumpControlsTop = false
                this.shouldShowJumpControlsBottom = false
            }
            else if (visFirst <= this.upNextPosition && this.upNextPosition <= visLast) {
                this.shouldShowJumpControlsTop = false
                this.shouldShowJumpControlsBottom = false
            }
            else if (this.upNextPosition > visLast) {
                this.shouldShowJumpControlsTop = false
                this.shouldShowJumpControlsBottom = true
            }
            else if (this.upNextPosition < visFirst) {
                this.shouldShowJumpControlsTop = true
                this.shouldShowJumpControlsBottom = false
            }

            Extensions.hide(this.binding.noItems)
            Extensions.show(this.binding.listView)
        }

        this.updateJumpControlsVisibility()
    }

}
