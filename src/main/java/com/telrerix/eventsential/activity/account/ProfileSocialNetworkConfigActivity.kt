/*
 * Lets the signed-in user link, edit or unlink one social network account on their profile. The
 * network comes from the "Name", "Auth" and "Help" intent extras. onCreate looks up a stored
 * identity with the same Auth value, and setUpView fills the form from the user's profile and that
 * identity. Submit runs save, which turns the entered handle into a profile URL before calling
 * updateExternalIdentity; delete runs deleteIdentity. Both make their network call on an IO
 * coroutine, then switch to Main and pass the result to the top-level result functions, aimed at
 * the activity instance chosen by resultTarget.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.setPadding

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.databinding.ActivitySocialnetworkConfigBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.UserExternalIdentity
import com.telrerix.eventsential.greendao.dao.UserExternalIdentityDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.lang.ref.WeakReference

class ProfileSocialNetworkConfigActivity : BaseActivity() {
    /**
     * Used as the action bar title when not blank.
     */
    private var intentName: String? = null

    /**
     * Network key from the intent. Only "X", "Facebook" and "LinkedIn" are recognized, and it is
     * also the column matched when looking up a stored identity.
     */
    private var intentAuth: String? = null

    /**
     * Optional page shown in WebViewActivity; the help button is hidden when this is blank.
     */
    private var intentHelpUrl: String? = null

    lateinit var binding: ActivitySocialnetworkConfigBinding

    /**
     * Null means no identity is stored for this network yet, so the screen acts as "add" and hides
     * delete.
     */
    private var existingIdentity: UserExternalIdentity? = null

    /**
     * Set in onDestroy. It tells resultTarget whether this instance was torn down by a
     * configuration change.
     */
    private var recreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored first so a coroutine started by a previous instance of this screen can find this
        // one through resultTarget.
        currentInstance = WeakReference(this)

        binding = ActivitySocialnetworkConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intentName = intent.getStringExtra("Name")
        intentAuth = intent.getStringExtra("Auth")
        intentHelpUrl = intent.getStringExtra("Help")

        // greenDAO's unique() yields null when no row has this Auth, which leaves existingIdentity
        // null.
        val dao = EFApp.getInstance().getDaoSession().getUserExternalIdentityDao()
        existingIdentity =
            dao.queryBuilder().where(UserExternalIdentityDao.Properties.Auth.eq(intentAuth)).unique()

        val actionBar = setUpActionBar(
            binding.toolbar.toolbar,
            ProductBranding.getProductBrandingColor(this), false
        )
        // The title falls back from Name to Auth; if both are blank, the default title stays.
        if (actionBar != null) {
            if (!intentName.isNullOrBlank())
                actionBar.title = intentName
            else if (!intentAuth.isNullOrBlank())
                actionBar.title = intentAuth
            actionBar.subtitle = getString(R.string.ProfileEditSocialNetworks)
        }
        setUpInsets(
            binding.root,
            binding.statusBarInset,
            binding.navBarInset,
            ProductBranding.getProductBrandingColor(this)
        )

        setUpView()
    }

    private fun setUpView() {
        val myProfile = EFAccountManager.getMyProfile(this)
        // Without a profile there is no user to link an account to, so the screen closes.
        if (myProfile == null) {
            Extensions.toast(this, R.string.ErrorInvalidSession)
            finish()
            return
        }

        // Default display name, for example "Ana" and "Lee" give "Ana Lee".
        val userName = myProfile.givenName + " " + myProfile.familyName
        Timber.v("Auth: %s", intentAuth)

        val networkName: String
        // An unknown or missing Auth shows a toast and returns before any button listeners are
        // attached, so the screen stays open with an unwired form.
        if (intentAuth != null) when (intentAuth) {
            "X" -> {
                networkName = getString(R.string.SocialNetworkTwitter)
                binding.logo.background =
                    ContextCompat.getDrawable(this, R.drawable.social_twitter_background)
                binding.logo.setImageResource(R.drawable.social_twitter_large)
                // Only the X logo gets a background drawable and 8dp of padding; the other
                // networks clear the background.
                binding.logo.setPadding(Tools.convertDipsIntoPx(this, 8))

                binding.usernameHelp.text =
                    getString(R.string.SocialNetworkConfigUserIdHelpTwitter)
            }
            "Facebook" -> {
                networkName = getString(R.string.SocialNetworkFacebook)
                binding.logo.background = null
                binding.logo.setImageResource(R.drawable.social_facebook_large)

                binding.usernameHelp.text =
                    getString(R.string.SocialNetworkConfigUserIdHelpFacebook)
            }
            "LinkedIn" -> {
                networkName = getString(R.string.SocialNetworkLinkedIn)
                binding.logo.background = null
                binding.logo.setImageResource(R.drawable.social_linkedin_large)

                binding.usernameHelp.text =
                    getString(R.string.SocialNetworkConfigUserIdHelpLinkedIn)
            }
            else -> {
                Extensions.toast(this, R.string.ErrorUnrecognizedSocialNetwork, Toast.LENGTH_LONG)
                return
            }
        } else {
            Extensions.toast(this, R.string.ErrorUnrecognizedSocialNetwork, Toast.LENGTH_LONG)
            return
        }

        // The network's display string replaces the "[network]" placeholder in the instructions.
        binding.instructions.text =
            getString(R.string.SocialNetworkConfigInstructions).replace("[network]", networkName)
        binding.displayNameInput.setText(userName)

        // Without a help URL the help button is hidden.
        if (!intentHelpUrl.isNullOrBlank()) {
            binding.usernameHelpButton.setOnClickListener {
                val helpIntent = Intent(this, WebViewActivity::class.java)
                helpIntent.putExtra("URL", intentHelpUrl)
                helpIntent.putExtra(
                    "Title",
                    getString(R.string.SocialNetworkProfileUrlHelpTitle).replace(
                        "[network]",
                        networkName
                    )
                )
                startActivity(helpIntent)
            }
            Extensions.show(binding.usernameHelpButton)
        } else
            Extensions.hide(binding.usernameHelpButton)

        ViewCompat.setBackgroundTintList(
            binding.submitButton,
            ColorStateList.valueOf(
                ProductBranding.getProductBrandingColor(this)
            )
        )

        binding.submitButton.setOnClickListener {
            save()
        }

        // Copied to a local val so the smart cast holds and the delete listener captures this
        // exact identity.
        val existing = existingIdentity
        if (existing != null) {
            // Stored values overwrite the defaults set above, but only when they are not blank.
            if (!existing.profileUrl.isNullOrBlank())
                binding.usernameInput.setText(existing.profileUrl)
            if (!existing.externalName.isNullOrBlank())
                binding.displayNameInput.setText(existing.externalName)
            binding.submitButton.text = getString(R.string.SocialNetworkConfigSave)

            ViewCompat.setBackgroundTintList(
                binding.deleteButton,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.SystemRed
                    )
                )
            )
            binding.deleteButton.setOnClickListener {
                deleteIdentity(existing)
            }
        }

        // A new link has nothing to delete.
        if (existingIdentity == null)
            Extensions.hide(binding.deleteButton)
        binding.cancelButton.setOnClickListener { finish() }
    }

    /**
     * Checks the network key first, then the handle field; each failure shows its own toast and
     * saves nothing.
     */
    private fun save() {
        if (!intentAuth.isNullOrBlank()) {
            if (!binding.usernameInput.text.isNullOrBlank()) {
                var realUserName = binding.usernameInput.text.toString()
                // X handles may be entered with a leading "@"
                if (intentAuth == "X") realUserName = realUserName.removePrefix("@")

                // Input already starting with "http" is kept as a URL. Otherwise the handle fills
                // "[alias]" in the network's URL template. For example, "@ana" for X becomes
                // "ana", which is then put into the X template. Any other Auth value keeps the raw
                // text.
                if (!realUserName.startsWith("http")) {
                    when (intentAuth) {
                        "X" -> realUserName =
                            getString(R.string.SocialNetworkProfileUrlTwitter).replace(
                                "[alias]",
                                realUserName
                            )
                        "Facebook" -> realUserName =
                            getString(R.string.SocialNetworkProfileUrlFacebook).replace(
                                "[alias]",
                                realUserName
                            )
                        "LinkedIn" -> realUserName =
                            getString(R.string.SocialNetworkProfileUrlLinkedIn).replace(
                                "[alias]",
                                realUserName
                            )
                    }
                }

                // A blank display name falls back to the profile's full name; it stays blank if
                // there is no profile.
                var displayName = binding.displayNameInput.text.toString()
                if (displayName.isBlank()) {
                    val myProfile = EFAccountManager.getMyProfile(this)
                    if (myProfile != null) displayName =
                        myProfile.givenName + " " + myProfile.familyName
                }

                // The !! holds because intentAuth was checked to be non-blank at the top of save.
                updateExternalIdentity(
                    intentAuth!!,
                    displayName,
                    realUserName
                )
            } else Extensions.toast(
                this,
                getString(R.string.ErrorSocialNetworkMissingRequiredInfo).replace(
                    "[info]",
                    binding.usernameInput.hint.toString()
                ),
                Toast.LENGTH_SHORT
            )
        } else Extensions.toast(this, R.string.ErrorUnrecognizedSocialNetwork)
    }

    private fun updateExternalIdentity(auth: String, displayName: String, profileUrl: String) {
        // Disabled so repeated taps don't start more requests; updateExternalIdentityResult
        // re-enables it.
        binding.submitButton.isEnabled = false
        // This scope is not tied to the activity's lifecycle, so the request outlives a rotation.
        // The result is routed through resultTarget instead of this instance.
        CoroutineScope(Dispatchers.IO).launch {
            val result = EFAccountManager.addOrUpdateExternalIdentity(
                this@ProfileSocialNetworkConfigActivity,
                auth, null, displayName, null, profileUrl
            )

            withContext(Dispatchers.Main) {
                updateExternalIdentityResult(resultTarget(), result)
            }
        }
    }

    private fun deleteIdentity(identity: UserExternalIdentity) {
        // The dialog is shown under the tag "LoadingDialogFragment" so deleteIdentityResult can
        // find it and dismiss it by that tag.
        LoadingDialogFragment.newInstance(
            getString(R.string.DialogMessageUnlinkingSocialNetwork).replace(
                "[name]",
                identity.name
            )
        ).show(supportFragmentManager, "LoadingDialogFragment")

        // Same pattern as updateExternalIdentity: IO for the request, then Main for the UI result.
        CoroutineScope(Dispatchers.IO).launch {
            val result = EFAccountManager.deleteExternalIdentity(
                this@ProfileSocialNetworkConfigActivity, identity.id
            )

            withContext(Dispatchers.Main) {
                deleteIdentityResult(resultTarget(), result, identity)
            }
        }
    }

    /**
     * If this instance was destroyed for a configuration change, results go to the newest
     * instance, falling back to this one if the reference is cleared. In every other case, results
     * go to this instance.
     */
    private fun resultTarget(): ProfileSocialNetworkConfigActivity =
        if (recreated) currentInstance?.get() ?: this else this

    override fun onDestroy() {
        // isChangingConfigurations is true only for a destroy that Android follows with a new
        // instance, such as a rotation.
        recreated = isChangingConfigurations
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

/**
 * A file-level reference to the latest created screen, updated in each onCreate. It is weak so it
 * does not keep a destroyed activity in memory.
 */
private var currentInstance: WeakReference<ProfileSocialNetworkConfigActivity>? = null

/** A saved identity closes the screen; a failure re-enables submit so the user can try again. */
private fun updateExternalIdentityResult(activity: ProfileSocialNetworkConfigActivity, result: NetworkResponse<String>) {
    // Re-enabled for both outcomes, so a failed save can be retried.
    activity.binding.submitButton.isEnabled = true
    if (result.success) {
        activity.finish()
    } else {
        Timber.w("Unable to save external identity: ${result.statusCode}")
        // Offline status gets the no-connection message; any other failure gets the generic update
        // error.
        Extensions.toast(activity, if (result.statusCode == Constants.SC_OFFLINE) R.string.ErrorNoConnection else R.string.ErrorFailedToUpdate)
    }
}

/** Closes the unlinking dialog; a removed identity closes the screen, a failure keeps it open. */
private fun deleteIdentityResult(activity: ProfileSocialNetworkConfigActivity, result: NetworkResponse<String>, identity: UserExternalIdentity) {
    (activity.supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
    // The loading dialog is gone by this point whatever the outcome. Success closes the screen,
    // and failure keeps it open so the user can try again.
    if (result.success) {
        Timber.d("Unlinked external identity ${identity.id}")
        activity.finish()
    } else {
        Timber.w("Unable to unlink external identity ${identity.id}: ${result.statusCode}")
        // Same split as for saving: offline versus any other error status.
        Extensions.toast(activity, if (result.statusCode == Constants.SC_OFFLINE) R.string.ErrorNoConnection else R.string.ErrorFailedToUpdate)
    }
}
