/*
 * On a successful recommend response, replaces the cached question under itemKey in
 * HLDataFeedCache with a copy marked as recommended and counted once more; a failed response is
 * only logged with its status code.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto

import timber.log.Timber

/**
 * A callback that updates an item based on a successful recommendation.
 * @param itemKey The item's key.
 */
class ItemRecommendHandler (
    private val itemKey: String
): (NetworkResponse<QuestionDto?>) -> Unit {
    /**
     * Invokes the handler.
     */
    override fun invoke(resp: NetworkResponse<QuestionDto?>) {
        if (resp.success == true) {
            Timber.i("Item recommendation succeeded")
            val item = HLDataFeedCache.instance.get(itemKey)
            // Nothing is written when the key has no cached entry; a null count is read as 0, so
            // it becomes 1.
            item?.let { obj ->
                val updatedItem = obj.copy(
                    hasRecommended = true,
                    recommendationCount = (obj.recommendationCount ?: 0) + 1
                )
                HLDataFeedCache.instance.set(itemKey, updatedItem)
            }
        } else  {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }
}
