/*
 * On a successful unrecommend response, replaces the cached question under itemKey in
 * HLDataFeedCache with a copy marked as not recommended and counted once less; a failed response
 * is only logged with its status code.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto

import timber.log.Timber

/**
 * A callback that updates an item based on a successful unrecommendation.
 * @param itemKey The item's key.
 */
class ItemUnrecommendHandler (
    private val itemKey: String
): (NetworkResponse<QuestionDto?>) -> Unit {
    /**
     * Invokes the handler.
     */
    override fun invoke(resp: NetworkResponse<QuestionDto?>) {
        if (resp.success == true) {
            Timber.i("Item unrecommendation succeeded")
            val item = HLDataFeedCache.instance.get(itemKey)
            // Skipped if the key has no cached entry; a null count is read as 1 and becomes 0, and
            // coerceAtLeast keeps a count of 0 from dropping to -1.
            item?.let { obj ->
                val updatedItem = obj.copy(
                    hasRecommended = false,
                    recommendationCount = ((obj.recommendationCount ?: 1) - 1)
                        .coerceAtLeast(0)
                )
                HLDataFeedCache.instance.set(itemKey, updatedItem)
            }
        } else  {
            Timber.e("Item unrecommendation failed (${resp.statusCode})")
        }
    }
}
