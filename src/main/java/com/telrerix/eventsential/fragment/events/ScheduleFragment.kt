package com.telrerix.eventsential.fragment.events

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.collection.LongSparseArray
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentScheduleBinding
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import org.greenrobot.greendao.query.Query
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ScheduleFragment() : FilterableListFragment() {

    //region events
    inner class EventDataUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            EFApp.instance.selectedEvent?.let {
                // The EventID extra defaults to 0 when absent. Only a successful update for the
                // currently selected event is handled, and only once an adapter exists to
                // redisplay.
                if (intent.getLongExtra("EventID",0) == it.id
                        && intent.getBooleanExtra("Success",false)
                        && adapter!=null) {
                    setTimeZone(ctx)
                }
            }
        }
    }

    inner class ScheduleUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (EFApp.instance.selectedEvent != null) {
                EFApp.instance.selectedEvent?.let {
                    // Reloads only for a successful schedule update of the selected event.
                    // Broadcasts for other events are ignored.
                    if (intent.getLongExtra("EventID",0) == it.id
                            && intent.getBooleanExtra("Success",false)) {
                        loadData()
                    }
                }
            }
        }
    }
    private var eventReceiver: EventDataUpdateReceiver? = null
    private var scheduleReceiver: ScheduleUpdateReceiver? = null
    //endregion

    //region binding
    private var _binding: FragmentScheduleBinding? = null
    /**
     * Throws if _binding is null, so callbacks that can fire after the view is gone must check
     * _binding first, as the animation listeners do.
     */
    private val binding get() = _binding!!
    //endregion

    //region state
    private var isPickerMode = false
    private var disableNestedScrolling: Boolean = false
    private val scheduleItems = ArrayList<GroupedListItem<Any>>()
    /**
     * A value of -1 means there is no up-next row. Both jump controls then stay hidden, and the
     * scroll listener stops before touching visibility.
     */
    private var upNextPosition: Int = -1
    private var shouldShowJumpControlsTop = true
    private var shouldShowJumpControlsBottom = true
    //endregion

    //region accessStatus
    private val userRoles: HashSet<String> = HashSet()
    //endregion

    //region groupInfo
    private val childSessionsLabel: String = EventTerminologyHelper.getSubSessionNameCollective(EFApp.instance)
    /**
     * Lowercased with the default locale at construction time, matching the formatters below.
     */
    private val childSessionsLabelLowercase: String = childSessionsLabel.lowercase(Locale.getDefault())
    //endregion

    //region childCounts
    private val selectedChildCounts = LongSparseArray<Int>()
    private var getParentSession: Query<Session>? = null
    private val parentSessionNames = LongSparseArray<String>()
    //endregion

    //region privateAppointment
    private val sessionSpeakerNames = LongSparseArray<String>()
    //endregion

    //region hostedAppointment
    private var myUserId: String? = null
    private var getHostedAppointmentConfigurations : Query<HostedAppointmentConfiguration>? = null
    private var getHostedAppointmentAttendees: Query<HostedAppointmentAttendee>? = null
    private val appointmentConfigurations = ArrayList<HostedAppointmentConfiguration>()
    private val appointmentAttendees = ArrayList<HostedAppointmentAttendee>()
    //endregion

    //region timeZone
    private var displayTimeZone: TimeZone = TimeZone.getDefault()
    //endregion

    //region dateTimeFormatting
    private var shouldShowYear = false
    /**
     * These formatters capture the default locale when the fragment is constructed. A later locale
     * change is not reflected until the fragment is recreated.
     */
    @SuppressLint("ConstantLocale")
    private val shortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
    @SuppressLint("ConstantLocale")
    private val dfDate  = DateFormat.getDateInstance(DateFormat.MEDIUM)
    @SuppressLint("ConstantLocale")
    private val dfTime = DateFormat.getTimeInstance(DateFormat.SHORT)
    @SuppressLint("ConstantLocale")
    private val dfSectionHeader = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),"EEEdMMM"), Locale.getDefault())
    @SuppressLint("ConstantLocale")
    private val dfSectionHeaderWithYear = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),"EEEdMMMyyyy"), Locale.getDefault())
    private val dfExportDate  = DateFormat.getDateInstance(DateFormat.FULL)
    private val dfExportTime = DateFormat.getTimeInstance(DateFormat.SHORT)
    //endregion

    private fun listIsAtTop():Boolean =
        (binding.listView.childCount == 0) ||
                (binding.listView.firstVisiblePosition == 0
                        && binding.listView.getChildAt(0).top == binding.listView.paddingTop)

    /**
     * An empty list counts as being at the bottom. Otherwise the last row must be the final
     * adapter item and lie fully within the list's height.
     */
    private fun listIsAtBottom():Boolean = (binding.listView.childCount == 0) ||
                (binding.listView.lastVisiblePosition == binding.listView.count - 1
                        && binding.listView.getChildAt(binding.listView.childCount - 1).bottom <= binding.listView.height)

    private fun updateJumpControlsVisibility() {
        if (upNextPosition == -1) {
            binding.jumpToNowBottom.visibility = View.INVISIBLE
        } else if (shouldShowJumpControlsBottom) {
            if (binding.jumpToNowBottom.visibility != View.VISIBLE) {
                binding.jumpToNowBottom.visibility = View.VISIBLE
            }
        } else if (binding.listView.isLaidOut) {
            binding.listView.animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        // The fade can end after the view has been torn down, so the binding is
                        // checked before the control is touched.
                        if (_binding!=null) binding.jumpToNowBottom.visibility = View.INVISIBLE
                    }
                })
        }
        if (upNextPosition == -1) {
            binding.jumpToNowTop.visibility = View.INVISIBLE
        } else if (shouldShowJumpControlsTop) {
            if (binding.jumpToNowTop.visibility != View.VISIBLE) {
                binding.jumpToNowTop.visibility = View.VISIBLE
            }
        } else if (binding.listView.isLaidOut) {
            binding.listView.animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        if (_binding != null) binding.jumpToNowTop.visibility = View.INVISIBLE
                    }
                })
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Arguments are optional. Both flags stay false when arguments or the keys are missing.
        arguments?.let {
            isPickerMode = it.getBoolean("IsPickerMode",false)
            disableNestedScrolling = it.getBoolean("DisableNestedScrolling",false)
        }

       eventReceiver = EventDataUpdateReceiver()
       scheduleReceiver = ScheduleUpdateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        // Row data comes from view tags. A row without a Long scheduleListItemId tag, such as a
        // header, ignores the click.
        binding.listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _  ->
            (view.getTag(R.id.scheduleListItemId) as? Long)?.let { sId ->
                val name = (view.getTag(R.id.scheduleListItemName) as? String) ?: ""
                val hostAppointmentType = view.getTag(R.id.scheduleListItemAppointmentType) as? String
                val hostedAppointmentApiId = view.getTag(R.id.scheduleListItemAppointmentApiId) as? Long
                val userIsHost = view.getTag(R.id.scheduleListItemAppointmentUserIsHost) as? Boolean
                val isLocked = view.getTag(R.id.locked) as? Boolean == true
                val accessInstructionText: String? = view.getTag(R.id.instructions) as? String

                // In picker mode, a session is returned to the calling activity as SessionID and
                // SessionName, and that activity finishes. An appointment is refused with a toast
                // instead.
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
                    // Also reached when the fragment has no activity, so picker mode never falls
                    // through to the normal detail navigation.
                    return@OnItemClickListener
                }

                // The tablet highlight is updated before the lock check, so a locked row is still
                // marked as selected.
                if (EFApp.instance.isTabletMode()) {
                    adapter?.selectedId = sId
                    adapter?.selectedItemIsAppointment = !hostAppointmentType.isNullOrBlank()
                    adapter?.notifyDataSetChanged()
                }

                // A locked row opens the access-denied UI in place of its details. The instruction
                // text may be null.
                if (isLocked) {
                    openAccessDeniedUI(name, accessInstructionText)
                    return@OnItemClickListener
                }

                when {
                    // Type names are compared ignoring case. Private and prearranged appointments
                    // open the same details screen.
                    hostAppointmentType?.equals("PrivateAppointment", true) == true ->
                        openPrivateAppointmentDetails(sId)
                    hostAppointmentType?.equals("PrearrangedAppointment", true) == true ->
                        openPrivateAppointmentDetails(sId)
                    // A hosted appointment row without an API id tag does nothing on click. Any
                    // other non-blank type is treated as a session.
                    hostAppointmentType?.equals("HostedAppointment", true) == true ->
                        openHostedAppointmentDetails(hostedAppointmentApiId?:return@OnItemClickListener, userIsHost == true)
                    else -> openSessionDetails(sId)
                }
            }
        }

        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            // Decides which jump control points toward the up-next row. For example, with
            // firstVisibleItem 10 and visibleItemCount 5, an upNextPosition of 3 shows the top
            // control, 20 shows the bottom one, and 12 shows neither.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (upNextPosition == -1) {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = false
                    return
                } else if (upNextPosition < firstVisibleItem) {
                    shouldShowJumpControlsTop = true
                    shouldShowJumpControlsBottom = false
                } else if (upNextPosition > firstVisibleItem + visibleItemCount) {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = true
                } else {
                    shouldShowJumpControlsTop = false
                    shouldShowJumpControlsBottom = false
                }
                updateJumpControlsVisibility()
            }
        })
        // Nested scrolling is controlled by the DisableNestedScrolling argument read in onCreate.
        binding.listView.isNestedScrollingEnabled = !disableNestedScrolling

        binding.jumpToNowTop.setOnClickListener {
            // Both flags are cleared before scrolling so neither control is shown as pending. The
            // scroll listener sets them again as the list moves.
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

}
