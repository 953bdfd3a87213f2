/*
 * Singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object CancelEditingDismissAction : () -> Unit {
    override fun invoke() = Unit
}
