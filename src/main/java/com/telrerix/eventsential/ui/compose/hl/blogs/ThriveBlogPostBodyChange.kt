package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores each edit into the shared body state that the send action later reads.
 * Stores the whole value, selection included, not just the text.
 */
private class ThriveBlogPostBodyChange(
    private val postBodyDelegate: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(body: TextFieldValue) {
        postBodyDelegate.value = body
    }
}
