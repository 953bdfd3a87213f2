/*
 * A singleton function object that takes a Boolean and ignores it.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview7 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
