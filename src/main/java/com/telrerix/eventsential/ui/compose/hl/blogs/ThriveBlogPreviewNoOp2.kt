/*
 * Supplies a stateless zero-argument callback doing nothing on invoke.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogPreviewNoOp2 : () -> Unit {
    override fun invoke() {}
}
