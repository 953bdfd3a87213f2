/*
 * Adapts the fragment's attachments-click handler into a two-argument function, passing the feed
 * item and its type through unchanged.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

internal class FeedItemAttachmentsListener(private val fragment: ThriveFeedFragment) : (DataFeedItemDto, ThriveItemType) -> Unit {
    override fun invoke(item: DataFeedItemDto, itemType: ThriveItemType) {
        fragment.onFeedItemAttachmentsClicked(item, itemType)
    }
}
