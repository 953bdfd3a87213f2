/*
 * Click handler that opens the filter list only when neither pull-to-refresh nor load-more loading
 * is shown; otherwise the click does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

internal class FilterListToggleClick(
    private val showPullToRefreshLoading: Boolean,
    private val showLoadMoreLoading: Boolean,
    private val isFilterListExpanded: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        if (!showPullToRefreshLoading && !showLoadMoreLoading) {
            isFilterListExpanded.value = true
        }
    }
}
