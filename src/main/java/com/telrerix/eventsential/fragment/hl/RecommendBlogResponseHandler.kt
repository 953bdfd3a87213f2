/*
 * Handles the result of a blog recommendation request by logging only. Success is logged at info
 * level, and failure at error level with the status code. The BlogRatingDto payload is never read.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.BlogRatingDto

import timber.log.Timber

internal object RecommendBlogResponseHandler: (NetworkResponse<BlogRatingDto>) -> Unit{
    override fun invoke(resp: NetworkResponse<BlogRatingDto>){
        if (resp.success) {
            Timber.i("Item recommendation succeeded")
        } else {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }
}
