/*
 * Verifies a login link or access code with the account service and shows the user what happened.
 * tryLogin runs the login call on an IO coroutine. On success it reads an optional destination
 * organization and event from the response and prefetches organization details. It then switches
 * to the main thread and passes the result to doPostLoginTasks, along with a lambda that runs
 * handleErrors. handleErrors turns the status code into a toast; when a 400 response names an
 * email address, it also opens a dialog whose buttons retry with the new email, log out, or
 * restart app state. mismatchLoginType carries the failed attempt's login type into that retry.
 */
package com.telrerix.eventsential.activity.account

import android.os.Bundle
import android.widget.Toast

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

open class AccountLoginCodeBaseActivity : AccountLoginBaseActivity() {

    // Login type of the attempt that led to the email mismatch dialog, reused for its retry
    private var mismatchLoginType: LoginType = LoginType.EMAIL_LINK

    /**
     * Returns at once, with the work done asynchronously. The callback is never invoked directly
     * here; it is only handed on to handleErrors, so it fires only if doPostLoginTasks runs that
     * lambda.
     */
    protected fun tryLogin(
        linkCode: String,
        loginType: LoginType,
        adoptNewEmail: Boolean = false,
        isReloginPrompt: Boolean = false,
        callback: ((NetworkResponse<String>) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Zero means no destination. Both IDs stay zero when the login fails, when the
            // response has no destination object, or when parsing throws.
            var destOrgId: Long = 0
            var destEventId: Long = 0
            val resp = EFAccountManager.login(
                this@AccountLoginCodeBaseActivity,
                null,
                null,
                linkCode,
                adoptNewEmail = adoptNewEmail,
                isReloginPrompt = isReloginPrompt
            )
            if (resp.success) {
                try {
                    // If a successful response carries null data, the `!!` throws. The catch below
                    // logs it, and the IDs keep their zero values.
                    val o = JSONObject(resp.data!!)
                    val dest = o.optJSONObject("destination")
                    if (dest != null) {
                        // optLong falls back to 0 for a missing or non-numeric key, so a partial
                        // destination leaves that ID at 0.
                        destOrgId = dest.optLong("organizationID", 0)
                        destEventId = dest.optLong("eventID", 0)
                    }
                } catch (jex: Exception) {
                    Timber.e(jex, "Failed to parse destination object in JSON response")
                }

                // Fetch org details, except when this is a re-login prompt
                if (!isReloginPrompt) {
                    // Example: a destination with organizationID 42 fetches org 42. Without a
                    // destination, the selected org's ID is used, but only if it is positive.
                    if (destOrgId > 0) {
                        // Link includes specific destination, fetch the details for that org
                        EFApp.instance.fetchOrganizationDetails(destOrgId, null)
                    } else {
                        // Link didn't have a specific destination, fetch details for the selected org
                        EFApp.instance.selectedOrg?.id?.let {
                            if (it > 0) {
                                EFApp.instance.fetchOrganizationDetails(it, null)
                            }
                        }
                    }
                }
            }
            // The follow-up work shows toasts and dialogs, so it is moved to the main thread.
            withContext(Dispatchers.Main) {
                // The trailing lambda carries the login type and the original callback into
                // handleErrors; doPostLoginTasks decides whether it runs.
                doPostLoginTasks(resp, destOrgId, destEventId, null) {
                    handleErrors(linkCode, resp, loginType, callback)
                }
            }
        }
    }

    /**
     * Branches are checked in order: 400, then 401 to 403, 404, offline, blocked permission, and
     * finally any other code. Each branch shows exactly one toast.
     */
    protected fun handleErrors(
        linkCode: String,
        resp: NetworkResponse<String>,
        loginType: LoginType,
        callback: ((NetworkResponse<String>) -> Unit)? = null
    ) {
        // Something has gone wrong, let's report it
        Timber.e("Login link verification failed: " + resp.statusCode)
        // Set only when the mismatch dialog opens. It suppresses the callback at the end.
        var showsMismatchDialog = false
        if (resp.statusCode == 400) {
            // A 400 response may carry details about an email address mismatch

            try {
                val o = JSONObject(resp.data!!)
                val msg = Tools.optString(o, "message")
                val email = Tools.optString(o, "emailAddress")
                // A missing flag reads as false, which counts as a new user and allows the
                // add-address button. Example: existingUser true with an emailAddress gives
                // allowAdd false, so the dialog has no add button.
                val existingUser = o.optBoolean("existingUser")
                if (email.isNullOrBlank()) {
                    Timber.e("Login API returned the following error, but no email address information: '$msg'")
                } else {
                    // Link belongs to a different email address than the user's account.
                    // Let the user choose how to proceed.
                    mismatchLoginType = loginType
                    showEmailMismatchDialog(linkCode, email, !existingUser)
                    showsMismatchDialog = true
                }
            } catch (jex: Exception) {
                Timber.e(jex, "Login API returned a 400 response, but failed to parse the response body as JSON")
            }

            // Show the generic error regardless since the detailed failure will be logged
            // for anyone interested
            if (loginType == LoginType.EMAIL_LINK) {
                Extensions.toast(this, R.string.MagicLinkVerifyFailureGeneric, Toast.LENGTH_LONG)
            } else {
                Extensions.toast(this, R.string.ErrorInvalidAccessCode, Toast.LENGTH_LONG)
            }
        } else if (resp.statusCode >= 401 && resp.statusCode <= 403) {
            if (loginType == LoginType.EMAIL_LINK) {
                Extensions.toast(this, R.string.MagicLinkVerifyFailureGeneric, Toast.LENGTH_LONG)
            } else {
                Extensions.toast(this, R.string.ErrorInvalidAccessCode, Toast.LENGTH_LONG)
            }
        } else if (resp.statusCode == 404) {
            // Only a 404 has its own message, and only for email links; access codes get the
            // invalid-code message.
            if (loginType == LoginType.EMAIL_LINK) {
                Extensions.toast(this, R.string.MagicLinkVerifyFailureNoneFound, Toast.LENGTH_LONG)
            } else {
                Extensions.toast(this, R.string.ErrorInvalidAccessCode, Toast.LENGTH_LONG)
            }
        } else if (resp.statusCode == Constants.SC_OFFLINE) {
            Extensions.toast(this, getString(R.string.ErrorNoConnection), Toast.LENGTH_LONG)
        } else if (resp.statusCode == Constants.SC_OS_PERMISSION_BLOCKED) {
            // Internet permission denied
            Extensions.toast(this, getString(R.string.ErrorPermissionDeniedInternet), Toast.LENGTH_LONG)
        } else {
            // Fall back to the generic error
            if (loginType == LoginType.EMAIL_LINK) {
                Extensions.toast(this, R.string.MagicLinkVerifyFailureGeneric, Toast.LENGTH_LONG)
            } else {
                Extensions.toast(this, R.string.ErrorInvalidAccessCode, Toast.LENGTH_LONG)
            }
        }
        // Notify the caller, unless the mismatch dialog's buttons now decide what comes next
        // (a caller that closes its screen would take the dialog with it)
        if (!showsMismatchDialog) callback?.invoke(resp)
    }

    /**
     * allowAdd picks the message variant and decides whether a yes button text is supplied. The no
     * and neutral buttons are always set.
     */
    private fun showEmailMismatchDialog(linkCode: String, emailAddress: String, allowAdd: Boolean) {
        val emailFrag = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(R.string.LoginCodeEmailMismatchTitle))
        if (allowAdd) {
            // The literal "[email]" placeholder is replaced case-sensitively. A translation
            // without it shows no address.
            args.putString(
                "message", getString(R.string.LoginCodeEmailMismatchMessageNoExistingUser)                 .replace("[email]", emailAddress, false)
            )
        } else {
            args.putString(
                "message", getString(R.string.LoginCodeEmailMismatchMessageExistingUser)                 .replace("[email]", emailAddress, false)
            )
        }
        if (allowAdd) {
            args.putString("yesButtonText", getString(R.string.LoginCodeEmailMismatchAddAddress))
        }
        args.putString("noButtonText", getString(R.string.LogOut))
        args.putString("neutralButtonText", getString(R.string.Cancel))
        emailFrag.setArguments(args)
        emailFrag.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                // User chose to add the email address to the account
                try {
                    // Found by the same tag used in show below, so both strings must change
                    // together. A failed dismissal is only logged, and the chosen action still
                    // runs.
                    val fragDia =
                        supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                    fragDia?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                addEmailToAccount(linkCode)
            }

            override fun onNegativeActionSelected() {
                try {
                    val fragDia =
                        supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                    fragDia?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                // Logging out follows the dismissal, so the dialog is gone first.
                logOut()
            }

            override fun onNeutralActionSelected() {
                try {
                    val fragDia =
                        supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                    fragDia?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
                // Cancel does not simply close the dialog; it also restarts app state.
                restartAppState()
            }
        })
        // The tag "YesNoDialogFragment" is what the three button handlers search for.
        emailFrag.show(supportFragmentManager, "YesNoDialogFragment")
    }

    private fun addEmailToAccount(linkCode: String) {
        // Retries the same code with adoptNewEmail true. isReloginPrompt falls back to false, so
        // organization details are fetched again on success.
        tryLogin(linkCode, mismatchLoginType, true)
    }
}
