/*
 * A singleton function object that takes one String argument and does nothing with it.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview6 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
