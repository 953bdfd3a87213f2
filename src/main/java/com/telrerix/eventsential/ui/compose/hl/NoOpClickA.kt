/*
 * A singleton no-argument lambda whose invoke returns without doing anything.
 */
package com.telrerix.eventsential.ui.compose.hl

private object NoOpClickA : () -> Unit {
    override fun invoke() {}
}
