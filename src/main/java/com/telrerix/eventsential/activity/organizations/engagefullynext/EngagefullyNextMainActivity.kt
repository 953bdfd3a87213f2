/*
 * Hosts one organization's main screen: it resolves the organization record, builds a bottom
 * navigation bar whose tabs swap fragments into the mainContent container, and routes launch
 * extras to a tab or a detail screen. onCreate must run first, because it inflates the binding
 * that every other method uses, picks the menu resource, wires the tab listener and selects Home,
 * which fires that listener. The cached tenant is shared by onCreate, onResume and the shortcut
 * and identity helpers, and its getter finishes the activity when nothing can be loaded. onResume
 * records last-viewed preferences, swaps the community tab when its token is gone, and runs a Play
 * update check that is limited to once a day and shows or hides an update bar. Identity fetching
 * runs on an IO coroutine and hands its result to the main thread, where a dialog may offer
 * account linking.
 */
package com.telrerix.eventsential.activity.organizations.engagefullynext

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.MyAccountActivity
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.databinding.ActivityEngagefullynextRootBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.fragment.hl.ThriveFeedFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextAlertsFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextCommunityFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextEventsFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextHomeFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMenuGridFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMenuListFragment
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMyAccountFragment
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantPushPreferences
import com.telrerix.eventsential.greendao.dao.IdentitySourceDao
import com.telrerix.eventsential.greendao.dao.OrgExternalIdentityDao
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class EngagefullyNextMainActivity : OrgBaseActivity() {

    /**
     * Backing cache for the tenant getter. Once it is set, later reads return it directly and
     * never consult EFApp, the intent or the database again.
     */
    private var _tenant: Tenant? = null
    private lateinit var binding: ActivityEngagefullynextRootBinding
    /**
     * The fragment most recently placed into mainContent by any tab switch. onResume checks it to
     * find a ThriveFeedFragment that has to be replaced.
     */
    private var activeFragment: BaseFragment? = null
    /**
     * Measured in onCreate through Tools.getScreenWidth. 1080 is only the value it holds before
     * that runs.
     */
    var screenWidthPx = 1080
    /**
     * Holds a SelectedItemHref taken from the launch intent. This class only writes it, just
     * before selecting the menu tab.
     */
    var autoSelectMenuItem: String? = null
    /**
     * Guard checked and set by fetchIdentities so that a second call returns early.
     */
    private var isFetchingIdentities = false

    /**
     * Resolves the organization in order: the cached field, then EFApp.selectedOrg, then a
     * database lookup by the TenantID extra. Each successful path stores the result in _tenant.
     * Callers must handle null, because the fallback path also finishes the activity.
     */
    private val tenant: Tenant?
        get() {
            if (_tenant != null) {
                return _tenant
            }
            // If the EFApp helper contains an organization reference, use that
            if (EFApp.getInstance().selectedOrg != null) {
                _tenant = EFApp.getInstance().selectedOrg
                return _tenant
            }
            // Try to load the organization from the database using the ID in the intent
            val tenantID = intent.getLongExtra("TenantID", 0)
            if (tenantID != 0L) {
                try {
                    // The extra is removed before querying, so a later getter call never repeats
                    // this lookup. If no row matches, unique() yields null and this branch returns
                    // null without the toast, leaving callers such as onCreate to finish.
                    intent.removeExtra("TenantID")
                    _tenant =
                        EFApp.getInstance().daoSession.tenantDao.queryBuilder().where(
                            TenantDao.Properties.Id.eq(tenantID)
                        ).unique()
                    // Publishing to selectedOrg lets the EFApp check above answer later getter
                    // calls once the cache is cleared.
                    EFApp.getInstance().selectedOrg = _tenant
                    return _tenant
                } catch (e: Exception) {
                    Timber.e(e, "Unable to find organization in database")
                }
            }
            // Reached when EFApp has no organization and the intent has no usable TenantID, or
            // when the query threw. The user sees a toast and the activity finishes.
            Timber.e("Unable to load organization data")
            Extensions.toast(this, R.string.ErrorUnableToLoadOrg)
            finish()
            return null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets a light status bar style with a white scrim and a black dark-mode scrim, called
        // ahead of super.onCreate.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(Color.WHITE, Color.BLACK))
        super.onCreate(savedInstanceState)
        binding = ActivityEngagefullynextRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This first read of the getter may already have called finish(). The null check still has
        // to return early so that no views are configured.
        val tenant = tenant
        if (tenant == null || contextInvalid) {
            Timber.e("Unable to load organization, exiting.")
            finish()
            return
        }

        // Check if the organization supports year-round content and finish if not
        if (tenant.hasBologna == null || !tenant.hasBologna!!) {
            Timber.e("Year-round content is not enabled for this organization, exiting.")
            finish()
            return
        }

        // Load the appropriate bottom bar for the organization
        if (tenant.hasThrive == true) {
            // The hasThrive flag picks between two menu resources. A null value uses the plain
            // bar.
            binding.bottomBar.inflateMenu(R.menu.engagefullynext_bottombar_thrive)
        } else {
            binding.bottomBar.inflateMenu(R.menu.engagefullynext_bottombar)
        }

        // Hide any tabs that were specified as not being on the home screen
        val homeScreenSections = tenant.homeScreenSections
        // The value is a pipe-separated list that is matched exactly and case-sensitively. For
        // example, "Home|Events" keeps Events and hides Alerts. A null or blank value keeps every
        // tab. Hidden tabs are also disabled, which makes canSelectNavigationitem refuse them for
        // launch routing.
        if (homeScreenSections != null && !homeScreenSections.isBlank()) {
            val visibleSections = homeScreenSections.split("|")
            if (!visibleSections.contains("Events")) {
                binding.bottomBar.menu.findItem(R.id.events)?.isEnabled = false
                binding.bottomBar.menu.findItem(R.id.events)?.isVisible = false
            }
            if (!visibleSections.contains("Alerts")) {
                binding.bottomBar.menu.findItem(R.id.alerts)?.isEnabled = false
                binding.bottomBar.menu.findItem(R.id.alerts)?.isVisible = false
            }
        }

        // Get the screen width
        screenWidthPx = Tools.getScreenWidth(this)

        // Create default shortcuts if necessary
        if (!SettingsManager.getHasCreatedDefaultEngagefullyNextShortcuts(
                this,
                tenant.id!!
            )
        ) {
            // Runs at most once per organization while it succeeds. The flag it checks is only
            // written inside calculateDefaultShortcuts after both shortcuts are created.
            calculateDefaultShortcuts()
        }

        // Create tab click handler
        val activity = this // For use in callbacks
        // Each recognized branch replaces mainContent and records activeFragment.
        // commitNowAllowingStateLoss runs the transaction synchronously and tolerates an already
        // saved state. Returning true lets the bar mark the item as selected, while false keeps
        // the previous selection.
        binding.bottomBar.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> {
                    // Show the home screen
                    try {
                        val newFragment: Fragment = EngagefullyNextHomeFragment()
                        // The cast works because these tab fragments are BaseFragment subtypes. A
                        // ClassCastException would land in the catch below and only be logged.
                        activeFragment = newFragment as BaseFragment?
                        supportFragmentManager.beginTransaction().replace(
                            R.id.mainContent,
                            newFragment
                        ).commitNowAllowingStateLoss()
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to instantiate Home fragment")
                    }
                    true
                }

                R.id.events -> {
                    // Show the events screen
                    try {
                        val newFragment: Fragment = EngagefullyNextEventsFragment()
                        activeFragment = newFragment as BaseFragment?
                        supportFragmentManager.beginTransaction().replace(
                            R.id.mainContent,
                            newFragment
                        ).commitNowAllowingStateLoss()
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to instantiate Events fragment")
                    }
                    true
                }

                R.id.alerts -> {
                    // Show the alerts screen
                    try {
                        val newFragment: Fragment = EngagefullyNextAlertsFragment()
                        activeFragment = newFragment as BaseFragment?
                        supportFragmentManager.beginTransaction().replace(
                            R.id.mainContent,
                            newFragment
                        ).commitNowAllowingStateLoss()
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to instantiate Alerts fragment")
                    }
                    true
                }

                R.id.menu -> {
                    // Show either the menu grid or the long list
                    val registeredTenantId = activity.tenant?.id ?: return@setOnNavigationItemSelectedListener false

                    // The style is a per-organization preference read on every selection.
                    // switchMenuStyle swaps the fragment while the tab is already showing.
                    val useListStyle = SettingsManager.getEngagefullyNextMenuListStyle(
                        activity,
                        registeredTenantId
                    )

                    // Show either the new menu list or the grid
                    try {
                        if (useListStyle) {
                            val newFragment: Fragment = EngagefullyNextMenuListFragment()
                            activeFragment = newFragment as BaseFragment?
                            supportFragmentManager.beginTransaction().replace(
                                R.id.mainContent, newFragment
                            ).commitNowAllowingStateLoss()
                        } else {
                            val newFragment: Fragment = EngagefullyNextMenuGridFragment()
                            activeFragment = newFragment as BaseFragment?
                            supportFragmentManager.beginTransaction().replace(
                                R.id.mainContent, newFragment
                            ).commitNowAllowingStateLoss()
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to instantiate Menu fragment")
                    }
                    true
                }

                R.id.myaccount -> {
                    // Show the organization account page
                    try {
                        val newFragment: Fragment = EngagefullyNextMyAccountFragment()
                        activeFragment = newFragment as BaseFragment?
                        supportFragmentManager.beginTransaction().replace(
                            R.id.mainContent,
                            newFragment
                        ).commitNowAllowingStateLoss()
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to instantiate My Account fragment")
                    }
                    true
                }

                R.id.community -> {
                    // If the user has a token for this organization, we show the Thrive feed
                    if (HLOAuthMgr.getInstance().hasToken(activity, tenant.id!!)) {
                        // Show the Thrive feed
                        try {
                            val newFragment: Fragment = ThriveFeedFragment()
                            activeFragment = newFragment as BaseFragment?
                            supportFragmentManager.beginTransaction().replace(
                                R.id.mainContent,
                                newFragment
                            ).commitNowAllowingStateLoss()
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to instantiate Thrive feed fragment")
                        }
                        true
                    } else {
                        // Show the community recommended content page
                        try {
                            val newFragment: Fragment = EngagefullyNextCommunityFragment()
                            activeFragment =
                                newFragment as BaseFragment? // We use the base fragment type because Thrive feed is also a BaseFragment type
                            supportFragmentManager.beginTransaction().replace(
                                R.id.mainContent,
                                newFragment
                            ).commitNowAllowingStateLoss()
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to instantiate Community fragment")
                        }
                        true
                    }
                }

                else -> {
                    // Unknown bottom bar tab index
                    Timber.e("Unrecognized tab bar item selected: " + item.itemId)
                    // Returning false leaves the bar's current selection unchanged.
                    false
                }
            }
        }

        // Configure the tab bar colors
        val iconColorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        // Matched in order against iconColorStates: checked items take the organization's
        // brandingColor and unchecked items take the secondary text color.
        val iconColors = intArrayOf(
            brandingColor,
            ContextCompat.getColor(this, R.color.MaterialSecondaryTextColor)
        )
        val iconList = ColorStateList(iconColorStates, iconColors)
        // The same list drives both label and icon tint, so text and icons change color together.
        binding.bottomBar.itemTextColor = iconList
        binding.bottomBar.itemIconTintList = iconList

        // Load the home screen by default
        binding.bottomBar.selectedItemId = R.id.home

        // Update the menu tab icon based on the selected style
        if (SettingsManager.getEngagefullyNextMenuListStyle(this, tenant.id!!)) {
            val menuItem = binding.bottomBar.menu.findItem(R.id.menu)
            menuItem?.setIcon(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.engagefullynext_tab_menu_list_selector
                )
            )
        }

        // Create default push notification preferences if necessary
        if (tenant.hasBologna != null && tenant.hasBologna!!) {
            // A missing preferences row is created with both flags true. updateUAProperties is
            // then called after the row exists. An existing row is never overwritten.
            if (EFApp.getInstance().daoSession.tenantPushPreferencesDao.load(tenant.id) == null) {
                Timber.v("No push preferences found for this organization; creating a default set")
                EFApp.getInstance().daoSession.tenantPushPreferencesDao.insertOrReplace(
                    TenantPushPreferences(
                        tenant.id,
                        true,
                        true
                    )
                )
                EFApp.getInstance().updateUAProperties(this)
            }
        }

        // Handle input data
        if (intent.hasExtra("JustDownloaded")) {
            // The JustDownloaded path skips fetchOrganizationDetails. Instead it may start an
            // identity lookup, but only when the user is logged in and no link prompt has been
            // shown for this organization.
            intent.removeExtra("JustDownloaded")

            // Look up the external identities to offer account linking if appropriate
            if (EFAccountManager.isLoggedIn()
                && !SettingsManager.hasShownOrgAccountLinkPrompt(this, tenant.id!!)
            ) {
                fetchIdentities(tenant.id!!)
            }
        } else {
            // Refresh all content from the server, if applicable
            EFApp.getInstance().fetchOrganizationDetails(tenant.id!!, null)
        }
        // Launch routing handles only one extra per launch, in order of precedence:
        // SelectedItemId, then InResponseToAlertId, then SelectedItemHref. Every tab switch first
        // passes canSelectNavigationitem, so a disabled or hidden tab is never forced.
        val selectedItemId = intent.getIntExtra("SelectedItemId", 0)
        if (selectedItemId > 0) {
            intent.removeExtra("SelectedItemId")
            if (canSelectNavigationitem(selectedItemId)) {
                selectNavigationItem(selectedItemId)
            }
        } else {
            // The alert detail screen opens even when the Alerts tab is disabled. Only the tab
            // switch depends on the check.
            val alertId = intent.getLongExtra("InResponseToAlertId", 0)
            if (alertId > 0) {
                intent.removeExtra("InResponseToAlertId")
                if (canSelectNavigationitem(R.id.alerts)) {
                    selectNavigationItem(R.id.alerts)
                }
                // This local shadows the activity's intent property and is only used to launch the
                // detail screen.
                val intent = Intent(this, EngagefullyNextAlertDetailActivity::class.java)
                intent.putExtra("AlertID", alertId)
                startActivity(intent)
            } else {
                val selectedItemHref = intent.getStringExtra("SelectedItemHref")
                if (selectedItemHref != null) {
                    // A non-http href is always stored. An http href is stored only when
                    // Tools.shouldOpenUrlInExternalBrowser returns false. Either way the extra is
                    // removed and the menu tab is selected.
                    if (!selectedItemHref.startsWith("http")
                        || !Tools.shouldOpenUrlInExternalBrowser(selectedItemHref)
                    ) {
                        autoSelectMenuItem = selectedItemHref
                    }
                    intent.removeExtra("SelectedItemHref")
                    if (canSelectNavigationitem(R.id.menu)) {
                        selectNavigationItem(R.id.menu)
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the screen, after onCreate on first launch. It repeats the tenant
     * checks because the activity may already be finishing.
     */
    override fun onResume() {
        super.onResume()

        // Stop if the shared resource fields are unavailable
        if (contextInvalid) {
            finish()
            return
        }
        val tenant = tenant
        if (tenant == null || tenant.id == null) {
            Timber.e("Unable to load tenant, exiting.")
            finish()
            return
        }

        // Set up the shared resource prefs
        SettingsManager.setLastViewedTenant(this, tenant.id)
        SettingsManager.setLastViewedTenantName(this, tenant.name)
        // The stored last event and EFApp.selectedEvent are both cleared, so the organization is
        // recorded as the most recent view.
        SettingsManager.setLastViewedEvent(this, null)
        EFApp.getInstance().selectedEvent = null

        // Set up Firebase crash reporting identifiers
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The Crashlytics user id is set only when account info and its id are both present. The
        // organizationId key is set on every resume.
        val accountInfo = EFAccountManager.getAccountInfo(this)
        if (accountInfo != null) {
            val idObj = accountInfo.id
            idObj?.let {
                crashlytics.setUserId(it)
            }
        }
        crashlytics.setCustomKey("organizationId", tenant.id!!)

        // If this app has been logged out of Thrive, replace the thrive feed with the recommended content list
        if (activeFragment is ThriveFeedFragment) {
            // Covers a feed that is already showing after the token was lost while the activity
            // was paused. The bottom bar selection stays on the community tab.
            if (!HLOAuthMgr.getInstance().hasToken(this, tenant.id!!)) {
                try {
                    val newFragment: Fragment = EngagefullyNextCommunityFragment()
                    activeFragment = newFragment as BaseFragment
                    supportFragmentManager.beginTransaction().replace(
                        R.id.mainContent,
                        newFragment
                    ).commitNowAllowingStateLoss()
                } catch (e: Exception) {
                    Timber.e(e, "Failed to instantiate Community fragment")
                }
            }
        }

        // Configure the app update bar
        binding.appUpdateBar.button.setOnClickListener { v: View? ->
            // Record when the bar was clicked
            SettingsManager.setLastCheckedForAppUpdates(this, Date().time)

            // Hide the bar
            Extensions.hide(binding.appUpdateBar.root)

            // Load Google Play for this app
            val intent = Intent(Intent.ACTION_VIEW)
            // setPackage restricts this VIEW intent to the Play Store app. Because the timestamp
            // is saved first, the update check stays quiet for the next 24 hours.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.telrerix.engagefully.express"))
            intent.setPackage("com.android.vending")
            startActivity(intent)
        }
        // Dismissing records the same timestamp as the update button, so the bar cannot reappear
        // for 24 hours. Both listeners are reassigned on every resume, replacing earlier ones.
        binding.appUpdateBar.close.setOnClickListener { v: View? ->
            // Record when the bar was dismissed
            SettingsManager.setLastCheckedForAppUpdates(this, Date().time)

            // Hide the bar
            Extensions.hide(binding.appUpdateBar.root)
        }

        // Check for app updates
        checkForAppUpdates()
    }

    /**
     * Reports the tab's enabled flag. It returns false when the menu has no such item or the
     * lookup throws, which covers tabs that onCreate disabled and tabs absent from the inflated
     * menu resource.
     */
    fun canSelectNavigationitem(itemId: Int): Boolean {
        try {
            val item = binding.bottomBar.menu.findItem(itemId)
            if (item != null) {
                return item.isEnabled
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to check navigation item status")
        }
        return false
    }

    fun selectNavigationItem(itemId: Int) {
        // Setting selectedItemId runs the same selection listener as a tap, so the fragment swap
        // and activeFragment update happen here too.
        binding.bottomBar.selectedItemId = itemId
    }

    /**
     * Three cases. With showBadge false, the badge is hidden. With showBadge true and badgeNumber
     * 3, the badge shows "3". With showBadge true and badgeNumber 0 or less, the badge is only
     * made visible, without changing any number it already holds. getOrCreateBadge creates the
     * badge on first use.
     */
    @Suppress("SameParameterValue")
    fun setTabBarBadge(itemId: Int, showBadge: Boolean, badgeNumber: Int = 0) {
        if (!showBadge) {
            binding.bottomBar.getOrCreateBadge(itemId).isVisible = false
        } else if (badgeNumber > 0) {
            binding.bottomBar.getOrCreateBadge(itemId).number = badgeNumber
            binding.bottomBar.getOrCreateBadge(itemId).isVisible = true
        } else {
            binding.bottomBar.getOrCreateBadge(itemId).isVisible = true
        }
    }

    /**
     * Only acts while the menu tab is selected, and otherwise logs and returns. It writes no
     * preference: the style used on the next menu tab selection still comes from SettingsManager.
     */
    fun switchMenuStyle(useListStyle: Boolean) {
        if (binding.bottomBar.selectedItemId != R.id.menu) {
            Timber.e("Tried to switch menu style, but the menu tab wasn't selected!")
            return
        }

        // Swap between grid and list
        if (useListStyle) {
            val newFragment: Fragment = EngagefullyNextMenuListFragment()
            activeFragment = newFragment as BaseFragment?
            supportFragmentManager.beginTransaction().replace(
                R.id.mainContent, newFragment
            ).commitNowAllowingStateLoss()

            // Update the menu tab icon
            val menuItem = binding.bottomBar.menu.findItem(R.id.menu)
            menuItem?.setIcon(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.engagefullynext_tab_menu_list_selector
                )
            )
        } else {
            val newFragment: Fragment = EngagefullyNextMenuGridFragment()
            activeFragment = newFragment as BaseFragment?
            supportFragmentManager.beginTransaction().replace(
                R.id.mainContent, newFragment
            ).commitNowAllowingStateLoss()

            // Update the menu tab icon
            val menuItem = binding.bottomBar.menu.findItem(R.id.menu)
            menuItem?.setIcon(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.engagefullynext_tab_menu_grid_selector
                )
            )
        }
    }

    /**
     * Walks the organization's menu items in ascending SortOrder and keeps the visible, supported
     * ones together with an authorization flag. It writes shortcut slots 1 and 2 from the first
     * two it keeps.
     */
    private fun calculateDefaultShortcuts() {
        val organizationId = tenant?.id
        if (organizationId == null) {
            return
        }

        // Get the user's current registrations
        val userRoles = EFApp.getInstance().daoSession.userRoleDao.queryBuilder().where(
            UserRoleDao.Properties.TenantId.eq(organizationId)
        ).list()
        // Role ids are collected into a set so each required role is a single membership test.
        val orgRolesSet = HashSet<String?>()
        for (role in userRoles) {
            orgRolesSet.add(role.roleId)
        }

        // Get all the menu items, sorted in the user's preferred manner
        val menuItems = EFApp.getInstance().daoSession.tenantNavMenuItemDao.queryBuilder().where(
            TenantNavMenuItemDao.Properties.TenantId.eq(organizationId)
        ).orderAsc(TenantNavMenuItemDao.Properties.SortOrder).list()

        // Calculate two default shortcuts
        val shortcutContainers: MutableList<OrgMenuItemContainer> = ArrayList()
        for (navMenuItem in menuItems) {
            // Ignore anything that is explicitly unsupported
            if (Tools.supportedTenantNavMenuItem(navMenuItem.itemType, navMenuItem.href)) {
                // Ignore anything that is hidden
                var isVisible = !(navMenuItem.visibility != null
                        && navMenuItem.visibility.equals("Hidden", ignoreCase = true))
                var isAuthorized = true
                // Any visibility other than "Visible", including "Hidden", goes through the role
                // check. For example, a "Hidden" item whose accessRequirements is "admin|staff"
                // becomes visible and authorized for a user holding "staff". Any other
                // non-"Visible" item stays visible but is marked unauthorized when the user holds
                // neither role.
                if (navMenuItem.visibility != null
                    && !navMenuItem.visibility.equals("Visible", ignoreCase = true)
                ) {
                    // If the menu item isn't always visible,
                    // it may have a set of roles which are allowed to use it
                    try {
                        val allowedRoles =
                            navMenuItem.accessRequirements
                        // Null or blank requirements leave isAuthorized true, so a non-"Visible"
                        // item without roles is treated as open.
                        if (allowedRoles != null && !allowedRoles.isBlank()) {
                            val allowedRolesArray =
                                allowedRoles.split("|")
                            // Mark the item as unauthorized unless the user has one of the required roles
                            if (allowedRolesArray.isNotEmpty()) {
                                isAuthorized = false
                                for (requiredRole in allowedRolesArray) {
                                    val requiredRoleName: String? = requiredRole
                                    if (orgRolesSet.contains(requiredRoleName)) {
                                        isVisible = true
                                        isAuthorized = true
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(
                            e,
                            "Failed to check user roles against restricted item " + navMenuItem.name
                        )
                    }
                }
                // Unauthorized items are still kept when visible. The container carries the flag
                // instead of dropping the item.
                if (isVisible) shortcutContainers.add(
                    OrgMenuItemContainer(
                        navMenuItem,
                        isAuthorized
                    )
                )

                // Stop once we have two shortcuts
                if (shortcutContainers.size >= 2
                    || navMenuItem.id == menuItems[menuItems.size - 1].id
                ) {
                    // Create the shortcuts
                    try {
                        // Reached once two items are kept or the current item has the same id as
                        // the last menu item. Items rejected by Tools.supportedTenantNavMenuItem
                        // never reach this check. The created flag is set only after both shortcut
                        // calls return normally, so a thrown exception leaves it unset and
                        // onCreate tries again on a later launch.
                        Tools.addEngagefullyNextShortcut(this, shortcutContainers[0], 1, false)
                        Tools.addEngagefullyNextShortcut(this, shortcutContainers[1], 2, false)

                        // Mark that they were made
                        SettingsManager.setHasCreatedDefaultEngagefullyNextShortcuts(
                            this,
                            organizationId,
                            true
                        )
                        Timber.v("Successfully created default menu shortcuts for organization $organizationId.")
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to create default menu shortcuts for organization $organizationId")
                    }
                    // Ends the walk after the first attempt, whether or not it succeeded.
                    break
                }
            }
        }
    }

    /**
     * Runs the network lookup on an IO coroutine in lifecycleScope, so it is cancelled when the
     * activity is destroyed. The result is handed to handleOrganizationIdentities on the main
     * thread.
     */
    private fun fetchIdentities(orgId: Long) {
        if (isFetchingIdentities) {
            return  // Prevent duplicate calls
        }
        isFetchingIdentities = true
        lifecycleScope.launch(Dispatchers.IO) {
            val identities =
                EFAccountManager.getOrganizationIdentities(this@EngagefullyNextMainActivity, orgId)

            // Switches to the main thread because the handler reads the database and may show a
            // dialog through the fragment manager.
            withContext(Dispatchers.Main) {
                handleOrganizationIdentities(
                    identities,
                    orgId,
                    this@EngagefullyNextMainActivity
                )
            }
        }
        isFetchingIdentities = false
    }

    /**
     * Once the user's identities in the organization are stored, offers to link an account of the
     * organization's first identity source that supports signing in or an email lookup.
     * showIdentityLinkPrompt skips the offer when an identity is already active.
     */
    private fun handleOrganizationIdentities(
        identities: NetworkResponse<String>,
        orgId: Long,
        activity: EngagefullyNextMainActivity
    ) {
        // Only the success flag is consulted. The identity sources themselves are read from the
        // local database below.
        if (!identities.success) {
            Timber.w("Unable to fetch organization identities; not offering account linking")
            return
        }
        // The first source in query order that supports authentication or email lookup wins, with
        // null flags counting as false. With no match, no prompt is shown and the prompt flag
        // stays unset.
        val source = EFApp.getInstance().daoSession.identitySourceDao.queryBuilder()
            .where(IdentitySourceDao.Properties.TenantId.eq(orgId))
            .list()
            .firstOrNull { it.supportsAuthentication == true || it.supportsEmailLookup == true }
            ?: return
        activity.showIdentityLinkPrompt(source)
    }

    /**
     * Marks the prompt as shown before anything else. This holds even when an active identity
     * makes it return early or the dialog fails to show, so the JustDownloaded check in onCreate
     * will not start another lookup for this organization.
     */
    fun showIdentityLinkPrompt(source: IdentitySource) {
        // Mark that this identity setup prompt has been shown
        SettingsManager.setHasShownOrgAccountLinkPrompt(this, source.tenantId, true)

        // Do not show the dialog if the user has already set the identity up for this org
        val currentIdentities = EFApp.getInstance().daoSession.orgExternalIdentityDao
            .queryBuilder()
            .where(
                OrgExternalIdentityDao.Properties.TenantId.eq(source.tenantId),
                OrgExternalIdentityDao.Properties.IsActive.eq(true)
            ).count()
        // Counts only active external identities for this organization. Inactive ones still allow
        // the dialog.
        if (currentIdentities > 0) {
            Timber.i("User already has active external identities configured for this organization; not showing the setup dialog")
            SettingsManager.setHasShownOrgAccountLinkPrompt(
                this,
                source.tenantId,
                true
            )
            return
        }

        // Ask the user if they want to set up a credential-based login for this organization
        val fragment = MultiButtonDialogFragment.newInstance()
        val parameters = Bundle()
        // An icon id of 0 is passed to the dialog unchanged.
        parameters.putInt("iconId", 0)
        // Uses the source's own card title when it has one, otherwise a generic string resource.
        parameters.putString(
            "title",
            source.profileCardTitle
                ?: getString(R.string.ProfileEditAccountLinkTitle)
        )
        // Uses the source's unlinked description when present. Otherwise the body depends on
        // supportsAuthentication: true selects the authentication text, and false or null selects
        // the email text.
        parameters.putString(
            "message",
            source.cardDescriptionUnlinked
                ?: if (source.supportsAuthentication == true) {
                    getString(R.string.ProfileEditAccountLinkBodyInactiveAuth)
                } else {
                    getString(R.string.ProfileEditAccountLinkBodyInactiveEmail)
                }
        )
        parameters.putString(
            "yesButtonText",
            getString(R.string.ProfileEditAccountLinkSetUp)
        )
        parameters.putString(
            "noButtonText",
            getString(R.string.ProfileEditAccountLinkDismiss)
        )
        fragment.arguments = parameters
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            // Switching tabs keeps the user inside this activity. When the current menu has no
            // enabled My Account tab, MyAccountActivity opens as a separate screen instead.
            override fun onPositiveActionSelected() {
                // Switch to the My Account page, or open it on its own where the bar has no such tab
                if (canSelectNavigationitem(R.id.myaccount)) {
                    selectNavigationItem(R.id.myaccount)
                } else {
                    startActivity(Intent(this@EngagefullyNextMainActivity, MyAccountActivity::class.java))
                }
            }

            override fun onNegativeActionSelected() {
                // Do nothing
            }

            override fun onNeutralActionSelected() {
                // Do nothing
            }
        })
        try {
            // show can throw once the fragment manager has saved its state. The catch only logs,
            // and the prompt flag has already been written.
            fragment.show(supportFragmentManager, "YesNoDialogFragment")
        } catch (e: Exception) {
            Timber.e(e, "Failed to show identity link prompt")
        }
    }

    /**
     * Hides the bar first, so on every resume it stays hidden unless the asynchronous result shows
     * it. For example, a check recorded 23 hours ago gives a difference of 82,800,000 ms, which is
     * below 86,400,000, so the method returns before calling Play.
     */
    private fun checkForAppUpdates() {
        // Hide the bar, and stop if updates were checked less than 24 hours ago
        Extensions.hide(binding.appUpdateBar.container)
        val lastChecked = SettingsManager.getLastCheckedForAppUpdates(this)
        val now = Date().time
        if (now - lastChecked < 86400000) {
            return
        }

        // Check Google Play for an update
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only success is handled, so a failed lookup leaves the bar hidden and the timestamp
        // unchanged, and the next resume tries again.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
            ) {
                // An update is available.
                Timber.i("An app update is available")
                // No timestamp is saved when an update is found, so the bar reappears on each
                // resume until the user taps its button or close.
                Extensions.show(binding.appUpdateBar.container)
            } else {
                // No update is available; record that this was checked
                SettingsManager.setLastCheckedForAppUpdates(this, now)
                Timber.v("No app update available")
            }
        }
    }
}
