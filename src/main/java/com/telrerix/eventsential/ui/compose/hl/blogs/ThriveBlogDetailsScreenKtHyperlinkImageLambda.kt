/*
 * Click handler that forwards a stored image URL to the hyperlink callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class HyperlinkImageLambda(
    private val onHyperlinkClicked: (String) -> Unit,
    private val imageUrl: String) : () -> Unit{
    override fun invoke() {
        onHyperlinkClicked(imageUrl)
    }

}
