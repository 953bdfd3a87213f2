package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

// Lambda handling `onClick` for `IconButton`. Clears focus to dismiss
// the keyboard, then delegates to the parent's callback with the four
// current input values.
internal class SubmitClickAction(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        // States are read at tap time. The four strings are positional, so keep this order in step
        // with KeyboardDoneAction.
        onSubmitClicked(
            usernameInputValue(usernameInput),
            passwordInputValue(passwordInput),
            generic1InputValue(generic1Input),
            generic2InputValue(generic2Input),
        )
    }
}
