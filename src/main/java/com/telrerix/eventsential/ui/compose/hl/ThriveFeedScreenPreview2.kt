/*
 * Preview of the full feed screen in its Loading state, with test branding, no lists or views, and
 * no-op handlers except refresh.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionName")
@Preview(name = "Loading")
@Composable
private fun ThriveFeedPreview_Loading() {
    ThriveColorTheme {
        // Refresh writes true here and restartSignal reads it, so the first refresh click
        // recomposes the screen with restartSignal true; later clicks write the same value and
        // change nothing.
        val refreshFeedsClicked = remember { mutableStateOf(false) }
        // inflateListItem returns null for every request.
        ThriveFeedScreen(
            branding =
                remember {
                    // Branding uses the processor's default theme color and no logos; remember
                    // builds it once.
                    Branding(
                        tenant = "test",
                        themeColor = Color(BrandingProcessor.defaultThemeColor),
                        logos = listOf()
                    )
                },
            branding2 = remember { null },
            restartSignal = refreshFeedsClicked.value,
            snackbarHostState = remember { SnackbarHostState() },
            postFeedRecyclerView = null,
            pagedPostList = null,
            pluralizedItemFeedRecyclerView = null,
            pluralizedItemList = null,
            ownedCommunityList = listOf(),
            uiState = remember { mutableStateOf(ThriveFeedUIState.Loading()) },
            onfeedReordered = { },
            inflateListItem = { _, _ -> null },
            onSwitchCommunityClicked = { },
            onAboutTenantClicked = { },
            onLogOutClicked = { },
            onTermsOfUseClicked = { },
            onCreatePostClicked = { },
            onRefreshFeedsClicked = { refreshFeedsClicked.value = true },
            onThriveItemClicked = { _, _ -> },
            onPluralizedItemDropdownDismiss = { },
        )
    }
}
