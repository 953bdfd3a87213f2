/*
 * Keyboard action handler for the email field: when the shared email state holds non-blank text it
 * moves focus downward, and otherwise does nothing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class EmailKeyboardActionLambda(
    private val focusManager: FocusManager,
    private val emailInput: MutableState<String>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(actionScope: KeyboardActionScope) {
        // Empty or whitespace-only input leaves focus where it is.
        if (emailInput.value.isNotBlank()) {
            focusManager.moveFocus(FocusDirection.Down)
        }
    }
}
