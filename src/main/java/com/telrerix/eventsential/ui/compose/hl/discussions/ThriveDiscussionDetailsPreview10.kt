/*
 * A singleton function object that accepts a String; its invoke has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview10 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
