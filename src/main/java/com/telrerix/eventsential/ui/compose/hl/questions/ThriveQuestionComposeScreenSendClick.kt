/*
 * Click handler that reads the title and body states when invoked and forwards their plain text to
 * onSend.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class ThriveQuestionComposeScreenSendClick(
    private val onSend: (String, String) -> Unit,
    private val postTitleState: MutableState<TextFieldValue>,
    private val postBodyState: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        // Title comes first and body second; selection and composition data are dropped.
        onSend(
            postTitleState.value.text,
            postBodyState.value.text
        )
    }
}
