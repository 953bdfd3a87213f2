/*
 * Lets a signed-in user change their password by typing the old one and the new one twice, or ask
 * for a reset email to the account's stored address. onCreate tints the toolbar, insets and
 * buttons with the product branding color and wires both buttons. The change button runs
 * validateFormInput first, which clears earlier marks through resetValidation and then flags blank
 * or mismatched fields. Only a form that passes reaches changePassword, which shows a loading
 * dialog, calls EFAccountManager on an IO coroutine and passes the response to
 * changePasswordResult on the main thread. Reset follows the same path through resetPassword and
 * resetPasswordResult, without a dialog, and two flags stop a second request of either kind while
 * one is still running.
 */
package com.telrerix.eventsential.activity.account

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.AuthenticationApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.databinding.ActivityProfileChangePasswordBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.ProductBranding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ProfileChangePasswordActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener is wired, so every handler below can use it.
     */
    lateinit var binding: ActivityProfileChangePasswordBinding

    /**
     * The three field flags and their texts are rebuilt on each validation, and resetValidation
     * clears them first.
     */
    private var oldPassError: Boolean = false
    private var oldPassErrorText: String? = null
    private var newPassError: Boolean = false
    private var newPassErrorText: String? = null
    private var newPassConfirmError: Boolean = false
    private var newPassConfirmErrorText: String? = null
    /**
     * Set whenever any field check fails, and it alone decides what validateFormInput returns.
     */
    private var hasErrors: Boolean = false

    /**
     * Set on the main thread when a request starts and cleared on the main thread after its result
     * is handled.
     */
    private var isResettingPassword = false
    private var isChangingPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpActionBar(
            binding.toolbar.toolbar,
            ProductBranding.getProductBrandingColor(this!!),
            true
        )
        setUpInsets(
            binding.root,
            binding.statusBarInset,
            binding.navBarInset,
            ProductBranding.getProductBrandingColor(this!!)
        )

        // Fields start with only the lock icon and no validation mark at the end.
        binding.oldPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)
        binding.newPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)
        binding.newPassConfirmInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)

        ViewCompat.setBackgroundTintList(
            binding.resetPasswordButton,
            ColorStateList.valueOf(ProductBranding.getProductBrandingColor(this!!))
        )
        ViewCompat.setBackgroundTintList(
            binding.changePasswordButton,
            ColorStateList.valueOf(ProductBranding.getProductBrandingColor(this!!))
        )

        binding.resetPasswordButton.setOnClickListener {
            val accountInfo = EFAccountManager.getAccountInfo(this)
            // isNullOrBlank covers a missing account, a null email and a blank one, so the else
            // branch only runs with a non-blank email.
            if (accountInfo?.email.isNullOrBlank()) {
                Extensions.toast(this, R.string.ErrorInvalidSession)
            } else {
                resetPassword(accountInfo?.email!!)
            }
        }

        binding.changePasswordButton.setOnClickListener {
            if (validateFormInput()) {
                changePassword(binding.oldPassInput.text.toString(), binding.newPassInput.text.toString())
                // Stays disabled until changePasswordResult turns it back on, whatever the
                // outcome.
                binding.changePasswordButton.isEnabled = false
            }
        }
    }

    /**
     * Returns true only when all three fields are non-blank and the new password equals its
     * confirmation. For example, old "a", new "b" and confirm "c" pass the blank checks but fail
     * the match check, so it returns false.
     */
    private fun validateFormInput(): Boolean {
        resetValidation()
        val oldPass = binding.oldPassInput.text.toString()
        val newPass = binding.newPassInput.text.toString()
        val newPassConfirmation = binding.newPassConfirmInput.text.toString()

        if (oldPass.isBlank()) {
            oldPassError = true
            hasErrors = true
        }
        if (newPass.isBlank()) {
            newPassError = true
            hasErrors = true
        }
        if (newPassConfirmation.isBlank()) {
            newPassConfirmError = true
            hasErrors = true
        }
        // Two empty new fields count as equal and skip this check, but the blank checks above have
        // already flagged them.
        if (newPass != newPassConfirmation) {
            newPassError = true
            newPassConfirmError = true
            hasErrors = true
        }

        // The texts are filled on every run, but they only appear on a layout whose field flag is
        // set.
        oldPassErrorText = getString(R.string.ChangePassOldPassErrorLabel)
        newPassErrorText = getString(R.string.SignupPasswordErrorNoteLabel)
        newPassConfirmErrorText = getString(R.string.SignupNameErrorNoteLabel)

        // resetValidation showed the notes, and they are hidden again here on every run, so they
        // stay hidden after a passing form too.
        Extensions.hide(binding.oldPassNote)
        Extensions.hide(binding.newPassNote)
        Extensions.hide(binding.newPassConfirmNote)

        if (hasErrors) {
            Timber.d("Has errors")
            // Every field first gets the success mark, and the checks below replace it with the
            // failure mark on each flagged field. On a failed run, fields that passed still show
            // the success mark.
            binding.oldPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_success, 0)
            binding.newPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_success, 0)
            binding.newPassConfirmInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_success, 0)

            if (oldPassError) {
                Timber.d("oldPassError")
                binding.oldPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_failure, 0)
                binding.oldPassLayout.error = oldPassErrorText
                Extensions.hide(binding.oldPassNote)
            } else {
                binding.oldPassLayout.error = null
            }
            // The per-field blocks below run after this one and set the final icon and error for
            // each new-password field. When only one flag is set, that field's block restores the
            // error this else branch cleared.
            if (newPassError && newPassConfirmError) {
                Timber.d("newPassError + newPassConfirmError")
                binding.newPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_failure, 0)
                binding.newPassConfirmInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_failure, 0)

                binding.newPassLayout.error = newPassErrorText
                binding.newPassConfirmLayout.error = newPassConfirmErrorText

                Extensions.hide(binding.newPassNote)
                Extensions.hide(binding.newPassConfirmNote)
            } else {
                binding.newPassLayout.error = null
                binding.newPassConfirmLayout.error = null
            }
            if (newPassError) {
                Timber.d("newPassError")
                binding.newPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_failure, 0)
                binding.newPassLayout.error = newPassErrorText
                Extensions.hide(binding.newPassNote)
            } else {
                binding.newPassLayout.error = null
            }
            if (newPassConfirmError) {
                Timber.d("newPassConfirmError")
                binding.newPassConfirmInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, R.drawable.ic_validation_failure, 0)
                binding.newPassConfirmLayout.error = newPassConfirmErrorText
                Extensions.hide(binding.newPassConfirmNote)
            } else {
                binding.newPassConfirmLayout.error = null
            }
            // A failing form never reaches changePassword, so the button stays enabled.
            return false
        }
        return true
    }

    /**
     * Puts the form back to neutral. It must run before the checks, because validateFormInput only
     * ever sets the flags to true.
     */
    private fun resetValidation() {
        hasErrors = false
        oldPassError = false
        newPassError = false
        newPassConfirmError = false

        binding.oldPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)
        binding.newPassInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)
        binding.newPassConfirmInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.input_lock, 0, 0, 0)

        binding.oldPassLayout.error = null
        binding.newPassLayout.error = null
        binding.newPassConfirmLayout.error = null

        oldPassErrorText = null
        newPassErrorText = null
        newPassConfirmErrorText = null

        Extensions.show(binding.oldPassNote)
        Extensions.show(binding.newPassNote)
        Extensions.show(binding.newPassConfirmNote)
    }

    /**
     * A tap while a reset is still in flight returns here and sends nothing.
     */
    private fun resetPassword(email: String) {
        if (isResettingPassword) {
            return
        }
        isResettingPassword = true

        // The network call runs on IO, and the result and the flag change go back to Main, so
        // views and flags are only touched on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            var response = AuthenticationApi.resetESAccountPassword(this@ProfileChangePasswordActivity, email)
            withContext(Dispatchers.Main) {
                resetPasswordResult(response)
                // Cleared only after the result is shown, so repeat taps are ignored until the
                // toast appears.
                isResettingPassword = false
            }
        }
    }

    private fun changePassword(oldPass: String, newPass: String) {
        if (isChangingPassword) {
            return
        }
        isChangingPassword = true

        // The dialog tag must match the one changePasswordResult uses to find and dismiss it.
        val messageStr = getString(R.string.DialogMessageChangingPassword)
        val progressDialogFragment = LoadingDialogFragment.newInstance(messageStr)
        progressDialogFragment.show(supportFragmentManager, "LoadingDialogFragment")

        CoroutineScope(Dispatchers.IO).launch {
            // Errors come back inside the NetworkResponse as success and statusCode, and
            // changePasswordResult reads them.
            var response = EFAccountManager.changePassword(this@ProfileChangePasswordActivity, oldPass, newPass)
            withContext(Dispatchers.Main) {
                changePasswordResult(response)
                // Cleared after the result is handled, and on success the activity is already
                // finishing.
                isChangingPassword = false
            }
        }
    }

    /** The reset link goes to the account email; the screen stays open either way. */
    private fun resetPasswordResult(response: NetworkResponse<String>) {
        if (response.success) {
            Extensions.toast(this, R.string.ChangePassResetSent, Toast.LENGTH_LONG)
        } else {
            Timber.w("Password reset request failed: ${response.statusCode}")
            // Only the offline status code gets its own message, and every other failure shows the
            // service-unavailable text.
            Extensions.toast(this, if (response.statusCode == Constants.SC_OFFLINE) R.string.ErrorNoConnection else R.string.ErrorServiceUnavailable)
        }
    }

    /** A changed password closes the screen; a failure leaves the form to try again. */
    private fun changePasswordResult(response: NetworkResponse<String>) {
        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
        // Re-enabled on both paths, so after a failure the user can fix the form and submit again.
        binding.changePasswordButton.isEnabled = true
        if (response.success) {
            Extensions.toast(this, R.string.ChangePassSuccess)
            finish()
        } else {
            Timber.w("Password change failed: ${response.statusCode}")
            Extensions.toast(this, changePasswordErrorMessage(response), Toast.LENGTH_LONG)
        }
    }

    /** A 400 or 401 means the API refused the passwords given; other codes are connection or service trouble. */
    private fun changePasswordErrorMessage(response: NetworkResponse<String>): Int = when (response.statusCode) {
        // Example: statusCode 401 maps to ChangePassFailed, and 500 falls through to
        // ErrorServiceUnavailable.
        Constants.SC_OFFLINE -> R.string.ErrorNoConnection
        Constants.SC_OS_PERMISSION_BLOCKED -> R.string.ErrorPermissionDeniedInternet
        400, 401 -> R.string.ChangePassFailed
        else -> R.string.ErrorServiceUnavailable
    }

    /**
     * The toolbar's up arrow closes the screen, and any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
