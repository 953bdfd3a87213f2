/*
 * Reads the shared reply state when clicked, not when constructed, and passes its current text to
 * the send callback.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.runtime.MutableState

private class ThriveQuestionAnswerSendClick(
    private val onSend: (reply: String) -> Unit,
    private val replyText: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        onSend(replyText.value)
    }

}
