package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * Lambda handling `onClick` for the submit IconButton in [IconButtonContent]. Clears focus to
 * dismiss the keyboard, then hands the four inputs, read at tap time, to the submit callback in
 * the order username, password, generic1, generic2.
 */
internal class IconButtonClickAction(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onSubmitClicked(
            usernameInput.value,
            passwordInput.value,
            generic1Input.value,
            generic2Input.value,
        )
    }
}
