/*
 * Emits an empty lazy-list item that asks for more data as soon as the item is composed.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

internal class ThriveFeedLoadMoreTrigger(
    private val onLoadMoreRequested: () -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Fires once when this item enters composition
        LaunchedEffect(true) {
            // The constant key stops recomposition from rerunning this call, but the item leaving
            // and re-entering composition runs it again.
            onLoadMoreRequested()
        }
    }
}
