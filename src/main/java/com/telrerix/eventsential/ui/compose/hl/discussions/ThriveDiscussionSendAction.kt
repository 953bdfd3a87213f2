/*
 * Reads the title and body states only when invoked and passes both current texts to the send
 * callback.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ThriveDiscussionSendAction(
    private val onSend: ((String, String) -> Unit),
    private val postTitleState: MutableState<TextFieldValue>,
    private val postBodyState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        // The title goes first and the body second; only plain text is passed, so selection is
        // dropped.
        onSend(
            postTitleState.value.text,
            postBodyState.value.text
        )
    }
}
