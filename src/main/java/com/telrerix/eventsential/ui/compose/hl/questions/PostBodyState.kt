/*
 * Each invocation creates a new, independent mutable state that starts from an empty text field
 * value.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

internal object PostBodyState : () -> MutableState<TextFieldValue> {
    override fun invoke() = mutableStateOf(TextFieldValue())
}
