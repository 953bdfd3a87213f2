package com.telrerix.eventsential.activity.events

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.util.Extensions
import timber.log.Timber

/**
 * Ends a request to add [email] to the user's account on the restricted-event e-mail screen: the
 * controls come back, and on success the screen moves on to "check your e-mail, then verify".
 */
internal fun sendVerificationEmailResult(activity: EventAuthAddEmailActivity, response: NetworkResponse<String>, email: String) {
    val binding = activity.binding
    Extensions.hide(binding.addEmailSpinner)
    Extensions.show(binding.addEmailButton)
    binding.emailInput.isEnabled = true
    Extensions.hide(binding.resendSpinner)
    Extensions.show(binding.resendButton)

    if (response.success) {
        Timber.d("Verification email sent to $email")
        activity.isInputForm = false
        Extensions.hide(binding.inputForm)
        Extensions.show(binding.verifyForm)
    } else {
        Timber.e("Unable to add email address $email (${response.statusCode})")
        Extensions.toast(activity, R.string.ErrorEventAuthAddEmailFailed)
    }
}

/**
 * Ends the check that the added address is verified: once the refreshed profile says so, the
 * user goes back to the event; otherwise they are told to open the e-mail's link first.
 */
internal fun confirmEmailResult(activity: EventAuthAddEmailActivity, response: NetworkResponse<String>, email: String) {
    val binding = activity.binding
    Extensions.hide(binding.verifySpinner)
    Extensions.show(binding.verifyButton)

    val added = binding.emailInput.text?.toString()?.trim().orEmpty()
    val verified = response.success &&
        (EFAccountManager.isEmailAddressVerified(email) || (added.isNotEmpty() && EFAccountManager.isEmailAddressVerified(added)))
    if (verified) {
        activity.returnToEventDetails()
    } else {
        Extensions.toast(activity, R.string.ErrorEventAuthEmailNotVerified)
    }
}
