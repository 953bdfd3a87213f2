/*
 * Runs a magic-link sign-in screen. It reads the intent extras and falls back to the app's
 * selected event and org, loads tenant branding from the local DAO, and renders a Compose screen
 * driven by mutableStateOf fields on the activity. Screen callbacks go through validateFormInput,
 * which checks input for the current form mode and then calls generateLink. generateLink calls the
 * API on an IO coroutine and returns to Main to open the success activity, switch to registration
 * on a 404, or show an error toast. Back and close both lead to openChooser.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.AuthenticationApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.onboarding.OnboardingEmailLinkFormMode
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingEmailLinkGenerateScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AccountLoginMagicLinkActivity : AccountLoginBaseActivity() {

    private var isAuthenticatingForRestrictedEvent: Boolean = false
    /**
     * Zero means no event; generateLink turns any non-positive id into null before calling the
     * API.
     */
    private var eventId: Long = 0
    private var orgId: Long = 0

    // Branding State
    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    /**
     * onCreate sets either logoResource or logoUri, never both.
     */
    private var logoResource by mutableStateOf<Int?>(null)
    private var logoUri by mutableStateOf<Uri?>(null)
    private var useLogoScrim by mutableStateOf(false)
    private var usePlainBackground by mutableStateOf(false)

    // UI State
    private var showLoading by mutableStateOf(false)
    /**
     * The screen is drawn from this mode, and validateFormInput also picks its checks by it, so
     * both always follow the same mode.
     */
    private var formMode by mutableStateOf(OnboardingEmailLinkFormMode.LOGIN)
    private var placeholderEmail by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialize Edge-to-Edge for the Compose content
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )

        // Edge-to-edge is set up before super.onCreate so it is in place before any content is
        // attached.
        super.onCreate(savedInstanceState)

        // Parse Intent Extras
        isAuthenticatingForRestrictedEvent = intent.getBooleanExtra("IsAuthenticatingForRestricted", false)
        
        val isRelogin = intent.getBooleanExtra("IsReloginPrompt", false)
        isReloginPrompt = isRelogin

        // Going through onModeChanged rather than setting formMode directly also fills
        // placeholderEmail from the stored account.
        if (isReloginPrompt) {
            onModeChanged(OnboardingEmailLinkFormMode.RELOGIN)
        }

        val selectedEvent = EFApp.getInstance().getSelectedEvent()
        // The extra wins when present; otherwise the selected event's id is used, or 0 if there is
        // none.
        eventId = intent.getLongExtra("EventID", selectedEvent?.id ?: 0)

        val selectedOrg = EFApp.getInstance().getSelectedOrg()
        orgId = intent.getLongExtra("TenantID", selectedOrg?.id ?: 0)

        // Load branding colors from the tenant, falling back to the default palette
        val tenant = EFApp.getInstance().daoSession.tenantDao.load(orgId)
        // With orgId 0 or no stored tenant, load gives null and both colours keep the defaults.
        // With a tenant colour, primary and secondary both get that same colour.
        brandingPrimary = tenant?.brandingColor?.let { Color(it) } ?: OnboardingColors.green
        brandingSecondary = tenant?.brandingColor?.let { Color(it) } ?: OnboardingColors.blue

        // Branding Logic
        if (!tenant?.inverseLogoUrl.isNullOrBlank()) {
            // The inverse logo is used as-is. The regular logo at 82 also turns on the scrim, and
            // with neither URL the bundled drawable is shown.
            logoUri = Uri.parse(tenant?.inverseLogoUrl!!)
        } else if (!tenant?.logoUrl.isNullOrBlank()) {
            logoUri = Uri.parse(tenant?.logoUrl!!)
            useLogoScrim = true
        } else {
            logoResource = R.drawable.engagefully_logo
        }

        setContent {
            OnboardingEmailLinkGenerateScreen(
                formMode = formMode,
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                brandingColorPrimary = brandingPrimary,
                brandingColorSecondary = brandingSecondary,
                usePlainBackground = usePlainBackground,
                showLoading = showLoading,
                placeholderEmail = placeholderEmail,
                onSendLinkClicked = { email -> validateFormInput(email, null, null) },
                onSendLinkAndRegisterClicked = { email, first, last -> validateFormInput(email, first, last) },
                onChangeEmailClicked = { onModeChanged(OnboardingEmailLinkFormMode.LOGIN) },
                onBackClicked = { closeWindow() }
            )
        }
    }

    // Logic Handlers

    private fun onModeChanged(newMode: OnboardingEmailLinkFormMode) {
        if (newMode == OnboardingEmailLinkFormMode.RELOGIN) {
            val account = EFAccountManager.getAccountInfo(this)
            // If the account or its email is missing, the earlier placeholder is kept unchanged.
            account?.email?.let { placeholderEmail = it }
        }
        formMode = newMode
    }

    private fun validateFormInput(email: String, firstName: String?, lastName: String?) {
        when (formMode) {
            OnboardingEmailLinkFormMode.LOGIN, OnboardingEmailLinkFormMode.RELOGIN -> {
                if (email.isBlank()) {
                    Extensions.toast(this, R.string.ErrorEnterYourEmail)
                    return
                }
                // Only checks that both characters appear somewhere, so "x.y@z" passes while "a@b"
                // is rejected.
                if (!email.contains("@") || !email.contains(".")) {
                    Extensions.toast(this, R.string.ErrorInvalidEmail)
                    return
                }
                generateLink(email, null, null)
            }
            // Registration checks only the names, not the email. " Ann " becomes "Ann", and a name
            // that is blank after trimming shows the toast.
            OnboardingEmailLinkFormMode.REGISTER -> {
                val first = firstName?.trim()
                val last = lastName?.trim()
                if (first.isNullOrBlank() || last.isNullOrBlank()) {
                    Extensions.toast(this, R.string.ErrorInvalidNameMagicLink)
                    return
                }
                generateLink(email, first, last)
            }
            else -> {}
        }
    }

    private fun generateLink(email: String, firstName: String?, lastName: String?) {
        // For example, orgId 0 and eventId 12 give oId null and eId 12, so the request carries
        // only the event.
        val oId = if (orgId > 0L) orgId else null
        val eId = if (eventId > 0L) eventId else null

        showLoading = true

        // The network call runs on IO. Compose state and activity calls then happen on Main inside
        // withContext.
        CoroutineScope(Dispatchers.IO).launch {
            val response = AuthenticationApi.generateMagicLink(this@AccountLoginMagicLinkActivity, email, oId, eId, firstName, lastName)

            withContext(Dispatchers.Main) {
                // The spinner is cleared first, so every outcome below leaves it hidden.
                showLoading = false
                if (response.success) {
                    Timber.d("Magic link generated successfully")
                    val intent = Intent(this@AccountLoginMagicLinkActivity, AccountLoginMagicLinkSuccessActivity::class.java).apply {
                        putExtra("EmailAddress", email)
                        putExtra("GivenName", firstName)
                        putExtra("FamilyName", lastName)
                        putExtra("IsReloginPrompt", isReloginPrompt)
                        putExtra("IsAuthenticatingForRestricted", isAuthenticatingForRestrictedEvent)
                        // These are the nullable ids from 144–145, not the raw fields, so a
                        // missing id is passed as null rather than 0.
                        putExtra("EventID", eId)
                        putExtra("TenantID", oId)
                    }
                    startActivity(intent)
                    // Finishing means back from the success screen does not return to this form.
                    finish()
                } else {
                    // No account for this email: offer registration unless this is a forced relogin
                    if (response.statusCode == 404) {
                        // A forced relogin cannot switch to registration, so an unknown email only
                        // gets a toast there.
                        if (formMode == OnboardingEmailLinkFormMode.RELOGIN) {
                            Extensions.toast(this@AccountLoginMagicLinkActivity, R.string.ErrorNoEmailMatchDuringForcedRelogin)
                        } else {
                            onModeChanged(OnboardingEmailLinkFormMode.REGISTER)
                        }
                        return@withContext
                    }

                    // Offline and OS permission codes come from Constants. Any other failure,
                    // including 5xx, shows the generic service-unavailable message.
                    val errorMsg = when (response.statusCode) {
                        Constants.SC_OFFLINE -> getString(R.string.ErrorNoConnection)
                        400 -> getString(R.string.ErrorValidationFailure)
                        Constants.SC_OS_PERMISSION_BLOCKED -> getString(R.string.ErrorPermissionDeniedInternet)
                        else -> getString(R.string.ErrorServiceUnavailable)
                    }
                    Extensions.toast(this@AccountLoginMagicLinkActivity, errorMsg, Toast.LENGTH_LONG)
                }
            }
        }
    }

    private fun closeWindow() {
        // Passes the raw fields, so an unset id reaches openChooser as 0.
        openChooser(orgId, eventId)
    }

    /**
     * super is not called, so back always goes to the chooser instead of simply finishing this
     * activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        closeWindow()
    }
}
