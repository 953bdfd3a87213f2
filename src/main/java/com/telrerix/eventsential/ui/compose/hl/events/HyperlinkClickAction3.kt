/*
 * Invoking this zero-argument function passes the stored imageUrl string to onHyperlinkClicked.
 */
package com.telrerix.eventsential.ui.compose.hl.events

class HyperlinkClickAction3(
    private val onHyperlinkClicked: (String) -> Unit,
    private val imageUrl: String
) : () -> Unit {
    override fun invoke() {
        onHyperlinkClicked(imageUrl)
    }
}
