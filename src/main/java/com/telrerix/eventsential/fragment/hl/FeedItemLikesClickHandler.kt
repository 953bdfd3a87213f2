/*
 * Adapts a two-argument callback, taking a feed item and its content type, onto the fragment's
 * onFeedItemLikesClicked, passing both values unchanged.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

class FeedItemLikesClickHandler(
    private val fragment: ThriveFeedFragment
) : (DataFeedItemDto, ThriveItemType) -> Unit {

    override fun invoke(feedItem: DataFeedItemDto, contentType: ThriveItemType) {
        fragment.onFeedItemLikesClicked(feedItem, contentType)
    }

}
