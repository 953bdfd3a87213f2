/*
 * Shows an access-code login screen branded with the current organization's colors and logo, and
 * submits the entered code through the inherited login flow. onCreate reads the event, tenant and
 * prompt flags from the intent, loads the tenant, derives the branding state, and only then hands
 * that state to OnboardingAccessCodeScreen. A submit turns the loading indicator on around
 * tryLogin, and its callback clears it on the main dispatcher, showing a toast when login fails.
 * Back navigation depends on whether this screen was opened as a relogin prompt.
 */
package com.telrerix.eventsential.activity.account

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
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingAccessCodeScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountLoginAccessCodeActivity : AccountLoginCodeBaseActivity() {
    private var eventId: Long = 0
    private var orgId: Long = 0
    private var isAuthenticatingForRestrictedEvent: Boolean = false

    /**
     * These fields are Compose state, so any later change recomposes the screen passed to
     * setContent.
     */
    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    private var logoResource by mutableStateOf<Int?>(null)
    private var logoUri by mutableStateOf<Uri?>(null)
    private var useLogoScrim by mutableStateOf(false)
    private var usePlainBackground by mutableStateOf(false)
    private var showLoading by mutableStateOf(false)
    private var inputBoxColors by mutableStateOf(emptyArray<Color>())

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT))
        super.onCreate(savedInstanceState)

        // Intent extras win; without them the app's selected event and org are used, and 0 when
        // none is selected.
        eventId = intent.getLongExtra("EventID", EFApp.instance.selectedEvent?.id ?: 0L)
        orgId = intent.getLongExtra("TenantID", EFApp.instance.selectedOrg?.id ?: 0L)
        // isReloginPrompt belongs to the base activity; closeWindow reads it to choose the back
        // behavior.
        isReloginPrompt = intent.getBooleanExtra("IsReloginPrompt", false)
        isAuthenticatingForRestrictedEvent =
            intent.getBooleanExtra("IsAuthenticatingForRestricted", false)

        // The tenant may be null (for example orgId 0 with no stored row), in which case every
        // branding value below falls to its default.
        val org = EFApp.instance.getDaoSession().tenantDao.load(orgId)
        brandingPrimary = org?.brandingColor?.let { Color(it) } ?: OnboardingColors.green
        // Both colors come from the same brandingColor when it is set; only the defaults differ,
        // green and blue.
        brandingSecondary = org?.brandingColor?.let { Color(it) } ?: OnboardingColors.blue
        // The inverse logo is preferred; the plain logo is used only when the inverse URL is
        // blank, and only then is the scrim turned on. Both blank gives null.
        logoUri =
            if (!org?.inverseLogoUrl.isNullOrBlank()) android.net.Uri.parse(org?.inverseLogoUrl) else {
                if (!org?.logoUrl.isNullOrBlank()) {
                    useLogoScrim = true
                    android.net.Uri.parse(org?.logoUrl)
                } else {
                    null
                }
            }

        // The bundled logo is shown only when there is no remote logo URI.
        logoResource = if (logoUri == null) R.drawable.engagefully_logo else null

        // One color per input box, stepping from the primary to the secondary branding color
        inputBoxColors = arrayOf(
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 0f),
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 0.2f),
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 0.4f),
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 0.6f),
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 0.8f),
          Tools.getColorFromGradient(brandingPrimary, brandingSecondary, 1f)
        )

        setContent {
            OnboardingAccessCodeScreen(
              logoResource = logoResource,
              logoUri = logoUri,
              useLogoScrim = useLogoScrim,
              brandingColorPrimary = brandingPrimary,
              brandingColorSecondary = brandingSecondary,
              usePlainBackground = usePlainBackground,
              inputBoxColors = inputBoxColors,
              showLoading = showLoading,
              onCodeSubmitted = { code -> doSubmit(code) },
              onBackClicked = { closeWindow() }
            )
        }
    }

    private fun doSubmit(code: String) {
        // Accepts exactly six characters that parse as an Int: "012345" passes, while "12345" or
        // "12a456" show the error toast and nothing is sent.
        if (code.length != 6 || code.toIntOrNull() == null) {
            with(Extensions) { toast(R.string.LoginAccessCodeError) }
            return
        }

        showLoading = true
        tryLogin(
            code,
            LoginType.ACCESS_CODE
        ) { response ->
            CoroutineScope(Dispatchers.Main).launch {
                showLoading = false
                if (!response.success) {
                    with(Extensions) {
                        this@AccountLoginAccessCodeActivity.toast(
                            R.string.ErrorInvalidAccessCode,
                            Toast.LENGTH_LONG
                        )
                    }
                }
            }
        }
    }

    private fun closeWindow() {
        // As a relogin prompt, back offers logout instead of returning to the chooser.
        if (isReloginPrompt) {
            displayLogoutPrompt()
            return
        }
        openChooser(orgId, eventId)
    }
}
