/*
 * Writes each incoming string into the shared MutableState, so composables reading that state
 * recompose with the new text.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

private class CommentsChange(
    private val userComments: MutableState<String>
) :
    (String) -> Unit {
    override fun invoke(it: String) {
        userComments.value = it
    }
}
