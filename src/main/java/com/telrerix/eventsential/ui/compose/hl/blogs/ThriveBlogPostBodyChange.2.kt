package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores the whole value, selection included, not just the text.
 */
private class ThriveBlogPostBodyChange(private val postBody: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        postBody.value = it
    }
}
