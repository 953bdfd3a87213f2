/*
 * Provides a feed-item callback taking an item and its type; invoke ignores both and does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

class ThriveDataFeedItemExpandedPreview4 : (DataFeedItemDto, ThriveItemType) -> Unit {
    override fun invoke(p1: DataFeedItemDto, p2: ThriveItemType) {
    }
}
