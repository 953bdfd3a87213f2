/*
 * A singleton function object that takes no parameters and has an empty body.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview4 : () -> Unit {
    override fun invoke() {}
}
