/*
 * Stateless no-argument callback whose invoke has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview2: () -> Unit{
    override fun invoke() {
    }

}
