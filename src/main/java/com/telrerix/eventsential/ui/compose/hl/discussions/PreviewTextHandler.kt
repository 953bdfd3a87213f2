/*
 * A single shared text callback that discards every string passed to it.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object PreviewTextHandler : (String) -> Unit {
    override fun invoke(text: String) {}
}
