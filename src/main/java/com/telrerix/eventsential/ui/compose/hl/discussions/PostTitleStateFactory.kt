/*
 * Creates a new, empty mutable text-field state for a post title on every invocation.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

private object PostTitleStateFactory : () -> MutableState<TextFieldValue> {

    /**
     * Nothing is cached, so separate calls never share one state.
     */
    override fun invoke(): MutableState<TextFieldValue> {
        return mutableStateOf(TextFieldValue())
    }
}
