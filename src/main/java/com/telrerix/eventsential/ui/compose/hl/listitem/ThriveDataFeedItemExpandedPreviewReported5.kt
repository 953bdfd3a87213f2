/*
 * Provides a two-argument feed-item callback whose invoke ignores the item and its type and
 * returns.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

class ThriveDataFeedItemExpandedPreviewReported5 : (DataFeedItemDto, ThriveItemType) -> Unit {
    override fun invoke(p1: DataFeedItemDto, p2: ThriveItemType) {
    }
}
