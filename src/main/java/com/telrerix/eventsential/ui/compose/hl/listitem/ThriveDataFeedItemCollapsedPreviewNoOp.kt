package com.telrerix.eventsential.ui.compose.hl.listitem

/**
 * Single file-private instance; calling it returns Unit and changes nothing.
 */
private object ThriveDataFeedItemCollapsedPreviewNoOp : () -> Unit {
    override fun invoke() {
        // no-op for Compose preview
    }
}
