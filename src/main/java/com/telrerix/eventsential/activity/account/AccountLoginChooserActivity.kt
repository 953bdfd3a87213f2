/*
 * Shows the sign-in chooser for one organization. It reads the event and tenant IDs from the
 * launching intent and loads that tenant's cached Thrive configuration, identity sources and
 * branding from the local DAO session. From these it builds up to three buttons, a logo and colors
 * for a Compose screen. Button choices are computed once in onCreate. Clicks go through
 * onLoginMethodClicked, which opens a form-based external auth activity, fetches a web login URL
 * on an IO coroutine and opens it in a browser, starts a PKCE OAuth browser sign-in for Thrive, or
 * hands off to the base class's email-link, access-code and password flows.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64

import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.IntegratedLoginApi
import com.telrerix.eventsential.api.ef.auth.ExternalAuthDataManager
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.greendao.dao.IdentitySourceDao
import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingLoginChooserScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import timber.log.Timber

/*
   This is a Compose-only landing experience for unauthenticated/new-user access.
   It evaluates organization-level authentication capabilities from cached tenant data and
   presents the matching login CTAs.
 */
class AccountLoginChooserActivity : AccountLoginBaseActivity() {

    /**
     * Taken from the "EventID" extra, falling back to the app's selected event and then to 0; it
     * is forwarded to every login flow.
     */
    private var eventId: Long = 0L
    /**
     * Tenant ID used for every DAO lookup here and forwarded to every login flow; it falls back
     * the same way as eventId.
     */
    private var orgId: Long = 0L
    /**
     * Stays null when the "DisableRedirect" extra is true or no configuration row exists for
     * orgId. When it is non-null, the organization button is offered, and Thrive sign-in serves as
     * the fallback when there is no identity source.
     */
    private var orgThriveConfig: ThriveConfiguration? = null
    /**
     * Compose state read by the screen. When the tenant has a branding color, both the primary and
     * secondary colors are set to it, so they become equal.
     */
    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    /**
     * Non-null only when no remote logo URI was resolved, so the screen gets exactly one logo
     * source.
     */
    internal var logoResource: Int? by mutableStateOf(null)
        private set
    internal var logoUri: Uri? by mutableStateOf(null)
        private set
    /**
     * Set to true only when the logo comes from the LogoUrl fallback rather than InverseLogoUrl.
     */
    internal var useLogoScrim by mutableStateOf(false)
        private set
    internal var usePlainBackground by mutableStateOf(false)
        private set
    /**
     * Raised while the web login URL request is in flight and cleared when it ends.
     */
    internal var showLoading by mutableStateOf(false)
        private set
    /**
     * Kept as a MutableState object rather than a delegate: the screen reads its value and writes
     * it back through the visibility callback.
     */
    internal val isActionsMenuExpanded = mutableStateOf(false)
    /**
     * Chosen once in onCreate; onLoginMethodClicked copies it into a local before checking its
     * authentication method.
     */
    internal var orgLoginIdentitySource: IdentitySource? = null

    //region Lifecycle Overrides

    /*
       Implementation Details:
       - Uses EdgeToEdge with a dark status bar to match Onboarding theme
       - All UI rendered in OnboardingLoginChooserScreen Composable
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Enable edge-to-edge with a dark status bar
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )

        super.onCreate(savedInstanceState)

        eventId = intent.getLongExtra("EventID", EFApp.instance.selectedEvent?.id ?: 0L)
        orgId = intent.getLongExtra("TenantID", EFApp.instance.selectedOrg?.id ?: 0L)

        // Inherited flag; it is passed to the screen, and closeWindow uses it to choose between
        // the logout prompt and finishing.
        isReloginPrompt = intent.getBooleanExtra("IsReloginPrompt", false)

        // The Thrive configuration is loaded only when redirects are allowed. A missing row leaves
        // the field null, which hides Thrive as a sign-in route.
        if (!intent.getBooleanExtra("DisableRedirect", false)) {
            val thriveConfig = EFApp.instance.daoSession.thriveConfigurationDao.load(orgId)
            if (thriveConfig != null) {
                orgThriveConfig = thriveConfig
            }
        }

        // Resolve tenant-specific identity source metadata once during bootstrap.
        // We prefer form-based Integrated Login where available, then web-based.
        val tenantIdentitySources = EFApp.instance.daoSession.identitySourceDao
            .queryBuilder()
            .where(IdentitySourceDao.Properties.TenantId.eq(orgId))
            .list()

        // A Form source wins over a Web source regardless of list order. For example, sources
        // [Web, Form] pick Form. Both flags must be exactly true, so a null supportsAuthentication
        // or isIntegratedLogin excludes the source.
        orgLoginIdentitySource = tenantIdentitySources.firstOrNull { identitySource ->
            identitySource.supportsAuthentication == true &&
                    identitySource.isIntegratedLogin == true &&
                    identitySource.authenticationMethod == "Form"
        } ?: tenantIdentitySources.firstOrNull { identitySource ->
            identitySource.supportsAuthentication == true &&
                    identitySource.isIntegratedLogin == true &&
                    identitySource.authenticationMethod == "Web"
        }
        // Either an eligible identity source or a Thrive configuration makes the organization
        // button available.
        val orgLoginIntegrationAvailable = orgLoginIdentitySource != null || orgThriveConfig != null

        // Determine tenant-level capability flags for button visibility.
        // suppressEngagefullyLogin hides email-link and access-code flows (integrated-login-only mode).
        val suppressEngagefully = orgThriveConfig?.suppressEngagefullyLogin ?: false

        // Get organization abbreviation and logo for dynamic button labels
        // InverseLogoUrl is preferred for the chooser (no scrim).
        // LogoUrl is used only as a fallback (scrim applied automatically).
        val tenantEntity = EFApp.instance.daoSession.tenantDao.load(orgId)
        // Used to format the default organization button label; a missing tenant row or
        // abbreviation falls back to the default abbreviation string.
        val orgAbbreviation = tenantEntity?.abbreviation
            ?: getString(R.string.OnboardingExternalDefaultAbbreviation)

        brandingPrimary = tenantEntity?.brandingColor?.let { Color(it) } ?: OnboardingColors.green
        brandingSecondary = tenantEntity?.brandingColor?.let { Color(it) } ?: OnboardingColors.blue

        val inverseUrl = tenantEntity?.inverseLogoUrl
        // InverseLogoUrl is used without a scrim. Otherwise LogoUrl is used with a scrim. For
        // example, an inverse URL of "" with a LogoUrl set gives the LogoUrl and useLogoScrim =
        // true. If both are blank, there is no URI.
        logoUri = when {
            !inverseUrl.isNullOrBlank() -> Uri.parse(inverseUrl)
            !tenantEntity?.logoUrl.isNullOrBlank() -> {
                useLogoScrim = true
                Uri.parse(tenantEntity?.logoUrl!!)
            }
            else -> null
        }
        // The bundled drawable is used only when neither remote logo URL was usable.
        logoResource = if (logoUri == null) R.drawable.engagefully_logo else null

        // The composition closes over the locals computed above, so recomposition recalculates
        // labels from the same values.
        setContent {
            // The first button is organization login when it is available; otherwise email link
            // moves into that slot.
            val orgLoginMethod = if (orgLoginIntegrationAvailable) {
                OnboardingLoginMethod.ORGANIZATION_LOGIN
            } else {
                OnboardingLoginMethod.EMAIL_LINK
            }
            // When Extensions.isNullOrBlankOrStrNull rejects the source's loginButtonLabel, or
            // there is no source, the label is the string resource formatted with orgAbbreviation.
            val orgLoginLabel = if (orgLoginIntegrationAvailable) {
                val configuredOrgLoginLabel = orgLoginIdentitySource?.loginButtonLabel

                if (Extensions.isNullOrBlankOrStrNull(configuredOrgLoginLabel)) {
                    getString(R.string.OnboardingChooserSignInWithOrg, orgAbbreviation)
                } else {
                    configuredOrgLoginLabel ?: getString(R.string.OnboardingChooserSignInWithOrg, orgAbbreviation)
                }
            } else {
                getString(R.string.OnboardingChooserEmailLink)
            }

            // With organization login shown, email link becomes the second button unless
            // suppressEngagefullyLogin is set or loginOptions is "HideEmail". Without organization
            // login, email link already fills the first button, so the second is DISABLED rather
            // than duplicated.
            val primaryState = if (orgLoginIntegrationAvailable) {
                when {
                    // If integrated-login-only mode is active, always disable email-link regardless of
                    // what LoginOptions says on the IdentitySource — both conditions must pass for enabled.
                    suppressEngagefully -> OnboardingLoginMethod.DISABLED
                    orgLoginIdentitySource?.loginOptions == "HideEmail" -> OnboardingLoginMethod.DISABLED
                    orgLoginIdentitySource?.loginOptions == "Exclusive" -> OnboardingLoginMethod.EMAIL_LINK
                    else -> OnboardingLoginMethod.EMAIL_LINK
                }
            } else {
                OnboardingLoginMethod.DISABLED
            }
            // The label is always the email-link string, even when the method passed with it is
            // DISABLED.
            val secondaryLabel = getString(R.string.OnboardingChooserEmailLink)

            // Access code is offered unless suppressEngagefullyLogin is set; every loginOptions
            // value gives ACCESS_CODE.
            val tertiaryState = when {
                // If integrated-login-only mode is active, always disable access-code regardless of
                // what LoginOptions says on the IdentitySource.
                suppressEngagefully -> OnboardingLoginMethod.DISABLED
                orgLoginIdentitySource?.loginOptions == "Exclusive" -> OnboardingLoginMethod.ACCESS_CODE
                else -> OnboardingLoginMethod.ACCESS_CODE
            }
            val tertiaryLabel = getString(R.string.OnboardingChooserAccessCode)

            // Click and menu callbacks route back into this activity; the menu callback writes the
            // expansion state the screen reads.
            OnboardingLoginChooserScreen(
                primaryButtonMethod = orgLoginMethod,
                primaryButtonLabel = orgLoginLabel,
                secondaryButtonMethod = primaryState,
                secondaryButtonLabel = secondaryLabel,
                tertiaryButtonMethod = tertiaryState,
                tertiaryButtonLabel = tertiaryLabel,
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                brandingColorPrimary = brandingPrimary,
                brandingColorSecondary = brandingSecondary,
                usePlainBackground = usePlainBackground,
                isReloginPrompt = isReloginPrompt,
                showLoading = showLoading,
                isActionsMenuExpanded = isActionsMenuExpanded.value,
                onLoginMethodClicked = { method ->
                    onLoginMethodClicked(method)
                },
                onActionsMenuVisibilityChanged = { expanded ->
                    isActionsMenuExpanded.value = expanded
                },
                onPrivacyPolicyClicked = { openPrivacyPolicy() },
                onBackClicked = { closeWindow() }
            )
        }
    }

    // endregion

    //region Private Methods

    /*
       Dispatches chooser CTA interactions to the matching login flow.
     */
    @Suppress("DEPRECATION")
    internal fun onLoginMethodClicked(method: OnboardingLoginMethod) {
        // Each OnboardingLoginMethod value the screen can report is handled here; DISABLED only
        // logs.
        when (method) {
            OnboardingLoginMethod.ORGANIZATION_LOGIN -> {
                val orgLoginIdentitySource = this.orgLoginIdentitySource
                val orgThriveConfig = this.orgThriveConfig

                // Guards against a click when onCreate found neither an identity source nor a
                // Thrive configuration: the user gets a toast and stays on the chooser.
                if (orgLoginIdentitySource == null && orgThriveConfig == null) {
                    Timber.e("No external login source found")
                    Extensions.toast(this@AccountLoginChooserActivity, R.string.OnboardingLoginIdentitySourceMissing)
                    return
                }


                // Form-based identity provider is supported
                if (orgLoginIdentitySource != null && orgLoginIdentitySource.authenticationMethod == "Form") {
                    // For a Form source, the chooser hands off to the in-app external auth screen.
                    // The tenant is sent as both ContextTenantID and TenantID, and finish()
                    // removes the chooser from the back stack.
                    val intent = Intent(
                        this@AccountLoginChooserActivity,
                        AccountLoginExternalAuthActivity::class.java
                    )

                    intent.putExtra("ContextTenantID", orgId)
                    intent.putExtra("EventID", eventId)
                    intent.putExtra("TenantID", orgId)
                    intent.putExtra("SourceID", orgLoginIdentitySource.sourceId)

                    startActivity(intent)
                    finish()
                    return
                }

                // External identity provider is supported
                if (orgLoginIdentitySource != null && orgLoginIdentitySource.authenticationMethod == "Web") {
                    // Set before the coroutine starts so the screen shows progress during the
                    // network call.
                    showLoading = true

                    val thisActivity = this

                    CoroutineScope(Dispatchers.IO).launch {
                        // A null sourceId is sent as 0.
                        val loginUrlResult = IntegratedLoginApi.generateLoginUrl(thisActivity, orgLoginIdentitySource.sourceId ?: 0)

                        try {
                            // A malformed response body throws here, which leads to the catch
                            // block's toast.
                            val resultObject = JSONObject(loginUrlResult.data)

                            // Extract the login URL and request identifier from the JSON response
                            val loginUrl = Tools.optString(resultObject, "loginURL")?.let { Uri.parse(it) }
                            val requestId = Tools.optString(resultObject, "requestIdentifier")

                            if (loginUrl != null) {
                                // The source ID and request identifier are stored before the
                                // browser opens; requestId is stored as read, even if absent.
                                ExternalAuthDataManager.instance.setExternalAuthSourceId(thisActivity, orgLoginIdentitySource.sourceId)
                                ExternalAuthDataManager.instance
                                    .setExternalAuthRequestIdentifier(thisActivity, requestId)

                                showLoading = false

                                // Open browser to external login page.
                                startActivity(Intent(Intent.ACTION_VIEW, loginUrl))
                            } else {
                                // A response without a usable loginURL gets the same
                                // service-unavailable toast as a parse failure, posted to the UI
                                // thread.
                                runOnUiThread { Extensions.toast(thisActivity, R.string.ErrorServiceUnavailable) }
                            }
                        } catch (exception: Exception) {
                            // JSON or parsing failures are logged, and the user is told.
                            Timber.e(exception, "Exception caught while attempting to open external auth login page")
                            runOnUiThread { Extensions.toast(thisActivity, R.string.ErrorServiceUnavailable) }
                        } finally {
                            // Runs on every outcome, so the loading indicator is cleared after
                            // success, a missing URL or an exception.
                            showLoading = false
                        }
                    }
                    // Returns so that the Thrive branch below is not also tried for a Web source.
                    return
                }

                // Reached only when no Form or Web identity source was chosen, because onCreate
                // selects only those two methods.
                if (orgThriveConfig != null) {
                    doThriveLogin(orgThriveConfig)
                    return
                }

                Timber.e("No supported organization identity sources were found.")
                Extensions.toast(this@AccountLoginChooserActivity, R.string.OnboardingLoginIdentitySourceMissing)
            }

            OnboardingLoginMethod.EMAIL_LINK -> {
                // Email link, access code and password are delegated to the base class along with
                // the event and tenant IDs.
                doLoginLink(eventId, orgId)
            }

            OnboardingLoginMethod.ACCESS_CODE -> {
                doAccessCode(eventId, orgId)
            }

            OnboardingLoginMethod.USERNAME_PASSWORD -> {
                doPassword(eventId, orgId)
            }

            OnboardingLoginMethod.DISABLED -> {
                Timber.e("User selected disabled login method")
            }
        }
    }

    /**
     * Starts a browser-based OAuth sign-in with PKCE for this tenant's Thrive community. It
     * returns silently when the tenant row is missing.
     */
    private fun doThriveLogin(thriveConfig: ThriveConfiguration) {
        // The sign-in is for the chooser's org (orgId), whose Thrive configuration was loaded in
        // onCreate; the redirect back to the app is matched to it by the stored org ID.
        val selectedOrg = EFApp.instance.daoSession.tenantDao.load(orgId) ?: return

        val communitySiteUrl = thriveConfig.communitySiteUrl
        val oidcClientId = thriveConfig.oidcClientId

        // Both the community site URL and the OIDC client ID are required; if either is rejected,
        // the user sees a configuration-missing toast.
        if (!Extensions.isNullOrBlankOrStrNull(communitySiteUrl) && !Extensions.isNullOrBlankOrStrNull(oidcClientId)) {
            // A fresh verifier is stored per org, together with the org ID, before the browser
            // opens.
            val codeVerifier = HLOAuthMgr.getInstance().generateCodeVerifier()
            HLUserDataManager.setOAuthCodeChallenge(this, selectedOrg.id, codeVerifier)
            HLUserDataManager.setOAuthOrgId(this, selectedOrg.id)

            // S256 challenge: the SHA-256 digest of the verifier, encoded as URL-safe Base64
            // without padding or line breaks.
            val codeChallenge = Base64.encodeToString(
                Tools.hashString("SHA-256", codeVerifier),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )

            // The URI combines the community base URL, the client ID, the app's redirect URI, the
            // org ID string, the challenge and a fresh nonce.
            val loginUri = HLOAuthMgr.getInstance().generateLoginUri(
                Tools.buildHLCommunityUrl(communitySiteUrl, null, false),
                oidcClientId,
                "engagefully-thrive-express://login",
                selectedOrg.id.toString(),
                codeChallenge,
                HLOAuthMgr.getInstance().generateNonce()
            )

            startActivity(Intent(Intent.ACTION_VIEW, loginUri))
        } else {
            Timber.e("Thrive configuration information is missing from the database.")
            Extensions.toast(this@AccountLoginChooserActivity, R.string.ThriveLoginConfigurationMissing)
        }
    }

    /**
     * During a relogin prompt, back shows the logout prompt instead of closing, so the user cannot
     * dismiss the chooser while still signed in.
     */
    internal fun closeWindow() {
        if (isReloginPrompt) {
            displayLogoutPrompt()
        } else {
            finish()
        }
    }

    // endregion

}
