/*
 * Shows the "email link sent" screen after a magic-link login request, and routes the user onward
 * from it. onCreate reads the email address, relogin flag, event ID and tenant ID from the
 * launching intent. It styles the screen with the tenant's branding, loaded from the local
 * database, and stores everything in fields before setContent reads them. Each button callback
 * starts another screen and passes on the same relogin flag, event ID and tenant ID. Back either
 * finishes the activity or, in relogin mode, reopens the chooser in relogin mode.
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
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingEmailLinkSentScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import timber.log.Timber

class AccountLoginMagicLinkSuccessActivity : BaseActivity() {

    private var emailAddress by mutableStateOf("")
    /**
     * These are plain fields, not Compose state, because only the click callbacks read them and
     * they never change after onCreate.
     */
    private var isReloginPrompt = false
    private var eventId: Long = 0
    private var orgId: Long = 0

    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    private var logoResource by mutableStateOf<Int?>(null)
    private var logoUri by mutableStateOf<Uri?>(null)
    private var useLogoScrim by mutableStateOf(false)
    private var usePlainBackground by mutableStateOf(false)
    private var showLoading by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(SystemBarStyle.dark(android.graphics.Color.TRANSPARENT))
        super.onCreate(savedInstanceState)

        val email = intent.getStringExtra("EmailAddress")
        emailAddress = email ?: ""
        isReloginPrompt = intent.getBooleanExtra("IsReloginPrompt", false)
        val selectedEvent = EFApp.getInstance().selectedEvent
        // The intent extra wins when present; otherwise the ID comes from the selected event, and
        // 0 is used when none is selected.
        eventId = intent.getLongExtra("EventID", selectedEvent?.id ?: 0)
        val selectedOrg = EFApp.getInstance().selectedOrg
        orgId = intent.getLongExtra("TenantID", selectedOrg?.id ?: 0)

        // If orgId is 0 or has no stored row, tenant is null and every branding value below falls
        // back to its default.
        val tenant = EFApp.getInstance().daoSession.tenantDao.load(orgId)
        // Primary and secondary both become the single tenant branding color when one exists; only
        // their defaults differ (green and blue).
        brandingPrimary = tenant?.brandingColor?.let { Color(it) } ?: OnboardingColors.green
        brandingSecondary = tenant?.brandingColor?.let { Color(it) } ?: OnboardingColors.blue
        // An inverse logo takes priority; for example, a tenant with only logoUrl gets that URI
        // with useLogoScrim set to true, while one with both uses inverseLogoUrl and no scrim.
        logoUri = when {
            !tenant?.inverseLogoUrl.isNullOrBlank() -> Uri.parse(tenant?.inverseLogoUrl)
            !tenant?.logoUrl.isNullOrBlank() -> {
                useLogoScrim = true
                Uri.parse(tenant?.logoUrl)
            }
            else -> null
        }
        // The bundled drawable is used only when no tenant logo URI was found, so the screen never
        // receives both.
        logoResource = if (logoUri == null) R.drawable.engagefully_logo else null

        setContent {
            OnboardingEmailLinkSentScreen(
                emailAddress = emailAddress,
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                brandingColorPrimary = brandingPrimary,
                brandingColorSecondary = brandingSecondary,
                usePlainBackground = usePlainBackground,
                onOpenEmailAppClicked = ::openEmailApp,
                onAccessCodeClicked = ::openAccessCodeScreen,
                onDidntReceiveEmailClicked = ::openTroubleshootingScreen,
                onBackClicked = ::closeWindow
            )
        }
    }

    private fun openEmailApp() {
        try {
            // This builds a selector intent that opens the main activity of an app in the email
            // category, rather than composing a message.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            // NEW_TASK lets the email app run in its own task instead of on top of this login
            // flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "No email app found")
            Extensions.toast(this, R.string.ErrorMissingFeature)
        }
    }

    private fun openAccessCodeScreen() {
        val intent = Intent(this, AccountLoginAccessCodeActivity::class.java)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
    }

    private fun openTroubleshootingScreen() {
        val intent = Intent(this, AccountLoginTroubleshootingActivity::class.java)
        intent.putExtra("IsReloginPrompt", isReloginPrompt)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
    }

    private fun returnToReloginPrompt() {
        // The relogin prompt flag is set to false before the chooser is started; the string
        // argument passed along only names this caller.
        EFAccountManager.setShouldShowReloginPrompt(false, "AccountLoginMagicLinkSuccessActivity.returnToReloginPrompt()")
        val intent = Intent(this, AccountLoginChooserActivity::class.java)
        intent.putExtra("IsReloginPrompt", true)
        intent.putExtra("EventID", eventId)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
        // The activity finishes so that back from the chooser does not return to this screen.
        finish()
    }

    /**
     * This is wired as the screen's back action: in relogin mode it reopens the chooser, and
     * otherwise it simply closes.
     */
    private fun closeWindow() {
        if (isReloginPrompt) {
            returnToReloginPrompt()
        } else {
            finish()
        }
    }
}
