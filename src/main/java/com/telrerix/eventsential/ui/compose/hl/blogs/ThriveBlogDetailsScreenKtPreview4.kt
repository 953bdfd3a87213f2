/*
 * Stateless callback that takes an image URL string and ignores it.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview4 : (String) -> Unit {
    override fun invoke(imageUrl: String) {
    }

}
