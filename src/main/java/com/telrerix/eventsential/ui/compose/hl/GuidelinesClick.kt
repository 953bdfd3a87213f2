/*
 * Wraps a no-argument callback in a lambda object that forwards each call unchanged.
 */
package com.telrerix.eventsential.ui.compose.hl

private class GuidelinesClick(private val onCommunityGuidelinesClicked: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onCommunityGuidelinesClicked.invoke()
    }
}
