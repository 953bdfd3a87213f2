/*
 * Supplies a shared zero-argument callback that performs no action.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp8 : () -> Unit {
    override fun invoke() {}
}
