/*
 * A singleton function object that takes one String and does nothing with it.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview1 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
