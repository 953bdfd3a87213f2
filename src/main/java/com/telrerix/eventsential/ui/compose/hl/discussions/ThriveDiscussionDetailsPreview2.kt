/*
 * A singleton function object that takes no arguments; calling invoke has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview2 : () -> Unit {
    override fun invoke() {}
}
