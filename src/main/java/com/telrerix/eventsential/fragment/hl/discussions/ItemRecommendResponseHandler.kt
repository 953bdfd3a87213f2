/*
 * Handles the server reply to recommending an item. On success it replaces the cached feed entry
 * with a copy that is marked recommended and has its count raised by one. On failure it only logs
 * the status code.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.parser.dto.ItemRatingDto

import timber.log.Timber

internal class ItemRecommendResponseHandler(private val itemKey: String) : (NetworkResponse<ItemRatingDto>) -> Unit
{
    override fun invoke(resp: NetworkResponse<ItemRatingDto>)
    {
        if (resp.success)
        {
            Timber.i("Item recommendation succeeded")
            val item = HLDataFeedCache.getInstance().get(itemKey)
            // Nothing is written when the key is not in the cache.
            if (item != null)
            {
                // A null count is taken as 0, so the copy gets 1.
                val newItem = item.copy(hasRecommended = true, recommendationCount = (item.recommendationCount ?: 0) + 1)
                HLDataFeedCache.getInstance().set(itemKey, newItem)
            }
        }
        else
        {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }
}
