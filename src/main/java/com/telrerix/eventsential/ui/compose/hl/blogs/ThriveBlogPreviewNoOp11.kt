/*
 * Supplies a singleton zero-argument callback whose body is empty.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp11 : () -> Unit {
    override fun invoke() {}
}
