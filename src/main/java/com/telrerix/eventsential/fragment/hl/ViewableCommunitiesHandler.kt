/*
 * Relays a communities network response to the fragment's onViewableCommunitiesLoadingCompleted
 * inside a coroutine on the Main dispatcher, so that callback runs on the main thread whichever
 * thread calls invoke.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewableCommunitiesHandler(
    private val fragment: ThriveFeedFragment
) : (NetworkResponse<CommunitiesListDto>) -> Unit {

    override fun invoke(response: NetworkResponse<CommunitiesListDto>) {
        // Because this only launches a coroutine, invoke returns before the fragment callback
        // runs.
        CoroutineScope(Dispatchers.Main).launch {
            fragment.onViewableCommunitiesLoadingCompleted(response)
        }
    }

}
