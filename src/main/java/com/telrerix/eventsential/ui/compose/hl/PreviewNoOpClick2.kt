/*
 * A singleton no-argument lambda; each invocation returns at once with no effect.
 */
package com.telrerix.eventsential.ui.compose.hl

private object PreviewNoOpClick2 : () -> Unit {
    override fun invoke() {}
}
