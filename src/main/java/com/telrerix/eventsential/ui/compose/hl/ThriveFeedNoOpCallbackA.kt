/*
 * Shares one callback instance that does nothing when called.
 */
package com.telrerix.eventsential.ui.compose.hl

internal object ThriveFeedNoOpCallbackA : () -> Unit {
    override fun invoke() = Unit
}
