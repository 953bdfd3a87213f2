/*
 * Fills the shared blog actions row from the fragment's current flags and routes each menu action
 * back to a fragment method.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogActions

@Composable
internal fun RowScope.ThriveBlogDetailActions(fragment: ThriveBlogDetailFragment) {
	ThriveBlogActions(
			showEditOptions = fragment.showEditOptions.value,
			isActionsMenuExpanded = fragment.isActionsMenuExpanded.value,
			isSubscribed = fragment.isSubscribed.value,
			onActionsMenuVisibilityChanged = { isExpanded -> fragment.isActionsMenuExpanded.value = isExpanded },
			onEditClicked = fragment::onEditClicked,
			onDeleteClicked = fragment::showDeleteDialog,
			onReportClicked = fragment::onPostReportClicked,
			onSubscriptionChanged = fragment::onSubscriptionChanged,
			brandingColor = Color(fragment.communityBrandingColor)
	)
}
