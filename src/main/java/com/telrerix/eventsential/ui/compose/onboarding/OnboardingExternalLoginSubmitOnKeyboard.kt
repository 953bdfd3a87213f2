/*
 * Keyboard-action counterpart of the submit click. It clears focus, then hands the current
 * username, password, generic1 and generic2 values, read from their state holders, to
 * onSubmitClicked.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class OnboardingExternalLoginSubmitOnKeyboard(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.clearFocus()
        // The argument order must match onSubmitClicked, which takes four plain strings, so a swap
        // would not be caught by the type checker.
        onSubmitClicked(
            usernameInputValue(usernameInput),
            passwordInputValue(passwordInput),
            generic1InputValue(generic1Input),
            generic2InputValue(generic2Input)
        )
    }
}
