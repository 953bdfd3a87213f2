/*
 * Resolves the event to show, makes it the app's selected event, and builds a tablet or a phone
 * layout. Both layouts share one menuItems list and one MenuAdapter. A tap on the drawer list or
 * the pop-up goes by position into menuItems and then to selectMenuItem. selectMenuItem either
 * swaps a fragment into the main stub through showScreen or starts another activity with the event
 * ids. selectedHref ties together the highlighted row, the check that skips re-showing the current
 * screen, and the value saved across recreation. A broadcast receiver, registered only between
 * onResume and onPause, reloads the event, the menu and the unread badge.
 */
package com.telrerix.eventsential.activity.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.ProfileActivity
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.old.HLOldCommunityActivity
import com.telrerix.eventsential.activity.hl.system.ThriveCommunityActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.DashboardWidgetInfoActivity
import com.telrerix.eventsential.activity.system.HelpActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.databinding.ActivityRootEventBinding
import com.telrerix.eventsential.databinding.ActivityTabletSplitviewBinding
import com.telrerix.eventsential.fragment.events.DashboardFragment
import com.telrerix.eventsential.fragment.events.EventAlertsFragment
import com.telrerix.eventsential.fragment.events.EventBagFragment
import com.telrerix.eventsential.fragment.events.EventDetailsFragment
import com.telrerix.eventsential.fragment.events.ExhibitorsFragment
import com.telrerix.eventsential.fragment.events.GameLeaderboardContainerFragment
import com.telrerix.eventsential.fragment.events.ScheduleFragment
import com.telrerix.eventsential.fragment.events.SpeakersFragment
import com.telrerix.eventsential.fragment.events.appts.attendeeview.HostedAppointmentsAttendeeDashboardFragment
import com.telrerix.eventsential.fragment.events.appts.hostview.HostedAppointmentsHostDashboardFragment
import com.telrerix.eventsential.fragment.shared.CustomContentListFragment
import com.telrerix.eventsential.fragment.shared.FeedFragment
import com.telrerix.eventsential.fragment.shared.WebViewFragment
import com.telrerix.eventsential.fragment.system.AboutThisAppFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.EventPushPreferences
import com.telrerix.eventsential.greendao.NavMenuItem
import com.telrerix.eventsential.greendao.dao.AlertDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.loadMenuIcon
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * The event's main screen: its navigation menu (the event's `screen://…`, `class://…` and web
 * menu items) in a drawer on phones or a pop-up list on tablets, and the screen of the selected
 * item, hosted in `mainFragmentStub` under its `Constants.FRAGMENT_*` tag or opened as its own
 * activity. On tablets list screens show their details in `detailFragmentStub`. While signed in,
 * the toolbar's My Account action opens the profile, with this event's preferences card.
 *
 * Extras: `EventID` (else `ContextEventID`, else the selected event), `SelectedItemHref` (the menu
 * item to open), `InResponseToAlertId` (an announcement opened from a push, marked as read).
 */
class EventMainActivity : EventBaseActivity() {

    /**
     * Exactly one of the two bindings is set by onCreate, depending on tablet mode; onBackPressed
     * relies on phoneBinding being null on tablets.
     */
    private var phoneBinding: ActivityRootEventBinding? = null
    private var tabletBinding: ActivityTabletSplitviewBinding? = null

    /**
     * Left uninitialised when onCreate finishes early, so onResume and calculateUnreadAlerts check
     * isInitialized before touching it.
     */
    private lateinit var event: Event
    private var toolbar: Toolbar? = null
    /**
     * Created only on phones. On tablets it stays null, so the safe calls in onPostCreate,
     * onConfigurationChanged and onOptionsItemSelected do nothing there.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Created only on tablets. Whether it is null decides what the home button does in
     * onOptionsItemSelected.
     */
    private var menuPopup: ListPopupWindow? = null

    /**
     * The adapter's backing list. Click handlers index into it by position, so every change is
     * followed by notifyDataSetChanged to keep the rows and the positions in step.
     */
    private val menuItems = ArrayList<NavMenuItem>()
    private val menuAdapter = MenuAdapter()

    /** The href of the menu item whose screen is showing. */
    private var selectedHref: String? = null
    /**
     * The number shown on the announcements row badge. It is refreshed by calculateUnreadAlerts.
     */
    private var unreadAlerts = 0

    /**
     * One instance is reused for every resume and pause cycle.
     */
    private val eventUpdatedReceiver = EventUpdatedReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // contextInvalid comes from the base class. When it is set, the activity closes before
        // reading any extras.
        if (contextInvalid) {
            finish()
            return
        }

        val app = EFApp.instance
        // The id falls back in order. For example, EventID 0 with ContextEventID 42 gives 42; with
        // neither, the selected event's id is used, and with no selected event, 0 is used, which
        // matches no row and ends the screen.
        val eventId = intent.getLongExtra("EventID", 0).takeIf { it > 0 }
            ?: intent.getLongExtra("ContextEventID", 0).takeIf { it > 0 }
            ?: app.selectedEvent?.id ?: 0L
        // The selected event already held by the app is reused when its id matches, instead of
        // reading the row again.
        val loaded = app.selectedEvent?.takeIf { it.id == eventId } ?: app.daoSession.eventDao.load(eventId)
        if (loaded == null) {
            Timber.e("Event $eventId not found; can't open its menu")
            toast(R.string.ErrorUnableToLoadEvent)
            finish()
            return
        }
        event = loaded
        app.selectedEvent = event
        // The last viewed event, and the tenant when there is one, are recorded on every open.
        SettingsManager.setLastViewedEvent(this, event.id)
        event.tenantId?.let { SettingsManager.setLastViewedTenant(this, it) }

        // Default push preferences (both on) are created only when none exist for this event, so
        // user choices are never overwritten; the push tags are refreshed after the insert.
        if (app.daoSession.eventPushPreferencesDao.load(event.id) == null) {
            Timber.v("No push preferences found for this event; creating a default set")
            app.daoSession.eventPushPreferencesDao.insertOrReplace(EventPushPreferences(event.id, true, true))
            app.updateUAProperties(this)
        }

        // Tablets show a split view with a pop-up menu and a leaderboard-size ad. Phones show a
        // drawer and a banner-size ad.
        if (app.isTabletMode) {
            val binding = ActivityTabletSplitviewBinding.inflate(layoutInflater)
            tabletBinding = binding
            setContentView(binding.root)
            toolbar = binding.toolbar.toolbar
            binding.toolbar.progressSpinner.hide()
            binding.appUpdateBar.root.hide()
            binding.tabletDivider.setBackgroundColor(brandingColor)
            setUpActionBar(toolbar, brandingColor, false)
            setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
            setUpMenuPopup(binding.toolbar.toolbar)
            loadBannerAd(event, null, binding.adbanner, Constants.BANNER_AD_AREA_EVENTS, Constants.AD_SIZE_LEADERBOARD)
        } else {
            val binding = ActivityRootEventBinding.inflate(layoutInflater)
            phoneBinding = binding
            setContentView(binding.root)
            toolbar = binding.toolbar
            binding.appUpdateBar?.root?.hide()
            binding.appBarLayout?.setBackgroundColor(brandingColor)
            setUpActionBar(toolbar, brandingColor, false)
            setUpInsets(binding.root, null, binding.navBarInset, brandingColor, true)
            setUpMenuDrawer(binding.drawerLayout)
            loadBannerAd(event, null, binding.adbanner, Constants.BANNER_AD_AREA_EVENTS, Constants.AD_SIZE_BANNER)
        }

        // This must run before the restore branch and openInitialItem, because both of them look
        // up items in menuItems.
        loadMenuItems()

        // An announcement opened from a push is read by now.
        val alertId = intent.getLongExtra("InResponseToAlertId", 0)
        if (alertId > 0) {
            app.updateAlertFlag(alertId, true)
        }

        // After recreation, only the title and the highlight are restored here. No fragment
        // transaction runs, so the restored screen is not replaced.
        val restoredHref = savedInstanceState?.getString("SelectedItemHref")
        if (restoredHref != null) {
            // The fragment manager has put the screen back already.
            selectedHref = restoredHref
            menuItems.find { it.href == restoredHref }?.let { supportActionBar?.title = it.title }
        } else {
            // With no SelectedItemHref extra, openInitialItem falls back to the last viewed item
            // or the first item.
            openInitialItem(intent.getStringExtra("SelectedItemHref"))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so later reads of intent see it. Only a
        // SelectedItemHref extra changes the screen; without one the current screen stays.
        setIntent(intent)
        intent.getStringExtra("SelectedItemHref")?.let { openInitialItem(it) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the drawer toggle's icon with the drawer's restored open or closed state.
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // This returns before the receiver is registered. The unregister in onPause then throws
        // and is caught.
        if (contextInvalid || !this::event.isInitialized) {
            finish()
            return
        }
        val filter = IntentFilter(Constants.INTENT_FILTER_EVENT_DETAILS)
        filter.addAction(Constants.INTENT_FILTER_EVENT_ALERTS)
        registerReceiver(eventUpdatedReceiver, filter, Tools.generateReceiverFlags(false))
        // Announcements may have been read on another screen, so the badge is recounted each time
        // the screen comes back.
        calculateUnreadAlerts()
        // The profile action shows only while signed in.
        invalidateOptionsMenu()
    }

    override fun onPause() {
        try {
            // Unregistering throws if onResume returned before registering. The exception is only
            // logged.
            unregisterReceiver(eventUpdatedReceiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        // The tablet menu pop-up is closed whenever the screen is left.
        menuPopup?.dismiss()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is null when no menu item has been shown. The restore branch in onCreate then opens
        // the initial item again.
        outState.putString("SelectedItemHref", selectedHref)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // On tablets phoneBinding is null, so back goes straight to the default handling.
        val drawer = phoneBinding?.drawerLayout
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_main, menu)
        // The item is hidden while logged out. onResume calls invalidateOptionsMenu so that this
        // check runs again.
        menu.findItem(R.id.myaccount).isVisible = EFAccountManager.isLoggedIn()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On phones the drawer toggle takes the home tap first and opens or closes the drawer.
        if (drawerToggle?.onOptionsItemSelected(item) == true) {
            return true
        }
        if (item.itemId == R.id.myaccount) {
            // The profile shows the selected event's preferences card.
            startActivity(Intent(this, ProfileActivity::class.java))
            return true
        }
        // On tablets there is no drawer toggle, so the home tap opens the menu pop-up. On phones
        // menuPopup is null and this check is skipped.
        if (item.itemId == android.R.id.home && menuPopup != null) {
            menuPopup?.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Counts the event's active announcements not yet seen and shows the number on the
     * announcements menu item.
     */
    fun calculateUnreadAlerts() {
        if (!this::event.isInitialized) return
        // Only active alerts of this event are read, and any alert whose seen flag is not true
        // counts, including null. For example, 5 active alerts, of which 2 are seen, 1 is null and
        // 2 are false, give 3.
        unreadAlerts = EFApp.instance.daoSession.alertDao.queryBuilder()
            .where(
                AlertDao.Properties.EventId.eq(event.id),
                AlertDao.Properties.IsActive.eq(true)
            )
            .list()
            .count { it.seen != true }
        // The count is shown only through the adapter, so its rows are redrawn.
        menuAdapter.notifyDataSetChanged()
    }

    // region Menu

    /** Phones: the menu is a list in the drawer, opened by the toolbar's toggle. */
    private fun setUpMenuDrawer(drawer: DrawerLayout) {
        val list = ListView(this)
        // A 280 dp wide, full-height list with start gravity, which the drawer layout treats as
        // its sliding panel.
        list.layoutParams = DrawerLayout.LayoutParams(
            Tools.convertDipsIntoPx(this, 280), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START
        )
        list.setBackgroundColor(Color.WHITE)
        list.adapter = menuAdapter
        list.setOnItemClickListener { _, _, position, _ ->
            drawer.closeDrawer(GravityCompat.START)
            // The drawer closes before the screen is switched. The row position indexes menuItems
            // directly.
            selectMenuItem(menuItems[position])
        }
        drawer.addView(list)

        // The toggle drives the toolbar's drawer icon. It is kept so the lifecycle methods can
        // sync it.
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.EventMenuOpen, R.string.EventMenuClose)
        drawer.addDrawerListener(toggle)
        drawerToggle = toggle
    }

    /** Tablets: the menu is a pop-up list under the toolbar's menu button. */
    private fun setUpMenuPopup(anchor: Toolbar) {
        // Tablets have no drawer, so a white drawer-arrow icon is placed as the home button to
        // open the pop-up.
        supportActionBar?.setHomeAsUpIndicator(DrawerArrowDrawable(this).apply { color = Color.WHITE })
        supportActionBar?.setHomeActionContentDescription(R.string.EventMenuOpen)
        val popup = ListPopupWindow(this)
        popup.anchorView = anchor
        popup.width = Tools.convertDipsIntoPx(this, 320)
        // A modal pop-up takes outside touches and closes, instead of passing them to the screen
        // behind it.
        popup.isModal = true
        popup.setAdapter(menuAdapter)
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            selectMenuItem(menuItems[position])
        }
        menuPopup = popup
    }

    /** Reads the event's menu items, keeping those this app has a screen for. */
    private fun loadMenuItems() {
        // Rows are sorted by id ascending, which is the order the menu shows.
        val items = EFApp.instance.daoSession.navMenuItemDao.queryBuilder()
            .where(NavMenuItemDao.Properties.EventId.eq(event.id))
            .orderAsc(NavMenuItemDao.Properties.Id)
            .list()
        menuItems.clear()
        // Items with a null, blank or unknown href are dropped here, so they never reach the
        // adapter or selectMenuItem.
        menuItems.addAll(items.filter { isSupported(it.href) })
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * Opens [href]'s menu item, else the item last viewed in this event, else the first item.
     */
    private fun openInitialItem(href: String?) {
        // Candidates are tried in order: an item whose href equals the requested one, then an item
        // whose href starts with it, then the last viewed item, then the first in-place item. The
        // last viewed href is saved only by showScreen, so that fallback always names an in-place
        // screen, as the final fallback does.
        val item = href?.let { h -> menuItems.find { it.href == h } ?: menuItems.find { it.href?.startsWith(h) == true } }
            ?: SettingsManager.getLastViewedEventMenuItem(this, event.id)?.let { h -> menuItems.find { it.href == h } }
            ?: menuItems.firstOrNull { opensInPlace(it.href) }
        // With no item, the title falls back to the event's name and the main stub stays empty.
        if (item == null) {
            Timber.w("Event ${event.id} has no menu item to open")
            supportActionBar?.title = event.name
            return
        }
        selectMenuItem(item)
    }

    private fun isSupported(href: String?): Boolean {
        if (href.isNullOrBlank()) return false
        if (href.startsWith("http") || href.startsWith("class://")) return true
        if (opensInPlace(href)) return true
        // These screens open as separate activities, so they are not covered by opensInPlace.
        return href == Constants.MENU_ITEM_MAPS ||
            href.startsWith(Constants.MENU_ITEM_TIMELINE) ||
            href.startsWith(Constants.MENU_ITEM_CONVERSATIONS) ||
            href == Constants.MENU_ITEM_MEMBERCENTRIC ||
            href == Constants.MENU_ITEM_TWITTER ||
            href == Constants.MENU_ITEM_THRIVE ||
            href == Constants.MENU_ITEM_DASHBOARD_WIDGET ||
            href == Constants.MENU_ITEM_HELP
    }

    /** Whether [href]'s screen is a fragment shown in this activity. */
    private fun opensInPlace(href: String?): Boolean {
        if (href == null) return false
        // Because && binds tighter than ||, the dashboard test is the whole clause "starts with
        // the dashboard prefix and is not the widget href". This leaves the widget href to its own
        // activity.
        return href == Constants.MENU_ITEM_SCHEDULE ||
            href == Constants.MENU_ITEM_EXHIBITORS ||
            href == Constants.MENU_ITEM_SPEAKERS ||
            href == Constants.MENU_ITEM_EVENT_DETAILS ||
            href == Constants.MENU_ITEM_EVENT_BAG ||
            href.startsWith(Constants.MENU_ITEM_FEED_INFO_ITEM) ||
            href.startsWith(Constants.MENU_ITEM_EVENT_INFO_ITEM) ||
            href == Constants.MENU_ITEM_LEADERBOARD ||
            href == Constants.MENU_ITEM_TOP_CONTRIBUTOR ||
            href == Constants.MENU_ITEM_ANNOUNCEMENTS ||
            href.startsWith(Constants.MENU_ITEM_HOSTED_APPOINTMENTS_ATTENDEE) ||
            href.startsWith(Constants.MENU_ITEM_HOSTED_APPOINTMENTS_HOST) ||
            href.startsWith(Constants.MENU_ITEM_DASHBOARD) && href != Constants.MENU_ITEM_DASHBOARD_WIDGET ||
            href == Constants.MENU_ITEM_ABOUT ||
            href.startsWith(Constants.MENU_ITEM_CUSTOM_LIST)
    }

    /** Opens the screen of a menu item. */
    private fun selectMenuItem(item: NavMenuItem) {
        // An item without an href does nothing.
        val href = item.href ?: return
        val title = item.title
        // Branches are tried from the top down, so exact matches and more specific prefixes are
        // listed before the general dashboard and http prefix tests.
        when {
            href == Constants.MENU_ITEM_SCHEDULE ->
                showScreen(item, Constants.FRAGMENT_SCHEDULE) { ScheduleFragment() }
            href == Constants.MENU_ITEM_EXHIBITORS ->
                showScreen(item, Constants.FRAGMENT_EXHIBITORS) { ExhibitorsFragment() }
            href == Constants.MENU_ITEM_SPEAKERS ->
                showScreen(item, Constants.FRAGMENT_SPEAKERS) { SpeakersFragment() }
            href == Constants.MENU_ITEM_EVENT_DETAILS ->
                showScreen(item, Constants.FRAGMENT_EVENT_DETAIL) { EventDetailsFragment() }
            href == Constants.MENU_ITEM_EVENT_BAG ->
                showScreen(item, Constants.FRAGMENT_EVENT_BAG) { EventBagFragment() }
            href.startsWith(Constants.MENU_ITEM_FEED_INFO_ITEM) -> {
                // infoOf has already shown a toast when the part after the prefix is not a number
                // or names no stored item.
                val info = infoOf(href, Constants.MENU_ITEM_FEED_INFO_ITEM) ?: return
                // The feed JSON goes to the fragment through shared static state. It is set even
                // when showScreen then finds the screen already showing.
                ContentStash.activeFeedJson = info.extractedContent
                showScreen(item, Constants.FRAGMENT_FEED) {
                    FeedFragment().withArgs { putLong("InfoID", info.id) }
                }
            }
            href.startsWith(Constants.MENU_ITEM_EVENT_INFO_ITEM) -> {
                val info = infoOf(href, Constants.MENU_ITEM_EVENT_INFO_ITEM) ?: return
                val url = info.contentUrl
                // The type check ignores case. A URL-type item with a blank URL falls through to
                // the HTML branch and shows aboutContent.
                if (info.informationType.equals(Constants.ADDITIONAL_INFORMATION_TYPE_URL, true) && !url.isNullOrBlank()) {
                    showScreen(item, Constants.FRAGMENT_INFO) { webViewFragment(url) }
                } else {
                    ContentStash.activeTextBlob = info.aboutContent
                    showScreen(item, Constants.FRAGMENT_INFO) {
                        WebViewFragment().withArgs { putString("ContentType", Constants.CONTENT_TYPE_HTML) }
                    }
                }
            }
            // Both hrefs use the same fragment tag. Switching between them changes selectedHref,
            // so showScreen still swaps in a new fragment.
            href == Constants.MENU_ITEM_LEADERBOARD || href == Constants.MENU_ITEM_TOP_CONTRIBUTOR ->
                showScreen(item, Constants.FRAGMENT_LEADERBOARD) { GameLeaderboardContainerFragment() }
            href == Constants.MENU_ITEM_ANNOUNCEMENTS ->
                showScreen(item, Constants.FRAGMENT_ALERTS) { EventAlertsFragment() }
            href.startsWith(Constants.MENU_ITEM_HOSTED_APPOINTMENTS_ATTENDEE) ->
                showScreen(item, Constants.FRAGMENT_HOSTED_APPOINTMENTS_ATTENDEE_DASHBOARD) {
                    HostedAppointmentsAttendeeDashboardFragment().withArgs {
                        // The configuration id is passed as stored on the menu item, including
                        // null.
                        putString("id", item.hostedAppointmentConfigurationId)
                    }
                }
            href.startsWith(Constants.MENU_ITEM_HOSTED_APPOINTMENTS_HOST) ->
                showScreen(item, Constants.FRAGMENT_HOSTED_APPOINTMENTS_HOST_DASHBOARD) {
                    HostedAppointmentsHostDashboardFragment().withArgs {
                        putString("id", item.hostedAppointmentConfigurationId)
                    }
                }
            href == Constants.MENU_ITEM_ABOUT ->
                showScreen(item, Constants.FRAGMENT_ABOUT_THIS_APP) {
                    AboutThisAppFragment().withArgs {
                        // The debranded text is passed only when the event's tenant provides one.
                        event.tenant?.aboutThePlatform?.let { putString("DebrandedContent", it) }
                        putString("ProductFlavor", Constants.INTENT_EXTRA_PRODUCT_FLAVOR_ENGAGEFULLY)
                    }
                }
            href.startsWith(Constants.MENU_ITEM_CUSTOM_LIST) ->
                showScreen(item, Constants.FRAGMENT_CUSTOM_LIST) {
                    CustomContentListFragment().withArgs {
                        // The id is the text after the prefix, with slashes trimmed from both
                        // ends. For example, the prefix followed by "/7/" gives "7", and the bare
                        // prefix gives null.
                        putString("id", href.removePrefix(Constants.MENU_ITEM_CUSTOM_LIST).trim('/').ifBlank { null })
                    }
                }
            href.startsWith(Constants.MENU_ITEM_DASHBOARD) && href != Constants.MENU_ITEM_DASHBOARD_WIDGET ->
                showScreen(item, Constants.FRAGMENT_DASHBOARD) { DashboardFragment() }
            href.startsWith("http") ->
                showScreen(item, Constants.FRAGMENT_WEBVIEW) { webViewFragment(href) }

            // The rest open their own screens over this one.
            href == Constants.MENU_ITEM_MAPS ->
                startActivity(eventIntent(MapsActivity::class.java, title))
            href.startsWith(Constants.MENU_ITEM_TIMELINE) ->
                startActivity(eventIntent(TimelineActivity::class.java, title))
            href.startsWith(Constants.MENU_ITEM_CONVERSATIONS) ->
                startActivity(eventIntent(EventConversationsActivity::class.java, title))
            href == Constants.MENU_ITEM_MEMBERCENTRIC ->
                startActivity(eventIntent(HLOldCommunityActivity::class.java, title))
            // With no stored URL, a toast is shown and nothing opens.
            href == Constants.MENU_ITEM_TWITTER -> {
                val url = event.twitterContentUrl
                if (url.isNullOrBlank()) {
                    toast(R.string.ErrorUnableToLoadURL)
                } else {
                    startActivity(eventIntent(WebViewActivity::class.java, title).apply {
                        putExtra("ContentType", Constants.CONTENT_TYPE_URL)
                        putExtra("URL", url)
                        putExtra("Title", title)
                    })
                }
            }
            href == Constants.MENU_ITEM_THRIVE -> {
                val orgId = event.tenantId ?: 0L
                // With a stored token for the tenant, the user goes straight to the feed;
                // otherwise to the community screen. An event with no tenant uses 0.
                val target = if (HLOAuthMgr.getInstance().hasToken(this, orgId)) ThriveFeedActivity::class.java
                    else ThriveCommunityActivity::class.java
                startActivity(Intent(this, target).putExtra("TenantID", orgId).putExtra("ContextTenantID", orgId))
            }
            href == Constants.MENU_ITEM_DASHBOARD_WIDGET ->
                startActivity(eventIntent(DashboardWidgetInfoActivity::class.java, title))
            href == Constants.MENU_ITEM_HELP ->
                startActivity(eventIntent(HelpActivity::class.java, title))
            href.startsWith("class://") -> {
                // A native screen of this app, opened only if the class is one of its activities.
                val className = href.substring(8)
                try {
                    val target = Class.forName(className)
                    // Only classes that extend BaseActivity are started. Any other class, or a
                    // name that fails to load, is logged and nothing opens.
                    if (BaseActivity::class.java.isAssignableFrom(target)) {
                        startActivity(eventIntent(target, title))
                    } else {
                        Timber.e("Custom class $className is not an activity")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Unable to load custom class: $className")
                }
            }
            else -> Timber.w("Unsupported event menu item: $href")
        }
    }

    /**
     * Shows a menu item's fragment in the main stub, unless it is already showing; on tablets the
     * previous item's details are cleared.
     */
    private fun showScreen(item: NavMenuItem, tag: String, create: () -> Fragment) {
        // The title is set before the check below, so tapping the current item still refreshes the
        // title.
        supportActionBar?.title = item.title
        val href = item.href
        // The screen is rebuilt only if the href changed or no fragment with this tag exists, for
        // example after the fragment was removed.
        if (href == selectedHref && supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        selectedHref = href
        // This is the only place the last viewed item is saved, which is why openInitialItem's
        // last-viewed fallback is always an in-place screen.
        SettingsManager.setLastViewedEventMenuItem(this, event.id, href)
        menuAdapter.notifyDataSetChanged()

        val fragment = create()
        val args = fragment.arguments ?: Bundle()
        // This flag is added to whatever arguments withArgs already set, instead of replacing
        // them.
        args.putBoolean("DisableNestedScrolling", EFApp.instance.isTabletMode)
        fragment.arguments = args

        val transaction = supportFragmentManager.beginTransaction()
        // Any detail fragment is removed in the same transaction as the swap, so details of the
        // previous screen never sit beside the new one.
        supportFragmentManager.findFragmentById(R.id.detailFragmentStub)?.let { transaction.remove(it) }
        // The tag is what the check at the top of this method looks up to detect the screen
        // already showing.
        transaction.replace(R.id.mainFragmentStub, fragment, tag).commit()
    }

    /**
     * Returns null, after showing a toast, when the text after the prefix is not a number or names
     * no stored information row.
     */
    private fun infoOf(href: String, prefix: String) =
        href.removePrefix(prefix).trim('/').toLongOrNull()
            ?.let { EFApp.instance.daoSession.informationDao.load(it) }
            .also { if (it == null) toast(R.string.ErrorUnableToLoadItem) }

    private fun webViewFragment(url: String) = WebViewFragment().withArgs {
        putString("ContentType", Constants.CONTENT_TYPE_URL)
        putString("URL", url)
    }

    /**
     * Both EventID and ContextEventID carry the event id, since receiving screens may read either
     * one. Name carries the menu item's title.
     */
    private fun eventIntent(target: Class<*>, name: String?) = Intent(this, target)
        .putExtra("EventID", event.id)
        .putExtra("ContextEventID", event.id)
        .putExtra("Name", name)

    /**
     * Replaces any existing arguments with a fresh bundle filled by the lambda.
     */
    private fun Fragment.withArgs(fill: Bundle.() -> Unit): Fragment {
        arguments = Bundle().apply(fill)
        return this
    }

    // endregion

    /** The menu rows: icon, title and, on the announcements item, the unread count. */
    private inner class MenuAdapter : BaseAdapter() {
        override fun getCount() = menuItems.size
        override fun getItem(position: Int) = menuItems[position]
        /**
         * Rows without a stored id use their position as the id.
         */
        override fun getItemId(position: Int) = menuItems[position].id ?: position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row view is reused when the list passes one in.
            val view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.listitem_event_menu, parent, false)
            val item = menuItems[position]
            view.findViewById<ImageView>(R.id.icon).apply {
                loadMenuIcon(item.icon, false)
                setColorFilter(brandingColor)
            }
            view.findViewById<TextView>(R.id.title).apply {
                text = item.title
                // The row of the screen that is showing is drawn in the branding color.
                setTextColor(if (item.href == selectedHref) brandingColor else Color.BLACK)
            }
            view.findViewById<TextView>(R.id.badge).apply {
                // The badge shows only on the announcements row and only when the count is above
                // 0. Its text is set either way.
                val show = item.href == Constants.MENU_ITEM_ANNOUNCEMENTS && unreadAlerts > 0
                showIf(show)
                text = unreadAlerts.toString()
                setBackgroundColor(brandingColor)
            }
            return view
        }
    }

    /** Reloads the menu when the event's details or announcements change. */
    private inner class EventUpdatedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for other events are ignored.
            if (intent.getLongExtra("EventID", 0) != event.id) return
            // Only a successful details update reloads the event and the menu. An announcements
            // broadcast or a failed details update only recounts the badge.
            if (intent.action == Constants.INTENT_FILTER_EVENT_DETAILS && intent.getBooleanExtra("Success", false)) {
                // The in-memory event and the app's selected event are replaced only if the row
                // can still be read.
                EFApp.instance.daoSession.eventDao.load(event.id)?.let {
                    event = it
                    EFApp.instance.selectedEvent = it
                }
                // Reloading the menu keeps selectedHref and the screen that is showing.
                loadMenuItems()
            }
            calculateUnreadAlerts()
        }
    }
}
