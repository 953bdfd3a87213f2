/*
 * Stateless no-argument callback that does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview3: () -> Unit{
    override fun invoke() {
    }
}
