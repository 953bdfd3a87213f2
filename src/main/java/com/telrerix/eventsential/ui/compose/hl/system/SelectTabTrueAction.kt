/*
 * Wraps a Boolean tab callback as a no-argument action that always passes true.
 */
package com.telrerix.eventsential.ui.compose.hl.system

private class SelectTabTrueAction(
    private val onTabSelected: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onTabSelected(true)
    }
}
