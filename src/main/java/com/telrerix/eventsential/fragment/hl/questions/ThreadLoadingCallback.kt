package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.QuestionThreadDto

/**
 * A callback for when the item's thread finishes loading.
 * @param fragment The fragment to use.
 */
class ThreadLoadingCallback(
    private val fragment: ThriveQuestionDetailFragment
): (NetworkResponse<QuestionThreadDto?>) -> Unit {
    /**
     * Invokes the handler.
     */
    override fun invoke(response: NetworkResponse<QuestionThreadDto?>) {
        // Success and failure are both passed straight to the fragment; this callback never
        // inspects the response.
        fragment.onThreadLoadingCompleted(response)
    }
}
