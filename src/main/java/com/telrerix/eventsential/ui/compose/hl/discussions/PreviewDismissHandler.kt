/*
 * Singleton no-argument callback whose invoke has no effect at all.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object PreviewDismissHandler : () -> Unit {
    override fun invoke() = Unit
}
