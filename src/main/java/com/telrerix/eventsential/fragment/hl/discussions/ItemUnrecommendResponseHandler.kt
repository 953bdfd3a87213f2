/*
 * Handles the server reply to withdrawing a recommendation. On success it replaces the cached feed
 * entry with a copy that is marked not recommended and has its count lowered by one. On failure it
 * only logs the status code.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache

import timber.log.Timber

internal class ItemUnrecommendResponseHandler(private val itemKey: String) : (NetworkResponse<*>) -> Unit
{
    override fun invoke(resp: NetworkResponse<*>)
    {
        if (resp.success)
        {
            Timber.i("Item unrecommendation succeeded")
            val dto = HLDataFeedCache.getInstance().get(itemKey);
            if (dto != null)
            {
                // A null count is taken as 1, and the result is floored at 0, so a count of 0
                // stays 0.
                val newRecommendationCount = ((dto.recommendationCount ?: 1) - 1).coerceAtLeast(0)
                val newDto = dto.copy(hasRecommended = false, recommendationCount = newRecommendationCount)
                HLDataFeedCache.getInstance().set(itemKey, newDto)
            }
        }
        else
        {
            Timber.e("Item unrecommendation failed (${resp.statusCode})")
        }
    }
}
