/*
 * Provides a no-argument action whose invoke does nothing at all.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

class ThriveDataFeedItemExpandedPreview2 : () -> Unit {
    override fun invoke() {
    }
}
