/*
 * Provides a string callback whose invoke ignores its argument and returns.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

class ThriveDataFeedItemExpandedPreview3 : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
