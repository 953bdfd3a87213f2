/*
 * Removes an item type from the fragment's active filters, then reloads the feed content.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.model.hl.ThriveItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActiveFilterRemover(private val fragment: ThriveFeedFragment) :
    (ThriveItemType) -> Unit {
    override fun invoke(itemType: ThriveItemType) {
        fragment.activeFilters.remove(itemType)

        // Launched in a new IO scope, so the caller returns before the reload finishes.
        CoroutineScope(Dispatchers.IO).launch {
            fragment.loadFeedContentFromApi(true)
        }
    }
}
