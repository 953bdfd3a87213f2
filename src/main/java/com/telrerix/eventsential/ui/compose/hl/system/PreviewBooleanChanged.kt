/*
 * Takes a Boolean, ignores it and does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.system

private object PreviewBooleanChanged : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) = Unit
}
