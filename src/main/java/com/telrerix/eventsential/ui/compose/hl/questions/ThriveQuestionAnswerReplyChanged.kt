/*
 * Writes each incoming text into the shared mutable state, so composables reading that state
 * recompose with the new reply.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.runtime.MutableState

private class ThriveQuestionAnswerReplyChanged(
    private val replyText: MutableState<String>
) : (String) -> Unit {

    override fun invoke(text: String) {
        replyText.value = text
    }

}
