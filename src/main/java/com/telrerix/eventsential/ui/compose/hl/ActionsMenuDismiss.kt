/*
 * Callable dismiss handler that collapses the actions menu by clearing its shared expanded flag.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

internal class ActionsMenuDismiss(
    private val actionsMenuExpanded: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        actionsMenuExpanded.value = false
    }
}
