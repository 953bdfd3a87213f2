/*
 * Stateless no-argument callback that does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview6: () -> Unit {
    override fun invoke() {
    }
}
