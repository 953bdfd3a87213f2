/*
 * A private singleton zero-argument function whose invoke has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.events

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
