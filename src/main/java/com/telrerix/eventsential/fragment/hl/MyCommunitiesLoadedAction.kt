/*
 * Captures a communities network response at construction and, when invoked later, hands that same
 * response to the fragment's onMyCommunitiesLoadingCompleted.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto

class MyCommunitiesLoadedAction(
    private val fragment: ThriveFeedFragment,
    private val response: NetworkResponse<CommunitiesListDto>
) : () -> Unit {
    override fun invoke() =
        fragment.onMyCommunitiesLoadingCompleted(response)
}
