/*
 * Click handler that empties the shared search text, then tells the caller the search was cleared.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

internal class ClearSearchClick(
    private val onSearchCleared: () -> Unit,
    private val searchQuery: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        searchQuery.value = ""
        onSearchCleared()
    }
}
