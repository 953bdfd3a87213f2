/*
 * Decides at startup which screen the app opens and then finishes itself. onCreate parses the
 * launch intent: magic-link, integrated-login and OAuth-callback URIs, a URI ending in an
 * organization ID, and four extras. onResume registers two broadcast receivers, makes sure TLS is
 * usable (updating the security provider through Play Services if needed), then refreshes the
 * organization catalog. Bootstrapping waits until finishedLoading is true, which happens when
 * active tenants are already stored or when the tenant-update broadcast arrives. beginBootstrap
 * checks the install referrer first, then follows a fixed priority of routes, each of which starts
 * another activity or a confirmation dialog.
 */
package com.telrerix.eventsential.activity.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.app.TaskStackBuilder
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginExternalWebAuthVerifyActivity
import com.telrerix.eventsential.activity.account.AccountLoginMagicLinkVerifyActivity
import com.telrerix.eventsential.activity.account.WelcomeActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.hl.system.HLOAuthLoginHandlerActivity
import com.telrerix.eventsential.activity.organizations.OldEventsActivity
import com.telrerix.eventsential.activity.organizations.OnboardingConfirmActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.auth.ExternalAuthDataManager
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.ActivityApploaderBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import timber.log.Timber

/**
 * The loader screen is shown only until a route is chosen; every launch helper below ends with
 * finish() after starting its target.
 */
class AppLoaderActivity : BaseActivity() {

    private lateinit var binding: ActivityApploaderBinding

    /**
     * Zero means the extra was absent, because 0 is the default passed to getLongExtra;
     * beginBootstrap tests these values with != 0L and > 0.
     */
    private var intentTenantId: Long = 0
    private var intentEventId: Long = 0
    private var intentSelectedMenuItem: String? = null
    private var intentForceUpdate: Boolean = false
    /**
     * Set from a URI ending in an ID or from the install referrer; while it is nonzero, later
     * referrer checks are skipped and the launcher route is taken.
     */
    private var appLauncherTenantId: Long = 0
    private var appLauncherMagicLinkCode: String? = null
    /**
     * Null when the "o" query parameter is missing or not numeric, because it is parsed with
     * toLongOrNull; the same applies to the event ID below.
     */
    private var appLauncherMagicLinkOrgId: Long? = null
    private var appLauncherMagicLinkEventId: Long? = null
    private var appLauncherExternalAuthOrgId: Long? = null
    private var appLauncherExternalAuthQueryParams: String? = null
    private var hlLaunchOAuthCode: String? = null
    /**
     * Gate for beginBootstrap. TenantUpdateReceiver only bootstraps while this is false, so the
     * broadcast does not start a second bootstrap once loadTenantData has started one.
     */
    private var finishedLoading: Boolean = false
    /**
     * Re-entry guard for tryOAuthLogin; it is set and cleared within the same synchronous call.
     */
    private var isPerformingHLOAuthLogin = false
    /**
     * True only while beginBootstrap runs checkInstallReferrer, so a referrer found then only
     * records appLauncherTenantId and the bootstrap chain routes with it.
     */
    private var isCheckingReferrerForBootstrap = false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        Timber.v("Starting up...")

        binding = ActivityApploaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tapping the screen retries the catalog refresh and the local active-tenant check, which
        // can start bootstrapping.
        binding.container.setOnClickListener { _ -> loadTenantData() }

        // The receivers are created here but registered in onResume and unregistered in onPause,
        // so broadcasts are handled only while this screen is in the foreground.
        tenantUpdateReceiver = TenantUpdateReceiver()
        installReferrerReceiver = InstallReferrerReceiver()

        //check for intent data
        val intent = intent
        if (intent != null) {
            if (intent.data != null) {
                val dataUriString: String = intent.data.toString()
                // The checks run in order, so a URI containing "/magic-link/" is never treated as
                // a trailing-ID launcher link. The first two checks ignore case; the scheme check
                // below is case-sensitive.
                if (dataUriString.contains("/magic-link/", true)) {
                    //actually a launch by an appLauncher link; is it an magic link?
                    try {
                        val dataUri = Uri.parse(dataUriString)
                        // For a URI path of /magic-link/abc with query o=12&e=34, the code is
                        // "abc", the org ID is 12 and the event ID is 34.
                        appLauncherMagicLinkCode = dataUri.lastPathSegment
                        val dataUriOrgId = dataUri.getQueryParameter("o")
                        appLauncherMagicLinkOrgId = if (dataUriOrgId !== null) dataUriOrgId.toLongOrNull() else null
                        val dataUriEventId = dataUri.getQueryParameter("e")
                        appLauncherMagicLinkEventId = if (dataUriEventId !== null) dataUriEventId.toLongOrNull() else null
                        Timber.d("Parsed magic link: code present %s, orgId %s, eventId %s", appLauncherMagicLinkCode != null, appLauncherMagicLinkOrgId, appLauncherMagicLinkEventId)
                    } catch (ex: Exception) {
                        Timber.e(ex, "Failed to parse magic link from launcher intent")
                    }
                } else if (dataUriString.contains("/integrated-login/", true)) {
                    //actually a launch by an external auth callback; parse it
                    try {
                        val dataUri = Uri.parse(dataUriString)
                        // The org ID is the last path segment. The raw query string is kept whole
                        // and forwarded unparsed as the "Query" extra.
                        appLauncherExternalAuthOrgId = dataUri.lastPathSegment?.toLongOrNull()
                        appLauncherExternalAuthQueryParams = dataUri.query
                        Timber.d("Parsed external login integration callback: orgId %s, query params present %s", appLauncherExternalAuthOrgId, appLauncherExternalAuthQueryParams != null)
                    } catch (ex: Exception) {
                        Timber.e(ex, "Failed to parse integrated login link from launcher intent")
                    }
                } else if (dataUriString.startsWith("engagefully-thrive-express")) {
                    //possibly a launch by an OAuth callback; parse it
                    try {
                        val dataUri = Uri.parse(dataUriString)
                        // Only the code is kept for bootstrapping; the error parameter is logged
                        // and otherwise dropped.
                        hlLaunchOAuthCode = dataUri.getQueryParameter("code")
                        val hlLaunchOAuthError = dataUri.getQueryParameter("error")
                        Timber.d("Parsed Higher Logic OAuth launch URL: code present %s, error %s", hlLaunchOAuthCode != null, hlLaunchOAuthError)
                    } catch (ex: Exception) {
                        Timber.e("Failed to parse Higher Logic OAuth launch metadata from launcher intent")
                    }
                } else {
                    //possibly a launch from an AppLauncher; parse it
                    try {
                        val dataUriToks = dataUriString.split("/").dropLastWhile { it.isEmpty() }.toTypedArray() //the last token should be the organization ID
                        appLauncherTenantId = dataUriToks[dataUriToks.size - 1].toLong()
                        Timber.d("Launching with organization ID from launcher intent: %s", appLauncherTenantId)
                    } catch (ex: Exception) {
                        Timber.e(ex, "Failed to parse organization ID from launcher intent")
                    }
                }
            }
            // Each extra is removed right after it is read, so later reads of this intent return
            // the defaults. The data URI itself is left in place.
            intentTenantId = intent.getLongExtra("TenantID", 0)
            intent.removeExtra("TenantID")
            intentEventId = intent.getLongExtra("EventID", 0)
            intent.removeExtra("EventID")
            intentSelectedMenuItem = intent.getStringExtra("SelectedItemHref")
            intent.removeExtra("SelectedItemHref")
            intentForceUpdate = intent.getBooleanExtra("ForceUpdate", false)
            intent.removeExtra("ForceUpdate")
        }
    }

    override fun onResume() {
        super.onResume()

        // Registration here is paired with the unregistration in onPause, so each foreground
        // period holds exactly one registration of each receiver.
        registerReceiver(tenantUpdateReceiver, IntentFilter("RD_Palermo_TenantsUpdated"), Tools.generateReceiverFlags())
        registerReceiver(installReferrerReceiver, IntentFilter("RD_Palermo_InstallReferrerUpdated"), Tools.generateReceiverFlags())

        // Clears any previously selected event before routing; launchRestoredState sets it again
        // when it restores an event.
        EFApp.getInstance().selectedEvent = null

        // With TLS supported, loading starts at once. Otherwise the provider update runs
        // asynchronously and this listener rechecks TLS support before either loading or showing
        // the fatal TLS screen.
        if (EFApp.getInstance().deviceSupportsRequiredTLSVersions(true)) {
            loadTenantData()
        } else {
            Timber.d("Attempting to update device's security provider via Google Play Services...")
            ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                    Timber.d("Security provider is up-to-date.")
                    if (EFApp.getInstance().deviceSupportsRequiredTLSVersions(true)) {
                        loadTenantData()
                    } else {
                        Timber.e("Device still doesn't appear to support the required TLS versions after updating the security provider!")
                        displayFatalTLSError()
                    }
                }
                override fun onProviderInstallFailed(code: Int, intent: Intent?) {
                    val availability = GoogleApiAvailability.getInstance()

                    Timber.e("Failed to update the security provider: error code " + code)
                    // For errors the user can resolve, Play Services shows its own dialog with
                    // request code 1, and cancelling that dialog leads to the fatal TLS screen.
                    if (availability.isUserResolvableError(code)) {
                        availability.showErrorDialogFragment(this@AppLoaderActivity, code, 1) { _ -> displayFatalTLSError() }
                    } else {
                        //Not a Google Play issue, so just give up
                        displayFatalTLSError()
                    }
                }
            })
        }
    }

    override fun onPause() {
        // Unregistering is wrapped in try/catch so that an exception from it is logged rather than
        // propagated out of onPause.
        try {
            unregisterReceiver(tenantUpdateReceiver)
            unregisterReceiver(installReferrerReceiver)

        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }

        super.onPause()
    }

    private var tenantUpdateReceiver: TenantUpdateReceiver? = null

    /**
     * Reacts to the tenant-update broadcast by marking loading finished and bootstrapping, but
     * only the first time for this instance.
     */
    inner class TenantUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            //set flag, and see if we can start bootstrapping the app
            if (!finishedLoading) {
                finishedLoading = true
                beginBootstrap()
            }
        }
    }

    private var installReferrerReceiver: InstallReferrerReceiver? = null

    /**
     * Re-reads the stored referrer whenever the referrer-update broadcast arrives;
     * checkInstallReferrer decides whether to launch from it.
     */
    inner class InstallReferrerReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            checkInstallReferrer()
        }
    }

    /**
     * Starts FatalErrorActivity with the TLS error key and finishes this activity, so the user
     * cannot return to the loader.
     */
    private fun displayFatalTLSError() {
        val errorIntent = Intent(this, FatalErrorActivity::class.java)
        errorIntent.putExtra("Error", "FatalErrorTLSUnsupported")
        startActivity(errorIntent)
        this.finish()
    }

    /**
     * The catalog refresh always starts. Bootstrapping starts here only if at least one active
     * tenant is stored; otherwise it waits for TenantUpdateReceiver. Because this method sets
     * finishedLoading without checking it first, each call can bootstrap again.
     */
    private fun loadTenantData() {
        //refresh the organization catalog
        EFApp.getInstance().fetchOrganizationCatalog(applicationContext, null)

        //active organizations are already stored locally; start bootstrapping
        if (EFApp.getInstance().daoSession.tenantDao.queryBuilder().where(TenantDao.Properties.IsActive.eq(true)).count() > 0) {
            finishedLoading = true
            beginBootstrap()
        }
    }

    /**
     * Picks exactly one route. The order is OAuth login, magic link, external auth, launcher or
     * referrer organization, intent event, intent tenant, last viewed state, and finally the
     * welcome screen.
     */
    private fun beginBootstrap() {
        if (!finishedLoading) {
            return
        }

        // Do the Install Referrer check first; we prioritize launching with an organization ID from the referrer URL
        // over any previous selection by the user.
        isCheckingReferrerForBootstrap = true
        checkInstallReferrer()
        isCheckingReferrerForBootstrap = false

        val lastViewedTenantId = SettingsManager.getLastViewedTenant(this)
        var lastViewedEventId = SettingsManager.getLastViewedEvent(this)
        // An intent naming only a tenant clears a stale last-viewed event. With intentTenantId 5,
        // intentEventId 0 and last event 9, the stored event is reset to 0 and the route becomes
        // launchRestoredState(5, 0, href).
        if (intentTenantId != 0L && intentEventId == 0L && lastViewedEventId != 0L) {
            SettingsManager.setLastViewedEvent(this, 0)
            lastViewedEventId = 0L
        }

        val hlOAuthOrgId = HLUserDataManager.getOAuthOrgId(this)
        val hlOAuthCodeToReceive = hlLaunchOAuthCode
        val hlOAuthCodeChallenge = HLUserDataManager.getOAuthCodeChallenge(this, hlOAuthOrgId)

        // OAuth login is attempted only when the launch URI supplied a code and a code challenge
        // is stored for the stored OAuth org; both are tested with isNullOrBlankOrStrNull.
        if (!Extensions.isNullOrBlankOrStrNull(hlOAuthCodeToReceive) && !Extensions.isNullOrBlankOrStrNull(hlOAuthCodeChallenge)) {
            //try OAuth login
            tryOAuthLogin(hlOAuthOrgId, hlOAuthCodeToReceive, hlOAuthCodeChallenge)
        } else {
            val loginUrlCode = appLauncherMagicLinkCode
            val externalAuthQueryParams = appLauncherExternalAuthQueryParams
            if (!loginUrlCode.isNullOrBlank()) {
                launchMagicLinkState(loginUrlCode, appLauncherMagicLinkOrgId, appLauncherMagicLinkEventId)
            } else if (!externalAuthQueryParams.isNullOrBlank()) {
                launchExternalAuthState(appLauncherExternalAuthOrgId, externalAuthQueryParams)
            } else if (appLauncherTenantId > 0) {
                launchAppLauncherState(appLauncherTenantId)
            } else if (intentEventId > 0) {
                // The intent event decides the tenant through the event record's own tenantId. An
                // event that is not stored locally leads to the welcome screen.
                val intentTargetEvent = EFApp.getInstance().daoSession.eventDao.load(intentEventId)
                if (intentTargetEvent != null) {
                    launchRestoredState(intentTargetEvent.tenantId, intentEventId, intentSelectedMenuItem)
                } else {
                    launchInitialState()
                }
            } else if (intentTenantId > 0) {
                launchRestoredState(intentTenantId, lastViewedEventId, intentSelectedMenuItem)
            } else if (lastViewedTenantId > 0 || lastViewedEventId > 0) {
                launchRestoredState(lastViewedTenantId, lastViewedEventId, null)
            } else {
                launchInitialState()
            }
        }
    }

    /**
     * The org and event IDs are added only when they were parsed, so the verify screen gets no
     * TenantID or EventID extra otherwise.
     */
    private fun launchMagicLinkState(magicLinkCode: String?, magicLinkOrgId: Long?, magicLinkEventId: Long?) {
        val launchIntent = Intent(this, AccountLoginMagicLinkVerifyActivity::class.java)
        launchIntent.putExtra("LinkCode", magicLinkCode)
        magicLinkOrgId?.let {
            launchIntent.putExtra("TenantID", magicLinkOrgId)
        }
        magicLinkEventId?.let {
            launchIntent.putExtra("EventID", magicLinkEventId)
        }
        startActivity(launchIntent)
        finish()
    }

    private fun launchExternalAuthState(externalAuthOrgId: Long?, externalAuthQueryParams: String?) {
        val intent = this

        // Without a stored external auth source ID, the callback cannot be verified and the user
        // is sent to the welcome screen.
        val externalAuthSourceId = ExternalAuthDataManager.instance.getExternalAuthSourceId(intent)
        if (externalAuthSourceId == null) {
            Timber.e("Can't perform external auth validation: source ID not found")
            launchInitialState()
            return
        }

        val externalAuthRequestIdentifier: String? = ExternalAuthDataManager.instance.getExternalAuthRequestIdentifier(intent)
        val launchIntent = Intent(intent, AccountLoginExternalWebAuthVerifyActivity::class.java)
        launchIntent.putExtra("SourceID", externalAuthSourceId)
        launchIntent.putExtra("Query", externalAuthQueryParams)
        externalAuthOrgId?.let {
            launchIntent.putExtra("TenantID", externalAuthOrgId)
        }
        // The request identifier is forwarded only when it is present and not blank.
        if (!Extensions.isNullOrBlankOrStrNull(externalAuthRequestIdentifier)) {
            launchIntent.putExtra("RequestIdentifier", externalAuthRequestIdentifier)
        }
        startActivity(launchIntent)
        finish()
    }

    /**
     * The tenant must be stored and active. Take launcher tenant 7: if last event 20 belongs to
     * tenant 7, state 7/20 is restored; if it belongs to tenant 3, the user is prompted with 3/20.
     * Without a stored last event, a different last tenant whose hasBologna is true triggers the
     * prompt with event 0. Otherwise tenant 7 is preselected.
     */
    private fun launchAppLauncherState(launcherTenantId: Long) {
        val targetTenant = EFApp.getInstance().daoSession.tenantDao.queryBuilder().where(TenantDao.Properties.Id.eq(launcherTenantId), TenantDao.Properties.IsActive.eq(true)).unique()
        if (targetTenant == null) {
            launchInitialState()
            return
        }

        val lastViewedTenantId = SettingsManager.getLastViewedTenant(this)
        val lastViewedEventId = SettingsManager.getLastViewedEvent(this)

        if (lastViewedEventId > 0) {
            val lastViewedEvent = EFApp.getInstance().daoSession.eventDao.load(lastViewedEventId)
            if (lastViewedEvent != null) {
                // The event's tenantId is nullable, so a null value counts as a mismatch and leads
                // to the switch prompt.
                if (lastViewedEvent.tenantId != null && lastViewedEvent.tenantId == launcherTenantId) {
                    //the selected organization matches the previously viewed event's organization; proceed with restoring state
                    launchRestoredState(launcherTenantId, lastViewedEventId, null)
                } else {
                    //the selected organization does not match the previously viewed event's organization; confirm the switch
                    promptToSwitchToOrganization(launcherTenantId, targetTenant.name, lastViewedEvent.tenantId, lastViewedEvent.id)
                }
                // Returns after restoring or prompting. A last-viewed event ID with no stored
                // record falls through to the tenant comparison below.
                return
            }
        }

        if (lastViewedTenantId > 0 && lastViewedTenantId != launcherTenantId) {
            val lastViewedTenant = EFApp.getInstance().daoSession.tenantDao.load(lastViewedTenantId)
            // A prompt is shown only for a previous tenant whose hasBologna is explicitly true;
            // null or false leads straight to preselection.
            if (lastViewedTenant != null && lastViewedTenant.hasBologna != null && lastViewedTenant.hasBologna) {
                promptToSwitchToOrganization(launcherTenantId, targetTenant.name, lastViewedTenant.id, 0)
                return
            }
        }

        //still here? Pre-select the launcher's organization without prompting.
        preSelectOrganization(launcherTenantId)
    }

    /**
     * Passes the OAuth code and the stored challenge to HLOAuthLoginHandlerActivity for the stored
     * org.
     */
    private fun tryOAuthLogin(oAuthOrgId: Long, oAuthCode: String?, oAuthCodeChallenge: String?) {
        if (isPerformingHLOAuthLogin) {
            return
        }
        isPerformingHLOAuthLogin = true

        // When the tenant is not stored locally, nothing is started and this activity is not
        // finished.
        val tenant = EFApp.getInstance().daoSession.tenantDao.load(oAuthOrgId)
        if (tenant != null) {
            val oAuthLoginIntent = Intent(this, HLOAuthLoginHandlerActivity::class.java)
            oAuthLoginIntent.putExtra("TenantID", oAuthOrgId)
            oAuthLoginIntent.putExtra("CodeChallenge", oAuthCodeChallenge)
            oAuthLoginIntent.putExtra("AccessCode", oAuthCode)
            oAuthLoginIntent.putExtra("URL", "engagefully-thrive-express://login")
            startActivity(oAuthLoginIntent)
            finish()
        }

        isPerformingHLOAuthLogin = false
    }

    /**
     * Yes preselects the launcher tenant; Cancel restores the existing tenant and event. Both
     * handlers look up the dialog by the same tag used in show() and dismiss it before navigating.
     */
    private fun promptToSwitchToOrganization(launcherTenantId: Long, launcherTenantName: String?, existingTenantId: Long, existingEventId: Long) {
        //pop modal confirm dialog
        val instance = MultiButtonDialogFragment.newInstance()

        val dialogArgs = Bundle()
        dialogArgs.putInt("iconId", 0)
        // The "[orgName]" placeholder in the title is replaced with the tenant name, or with "new
        // organization" when the name is null.
        dialogArgs.putString("title", getString(R.string.OnboardingOrgPreselectDialogTitle).replace("[orgName]", launcherTenantName ?: "new organization"))
        dialogArgs.putString("message", getString(R.string.OnboardingOrgPreselectDialogMessage))
        dialogArgs.putString("yesButtonText", getString(R.string.OnboardingOrgPreselectDialogYes))
        dialogArgs.putString("noButtonText", getString(R.string.Cancel))

        instance.arguments = dialogArgs
        instance.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                try {
                    (supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?)?.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                preSelectOrganization(launcherTenantId)
            }

            override fun onNegativeActionSelected() {
                try {
                    (supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?)?.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                launchRestoredState(existingTenantId, existingEventId, null)
            }

            // No neutral button text is supplied, so this handler has nothing to do.
            override fun onNeutralActionSelected() {}
        })

        instance.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * Opens onboarding confirmation with the launcher ID as both TenantID and ContextTenantID.
     */
    private fun preSelectOrganization(launcherTenantId: Long) {
        val appLaunchIntent = Intent(this, OnboardingConfirmActivity::class.java)
        appLaunchIntent.putExtra("TenantID", launcherTenantId)
        appLaunchIntent.putExtra("ContextTenantID", launcherTenantId)
        startActivity(appLaunchIntent)
        finish()
    }

    /**
     * Fallback route used whenever no other state can be restored; it opens WelcomeActivity.
     */
    private fun launchInitialState() {
        val appInitIntent = Intent(this, WelcomeActivity::class.java)
        startActivity(appInitIntent)
        finish()
    }

    /**
     * Builds a task stack with the organization screen at the bottom and, optionally, the event
     * screen on top. Some tenants redirect to the org loader or to preselection instead.
     */
    private fun launchRestoredState(tenantId: Long, eventId: Long, selectedMenuItem: String?) {
        // With both IDs zero there is nothing to restore.
        if (tenantId == 0L && eventId == 0L) {
            launchInitialState()
            return
        }

        try {
            // An explicit tenant ID takes precedence; otherwise the tenant comes from the stored
            // event. Any exception in this block, including one from a missing event, falls to the
            // catch and then to the welcome screen.
            val restoredTenantId: Long? = if (tenantId > 0) {
                tenantId
            } else {
                EFApp.getInstance().daoSession.eventDao.load(eventId).tenantId
            }

            val targetTenant = EFApp.getInstance().daoSession.tenantDao.load(restoredTenantId)
            if (targetTenant == null) {
                Timber.e("Unable to locate tenant; launching initial state instead")
                launchInitialState()
                return
            }
            EFApp.getInstance().selectedOrg = targetTenant

            //create the task stack (organization screen, then optionally the restored event); don't forget to finish()
            val primaryActivityTaskStack = TaskStackBuilder.create(applicationContext)

            // A null hasBologna counts as false, which selects the OldEventsActivity branch.
            if (targetTenant.hasBologna == true) {
                // A tenant that has never been updated is sent to OrgLoaderActivity with a forced
                // update instead of the task stack.
                if (targetTenant.lastUpdated == null) {
                    //no Tenant metadata yet; an update is needed before the app can show this organization's info
                    val orgLoaderIntent = Intent(this, OrgLoaderActivity::class.java)
                    orgLoaderIntent.putExtra("TenantID", targetTenant.id)
                    orgLoaderIntent.putExtra("SchemaChangeForceUpdate", true)
                    startActivity(orgLoaderIntent)
                    finish()
                    return
                }

                // A tenant with no stored navigation menu items goes through preselection instead.
                if (EFApp.getInstance().daoSession.tenantNavMenuItemDao.queryBuilder().where(TenantNavMenuItemDao.Properties.TenantId.eq(targetTenant.id)).count() <= 0) {
                    //no navigation menu stored for this organization; go through organization pre-selection instead
                    preSelectOrganization(targetTenant.id)
                    return
                }

                val orgBootstrappingIntent = Intent(this, EngagefullyNextMainActivity::class.java)
                orgBootstrappingIntent.putExtra("TenantID", restoredTenantId!!)
                orgBootstrappingIntent.putExtra("ContextTenantID", restoredTenantId)
                // NEW_TASK together with CLEAR_TASK on the root intent replaces the existing task,
                // so the back stack holds only the entries built here.
                orgBootstrappingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                primaryActivityTaskStack.addNextIntent(orgBootstrappingIntent)
            } else {
                val orgMainIntent = Intent(this, OldEventsActivity::class.java)
                orgMainIntent.putExtra("TenantID", restoredTenantId!!)
                orgMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                primaryActivityTaskStack.addNextIntent(orgMainIntent)
            }

            //next, add the restored event on top of the organization screen, if it belongs to that organization
            if (eventId != 0L) {
                val restoredEvent = EFApp.getInstance().daoSession.eventDao.load(eventId)
                if (restoredEvent != null && restoredEvent.tenantId == restoredTenantId) {
                    EFApp.getInstance().selectedEvent = restoredEvent

                    // Stored menu items allow opening the event directly. Otherwise
                    // EventSelectionActivity is stacked with a forced update.
                    if (restoredEvent.navMenuItems?.isNotEmpty() == true) {
                        //the event's menu items are available - launch to menu
                        val eventMainIntent = Intent(this, EventMainActivity::class.java)
                        eventMainIntent.putExtra("EventID", eventId)
                        eventMainIntent.putExtra("ContextEventID", eventId)
                        if (!selectedMenuItem.isNullOrBlank()) {
                            eventMainIntent.putExtra("SelectedItemHref", selectedMenuItem)
                        }
                        primaryActivityTaskStack.addNextIntent(eventMainIntent)
                    } else {
                        //no menu items stored for this event; force an update through Event selection
                        val eventSelectionIntent = Intent(this, EventSelectionActivity::class.java)
                        eventSelectionIntent.putExtra("EventID", eventId)
                        eventSelectionIntent.putExtra("SchemaChangeForceUpdate", true)
                        primaryActivityTaskStack.addNextIntent(eventSelectionIntent)
                    }
                }
            }

            // Starts the whole stack at once, so pressing back from the event returns to the
            // organization screen.
            primaryActivityTaskStack.startActivities()
            finish()
            return
        } catch (e: Exception) {
            Timber.e(e, "Unable to restore state; launching initial state instead")
        }

        // Reached only after an exception in the restore block.
        launchInitialState()
    }

    // region Referral Tracking (install referrer, UTMs, etc.)
    /**
     * checkInstallReferrer - reads the stored install referrer and, if it carries an organization ID
     * (utm_content=org_...), launches with that organization.
     */
    private fun checkInstallReferrer() {
        // Skipped once an organization ID is known, so an ID from the launch URI outranks the
        // referrer and a referrer ID is applied only once.
        if (appLauncherTenantId == 0L) {
            Timber.v("Checking install referrer")

            var installReferrer = SettingsManager.getInstallReferrer(this)

            if (!installReferrer.isNullOrBlank()) {
                Timber.v("Install referrer: %s", installReferrer)

                // Decoding happens only when the ampersands are encoded.
                // "utm_source=x%26utm_content%3Dorg_42" becomes "utm_source=x&utm_content=org_42"
                // before the split.
                if (installReferrer.contains("%26utm")) {
                    try {
                        installReferrer = URLDecoder.decode(installReferrer, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        Timber.e(e,"Unsupported encoding")
                    }
                }

                val keyValuePairs = installReferrer?.split("&")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                if (keyValuePairs != null) {
                    for (keyValuePair in keyValuePairs) {
                        // "utm_content=org_42" yields rawOrgId "42" and then ID 42. The loop does
                        // not break, so if several pairs match, the last one that parses wins.
                        if (keyValuePair.startsWith("utm_content=org_")) {
                            val rawOrgId = keyValuePair.replace("utm_content=org_", "")
                            try {
                                appLauncherTenantId = rawOrgId.toLong()
                                Timber.d("Launching with organization ID from install referrer: %s", appLauncherTenantId)
                                // The stored referrer is cleared after a successful parse, so
                                // later launches do not reuse it.
                                SettingsManager.clearInstallReferrer(this)
                                // A direct launch happens only when this runs from the receiver
                                // after loading has finished; during bootstrap, beginBootstrap
                                // routes with the new ID itself.
                                if (finishedLoading && !isCheckingReferrerForBootstrap) {
                                    launchAppLauncherState(appLauncherTenantId)
                                }
                            } catch (ex: Exception) {
                                Timber.e(ex, "Failed to parse organization ID from install referrer")
                            }
                        }
                    }
                }
            }
        } else {
            Timber.v("Skipping install referrer check (appLauncherTenantId = %s, isExpress = %s)", appLauncherTenantId, true)
        }
    }

    // endregion
}
