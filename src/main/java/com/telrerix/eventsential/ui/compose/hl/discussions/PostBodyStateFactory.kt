/*
 * Supplies fresh, empty text-field state for a post body on each call.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

private object PostBodyStateFactory : () -> MutableState<TextFieldValue> {

    /**
     * Default value: empty text, cursor at zero.
     */
    override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
}
