/*
 * Shared base for the login screens. After a login response, doPostLoginTasks closes the loading
 * dialog, refreshes the profile and organization catalog, and greets the user. It then routes to a
 * stored event, or failing that to an organization, or else restarts the app through
 * AppLoaderActivity. The routing methods end with finishAffinity, and the login-mode switchers
 * pass the relogin flag plus event and tenant IDs to the next screen before finishing this one.
 * Dialogs are found again by tag, so each show and lookup must use the same tag string.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.os.Bundle
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.organizations.OldEventsActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

open class AccountLoginBaseActivity : BaseActivity() {

    //region Fields / Properties

    protected var isReloginPrompt: Boolean = false
    protected var reloginUserId: String? = null
    protected var reloginDisplayName: String? = null

    //endregion

    //region Methods

    protected fun doPostLoginTasks(
        resp: NetworkResponse<String>,
        orgId: Long?,
        eventId: Long?,
        selectedTabId: Int?,
        errorCallback: () -> Unit
    ) {
        // Dismiss the loading dialog
        val progressFragment = supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment
        // The lookup only finds a dialog that was shown under the "LoadingDialogFragment" tag; if
        // none is showing, the safe call skips dismissal. dismissAllowingStateLoss still works
        // after the activity's state has been saved.
        progressFragment?.dismissAllowingStateLoss()

        // Check if successful
        if (resp.success) {
            // Success
            Timber.d("Login successful. Performing post-login tasks...")
            EFAccountManager.updateProfile(this@AccountLoginBaseActivity, null)

            // Log relogin success if applicable
            if (isReloginPrompt) {
                // Only screens opened as a relogin prompt record this; normal first logins skip
                // it.
                EFAccountManager.logSuccessfulRelogin(this@AccountLoginBaseActivity)
            }

            // Fetch organization catalog
            EFApp.getInstance().fetchOrganizationCatalog(this@AccountLoginBaseActivity, null)

            // Show welcome toast
            val profile = EFAccountManager.getMyProfile(this@AccountLoginBaseActivity)
            if (profile != null) {
                // Posting through runOnUiThread lets the toast run even when this method is
                // reached from a background thread. The "[name]" placeholder in the string is
                // replaced by the profile's given name.
                runOnUiThread {
                    with(Extensions) {
                        this@AccountLoginBaseActivity.toast(getString(R.string.MagicLinkVerifySuccessToast).replace("[name]", profile.givenName))
                    }
                }
            }

            // Proceed to corresponding page
            if (eventId != null && eventId > 0) {
                // An event ID of zero or less counts as absent. The event is preferred over the
                // organization. If the row is missing locally, control falls through to the
                // organization check. For example, eventId 5 not in the database with orgId 3
                // present opens organization 3.
                val event = EFApp.getInstance().daoSession.eventDao.load(eventId)
                if (event != null) {
                    openEvent(event)
                    return
                }
            }
            // A missing tenant row or a non-positive orgId falls through to restartAppState below.
            if (orgId != null && orgId > 0) {
                val tenant = EFApp.getInstance().daoSession.tenantDao.load(orgId)
                if (tenant != null) {
                    openOrg(tenant, selectedTabId)
                    return
                }
            }
        } else {
            // Error: the screen stays, so the callback can report it and the user can try again
            errorCallback()
            // Returning here skips restartAppState, so a failed login leaves the current screen in
            // place.
            return
        }

        // Restart the app
        restartAppState()
    }

    /**
     * Chooses between three targets. Events selected locally go to the loader or main screen,
     * events selected only in the API go to the loader, and all others go to event selection.
     */
    protected fun openEvent(event: Event) {
        val organizerHasSelected = event.isSelected
        val myProfileHasSelected = event.isSelectedInApi
        // Both flags are nullable Booleans, so null is treated the same as not selected in each
        // comparison.
        if (organizerHasSelected == true) {
            // See whether the event's navigation menu is cached
            val navMenuItem = EFApp.getInstance().daoSession.navMenuItemDao.queryBuilder()
                .where(NavMenuItemDao.Properties.EventId.eq(event.id))
                .count()
            // A count of zero means no navigation menu rows are stored for this event, so
            // EventLoaderActivity must fetch it first.
            if (navMenuItem == 0L) {
                // Event not cached yet, so load it
                val eventLoaderIntent = Intent(
                    this@AccountLoginBaseActivity,
                    EventLoaderActivity::class.java
                )
                eventLoaderIntent.putExtra("EventID", event.id)
                eventLoaderIntent.putExtra("ContextEventID", event.id)
                // Only an explicit false adds the force-update extra; a null value does not.
                if (myProfileHasSelected == false) {
                    eventLoaderIntent.putExtra("SchemaChangeForceUpdate", true)
                }
                startActivity(eventLoaderIntent)
            } else {
                // Event already cached, so open it directly
                EFApp.getInstance().setSelectedEvent(event)
                // The selected event is set before EventMainActivity starts, so it is in place
                // when the new screen opens.
                Analytics.logEvent_event_entered(event)
                val mainIntent = Intent(this@AccountLoginBaseActivity, EventMainActivity::class.java)
                mainIntent.putExtra("EventID", event.id)
                mainIntent.putExtra("ContextEventID", event.id)
                mainIntent.putExtra("OverrideTransition", "Slide")
                startActivity(mainIntent)
            }
        } else if (myProfileHasSelected == true) {
            // Selected only in the API, go through EventLoaderActivity
            val eventLoaderIntent = Intent(
                this@AccountLoginBaseActivity,
                EventLoaderActivity::class.java
            )
            eventLoaderIntent.putExtra("EventID", event.id)
            eventLoaderIntent.putExtra("ContextEventID", event.id)
            eventLoaderIntent.putExtra("OverrideTransition", "Slide")
            startActivity(eventLoaderIntent)
        } else {
            // Not selected, go to the event selection page
            val eventSelectionIntent = Intent(
                this@AccountLoginBaseActivity,
                EventSelectionActivity::class.java
            )
            eventSelectionIntent.putExtra("EventID", event.id)
            eventSelectionIntent.putExtra("OverrideTransition", "Slide")
            startActivity(eventSelectionIntent)
        }
        // finishAffinity runs after every branch and closes this activity and the ones below it in
        // the task, so Back does not return to the login flow.
        finishAffinity()
    }

    protected fun openOrg(org: Tenant, selectedTabId: Int?) {
        // A null hasBologna takes the legacy branch, the same as false.
        if (org.hasBologna != null && org.hasBologna == true) {
            // Open new design home page
            val homeIntent = Intent(
                this@AccountLoginBaseActivity,
                OrgLoaderActivity::class.java
            )
            homeIntent.putExtra("TenantID", org.id)
            homeIntent.putExtra("SelectedItemId", selectedTabId)
            startActivity(homeIntent)
        } else {
            // Open legacy home page
            EFApp.getInstance().setSelectedOrg(org)
            val eventsIntent = Intent(
                this@AccountLoginBaseActivity,
                OldEventsActivity::class.java
            )
            eventsIntent.putExtra("TenantID", org.id)
            eventsIntent.putExtra("ContextTenantID", org.id)
            startActivity(eventsIntent)
        }
        finishAffinity()
    }

    protected fun restartAppState() {
        val intent = Intent(this, AppLoaderActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts AppLoaderActivity in a fresh task and discards
        // the current back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Yes runs logOut and No only closes the dialog. Both handlers find the dialog by the tag used
     * in show below.
     */
    protected fun displayLogoutPrompt() {
        val yesNoDialog = MultiButtonDialogFragment.newInstance()
        val dialogArguments = Bundle()
        dialogArguments.putInt("iconId", 0)
        dialogArguments.putString("title", getString(R.string.DialogReloginCancelTitle))
        dialogArguments.putString("message", getString(R.string.DialogReloginCancelMessage))
        dialogArguments.putString("yesButtonText", getString(R.string.LogOut))
        dialogArguments.putString("noButtonText", getString(R.string.Cancel))
        yesNoDialog.arguments = dialogArguments
        yesNoDialog.setListener(object : MultiButtonDialogFragmentListener{
            override fun onPositiveActionSelected() {
                // Close the prompt
                try {
                    // Dismissal failures are only logged, so logOut still runs when the dialog
                    // cannot be closed.
                    val yesNoDialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                    yesNoDialog?.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                logOut()
            }

            override fun onNegativeActionSelected() {
                // Close the prompt
                try {
                    val yesNoDialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                    yesNoDialog?.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {
                // Ignore
            }
        })
        yesNoDialog.show(supportFragmentManager, "YesNoDialogFragment")
    }

    protected fun logOut() {
        // Show a brief progress dialog
        val progressTitle = getString(R.string.DialogMessageLoggingOut)
        val loadingFragment = LoadingDialogFragment.newInstance(progressTitle)
        // This tag matches the lookup in the coroutine below and in doPostLoginTasks.
        loadingFragment.show(supportFragmentManager, "LoadingDialogFragment")

        // Attempt to log out of API
        CoroutineScope(Dispatchers.IO).launch {
            // The session call runs on the IO dispatcher so network work stays off the main
            // thread. The false argument is passed through unchanged.
            val logoutSuccess = EFAccountManager.terminateUserSession(this@AccountLoginBaseActivity, "User explicitly logged out from login screen via a prompt", false)

            // Dismiss the loading dialog
            withContext(Dispatchers.Main) {
                val progressFragment = supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment
                progressFragment?.dismissAllowingStateLoss()
                // A failed termination is only logged, and the app restarts either way.
                if (!logoutSuccess) {
                    Timber.w("Could not terminate user session")
                }
                restartAppState()
            }
        }
    }

    protected fun doLoginLink(eventId: Long?, orgId: Long?) {
        // The link, access-code and password switchers all forward isReloginPrompt, EventID and
        // TenantID so the next login screen can repeat this routing. finish then removes the
        // current screen from the stack.
        val intent = Intent(this@AccountLoginBaseActivity, AccountLoginMagicLinkActivity::class.java)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
        finish()
    }

    protected fun doAccessCode(eventId: Long?, orgId: Long?) {
        val intent = Intent(this@AccountLoginBaseActivity, AccountLoginAccessCodeActivity::class.java)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
        finish()
    }

    protected fun doPassword(eventId: Long?, orgId: Long?) {
        val intent = Intent(this@AccountLoginBaseActivity, AccountLoginPasswordActivity::class.java)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
        finish()
    }

    /**
     * Unlike the other navigations, this one does not finish, so Back returns to the login screen.
     */
    protected fun openPrivacyPolicy() {
        val intent = Intent(this@AccountLoginBaseActivity, WebViewActivity::class.java)
        intent.putExtra("URL", Tools.generatePrivacyPolicyUrl(this@AccountLoginBaseActivity))
        intent.putExtra("Title", getString(R.string.LoginFormPrivacyPolicy))
        startActivity(intent)
    }

    /**
     * Parameter order is orgId then eventId, the reverse of the doLoginLink, doAccessCode and
     * doPassword signatures, so callers must pass them in this order.
     */
    protected fun openChooser(orgId: Long?, eventId: Long?) {
        val intent = Intent(this@AccountLoginBaseActivity, AccountLoginChooserActivity::class.java)
        intent.putExtra("TenantID", orgId)
        intent.putExtra("EventID", eventId)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        startActivity(intent)
        finish()
    }

    //endregion

    //region Nested Objects

    protected enum class LoginType {
        EMAIL_LINK,
        ACCESS_CODE,
        PASSWORD,
        THRIVE_OAUTH
    }

    //endregion
}
