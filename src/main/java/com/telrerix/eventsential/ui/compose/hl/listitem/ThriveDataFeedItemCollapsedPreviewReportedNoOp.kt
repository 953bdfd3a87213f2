package com.telrerix.eventsential.ui.compose.hl.listitem

/**
 * Single instance, visible only here; calling it has no effect at all.
 */
private object ThriveDataFeedItemCollapsedPreviewReportedNoOp : () -> Unit {
    override fun invoke() {
        // no-op for Compose preview
    }
}
