/*
 * Handles an incoming magic-link code and hands it to the shared login flow from
 * AccountLoginCodeBaseActivity. A missing or blank LinkCode extra shows a toast and finishes
 * immediately. In relogin mode, the stored profile supplies reloginUserId and reloginDisplayName;
 * if no profile exists, the activity logs an error and finishes. Otherwise tryLogin runs with the
 * EMAIL_LINK type, and its completion callback finishes the activity.
 */
package com.telrerix.eventsential.activity.account

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityAccountLoginMagiclinkVerifyBinding
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.SettingsManager
import timber.log.Timber

class AccountLoginMagicLinkVerifyActivity : AccountLoginCodeBaseActivity() {

    private lateinit var binding: ActivityAccountLoginMagiclinkVerifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountLoginMagiclinkVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val context: Context = this
        setUpStatusBar(ContextCompat.getColor(this, R.color.MaterialBackgroundColor))

        val code = intent.getStringExtra("LinkCode")
        // Relogin mode here comes from saved settings, not from an intent extra as on the other
        // login screens.
        this.isReloginPrompt = SettingsManager.getUserMustRelogin(context)
        if (code.isNullOrBlank()) {
            Extensions.toast(context, R.string.ErrorInvalidMagicLink, Toast.LENGTH_LONG)
            finish()
            return
        } else if (this.isReloginPrompt) {
            val myProfile = EFAccountManager.getMyProfile(context)
            if (myProfile == null) {
                Timber.e("Unable to locate user's existing profile data; closing relogin prompt")
                finish()
                return
            }
            this.reloginUserId = myProfile.id
            // The display name is givenName and familyName joined by one space.
            this.reloginDisplayName = "${myProfile.givenName} ${myProfile.familyName}"
        }
        // After the isNullOrBlank check, code is smart-cast to a non-null String.
        tryLogin(code, LoginType.EMAIL_LINK, isReloginPrompt = this.isReloginPrompt) {
            finish()
        }
    }
}
