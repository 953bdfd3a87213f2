/*
 * Keyboard-action handler that asks the focus manager to move focus to the focusable element
 * below, so an IME action steps from one login field to the next.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

private class OnboardingExternalLoginMoveFocusDown1(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
