/*
 * A singleton no-argument function object whose invoke returns Unit and does nothing else.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object ThriveDiscussionDetailsPreview3 : () -> Unit {
    override fun invoke() {}
}
