/*
 * Stateless callback that takes one string and ignores it.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview7: (String)-> Unit{
    override fun invoke(string: String) {
    }
}
