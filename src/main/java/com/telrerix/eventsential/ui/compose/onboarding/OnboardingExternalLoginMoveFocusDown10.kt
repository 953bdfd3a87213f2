/*
 * Keyboard-action handler that moves focus downward through the focus manager, letting the
 * keyboard's action key advance the user to the field beneath the current one.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

private class OnboardingExternalLoginMoveFocusDown10(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
