/*
 * Lists the selected organization's announcements from the local greenDAO database in a
 * RecyclerView. loadData reads the user's roles and the organization's active alerts, filters them
 * through isAllowed and refills the alerts list that the adapter reads. It then chooses between
 * the list and the empty view. A receiver is registered in onResume and removed in onPause, and it
 * calls loadData again when alerts arrive for the selected organization.
 */
package com.telrerix.eventsential.fragment.organizations

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgAlertDetailActivity
import com.telrerix.eventsential.databinding.FragmentOrgAlertsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.greendao.dao.TenantAlertDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Tools
import org.json.JSONArray
import timber.log.Timber
import java.text.DateFormat

/**
 * The selected organization's active announcements, newest first, leaving out those restricted to
 * roles the user does not hold (their accessRequirements is a JSON array of role ids). Unseen ones
 * are marked, urgent ones stand out; a tap opens the announcement. The list follows
 * `RD_Palermo_TenantAlertsUpdated`.
 */
class OrgAlertsFragment : BaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; the receiver checks _binding before it
     * reloads.
     */
    private var _binding: FragmentOrgAlertsBinding? = null
    private val binding get() = _binding!!

    /**
     * The adapter reads this list directly. It is cleared and refilled in place, so the adapter
     * always holds the same reference.
     */
    private val alerts = ArrayList<TenantAlert>()
    private val adapter = AlertsAdapter()
    private val receiver = AlertsUpdateReceiver()
    /**
     * Both formatters use the default locale. They are created once per fragment and shared by
     * every row.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOrgAlertsBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Loading right after registering means changes made while the fragment was paused come in
        // through this fresh load, even though no broadcast was received for them.
        activity?.registerReceiver(receiver, IntentFilter(Constants.INTENT_FILTER_TENANT_ALERTS), Tools.generateReceiverFlags())
        loadData()
    }

    override fun onPause() {
        try {
            // Unregistering throws if the receiver was never registered, for example when activity
            // was null in onResume. The error is logged and the pause continues.
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister announcements receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        // With no selected organization nothing is loaded, and the list keeps what it showed
        // before.
        val org = EFApp.instance.selectedOrg ?: return
        val daoSession = EFApp.instance.daoSession
        // The role ids the user holds in this organization, with null ids skipped, collected into
        // a set for isAllowed's lookups.
        val roles = daoSession.userRoleDao.queryBuilder()
            .where(UserRoleDao.Properties.TenantId.eq(org.id)).list()
            .mapNotNull { it.roleId }
            .toSet()
        val active = daoSession.tenantAlertDao.queryBuilder()
            .where(
                TenantAlertDao.Properties.TenantId.eq(org.id),
                TenantAlertDao.Properties.IsActive.eq(true)
            )
            .orderDesc(TenantAlertDao.Properties.Timestamp)
            .list()
        alerts.clear()
        alerts.addAll(active.filter { isAllowed(it, roles) })
        adapter.notifyDataSetChanged()
        // The list shows when at least one alert passed the filter, and the no-items view shows
        // otherwise.
        binding.recyclerView.showIf(alerts.isNotEmpty())
        binding.noItems.showIf(alerts.isEmpty())
    }

    /** True when the alert names no roles, or the user holds one of them. */
    private fun isAllowed(alert: TenantAlert, roles: Set<String>): Boolean {
        // A null requirement means the alert is unrestricted, and an empty array counts the same.
        // For example, "[]" passes, while ["r1"] passes only when "r1" is among the roles. Text
        // that is not a JSON array is logged and hides the alert.
        val requirements = alert.accessRequirements ?: return true
        return try {
            val array = JSONArray(requirements)
            array.length() == 0 || (0 until array.length()).any { roles.contains(Tools.optString(array, it)) }
        } catch (e: Exception) {
            Timber.e(e, "Unreadable access requirements on announcement ${alert.id}")
            false
        }
    }

    private fun openAlert(alert: TenantAlert) {
        val activity = activity ?: return
        val intent = Intent(activity, OrgAlertDetailActivity::class.java)
        // The detail activity receives the alert id and its organization id under these extra
        // names.
        intent.putExtra("AlertID", alert.id)
        intent.putExtra("ContextTenantID", alert.tenantId)
        startActivity(intent)
    }

    private inner class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val content: TextView = itemView.findViewById(R.id.content)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val timestamp: TextView = itemView.findViewById(R.id.timestamp)
        private val unread: ImageView = itemView.findViewById(R.id.unread)
        private val important: ImageView = itemView.findViewById(R.id.important)

        fun bind(alert: TenantAlert) {
            // The listener is set again on each bind because a recycled holder is reused for other
            // alerts.
            itemView.findViewById<View>(R.id.card).setOnClickListener { openAlert(alert) }
            title.text = alert.title
            // Images are left out of the preview text.
            content.text = Tools.fromHtml((alert.text ?: "").replace(Regex("(</img>)|(<img.+?>)"), "").trim())
            // A null datestamp leaves both the date and the time text empty.
            date.text = alert.datestamp?.let { dateFormat.format(it) }
            timestamp.text = alert.datestamp?.let { timeFormat.format(it) }
            when {
                alert.seen == true -> {
                    unread.makeInvisible()
                    important.hide()
                }
                alert.isUrgent == true -> {
                    important.show()
                    important.setColorFilter(brandingColor)
                    unread.hide()
                }
                else -> {
                    unread.show()
                    unread.setColorFilter(brandingColor)
                    important.hide()
                }
            }
        }
    }

    private inner class AlertsAdapter : RecyclerView.Adapter<AlertViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlertViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.listitem_engagefullynext_alert, parent, false)
        )

        /**
         * Rows bind straight from alerts, so the list may change only together with
         * notifyDataSetChanged, as loadData does.
         */
        override fun onBindViewHolder(holder: AlertViewHolder, position: Int) = holder.bind(alerts[position])

        override fun getItemCount() = alerts.size
    }

    /** Reloads the list when the selected organization's announcements were refreshed. */
    private inner class AlertsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Broadcasts for other organizations, and broadcasts after the view is destroyed, are
            // ignored. A missing TenantID extra reads as 0.
            if (intent.getLongExtra("TenantID", 0) == EFApp.instance.selectedOrg?.id && _binding != null) {
                loadData()
            }
        }
    }
}
