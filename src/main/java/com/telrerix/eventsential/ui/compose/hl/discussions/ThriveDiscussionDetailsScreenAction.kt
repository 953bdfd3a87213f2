/*
 * A singleton function object that takes no arguments; invoking it does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsScreenAction : () -> Unit {
    override fun invoke() {}
}
