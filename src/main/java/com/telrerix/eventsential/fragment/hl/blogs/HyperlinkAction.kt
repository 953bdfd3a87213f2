/*
 * Sends a tapped link's URL string unchanged to the fragment's onHyperlinkClicked handler.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class HyperlinkAction (
    private val fragment: ThriveBlogDetailFragment
) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.onHyperlinkClicked(url)
    }
}
