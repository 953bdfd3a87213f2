/*
 * Logs the user out of the Higher Logic community for one organization. onCreate picks the tenant,
 * loads its stored OAuth token and passes the token's logout URL to performLogout. performLogout
 * clears this tenant's local login state, then opens the logout URL in another app and closes the
 * screen. If there is no tenant or no token, a failure toast is shown and the screen closes before
 * anything is cleared; an exception also ends in the toast and close.
 */
package com.telrerix.eventsential.activity.hl.system

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.ActivityThriveLogoutHandlerBinding
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.ThriveCommunityPushPreferencesDao
import com.telrerix.eventsential.greendao.dao.ThriveDiscussionThreadPushPreferencesDao
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.SettingsManager
import timber.log.Timber
import java.util.HashSet

class HLOAuthLogoutActivity : OrgBaseActivity() {

    private lateinit var binding: ActivityThriveLogoutHandlerBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThriveLogoutHandlerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpStatusBar(Color.WHITE)

        // A missing extra gives 0, so only a positive id is loaded from the database; 0 or a
        // negative id falls back to the currently selected org.
        val tenantId = intent.getLongExtra("TenantID", 0L)
        val tenant = if (tenantId > 0L) EFApp.getInstance().daoSession.tenantDao.load(tenantId)
        else EFApp.getInstance().selectedOrg
        // The token is keyed by tenant id, so a null tenant goes straight to the failure branch
        // without a lookup.
        val oAuthToken = if (tenant != null) HLUserDataManager.getOAuthToken(this, tenant.id) else null
        if (tenant != null && oAuthToken != null) {
            try {
                // Parsing sits inside the try, so a bad URL and any failure inside performLogout
                // both end in the catch below.
                val logoutUri = Uri.parse(oAuthToken.logoutUrl)
                performLogout(tenant, logoutUri)
            } catch (e: Exception) {
                // Parse or logout failures are logged, the user is told, and the screen closes.
                Timber.e(e,"Failed to log user out of Higher Logic for organization ${tenant.id}")
                toast(R.string.ThriveLogoutFailed)
                finish()
            }
        } else {
            toast(R.string.ThriveLogoutFailed)
            finish()
        }
    }

    private fun performLogout(tenant: Tenant, logoutUri: Uri) {
        HLUserDataManager.clearOAuthToken(this, tenant.id)
        // Sets the Thrive notification-banner flag back to true for this tenant as part of
        // clearing its login state.
        SettingsManager.setThriveShowNotificationBanner(this, tenant.id, true)

        //remove all entries from the Thrive community push topics table
        val queryBuilder = EFApp.getInstance().daoSession.thriveCommunityPushPreferencesDao.queryBuilder()
        // Deletes only this tenant's rows. In greenDAO, executeDeleteWithoutDetachingEntities
        // removes rows from the database but leaves any entities already cached in the session in
        // place.
        queryBuilder.where(ThriveCommunityPushPreferencesDao.Properties.TenantId.eq(tenant.id)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities()
        //remove all entries from the Thrive discussion thread push topics table
        val threadQueryBuilder = EFApp.getInstance().daoSession.thriveDiscussionThreadPushPreferencesDao.queryBuilder()
        threadQueryBuilder.where(ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(tenant.id)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities()

        // Runs after both preference tables are cleared and before the logged-in org set is
        // rewritten.
        EFApp.getInstance().updateUAProperties(this)

        //remove this org from the set of Thrive logged-in orgs
        val thriveLoggedInOrgs = SettingsManager.getThriveLoggedInOrgs(this)
        val updatedSet = HashSet<Long>()
        // Copies every id except this tenant into a new set, so the stored set is replaced rather
        // than changed in place; for example, {5, 9} with tenant 5 becomes {9}, and a set without
        // the tenant is written back with the same contents.
        updatedSet.addAll(thriveLoggedInOrgs.filter { x -> tenant.id != x })
        SettingsManager.setThriveLoggedInOrgs(this, updatedSet)

        // If no app can handle the URL, startActivity throws, and the catch in onCreate shows the
        // failure toast even though the local state has already been cleared.
        startActivity(Intent(Intent.ACTION_VIEW, logoutUri))

        finish()
    }
}
