/*
 * After a successful recommend response, marks the cached feed item for itemKey as recommended and
 * raises its count by one. A failure only logs the status code.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.parser.dto.BlogRatingDto
import timber.log.Timber

internal class LikeBlogResultHandler(
    private val itemKey: String
) : (NetworkResponse<BlogRatingDto>) -> Unit {

    override fun invoke(resp: NetworkResponse<BlogRatingDto>) {
        if (resp.success) {
            Timber.i("Item recommendation succeeded")
            // An item missing from the feed cache is left alone. A null count is read as 0, so it
            // becomes 1, and the entry is replaced with an updated copy.
            HLDataFeedCache.getInstance().get(itemKey)?.let { dto ->
                val newRecommendationCount = (dto.recommendationCount ?: 0) + 1
                val newRecommended = true
                HLDataFeedCache.getInstance().set(itemKey, dto.copy(
                    hasRecommended = newRecommended,
                    recommendationCount = newRecommendationCount))
            }
        }
        else {
            Timber.e("Item recommendation failed (${resp.statusCode})")
        }
    }

}
