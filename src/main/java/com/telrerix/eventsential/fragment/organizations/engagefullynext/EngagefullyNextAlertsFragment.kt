/*
 * Shows the selected organization's active alerts from the local greenDAO database, newest first,
 * with a toggle between all alerts and only unseen ones. loadData queries the alerts, drops those
 * whose role requirements the user does not meet, fills the shared alerts list and appends a
 * sentinel row. AlertsAdapter reads that same list directly, so every change to it must be
 * followed by notifyDataSetChanged. Tapping an alert logs the open on a background coroutine and
 * starts the detail activity. Tapping the sentinel row sets isLoadingMore and asks fetchMoreAlerts
 * for older alerts, starting after the last real alert.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextAlertDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.api.ef.AnalyticsApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentEngagefullynextAlertsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.greendao.dao.TenantAlertDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.greendao.query.QueryBuilder
import org.json.JSONArray

import timber.log.Timber

class EngagefullyNextAlertsFragment : BaseFragment() {

    private var _binding: FragmentEngagefullynextAlertsBinding? = null
    private val binding get() = _binding!!
    /**
     * Alert to open once it appears in the list; 0 means none, and it is reset to 0 after opening
     * so a later reload does not open it again.
     */
    private var autoOpenItemId : Long = 0
    private var showBackArrow = false
    /**
     * Null until the toggle group first checks a button; 0 means all alerts and 1 means only
     * unseen alerts.
     */
    private var activeTab : Int? = null
    private var screenTitle : String? = null

    private var unreadDrawable : Drawable? = null
    private var importantDrawable : Drawable? = null
    private var disclosureDrawable : Drawable? = null
    private var disclosureDrawableFilled : Drawable? = null
    private var adapter : AlertsAdapter = AlertsAdapter()
    /**
     * Holds the filtered alerts plus, when any are left, one trailing load-more sentinel; the
     * adapter indexes into this list.
     */
    private var alerts : ArrayList<TenantAlert> = ArrayList()
    private var showLoadMoreIndicator = true
    /**
     * While true, the load-more row shows a spinner and loadMoreFromAPI returns at once, so
     * repeated taps cannot start a second fetch.
     */
    var isLoadingMore : Boolean = false
    var loadMoreNextPageUrl: String? = null
    /**
     * Both formats follow the device's default locale and are applied to each alert's datestamp.
     */
    private var dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private var timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The ID of an alert, if passed, will attempt to auto-open the alert
            autoOpenItemId = it.getLong("InResponseToAlertId")
            screenTitle = it.getString("Name")
            showBackArrow = it.getBoolean("ShowBackArrow", false)
        }
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEngagefullynextAlertsBinding.inflate(inflater, container, false)

        // The listener fires for the button being unchecked as well, so only the newly checked
        // button acts. Switching from all to unread reports all as unchecked (ignored), then
        // unread as checked, which sets activeTab to 1 and reloads.
        binding.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            activeTab = if (checkedId == R.id.all) 0 else 1
            loadData()
        }

        binding.back.setOnClickListener {
            activity?.finish()
        }
        binding.noItemsIcon.setColorFilter(getBrandingColor())
        return binding.root
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fragmentActivity = activity ?: return
        // Drawables are loaded here once; they are tinted with the branding color on each resume.
        unreadDrawable = AppCompatResources.getDrawable(fragmentActivity, R.drawable.unread_normal)
        importantDrawable = AppCompatResources.getDrawable(fragmentActivity, R.drawable.unread_urgent)
        disclosureDrawable = AppCompatResources.getDrawable(fragmentActivity, R.drawable.ic_disclosure)
        disclosureDrawableFilled = AppCompatResources.getDrawable(fragmentActivity, R.drawable.ic_disclosure_filled)
    }

    override fun onStart() {
        super.onStart()
        val org = EFApp.instance.selectedOrg
        if (org != null) Analytics.logView_announcements(org, null)
    }

    override fun onResume() {
        super.onResume()
        val fragmentActivity = activity ?: return
        unreadDrawable?.setColorFilter(getBrandingColor(), PorterDuff.Mode.SRC_ATOP)
        importantDrawable?.setColorFilter(getBrandingColor(), PorterDuff.Mode.SRC_ATOP)
        disclosureDrawable?.setColorFilter(getBrandingColor(), PorterDuff.Mode.SRC_ATOP)
        disclosureDrawableFilled?.setColorFilter(getBrandingColor(), PorterDuff.Mode.SRC_ATOP)

        // A title passed in the arguments wins over the default tab label.
        binding.title.text = screenTitle ?: getString(R.string.EngagefullyNextTabAlerts)
        if (showBackArrow) {
            Extensions.show(binding.back)
            // With the back arrow visible the title needs no start padding; without it the title
            // gets 16dp so it does not touch the edge.
            binding.title.setPaddingRelative(0, binding.title.paddingTop, binding.title.paddingEnd, binding.title.paddingBottom)
        }
        else {
            Extensions.hide(binding.back)
            binding.title.setPaddingRelative(Tools.convertDipsIntoPx(fragmentActivity, 16), binding.title.paddingTop, binding.title.paddingEnd, binding.title.paddingBottom)
        }

        // On the first resume, checking the all button runs the toggle listener, which sets
        // activeTab to 0; later resumes keep the chosen tab and reload from the database.
        if (activeTab == null) binding.toggleGroup.check(R.id.all)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view tree can be released; the binding getter throws if the view is used
        // after this.
        _binding = null
    }

    override fun loadData() {
        val fragmentActivity = activity ?: return
        val org = EFApp.instance.selectedOrg ?: return
        // The layout manager and adapter are attached on the first load only.
        if (binding.recyclerView!!.adapter == null) {
            binding.recyclerView!!.layoutManager = LinearLayoutManager(fragmentActivity)
            binding.recyclerView!!.adapter = adapter
        }
        try {
            val dao = EFApp.instance.daoSession.tenantAlertDao
            val query: QueryBuilder<TenantAlert>
            // Null and 0 both select every active alert; only 1 adds the seen equals false
            // condition, so an alert whose seen flag is null is left out of the unread tab.
            query = if (activeTab == null || activeTab != 1) {
                dao.queryBuilder()
                        .where(TenantAlertDao.Properties.TenantId.eq(org.id),
                                TenantAlertDao.Properties.IsActive.isNotNull(),
                                TenantAlertDao.Properties.IsActive.eq(true))
                        .orderDesc(TenantAlertDao.Properties.Timestamp)
            }
            else {
                dao.queryBuilder()
                        .where(TenantAlertDao.Properties.TenantId.eq(org.id),
                                TenantAlertDao.Properties.IsActive.isNotNull(),
                                TenantAlertDao.Properties.IsActive.eq(true),
                                TenantAlertDao.Properties.Seen.isNotNull(),
                                TenantAlertDao.Properties.Seen.eq(false))
                        .orderDesc(TenantAlertDao.Properties.Timestamp)
            }

            // Get all attendee/user roles for this tenant so we can filter for access-gated items.
            val userRoles: MutableSet<String> = HashSet()
            for (userRole in EFApp.instance.daoSession.userRoleDao.queryBuilder()
                    .where(UserRoleDao.Properties.TenantId.eq(org.id)).list()) {
                userRoles.add(userRole.roleId)
            }

            // Filter alerts for only items that are not access gated.
            val dbAlerts = ArrayList<TenantAlert>()
            dbAlerts.addAll(query.list())
            alerts.clear()
            // An alert is kept when it has no requirements, an empty array, or at least one
            // required role the user holds. With requirements ["a","b"] and user roles {"b"}, the
            // loop matches at index 1 and keeps the alert.
            dbAlerts.forEach {
                // accessRequirements is a JSON-encoded list of required role IDs
                if (it.accessRequirements != null) {
                    val requirements = JSONArray(it.accessRequirements)
                    if (requirements.length() > 0) {
                        var hasAccess = false
                        for (i in 0 until requirements.length()) {
                            val requiredRole = Tools.optString(requirements, i)
                            if (userRoles.contains(requiredRole)) {
                                hasAccess = true
                                break
                            }
                        }
                        if (!hasAccess) {
                            // User does not have any matching required roles
                            return@forEach
                        }
                    }
                }
                alerts.add(it)
            }
            // The sentinel is appended only after at least one real alert, so a fully filtered
            // list shows the empty state instead of a lone load-more row.
            showLoadMoreIndicator = alerts.isNotEmpty()
            if (showLoadMoreIndicator) {
                // Placeholder item rendered as the "load more" row
                alerts.add(TenantAlert(
                    Constants.LOAD_MORE_LONG,
                    null, null, null,
                    null, null, null,
                    null, null, null, null))
            }

            if (alerts.size > 0) {
                adapter.notifyDataSetChanged()
                Extensions.hide(binding.noItemsIcon)
                Extensions.hide(binding.noItemsText)
                Extensions.show(binding.recyclerView)
                autoOpenItemIfNecessary()
            }
            else {
                Extensions.hide(binding.recyclerView)
                Extensions.show(binding.noItemsIcon)
                Extensions.show(binding.noItemsText)
            }

            // Update unread badge count
            if (fragmentActivity is EngagefullyNextMainActivity) {
                val mainActivity = fragmentActivity as? EngagefullyNextMainActivity
                if (mainActivity != null) {
                    // The sentinel is skipped, and a null seen flag counts as unread. Three alerts
                    // with one seen, plus the sentinel, give a count of 2.
                    var unreadAlerts = 0
                    alerts.forEach {
                        // Skip "load more"
                        if (it.id != null && it.id == Constants.LOAD_MORE_LONG) return@forEach
                        if (it.seen != null && it.seen) return@forEach
                        ++unreadAlerts
                    }
                    // The badge is shown only when the count is above zero.
                    mainActivity.setTabBarBadge(R.id.alerts, unreadAlerts > 0, unreadAlerts)
                }
            }
        }
        catch (ex: Exception) {
            // Any failure, including a JSONException from malformed accessRequirements, ends here
            // with a log entry and a toast.
            Timber.e(ex, "Exception caught")
            activity?.let { Extensions.toast(it, R.string.ErrorUnableToLoadNonspecific) }
        }
    }

    private fun loadMoreFromAPI() {
        val fragmentActivity = activity ?: return
        val org = EFApp.instance.selectedOrg ?: return
        if (isLoadingMore) return
        if (alerts.isEmpty()) return
        // The sentinel is appended only when a real alert exists, so a single-entry list cannot
        // hold a real alert to page from.
        if (alerts.size == 1) {
            Timber.e("Unexpected state: list contained one item.")
            return
        }
        // The last entry is the sentinel, so size minus 2 is the oldest real alert; with five
        // entries this is index 3.
        val lastItem = alerts[alerts.size - 2]
        // The timestamp acts as the paging cursor, and a missing one becomes 0, which stops the
        // request.
        val cursor = lastItem.timestamp ?: 0L
        if (cursor == 0L) {
            Timber.e("Could not load more alerts; cursor is invalid.")
            return
        }
        isLoadingMore = true
        adapter.notifyDataSetChanged()

        // The fetch runs on the IO dispatcher, off the main thread, and receives the last real
        // alert and this fragment.
        CoroutineScope(Dispatchers.IO).launch {
            fetchMoreAlerts(fragmentActivity, org, lastItem, this@EngagefullyNextAlertsFragment)
        }
    }

    /**
     * Iterates all items currently within the result set and calls openAlert if one matches
     * the autoOpenItemId.
     */
    private fun autoOpenItemIfNecessary() {
        if (autoOpenItemId == 0L) return
        try {
            alerts.forEach {
                if (it.id != null && it.id == autoOpenItemId) {
                    // Cleared before opening so that the reload on returning from the detail
                    // screen does not reopen the same alert.
                    autoOpenItemId = 0
                    openAlert(it.id)
                    return
                }
            }
        }
        catch (ex: Exception) {
            Timber.e(ex, "Failed to auto-open item ID $autoOpenItemId")
        }
    }

    private fun openAlert(id: Long) {
        val fragmentActivity = activity ?: return
        val org = EFApp.instance.selectedOrg ?: return


        // The open is logged on the IO dispatcher and the detail screen starts without waiting for
        // the call to finish.
        CoroutineScope(Dispatchers.IO).launch {
            AnalyticsApi.logAlertOpened(
                fragmentActivity, EFAccountManager.getToken(fragmentActivity, true)?.authToken, id
            )
        }

        val intent = Intent(activity, EngagefullyNextAlertDetailActivity::class.java)
        // The detail activity receives the alert ID and the tenant it belongs to as intent extras.
        intent.putExtra("AlertID", id)
        intent.putExtra("ContextTenantID", org.id)
        startActivity(intent)
    }

    private inner class AlertsAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // The view type comes from getItemViewType, which marks the sentinel row.
            if (viewType == Constants.ENGAGEFULLY_NEXT_ALERTS_LOAD_MORE/* Load More */) {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.listitem_engagefullynext_alert_view_more, parent, false)
                return LoadMoreViewHolder(view)
            }
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_engagefullynext_alert, parent, false)
            return AlertViewHolder(view)
        }

        override fun getItemViewType(position: Int): Int {
            val alert = alerts[position]
            // The last item is a "load more" indicator
            return if (alert.id == null || alert.id != Constants.LOAD_MORE_LONG) Constants.ENGAGEFULLY_NEXT_ALERTS_ITEM
            else Constants.ENGAGEFULLY_NEXT_ALERTS_LOAD_MORE
        }

        override fun getItemCount(): Int {
            return alerts.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindResult(alerts[position])
        }
    }

    private abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bindResult(item: TenantAlert)
    }

    private inner class AlertViewHolder(itemView: View) : ItemViewHolder(itemView) {

        var card : CardView
        var title : TextView
        var content : TextView
        var date : TextView
        var timestamp : TextView
        var unread : ImageView
        var important : ImageView

        init {
            card = itemView.findViewById(R.id.card)
            title = itemView.findViewById(R.id.title)
            content = itemView.findViewById(R.id.content)
            date = itemView.findViewById(R.id.date)
            timestamp = itemView.findViewById(R.id.timestamp)
            unread = itemView.findViewById(R.id.unread)
            important = itemView.findViewById(R.id.important)
        }

        override fun bindResult(item: TenantAlert) {
            // The click listener is set on every bind because recycled holders move between
            // alerts.
            card.setOnClickListener { openAlert(item.id) }
            title.text = item.title
            // Removes <img> tags from body text
            content.text = Tools.fromHtml(item.text.replace(Regex("(<(/)img>)|(<img.+?>)"), "").trim())
            // The same datestamp fills both the date and the time labels.
            date.text = dateFormat.format(item.datestamp)
            timestamp.text = timeFormat.format(item.datestamp)
            // A seen alert hides both markers, with unread made invisible so it still takes up
            // space; an unseen urgent alert shows the important marker; any other unseen alert
            // shows the unread marker. Both markers are tinted with the branding color.
            if (item.seen != null && item.seen) {
                // Already opened
                Extensions.makeInvisible(unread)
                Extensions.hide(important)
            }
            else if (item.isUrgent != null && item.isUrgent) {
                Extensions.show(important)
                important.setColorFilter(getBrandingColor())
                Extensions.hide(unread)
            }
            else {
                Extensions.show(unread)
                unread.setColorFilter(getBrandingColor())
                Extensions.hide(important)
            }
        }
    }

    private inner class LoadMoreViewHolder(itemView: View) : ItemViewHolder(itemView) {

        var card : CardView
        val label: TextView
        val spinner: ProgressBar

        init {
            card = itemView.findViewById(R.id.card)
            label = itemView.findViewById(R.id.label)
            spinner = itemView.findViewById(R.id.spinner)
        }

        override fun bindResult(item: TenantAlert) {
            // While a fetch is running the label and click handling give way to the spinner; the
            // isLoadingMore check in loadMoreFromAPI still blocks taps on a listener that was set
            // before the fetch began.
            if (isLoadingMore) {
                Extensions.show(spinner)
                Extensions.hide(label)
            }
            else {
                card.setOnClickListener { loadMoreFromAPI() }
                Extensions.show(label)
                Extensions.hide(spinner)
            }
        }
    }
}
