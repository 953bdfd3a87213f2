/*
 * Supplies a singleton no-argument callback that returns immediately.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp9 : () -> Unit {
    override fun invoke() {}
}
