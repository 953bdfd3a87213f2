/*
 * Another singleton no-argument lambda; calling it has no effect at all.
 */
package com.telrerix.eventsential.ui.compose.hl

private object NoOpClickB : () -> Unit {
    override fun invoke() {}
}
