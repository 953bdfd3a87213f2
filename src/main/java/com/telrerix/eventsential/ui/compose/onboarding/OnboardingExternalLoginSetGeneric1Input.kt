/*
 * Adapts a text field's value-change callback so each new string goes to generic1Input through
 * setGeneric1InputValue.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

private class OnboardingExternalLoginSetGeneric1Input(
    private val generic1Input: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {
        setGeneric1InputValue(generic1Input, value)
    }
}
