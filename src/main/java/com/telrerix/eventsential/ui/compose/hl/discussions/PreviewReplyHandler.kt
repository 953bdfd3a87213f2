/*
 * Singleton callback taking three strings and an Instant, ignoring all four.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import java.time.Instant

internal object PreviewReplyHandler : (String, String, Instant, String) -> Unit {
    override fun invoke(first: String, second: String, instant: Instant, fourth: String) = Unit
}
