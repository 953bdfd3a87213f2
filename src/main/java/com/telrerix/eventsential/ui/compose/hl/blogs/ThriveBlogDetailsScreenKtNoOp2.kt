/*
 * Stateless no-argument callback that does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private data object NoOp2 : () -> Unit{
    override fun invoke() {
    }

}
