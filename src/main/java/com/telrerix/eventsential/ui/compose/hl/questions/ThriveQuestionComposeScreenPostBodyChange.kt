/*
 * Callback object that writes each edited TextFieldValue into the shared body state, so any reader
 * of that state sees the new text and selection.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class ThriveQuestionComposeScreenPostBodyChange(
    private val postBodyState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        postBodyState.value = newValue
    }
}
