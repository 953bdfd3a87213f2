/*
 * Supplies a singleton zero-argument callback whose invocation does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

private object ThriveDataFeedItemCollapsedNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
