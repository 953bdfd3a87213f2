/*
 * Reads launch extras, styles an email and password sign-in screen with the stored tenant's
 * branding, and signs the user in. onCreate takes the event and tenant ids, falling back to the
 * app's selected event and org, and for a relogin prompt requires a stored profile. It then sets
 * Compose-observed state that the screen reads. Submitting validates the email, after which
 * doLogin calls the account manager on the IO dispatcher, requests org and event details, and
 * switches to Main to update state and navigate or report the failure. The back button and the
 * screen's back action both go through closeWindow.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingEngagefullyAccountScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AccountLoginPasswordActivity : AccountLoginBaseActivity() {

    private var eventId: Long = 0
    private var orgId: Long = 0
    private var prepopulateEmailAddress: String? = null
    var isAuthenticatingForRestrictedEvent: Boolean = false

    /**
     * Both branding colours come from the same tenant brandingColor when it is present; only their
     * fallbacks differ.
     */
    private var brandingPrimary: Color by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary: Color by mutableStateOf(OnboardingColors.blue)

    private var logoResource: Int? by mutableStateOf(null)
    private var logoUri: Uri? by mutableStateOf(null)
    private var useLogoScrim: Boolean by mutableStateOf(false)
    private var usePlainBackground: Boolean by mutableStateOf(false)

    /**
     * These are backed by mutableStateOf, so the Compose screen recomposes when they change;
     * doLogin writes them only inside its Main-dispatcher block or before it launches.
     */
    internal var showLoading: Boolean by mutableStateOf(false)
    private var showEmailError: Boolean by mutableStateOf(false)
    internal var wrongCredentialsError: Boolean by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, with a transparent status bar in the dark
        // style.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT))
        super.onCreate(savedInstanceState)

        isReloginPrompt = intent.getBooleanExtra("IsReloginPrompt", false)
        isAuthenticatingForRestrictedEvent = intent.getBooleanExtra("IsAuthenticatingForRestricted", false)
        // When the extra is absent, this falls back to the selected event's id or 0; a value of 0
        // later suppresses the post-login EventLoaderActivity launch, which requires eventId > 0.
        eventId = intent.getLongExtra(
            "EventID",
            EFApp.getInstance().selectedEvent?.id ?: 0
        )
        orgId = intent.getLongExtra(
            "TenantID",
            EFApp.getInstance().selectedOrg?.id ?: 0
        )
        prepopulateEmailAddress = intent.getStringExtra("EmailAddress")

        // A relogin has to know which account must sign back in; without a stored profile the
        // activity finishes before any content is set.
        if (isReloginPrompt) {
            val myProfile = EFAccountManager.getMyProfile(this)
            if (myProfile == null) {
                Timber.e("Unable to locate user's existing profile data; closing relogin prompt")
                finish()
                return
            }

            reloginUserId = myProfile.id
            // The given and family names are joined with a space and later fill "[name]" in the
            // different-user failure message.
            reloginDisplayName = "${myProfile.givenName} ${myProfile.familyName}"
        }

        // With no tenant, orgId is 0; if load returns null, every branding value below uses its
        // default.
        val org = EFApp.getInstance().daoSession.tenantDao.load(orgId)

        brandingPrimary = org?.brandingColor?.let { Color(it) } ?: OnboardingColors.green
        brandingSecondary = org?.brandingColor?.let { Color(it) } ?: OnboardingColors.blue

        // The inverse logo is preferred. A plain logoUrl is used only when the inverse is blank,
        // and it also turns on the scrim. With neither, the URI is null.
        logoUri = if (org?.inverseLogoUrl.isNullOrBlank().not()) {
            Uri.parse(org?.inverseLogoUrl)
        } else if (org?.logoUrl.isNullOrBlank().not()) {
            useLogoScrim = true
            Uri.parse(org?.logoUrl)
        } else {
            null
        }
        // After this step exactly one of logoResource and logoUri is non-null.
        logoResource = if (logoUri == null) R.drawable.engagefully_logo else null

        setContent {
            OnboardingEngagefullyAccountScreen(
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                brandingColorPrimary = brandingPrimary,
                brandingColorSecondary = brandingSecondary,
                usePlainBackground = usePlainBackground,
                showEmailError = showEmailError,
                showLoading = showLoading,
                onSubmitClicked = { email, password -> doSubmit(email, password) },
                onBackClicked = { closeWindow() }
            )
        }
    }

    internal fun doSubmit(email: String, password: String) {
        if (validateFormInput(email, password)) {
            doLogin(email, password)
        }
    }

    private fun validateFormInput(email: String, password: String): Boolean {
        showEmailError = false

        // The check is loose: the email only has to be non-blank and contain "@" and "." anywhere,
        // so "a.b@c" passes. The password is not checked here.
        if (email.isBlank() || !email.contains("@") || !email.contains(".")) {
            showEmailError = true
        }

        return !showEmailError
    }

    private fun doLogin(email: String, password: String) {
        showEmailError = false
        wrongCredentialsError = false

        // This local is captured by the coroutine, set on IO and read after withContext switches
        // to Main, so the IO steps finish before it is read.
        var reloginFailed = false
        showLoading = true

        // lifecycleScope cancels this work if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val loginResponse = EFAccountManager.login(
                this@AccountLoginPasswordActivity,
                email,
                password,
                null
            )
            if (loginResponse.success) {
                if (isReloginPrompt) {
                    val accountInfo =
                        EFAccountManager.getAccountInfo(this@AccountLoginPasswordActivity)
                    // A successful login as a different account than the one being
                    // re-authenticated is not accepted for a relogin prompt; the main-thread block
                    // below reports it.
                    if (accountInfo == null || accountInfo.id.isNullOrBlank()
                            .or(accountInfo.id.equals(reloginUserId, true).not())
                    ) {
                        reloginFailed = true
                    }
                }

                // Org details are requested only for a positive tenant id and only when the
                // relogin check did not fail.
                if (orgId > 0 && !reloginFailed) {
                    EFApp.getInstance().fetchOrganizationDetails(orgId, null)
                }

                // This refreshes the app's currently selected event, not the intent's eventId, and
                // is skipped on a relogin mismatch.
                EFApp.getInstance().selectedEvent?.takeIf { !reloginFailed }?.let {
                    EFApp.getInstance().fetchEventDetails(
                        null,
                        it.id,
                        it.isPreview,
                        it.previewCode,
                        it.lastVersion,
                        false,
                        it.catchUpFrom,
                        it.caughtUpThrough,
                        "accountLoginPasswordActivity 1"
                    )
                }
            }

            withContext(Dispatchers.Main) {
                showLoading = false

                // A successful login is still treated as a failure when it signed in a different
                // account during a relogin.
                if (loginResponse.success && !reloginFailed) {
                    EFApp.getInstance().rebuildNavMenu = true
                    EFAccountManager.updateProfile(applicationContext, null)

                    if (isReloginPrompt) {
                        EFAccountManager.logSuccessfulRelogin(this@AccountLoginPasswordActivity)
                    }

                    // For a restricted event the catalog fetch is deferred through an app flag,
                    // and the event is reopened with the restricted flag passed on.
                    if (!isAuthenticatingForRestrictedEvent) {
                        Timber.v("Fetching organization catalog")
                        EFApp.getInstance().fetchOrganizationCatalog(applicationContext, null)
                    } else {
                        Timber.v("Deferring organization catalog update")
                        EFApp.getInstance().shouldUpdateOrgCatalogOnNextEventOpened = true

                        if (eventId > 0) {
                            val openIntent = Intent(
                                this@AccountLoginPasswordActivity,
                                EventLoaderActivity::class.java
                            )
                            openIntent.putExtra("EventID", eventId)
                            openIntent.putExtra("IsAuthenticatingForRestricted", true)
                            startActivity(openIntent)
                        }
                    }

                    finish()
                } else {
                    // A relogin mismatch takes priority over the status code; the true argument
                    // makes the "[name]" replacement ignore case.
                    val loginFailureMessage = if (reloginFailed) {
                        getString(R.string.ReloginUserLoggedInAsDifferentUser)
                            .replace(
                                "[name]",
                                reloginDisplayName ?: getString(
                                    R.string.ReloginUserLoggedInAsDifferentUserDefaultName
                                ),
                                true
                            )
                    } else {
                        // Only the offline code, the permission-blocked code and 400 get specific
                        // messages; any other code, for example 500, maps to the
                        // service-unavailable text.
                        when (loginResponse.statusCode) {
                            // no network connection
                            Constants.SC_OFFLINE -> getString(R.string.ErrorNoConnection)
                            // internet permission denied
                            Constants.SC_OS_PERMISSION_BLOCKED -> getString(R.string.ErrorPermissionDeniedInternet)
                            400 -> getString(R.string.ErrorInvalidLogin)
                            else -> getString(R.string.ErrorServiceUnavailable)
                        }
                    }

                    // Only a 400 response marks wrong credentials; offline or other failures leave
                    // the flag false, as reset at the start of doLogin.
                    if (loginResponse.statusCode == 400) {
                        wrongCredentialsError = true
                    }

                    Extensions.toast(this@AccountLoginPasswordActivity, loginFailureMessage, Toast.LENGTH_LONG)

                    showLoading = false
                }
            }
        }
    }

    internal fun closeWindow() {
        // A relogin prompt shows the logout prompt instead of returning to the chooser with the
        // tenant and event ids.
        if (isReloginPrompt) {
            displayLogoutPrompt()
        } else {
            openChooser(orgId, eventId)
        }
    }

    /**
     * System back is routed to closeWindow, so it acts the same as the screen's own back action.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        closeWindow()
    }
}
