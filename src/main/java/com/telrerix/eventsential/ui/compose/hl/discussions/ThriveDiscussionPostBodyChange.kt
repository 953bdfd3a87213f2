/*
 * Writes each new TextFieldValue into the shared body state, replacing the whole value, so its
 * text and selection stay together.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ThriveDiscussionPostBodyChange(
    private val postBodyState: MutableState<TextFieldValue>
) : ((TextFieldValue) -> Unit) {
    override fun invoke(it: TextFieldValue) {
        postBodyState.value = it
    }
}
