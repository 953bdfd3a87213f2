/*
 * Adapts the given-name state to an onValueChange callback, forwarding every text value to
 * writeGivenNameInput on the shared MutableState.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

internal class WriteGivenNameInput(
    private val givenNameInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) = givenNameInput.writeGivenNameInput(text)
}

/** onValueChange of the register form's given-name field. */
internal fun registerGivenNameChanged(givenNameInput: MutableState<String>): (String) -> Unit =
    WriteGivenNameInput(givenNameInput)
