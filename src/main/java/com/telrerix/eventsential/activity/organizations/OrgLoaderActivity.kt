/*
 * Shows a loading screen for one organization (tenant) until its details, and sometimes its
 * content, are on the device, then opens the right screen for it. Two broadcast receivers,
 * registered from onResume to onPause, flip the details and content flags that loadOrg resets or
 * sets. Every path ends in openOrg, which proceeds only once both flags are true and does so a
 * single time. The order is onCreate loads the tenant row, then onResume calls loadOrg to start or
 * skip the download, then the receivers or saved state finish it.
 */
package com.telrerix.eventsential.activity.organizations

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.system.OrgWidgetOnboardingActivity
import com.telrerix.eventsential.databinding.ActivityOnboardingLoaderBinding
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

class OrgLoaderActivity : BaseActivity() {
    private lateinit var binding: ActivityOnboardingLoaderBinding

    private lateinit var org: Tenant
    /**
     * Set from the "SchemaChangeForceUpdate" extra; when true, both the early exit in onCreate and
     * the local-data check in loadOrg are skipped, so details are always fetched again.
     */
    private var isSchemaChanged = false

    private var hasStartedLoading = false
    private var hasFinishedLoadingOrgDetails = false

    private var orgDetailsLoadedReceiver: OrgDetailsLoadCompletedReceiver? = null

    /**
     * Starts as true so that the saved-state and already-downloaded paths in onCreate can open the
     * org before loadOrg has run.
     */
    private var hasFinishedLoadingOrgContent = true
    private var orgContentLoadedReceiver: OrgContentLoadCompletedReceiver? = null
    /**
     * Kept apart from the flag above because loadOrg recomputes that flag on every resume; this
     * remembers a content broadcast already seen so a later resume does not reset the flag to
     * false.
     */
    private var hasReceivedOrgContent = false

    /**
     * Guards openOrg so a broadcast and a resume that both complete loading cannot start the
     * destination twice.
     */
    private var hasStartedOpeningOrg = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardingLoaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // A missing extra reads as 0, which load treats as an ordinary id and which normally finds
        // no row, leading to the error path below.
        val orgId = intent.getLongExtra("TenantID", 0)
        val org = EFApp.getInstance().daoSession.tenantDao.load(orgId)
        if (org == null) {
            Timber.e("Org data not found for org ID $orgId")
            toast(R.string.ErrorUnableToLoadOrg)
            finish()
            return
        }

        this.org = org
        this.isSchemaChanged = intent.getBooleanExtra("SchemaChangeForceUpdate", false)

        orgDetailsLoadedReceiver = OrgDetailsLoadCompletedReceiver()
        orgContentLoadedReceiver = OrgContentLoadCompletedReceiver()

        // If nav menu items already exist for this tenant, the org counts as downloaded and the
        // loader UI is never shown.
        if (!isSchemaChanged) {
            val tenantNavMenuItemCount = EFApp.getInstance().daoSession.tenantNavMenuItemDao.queryBuilder()
                .where(TenantNavMenuItemDao.Properties.TenantId.eq(this.org.id)).count()
            if (tenantNavMenuItemCount > 0) {
                Timber.d("Organization is already downloaded; proceeding.")

                hasFinishedLoadingOrgDetails = true
                hasFinishedLoadingOrgContent = true

                openOrg()
                return
            }
        }

        val fadeInText = ObjectAnimator.ofFloat(binding.message, View.ALPHA, 0f, 1f)
        fadeInText.interpolator = FastOutSlowInInterpolator()
        fadeInText.duration = 500

        val fadeInIcon = ObjectAnimator.ofFloat(binding.spinner, View.ALPHA, 0f, 1f)
        fadeInIcon.interpolator = FastOutSlowInInterpolator()
        fadeInIcon.duration = 500

        val animation = AnimatorSet()
        animation.play(fadeInText)
        // The spinner starts fading in 500 ms after the set starts, just as the 500 ms text fade
        // ends, so the two play one after the other.
        animation.play(fadeInIcon).after(500)
        animation.start()

        binding.spinner.indeterminateTintList = ColorStateList.valueOf(brandingColor)

        // After recreation, a load still in flight only restores the spinner and waits for the
        // receiver, while a finished load goes straight to openOrg.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("Loading", false)) {
                hasStartedLoading = true
                binding.spinner.isIndeterminate = true
                return
            }
            if (savedInstanceState.getBoolean("LoadingFinished", false)) {
                hasFinishedLoadingOrgDetails = true
                openOrg()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Receivers are registered before loadOrg so a completion broadcast sent because of that
        // call is not missed.
        registerReceiver(orgDetailsLoadedReceiver, IntentFilter("RD_Palermo_OrgLoaded"), Tools.generateReceiverFlags())
        registerReceiver(orgContentLoadedReceiver, IntentFilter("RD_Palermo_UpdateStreamUpdated"), Tools.generateReceiverFlags())

        loadOrg()
    }

    override fun onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // logged rather than allowed to crash the pause.
        try {
            unregisterReceiver(orgDetailsLoadedReceiver)
            unregisterReceiver(orgContentLoadedReceiver)
        } catch(e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only one key is written; an in-progress load takes priority, and a state with neither
        // flag writes nothing, so onCreate's restore does nothing.
        when {
            hasStartedLoading && !hasFinishedLoadingOrgDetails -> outState.putBoolean("Loading", true)
            hasFinishedLoadingOrgDetails -> outState.putBoolean("LoadingFinished", true)
        }
    }

    private fun loadOrg() {
        if (isSchemaChanged) {
            // With a forced schema update, content must always be awaited and details are
            // refetched even if local data exists.
            hasFinishedLoadingOrgContent = false

            EFApp.getInstance().fetchOrganizationDetails(org.id, null)
            binding.message.text = getString(R.string.EventLoaderIsForced)
            return
        }

        // Content has to be awaited only for Bologna orgs or orgs with a preview code
        hasFinishedLoadingOrgContent = hasReceivedOrgContent || when {
            org.hasBologna ?: false -> false
            org.previewCode.isNullOrBlank() -> true
            else -> false
        }

        // Existing nav menu items for the tenant are taken as proof that details are already
        // stored, so no fetch is started.
        val tenantNavMenuItemCount = EFApp.getInstance().daoSession.tenantNavMenuItemDao.queryBuilder()
            .where(TenantNavMenuItemDao.Properties.TenantId.eq(this.org.id)).count()
        if (tenantNavMenuItemCount > 0) {
            hasFinishedLoadingOrgDetails = true

            if (hasFinishedLoadingOrgContent) {
                openOrg()
            }
            return
        }

        // Marks a fetch as in flight so onSaveInstanceState can record "Loading".
        hasStartedLoading = true

        EFApp.getInstance().fetchOrganizationDetails(org.id, null)
    }

    private fun openOrg() {
        if (hasStartedOpeningOrg || !hasFinishedLoadingOrgDetails || !hasFinishedLoadingOrgContent) {
            return
        }

        Timber.i("Attempting to open the org")
        hasStartedOpeningOrg = true

        // The tenant is read again here rather than using the row from onCreate, so fields written
        // by the download, such as hasBologna, are seen.
        val loadedOrg = EFApp.getInstance().daoSession.tenantDao.queryBuilder()
                .where(TenantDao.Properties.Id.eq(org.id)).unique()

        val selectedTenant = EFApp.getInstance().daoSession.selectedTenantDao
            .load(org.id)

        // Widget onboarding comes first whenever no selected-tenant row exists or its flag is not
        // true; only after that does hasBologna choose between the two main screens.
        val destination = when {
            selectedTenant?.hasShownWidgetOnboarding != true -> OrgWidgetOnboardingActivity::class.java
            loadedOrg.hasBologna ?: false -> EngagefullyNextMainActivity::class.java
            else -> OldEventsActivity::class.java
        }

        EFApp.getInstance().selectedOrg = loadedOrg

        Analytics.logEvent_organization_selected(loadedOrg)
        Analytics.logEvent_organization_entered(loadedOrg)

        EFApp.getInstance().logOrganizationSessionStart()
        
        val intent = Intent(this, destination)

        intent.putExtra("TenantID", org.id)
        intent.putExtra("ContextTenantID", org.id)
        intent.putExtra("JustDownloaded", true)

        // Optional deep-link extras are copied only when present, so the destination can tell them
        // apart from defaults.
        if (this.intent.hasExtra("SelectedItemHref")) {
            intent.putExtra("SelectedItemHref", this.intent.getStringExtra("SelectedItemHref"))
        }

        if (this.intent.hasExtra("SelectedItemId")) {
            intent.putExtra("SelectedItemId", this.intent.getIntExtra("SelectedItemId", 0))
        }
        if (this.intent.hasExtra("OverrideTransition")) {
            intent.putExtra("OverrideTransition", this.intent.getStringExtra("OverrideTransition"))
        }

        startActivity(intent)
        // Finishes this activity and those below it with the same affinity, so back does not
        // return to the loader.
        finishAffinity()
    }

    inner class OrgDetailsLoadCompletedReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val orgId = intent.getLongExtra("TenantID", 0)
            // Broadcasts for other tenants are ignored; a missing id reads as 0.
            if (orgId != org.id) {
                return
            }

            Timber.i("Org details download completed (success = " + intent.getBooleanExtra("Success", false) + ")")

            when {
                intent.getBooleanExtra("Success", false) -> {
                    hasFinishedLoadingOrgDetails = true

                    if (hasFinishedLoadingOrgContent) {
                        Timber.i("Org content is already downloaded or doesn't need to be downloaded; opening org.")
                        openOrg()
                    } else {
                        Timber.i("Org content has not finished downloading; waiting.")
                    }
                }
                else -> toast(R.string.ErrorUnableToLoadOrg, Toast.LENGTH_LONG)
            }
        }
    }

    inner class OrgContentLoadCompletedReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val orgId = intent.getLongExtra("TenantID", 0)
            if (orgId != org.id) {
                return
            }

            Timber.i("Org content download completed (success = " + intent.getBooleanExtra("Success", false) + ")")

            // Content is marked finished whether or not the broadcast reports success, so a failed
            // content load still lets the org open.
            hasFinishedLoadingOrgContent = true
            hasReceivedOrgContent = true

            when {
                hasFinishedLoadingOrgDetails -> {
                    Timber.i("Org details are already downloaded; opening org.")
                    openOrg()
                }
            }
        }
    }
}
