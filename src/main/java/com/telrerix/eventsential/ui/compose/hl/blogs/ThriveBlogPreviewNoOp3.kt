/*
 * Supplies a shared no-argument callback whose invocation has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp3 : () -> Unit {
    override fun invoke() {}
}
