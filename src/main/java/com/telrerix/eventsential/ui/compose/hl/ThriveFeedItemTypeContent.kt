/*
 * Builds the content for one entry of a lazy list of item types. It looks up the type by index,
 * wraps both loading flags, the removal callback and the type in a FilterRemovedHandler, and
 * passes that handler to ThriveItemTypeFilter as its click action.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.hl.component.ThriveItemTypeFilter

class ThriveFeedItemTypeContent(
    private val items: List<ThriveItemType>,
    private val showPullToRefreshLoading: Boolean,
    private val showLoadMoreLoading: Boolean,
    private val onFilterRemoved: (ThriveItemType) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items, or this throws IndexOutOfBoundsException.
        val type = items[index]
        // Reuse the removal callback until one of its inputs changes
        val onClick = remember(showPullToRefreshLoading, showLoadMoreLoading, onFilterRemoved, type) {
            // The handler gets both loading flags along with the callback, so its response to a
            // click can take into account whether a refresh or load-more is showing.
            FilterRemovedHandler(
                showPullToRefreshLoading = showPullToRefreshLoading,
                showLoadMoreLoading = showLoadMoreLoading,
                onFilterRemoved = onFilterRemoved,
                filter = type
            )
        }
        ThriveItemTypeFilter(
            type = type,
            onClicked = onClick
        )
    }
}
