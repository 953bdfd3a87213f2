/*
 * A no-argument handler whose invocation does nothing and returns nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

object ThriveDiscussionComposeScreenPreview9 : () -> Unit {
    override fun invoke() {
    }
}
