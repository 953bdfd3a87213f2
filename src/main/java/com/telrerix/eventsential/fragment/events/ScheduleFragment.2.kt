package com.telrerix.eventsential.fragment.events

import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentScheduleBinding
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Tools
import org.greenrobot.greendao.query.Query
import timber.log.Timber

class ScheduleFragment : FilterableListFragment() {
    private var _binding: FragmentScheduleBinding? = null
    private var unselected: Drawable? = null
    private var selected: Drawable? = null
    private var parentUnselected: Drawable? = null
    private var parentSelected: Drawable? = null
    private var lockUnselected: Drawable? = null
    private var lockSelected: Drawable? = null
    private var hostedAppointmentUnselected: Drawable? = null
    private var hostedAppointmentSelected: Drawable? = null
    private var check: Drawable? = null
    private var disclosureDrawable: Drawable? = null
    private var disclosureDrawableFilled: Drawable? = null
    private var skipArrowUp: Drawable? = null
    private var skipArrowDown: Drawable? = null
    private var adapter: ScheduleAdapter? = null
    private var eventReceiver: EventDataUpdateReceiver? = null
    private var scheduleReceiver: ScheduleUpdateReceiver? = null
    private val userRoles = HashSet<String>()
    private val appointmentConfigurations = ArrayList<HostedAppointmentConfiguration>()
    private var getParentSession: Query<Session>? = null
    private var getHostedAppointmentConfigurations: Query<HostedAppointmentConfiguration>? = null
    private var getHostedAppointmentAttendees: Query<HostedAppointmentAttendee>? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returning here leaves the drawables and queries null, so every later use of them goes
        // through a safe call.
        val activity = activity ?: return
        val event = EFApp.instance.selectedEvent ?: return
        unselected = AppCompatResources.getDrawable(activity, R.drawable.schedule_unselected)
        selected = AppCompatResources.getDrawable(activity, R.drawable.schedule_selected)
        parentUnselected = AppCompatResources.getDrawable(activity, R.drawable.parent_session_unselected)
        parentSelected = AppCompatResources.getDrawable(activity, R.drawable.parent_session_selected)
        // Each lock drawable is mutated so it keeps its own state. Without that, the grey filter
        // on the unselected copy and the branding filter on the selected copy would overwrite each
        // other, since both come from the same resource.
        lockUnselected =
            AppCompatResources.getDrawable(activity, R.drawable.ic_menu_locked)?.mutate()
        lockSelected =
            AppCompatResources.getDrawable(activity, R.drawable.ic_menu_locked)?.mutate()
        // These are mutated for the same reason: onResume gives each one its own colour filter.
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
        // The roles are cleared before refilling so that running this again does not keep roles
        // from an earlier pass. This throws if the selected event has no id.
        userRoles.clear()
        userRoles.addAll(Tools.getUserRoles(event.id!!))
        appointmentConfigurations.clear()
        // forCurrentThread gives a query instance that is safe to use on this thread. Parameter 0
        // replaces the 0L placeholder with the event id. This local shadows the field, which is
        // written through this.appointmentConfigurations.
        val appointmentConfigurations = getHostedAppointmentConfigurations?.forCurrentThread()
            ?.setParameter(0, event.id)
            ?.list()
        if (appointmentConfigurations != null) {
            for (config in appointmentConfigurations) {
                // Only configurations where the user holds the attendee or the host role are kept.
                // Each kept one becomes a filter button below.
                if (userRoles.contains(config.attendeeRoleId) || userRoles.contains(config.hostRoleId)) {
                    this.appointmentConfigurations.add(config)
                }
            }
        }
        controlPanel?.let {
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
                        // This prefix matches the keys built for the appointment filter buttons
                        // below, for example "ApptsConfigId-" + 12. The match ignores case.
                        eventCode.startsWith("ApptsConfigId-", true) -> loadData()
                        else -> {
                            // An unknown code is logged, but the list still reloads so the view
                            // does not go stale.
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
        // If the user has marked at least one active session of this event with interest level 1,
        // the panel starts in agenda state 1.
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

    override fun onStart() {
        super.onStart()
        val event = EFApp.instance.selectedEvent ?: return
        Analytics.logView_schedule(event)
    }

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
        // Filters are reapplied on every resume, using whatever brandingColor holds at that point.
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

        val brandingBackground = binding.jumpToNowTopText.background
        brandingBackground.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowBottomText.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowTopButtonBackground.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        binding.jumpToNowBottomButtonBackground.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        // The skip arrows are set only after being tinted just above.
        binding.jumpToNowTopButton.setImageDrawable(skipArrowUp)
        binding.jumpToNowBottomButton.setImageDrawable(skipArrowDown)

        loadTags()
        loadData()
    }

    override fun onPause() {
        // unregisterReceiver throws if a receiver was never registered, for example when onResume
        // returned early. The exception is caught so that super.onPause still runs.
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
        // This drops the reference to the destroyed view hierarchy. The binding must not be used
        // between here and the next view creation.
        _binding = null
    }
}
