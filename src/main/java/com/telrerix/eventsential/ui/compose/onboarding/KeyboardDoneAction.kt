/*
 * Submits the onboarding form from the keyboard's Done action. An instance is passed as a keyboard
 * action, and on Done it mirrors SubmitClickAction: it clears focus, then sends the four field
 * values to the submit callback.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

// Lambda handling KeyboardDone inside the `keyboardActions`
// parameter. When keyboard done is tapped, directly call the
// submit action
internal class KeyboardDoneAction(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Clearing focus first dismisses the keyboard before the submit callback runs.
        focusManager.clearFocus()
        // The state holders are read only when Done fires, so the callback gets the text the
        // fields hold at that moment.
        onSubmitClicked(
            usernameInputValue(usernameInput),
            passwordInputValue(passwordInput),
            generic1InputValue(generic1Input),
            generic2InputValue(generic2Input),
        )
    }
}
