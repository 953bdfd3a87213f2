/*
 * Adds the chosen filter to the fragment's activeFilters, then reloads feed content from the API
 * with argument true on a new IO-dispatcher coroutine, so the add always happens first.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.model.hl.ThriveItemType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActiveFilterAdder(
    private val fragment: ThriveFeedFragment
) : (ThriveItemType) -> Unit {

    override fun invoke(filter: ThriveItemType) {
        fragment.activeFilters.add(filter)
        CoroutineScope(Dispatchers.IO).launch {
            fragment.loadFeedContentFromApi(
                true
            )
        }
    }

}
