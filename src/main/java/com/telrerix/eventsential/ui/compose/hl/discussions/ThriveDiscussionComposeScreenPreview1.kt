/*
 * A callback that takes two strings, ignores both and does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

object ThriveDiscussionComposeScreenPreview1 : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
    }
}
