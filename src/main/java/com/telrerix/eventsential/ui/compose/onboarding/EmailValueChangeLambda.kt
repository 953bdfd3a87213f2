/*
 * Value-change callback that copies each new text into the shared email state unchanged.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

internal class EmailValueChangeLambda(
    private val emailInput: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        emailInput.value = it
    }
}
