/*
 * A singleton function object that takes one String and leaves it unused.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview9 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
