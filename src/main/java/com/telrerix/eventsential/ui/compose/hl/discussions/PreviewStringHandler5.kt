/*
 * Singleton single-string callback that performs no work when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object PreviewStringHandler5 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
