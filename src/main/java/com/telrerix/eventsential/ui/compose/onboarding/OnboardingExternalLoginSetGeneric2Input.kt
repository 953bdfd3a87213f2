/*
 * Adapts a text field's value-change callback so each new string goes to generic2Input through
 * setGeneric2InputValue.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

private class OnboardingExternalLoginSetGeneric2Input(
    private val generic2Input: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {
        setGeneric2InputValue(generic2Input, value)
    }
}
