/*
 * Wraps a send callback that takes a title and a body as a click handler with no arguments.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class ThriveBlogSendClick(
    private val onSend: (String, String) -> Unit,
    private val postTitle: MutableState<TextFieldValue>,
    private val postBody: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        // Both states are read on each click, so the text sent is what the fields hold at that
        // moment.
        onSend(postTitle.value.text, postBody.value.text)
    }
}
