/*
 * A second shared callback that also does nothing when called.
 */
package com.telrerix.eventsential.ui.compose.hl

internal object ThriveFeedNoOpCallbackB : () -> Unit {
    override fun invoke() = Unit
}
