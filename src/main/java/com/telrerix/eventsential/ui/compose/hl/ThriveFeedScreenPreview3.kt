/*
 * Preview of the feed screen in its Error state, carrying a test RuntimeException, with test
 * branding, no lists or views and no-op handlers except refresh.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionName")
@Preview(name = "Error")
@Composable
private fun ThriveFeedPreview_Error() {
    ThriveColorTheme {
        // The click sets the remembered flag, and restartSignal is read from it during
        // composition, so the screen recomposes with true after the first click.
        val refreshFeedsClicked = remember { mutableStateOf(false) }
        ThriveFeedScreen(
            branding =
                remember {
                    // Default theme color from the processor and an empty logo list, built once by
                    // remember.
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
            uiState = remember {
                // The Error state is created once and kept; the exception is only a value handed
                // to the state and is never thrown here.
                mutableStateOf(
                    ThriveFeedUIState.Error(
                        exception = RuntimeException("Test RuntimeException")
                    )
                )
            },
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
