package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventAlertDetailActivity
import com.telrerix.eventsential.api.ef.AnalyticsApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentAlertsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Alert
import com.telrerix.eventsential.greendao.dao.AlertDao
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.greendao.query.QueryBuilder

import timber.log.Timber

class EventAlertsFragment : BaseFragment() {
    private var _binding: FragmentAlertsBinding? = null
    private val binding get() = _binding!!

    private var autoOpenItemId: Long? = null
    private var disableNestedScrolling = false

    private val alerts = ArrayList<GroupedListItem<Alert>>()

    private lateinit var adapter: AlertsAdapter

    private var unreadDrawable: Drawable? = null
    private var importantDrawable: Drawable? = null
    private var disclosureDrawable: Drawable? = null
    private var disclosureDrawableFilled: Drawable? = null

    private var showUnreadOnly = false

    private lateinit var receiver: AlertsUpdateReceiver

    private var displayTimeZone = TimeZone.getDefault()

    private var showUnreadButton: MenuItem? = null
    private var showAllButton: MenuItem? = null

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Overrides
    //  ----------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            autoOpenItemId = it.get("InResponseToAlertId") as? Long
            disableNestedScrolling = it.getBoolean("DisableNestedScrolling", false)
        }
        setHasOptionsMenu(true)
        receiver = AlertsUpdateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlertsBinding.inflate(inflater, container, false)
        binding.listView.isNestedScrollingEnabled = !disableNestedScrolling
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->
            unreadDrawable = AppCompatResources.getDrawable(activity, R.drawable.unread_normal)
            importantDrawable = AppCompatResources.getDrawable(activity, R.drawable.unread_urgent)
            disclosureDrawable = AppCompatResources.getDrawable(activity, R.drawable.ic_disclosure)
            disclosureDrawableFilled = AppCompatResources.getDrawable(activity, R.drawable.ic_disclosure_filled)
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.logView_announcements(EFApp.instance.selectedOrg, EFApp.instance.selectedEvent)
    }

    override fun onResume() {
        super.onResume()

        activity?.registerReceiver(receiver, IntentFilter("RD_Palermo_AlertsUpdated"), Tools.generateReceiverFlags())

        this.unreadDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        this.importantDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        this.disclosureDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        this.disclosureDrawableFilled?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        loadAlerts()
    }

    override fun onPause() {
        try {
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Data Loading
    //  ----------------------------------------------------------------------------------------------------

    private fun loadAlerts() {
        val act = activity ?: return
        val selectedEvent = EFApp.instance.selectedEvent ?: return

        displayTimeZone = Tools.getEventDisplayTimezone(act, selectedEvent)

        try {
            val event = EFApp.instance.selectedEvent ?: return
            val eventId = event.id ?: return
            val alertDao = EFApp.instance.daoSession.alertDao

            val query: QueryBuilder<Alert> = if (showUnreadOnly) {
                alertDao.queryBuilder().where(
                    AlertDao.Properties.EventId.eq(eventId),
                    AlertDao.Properties.IsActive.isNotNull,
                    AlertDao.Properties.IsActive.eq(true),
                    AlertDao.Properties.Seen.isNotNull,
                    AlertDao.Properties.Seen.eq(false)
                )
            } else {
                alertDao.queryBuilder().where(
                    AlertDao.Properties.EventId.eq(eventId),
                    AlertDao.Properties.IsActive.isNotNull,
                    AlertDao.Properties.IsActive.eq(true)
                )
            }

            val dbAlerts = ArrayList<Alert>()
            dbAlerts.addAll(query.list())

            Collections.sort(dbAlerts, AlertsComparator())

            alerts.clear()
            dbAlerts.forEach {
                alerts.add(GroupedListItem<Alert>(GroupedListItemType.MIDDLE_OF_GROUP, it))
            }

            if (alerts.size == 1) {
                alerts.single<GroupedListItem<Alert>>().type = GroupedListItemType.ONLY_ITEM_IN_GROUP
            } else if (alerts.size > 1) {
                alerts.first<GroupedListItem<Alert>>().type = GroupedListItemType.FIRST_IN_GROUP
                alerts.last<GroupedListItem<Alert>>().type = GroupedListItemType.LAST_IN_GROUP
            }

            if (alerts.size > 0) {
                if (this::adapter.isInitialized) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter = AlertsAdapter(act, R.layout.listitem_alerts, alerts)
                    binding.listView.adapter = adapter
                }

                binding.listView.setOnItemClickListener { _, view, position, _ ->
                    val itemId = view.tag as? Long
                    itemId?.let { id ->
                        if (id > 0) {
                            val selectedItem = if (this::adapter.isInitialized) {
                                adapter.getItem(position)?.item
                            } else {
                                null
                            }

                            if (EFApp.instance.isTabletMode && selectedItem != null) {
                                adapter.selectedId = id
                                adapter.notifyDataSetChanged()
                            }

                            if (selectedItem != null) {
                                openAlertDetails(id)
                            }
                        }
                    }
                }

                binding.noItems.hide()
                binding.listView.show()

                autoOpenItemIfNecessary()
            } else {
                binding.listView.hide()
                binding.noItems.show()
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught")

            val safeAct = activity
            if (safeAct != null) {
                Extensions.toast(safeAct, R.string.ErrorUnableToLoadNonspecific)
            }
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Navigation
    //  ----------------------------------------------------------------------------------------------------

    private fun autoOpenItemIfNecessary() {
        autoOpenItemId?.let { targetId ->
            try {
                for (alert in alerts) {
                    if (alert.item.id == targetId) {
                        autoOpenItemId = null

                        openAlertDetails(targetId)

                        break
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to auto-open item ID " + autoOpenItemId)
            }
        }
    }

    private fun openAlertDetails(alertId: Long) {
        val act = activity ?: return

        // Analytics
        CoroutineScope(Dispatchers.IO).launch {
            val account = EFAccountManager.getToken(act, true)
            AnalyticsApi.logAlertOpened(act, account?.authToken, alertId)
        }

        if (!EFApp.instance.isTabletMode) {
            val i = Intent(this@EventAlertsFragment.activity, EventAlertDetailActivity::class.java)
            i.putExtra("AlertID", alertId)
            startActivity(i)
        } else {
            val fragManager = fragmentManager ?: return

            val detailFragment: EventAlertDetailFragment? = fragManager.findFragmentByTag("AlertDetailFragment") as EventAlertDetailFragment?
            if (detailFragment == null) {
                val newMessageDetailFrag = EventAlertDetailFragment()
                val bundle = Bundle()
                bundle.putLong("AlertID", alertId)
                newMessageDetailFrag.arguments = bundle
                fragManager.beginTransaction().replace(R.id.detailFragmentStub, newMessageDetailFrag, "AlertDetailFragment")
                    .commit()
            } else {
                detailFragment.setAlertId(alertId)
                detailFragment.loadDetails()
            }
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - List Adapter
    //  ----------------------------------------------------------------------------------------------------

    private class AlertsViewHolder(
        val unread: ImageView,
        val important: ImageView,
        val arrow: ImageView,
        val title: TextView,
        val details: TextView,
        val backgroundTop: View,
        val backgroundBottom: View,
        val divider: View,
        val topPadding: View
    )

    private inner class AlertsAdapter(private val ctx: Context, private val resource: Int, objects: ArrayList<GroupedListItem<Alert>>) :
        ArrayAdapter<GroupedListItem<Alert>>(ctx, resource, objects) {

        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var selectedId: Long = -1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val wrapper: GroupedListItem<Alert>
            try {
                wrapper = getItem(position) ?: return RelativeLayout(ctx)
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return RelativeLayout(ctx)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return RelativeLayout(ctx)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return RelativeLayout(ctx)
            }

            val alert = wrapper.item

            val itemView: RelativeLayout
            if (convertView == null) {
                itemView = RelativeLayout(context)
                inflater.inflate(resource, itemView, true)
            } else {
                val safeView = convertView as? RelativeLayout ?: return RelativeLayout(ctx)
                itemView = safeView
            }

            val holder: AlertsViewHolder // view lookup cache stored in tag
            if (itemView.getTag(R.id.viewHolder) != null) {
                holder = itemView.getTag(R.id.viewHolder) as AlertsViewHolder
            } else {
                val unread = itemView.findViewById<ImageView>(R.id.alertUnread)
                val important = itemView.findViewById<ImageView>(R.id.alertImportant)
                val title = itemView.findViewById<TextView>(R.id.alertTitle)
                val details = itemView.findViewById<TextView>(R.id.alertDatestamp)
                val arrow = itemView.findViewById<ImageView>(R.id.selectionArrow)
                arrow.setImageDrawable(disclosureDrawable)
                val topBackground = itemView.findViewById<View>(R.id.backgroundTop)
                val bottomBackground = itemView.findViewById<View>(R.id.backgroundBottom)
                val divider = itemView.findViewById<View>(R.id.divider)
                val topPadding = itemView.findViewById<View>(R.id.topPadding)

                holder = AlertsViewHolder(unread, important, arrow, title, details, topBackground, bottomBackground, divider, topPadding)
                itemView.setTag(R.id.viewHolder, holder)
            }

            // Show or hide the correct parts (top of group, bottom of group, or both)
            Tools.setGroupedListItemViews(wrapper.type, holder.backgroundTop, holder.backgroundBottom, holder.divider, holder.topPadding)

            holder.unread.setImageDrawable(unreadDrawable)
            holder.important.setImageDrawable(importantDrawable)
            holder.arrow.setImageDrawable(disclosureDrawable)

            if (alert != null) {
                holder.title.text = alert.title

                val df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
                df.timeZone = displayTimeZone
                val time = df.format(alert.datestamp)
                val timeZoneLabel = Tools.getTimeZoneLabel(df.timeZone, alert.datestamp)
                holder.details.text = "$time $timeZoneLabel"

                if (alert.seen == true) { // nullable type
                    holder.unread.makeInvisible()
                    holder.important.hide()
                } else if (alert.isUrgent == true) { // nullable type
                    holder.important.show()
                    holder.unread.hide()
                } else {
                    holder.unread.show()
                    holder.important.hide()
                }

                itemView.tag = alert.id
            }

            if (EFApp.instance.isTabletMode) {
                if (alert != null && alert.id != null && alert.id == selectedId) {
                    holder.arrow.setImageDrawable(disclosureDrawableFilled)
                } else {
                    holder.arrow.setImageDrawable(disclosureDrawable)
                }
            } else {
                holder.arrow.setImageDrawable(disclosureDrawable)
            }

            return itemView
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Menu
    //  ----------------------------------------------------------------------------------------------------

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.alerts, menu)

        this.showUnreadButton = menu.findItem(R.id.showUnread)
        this.showAllButton = menu.findItem(R.id.showAll)

        this.showUnreadButton?.showIf(showUnreadOnly)
        this.showAllButton?.showIf(!showUnreadOnly)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.showUnread) {
            this.showUnreadOnly = false
            showUnreadButton?.isVisible = false
            showUnreadButton?.isEnabled = false
            showAllButton?.isVisible = true
            showAllButton?.isEnabled = true

            loadAlerts()

            activity?.let {
                Extensions.toast(it, R.string.ToastShowingAllItems)
            }
        } else if (item.itemId == R.id.showAll) {
            this.showUnreadOnly = true
            showUnreadButton?.isVisible = true
            showUnreadButton?.isEnabled = true
            showAllButton?.isVisible = false
            showAllButton?.isEnabled = false

            loadAlerts()

            activity?.let {
                Extensions.toast(it, R.string.ToastShowingUnreadItems)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Comparator
    //  ----------------------------------------------------------------------------------------------------

    private inner class AlertsComparator : Comparator<Alert> {
        override fun compare(lhs: Alert, rhs: Alert): Int {
            var lhsDate: Date? = lhs.datestamp
            var lhsTitle: String? = lhs.title!!.trim { it <= ' ' }.lowercase(Locale.getDefault())

            var rhsDate: Date? = rhs.datestamp
            var rhsTitle: String? = rhs.title!!.trim { it <= ' ' }.lowercase(Locale.getDefault())

            // Fall back to defaults when values are missing
            if (lhsDate == null) {
                lhsDate = Date()
            }
            if (rhsDate == null) {
                rhsDate = Date()
            }
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            if (lhsTitle == null) {
                lhsTitle = ""
            }
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            if (rhsTitle == null) {
                rhsTitle = ""
            }

            if (lhsDate != rhsDate) {
                return rhsDate.compareTo(lhsDate!!)
            } else {
                return rhsTitle.compareTo(lhsTitle)
            }
        }
    }

    //  ----------------------------------------------------------------------------------------------------
    // MARK: - Broadcast Receivers
    //  ----------------------------------------------------------------------------------------------------

    inner class AlertsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Make sure it applies to the current selected event
            val selectedEvent = EFApp.instance.selectedEvent ?: return
            val selectedEventId = selectedEvent.id ?: return

            if (activity != null && intent.getLongExtra("EventID", 0) == selectedEventId) {
                if (activity != null) {
                    val success = intent.getBooleanExtra("Success", false)
                    if (success) {
                        loadAlerts()
                    }
                }
            }
        }
    }
}
