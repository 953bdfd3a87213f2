package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

// Lambda handling the Next action inside the `keyboardActions`
// parameter: moves focus down to the next field.
internal class KeyboardNextAction(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // If nothing focusable lies below, moveFocus returns false and focus stays where it is.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
