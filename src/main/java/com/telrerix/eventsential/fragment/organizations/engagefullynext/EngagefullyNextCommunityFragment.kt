/*
 * Shows the organization's community tab, built with Compose, whose welcome text, policy links,
 * header and login button come from Compose state fields in this fragment. onCreate reads an
 * optional header flag from the arguments before any view exists, and onCreateView hosts the
 * composable. onResume fills the state from the selected organization's token status and its
 * stored Thrive configuration. The click callbacks read that cached configuration either to open a
 * link in another app or to start a PKCE browser login, which stores the code verifier and org id
 * through HLUserDataManager before the browser opens.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.FragmentEngagefullynextCommunityBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.ui.compose.hl.system.ThriveCommunityTab
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

class EngagefullyNextCommunityFragment : BaseFragment() {

    private var _binding: FragmentEngagefullynextCommunityBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private var thriveConfiguration: ThriveConfiguration? = null
    /**
     * Each of these is a Compose MutableState read inside setContent, so assigning .value in
     * onResume recomposes the tab without rebuilding the view.
     */
    private var welcomeText = mutableStateOf<String?>(null)
    private var privacyPolicyUrl = mutableStateOf<String?>(null)
    private var termsAndConditionsUrl = mutableStateOf<String?>(null)
    private var communityGuidelinesUrl = mutableStateOf<String?>(null)
    private var showLoginButton = mutableStateOf(false)
    /**
     * Defaults to true and changes only when the arguments carry a "ShowHeader" entry.
     */
    private var showHeader = mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            if (bundle.containsKey("ShowHeader")) {
                showHeader.value = bundle.getBoolean("ShowHeader")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container the fragment returns an empty View and never sets _binding, so the
        // state that onResume sets is never displayed.
        if (container == null) {
            return View(activity)
        }

        _binding = FragmentEngagefullynextCommunityBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding.root

        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Both branding colors receive the same brandingColor value.
                ThriveCommunityTab(
                    welcomeText = welcomeText.value,
                    privacyPolicyUrl = privacyPolicyUrl.value,
                    termsAndConditionsUrl = termsAndConditionsUrl.value,
                    communityGuidelinesUrl = communityGuidelinesUrl.value,
                    showLoginButton = showLoginButton.value,
                    showHeader = showHeader.value,
                    orgBrandingColor = Color(brandingColor),
                    communityBrandingColor = Color(brandingColor),
                    onLoginClicked = ::onLoginClicked,
                    onPrivacyClicked = ::onPrivacyClicked,
                    onTermsClicked = ::onTermsClicked,
                    onGuidelinesClicked = ::onGuidelinesClicked
                )
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        val context = activity ?: return
        val org = EFApp.getInstance().selectedOrg
        // If there is no selected org or it has no id, every state field keeps its previous value.
        val orgId = org?.id ?: return

        val thriveToken = HLOAuthMgr.getInstance().hasToken(context, orgId)
        // The login button is shown only when HLOAuthMgr reports no stored token for this org id.
        showLoginButton.value = !thriveToken

        // Use the cached Thrive configuration, or load it from the database
        val config = thriveConfiguration
            ?: EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)
        // A loaded config is kept in thriveConfiguration, so later resumes reuse it without
        // querying the DAO; a null load leaves the text and links unchanged.
        if (config != null) {
            thriveConfiguration = config
            welcomeText.value = config.welcomeText
            privacyPolicyUrl.value = config.privacyPolicyUrl
            termsAndConditionsUrl.value = config.termsAndConditionsUrl
            communityGuidelinesUrl.value = config.communityGuidelinesUrl
        }
    }

    /**
     * Login needs both the community site URL and the OIDC client id; if either is null, blank or
     * the text "null", a toast is shown and nothing is stored.
     */
    private fun onLoginClicked() {
        val context = activity ?: return
        val org = EFApp.getInstance().selectedOrg ?: return

        val communitySiteUrl = thriveConfiguration?.communitySiteUrl
        val oidcClientId = thriveConfiguration?.oidcClientId

        if (isNullOrBlankOrStrNull(communitySiteUrl) || isNullOrBlankOrStrNull(oidcClientId)) {
            Timber.e("Thrive configuration information is missing from the database.")
            context.toast(R.string.ThriveLoginConfigurationMissing)
            return
        }

        // The verifier is saved for this org before the browser opens; the challenge is its
        // SHA-256 digest, Base64url-encoded without padding or line breaks, which is the S256
        // method of RFC 7636.
        val codeVerifier = HLOAuthMgr.getInstance().generateCodeVerifier()
        HLUserDataManager.setOAuthCodeChallenge(context, org.id!!, codeVerifier)
        HLUserDataManager.setOAuthOrgId(context, org.id!!)

        val codeChallenge = Base64.encodeToString(
            Tools.hashString("SHA-256", codeVerifier),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
        val hlUrl = Tools.buildHLCommunityUrl(communitySiteUrl!!, null, false)
        // Custom scheme for the redirect after login; the state carries the org id as text, so org
        // id 42 gives state "42".
        val returnUri = "engagefully-thrive-express://login"
        val stateString = org.id.toString()
        val nonce = HLOAuthMgr.getInstance().generateNonce()
        val loginUri = HLOAuthMgr.getInstance().generateLoginUri(
            hlUrl,
            oidcClientId!!,
            returnUri,
            stateString,
            codeChallenge,
            nonce
        )
        // Hands loginUri to whichever app handles ACTION_VIEW for it, normally a browser.
        val intent = Intent(Intent.ACTION_VIEW, loginUri)
        startActivity(intent)
    }

    /**
     * Reads the URL from the cached config rather than from the state field; a null URL does
     * nothing, and a launch failure such as having no app to handle it is only logged.
     */
    private fun onPrivacyClicked() {
        val url = thriveConfiguration?.privacyPolicyUrl
        if (url != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "Failed to launch privacy policy URL")
            }
        }
    }

    /**
     * Follows the same pattern as onPrivacyClicked, for the terms and conditions URL.
     */
    private fun onTermsClicked() {
        val url = thriveConfiguration?.termsAndConditionsUrl
        if (url != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "Failed to launch terms and conditions URL")
            }
        }
    }

    /**
     * Follows the same pattern as onPrivacyClicked, for the community guidelines URL.
     */
    private fun onGuidelinesClicked() {
        val url = thriveConfiguration?.communityGuidelinesUrl
        if (url != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "Failed to launch community guidelines URL")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy; reading binding after this point
        // throws because of the !! check.
        _binding = null
    }
}
