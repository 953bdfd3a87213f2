/*
 * Calls the send callback with a fixed violation type and the comment text. The text is read from
 * the shared state at call time, so the latest edit is sent.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

private class SendClick(
    private val onSend: (String, String) -> Unit,
    private val typeOfViolation: String,
    private val userComments: MutableState<String>
) :
    () -> Unit {
    override fun invoke() {
        onSend(typeOfViolation, userComments.value)
    }
}
