/*
 * Dark-theme preview of the top app bar with no branding and no items, wiring the switch-community
 * handler and the dropdown to one remembered flag.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionName")
@Preview(name = "Empty ThriveTopAppBar - dark")
@Composable
private fun ThriveTopAppBar_EmptyPreview_Dark() {
    ThriveColorTheme(isDarkTheme = true) {
        // Remembered so the flag survives recomposition; the same state object goes to both the
        // click handler and the dropdown parameter, so both see one value.
        val communityListExpanded = remember { mutableStateOf(false) }
        // The about-tenant handler gets its own fresh remembered flag, separate from the community
        // flag, and logTag is that flag's hash code as a decimal string.
        ThriveTopAppBar(
            branding = null,
            branding2 = null,
            onSwitchCommunityClicked = PluralizedItemClick(
                pluralizedItemDropdownExpanded = communityListExpanded,
                logTag = communityListExpanded.hashCode()
                    .toString()
            ),
            pluralizedItemDropdownExpanded = communityListExpanded,
            onAboutTenantClicked = AboutTenantClick(
                onAboutTenantClicked = { },
                actionsMenuExpanded =
                    remember { mutableStateOf(false) }
            ),
            onTermsOfUseClicked = { },
            onLogOutClicked = { },
            onCreatePostClicked = { },
            onRestartClicked = { },
            onThriveItemClicked = { _, _ -> },
            pluralizedItems = listOf(),
        )
    }
}
