/*
 * Supplies a stateless no-argument callback that performs no work.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp12 : () -> Unit {
    override fun invoke() {}
}
