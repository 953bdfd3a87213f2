/*
 * Finishes a web-based external sign-in after the browser step returns. It reads the tenant id,
 * identity source id, request identifier and provider response from the launching intent, and
 * loads the tenant and source through the DAO session. If someone is already signed in and a
 * stored flag marks the callback as an identity link, it links the identity. If no one is signed
 * in, it sends the response to the verification API on an IO coroutine. It then stores the
 * returned login, logout URL and provider token, and runs the post-login tasks. Most failures end
 * in abandonAndRestartApp, and view changes made from coroutines switch to Dispatchers.Main first.
 */
package com.telrerix.eventsential.activity.account

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.IntegratedLoginApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.auth.ExternalAuthDataManager
import com.telrerix.eventsential.api.ef.auth.ExternalAuthTokenManager
import com.telrerix.eventsential.databinding.ActivityExternalAuthHandlerBinding
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools.optString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class AccountLoginExternalWebAuthVerifyActivity : AccountLoginBaseActivity() {

    /**
     * Inflated in onCreate before either coroutine path starts, and those coroutines later read it
     * to swap the loading and error containers.
     */
    lateinit var binding: ActivityExternalAuthHandlerBinding

    /**
     * Fully opaque default spinner colour, replaced by the tenant's brandingColor when one is
     * stored.
     */
    private var orgBrandingColor = Color.argb(255, 0,167, 181) // default color

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExternalAuthHandlerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Absent extras give 0 for the ids and null for the strings, so the null and blank check
        // below is the only guard before these values are used.
        val tenantId = intent.getLongExtra("TenantID", 0)
        val sourceId = intent.getLongExtra("SourceID", 0)
        val requestIdentifier = intent.getStringExtra("RequestIdentifier")
        val webAuthenticationResponse = intent.getStringExtra("Query")

        val tenant = EFApp.instance.daoSession.tenantDao.load(tenantId)
        val source = EFApp.instance.daoSession.identitySourceDao.load(sourceId)

        // Without a tenant, a source or a provider response there is nothing to verify, so stored
        // auth state is cleared and the app restarted; the return stops onCreate from going on.
        if (tenant == null || source == null || isNullOrBlankOrStrNull(webAuthenticationResponse)) {
            abandonAndRestartApp()
            return
        }

        // A tint failure is only logged so that a bad colour value never blocks sign-in.
        try {
            tenant.brandingColor?.let {
                orgBrandingColor = it
                binding.spinner.indeterminateTintList = ColorStateList.valueOf(orgBrandingColor)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to set spinner tint color")
        }

        // For a signed-in user the only accepted callback is an identity-link request; everything
        // else restarts.
        if (EFAccountManager.isLoggedIn()) {
            // user is already logged-in

            if (!isNullOrBlankOrStrNull(requestIdentifier)) {
                // The blank check just above is what makes the !! on requestIdentifier hold here.
                if (ExternalAuthDataManager.instance.getShouldCallAddIdentityFromWebAuth(this, requestIdentifier!!)) {
                    addIdentityFromWebAuth(tenant, sourceId, requestIdentifier, webAuthenticationResponse)
                    return
                }
            }
            // Reached when a signed-in user arrives without a request identifier or without the
            // link flag set.
            abandonAndRestartApp()

        } else {
            attemptLogin(tenant, source, requestIdentifier, webAuthenticationResponse)
        }
    }

    /**
     * Runs verification off the main thread and calls abandonAndRestartApp directly from the IO
     * coroutine in several failure branches.
     */
    private fun attemptLogin(tenant: Tenant, source: IdentitySource, requestIdentifier: String?, webAuthenticationResponse: String?) {

        CoroutineScope(Dispatchers.IO).launch {
            Timber.d("Attempting to complete web-based external login through the Engagefully API")

            // The !! on the response relies on the blank check in onCreate; sourceId comes from
            // the stored IdentitySource row.
            val APIRequest = IntegratedLoginApi.verifyWebAuthentication(this@AccountLoginExternalWebAuthVerifyActivity, source.sourceId!!, requestIdentifier, webAuthenticationResponse!!)

            Timber.d("External web auth success: " + APIRequest.success)

            if (APIRequest.success) {

                val responseJSON: JSONObject?

                try {
                    // A null body yields a null object and goes to the restart below, while
                    // malformed JSON throws into the outer catch.
                    responseJSON = (APIRequest.data)?.let { JSONObject(it) }
                    if (responseJSON == null) {
                        Timber.e("Unable to parse API response")
                        abandonAndRestartApp()
                        return@launch
                    } else {
                        // Expected shape is engagefullyLoginResult holding token and user, plus an
                        // optional top-level externalIdentityProviderToken.
                        val externalLoginResult = responseJSON.optJSONObject("engagefullyLoginResult")
                        val engagefullyLoginToken = externalLoginResult?.optJSONObject("token")
                        val engagefullyUser = externalLoginResult?.optJSONObject("user")
                        val externalIdentityProviderToken = responseJSON.optJSONObject("externalIdentityProviderToken")

                        // Token and user are both required; the provider token alone is not enough
                        // to sign in.
                        if (engagefullyLoginToken == null || engagefullyUser == null) {
                            Timber.e("The web-based external login API request was successful, but the Engagefully token was missing")
                            abandonAndRestartApp()
                            return@launch
                        }

                        // The account login is processed before the logout URL and provider token
                        // are stored under the tenant id.
                        EFAccountManager.processExternalLoginResponse(this@AccountLoginExternalWebAuthVerifyActivity, engagefullyLoginToken, engagefullyUser)

                        // if an identity source has a "web logout URL" value set, save it
                        // for the organization
                        if (!isNullOrBlankOrStrNull(source.webLogoutUrl)) {
                            ExternalAuthDataManager.instance.setLogoutUrl(this@AccountLoginExternalWebAuthVerifyActivity, tenant.id!!, source.webLogoutUrl!!)
                            Timber.d("Saved web logout URL for identity source ${source.sourceId}: ${source.webLogoutUrl}")
                        }

                        // in-the-event an identity provider token was sent back in the response,
                        // attempt to save it
                        externalIdentityProviderToken?.let {
                            // The provider token is optional, so a null result from saveToken or
                            // an exception is only logged and login still proceeds.
                            try {
                                ExternalAuthTokenManager.instance.saveToken(this@AccountLoginExternalWebAuthVerifyActivity, tenant.id!!, externalIdentityProviderToken)
                                    ?.let {
                                        Timber.d("Saved external identity provider token successfully.")
                                    }
                                    ?: run {
                                        Timber.e("Failed to save external identity provider token.")
                                    }
                            } catch (e: Exception) {
                                Timber.e(e, "Exception caught while attempting to parse and store external identity provider token")
                            }
                        }

                        // The trailing lambda reports errors using this verification response, not
                        // any response produced by the post-login tasks.
                        doPostLoginTasks(APIRequest, tenant.id, null, null) {
                            handleErrors(APIRequest)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from parsing or storing above, including a null tenant id,
                    // abandons the flow and restarts.
                    Timber.e(e, "Unable to parse web-based external login API response")
                    abandonAndRestartApp()
                    return@launch
                }
            } else {

                // A 409 status keeps the user on this screen with the server's message instead of
                // restarting.
                if (APIRequest.statusCode == 409) {
                    val msg: String?
                    try {
                        val responseJSON = (APIRequest.data)?.let { JSONObject(it) }
                        // With no body the error container is still shown, but
                        // verificationEmailHelp keeps its existing text.
                        if (responseJSON == null) {
                            Timber.e("Unable to parse API response")
                            withContext(Dispatchers.Main) {
                                hide(binding.loadingContainer)
                                show(binding.errorContainer)
                            }
                            return@launch
                        }
                        // Pulls the top-level "message" field, which is then shown in
                        // verificationEmailHelp on the main thread.
                        msg = optString(responseJSON, "message")
                    } catch (e: Exception) {
                        Timber.e(e, "Unable to parse web-based external login API response")
                        abandonAndRestartApp()
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        hide(binding.loadingContainer)
                        show(binding.errorContainer)
                        binding.verificationEmailHelp.text = msg
                    }

                } else {
                    // Every other failure status shows a generic login failure and restarts.
                    withContext(Dispatchers.Main) {
                        toast(this@AccountLoginExternalWebAuthVerifyActivity, R.string.ThriveLoginFailed)
                        this@AccountLoginExternalWebAuthVerifyActivity.abandonAndRestartApp()
                    }
                }
            }
        }
    }

    /**
     * Links an external identity to the signed-in account; the outcome is only reported by a toast
     * before the activity closes.
     */
    private fun addIdentityFromWebAuth(tenant: Tenant, sourceId: Long, requestIdentifier: String?, webAuthenticationResponse: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            Timber.d("Attempting to add identity from web auth")

            // tenant.id!! assumes the loaded Tenant row carries its id.
            val APIResponse = EFAccountManager.addOrganizationIdentityFromWebAuth(this@AccountLoginExternalWebAuthVerifyActivity, tenant.id!!, sourceId, requestIdentifier, webAuthenticationResponse)

            Timber.d("Success adding identity from web auth: " + APIResponse.success)

            // Success and failure both clear the stored source id, the request identifier and the
            // link flag. A later callback therefore takes the abandon path instead of linking
            // again.
            withContext(Dispatchers.Main) {
                if (APIResponse.success) {
                    toast(this@AccountLoginExternalWebAuthVerifyActivity, R.string.MyAccountExternalIdentityLinkSuccess)
                } else {
                    toast(this@AccountLoginExternalWebAuthVerifyActivity, R.string.MyAccountExternalIdentityLinkFailure)
                }

                ExternalAuthDataManager.instance.clearExternalAuthSourceId(this@AccountLoginExternalWebAuthVerifyActivity)
                ExternalAuthDataManager.instance.clearExternalAuthRequestIdentifier(this@AccountLoginExternalWebAuthVerifyActivity)
                ExternalAuthDataManager.instance.clearShouldCallAddIdentityFromWebAuth(this@AccountLoginExternalWebAuthVerifyActivity)

                finish()
            }
        }
    }

    /**
     * Offline and blocked-permission statuses only show a long toast and leave the activity open;
     * any other status also restarts the app.
     */
    fun handleErrors(resp: NetworkResponse<String>) {
        Timber.e("Web-based external login failed: ${resp.statusCode}")

        when (resp.statusCode) {
            // no connection
            Constants.SC_OFFLINE ->
                toast(this, getString(R.string.ErrorNoConnection), 1)

            // internet permission denied
            Constants.SC_OS_PERMISSION_BLOCKED ->
                toast(this, getString(R.string.ErrorPermissionDeniedInternet), 1)

            else -> {
                toast(this, R.string.ThriveLoginFailed, 1)
                abandonAndRestartApp()
            }
        }
    }

    /**
     * Clears the stored source id and request identifier but leaves the add-identity flag
     * untouched before restartAppState.
     */
    fun abandonAndRestartApp() {
        ExternalAuthDataManager.instance.clearExternalAuthSourceId(this)
        ExternalAuthDataManager.instance.clearExternalAuthRequestIdentifier(this)

        restartAppState()
    }
}
