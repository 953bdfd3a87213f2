/*
 * Forwards each tapped link URL, unchanged, to the fragment's hyperlink handler.
 */
package com.telrerix.eventsential.fragment.hl.discussions

class HyperlinkClickAction(private val fragment: ThriveDiscussionDetailFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.onHyperlinkClicked(url)
    }
}
