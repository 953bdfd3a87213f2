/*
 * Holds one communities-list network response and, when invoked from a coroutine, passes it to the
 * fragment's onCommunitiesLoadingCompleted handler.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto

internal class CommunitiesLoadedCallback(
    private val fragment: ThriveDiscussionComposeFragment,
    private val response: NetworkResponse<CommunitiesListDto>
) {

    suspend operator fun invoke() {
        fragment.onCommunitiesLoadingCompleted(response)
    }

}
