/*
 * Writes each new text value into the held Compose state.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState

internal class ReplyTextChangedHandler(
    private val replyText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Composables that read this state recompose with the new text.
        replyText.value = text
    }
}
