/*
 * A singleton function object that takes two Strings, an Instant and a String, and ignores all
 * four.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import java.time.Instant

internal object ThriveDiscussionDetailsPreview12 :
    (String, String, Instant, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: Instant, p4: String) {}
}
