/*
 * Shows the selected event's sessions and appointments as one list grouped by day, with tag
 * filters, agenda and notes toggles, search, an "up next" marker and share actions.
 * onActivityCreated loads the drawables, compiles reusable queries and keeps the hosted
 * appointment configurations open to the user's roles; it also wires the control panel, whose
 * events lead back to loadData. onResume registers two broadcast receivers, tints the drawables
 * and runs loadTags and then loadData; onPause unregisters the receivers. loadData queries the
 * local database, filters and sorts the results into scheduleItems, which ScheduleAdapter draws.
 * The adapter writes view tags on each row, and the click listener reads them to open a detail
 * screen or, in picker mode, to return a session.
 */
package com.telrerix.eventsential.fragment.events

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.PersonalAppointmentDetailActivity
import com.telrerix.eventsential.activity.events.PersonalAppointmentEditActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeSlotDetailActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentScheduleBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.fragment.system.AccessDeniedFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.SessionSpeaker
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.Tag
import com.telrerix.eventsential.greendao.TagGroup
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionSpeakerDao
import com.telrerix.eventsential.greendao.dao.SessionTagDao
import com.telrerix.eventsential.greendao.dao.SpeakerDao
import com.telrerix.eventsential.greendao.dao.TagDao
import com.telrerix.eventsential.greendao.dao.TagGroupDao
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.removeHidden
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.util.export.AppointmentExporter
import com.telrerix.eventsential.util.export.NotesExporter
import com.telrerix.eventsential.util.export.SessionExporter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import org.greenrobot.greendao.query.Query
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONArray
import timber.log.Timber

/**
 * Relies on state and helpers it does not declare here, such as controlPanel, filterPanelAdapter,
 * filterListItems, brandingColor and reinitAdapter. These are used as members of
 * FilterableListFragment. loadData overrides that base class's hook, and the control panel
 * callback and both receivers also call it.
 */
class ScheduleFragment() : FilterableListFragment() {

    //region events
    // Updates the display time zone once the selected event's data has been
    // successfully refreshed.
    inner class EventDataUpdateReceiver : BroadcastReceiver() {
        /**
         * Does nothing when no event is selected, so a broadcast that arrives while the app has no
         * active event is dropped.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            val event = EFApp.instance.selectedEvent
            if (event == null) {
                return
            }

            // A broadcast without an EventID extra reads as 0 here. It is compared with the
            // selected event's id, so any update for another event is ignored.
            val eventIdBeingUpdated = intent.getLongExtra("EventID", 0)
            if (eventIdBeingUpdated != event.id) {
                //Only proceed when this notification is for the event this fragment is using.
                return
            }

            val success = intent.getBooleanExtra("Success", false)
            // A missing Success extra reads as false. Even on success this receiver only retimes
            // the formatters through setTimeZone; it does not reload the list.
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
     * Reloads the whole list through loadData when a schedule update broadcast reports success for
     * the selected event. It reads the same EventID and Success extras as EventDataUpdateReceiver,
     * with the same defaults of 0 and false.
     */
    inner class ScheduleUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (EFApp.instance.selectedEvent != null) {
                EFApp.instance.selectedEvent?.let {
                    if (intent.getLongExtra("EventID",0) == it.id
                            && intent.getBooleanExtra("Success",false)) {
                        loadData()
                    }
                }
            }
        }
    }
    /**
     * Both receivers are created once in onCreate. onResume registers these instances and onPause
     * unregisters them, so each unregister call is given the object that was registered.
     */
    private var eventReceiver: EventDataUpdateReceiver? = null
    private var scheduleReceiver: ScheduleUpdateReceiver? = null
    //endregion

    //region binding
    private var _binding: FragmentScheduleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. onDestroyView sets _binding to null, so
     * any binding access after that throws a NullPointerException.
     */
    private val binding get() = _binding!!
    //endregion

    //region state
    private var isPickerMode = false
    /**
     * Set from the DisableNestedScrolling argument in onCreate. onCreateView applies it to the
     * list, turning nested scrolling off when the flag is true.
     */
    private var disableNestedScrolling: Boolean = false
    /**
     * Backing list handed to ScheduleAdapter. loadData clears and refills this same instance, so a
     * kept adapter shows the new rows after notifyDataSetChanged without being rebuilt.
     */
    private val scheduleItems = ArrayList<GroupedListItem<Any>>()
    /**
     * Index in scheduleItems of the first item that starts after the current time, or -1 when
     * there is none. loadData sets it. The scroll listener, the jump buttons and the adapter's
     * up-next marker all read it.
     */
    private var upNextPosition: Int = -1
    /**
     * These two flags say whether the jump button above or below the list should be visible.
     * loadData and onScroll set them, and updateJumpControlsVisibility applies them to the views.
     */
    private var shouldShowJumpControlsTop = true
    private var shouldShowJumpControlsBottom = true
    //endregion

    //region accessStatus
    private val userRoles: HashSet<String> = HashSet()
    //endregion

    //region groupInfo
    private val childSessionsLabel: String = EventTerminologyHelper.getSubSessionNameCollective(EFApp.instance)
    /**
     * Lower-cased form of the collective child-session term, using the default locale. It replaces
     * "[sub-sessions]" in the parent toggle dialog and in the selected-children count text.
     */
    private val childSessionsLabelLowercase: String = childSessionsLabel.lowercase(Locale.getDefault())
    //endregion

    //region childCounts
    private val selectedChildCounts = LongSparseArray<Int>()
    private var getParentSession: Query<Session>? = null
    /**
     * Maps the id of each active session whose relationshipType is "Parent" to its name. loadData
     * rebuilds it from the unfiltered session list, and the adapter uses it to label child rows
     * with their parent.
     */
    private val parentSessionNames = LongSparseArray<String>()
    //endregion

    //region privateAppointment
    private val sessionSpeakerNames = LongSparseArray<String>()
    //endregion

    //region hostedAppointment
    private var myUserId: String? = null
    /**
     * When listed for an event, returns every hosted appointment configuration of that event.
     * onActivityCreated keeps only the configurations whose attendee role or host role is one of
     * the user's roles.
     */
    private var getHostedAppointmentConfigurations : Query<HostedAppointmentConfiguration>? = null
    /**
     * When listed for an event, returns every hosted appointment attendee of that event. loadData
     * copies the result into appointmentAttendees, which search matching and the host's row titles
     * read.
     */
    private var getHostedAppointmentAttendees: Query<HostedAppointmentAttendee>? = null
    /**
     * Configurations the user can take part in. Each one gets a control panel toggle keyed
     * "ApptsConfigId-" plus its id, and loadData restricts appointments to the configurations
     * whose toggle is on.
     */
    private val appointmentConfigurations = ArrayList<HostedAppointmentConfiguration>()
    /**
     * loadData refills this list only when the user has a profile id and the event has hosted
     * appointments. In any other case the earlier contents are left in place.
     */
    private val appointmentAttendees = ArrayList<HostedAppointmentAttendee>()
    //endregion

    //region timeZone
    private var displayTimeZone: TimeZone = TimeZone.getDefault()
    //endregion

    //region dateTimeFormatting
    private var shouldShowYear = false
    /**
     * Every formatter starts in the device time zone. setTimeZone moves them all to the event's
     * display zone, so text formatted before it runs uses the device zone.
     */
    @SuppressLint("ConstantLocale")
    private val shortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
    /**
     * Formats each item's start date. loadData compares these strings to decide where a new day
     * group begins, so the day boundaries follow the display time zone set on this formatter.
     */
    @SuppressLint("ConstantLocale")
    private val dfDate  = DateFormat.getDateInstance(DateFormat.MEDIUM)
    @SuppressLint("ConstantLocale")
    private val dfTime = DateFormat.getTimeInstance(DateFormat.SHORT)
    /**
     * getBestDateTimePattern turns the weekday, day and month skeleton into the locale's own field
     * order and separators. This formatter is used for section headers when the year is hidden.
     */
    @SuppressLint("ConstantLocale")
    private val dfSectionHeader = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),"EEEdMMM"), Locale.getDefault())
    /**
     * Used for section headers instead of dfSectionHeader when Tools.shouldShowYear reports true
     * for the active event. loadData sets that flag on each load.
     */
    @SuppressLint("ConstantLocale")
    private val dfSectionHeaderWithYear = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),"EEEdMMMyyyy"), Locale.getDefault())
    /**
     * The full date and short time formats passed to the session and appointment exporters.
     * setTimeZone retimes them together with the on-screen formatters, so shared text uses the
     * same zone.
     */
    private val dfExportDate  = DateFormat.getDateInstance(DateFormat.FULL)
    private val dfExportTime = DateFormat.getTimeInstance(DateFormat.SHORT)
    //endregion

    private fun listIsAtTop():Boolean =
        (binding.listView.childCount == 0) ||
                (binding.listView.firstVisiblePosition == 0
                        && binding.listView.getChildAt(0).top == binding.listView.paddingTop)

    /**
     * An empty list counts as being at the top and at the bottom. Otherwise the list is at the
     * bottom when the last adapter position is on screen and that child's bottom edge is within
     * the view's height.
     */
    private fun listIsAtBottom():Boolean = (binding.listView.childCount == 0) ||
                (binding.listView.lastVisiblePosition == binding.listView.count - 1
                        && binding.listView.getChildAt(binding.listView.childCount - 1).bottom <= binding.listView.height)

    /**
     * Applies shouldShowJumpControlsTop and shouldShowJumpControlsBottom to the two jump buttons.
     * A button animates in only when it goes from GONE to shown, so repeated calls while scrolling
     * do not restart the animation. The label, the current time plus the display zone label, is
     * set at that moment only. Hiding has no animation. Does nothing when the fragment has no
     * activity.
     */
    private fun updateJumpControlsVisibility() {
        val activity = activity
        activity?.let {
            if (shouldShowJumpControlsTop) {
                if (binding!!.jumpToNowTop.visibility == View.GONE) {
                    binding!!.jumpToNowTopText.text = """${shortTimeFormat?.format(Date())}
${Tools.getTimeZoneLabel(displayTimeZone, Date())}"""
                    binding!!.jumpToNowTop.show()

                    // The button slides in from 80dp to the right of its place while fading from
                    // transparent to opaque. Both animations play together over 500 ms.
                    val animX = ObjectAnimator.ofFloat(binding!!.jumpToNowTop, View.TRANSLATION_X, Tools.convertDipsIntoPx(activity, 80).toFloat(), 0f)
                    val animAlpha = ObjectAnimator.ofFloat(binding!!.jumpToNowTop, View.ALPHA, 0f, 1f)
                    val animSet = AnimatorSet()
                    animSet.playTogether(animX, animAlpha)
                    animSet.duration = 500
                    animSet.start()
                }
            } else {
                if (binding!!.jumpToNowTop.visibility == View.VISIBLE) {
                    binding!!.jumpToNowTop.hide()
                }
            }
            // Handled in the same way as the top button. Because the flags come from one if/else
            // chain in onScroll or loadData, at most one of the two buttons is requested at a
            // time.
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

    //region styling
    private var selected: Drawable? = null
    private var unselected: Drawable? = null
    private var lockSelected: Drawable? = null
    private var lockUnselected: Drawable? = null
    private var parentSelected: Drawable? = null
    private var parentUnselected: Drawable? = null
    private var hostedAppointmentSelected: Drawable? = null
    private var hostedAppointmentUnselected: Drawable? = null
    private var check: Drawable? = null
    private var skipArrowUp: Drawable? = null
    private var skipArrowDown: Drawable? = null
    private var disclosureDrawable: Drawable? = null
    private var disclosureDrawableFilled: Drawable? = null
    //endregion

    private var adapter: ScheduleAdapter? = null

    /**
     * Reads the picker and nested-scroll arguments. With no arguments both stay false, so the
     * fragment acts as a normal browsable schedule. setHasOptionsMenu makes onCreateOptionsMenu
     * run, which adds the add and share items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            isPickerMode = it.getBoolean("IsPickerMode",false)
            disableNestedScrolling = it.getBoolean("DisableNestedScrolling",false)
        }

       // Created here rather than in onResume, so the onPause after each onResume unregisters the
       // very objects that were registered.
       eventReceiver = EventDataUpdateReceiver()
       scheduleReceiver = ScheduleUpdateReceiver()
    }

    /**
     * Inflates the binding and wires the list click and scroll listeners, the jump buttons and the
     * filter panel views. The click listener decides only from view tags that
     * ScheduleAdapter.getView writes, so the tag keys used in the two places must stay in step.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        // A row without a Long under scheduleListItemId is ignored. A missing name falls back to
        // an empty string, which is what the picker result and the access denied screen receive.
        binding.listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _  ->
            (view.getTag(R.id.scheduleListItemId) as? Long)?.let { sId ->
                val name = (view.getTag(R.id.scheduleListItemName) as? String) ?: ""
                // Set only on appointment rows, where the adapter stores the type or
                // "PrivateAppointment" when it is null. Session rows store null, so a blank value
                // here means the row is a session.
                val hostAppointmentType = view.getTag(R.id.scheduleListItemAppointmentType) as? String
                val hostedAppointmentApiId = view.getTag(R.id.scheduleListItemAppointmentApiId) as? Long
                val userIsHost = view.getTag(R.id.scheduleListItemAppointmentUserIsHost) as? Boolean
                // A missing or non-Boolean lock tag counts as unlocked. Appointment rows always
                // store false.
                val isLocked = view.getTag(R.id.locked) as? Boolean == true
                val accessInstructionText: String? = view.getTag(R.id.instructions) as? String

                // In picker mode no detail screen opens. An appointment row shows a toast. A
                // session row returns its id and name to the calling activity with RESULT_OK and
                // finishes it.
                if (isPickerMode) {
                    // Appointments cannot be picked, only sessions
                    if (!hostAppointmentType.isNullOrBlank()) {
                        this.activity?.let {
                            with(Extensions) { it.toast(R.string.ErrorTimelinePostTriedToTagAppointment) }
                            return@OnItemClickListener
                        }
                    } else {
                        this.activity?.let {
                            it.setResult(Activity.RESULT_OK, Intent()
                                .putExtra("SessionID", sId)
                                .putExtra("SessionName", name))
                            it.finish()
                            return@OnItemClickListener
                        }
                    }
                    return@OnItemClickListener
                }

                // In tablet mode the selection is stored before the lock check, so a locked row
                // still gets the filled arrow. The adapter then redraws all rows to move that
                // highlight.
                if (EFApp.instance.isTabletMode()) {
                    adapter?.selectedId = sId
                    adapter?.selectedItemIsAppointment = !hostAppointmentType.isNullOrBlank()
                    adapter?.notifyDataSetChanged()
                }

                if (isLocked) {
                    openAccessDeniedUI(name, accessInstructionText)
                    return@OnItemClickListener
                }

                when {
                    // The type match ignores case. Private and prearranged appointments share one
                    // detail screen, opened by the local id. Hosted appointments use the API id
                    // and whether the user hosts them; a missing API id ends the click.
                    hostAppointmentType?.equals("PrivateAppointment", true) == true ->
                        openPrivateAppointmentDetails(sId)
                    hostAppointmentType?.equals("PrearrangedAppointment", true) == true ->
                        openPrivateAppointmentDetails(sId)
                    hostAppointmentType?.equals("HostedAppointment", true) == true ->
                        openHostedAppointmentDetails(hostedAppointmentApiId?:return@OnItemClickListener, userIsHost == true)
                    else -> openSessionDetails(sId)
                }
            }
        }

        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            // Compares upNextPosition with the visible range from firstVisibleItem up to, but not
            // including, firstVisibleItem + visibleItemCount. Example: first 10 and count 8 show
            // rows 10 to 17. An up-next row at 5 asks for the top button, at 18 for the bottom
            // one, and at 12 for neither.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (upNextPosition == -1) {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = false
                    return
                } else if (upNextPosition < firstVisibleItem) {
                    shouldShowJumpControlsTop = true
                    shouldShowJumpControlsBottom = false
                } else if (upNextPosition >= firstVisibleItem + visibleItemCount) {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = true
                } else {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = false
                }
                updateJumpControlsVisibility()
            }
        })
        // Nested scrolling stays on unless the caller passed DisableNestedScrolling.
        binding.listView.isNestedScrollingEnabled = !disableNestedScrolling

        // Both jump buttons scroll smoothly to the same up-next row. Clearing the flags first
        // hides nothing by itself; onScroll sets them again from wherever the list stops.
        binding.jumpToNowTop.setOnClickListener {
            shouldShowJumpControlsBottom = false
            shouldShowJumpControlsTop = false
            binding.listView.smoothScrollToPosition(upNextPosition)
        }
        binding.jumpToNowBottom.setOnClickListener {
            shouldShowJumpControlsBottom = false
            shouldShowJumpControlsTop = false
            binding.listView.smoothScrollToPosition(upNextPosition)
        }

        assignFilterPanelViews(binding.root)
        setUpFilterControls()

        return binding.root
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Loads the drawables, compiles the reusable queries, keeps the configurations allowed by
        // the user's roles and configures the control panel. It returns early, skipping all of
        // this, when there is no activity or no selected event. It runs before onResume, which
        // tints these drawables and loads data.
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val event = EFApp.instance.selectedEvent ?: return
        unselected = AppCompatResources.getDrawable(activity, R.drawable.schedule_unselected)
        selected = AppCompatResources.getDrawable(activity, R.drawable.schedule_selected)
        parentUnselected = AppCompatResources.getDrawable(activity, R.drawable.parent_session_unselected)
        parentSelected = AppCompatResources.getDrawable(activity, R.drawable.parent_session_selected)
        // The lock and hosted appointment icons are mutated. The selected and unselected copies
        // come from the same resource, and mutate lets each copy hold its own colour filter.
        lockUnselected =
            AppCompatResources.getDrawable(activity, R.drawable.ic_menu_locked)?.mutate()
        lockSelected =
            AppCompatResources.getDrawable(activity, R.drawable.ic_menu_locked)?.mutate()
        hostedAppointmentUnselected =
            AppCompatResources.getDrawable(activity, R.drawable.schedule_hosted_appointment_unselected)?.mutate()
        hostedAppointmentSelected =
            AppCompatResources.getDrawable(activity, R.drawable.schedule_hosted_appointment_selected)?.mutate()
        check = AppCompatResources.getDrawable(activity, R.drawable.check_simple)
        disclosureDrawable = AppCompatResources.getDrawable(activity, R.drawable.ic_disclosure)
        disclosureDrawableFilled = AppCompatResources.getDrawable(activity, R.drawable.ic_disclosure_filled)
        skipArrowUp = AppCompatResources.getDrawable(activity, R.drawable.skip_up)
        skipArrowDown = AppCompatResources.getDrawable(activity, R.drawable.skip_down)
        // The 0L values are placeholders, replaced through setParameter before each use
        getParentSession = EFApp.instance
            .daoSession
            .sessionDao
            .queryBuilder()
            .where(SessionDao.Properties.Id.eq(0L), SessionDao.Properties.IsActive.eq(true))
            .build()
        getHostedAppointmentConfigurations = EFApp.instance.daoSession.hostedAppointmentConfigurationDao
            .queryBuilder()
            .where(HostedAppointmentConfigurationDao.Properties.EventId.eq(0L))
            .build()
        getHostedAppointmentAttendees = EFApp.instance.daoSession.hostedAppointmentAttendeeDao
            .queryBuilder()
            .where(HostedAppointmentAttendeeDao.Properties.EventId.eq(0L))
            .build()
        // Roles are loaded here before the configuration filter below, which tests each
        // configuration's attendee and host role against them.
        userRoles.clear()
        userRoles.addAll(Tools.getUserRoles(event.id!!))
        appointmentConfigurations.clear()
        // This local name shadows the field. A configuration is copied into
        // this.appointmentConfigurations when either its attendee role or its host role is among
        // the user's roles.
        val appointmentConfigurations = getHostedAppointmentConfigurations?.forCurrentThread()
            ?.setParameter(0, event.id)
            ?.list()
        if (appointmentConfigurations != null) {
            for (config in appointmentConfigurations) {
                if (userRoles.contains(config.attendeeRoleId) || userRoles.contains(config.hostRoleId)) {
                    this.appointmentConfigurations.add(config)
                }
            }
        }
        controlPanel?.let {
            // Each control panel event code is matched ignoring case. FilterRemoved passes the
            // removed tag id, which is dropped from the filter panel selection before the reload.
            // Unknown codes are logged and still reload. For agenda states, loadData reads 1 as
            // only selected sessions and 0 as the full list.
            it.configure(
                { eventCode: String, passThrough: Any? ->
                    when {
                        eventCode.equals("EventDataChanged", true) -> loadData()
                        eventCode.equals("FilterPanelToggled", true) ->
                            if (filterPanelOpen) {
                                closeFilterPanel()
                            } else {
                                openFilterPanel()
                            }
                        eventCode.equals("FilterRemoved", true) -> {
                            (passThrough as? Long)?.let {
                                filterPanelAdapter?.selectedItems?.remove(it)
                                filterPanelAdapter?.notifyDataSetChanged()
                            }
                            loadData()
                        }
                        eventCode.startsWith("ApptsConfigId-", true) -> loadData()
                        else -> {
                            Timber.e("Received unrecognized event from control panel ($eventCode)")
                            loadData()
                        }
                    }
                },
                brandingColor,
                true,
                true,
                true,
                null,
                arrayListOf(
                    Pair(0, getString(R.string.ListAgendaStateLabelSelected)),
                    Pair(1, getString(R.string.ListAgendaStateLabelSelected))
                ),
                ArrayList(this.appointmentConfigurations.map {
                    // One toggle per allowed configuration. Its key, "ApptsConfigId-" plus the id,
                    // is the same key loadData passes to getCustomState. The label wraps the
                    // configuration's plural noun.
                    Pair(
                        "ApptsConfigId-" + it.id,
                        getString(
                            R.string.ApptScheduleFilterButton,
                            ApptTerminology.fromConfig(activity, it).nounTermPlural
                        )
                    )
                })
            )
        }
        // If any active session of the event already has interest level 1, the panel opens in
        // agenda state 1, so the first load shows only the user's selections.
        if (EFApp.instance.daoSession.sessionDao.queryBuilder()
                .where(
                    SessionDao.Properties.EventId.eq(event.id),
                    SessionDao.Properties.IsActive.eq(true),
                    SessionDao.Properties.InterestLevel.eq(1)
                ).count() > 0) {
            controlPanel?.setAgendaState(
                Pair(1, getString(R.string.ListAgendaStateLabelSelected))
            )
        }
    }

    /**
     * Logs a schedule view for analytics each time the fragment starts while an event is selected.
     */
    override fun onStart() {
        super.onStart()
        val event = EFApp.instance.selectedEvent ?: return
        Analytics.logView_schedule(event)
    }

    /**
     * Registers both receivers so broadcasts reach only a resumed fragment. It reapplies
     * brandingColor to the icons and jump controls on every resume, then reloads tags and data so
     * changes made elsewhere appear on return. It does nothing when there is no activity.
     */
    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        // Register event update receiver
        activity.registerReceiver(
            eventReceiver,
            IntentFilter("RD_Palermo_EventDetailsUpdated"),
            Tools.generateReceiverFlags()
        )
        // Register schedule update receiver
        activity.registerReceiver(
            scheduleReceiver,
            IntentFilter("RD_Palermo_ScheduleUpdated"),
            Tools.generateReceiverFlags()
        )
        // The selected icon variants, the check, the disclosure arrows and the skip arrows take
        // the branding colour. The unselected lock and hosted icons take DefaultAgendaToggleColor.
        selected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        parentSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        check?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureDrawableFilled?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        lockUnselected?.setColorFilter(
            ContextCompat.getColor(activity, R.color.DefaultAgendaToggleColor),
            PorterDuff.Mode.SRC_ATOP
        )
        lockSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        hostedAppointmentUnselected?.setColorFilter(
            ContextCompat.getColor(activity, R.color.DefaultAgendaToggleColor),
            PorterDuff.Mode.SRC_ATOP
        )
        hostedAppointmentSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        skipArrowUp?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        skipArrowDown?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        // The text and button backgrounds of both jump controls are tinted with the branding
        // colour on each resume.
        val brandingBackground = binding.jumpToNowTopText.background
        brandingBackground.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowBottomText.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowTopButtonBackground.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowBottomButtonBackground.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        binding.jumpToNowTopButton.setImageDrawable(skipArrowUp)
        binding.jumpToNowBottomButton.setImageDrawable(skipArrowDown)

        loadTags()
        loadData()
    }

    override fun onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when onResume returned without an activity. The catch logs the error so
        // onPause still reaches super.onPause.
        try {
            activity?.unregisterReceiver(eventReceiver)
            activity?.unregisterReceiver(scheduleReceiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no destroyed views. binding throws from here
        // until onCreateView inflates a new one.
        _binding = null
    }

    // Loads the sessions and appointments of the selected event, applies the active filters,
    // tags and search text, groups the items by date and picks the empty-state message.
    override fun loadData() {
        // Does nothing without an activity or a selected event. The list then keeps whatever it
        // showed before.
        val activity: FragmentActivity = this.getActivity() ?: return
        val activeEvent = EFApp.getInstance().selectedEvent ?: return
        val activeEventId = activeEvent.id

        val context: Context = activity
        // The formatters are retimed before any date string is built, because the grouping below
        // compares dfDate output.
        this.setTimeZone(context)
        this.shouldShowYear = Tools.shouldShowYear(activeEvent)

        //Get the user's roles
        userRoles.clear()
        // Roles are read again on every load. A role change therefore takes effect in the hidden
        // checks, the child counts and the lock icons at the next reload.
        val myRoles = Tools.getUserRoles(activeEventId!!)
        this.userRoles.addAll(myRoles)

        val sessionDao = EFApp.getInstance().daoSession.sessionDao
        val appointmentDao = EFApp.getInstance().daoSession.appointmentDao

        //Get the hosted appointment attendees
        val profile = EFAccountManager.getMyProfile(context)
        // The adapter also reads myUserId to decide whether the user hosts a hosted appointment.
        this.myUserId = profile?.id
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
        // The filter panel adapter is created by loadTags. Without it nothing is loaded and the
        // list keeps its previous contents.
        if (filterAdapter == null) {
            Timber.e("FilterPanelAdapter was null")
            return
        }
        // Passes the selected filter items to the control panel, which reports them back as
        // activeFilters further down.
        this.getControlPanel()?.setActiveFilters(filterAdapter.selectedItems.values.toList())
        val selectedEntries = filterAdapter.selectedItems.entries
        // Example: selected tags 5 and 6 in group A and tag 9 in group B give {A: [5, 6], B: [9]}.
        // This later becomes (tag 5 OR tag 6) AND tag 9. Selected items without a tag group id add
        // no tag condition.
        val distinctTagGroups = hashMapOf<Long, ArrayList<Long>>()
        /*we need to group selected tags by their groups so that only those with the same group name
         are or-ed together (items should have 1 of the tags, not all of them) */
        for (i in selectedEntries) {
            val id = i.key
            val tagItem = i.value
            val tagGroupId = tagItem.tagGroupId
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
        // Parent names come from the full, unfiltered session list. A child row can therefore show
        // its parent's name even when the parent itself is filtered out.
        this.parentSessionNames.clear()
        for (session in sessions) {
            if (session.relationshipType == "Parent") {
                this.parentSessionNames.put(session.id, session.name)
            }
        }
        // For each session with child ids, this lists its active children, keeps those
        // removeHidden allows for the user's roles, and counts the ones with interest level 1. It
        // runs one query per such session. The adapter uses the count for the parent toggle and
        // for the selected-children text.
        this.selectedChildCounts.clear()
        for (session in sessions) {
            if (!session.childSessionIds.isNullOrBlank()) {
                val children = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
                        .where(SessionDao.Properties.ParentSessionId.eq(session.id), SessionDao.Properties.IsActive.eq(true))
                        .list()
                val goodToGoChildren = Extensions.removeHidden(children, userRoles)
                selectedChildCounts.put(session.id, goodToGoChildren.count { x -> x.interestLevel == 1 })
            }
        }

        //Get their speakers
        this.sessionSpeakerNames.clear()
        val sessionIds = arrayListOf<Long>()
        // The ids are gathered in pages of 999. Each IN query below then binds at most 999 values,
        // which matches SQLite's long-standing default limit on bound parameters. Example: 2500
        // sessions give three queries of 999, 999 and 502 ids.
        val sessionPages = sessions.chunked(999)
        for (page in sessionPages) {
            sessionIds.addAll(page.map { x -> x.id })
        }
        val sessionSpeakers = arrayListOf<SessionSpeaker>()
        val sessionSpeakerPages = sessionIds.chunked(999)
        for (page in sessionSpeakerPages) {
            val pageOfSpeakers = EFApp.getInstance().daoSession.sessionSpeakerDao.queryBuilder()
                    .where(SessionSpeakerDao.Properties.SessionId.`in`(page))
                    .list()
            sessionSpeakers.addAll(pageOfSpeakers)
        }
        val speakers = arrayListOf<Speaker>()
        // The speaker queries go page by page over the session-speaker links, so each query binds
        // at most 999 speaker ids.
        val speakerPages = sessionSpeakers.chunked(999)
        for (page in speakerPages) {
            val pageOfSpeakers = EFApp.getInstance().daoSession.speakerDao.queryBuilder()
                    .where(SpeakerDao.Properties.Id.`in`(page.map { x -> x.speakerId }))
                    .list()
            speakers.addAll(pageOfSpeakers)
        }
        // For each session this joins its speakers' "given family" names with spaces; two speakers
        // give "Ann Lee Bo Kim". Only non-blank results are kept, for search matching. Both
        // filters scan every link and every speaker for every session.
        for (session in sessions) {
            val ssIds = sessionSpeakers
                    .filter { x -> x.sessionId == session.id }
                    .map { x -> x.speakerId }
            val sSpeakers = speakers.filter { x -> ssIds.contains(x.id) }
            val speakerNames = sSpeakers.joinToString(separator = " ", transform = { x -> "${x.givenName} ${x.familyName}" })
            if (!speakerNames.isNullOrBlank()) {
                this.sessionSpeakerNames.put(session.id, speakerNames)
            }
        }

        //Filter based on the state of various settings
        var queryBuilder: QueryBuilder<Session>
        // Starts from the event's active appointments whose IsHidden is null or false. The
        // configuration, notes and tag steps below add further conditions to it.
        val queryApptBuilder = appointmentDao
                .queryBuilder()
                .where(AppointmentDao.Properties.EventId.eq(activeEventId),
                        AppointmentDao.Properties.IsActive.eq(true))
                .whereOr(AppointmentDao.Properties.IsHidden.isNull(),
                        AppointmentDao.Properties.IsHidden.eq(false))
        var hasSelectedAppts = false
        val apptConfigConditions = arrayListOf<WhereCondition>()
        // Each configuration whose control panel toggle is on adds one
        // HostedAppointmentConfigurationId condition and marks that appointment types were chosen.
        for (config in this.appointmentConfigurations) {
            if (this.getControlPanel()?.getCustomState("ApptsConfigId-" + config.id) == true) {
                apptConfigConditions.add(AppointmentDao.Properties.HostedAppointmentConfigurationId.eq(config.id))
                hasSelectedAppts = true
            }
        }
        when {
            // A single condition is ANDed in directly. With two or more, greenDAO's whereOr takes
            // two conditions plus the rest as varargs. Example: configurations 3 and 7 switched on
            // give configId = 3 OR configId = 7.
            apptConfigConditions.size == 1 -> queryApptBuilder.where(apptConfigConditions[0])
            apptConfigConditions.size >= 2 -> queryApptBuilder.whereOr(apptConfigConditions[0], apptConfigConditions[1], *apptConfigConditions.drop(2).toTypedArray())
        }
        // Agenda state 1 lists only sessions with interest level 1 and leaves out Parent sessions;
        // a null relationship type counts as not Parent. Any other state starts from all active
        // sessions of the event.
        if (this.getControlPanel()?.agendaState?.first == 1) {
            queryBuilder = sessionDao
                    .queryBuilder()
                    .where(SessionDao.Properties.EventId.eq(activeEventId),
                                SessionDao.Properties.InterestLevel.eq(1), //show only selected items here
                                SessionDao.Properties.IsActive.eq(true))
                    .whereOr(SessionDao.Properties.RelationshipType.isNull(), //Agenda shouldn't show parent sessions
                                SessionDao.Properties.RelationshipType.notEq("Parent"))
        } else {
            queryBuilder = sessionDao
                    .queryBuilder()
                    .where(SessionDao.Properties.EventId.eq(activeEventId),
                            SessionDao.Properties.IsActive.eq(true))
        }
        // While any appointment configuration is switched on, sessions are limited to rows whose
        // Id is null, so the chosen appointment types decide the list.
        if (hasSelectedAppts) {
            queryBuilder.where(SessionDao.Properties.Id.isNull())
        }
        // In agenda state 0 with no search text and no selected filters, only top-level sessions
        // are listed, meaning those with a parent id of null or 0. With a search or a filter,
        // child sessions are included so they can match.
        if (this.getControlPanel()?.agendaState?.first == 0) {
            if (this.getControlPanel()?.activeSearch.isNullOrBlank() && selectedEntries.isEmpty()) {
                //find top-level parents
                queryBuilder.whereOr(SessionDao.Properties.ParentSessionId.isNull(),
                        SessionDao.Properties.ParentSessionId.eq(0L))
            }
        }
        val notesToggleState = this.getControlPanel()?.notesToggleState ?: false
        // Restricts both queries to items whose Notes differs from the empty string. In SQL this
        // comparison also excludes rows whose Notes is NULL.
        if (notesToggleState) {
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
                orConditions.size == 1 -> whereConditions.add(orConditions[0])
                // queryBuilder.or needs at least two conditions, so a group with one tag adds its
                // condition unchanged. Larger groups pass the remaining conditions as varargs.
                orConditions.size == 2 -> whereConditions.add(queryBuilder.or(orConditions[0], orConditions[1]))
                orConditions.size >= 3 -> whereConditions.add(queryBuilder.or(orConditions[0], orConditions[1], *orConditions.drop(2).toTypedArray()))
            }
        }
        when {
            // One group's condition is added by itself. Several are passed to a single where call,
            // which ANDs them, so a session must match every group.
            whereConditions.size == 1 -> {
                queryBuilder.where(whereConditions[0])
                queryApptBuilder.where(whereConditions[0])
            }
            whereConditions.size >= 2 -> {
                queryBuilder.where(whereConditions[0], *whereConditions.drop(1).toTypedArray())
                queryApptBuilder.where(whereConditions[0], *whereConditions.drop(1).toTypedArray())
            }
        }

        // Only the session query runs at this point. Appointments are added after the visibility
        // check, so that check only ever sees sessions.
        val filtered = queryBuilder.list()
        val output = ArrayList<Any>(filtered)

        //Exclude any items that should not be visible
        val excluded = arrayListOf<Any>()
        // A session is removed only when its visibility is "Hidden" in any case, it lists access
        // requirements, and none of the required roles is one of the user's roles. Example:
        // requirements ["a","b"] with roles {b} keep it, and roles {c} remove it. A blank
        // requirement list or JSON that fails to parse leaves it in.
        for (item in output) {
            val session = item as? Session
            if (session == null) {
                Timber.e("Could not cast schedule item to session")
                continue
            }
            if (session.visibility.isNullOrBlank() || !session.visibility.equals("Hidden", ignoreCase = true)) {
                continue
            }
            if (session.accessRequirements.isNullOrBlank())
                continue
            try {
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
                Timber.e(e, "Failed to check user roles against restricted item ${session.name}")
            }
        }
        output.removeAll(excluded)

        // Appointments join the list only when the control panel reports no active filters.
        // Selecting any tag filter therefore shows sessions alone.
        val allFiltersInUse = this.getControlPanel()?.activeFilters
        if (allFiltersInUse.isNullOrEmpty()) {
            output.addAll(queryApptBuilder.list())
        }

        //Apply any search criteria
        val takeLast = arrayListOf<Any>()
        // The token is trimmed before matching, so surrounding spaces typed in the search field do
        // not affect results.
        val searchToken = this.getControlPanel()?.activeSearch?.trim()
        if (!searchToken.isNullOrBlank()) {
            // Each text is matched against both the raw token and its HTML-escaped form, so "A &
            // B" also finds stored text "A &amp; B".
            val escaped = Html.escapeHtml(searchToken)
            for (item in output) {
                // A session matches when its toString() text contains the token, ignoring case.
                // Failing that, it matches when the speaker names stored for it in
                // sessionSpeakerNames contain the token.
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
                    // Every item that is not a Session is cast to Appointment. An appointment
                    // matches on its toString() text, then on the host's given or family name
                    // (only when both are present), then on the names of attendees whose
                    // appointmentId equals its apiId.
                    val i = item as Appointment
                    val firstResult: Boolean = item.toString().contains(searchToken, true) || item.toString().contains(escaped, true)
                    if (firstResult) {
                        true
                    } else {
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
                                    if (attendee.appointmentId != item.apiId)
                                        continue
                                    else if (attendee.givenName == null || attendee.familyName == null) {
                                        continue
                                    }

                                    // An attendee matches when either name contains the raw or
                                    // escaped token. The loop stops at the first match among this
                                    // appointment's attendees.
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

                // Items that match are copied to takeLast, and items that do not are left out.
                // With no search token every item is copied.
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

        // Sorting by start time comes before grouping, because the grouping loop opens a new day
        // group only when the date string changes from one item to the next.
        takeLast.sortWith(ScheduleItemsComparator())
        this.scheduleItems.clear()

        var last: String? = null
        // Consecutive items with the same dfDate string share a group: the first of each day is
        // FIRST_IN_GROUP and later ones are MIDDLE_OF_GROUP. Before each new group,
        // Tools.terminatePreviousGroupIfNecessary closes the previous one. Example: Mon 9:00, Mon
        // 11:00, Tue 10:00 give FIRST, MIDDLE, then FIRST for Tuesday.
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
            if (!(Tools.areBothNullOrEqual(last, date)))
            {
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
            val selectedId = this.adapter?.selectedId ?: -1L
            val selectedItemIsAppointment = this.adapter?.selectedItemIsAppointment ?: false
            this.adapter = ScheduleAdapter(
                    context,
                    R.layout.listitem_schedule,
                    this.scheduleItems
            )
            this.adapter?.selectedId = selectedId
            this.adapter?.selectedItemIsAppointment = selectedItemIsAppointment
            // updateFeaturedItems reads the fragment's adapter field, so it runs after
            // this.adapter has been assigned. Before that assignment it would find no adapter and
            // do nothing.
            this.adapter?.updateFeaturedItems()
            this.adapter?.lockedItemInstructions = activeEvent.lockedItemInstructions
            this.binding.listView.adapter = this.adapter
            this.reinitAdapter = false
        }
        else {
            this.adapter?.updateFeaturedItems()
            this.adapter?.notifyDataSetChanged()
        }

        // The empty message is chosen in this order: search text, then active filters, then notes
        // with agenda state 1, then notes alone, then agenda state 1, then the general message.
        // Each message replaces "[sessions]" with the event's lower-cased collective session term.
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
            // Finds the first item in sorted order whose start is strictly after now, so an item
            // that is already running is never chosen. Example: at 10:30, with items at 9:00,
            // 10:30 and 11:00, the 11:00 item is up next.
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

                if (date?.after(now) == true) {
                    this.upNextPosition = this.scheduleItems.indexOf(scheduleItem)
                    break
                }

            }
            // The up-next index is compared with the range the list currently shows. Example:
            // visible rows 4 to 9 and up next at 12 ask for the bottom button, while up next at 2
            // asks for the top button.
            val visFirst = this.binding.listView.firstVisiblePosition
            val visLast = this.binding.listView.lastVisiblePosition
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

        // Runs on both branches. On an empty list both flags keep their previous values, and on a
        // filled list they were just set above.
        this.updateJumpControlsVisibility()
    }

    /**
     * Rebuilds filterListItems with the state toggles first. Then, for each session tag group in
     * SortOrder, it adds a heading and its tags. Tags are sorted by sortLabel, or by name when
     * sortLabel is blank, ignoring case. The filter panel adapter is created on the first call and
     * only notified after that. Does nothing without an activity or a selected event.
     */
    private fun loadTags() {
        val activity = activity
        activity?.let {
            val eventId: Long = EFApp.getInstance().selectedEvent?.id ?: return
            filterListItems.clear()

            addStateTogglesToFilterList()

            val daoSession = EFApp.getInstance().daoSession
            val tagGroups = daoSession.tagGroupDao.queryBuilder()
                    .where(TagGroupDao.Properties.EventId.eq(eventId), TagGroupDao.Properties.ItemType.eq("session"))
                    .orderAsc(TagGroupDao.Properties.SortOrder)
                    .list()
            for (group in tagGroups) {
                if (group.tags.size > 0) {
                    group.tags!!.sortWith { t1: Tag, t2: Tag ->
                        val x = if (t1.sortLabel.isNullOrBlank()) t1.name else t1.sortLabel
                        val y = if (t2.sortLabel.isNullOrBlank()) t2.name else t2.sortLabel
                        x.compareTo(y, true)
                    }

                    // Include only tags used by at least one active session.
                    val tagsWithoutSessions = ArrayList<Tag>()
                    for (tag in group.tags) {
                        // Counts session-tag links for this tag whose session is active, joining
                        // on the session id. It runs one count query per tag. A tag with a count
                        // of 0 is removed from the group and never offered as a filter.
                        val sessionTagQuery = daoSession.sessionTagDao.queryBuilder().where(SessionTagDao.Properties.TagId.eq(tag.id))
                        sessionTagQuery.join(SessionTagDao.Properties.SessionId, Session::class.java, SessionDao.Properties.Id).where(SessionDao.Properties.IsActive.eq(true))
                        if (sessionTagQuery.count() == 0.toLong()) {
                            tagsWithoutSessions.add(tag)
                        }
                    }
                    group.tags.removeAll(tagsWithoutSessions)
                    // A group whose tags all lack active sessions adds neither a heading nor any
                    // rows.
                    if (group.tags.isEmpty()) {
                        continue
                    }
                    filterListItems.add(FilterListItem(group.name, FilterListItem.RowType.HEADING, null, null, null))
                    for (tag in group.tags) {
                        filterListItems.add(FilterListItem(tag.name, FilterListItem.RowType.ITEM, null, tag.id, tag.groupId))
                    }
                }
            }

            if (filterPanelAdapter == null) {
                createFilterPanelAdapter(activity, filterListItems)
            } else {
                filterPanelAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * On phones this starts SessionDetailActivity. In tablet mode it reuses the fragment tagged
     * SessionDetailFragment in detailFragmentStub by handing it the new id, or creates one when
     * none is attached. Does nothing without a selected event.
     */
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

                    // The tag lets the next call find this fragment. Any other fragment placed in
                    // detailFragmentStub under another tag replaces it, and a later session click
                    // then creates a new one.
                    fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "SessionDetailFragment")?.commit()
                }
            }
        }
    }

    /**
     * On phones this opens AccessDeniedActivity, and in tablet mode it replaces the detail pane.
     * Both show the item title, and the instructions, which may be null, as the subtitle.
     */
    private fun openAccessDeniedUI(title: String, instructions: String?) {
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

            fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "AccessDeniedFragment")?.commit()
        }
    }

    /**
     * Works like openSessionDetails for private and prearranged appointments, keyed by the local
     * appointment id. In tablet mode it uses the fragment tagged AppointmentDetailFragment.
     */
    private fun openPrivateAppointmentDetails(appointmentId: Long) {
        val event = EFApp.getInstance().selectedEvent
        if (event != null) {
            if (!EFApp.getInstance().isTabletMode) {
                val intent = Intent(activity, PersonalAppointmentDetailActivity::class.java)
                intent.putExtra("AppointmentID", appointmentId)
                intent.putExtra("ContextEventID", event.id)
                startActivity(intent)
            } else {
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
     * Opens an activity in both phone and tablet mode. userIsHost chooses between the host and the
     * attendee slot detail screen. The id passed is the appointment's API id, not its local id.
     */
    private fun openHostedAppointmentDetails(eventApiId: Long, userIsHost: Boolean) {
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

    /**
     * Writes the interest level for one session through EFApp.updateSessionFlag. Does nothing when
     * no event is selected.
     */
    private fun updateSessionSelection(sessionId: Long, interestLevel: Int) {
        val event = EFApp.getInstance().selectedEvent
        event?.let {
            EFApp.getInstance().updateSessionFlag(sessionId, event.id, interestLevel)
        }
    }

    /**
     * Sets the interest level on every active child of the parent that removeHidden keeps for the
     * user's roles, in one bulk update through EFApp.
     */
    private fun updateChildSessionsSelection(parentSessionId: Long, interestLevel: Int) {
        val event = EFApp.getInstance().selectedEvent
        event?.let {
            val childSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder().where(SessionDao.Properties.ParentSessionId.eq(parentSessionId), SessionDao.Properties.IsActive.eq(true)).list()
            val visibleChildSessions = childSessions.removeHidden(this.userRoles)
            EFApp.getInstance().bulkUpdateSessionFlags(visibleChildSessions, parentSessionId, event.id, interestLevel)
        }
    }

    /**
     * Lets the base class's search key handling open the control panel's search field.
     */
    override fun onSearchPressed() {
        controlPanel?.expandSearch()
    }

    /**
     * The menu calls this with null. It first checks that there is something to share, then shows
     * a format dialog whose positive and negative buttons call it again with HTML or plain text.
     * With a format, it merges the selected sessions (minus hidden or locked ones) with the
     * event's active appointments, sorts them, runs each through its exporter and shares the
     * result.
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

        val sessionList = Extensions.removeHiddenOrLocked(interestedSessions, userRoles)
        val appointmentList = EFApp.instance.daoSession.appointmentDao.queryBuilder()
            .where(
                AppointmentDao.Properties.EventId.eq(event.id),
                AppointmentDao.Properties.IsActive.eq(true)
            )
            .list()

        // With no selected sessions and no appointments, a toast explains this and the format
        // dialog is never shown.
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

        if (textFormat == null) {
            val fm = fragmentManager
            if (fm == null) {
                Extensions.toast(activity, R.string.ErrorFailedToExport)
            } else {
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

                // The dialog is shown under the fragment manager only when one is available.
                // Otherwise the user gets the export failure toast.
                fm.let { fm ->
                    dialog.show(fm, "YesNoDialogFragment")
                }
            }
            return
        }

        // Each exporter call receives the builder and returns the one to keep appending to, so the
        // variable is reassigned after every item.
        var schedule = StringBuilder()
        val sessionExporter = SessionExporter(activity)
        val appointmentExporter = AppointmentExporter(activity)

        val scheduleItems = ArrayList<Any>(sessionList)
        scheduleItems.addAll(appointmentList)
        Collections.sort(scheduleItems, ScheduleItemsComparator())

        // An item that fails to export is logged and skipped, and the remaining items are still
        // exported.
        for (scheduleItem in scheduleItems) {
            try {
                if (scheduleItem is Session) {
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
        // The share is logged before the chooser opens, so it is recorded even when startActivity
        // fails.
        Analytics.logEvent_shared_content(null, event, "My Schedule", "summary")

        val shareScheduleIntent = Intent()
        shareScheduleIntent.action = Intent.ACTION_SEND
        // The MIME type follows the chosen format, which lets receiving apps treat HTML output as
        // markup.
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
     * Uses the same two-step dialog flow as exportMySchedule. It shares every active session of
     * the event except those removeHiddenOrLocked drops for the user's roles, and the whole list
     * goes through one exporter call.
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
        // With nothing to export, a toast appears before any dialog.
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
            // The chooser title replaces "[sessions]" with the event's lower-cased collective
            // session term, matching the menu item's title.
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
     * Gathers sessions and exhibitors whose notes are neither null nor empty; sessions then lose
     * hidden or locked entries. If both lists are empty it shows ErrorEmptyNotebook, and it shows
     * the same toast if the exported text turns out blank. Otherwise it uses the same format
     * dialog and share flow as the other exports.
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

        // The lists can be non-empty and still export blank text, so the check is repeated after
        // export.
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
     * Looks up the event's display zone and applies it to every formatter field. List rows,
     * section headers, jump labels and exports then all show the same zone. loadData and
     * EventDataUpdateReceiver call it. Does nothing without a selected event.
     */
    private fun setTimeZone(ctx: Context) {
        val event = EFApp.instance.selectedEvent
        if (event == null) {
            return
        }

        displayTimeZone = Tools.getEventDisplayTimezone(ctx, event)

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
        // setMenu hands the inflated menu to the base class before the title below is adjusted.
        setMenu(menu)

        // Replace the "Share All Sessions" title variable
        var shareAllSessionsMenuItem: MenuItem? = menu.findItem(R.id.shareAllSessions)
        if (shareAllSessionsMenuItem != null) {
            // The title's "[sessions]" placeholder is replaced with the event's lower-cased
            // collective session term.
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
        // The add item opens the edit screen with no extras. The share items pass null, so each
        // export starts with its format dialog. Any other id goes to the superclass, and handled
        // ids return true.
        when (item.itemId) {
            R.id.add -> startActivity(
                Intent(activity, PersonalAppointmentEditActivity::class.java)
            )

            R.id.shareMySchedule -> exportMySchedule(null)
            R.id.shareAllSessions -> exportAllSessions(null)
            R.id.shareAllNotes -> exportAllNotes(null)
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Draws GroupedListItem rows backed by the fragment's scheduleItems. Besides drawing, getView
     * writes row tags that the fragment's click listener reads: id, name, appointment type, API
     * id, host flag, lock flag and instructions. selectedId and selectedItemIsAppointment mark the
     * tablet selection.
     */
    private inner class ScheduleAdapter(
        private val ctx: Context,
        private val resource: Int,
        val items: ArrayList<GroupedListItem<Any>>
    ) : ArrayAdapter<GroupedListItem<Any>>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        /**
         * Maps a session id to the name of its featured tag. updateFeaturedItems rebuilds it and
         * getView reads it for the badge.
         */
        private val featuredItems = LongSparseArray<String>()
        /**
         * Event-level fallback for locked rows whose session has no instructions of its own.
         * loadData copies it from the active event.
         */
        var lockedItemInstructions: String? = null
        var selectedItemIsAppointment: Boolean = false
        /**
         * -1 means no row is selected. It is compared with session or appointment ids according to
         * selectedItemIsAppointment.
         */
        var selectedId: Long = -1L

        /**
         * Any failure while fetching the item returns an empty FrameLayout instead of a row. Rows
         * are built inside a FrameLayout, and a recycled view of another type is replaced by an
         * empty frame.
         */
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

            val session = if (item?.item is Session) item.item as Session else null
            val appointment = if (item?.item is Appointment) item.item as Appointment else null

            val listItemView: FrameLayout
            if (convertView == null) {
                listItemView = FrameLayout(getContext())
                inflater.inflate(resource, listItemView, true)
            } else {
                listItemView = convertView as? FrameLayout ?: return FrameLayout(ctx)
            }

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

            // The holder, stored under R.id.viewHolder, spares recycled rows the findViewById
            // calls. The featured badge and arrow are tinted only when a row is first created.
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

            // Tools.setGroupedListItemViews styles the backgrounds, the divider and the top
            // padding from the item's position within its day group.
            Tools.setGroupedListItemViews(
                    item.type,
                    backgroundTop,
                    backgroundBottom,
                    divider,
                    topPadding)

            if (session != null) {
                val childSessionName = session.name
                val isParent = session.relationshipType != null && session.relationshipType == "Parent"
                var isLocked = false

                // The lock is hidden first so a recycled row does not keep the lock icon from its
                // previous item.
                Extensions.hide(lock)

                // A locked item stays locked unless the user holds one of its required roles
                if (!session.visibility.isNullOrBlank() && session.visibility.equals("Locked", true)) {
                    // A "Locked" session with blank requirements stays unlocked. If the
                    // requirement JSON fails to parse, the row stays locked, because isLocked is
                    // set to true before parsing.
                    if (!session.accessRequirements.isNullOrBlank()) {
                        isLocked = true

                        try {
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

                    // Uses the session's own instructions, or the event-level text when those are
                    // blank. The text is stored on the row for the access denied screen.
                    val lockedItemInstructions =
                            if (session.lockedItemInstructions.isNullOrBlank()) this.lockedItemInstructions else session.lockedItemInstructions

                    listItemView.setTag(R.id.locked, true)
                    listItemView.setTag(R.id.instructions, lockedItemInstructions)
                } else {
                    listItemView.setTag(R.id.locked, false)
                    listItemView.setTag(R.id.instructions, null)
                }

                // A parent shows as selected when its own level is 1 or at least one visible child
                // is selected. It shows unselected only when its level is not 1 and the child
                // count is 0 or missing. Example: level 0 with 2 selected children shows
                // parentSelected.
                if (isParent) {
                    var isIndeterminate = session.interestLevel == null || session.interestLevel != 1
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

                // The toggle carries its own id and level tags. Its click listener reads and
                // updates them, so a second tap sees the new level without the row being redrawn.
                toggle.setTag(R.id.scheduleListItemId, session.id)
                toggle.setTag(R.id.scheduleListItemIsSelected, session.interestLevel)

                Extensions.show(toggle)

                // In picker mode no toggle listener is set, so rows can be picked but their
                // selection cannot be changed.
                if (!isPickerMode) {
                    if (isParent) {
                        toggle.setOnClickListener { v ->
                            try {
                                val activity = activity
                                if (activity != null) {
                                    val id = v.getTag(R.id.scheduleListItemId) as Long
                                    val selected = v.getTag(R.id.scheduleListItemIsSelected) as Int?

                                    // As for other sessions, 1 turns the parent off and any other
                                    // value (none yet included) turns it on, matching the message
                                    // and button text, which say "Remove" only for 1.
                                    val newInterest = if (selected == 1) 0 else 1
                                    val childSelectionMsgTxt = if (selected == 1) {
                                        resources.getString(R.string.RemoveChildSessions)
                                    } else {
                                        resources.getString(R.string.AddChildSessions)
                                    }

                                    // Fills the sub-session term and the parent's name into the
                                    // confirmation text.
                                    val childSelectionMsgTxt2 =
                                            childSelectionMsgTxt.replace("[sub-sessions]", childSessionsLabelLowercase)
                                    val childSelectionMsgTxt3 = childSelectionMsgTxt2.replace(
                                            "[parentSessionName]", childSessionName)

                                    val btnText = if (selected == 1) R.string.Remove else R.string.Add

                                    val imgVw = v as ImageView
                                    val builder = AlertDialog.Builder(activity)
                                    builder.setMessage(childSelectionMsgTxt3)
                                    builder.setNegativeButton(R.string.Cancel) { _, _ -> }
                                    // A parent's change, with its children's, is applied only
                                    // when the dialog is confirmed. The drawable and the tag are
                                    // updated inside this callback, so Cancel leaves both as they were.
                                    builder.setPositiveButton(btnText, interestLevelListener(id, newInterest, imgVw))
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
                                val selected = v.getTag(R.id.scheduleListItemIsSelected) as Int?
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
                // A hosted appointment shows the hosted icon, in its unselected colour when
                // canceled. Other appointment types hide the toggle.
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

                // Clears any listener left from a session that used this recycled row, so tapping
                // an appointment's icon changes nothing.
                toggle.setOnClickListener(null)

                Extensions.hide(lock)
                listItemView.setTag(R.id.locked, false)
            }

            // Only the first or only item of a day group shows a header. The header is that item's
            // start date in the header format plus the zone label for that instant.
            if (session != null) {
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

                // A child row shows its parent's name when the parent is known. A Parent session
                // shows the collective child-session term in the branding colour. Other rows hide
                // the label.
                val parentSessionName = session.parentSessionId?.let { parentSessionNames.get(it) }

                if (parentSessionName != null && !parentSessionName.isBlank()) {
                    val text =
                            getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", parentSessionName)
                    Extensions.showText(sessionRelationship, text)
                    ContextCompat.getColor(ctx, R.color.MaterialSecondaryTextColor).let { sessionRelationship.setTextColor(it) }
                } else if (session.relationshipType == "Parent") {
                    val text = childSessionsLabel
                    Extensions.showText(sessionRelationship, text)
                    sessionRelationship.setTextColor(brandingColor)
                } else {
                    Extensions.hide(sessionRelationship)
                }

                // Builds "<date> <start> &ndash; <end> <zone>" from the display-zone formatters.
                // The end time is formatted without a date, so a session that runs past midnight
                // shows only the end time.
                val dateText = dfDate.format(session.startTime)
                val startTime = dfTime.format(session.startTime)
                val endTime = dfTime.format(session.endTime)
                // "&ndash;" is an HTML entity, so the string goes through Tools.fromHtml to render
                // as a dash. The time zone label is taken from the start time only.
                val dateTextWithTimes =
                        dateText + " " + startTime + " &ndash; " + endTime + " " + Tools.getTimeZoneLabel(displayTimeZone, session.startTime)

                date.text = Tools.fromHtml(dateTextWithTimes)
                Extensions.showText(location, session.location)

                // Each parent row queries its active children every time getView runs. The total
                // counts the children removeHidden keeps, and the selected count comes from
                // selectedChildCounts as computed in loadData.
                if (session.relationshipType == "Parent") {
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
                    // When the user hosts, the title names the first attendee record for this
                    // appointment, and falls back to the plain name when there is none. Otherwise
                    // it names the host. Organization is left out when blank, and for attendees
                    // also when it is the text "null". Canceled appointments wrap the text in the
                    // canceled string.
                    if (appointment.hostUserId.equals(myUserId, true)) {
                        val attendee = appointmentAttendees.firstOrNull { a ->
                            a.appointmentId == appointment.apiId
                        }

                        if (attendee != null) {
                            val text: String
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

            // Only the row at upNextPosition shows the marker. Its time shows the moment the row
            // was drawn, not the item's start. The branding tint applies only while an event is
            // selected.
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

            // The badge shows the featured tag name for sessions that have one. Appointment rows
            // always hide it.
            if (session != null) {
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
            // are both compared against the same selectedId, told apart by selectedItemIsAppointment.
            if (EFApp.instance.isTabletMode && !selectedItemIsAppointment && session != null && session.id != null && session.id == selectedId) {
                arrow.setImageDrawable(disclosureDrawableFilled)
            } else if (EFApp.instance.isTabletMode && selectedItemIsAppointment && appointment != null && appointment.id != null &&
                    appointment.id == selectedId) {
                arrow.setImageDrawable(disclosureDrawableFilled)
            } else {
                arrow.setImageDrawable(disclosureDrawable)
            }

            if (session != null) {
                // Session rows reset the appointment tags to null, so a recycled row does not
                // carry an appointment's type into the click listener's routing.
                listItemView.setTag(R.id.scheduleListItemId, session.id)
                listItemView.setTag(R.id.scheduleListItemName, session.name)
                listItemView.setTag(R.id.scheduleListItemAppointmentType, null)
                listItemView.setTag(R.id.scheduleListItemAppointmentApiId, null)
                listItemView.setTag(R.id.scheduleListItemAppointmentUserIsHost, null)
            } else if (appointment != null) {
                // Appointment rows store the local id for private details and the API id for
                // hosted details. A null type is stored as "PrivateAppointment", which the click
                // listener routes to the private detail screen.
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

        // Applies the chosen interest level to the session and its child sessions and updates the toggle icon.
        private fun interestLevelListener(sessionId: Long, interestLevel: Int, imgVw: ImageView) =
            DialogInterface.OnClickListener { _, _ ->
                updateSessionSelection(sessionId, interestLevel)
                // Children are updated after the parent, and the icon and tag change only after
                // both writes return. 1 is HapticFeedbackConstants.VIRTUAL_KEY, the same feedback
                // the single-session toggle uses.
                updateChildSessionsSelection(sessionId, interestLevel)
                imgVw.setImageDrawable(if (interestLevel == 1) parentSelected else parentUnselected)
                imgVw.setTag(R.id.scheduleListItemIsSelected, interestLevel)
                imgVw.performHapticFeedback(1)
            }

        /**
         * Reads the fragment's adapter field, not this instance, so it does nothing until loadData
         * has assigned it. For each session row it loads each tag by id, one load per tag, and
         * stores the first tag whose group role is exactly "featured". A failure on one tag is
         * logged and the next tag is tried.
         */
        fun updateFeaturedItems() {
            if (adapter != null && adapter!!.items != null) {
                featuredItems.clear()
                val tagDao: TagDao = EFApp.Companion.getInstance()!!.getDaoSession()!!.getTagDao()
                for (li in adapter!!.items!!) {
                    val session = li.item
                    if (session is Session) {
                        for (st in session.getTags()) {
                            val tag: Tag? = tagDao.load(st.getTagId())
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
                                    Timber.Forest.w(e, "Unable to check tag featured status");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById. getView stores it on the row
     * under R.id.viewHolder.
     */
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

            // Equal or missing dates fall through to the names, compared ignoring case after
            // trimming whitespace and control characters. Equal names return 0. hashCode decides
            // only when a name is missing, for example for items that are neither sessions nor
            // appointments. Example: two items at 9:00 named " Beta" and "alpha" sort alpha first.
            if (lhsDate != null && rhsDate != null && lhsDate != rhsDate) {
                return lhsDate.compareTo(rhsDate)
            } else if (lhsTitle != null && rhsTitle != null) {
                return lhsTitle.compareTo(rhsTitle, ignoreCase = true)
            }
            return lhs.hashCode().compareTo(rhs.hashCode())
        }
    }
}
