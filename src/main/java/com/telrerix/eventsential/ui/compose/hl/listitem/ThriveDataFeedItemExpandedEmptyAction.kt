/*
 * Supplies one shared no-argument action whose invoke does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

object ThriveDataFeedItemExpandedEmptyAction : () -> Unit { override fun invoke() { } }
