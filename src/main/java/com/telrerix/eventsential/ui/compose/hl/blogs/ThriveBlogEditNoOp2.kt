/*
 * Supplies a stateless zero-argument callback whose invocation does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogEditNoOp2 : () -> Unit {
    override fun invoke() {}
}
