/*
 * A private singleton zero-argument action; invoke returns without any effect.
 */
package com.telrerix.eventsential.ui.compose.hl.events

private object PreviewAction : () -> Unit {
    override fun invoke() {}
}
