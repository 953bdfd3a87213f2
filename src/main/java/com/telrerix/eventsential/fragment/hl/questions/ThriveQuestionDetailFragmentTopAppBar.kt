/*
 * Composable lambda that draws the question detail screen's centered top bar with an empty title,
 * a back button and the question actions menu. The menu's flags are read from the fragment's
 * showEditOption, isActionsMenuExpanded and isSubscribed values. Its edit, report and subscription
 * callbacks point at fragment methods. Any change in menu visibility is written back into
 * isActionsMenuExpanded, so the fragment keeps that state. The given scroll behavior is passed
 * straight to the bar.
 */
package com.telrerix.eventsential.fragment.hl.questions

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionActions
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

class ThriveQuestionDetailFragmentTopAppBar(
    private val fragment: ThriveQuestionDetailFragment,
    private val scrollBehavior: TopAppBarScrollBehavior,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The back button closes the host only when it is a ThriveDetailActivity; under any other
        // activity, or with none, the tap does nothing. The container stays white whether scrolled
        // or not, while the navigation and action icons use the community branding color.
        CenterAlignedTopAppBar(
            title = {},
            navigationIcon = {
                IconButton(
                    onClick = {
                        if (fragment.activity is ThriveDetailActivity) {
                            (fragment.activity as ThriveDetailActivity).close()
                        }
                    },
                ) {
                    ThriveQuestionDetailFragmentLambdas.backArrowIcon()
                }
            },
            actions = {
                ThriveQuestionActions(
                    showEditOption = fragment.showEditOption.value,
                    isActionsMenuExpanded = fragment.isActionsMenuExpanded.value,
                    isSubscribed = fragment.isSubscribed.value,
                    onActionsMenuVisibilityChanged = { isExpanded -> fragment.isActionsMenuExpanded.value = isExpanded },
                    onEditClicked = fragment::onEditClicked,
                    onReportClicked = fragment::onQuestionReportClicked,
                    onSubscriptionChanged = fragment::onSubscriptionChanged,
                    brandingColor = Color(fragment.communityBrandingColor),
                )
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.White,
                scrolledContainerColor = Color.White,
                navigationIconContentColor = Color(fragment.communityBrandingColor),
                titleContentColor = ThriveColors.primary,
                actionIconContentColor = Color(fragment.communityBrandingColor),
            ),
            scrollBehavior = scrollBehavior,
        )
    }
}
