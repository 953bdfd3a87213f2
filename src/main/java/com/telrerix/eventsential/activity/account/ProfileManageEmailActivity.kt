/*
 * Lets the signed-in user act on one email address of their account, which is passed in through
 * intent extras along with flags for whether it is verified and primary. onCreate reads the extras
 * once and decides which option buttons are shown and wired. onResume checks the login, loads the
 * stored UserProfile for the account email into profile, and sets the status label. Each button
 * action runs its network call on ioScope, then switches to the main thread and hands the response
 * to a top-level result function, which shows a toast and may close the screen. ioScope is
 * cancelled in onDestroy.
 */
package com.telrerix.eventsential.activity.account

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.ProfileManagementApi
import com.telrerix.eventsential.databinding.ActivityProfileManageEmailBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.greendao.dao.UserProfileDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.ProductBranding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ProfileManageEmailActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileManageEmailBinding

    private var intentEmailAddress = ""
    private var isVerified = false
    private var isPrimary = false
    /**
     * Filled in by onResume on every resume; changePrimaryEmail reuses this object and looks it up
     * again only when it is still null.
     */
    var profile: UserProfile? = null
    /**
     * With the SupervisorJob, a failing launched job does not cancel the scope or its other jobs,
     * so later button presses can still launch work.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileManageEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val verifiedEmailOptionsContainer =
            findViewById<LinearLayout>(R.id.verifiedEmailOptionsContainer)
        val pendingEmailOptionsContainer =
            findViewById<LinearLayout>(R.id.pendingEmailOptionsContainer)

        val buttonVerifiedMakePrimary = findViewById<Button>(R.id.verifiedMakePrimaryButton)
        val buttonVerifiedDelete = findViewById<Button>(R.id.verifiedDeleteButton)

        val buttonPendingResendConfirmation =
            findViewById<Button>(R.id.pendingResendConfirmationButton)
        val buttonPendingDelete = findViewById<Button>(R.id.pendingDeleteButton)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpActionBar(toolbar, ProductBranding.getProductBrandingColor(this), false)
        setUpInsets(
            binding.root,
            binding.statusBarInset,
            findViewById(R.id.navBarInset),
            ProductBranding.getProductBrandingColor(this)
        )
        // A missing extra becomes an empty string, which the blank check below treats as unusable,
        // so the screen toasts an error and closes.
        intentEmailAddress =
            intent.getStringExtra("EmailAddress") ?: ""
        isVerified =
            intent.getBooleanExtra("IsVerified", false)
        isPrimary =
            intent.getBooleanExtra("IsPrimary", false)

        if (intentEmailAddress.isBlank()) {
            toast(R.string.ErrorUnableToLoadProfileEmails)
            finish()
            return
        }

        // The flags choose the layout. Verified and primary shows no options. Verified and not
        // primary offers make-primary and delete. Unverified shows the instructions and resend,
        // and adds delete only when the address is not primary.
        if (isVerified) {
            hide(binding.instructions)
            hide(pendingEmailOptionsContainer)
            if (isPrimary) {
                //Nothing to do for primary.
                hide(verifiedEmailOptionsContainer)
            } else {
                //Allow to set as primary or delete.
                show(verifiedEmailOptionsContainer)

                buttonVerifiedMakePrimary.setOnClickListener {
                    changePrimaryEmail(intentEmailAddress)
                }

                buttonVerifiedDelete.setOnClickListener {
                    displayDeletePrompt(intentEmailAddress)
                }
            }
        } else {
            show(binding.instructions)
            hide(verifiedEmailOptionsContainer)
            show(pendingEmailOptionsContainer)
            buttonPendingResendConfirmation.setOnClickListener {
                resendConfirmation(intentEmailAddress)
            }
            if (isPrimary) {
                hide(buttonPendingDelete)
            } else {
                show(buttonPendingDelete)
                buttonPendingDelete.setOnClickListener {
                    displayDeletePrompt(intentEmailAddress)
                }
            }
        }

        //Re-tint buttons using product branding color.
        val tintList = ColorStateList.valueOf(
            ProductBranding.getProductBrandingColor(this)
        )
        // All four buttons are tinted, including the ones hidden above, so the tint does not
        // depend on which branch ran.
        ViewCompat.setBackgroundTintList(
            buttonVerifiedMakePrimary,
            tintList
        )
        ViewCompat.setBackgroundTintList(
            buttonVerifiedDelete,
            tintList
        )
        ViewCompat.setBackgroundTintList(
            buttonPendingResendConfirmation,
            tintList
        )
        ViewCompat.setBackgroundTintList(
            buttonPendingDelete,
            tintList
        )
    }

    override fun onResume() {
        super.onResume()

        // These checks run on every resume, not only the first, so the screen closes if the
        // session ended while it was in the background.
        if (!EFAccountManager.isLoggedIn()) {
            Timber.e("Not logged in; finishing activity")
            finish()
            return
        }
        val accountInfo = EFAccountManager.getAccountInfo(this)
        if (accountInfo == null || accountInfo.email.isNullOrBlank()) {
            Timber.e("Account info not found; finishing activity")
            finish()
            return
        }
        try {
            // uniqueOrThrow fails unless exactly one row matches the account email, and any
            // failure closes the screen rather than showing a partial state.
            profile = EFApp.instance.daoSession.userProfileDao.queryBuilder()
                .where(
                    UserProfileDao.Properties.EmailAddress.isNotNull(),
                    UserProfileDao.Properties.EmailAddress.eq(accountInfo.email)
                ).uniqueOrThrow()
        } catch (e: Exception) {
            Timber.e(e, "Person record not found")
            finish()
            return
        }
        binding.email.text = intentEmailAddress
        // The primary label comes from comparing the address with the stored profile's address,
        // not from the IsPrimary extra. For example, an intent address equal to the profile
        // address with IsVerified false shows the unverified-primary text in red. Addresses that
        // do not match keep the status view's default text color.
        if (intentEmailAddress == profile?.emailAddress) {
            if (isVerified) {
                binding.status.setText(R.string.ProfileEmailPrimary)
                binding.status.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.MaterialSecondaryTextColor
                    )
                )
            } else {
                binding.status.setText(R.string.ProfileEmailUnverifiedPrimary)
                binding.status.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.SystemRed
                    )
                )
            }
        } else if (isVerified) {
            binding.status.setText(R.string.ProfileEmailVerified)
        } else {
            binding.status.setText(R.string.ProfileEmailPending)
        }
    }

    private fun displayDeletePrompt(
        email: String
    ) {
        // The dialog reads its content from these argument keys. The "[email]" placeholder in the
        // message string is replaced with the address being deleted.
        val dialog = MultiButtonDialogFragment.newInstance()
        val arguments = Bundle()
        arguments.putInt("iconId", 0)
        arguments.putString("title", getString(R.string.ProfileDeleteEmailDialogTitle))
        arguments.putString(
            "message",
            getString(R.string.ProfileDeleteEmailDialogMessage)
                .replace("[email]", email)
        )
        arguments.putString("yesButtonText", getString(R.string.ProfileDeleteEmailOKButton))
        arguments.putString("noButtonText", getString(android.R.string.cancel))

        dialog.arguments = arguments
        // Only the positive button leads to deletion. The negative and neutral buttons just let
        // the dialog close.
        dialog.setListener(object :
            MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                deleteEmail(email)
            }

            override fun onNegativeActionSelected() {
                //Do nothing.
            }

            override fun onNeutralActionSelected() {
                //Do nothing.
            }
        })
        dialog.show(supportFragmentManager, "YesNoDialogFragment")
    }

    //Data Access

    private fun deleteEmail(
        email: String
    ) {
        // The activity itself goes into the background job, and deleteEmailAsync uses it for the
        // token, the API calls and the final toast.
        ioScope.launch {// Use IO dispatcher
            deleteEmailAsync(
                email,
                this@ProfileManageEmailActivity
            )
        }
    }

    private fun changePrimaryEmail(
        email: String
    ) {
        ioScope.launch {
            // This lookup uses the target address rather than the account email. If it fails, the
            // error is logged and profile stays null, which leads to the failure response below.
            if (profile == null) {
                try {
                    profile = EFApp.instance.daoSession.userProfileDao.queryBuilder()
                        .where(
                            UserProfileDao.Properties.EmailAddress.isNotNull(),
                            UserProfileDao.Properties.EmailAddress.eq(email)
                        ).uniqueOrThrow()
                } catch (e: Exception) {
                    Timber.e(e, "Person record not found")
                }
            }

            // Making an address primary is done by setting it as the profile's email and pushing
            // the whole profile. The change stays on the in-memory object whatever the push
            // returns. With no profile, a failure response with status -1 is built instead.
            val networkResponse = profile?.let {
                it.emailAddress = email
                EFAccountManager.pushProfileToAPI(
                    this@ProfileManageEmailActivity, // Pass context
                    it // Pass the non-null profile
                )
            } ?: FailureNetworkResponse(
                -1
            )

            // The result handler shows a toast and may call finish, so it runs on the main thread.
            withContext(Dispatchers.Main) { // Switch to Main for UI updates
                changePrimaryEmailResult(
                    networkResponse,
                    this@ProfileManageEmailActivity, // Pass context
                    email
                )
            }
        }
    }

    private fun resendConfirmation(
        email: String
    ) {
        ioScope.launch {
            // When the token or its authToken is null or blank, no request is sent and a failure
            // response is used instead.
            val token = EFAccountManager.getToken(
                this@ProfileManageEmailActivity, // Pass context
                false
            )?.authToken

            val networkResponse = if (!token.isNullOrBlank()) {
                // Resending the confirmation is done by adding the same address again through the
                // add-address endpoint.
                ProfileManagementApi.addEmailAddress(
                    this@ProfileManageEmailActivity,
                    token,
                    email
                )
            } else {
                Timber.e("Failed to acquire auth token")
                // This failure response is turned into a message by manageEmailErrorMessage, like
                // any other failed response.
                FailureNetworkResponse()
            }

            withContext(Dispatchers.Main) {
                resendConfirmationResult(
                    networkResponse,
                    this@ProfileManageEmailActivity, // Pass context
                    email,
                )
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here stops the launched jobs from going on with this activity after it is
        // destroyed.
        ioScope.cancel()
        super.onDestroy()
    }

    //Action bar back arrow
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow closes the screen. Any other item goes to the default handling.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

/** Removes the address from the account, refreshes the stored profile, then reports on the main thread. */
private suspend fun deleteEmailAsync(email: String, activity: ProfileManageEmailActivity) {
    // Any token failure becomes a failure response, so the same success or failure path below
    // handles every outcome.
    val token = EFAccountManager.getToken(activity, false)?.authToken
    val response = if (!token.isNullOrBlank()) {
        ProfileManagementApi.deleteEmailAddress(activity, token, email)
    } else {
        Timber.e("Failed to acquire auth token")
        FailureNetworkResponse()
    }
    // The profile is pulled again on the IO thread before switching to main, so local data
    // reflects the deletion before the screen closes. The pull's own result is not checked.
    if (response.success) EFAccountManager.pullProfileFromAPI(activity)
    withContext(Dispatchers.Main) {
        if (response.success) {
            activity.toast(activity.getString(R.string.ProfileEmailDeleted).replace("[email]", email))
            activity.finish()
        } else {
            // On failure the screen stays open, so the user can try again after the toast.
            Timber.w("Unable to delete email address: ${response.statusCode}")
            activity.toast(manageEmailErrorMessage(response))
        }
    }
}

/** The new primary address is already stored by the push, so success just closes the screen. */
private fun changePrimaryEmailResult(response: NetworkResponse<String>, activity: ProfileManageEmailActivity, email: String) {
    if (response.success) {
        activity.toast(activity.getString(R.string.ProfileEmailPrimaryChanged).replace("[email]", email))
        activity.finish()
    } else {
        Timber.w("Unable to change primary email address: ${response.statusCode}")
        activity.toast(manageEmailErrorMessage(response))
    }
}

/**
 * On success the screen stays open, unlike delete and change-primary, so the user can resend
 * again. The "[email]" placeholder is replaced in the success text.
 */
private fun resendConfirmationResult(response: NetworkResponse<String>, activity: ProfileManageEmailActivity, email: String) {
    if (response.success) {
        activity.toast(activity.getString(R.string.ProfileEmailConfirmationSent).replace("[email]", email))
    } else {
        Timber.w("Unable to resend confirmation email: ${response.statusCode}")
        activity.toast(manageEmailErrorMessage(response))
    }
}

/**
 * Two status codes get specific messages: no connection and blocked internet permission. Every
 * other code, including any failure built locally in this file, gets the generic update-failed
 * message.
 */
private fun manageEmailErrorMessage(response: NetworkResponse<String>): Int = when (response.statusCode) {
    Constants.SC_OFFLINE -> R.string.ErrorNoConnection
    Constants.SC_OS_PERMISSION_BLOCKED -> R.string.ErrorPermissionDeniedInternet
    else -> R.string.ErrorFailedToUpdate
}
