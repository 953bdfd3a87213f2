/*
 * After a successful unrecommend response, marks the cached feed item for itemKey as not
 * recommended and lowers its count by one. A failure only logs the status code.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import timber.log.Timber

internal class UnlikeBlogResultHandler(
    private val itemKey: String
) : (NetworkResponse<*>) -> Unit{

    override fun invoke(resp: NetworkResponse<*>) {
        if (resp.success) {
            Timber.i("Item unrecommendation succeeded")
            // A null count is read as 1, and the result is clamped at 0. So null gives 0, and 0
            // stays 0 rather than -1.
            HLDataFeedCache.getInstance().get(itemKey)?.let { dto ->
                val newRecommendationCount =
                    ((dto.recommendationCount ?: 1) - 1).coerceAtLeast(0)
                val newRecommended = false
                HLDataFeedCache.getInstance().set(itemKey, dto.copy(
                    hasRecommended = newRecommended,
                    recommendationCount = newRecommendationCount))
            }
        }
        else {
            Timber.e("Item unrecommendation failed (${resp.statusCode})")
        }
    }

}
