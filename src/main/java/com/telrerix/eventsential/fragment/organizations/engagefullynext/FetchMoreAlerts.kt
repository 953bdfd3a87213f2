package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Loads announcements older than [lastItem] for the alerts tab. The API sends an organization's
 * announcements with its details, so this refreshes them; when the refresh reports back
 * (`RD_Palermo_TenantAlertsUpdated` for [org]) the fragment's loading state ends and its list is
 * rebuilt from the database.
 */
internal suspend fun fetchMoreAlerts(
    activity: FragmentActivity,
    org: Tenant,
    lastItem: TenantAlert,
    fragment: EngagefullyNextAlertsFragment
) {
    val orgId = org.id ?: return
    Timber.d("Fetching announcements of organization $orgId older than ${lastItem.timestamp}")
    withContext(Dispatchers.Main) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.getLongExtra("TenantID", 0) != orgId) return
                try {
                    activity.unregisterReceiver(this)
                } catch (e: Exception) {
                    Timber.w(e, "Announcements receiver was already unregistered")
                }
                fragment.isLoadingMore = false
                if (fragment.view != null) {
                    fragment.loadData()
                }
            }
        }
        activity.registerReceiver(receiver, IntentFilter(Constants.INTENT_FILTER_TENANT_ALERTS), Tools.generateReceiverFlags())
    }
    EFAccountManager.fetchOrganizationAnnouncements(activity, orgId)
}
