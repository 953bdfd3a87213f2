/*
 * Forwards a feed item and its type unchanged to the fragment's replies handler, usable wherever a
 * two-argument function is expected.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

internal class FeedItemRepliesListener(private val fragment: ThriveFeedFragment) : (DataFeedItemDto, ThriveItemType) -> Unit {
    override fun invoke(item: DataFeedItemDto, itemType: ThriveItemType) {
        fragment.onFeedItemRepliesClicked(item, itemType)
    }
}
