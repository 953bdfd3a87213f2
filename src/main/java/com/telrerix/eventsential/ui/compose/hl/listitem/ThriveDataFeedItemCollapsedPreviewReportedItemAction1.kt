/*
 * Supplies a singleton callback of a DataFeedItemDto and a ThriveItemType for the reported-item
 * Compose preview.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewReportedItemAction1 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Both arguments are accepted but never read, so calling it changes nothing.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
