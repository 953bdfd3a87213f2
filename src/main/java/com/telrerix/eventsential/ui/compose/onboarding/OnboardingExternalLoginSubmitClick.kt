/*
 * Handles a click on the external login submit action: it clears focus, then calls onSubmitClicked
 * with the username, password, first generic and second generic values, read from their states
 * when the click happens.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class OnboardingExternalLoginSubmitClick(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // Clearing focus first ends text editing before the form is submitted.
        focusManager.clearFocus()
        onSubmitClicked(
            usernameInputValue(usernameInput),
            passwordInputValue(passwordInput),
            generic1InputValue(generic1Input),
            generic2InputValue(generic2Input)
        )
    }
}
