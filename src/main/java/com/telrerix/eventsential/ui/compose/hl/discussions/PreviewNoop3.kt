/*
 * A single shared no-argument callback whose invocation has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object PreviewNoop3 : () -> Unit {
    override fun invoke() {}
}
