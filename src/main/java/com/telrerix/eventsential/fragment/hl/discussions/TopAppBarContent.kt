/*
 * Draws the centered top app bar for the discussion detail screen, with an empty title, a back
 * arrow and an actions menu. The back arrow closes the host activity, and the actions menu is
 * wired to the fragment's state and handlers. The bar is white whether or not content is scrolled,
 * and its icons are tinted with the community branding colour. Menu state is read from the
 * fragment's .value fields, and the menu callbacks write back to them, so the fragment holds all
 * toolbar state. The signatures toggle repeats the same update-then-save steps as
 * SignaturesShownChanged.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.ui.compose.hl.discussions.ThriveDiscussionActions
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Compose UI content for the discussions detail top app bar.
 */
internal class TopAppBarContent(
    private val fragment: ThriveDiscussionDetailFragment,
    private val scrollBehavior: TopAppBarScrollBehavior
) {
    /**
     * Must be called from a composable context; the fragment's .value fields are read while
     * composing, so the bar shows their values as of that composition.
     */
    @Composable
    operator fun invoke() {
        // Both the resting and scrolled container colours are white, so scrolling content under
        // the bar does not change its background.
        val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.White,
            scrolledContainerColor = Color.White,
            navigationIconContentColor = Color(fragment.communityBrandingColor),
            titleContentColor = ThriveColors.primary,
            actionIconContentColor = Color(fragment.communityBrandingColor)
        )
        // The title slot is empty, so only the back arrow and the actions appear.
        CenterAlignedTopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = { 
                    (fragment.activity as? ThriveDetailActivity)?.close()
                }) {
                    // The surrounding onClick closes the host only when it is a
                    // ThriveDetailActivity; with any other host the safe cast yields null and the
                    // tap does nothing.
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Go back"
                    )
                }
            },
            actions = {
                ThriveDiscussionActions(
                    areSignaturesShown = fragment.areSignaturesShown.value,
                    showEditOption = fragment.showEditOption.value,
                    isActionsMenuExpanded = fragment.isActionsMenuExpanded.value,
                    isSubscribed = fragment.isSubscribed.value,
                    onActionsMenuVisibilityChanged = { 
                        fragment.isActionsMenuExpanded.value = it
                    },
                    onSignaturesVisibilityChanged = { shown ->
                        fragment.areSignaturesShown.value = shown
                        fragment.saveSignaturePreference(shown)
                    },
                    onEditClicked = fragment::onEditClicked,
                    onSubscriptionChanged = fragment::onSubscriptionChanged,
                    onReportClicked = fragment::onPostReportClicked,
                    brandingColor = Color(fragment.communityBrandingColor)
                )
            },
            colors = colors,
            scrollBehavior = scrollBehavior
        )
    }
}
