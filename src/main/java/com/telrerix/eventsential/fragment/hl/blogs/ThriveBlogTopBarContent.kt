/*
 * Draws the blog detail screen's centered top app bar with an empty title, and with a navigation
 * icon and action buttons both built from the fragment. The fragment's branding color tints those
 * icons, and the scroll behavior passed in by the caller controls how the bar reacts to scrolling.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.ui.compose.theme.ThriveColors

class ThriveBlogTopBarContent(
    private val fragment: ThriveBlogDetailFragment,
    private val scrollBehavior: TopAppBarScrollBehavior
) {

    @Composable
    operator fun invoke() {
        CenterAlignedTopAppBar(
            title = {},
            navigationIcon = { ThriveBlogNavigationIcon(fragment) },
            actions = { ThriveBlogDetailActions(fragment) },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.White,
                scrolledContainerColor = Color.White,
                navigationIconContentColor = Color(fragment.communityBrandingColor),
                titleContentColor = ThriveColors.primary,
                actionIconContentColor = Color(fragment.communityBrandingColor)
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
