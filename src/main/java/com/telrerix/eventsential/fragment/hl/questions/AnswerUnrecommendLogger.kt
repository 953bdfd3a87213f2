package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto

import timber.log.Timber

/**
 * A callback that logs whether or not an answer was successfully unrecommended.
 */
object AnswerUnrecommendLogger: (NetworkResponse<AnswerDto?>) -> Unit {
    /**
     * Invokes the handler.
     */
    override fun invoke(resp: NetworkResponse<AnswerDto?>) {
        // A null success fails the equality check, so it is logged as an error just like an
        // explicit false.
        if (resp.success == true) {
            Timber.i("Answer unrecommendation succeeded")
        } else {
            Timber.e("Answer unrecommendation failed (${resp.statusCode})")
        }
    }
}
