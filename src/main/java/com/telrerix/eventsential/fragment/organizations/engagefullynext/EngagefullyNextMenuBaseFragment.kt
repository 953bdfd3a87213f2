/*
 * Turns a tap on an organization navigation menu item into the matching screen, external app or
 * web page, and holds the menu state that the concrete menu fragments share. selectItem is the
 * central dispatcher: it checks access, logs the tap on a background coroutine, then branches
 * first on the item type and, for stock or system items, on the href scheme. URL items go through
 * openUrlItem, which for Thrive items fetches a one-time token on the IO dispatcher and returns to
 * the main thread to open the web view. autoSelectMenuItemIfNecessary feeds a pending selection
 * from the host activity into selectItem, and showShortcutPrompt offers a home-screen shortcut for
 * non-group items.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.MyOrgsActivity
import com.telrerix.eventsential.activity.events.DashboardActivity
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.old.HLOldCommunityActivity
import com.telrerix.eventsential.activity.hl.system.ThriveCommunityActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextAlertListActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextEventsActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.shared.CustomContentListActivity
import com.telrerix.eventsential.activity.shared.FeedActivity
import com.telrerix.eventsential.activity.shared.MessagesListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AboutThisAppActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.activity.system.DashboardWidgetInfoActivity
import com.telrerix.eventsential.activity.system.HelpActivity
import com.telrerix.eventsential.activity.system.OrgShortcutInfoActivity
import com.telrerix.eventsential.api.ef.AnalyticsApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.LoadingBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TenantNavMenuItem
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Provides common navigation menu code used by the Engagefully Next menu fragments.
 */
abstract class EngagefullyNextMenuBaseFragment : BaseFragment() {

    /**
     * Optional loading overlay; openUrlItem shows and hides its spinner through null-safe calls,
     * so when this is null the Thrive token fetch runs with no visible progress.
     */
    protected var loadingUi: LoadingBinding? = null
    protected val userRoles = HashSet<String>()
    /**
     * Menu entries that autoSelectMenuItemIfNecessary searches by href; it has to be filled before
     * that method is called, or no match is found.
     */
    protected val navItems = ArrayList<OrgMenuItemContainer>()
    protected val groupColors = HashMap<Long, Int>()

    protected var messagesBadgeCount = 0
    protected var alertsBadgeCount = 0
    protected var eventsBadgeCount = 0
    abstract fun onOrgUpdated()

    /**
     * Only acts when the host is EngagefullyNextMainActivity and it holds a pending
     * autoSelectMenuItem; the first navItems entry whose href equals it exactly, with case
     * counted, is opened.
     */
    protected fun autoSelectMenuItemIfNecessary(){
        (activity as? EngagefullyNextMainActivity)?.let { activity ->
            activity.autoSelectMenuItem?.let { autoSelectMenuItem ->
                val item = navItems.find { it.item?.href == autoSelectMenuItem }
                // The pending value is cleared only on a match, so it opens once; when nothing
                // matches it stays pending and a later call against a changed navItems list can
                // still pick it up.
                item?.let {
                    activity.autoSelectMenuItem = null
                    selectItem(it)
                }
            }
        }
    }

    /**
     * Called when a specific menu item is selected by the user.
     *
     * @param container The menu item that was selected.
     */
    protected fun selectItem(container: OrgMenuItemContainer) {

        (activity as? EngagefullyNextMainActivity)?.let { activity ->
            val org = EFApp.getInstance().selectedOrg ?: return
            // With no selected org or no underlying item, the tap is quietly ignored.
            val item = container.item ?: return

            // The access check comes before the analytics call, so denied taps are never logged on
            // the server.
            if (!container.hasAccess()) {
                //User does not have access to this menu item. Show a warning screen.
                val i = Intent(activity, AccessDeniedActivity::class.java)
                i.putExtra("Title", item.name)
                i.putExtra("Subtitle", org.lockedMenuInstructions)
                startActivity(i)
                return
            }

            // The org-level item id takes priority over the item's own id; when both are null
            // nothing is logged, but navigation still goes ahead.
            val navItemId = item.orgItemId ?: item.id
            navItemId?.let {
                // Fire-and-forget coroutine on a new scope that is not tied to the fragment
                // lifecycle; navigation below goes on at once without waiting for the token or the
                // logging call.
                CoroutineScope(Dispatchers.IO).launch {
                    //Log this event on the server.
                    val token = EFAccountManager.getToken(activity, true)
                    AnalyticsApi.logYearRoundMenuItemSelected(activity, token?.authToken, it)
                }
            }

            // A null item type counts as stock/system. In the href branches that follow, exact
            // matches ignore case, but the startsWith prefixes (conversations, dashboard, http,
            // class) are case-sensitive.
            if (item.itemType == null ||
                item.itemType.equals("stock", ignoreCase = true) ||
                item.itemType.equals("system", ignoreCase = true)
            ) {
                //Open a native stock or system screen.

                if (item.href != null && item.href.equals("screen://events", ignoreCase = true)) {

                    //Open the events screen.
                    if (activity.canSelectNavigationitem(R.id.events)) {
                        // When the host can switch to its own events tab it does so; otherwise a
                        // standalone events activity is started with the item name as its title.
                        activity.selectNavigationItem(R.id.events)
                    } else {
                        val i = Intent(activity, EngagefullyNextEventsActivity::class.java)
                        i.putExtra("Name", item.name)
                        startActivity(i)
                    }
                } else if (item.href != null && item.href!!.startsWith("screen://conversations")) {

                    //Open the messages list screen.
                    val i = Intent(activity, MessagesListActivity::class.java)
                    i.putExtra("Name", item.name)
                    startActivity(i)
                } else if (item.href != null && item.href.equals("screen://announcements", ignoreCase = true)) {

                    //Open the announcements screen.
                    if (activity.canSelectNavigationitem(R.id.alerts)) {
                        activity.selectNavigationItem(R.id.alerts)
                    } else {
                        val i = Intent(activity, EngagefullyNextAlertListActivity::class.java)
                        i.putExtra("Name", item.name)
                        startActivity(i)
                    }
                } else if (item.href != null && item.href.equals("screen://thrive", ignoreCase = true)) {

                    //Open the community screen hosted by Thrive.
                    if (activity.canSelectNavigationitem(R.id.community)) {
                        activity.selectNavigationItem(R.id.community)
                    } else {
                        // With a stored Thrive token for this org the feed opens directly; without
                        // one, ThriveCommunityActivity opens instead. The org id is
                        // force-unwrapped here.
                        if(HLOAuthMgr.getInstance().hasToken(activity, org.id!!)) {
                            val i = Intent(activity, ThriveFeedActivity::class.java)
                            startActivity(i)
                        }else{
                            val i = Intent(activity, ThriveCommunityActivity::class.java)
                            startActivity(i)
                        }
                    }
                } else if (item.href != null && item.href.equals("screen://community", ignoreCase = true)) {

                    //Check for the MemberCentric app first, open it if installed. Otherwise open the old community screen.
                    var isMemberCentricInstalled = false
                    // Any exception while listing installed packages is logged and treated as
                    // MemberCentric not being installed, so the old community screen opens
                    // instead.
                    try {
                        val pm = activity.packageManager
                        val packages = pm.getInstalledPackages(0)
                        isMemberCentricInstalled = packages.any {
                            it.packageName == org.memberCentricPackageId
                        }
                    } catch (e: Exception) {
                        isMemberCentricInstalled = false
                        Timber.e(e, "Exception caught while attempting to search for MemberCentric on the device")
                    }

                    if (isMemberCentricInstalled) {
                        //MemberCentric is installed, try and launch it.

                        val appTitle = org.memberCentricAppName!!
                        // App name and package id are force-unwrapped here; only an installed
                        // package equal to memberCentricPackageId can reach this branch.
                        val packageName = org.memberCentricPackageId!!
                        val tenantCode = org.memberCentricTenantCode

                        try {

                            //Log an analytics event.
                            Analytics.logEvent_memberCentric_launched(org, null, appTitle)

                            val pm = activity.packageManager
                            val ret = pm.getLaunchIntentForPackage(packageName)
                            // When the package has no launch intent nothing happens: no screen
                            // opens and no toast appears.
                            if (ret != null) {
                                ret.action = "android.intent.action.MAIN"
                                ret.addCategory("android.intent.category.LAUNCHER")
                                // The other app starts in a fresh task of its own, with any
                                // existing task for it cleared.
                                ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                // The tenant code is passed only when it is non-blank, so an empty
                                // code never overrides the app's defaults.
                                if (tenantCode.isNullOrBlank() == false) {
                                    ret.putExtra("TenantCode", tenantCode)
                                }
                                startActivity(ret)
                            }
                        } catch (e: java.lang.Exception) {
                            Timber.e(e, "Unable to launch MemberCentric")
                            var msg = resources.getString(R.string.ErrorUnableToLaunchMemberCentric)
                            // Fills the literal "[AppName]" placeholder in the error text, matched
                            // case-sensitively; for example, "Unable to open [AppName]" with app
                            // name "Hub" becomes "Unable to open Hub".
                            msg = msg.replace("[AppName]", appTitle, false)
                            activity.toast(msg)
                        }

                    } else {
                        // MemberCentric is NOT installed. Open the old community screen.
                        val i = Intent(activity, HLOldCommunityActivity::class.java)
                        i.putExtra("Name", item.name)
                        startActivity(i)
                    }
                } else if (item.href != null && item.href.equals("screen://about", ignoreCase = true)) {

                    //Open the "about" screen.
                    val i = Intent(activity, AboutThisAppActivity::class.java)
                    i.putExtra("Name", item.name)
                    i.putExtra("DebrandedContent", org.aboutThePlatform)
                    i.putExtra("ProductFlavor", "Engagefully")
                    startActivity(i)
                } else if (item.href != null && item.href!!.startsWith("screen://dashboard")) {

                    //Open the dashboard screen.
                    val i = Intent(activity, DashboardActivity::class.java)
                    i.putExtra("Name", item.name)
                    startActivity(i)
                } else if (item.href != null && item.href!!.startsWith("http")) {

                    // The "http" prefix also matches "https" links, which then get the same URL
                    // handling as items of type url.
                    openUrlItem(item)

                } else if (item.href != null && item.href.equals("screen://my-organizations", ignoreCase = true)) {

                    //Open the my orgs screen.
                    val i = Intent(activity, MyOrgsActivity::class.java)
                    startActivity(i)
                } else if (item.href != null && item.href.equals("screen://widget-dashboard", ignoreCase = true)) {

                    //Open the screen that highlights the "add widget to dashboard" functionality
                    val i = Intent(activity, DashboardWidgetInfoActivity::class.java)
                    i.putExtra("Name", item.name)
                    startActivity(i)
                } else if (item.href != null && item.href.equals("screen://org-shortcut", ignoreCase = true)) {

                    //Open the screen that highlights the "add shortcut to orgs" functionality
                    val i = Intent(activity, OrgShortcutInfoActivity::class.java)
                    i.putExtra("Name", item.name)
                    startActivity(i)
                } else if (item.href != null && item.href.equals("screen://help", ignoreCase = true)) {

                    //Open the Help screen or any help content that was sent to us.
                    val helpContent = org.bolognaHelpContent
                    if (!Extensions.isNullOrBlankOrStrNull(helpContent)) {

                        //Help content was provided. Show it as HTML instead of the built-in help screen.
                        ContentStash.activeTextBlob = helpContent
                        val i = Intent(activity, WebViewActivity::class.java)
                        i.putExtra("Title", item.name)
                        i.putExtra("ContentType", "HTML")
                        startActivity(i)
                    } else {

                        val i = Intent(activity, HelpActivity::class.java)
                        i.putExtra("Name", item.name)
                        startActivity(i)
                    }
                } else if (item.href != null && item.href!!.startsWith("class://")) {
                    //Open a custom/native Eventsential Activity screen.

                    //First find the fully qualified native class name.
                    val nativeSlugName = item.href!!.substring(8)
                    try {
                        //Attempt to instantiate the native class.
                        val obj = Class.forName(nativeSlugName).newInstance()
                        val baseActivity = obj as? BaseActivity

                        //Only open it if the native class is an Activity class.
                        if (baseActivity != null) {
                            val i = Intent(activity, baseActivity.javaClass)
                            i.putExtra("Name", item.name)
                            startActivity(i)
                        }
                    } catch (e: Exception) {
                        Timber.e(e, String.format("Unable to instantiate custom class: %s", nativeSlugName))
                        return //Do nothing.
                    }
                } else {
                    // Stock or system items with an unrecognized href do nothing, though the
                    // analytics call above has already been fired.
                    return //Do nothing.
                }

            } else if (item.itemType.equals("feed", ignoreCase = true)) {
                //Open the dynamic feed screen.
                ContentStash.activeFeedJson = item.content
                val i = Intent(activity, FeedActivity::class.java)
                i.putExtra("id", item.id!!)
                startActivity(i)
            } else if (item.itemType.equals("html", ignoreCase = true)) {

                //Open a custom screen that displays raw html content.
                val i = Intent(activity, WebViewActivity::class.java)
                i.putExtra("ContentType", "HTML")
                i.putExtra("Title", item.name)

                ContentStash.activeTextBlob = item.content

                //Log an analytics event.
                val org = EFApp.getInstance().selectedOrg
                Analytics.logView_htmlContent(org, null, item.id!!)

                startActivity(i)
            } else if (item.itemType.equals("url", ignoreCase = true)) {

                openUrlItem(item)

            } else if (item.itemType.equals("list", ignoreCase = true)) {

                //Open a custom screen that displays a list view with navigation to other views based on item selection.
                val i = Intent(activity, CustomContentListActivity::class.java)
                // The list screen is keyed by listDefinitionId, not by the menu item id.
                i.putExtra("id", item.listDefinitionId)
                i.putExtra("Name", item.name)
                startActivity(i)
            } else {
                // Unsupported item type.
                Timber.e("Unrecognized custom navigation item type: " + item.itemType)
                return
            }
        }

    }

    /**
     * Called when a menu item is selected that has a URL for the display content.
     */
    private fun openUrlItem(item: TenantNavMenuItem) {

        (activity as? EngagefullyNextMainActivity)?.let { activity ->
            val org = EFApp.getInstance().selectedOrg ?: return
            // Starts as the raw href; only the gateway branch rewrites it before the plain web
            // view opens.
            var url = item.href
            // A Thrive item needs both an OAuth token and a stored Thrive configuration; if either
            // is missing it falls through to the plain web view with the unmodified href, because
            // the gateway branch is an else-if.
            if(item.isThrive == true){
                val token = HLUserDataManager.getOAuthToken(activity, org.id!!)
                val cfg = EFApp.getInstance().daoSession.getThriveConfigurationDao().load(org.id)
                if (token != null && cfg != null) {
                    // The spinner takes the org branding color, or black when none is set.
                    val brandingColor = if(org.brandingColor != null) org.brandingColor!! else Color.BLACK
                    loadingUi?.progress?.indeterminateTintList = ColorStateList.valueOf(brandingColor)
                    loadingUi?.loading?.visibility = View.VISIBLE
                    CoroutineScope(Dispatchers.IO).launch {
                        // The callback may arrive off the main thread, so the response is handled
                        // on a Main coroutine that hides the loader before touching any other UI.
                        HLSSOApi.getOneTimeToken(activity, org.id!!, null, token, item.href!!) { response ->
                            CoroutineScope(Dispatchers.Main).launch {
                                loadingUi?.loading?.visibility = View.GONE
                                val ott = response.data
                                // A failed response or a blank token both end in the failure
                                // toast; on success the URL is built from the config's community
                                // site URL rather than from the item href.
                                if (response.success && !Extensions.isNullOrBlankOrStrNull(ott)) {
                                    val baseUrl = cfg.communitySiteUrl
                                    val finalUrl = HLSSOApi.buildOneTimeTokenUrl(baseUrl, ott)
                                    val i = Intent(activity, WebViewActivity::class.java)
                                    i.putExtra("URL", finalUrl)
                                    i.putExtra("Title", item.name)
                                    i.putExtra("Fit", true)
                                    // Guards against starting an activity after the fragment has
                                    // been detached while the request was running; the failure
                                    // toast path has no such check.
                                    if (isAdded) startActivity(i)
                                } else {
                                    activity.toast(R.string.ThriveFailedToLoadItem)
                                }
                            }
                        }
                    }
                    // Returns so that the synchronous web view launch below does not open as well
                    // while the token request is in progress.
                    return
                }
            }else if(item.isGateway == true) {
                // Gateway items get an auth token appended to the href; the href is
                // force-unwrapped here.
                url = Extensions.appendAuthToken(url!!, activity)
            }
            val i = Intent(activity, WebViewActivity::class.java)
            i.putExtra("URL", url)
            i.putExtra("Title", item.name)
            i.putExtra("Fit", true)
            startActivity(i)
        }
    }

    /**
     * Shows a Yes/No dialog and creates a home-screen shortcut for the item when the positive
     * button is chosen.
     */
    protected fun showShortcutPrompt(item: OrgMenuItemContainer) {

        //Do nothing for group items.
        if(item.isGroup()){
            // Group entries cannot become shortcuts, so no dialog appears for them.
            return
        }

        val dialog = MultiButtonDialogFragment.newInstance()
        val dialogArgs = Bundle()
        // An icon id of zero passes no icon resource to the dialog.
        dialogArgs.putInt("iconId", 0)
        dialogArgs.putString("title", getString(R.string.EngagefullyNextAddShortcutDialogTitle))
        dialogArgs.putString("message", getString(R.string.EngagefullyNextAddShortcutDialogMessage))
        dialogArgs.putString("yesButtonText", getString(R.string.Yes))
        dialogArgs.putString("noButtonText", getString(R.string.No))
        dialog.setArguments(dialogArgs)
        dialog.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                //Create the shortcut by calling into the utility method.
                val activity = activity ?: return
                try {
                    // Looks the dialog up by the same tag used in show() below; a failed lookup or
                    // cast is caught and logged, and the shortcut is still created.
                    val yesNoDialog = parentFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    if (yesNoDialog != null) {
                        yesNoDialog.dismiss()
                    }
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                // The shortcut is created only after the dialog has been dismissed, and only when
                // the fragment still has an activity.
                Tools.addEngagefullyNextShortcut(activity, item, null)
            }

            // The negative choice only dismisses the dialog.
            override fun onNegativeActionSelected() {
                try {
                    val yesNoDialog = parentFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    if (yesNoDialog != null) {
                        yesNoDialog.dismiss()
                    }
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            // The neutral button has no action, since the dialog is set up with Yes and No text
            // only.
            override fun onNeutralActionSelected() {}
        })

        //Show the dialog.
        dialog.show(parentFragmentManager, "YesNoDialogFragment")
    }
}
