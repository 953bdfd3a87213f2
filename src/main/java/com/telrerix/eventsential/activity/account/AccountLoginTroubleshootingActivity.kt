/*
 * Shows the email-link troubleshooting screen for one tenant and sends the user back into the
 * login flow. onCreate reads the event id, tenant id and relogin flag from the intent, then loads
 * the tenant row to pick brand colours and a logo. Those values go into Compose state that the
 * screen reads, along with two callbacks. "Try again" opens the magic-link activity with the same
 * three extras. Back either reopens the login chooser as a relogin prompt or simply finishes,
 * depending on the flag.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingEmailLinkTroubleshootingScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

class AccountLoginTroubleshootingActivity : BaseActivity() {
    private var isReloginPrompt = false
    private var orgId = 0L
    private var eventId = 0L

    /**
     * These are Compose state holders, so assigning them after setContent would recompose the
     * screen; here they are all set before setContent is called.
     */
    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    private var logoResource by mutableStateOf<Int?>(null)
    private var logoUri by mutableStateOf<Uri?>(null)
    private var useLogoScrim by mutableStateOf(false)
    private var usePlainBackground by mutableStateOf(false)

    public override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(0)
        )
        super.onCreate(savedInstanceState)

        eventId = intent.getLongExtra("EventID", 0L)
        orgId = intent.getLongExtra("TenantID", 0L)
        isReloginPrompt = intent.getBooleanExtra("IsReloginPrompt", false)

        // The lookup result is nullable and every use below goes through ?., so a missing tenant
        // row leaves the default colours and the bundled logo.
        val orgTable = EFApp.instance.daoSession.tenantDao.load(orgId)
        
        val brandColor = orgTable?.brandingColor
        brandingPrimary = brandColor?.let { Color(it) } ?: OnboardingColors.green
        // When the tenant has a branding colour, primary and secondary both get that same colour;
        // the two different defaults apply only when no colour is stored.
        brandingSecondary = brandColor?.let { Color(it) } ?: OnboardingColors.blue

        val inverseLogoUrl = orgTable?.inverseLogoUrl
        val logoUrl = orgTable?.logoUrl
        
        // The inverse logo wins over the plain one. Example: inverse blank and logo set gives the
        // logo URI with useLogoScrim true; both blank gives null.
        logoUri = when {
            !inverseLogoUrl.isNullOrBlank() -> Uri.parse(inverseLogoUrl)
            !logoUrl.isNullOrBlank() -> { useLogoScrim = true; Uri.parse(logoUrl) }
            else -> null
        }
        // The bundled drawable is used only when neither URL gave a URI, so the screen receives
        // exactly one of logoResource or logoUri.
        logoResource = if (logoUri == null) R.drawable.engagefully_logo else null

        setContent {
            OnboardingEmailLinkTroubleshootingScreen(
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                brandingColorPrimary = brandingPrimary,
                brandingColorSecondary = brandingSecondary,
                usePlainBackground = usePlainBackground,
                onTryAgainClicked = ::onTryAgainClicked,
                onBackClicked = ::closeWindow
            )
        }
    }

    private fun onTryAgainClicked() {
        val myIntent = Intent(this, AccountLoginMagicLinkActivity::class.java).apply {
            putExtra("IsReloginPrompt", isReloginPrompt)
            putExtra("EventID", eventId)
            putExtra("TenantID", orgId)
        }
        startActivity(myIntent)
    }

    /**
     * Clears the stored relogin-prompt flag before reopening the chooser in relogin mode, then
     * finishes so this screen is not left on the back stack.
     */
    private fun returnToReloginPrompt() {
        EFAccountManager.setShouldShowReloginPrompt(false, "AccountLoginMagicLinkSuccessActivity.returnToReloginPrompt()")
        val intent = Intent(this, AccountLoginChooserActivity::class.java).apply {
            putExtra("IsReloginPrompt", true)
            putExtra("EventID", eventId)
            putExtra("TenantID", orgId)
        }
        startActivity(intent)
        finish()
    }

    private fun closeWindow() {
        // In the relogin case, back returns to the chooser rather than to whatever activity is
        // underneath.
        if (isReloginPrompt) {
            returnToReloginPrompt()
        } else {
            finish()
        }
    }
}
