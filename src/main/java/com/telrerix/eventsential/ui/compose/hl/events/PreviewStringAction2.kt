/*
 * A private singleton string callback that ignores its argument entirely.
 */
package com.telrerix.eventsential.ui.compose.hl.events

private object PreviewStringAction2 : (String) -> Unit {
    override fun invoke(it: String) {}
}
