/*
 * Handles the result of an item recommendation request by logging only. Success is logged at info
 * level, and failure at error level with the status code. The ItemRatingDto payload is not used.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.ItemRatingDto

import timber.log.Timber

internal object RecommendItemResponseHandler: (NetworkResponse<ItemRatingDto>) -> Unit{
    override fun invoke(resp: NetworkResponse<ItemRatingDto>){
        if (resp.success) {
            Timber.i("Item recommendation succeeded")
        } else {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }
}
