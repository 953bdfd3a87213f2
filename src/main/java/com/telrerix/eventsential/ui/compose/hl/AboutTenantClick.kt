package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

// Closes the actions menu before forwarding the click.
internal class AboutTenantClick(
    private val onAboutTenantClicked: () -> Unit,
    private val actionsMenuExpanded: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        // The flag is already false when the callback runs, so the callback never sees the menu as
        // open.
        actionsMenuExpanded.value = false
        onAboutTenantClicked()
    }
}
