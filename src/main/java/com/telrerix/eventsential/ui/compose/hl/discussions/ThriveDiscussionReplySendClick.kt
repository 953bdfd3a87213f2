/*
 * Turns a send callback and reply-text state into a click action.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState

internal class ThriveDiscussionReplySendClick(
    private val onSend: (String) -> Unit,
    private val replyText: MutableState<String>
) : () -> Unit {
    /**
     * Reads the state at click time, so the latest typed text is sent.
     */
    override fun invoke() = onSend(replyText.value)
}
