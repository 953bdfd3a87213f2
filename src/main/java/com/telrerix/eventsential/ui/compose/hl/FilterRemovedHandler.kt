/*
 * Removal handler that forwards to onFilterRemoved only while no pull-to-refresh or load-more
 * loading is shown.
 */
package com.telrerix.eventsential.ui.compose.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

internal class FilterRemovedHandler(
    private val showPullToRefreshLoading: Boolean,
    private val showLoadMoreLoading: Boolean,
    private val onFilterRemoved: (ThriveItemType) -> Unit,
    private val filter: ThriveItemType
) : (ThriveItemType) -> Unit {
    override operator fun invoke(removedType: ThriveItemType) {
        if (!showPullToRefreshLoading && !showLoadMoreLoading) {
            // Reports the filter given at construction.
            onFilterRemoved(this.filter)
        }
    }
}
