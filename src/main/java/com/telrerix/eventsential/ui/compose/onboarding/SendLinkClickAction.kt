package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * Lambda handling `onClick` for [OnboardingSendLinkButton]. A blank email or a pending request
 * makes the tap a no-op; otherwise focus is cleared and the email, read at tap time, is sent.
 */
internal class SendLinkClickAction(
    private val showLoading: Boolean,
    private val focusManager: FocusManager,
    private val onSendLinkClicked: (email: String) -> Unit,
    private val emailInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (emailInput.value.isNotBlank() && !showLoading) {
            focusManager.clearFocus()
            onSendLinkClicked(emailInput.value)
        }
    }
}
