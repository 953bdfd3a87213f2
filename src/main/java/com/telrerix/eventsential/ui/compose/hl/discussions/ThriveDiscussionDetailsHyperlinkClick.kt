/*
 * Wraps a URL string and a callback; each call passes that same string to the callback.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal class ThriveDiscussionDetailsHyperlinkClick(
    private val onHyperlinkClicked: (String) -> Unit,
    private val imageUrl: String
) : () -> Unit {

    override fun invoke() = onHyperlinkClicked(imageUrl)

}
