/*
 * Supplies a singleton zero-argument callback that returns without effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp14 : () -> Unit {
    override fun invoke() {}
}
