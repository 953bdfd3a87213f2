/*
 * Wraps the fragment's item-click handler as a two-argument function, so a feed item and its type
 * pass straight through.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

internal class FeedItemClickListener(private val fragment: ThriveFeedFragment) : (DataFeedItemDto, ThriveItemType) -> Unit {
    override fun invoke(item: DataFeedItemDto, itemType: ThriveItemType) {
        fragment.onFeedItemClicked(item, itemType)
    }
}
