/*
 * Supplies a stateless no-argument callback that ignores each call.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp5 : () -> Unit {
    override fun invoke() {}
}
