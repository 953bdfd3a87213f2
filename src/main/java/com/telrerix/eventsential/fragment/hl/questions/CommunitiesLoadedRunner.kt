/*
 * Defers delivery of a finished communities request by holding the fragment and its response until
 * invoked. The fragment's completion handler then receives that response.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto

// Local helper classes (handlers and runners)

private class CommunitiesLoadedRunner(
    private val fragment: ThriveQuestionComposeFragment,
    private val response: NetworkResponse<CommunitiesListDto>,
) {
    operator fun invoke() {
        fragment.onCommunitiesLoadingCompleted(response)
    }
}
