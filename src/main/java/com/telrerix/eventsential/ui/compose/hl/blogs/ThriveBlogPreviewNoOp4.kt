/*
 * Supplies a singleton zero-argument callback with an empty body.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp4 : () -> Unit {
    override fun invoke() {}
}
