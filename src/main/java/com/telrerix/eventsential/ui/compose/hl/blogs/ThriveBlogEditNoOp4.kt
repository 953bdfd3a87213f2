/*
 * Supplies a stateless zero-argument callback that ignores every call.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private object ThriveBlogEditNoOp4 : () -> Unit {
    override fun invoke() {}
}
