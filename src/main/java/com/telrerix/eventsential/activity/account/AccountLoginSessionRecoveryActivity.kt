package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.AuthenticationApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.LoadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Restores an expired EF session without asking the user to log in again. BaseActivity opens it
 * when a re-login is due and a session recovery token is stored: the token is exchanged for a new
 * session, which is stored like any other login, and the app restarts through
 * [AppLoaderActivity]. When recovery is not possible, the login chooser opens as a re-login prompt
 * instead.
 */
class AccountLoginSessionRecoveryActivity : BaseActivity() {

    private lateinit var binding: LoadingBinding
    private var recoveryJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progress.indeterminateTintList = ColorStateList.valueOf(brandingColor)

        val recoveryToken = EFAccountManager.getEFSessionRecoveryToken(this)
        if (recoveryToken.isNullOrBlank()) {
            Timber.w("No session recovery token stored; showing re-login prompt")
            showReloginPrompt()
            return
        }

        // The request runs on the IO dispatcher; navigation happens back on the main thread.
        recoveryJob = CoroutineScope(Dispatchers.IO).launch {
            val recovered = recoverSession(recoveryToken)
            withContext(Dispatchers.Main) {
                if (recovered) {
                    restartAppState()
                } else {
                    showReloginPrompt()
                }
            }
        }
    }

    override fun onDestroy() {
        recoveryJob?.cancel()
        super.onDestroy()
    }

    /**
     * Exchanges the recovery token for a new session and stores it. Returns false when the API
     * refuses the token or its answer carries no token and user.
     */
    private fun recoverSession(recoveryToken: String): Boolean {
        return try {
            val response = AuthenticationApi.recoverESSession(this, recoveryToken)
            if (!response.success) {
                Timber.w("Session recovery was refused (status ${response.statusCode})")
                return false
            }

            val json = JSONObject(response.data ?: "")
            EFAccountManager.processExternalLoginResponse(this, json.getJSONObject("token"), json.getJSONObject("user"))
            Timber.i("Session recovered")
            true
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to recover the session")
            false
        }
    }

    private fun restartAppState() {
        val intent = Intent(this, AppLoaderActivity::class.java)
        // CLEAR_TASK with NEW_TASK discards the whole task, so the app starts over with the
        // recovered session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finishAffinity()
    }

    private fun showReloginPrompt() {
        val reloginIntent = Intent(this, AccountLoginChooserActivity::class.java)
        reloginIntent.putExtra("IsReloginPrompt", true)
        startActivity(reloginIntent)
        finish()
    }
}
