/*
 * Handles the result of a question recommendation request by logging only. Success is logged at
 * info level, and failure at error level with the status code. The QuestionDto payload is ignored.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto

import timber.log.Timber

internal object RecommendQuestionResponseHandler: (NetworkResponse<QuestionDto>) -> Unit{
    override fun invoke(resp: NetworkResponse<QuestionDto>){
        if (resp.success) {
            Timber.i("Item recommendation succeeded")
        } else {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }
}
