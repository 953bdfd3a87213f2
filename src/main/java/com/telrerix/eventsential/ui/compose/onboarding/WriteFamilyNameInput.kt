/*
 * Adapts the family-name state to an onValueChange callback. Each new text value from the field is
 * passed straight to writeFamilyNameInput on that state.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

internal class WriteFamilyNameInput(
    private val familyNameInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        familyNameInput.writeFamilyNameInput(text)
    }
}

/** onValueChange of the register form's family-name field. */
internal fun registerFamilyNameChanged(familyNameInput: MutableState<String>): (String) -> Unit =
    WriteFamilyNameInput(familyNameInput)
