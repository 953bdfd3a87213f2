/*
 * A single shared object whose every call returns a new mutable state holding a default, empty
 * TextFieldValue.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

internal object ThriveBlogPostBodyStateInit : () -> MutableState<TextFieldValue> {
    override fun invoke() = mutableStateOf(TextFieldValue())
}
