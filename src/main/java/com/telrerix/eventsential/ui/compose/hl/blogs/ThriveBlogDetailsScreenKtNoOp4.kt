/*
 * Stateless no-argument callback whose invoke has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private data object NoOp4: () -> Unit{
    override fun invoke() {
    }

}
