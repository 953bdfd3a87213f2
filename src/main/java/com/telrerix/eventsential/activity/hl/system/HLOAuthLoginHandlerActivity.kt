package com.telrerix.eventsential.activity.hl.system

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.ThriveApi
import com.telrerix.eventsential.api.hl.HLApiCore
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.ActivityThriveLoginHandlerBinding
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class HLOAuthLoginHandlerActivity : AccountLoginBaseActivity() {

    private var intentOrgId: Long? = 0L
    /**
     * This colour is the fallback when the tenant has no branding colour. The restart button in
     * the 409 error view is tinted with it.
     */
    var orgBrandingColor = Color.argb(255, 0, 167, 181)

    lateinit var binding: ActivityThriveLoginHandlerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThriveLoginHandlerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpStatusBar(-1)

        // A missing extra gives 0. Since 0 passes the orgId >= 0 check in abandonAndRestartApp,
        // the per-org clearing still runs for org 0.
        intentOrgId = intent.getLongExtra("TenantID", 0)

        //Data from the launching intent
        val codeChallenge : String?= intent.getStringExtra("CodeChallenge")
        val code : String?= intent.getStringExtra("AccessCode")
        val redirectUri : String?= intent.getStringExtra("URL")

        //Org and its Thrive configuration
        val tenant = EFApp.instance.daoSession.tenantDao.load(intentOrgId)
        val config = EFApp.instance.daoSession.thriveConfigurationDao.load(intentOrgId)

        // All of these must be present before logging in. The non-null assertions passed to
        // attemptLogin below rely on these checks.
        if(tenant == null || config?.communitySiteUrl.isNullOrBlankOrStrNull()
            || config?.oidcClientId.isNullOrBlankOrStrNull()
             || codeChallenge.isNullOrBlankOrStrNull()
            || code.isNullOrBlankOrStrNull()
            || redirectUri.isNullOrBlankOrStrNull()) {
            abandonAndRestartApp(intentOrgId)
            //We must have some bad data somewhere.
            //We clear any saved data and send the user back to log in.
            return
        }

        //Update our spinner to match the org's brand color
        try{
            if(tenant.brandingColor != null){
                orgBrandingColor = tenant.brandingColor
                binding.spinner.indeterminateTintList = ColorStateList.valueOf(tenant.brandingColor)
            }
        }catch(e: Exception){
            Timber.e(e, "Failed to set spinner tint color")
        }

        attemptLogin(tenant, config.communitySiteUrl, config.oidcClientId,
            codeChallenge!!, code!!, redirectUri!!)
    }

    /**
     * @param tenant The org being logged in to
     * @param communitySiteUrl The Thrive base URL of the org
     * @param oidcClientId The OAuth client id of the org
     * @param codeChallenge The verifier for the OAuth code challenge
     * @param accessCode The access code received from the OAuth login
     * @param redirectUri The redirect URI used for the OAuth login
     */
    private fun attemptLogin(tenant: Tenant, communitySiteUrl : String, oidcClientId : String,
        codeChallenge : String, accessCode : String, redirectUri: String){
        CoroutineScope(Dispatchers.IO).launch {
            val currentToken = EFAccountManager.getToken(this@HLOAuthLoginHandlerActivity, false)

            var token : JSONObject? = null
            var user : JSONObject? = null
            var destination : JSONObject? = null
            var thriveToken : JSONObject? = null
            // A null here means there is no Engagefully session yet. This decides below whether
            // the returned token and user are adopted.
            val currentTokenData = currentToken?.authToken

            Timber.d("Attempting Thrive login through the Engagefully API")
            val resp = ThriveApi.processThriveOAuthLogin(this@HLOAuthLoginHandlerActivity,
                currentTokenData,tenant.id, codeChallenge, accessCode, redirectUri)
            Timber.d("Thrive login success: ${resp.success}")
            if(resp.success){
                try{
                    val json = resp.data?.let { JSONObject(it) }
                    if(json == null){
                        Timber.e("Unable to parse API response")
                        abandonAndRestartApp(tenant.id)
                        return@launch
                    }
                    val engagefullyLoginResult = json.optJSONObject("engagefullyLoginResult")
                    token = engagefullyLoginResult?.optJSONObject("token")
                    user = engagefullyLoginResult?.optJSONObject("user")
                    destination = engagefullyLoginResult?.optJSONObject("destination")
                    thriveToken = json.optJSONObject(
                        "externalIdentityProviderToken")

                    if(destination != null){
                        destination.optLong("organizationID", tenant.id)
                        destination.optLong("eventID", 0)
                    }

                    //Without an Engagefully token and user we can only continue if already logged in
                    if(token == null || user == null){
                        if(currentTokenData == null){
                            Timber.e("The Thrive login API request was successful, but the Engagefully token was missing")
                            abandonAndRestartApp(tenant.id)
                            return@launch
                        }
                        Timber.v("User is already logged in to Engagefully, leaving their existing session as-is")
                    }

                    // The Thrive token is required in every case, because it is the thing this
                    // screen exists to store.
                    if(thriveToken == null){
                        Timber.e("The Thrive login API request was successful, but the Thrive token was missing")
                        abandonAndRestartApp(tenant.id)
                        return@launch
                    }

                    //If currentTokenData is null, we're not logged in, so we need to log in
                    if(currentTokenData == null && token != null && user != null){
                        EFAccountManager.processExternalLoginResponse(this@HLOAuthLoginHandlerActivity,
                            token, user)
                    }

                    // The Thrive token is stored per tenant, together with the site URL and client
                    // id it was issued for.
                    HLOAuthMgr.getInstance()
                        .saveToken(this@HLOAuthLoginHandlerActivity,
                            thriveToken, tenant.id,
                            communitySiteUrl, oidcClientId)

                    //Remember that this org is now logged in to Thrive
                    val loggedInOrgs = HashSet<Long>()
                    loggedInOrgs.addAll(SettingsManager.getThriveLoggedInOrgs(this@HLOAuthLoginHandlerActivity))
                    loggedInOrgs.add(tenant.id)
                    SettingsManager.setThriveLoggedInOrgs(this@HLOAuthLoginHandlerActivity, loggedInOrgs)

                    // On failure, handleErrors is given the same response and tenant.
                    doPostLoginTasks(resp, intentOrgId, null, R.id.community) {
                        handleErrors(resp, tenant)
                    }
                }catch(e : Exception){
                    Timber.e(e, "Unable to parse Thrive login API response")
                    abandonAndRestartApp(tenant.id)
                }
            }else{
                // A 409 does not restart on its own. The user chooses between restarting the app
                // and ending the Thrive web session.
                if(resp.statusCode == 409){
                    withContext(Dispatchers.Main){
                        //Pull up a message that tells the user what to do next
                        binding.loadingContainer.hide()
                        binding.errorContainer.show()

                        ViewCompat.setBackgroundTintList(binding.restartApp, ColorStateList.valueOf(orgBrandingColor))
                        binding.restartApp.setOnClickListener{
                            abandonAndRestartApp(tenant.id)
                        }

                        binding.terminateHLSession.setOnClickListener {
                            terminateHLSession(communitySiteUrl)
                        }
                    }
                }else{
                    withContext(Dispatchers.Main){
                        //Give a generic error and close up shop
                        this@HLOAuthLoginHandlerActivity.toast(R.string.ThriveLoginFailed)
                        abandonAndRestartApp(tenant.id)
                    }
                }
            }
        }
    }

    fun handleErrors(resp: NetworkResponse<String>, tenant: Tenant) {
        Timber.e("Thrive login failed: ${resp.statusCode}")
        // For -999 and -996, a message is shown but no restart happens. Every other code clears
        // the OAuth data and restarts.
        when (resp.statusCode) {
            Constants.SC_OFFLINE ->
            {
                val error = getString(R.string.ErrorNoConnection)
                toast(error, Toast.LENGTH_LONG)
            }
            Constants.SC_OS_PERMISSION_BLOCKED ->
            {
                val error = getString(R.string.ErrorPermissionDeniedInternet)
                toast(error, Toast.LENGTH_LONG)
            }
            else ->
            {
                toast(R.string.ThriveLoginFailed, Toast.LENGTH_LONG)
                abandonAndRestartApp(tenant.id)
            }
        }
    }

    /******
     * Gives up on trying to authenticate the current user via Thrive
     * Clears our pieces of temporary storage for auth data and reboots the app for a fresh start
     *
     * @param orgId The org we were attempting to log in to OAuth for
     */
    fun abandonAndRestartApp(orgId : Long?){
        // The stored OAuth org id is always cleared. The per-org code challenge and token are
        // cleared only for a non-null, non-negative id.
        HLUserDataManager.clearOAuthOrgId(this)
        if(orgId != null && orgId >= 0){
            HLUserDataManager.clearOAuthCodeChallenge(this, orgId)
            HLUserDataManager.clearOAuthToken(this, orgId)
        }

        restartAppState()
    }

    /*****
     * Logs out the user's Thrive session by opening the Thrive logout URL
     *
     * @param baseUrl The Thrive base URL.
     * @returns Nothing. Will launch a web page in the default web browser.
     */
    fun terminateHLSession(baseUrl : String){
        try{
            // If no activity can open the logout URL, the failure is only logged.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HLApiCore.getLogoutUrl(baseUrl))))
        }catch (e: java.lang.Exception) {
            Timber.e(e, "Failed to terminate Thrive web session")
        }
    }
}
