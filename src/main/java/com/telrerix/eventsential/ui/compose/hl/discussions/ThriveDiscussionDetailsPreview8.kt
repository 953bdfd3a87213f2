/*
 * A singleton function object that accepts a String; its invoke body is empty.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview8 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
