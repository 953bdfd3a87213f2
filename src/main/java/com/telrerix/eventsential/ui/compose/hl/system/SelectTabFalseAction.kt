/*
 * Wraps a Boolean tab callback as a no-argument action that always passes false.
 */
package com.telrerix.eventsential.ui.compose.hl.system

private class SelectTabFalseAction(
    private val onTabSelected: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onTabSelected(false)
    }
}
