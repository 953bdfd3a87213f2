/*
 * Submits a post: each call reads the current title and body states and passes only their text to
 * the send callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class ThriveBlogSendAction(
    private val onSend: (String, String) -> Unit, // title, body
    private val postTitleDelegate: MutableState<TextFieldValue>,
    private val postBodyDelegate: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        // Title goes first, then body, matching the callback's parameter order; selection and
        // composition data are dropped.
        onSend(
            postTitleDelegate.value.text,
            postBodyDelegate.value.text,
        )
    }
}
