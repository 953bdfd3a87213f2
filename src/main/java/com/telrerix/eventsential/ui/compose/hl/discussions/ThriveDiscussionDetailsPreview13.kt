/*
 * A singleton function object that takes a String and a Boolean and ignores both.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview13 : (String, Boolean) -> Unit {
    override fun invoke(p1: String, p2: Boolean) {}
}
