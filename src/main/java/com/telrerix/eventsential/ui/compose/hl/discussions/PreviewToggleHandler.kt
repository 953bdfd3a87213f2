/*
 * Singleton callback taking a string and a Boolean; both are ignored.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal object PreviewToggleHandler : (String, Boolean) -> Unit {
    override fun invoke(value: String, flag: Boolean) = Unit
}
