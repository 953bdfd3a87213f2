/*
 * A singleton function object that takes no arguments and does nothing when called.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview11 : () -> Unit {
    override fun invoke() {}
}
